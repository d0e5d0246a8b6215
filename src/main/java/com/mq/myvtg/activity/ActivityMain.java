/*
 * Runs the app's main screen: a TabHost with five tabs, each hosting its own activity, plus a
 * custom bottom tab bar whose views stand in for the stock tab indicators. Tapping a tab view
 * switches the TabHost and broadcasts an action that the hosted activity listens for. Child
 * screens drive this activity through EventTracker messages under "ACTIVITY_MAIN": hide or show
 * the bar, request runtime permissions, refresh labels or select a tab. At startup it may ask a
 * web service whether a newer app version is required. A restart broadcast recreates the activity.
 */
package com.mq.myvtg.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mq.myvtg.api.ApiCallback;
import com.mq.myvtg.api.UserSession;
import com.mq.myvtg.base.MyVTGApp;
import com.mq.myvtg.config.AppConfigManager;
import com.mq.myvtg.event.EventTracker;
import com.mq.myvtg.fragment.account.FrgmtLoginNew;
import com.mq.myvtg.model.ModelForceUpdateVersion;
import com.mq.myvtg.service.common.ServiceIdentity;
import com.mq.myvtg.util.AppUiHelper;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActivityMain extends TabActivity implements EventTracker.NotificationListener {

    /**
     * Ties each tab to the title used as its TabHost tag and to the activity it hosts. Only the
     * title and class are kept; the visible labels are set by updateTabLabels.
     */
    enum TabInfo {
        Tab1("Tab1", ActivityHome.class, R.string.label_tab_01, R.drawable.tab_icon_image_1),
        Tab2("Tab2", ActivityMobile.class, R.string.mobile, R.drawable.tab_icon_image_2),
        Tab3("Tab3", ActivityUmoney.class, R.string.u_money, R.drawable.tab_icon_image_3),
        Tab4("Tab4", ActivityNotification.class, R.string.notification, R.drawable.tab_icon_image_4),
        Tab5("Tab5", ActivityMore.class, R.string.label_tab_05, R.drawable.tab_icon_image_5),
        ;
        private String title;
        private Class<?> activityClass;
        TabInfo(String title, Class<?> activityClass, int titleRes, int iconRes) {
            this.title = title;
            this.activityClass = activityClass;
        }

        /**
         * Maps a tab layout id to its tab; an unrecognised id falls back to Tab1.
         */
        static TabInfo fromViewId(int viewId) {
            switch (viewId) {
                case R.id.tab1:
                    return TabInfo.Tab1;
                case R.id.tab2:
                    return TabInfo.Tab2;
                case R.id.tab3:
                    return TabInfo.Tab3;
                case R.id.tab4:
                    return TabInfo.Tab4;
                case R.id.tab5:
                    return TabInfo.Tab5;
                default:
                    return TabInfo.Tab1;
            }
        }
    }

    private static final String TAG = ActivityMain.class.getSimpleName();

	/**
	 * Static and public; selectTab sets it to true only when index 0 is chosen.
	 */
	public static boolean isHomeSelected = true;
	
	/**
	 * Position i is both the TabHost tab index and the tabViews index, because onCreate adds tabs
	 * and views in this order; selectTab depends on that match.
	 */
	private static int[] tabIds = new int[] {
	        R.id.tab1,
            R.id.tab2,
            R.id.tab3,
            R.id.tab4,
            R.id.tab5,
	};
	private View tabContent;
	private View tabBar;
	private List<View> tabViews;
	UserSession apiClient = UserSession.getInstance();
    /**
     * Static, so request codes keep growing across instances; each request pre-increments it, so
     * the first one uses 1001.
     */
    private static int permissionRequestCode = 1000;

    /**
     * Holds the callbacks for one outstanding permission request until onRequestPermissionsResult
     * finds it by request code.
     */
    class PendingPermission {
        Runnable grantedAction;
        Runnable deniedAction;
        public String[] permissions;
    }

	/**
	 * Selects the matching TabHost index, then broadcasts the action the hosted activity listens
	 * for, so that activity resets to its root fragment even if its tab was already showing.
	 * Exceptions are printed and swallowed.
	 */
	private View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
		    AppUiHelper.tabClicked = true;
			int id = view.getId();
			getTabHost().getCurrentTab();
			try {
				if (id == R.id.tab1) {
					selectTab(0);
                    sendBroadcast(new Intent("com.telnemex.app.myunitel.Action.ACTION_HOME"));
				} else if (id == R.id.tab2) {
					selectTab(1);
                    sendBroadcast(new Intent("com.telnemex.app.myunitel.Action.ACTION_MOBILE"));
				} else if (id == R.id.tab3) {
					selectTab(2);
                    sendBroadcast(new Intent("com.telnemex.app.myunitel.Action.ACTION_UMONEY"));
				} else if (id == R.id.tab4) {
					selectTab(3);
                    sendBroadcast(new Intent("com.telnemex.app.myunitel.Action.ACTION_NOTIFICATION"));
				} else if (id == R.id.tab5) {
					selectTab(4);
                    sendBroadcast(new Intent("com.telnemex.app.myunitel.Action.ACTION_MORE"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};


    /**
     * Recreates the activity on the restart action, which re-runs onCreate, including applyLocale
     * and the tab setup.
     */
    private BroadcastReceiver restartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.telnemex.app.myunitel.Action.RestartApp":
                    recreate();
                    break;
            }
        }
    };

    /**
     * Clears the selected state of the tab now showing, switches the TabHost, then selects the
     * view at index. Needs index 0 to 4, tabViews filled by onCreate, and a child tagged "image"
     * in each tab view. Example: from Home, selectTab(2) deselects the first tab, shows
     * ActivityUmoney, selects the third view and sets isHomeSelected to false.
     */
    private void selectTab(int index) {
	    isHomeSelected = (index == 0);

        View currentTab = tabViews.get(getTabHost().getCurrentTab());
        ImageView currentImage = currentTab.findViewWithTag("image");
        currentImage.setSelected(false);
        currentTab.setSelected(false);

        getTabHost().setCurrentTab(index);

        for (int i = 0; i < tabIds.length; i++) {
            if (i == index) {
                View view = tabViews.get(i);
                ImageView image = view.findViewWithTag("image");
                image.setSelected(true);
                view.setSelected(true);
            }
        }

    }

    /**
     * The tab content is an Intent that starts the tab's activity inside this host. The tag and
     * indicator text both use the enum title, e.g. "Tab1". Tabs get consecutive indexes in the
     * order they are added.
     */
    private void addTab(TabInfo tabInfo) {

        final TabHost tabHost = getTabHost();
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabInfo.title);
        tabSpec.setIndicator(tabInfo.title);
        tabSpec.setContent(new Intent(this, tabInfo.activityClass));
        tabHost.addTab(tabSpec);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
            }
        });
    }

    /**
     * The dialog action opens the store URL from resources and then finishes this activity.
     */
    private void showForceUpdateDialog(String title, String content, int type) {
        DialogUtils.showUpdateDialog(this, title,
                content,
                type,
                new Runnable() {

                    @Override
                    public void run() {
                        BitmapUtils.openUrl(ActivityMain.this, getString(R.string.url_google_play_app));
                        finish();
                    }
                });
    }
    /**
     * Applies the locale before calling getString so the labels use the current language. The
     * array is read by tab position and needs an entry for every view in tabViews.
     */
    private void updateTabLabels() {
        int[] tabLabels = {
                R.string.label_tab_01,
                R.string.tittle_game,
                R.string.u_money,
                R.string.notification,
                R.string.label_tab_05,
        };

        ((MyVTGApp)getApplication()).applyLocale(this);

        for (int i = 0; i < tabViews.size(); i++) {
            View view = tabViews.get(i);
            TextView label = view.findViewById(R.id.tab_label);
            label.setText(getString(tabLabels[i]));
        }

    }

    /**
     * Sends the current language and os "0" to the version service. On success it compares the
     * server version with the installed versionCode: a server value of 120 against an installed
     * 118 shows the dialog, and equal values show nothing. Errors are ignored and there is no
     * retry.
     */
    public void checkForceUpdate() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("language", apiClient.language);
        params.put("os", "0");

        apiClient.callWebService(this,
                "wsCheckForceUpdateApp",
                params,
                new ApiCallback(ApiCallback.ResponseType.Object, ModelForceUpdateVersion.class) {
                    @Override
                    protected void onSuccess(Object result) {
                        if (result != null) {
                            ModelForceUpdateVersion versionInfo = (ModelForceUpdateVersion) result;

                            int type = versionInfo.type;
                            try {
                                PackageInfo info = ActivityMain.this.getPackageManager()
                                        .getPackageInfo(ActivityMain.this.getPackageName(), 0);
                                int localVersion = info.versionCode;
                                if (versionInfo.version > localVersion) {
                                    showForceUpdateDialog(versionInfo.title, versionInfo.content, type);
                                }
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            // Type 0 marks the forced update as shown whether or not the dialog
                            // appeared, so onCreate skips the check afterwards.
                            if (type == 0) {
                                FrgmtLoginNew.forceUpdateShown = true;
                            }
                        }
                    }

                    @Override
                    protected void onError(String errorCode, String description, int code) {

                    }
                });
    }

    /**
     * Runs granted at once below API 23 or when every permission is already held; an empty array
     * counts as held. Otherwise it stores the callbacks under a new request code and asks the
     * system, and onRequestPermissionsResult picks them up later. granted is run without a null
     * check on the direct path.
     */
    protected void requestPermissionsOrRun(String[] permissions, Runnable granted, Runnable denied) {
        boolean isGranted;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isGranted = true;
            for (String permission : permissions) {
                int result = ContextCompat.checkSelfPermission(this,
                        permission);

                if (result != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                    break;
                }
            }


            if (!isGranted) {
                ++permissionRequestCode;
                PendingPermission p = new PendingPermission();
                p.permissions = permissions;
                p.grantedAction = granted;
                p.deniedAction = denied;

                pendingPermissions.put(permissionRequestCode, p);
                requestPermissions(permissions, permissionRequestCode);
                return;
            }
        }

        granted.run();
    }

    /**
     * Sets the content's bottom margin to zero so it fills the space the bar used; does nothing if
     * the bar is already gone.
     */
    public void hideTabBar() {

        if (tabBar.getVisibility() == View.GONE) {
            Logger.logVerbose(TAG, "hideTabbar but it already GONE");
            return;
        }


        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)tabContent.getLayoutParams();
        params.bottomMargin = 0;

        tabBar.setVisibility(View.GONE);
    }

    public void showTabBar() {

        if (tabBar.getVisibility() == View.VISIBLE) {
            Logger.logVerbose(TAG, "showTabbar but it already VISIBLE");
            return;
        }



        // The margin equals the bar height, so the content ends where the bar begins.
        int height = getResources().getDimensionPixelSize(R.dimen.tab_height_new);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)tabContent.getLayoutParams();
        params.bottomMargin = height;

        tabBar.setVisibility(View.VISIBLE);
    }

    /**
     * Dispatches on the Integer in args[0] and ignores any other call. Code 3 expects a String[]
     * in args[1], a Runnable in args[2] and an optional Runnable in args[3]; code 5 expects an
     * Integer index in args[1]. Wrong types throw ClassCastException.
     */
    @Override
    public void notification(Object... args) {
        if (args == null || args.length <= 0 || !(args[0] instanceof Integer)) {
            return;
        }

	    int msgCode = (Integer)args[0];
        switch (msgCode) {
            case 1: // hide tab bar
                hideTabBar();
                break;
            case 2: // show tab bar
                showTabBar();
                break;
            case 3: // request permissions: [permissions, granted action, optional denied action]
                requestPermissionsOrRun((String[]) args[1], (Runnable)args[2], args.length > 3 ? (Runnable)args[3] : null);
                break;
            case 4: // refresh tab labels
                updateTabLabels();
                break;
            case 5: // select tab by index
                selectTab((Integer)args[1]);
                break;
            default:
                break;
        }
    }

    @Override
	protected void onCreate(final Bundle savedInstanceState) {
		// The window feature has to be requested before any content is set, so it comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		DialogUtils.setupWindow(getWindow(), true);

        super.onCreate(savedInstanceState);
        ((MyVTGApp)getApplication()).applyLocale(this);
		
		setContentView(R.layout.main_version_02);

        tabContent = this.findViewById(android.R.id.tabcontent);
        tabBar = this.findViewById(R.id.tabbar_view);

        tabViews = new ArrayList<>();
        // For each id, the loop wires the click listener, adds the TabHost tab in the same order
        // and marks only the first view as selected.
        for (int i = 0; i < tabIds.length; ++i) {
            final int viewId = tabIds[i];

            LinearLayout layout = findViewById(viewId);
            ImageView iconView = layout.findViewById(R.id.tab_icon);
            layout.setOnClickListener(tabClickListener);

            addTab(TabInfo.fromViewId(viewId));

            layout.setSelected((i == 0));
            tabViews.add(layout);
        }

        // Registered here and unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telnemex.app.myunitel.Action.RestartApp");
        registerReceiver(restartReceiver, intentFilter);
        EventTracker.register(this, "ACTIVITY_MAIN");
        updateTabLabels();

        // Shows Home first, then runs the force-update check unless the flag says a dialog was
        // already shown.
        selectTab(0);
		if (!FrgmtLoginNew.forceUpdateShown) {
            checkForceUpdate();
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(restartReceiver);
		DialogUtils.release();
		AppConfigManager.clear();
	}

	/**
	 * Pending requests keyed by request code; each entry is removed when its result arrives.
	 */
	private SparseArray<PendingPermission> pendingPermissions = new SparseArray<>();

    /**
     * Results for unknown codes are ignored. The entry is deleted before any callback runs. A
     * grant needs matching array lengths and every result granted, so a cancelled request, which
     * returns empty arrays, runs the denied action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    PendingPermission p = pendingPermissions.get(requestCode);
	    if (null != p) {
            pendingPermissions.delete(requestCode);
        } else {
	        return;
        }
        boolean isGranted = (p.permissions.length == permissions.length && permissions.length == grantResults.length);
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
                break;
            }
        }

        if (isGranted) {
            if (null != p.grantedAction) {
                p.grantedAction.run();
            }
        } else {
            if (null != p.deniedAction) {
                p.deniedAction.run();
            }
        }
    }

    @Override
	protected void onResume() {
	    super.onResume();
        // Reads the notification code extra from the launch intent and posts it on the default
        // EventBus on every resume, so subscribers can get the same code more than once. The code
        // is null when the extra is missing.
        Intent intent = getIntent();
        String code = intent.getStringExtra("KEY_RECEIVER_CODE_NOTI");
        EventBus.getDefault().post(new ServiceIdentity(code));
	}
}

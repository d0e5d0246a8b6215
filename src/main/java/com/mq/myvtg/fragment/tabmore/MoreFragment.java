/*
 * Shows the "More" tab: a header with the subscriber's avatar, name and number, and a menu list
 * whose items open other screens or log out. Subscriber info is first read from cache through
 * loadCache and onCacheLoaded, then fetched again from the "wsGetSubInfo" service in reloadData.
 * Both paths go through handleLoadResult into setSubInfo, which writes the shared appSession and
 * the menu adapter. The inflated view is kept in rootView and reused, so the listeners set in
 * createViews stay for the fragment's life. When a pull refresh is running, a tap first stops it
 * and then opens the target after 180 ms.
 */
package com.mq.myvtg.fragment.tabmore;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.adapter.MoreMenuAdapter;
import com.mq.myvtg.api.UserSession;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.SwipeRefreshFragment;
import com.mq.myvtg.fragment.purchase.UtilitiesFragment;
import com.mq.myvtg.fragment.tabmobile.FrgmtChatBot;
import com.mq.myvtg.fragment.tabmore.invite_install.FrgmtInviteTabs;
import com.mq.myvtg.fragment.tabmore.lock_app.FrgmtEnterPIN;
import com.mq.myvtg.fragment.tabmore.lock_app.FrgmtLockApp;
import com.mq.myvtg.fragment.tabnotification.FrgmtTabNotifications;
import com.mq.myvtg.model.ModelSubInfo;
import com.mq.myvtg.model.cache.ModelCacheExt;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.AppUiHelper;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.SharedPrefs;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

public class MoreFragment extends SwipeRefreshFragment implements BaseFragment.CacheListener {
    private View layoutHeader;
    ImageView imgAvatar;
    ImageView imgDiamond;
    TextView tvUserName;
    TextView tvMobileNo;
    ImageButton btnArrow;
    private ModelSubInfo subInfo;

    private RecyclerView recyclerView;
    private MoreMenuAdapter menuAdapter;

    /**
     * Changes the label only when the cached or fetched name is non-empty; otherwise the name
     * shown before, or the layout's default, stays.
     */
    private void showUserName() {
        if (subInfo != null) {
            String fullName = subInfo.name;
            if (!TextUtils.isEmpty(fullName)) {
                tvUserName.setText(fullName);
                tvUserName.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Null results are ignored, so a failed or empty response never clears info already shown.
     */
    private void setSubInfo(ModelSubInfo subInfo) {
        if (subInfo == null)
            return;

        // The info goes into the shared session first, so other screens reading appSession.subInfo
        // see the same object this fragment keeps.
        appSession.subInfo = subInfo;
        this.subInfo = appSession.subInfo;
        menuAdapter.onSubInfoUpdated(subInfo);
        showUserName();
    }

    @Override
    public void onVisible() {
        super.onVisible();

        // The adapter is built only in createViews, so the menu can be rebuilt only once the views
        // exist.
        if (menuAdapter != null) {
            menuAdapter.reloadMenu(getActivity());
        }

        loadOnStart();
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        // Guests have no subscription to query, so the spinner is stopped and no request is sent.
        if (this.appSession.isGuest) {
            swipeRefresh.setRefreshing(false);
            return;
        }
        swipeRefresh.setRefreshing(true);
        String service = "wsGetSubInfo";
        HashMap<String, Object> params = new HashMap<>();
        params.put("subType", appSession.getSubType());

        requestObject(service, params, ModelSubInfo.class, new BaseFragment.ResponseCallback() {

            @Override
            public void onResponse(boolean success, Object data) {
                swipeRefresh.setRefreshing(false);
                if (success) {
                    // Only a success clears needsReload; after a failure the next check can still
                    // ask for a reload.
                    needsReload = false;
                }
                // Both results go to handleLoadResult, and the base class decides what counts as
                // an error; only a successful, non-null result is written to the cache.
                handleLoadResult(success, data, null);
                ModelSubInfo subInfo = success ? (ModelSubInfo) data : null;
                if (subInfo != null) {
                    saveCache(subInfo, ModelSubInfo.class);
                }
            }
        });
    }

    @Override
    protected void onRefreshStarted() {
        super.onRefreshStarted();
    }

    /**
     * The first call reads the cache, and onCacheLoaded then decides whether to hit the network.
     * Once the cache has been read, each later call, such as from onVisible, goes straight to the
     * service with the spinner on.
     */
    public void loadOnStart() {
        if (cacheLoaded) {
            isPullRefreshing = true;
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(true);
            }
            reloadData();
        } else {
            loadCache(ModelSubInfo.class);
        }
    }

    @Override
    public void onCacheLoaded(ModelCacheExt cacheData) {
        if (cacheData != null) {
            // Cached info is shown at once, before any network request is started.
            handleLoadResult(true, cacheData, null);
        }

        cacheLoaded = true;
        if (shouldRefresh()) {
            // The spinner is turned on only when there was cached data to refresh. With an empty
            // cache, reloadData turns it on anyway unless the user is a guest.
            if (cacheData != null) {
                isPullRefreshing = true;
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(true);
                }
            }
            reloadData();
        }
    }

    @Override
    protected boolean handleLoadResult(boolean success, Object data, String message) {
        // The base class returns true for an error; only a non-error result is cast to subscriber
        // info.
        boolean isError = super.handleLoadResult(success, data, message);
        if (isError) {
            return true;
        } else {
            ModelSubInfo subInfo = (ModelSubInfo) data;
            setSubInfo(subInfo);
            return false;
        }
    }

    @SuppressLint("WrongConstant")
    public View createViews(int layoutResId, LayoutInflater inflater, ViewGroup container) {
        final View v = inflater.inflate(layoutResId, container, false);
        setupHeader(v);
        // Kept so onCreateView returns this same view later instead of inflating it again.
        rootView = v;
        layoutHeader = v.findViewById(R.id.layout_header);
        btnArrow = (ImageButton) v.findViewById(R.id.btn_arrow);
        btnArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a pull refresh is running, it is stopped first and the screen opens 180 ms
                // later. Otherwise the screen opens at once.
                if (MoreFragment.this.isPullRefreshing) {
                    stopRefreshing();
                    MoreFragment.this.isPullRefreshing = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openFragment(new CustomerInfoFragment());
                        }
                    }, 180);
                } else {
                    openFragment(new CustomerInfoFragment());
                }
            }
        });

        // Same behavior as the arrow button. For guests, onViewCreated replaces this listener with
        // a sign-in prompt.
        layoutHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MoreFragment.this.isPullRefreshing) {
                    stopRefreshing();
                    MoreFragment.this.isPullRefreshing = false;
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            openFragment(new CustomerInfoFragment());
                        }
                    }, 180);
                } else {
                    openFragment(new CustomerInfoFragment());
                }
            }
        });
        imgAvatar = (ImageView) v.findViewById(R.id.img_avatar);
        imgDiamond = (ImageView) v.findViewById(R.id.ic_diamond);
        tvUserName = (TextView) v.findViewById(R.id.tv_user_name);
        tvMobileNo = (TextView) v.findViewById(R.id.tv_mobile_no);
        imgDiamond.setVisibility(View.GONE);
        recyclerView = (RecyclerView) v.findViewById(R.id.recycle_genaral_info);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        loadAvatar(imgAvatar, R.drawable.img_avatar);
        tvMobileNo.setText(UserSession.getInstance().getIsdn());

        // Swipe refresh and the cache listener are set before loadOnStart, because loadOnStart may
        // show the spinner or read the cache.
        setupSwipeRefresh(v);
        setCacheListener(this);
        loadOnStart();
        menuAdapter = new MoreMenuAdapter(getActivity(), new MoreMenuAdapter.MoreMenuListener() {
            @Override
            public void onProfileClick() {
            }

            @Override
            public void onMenuItemClick(final int menuItemId) {
                // The delay is 0 normally and 180 ms when a pull refresh had to be stopped first.
                // For example, a tap during a refresh opens the screen 180 ms later.
                int delay = 0;
                if (isPullRefreshing) {
                    stopRefreshing();
                    isPullRefreshing = false;
                    delay = 180;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Menu items are told apart by resource id: mostly their icon drawables,
                        // plus the avatar view id.
                        switch (menuItemId) {
                            case R.id.img_avatar:
                                openFragment(new CustomerInfoFragment());
                                break;
                            case R.drawable.ic_notifications_s:
                                openFragment(new FrgmtTabNotifications());
                                return;
                            case R.drawable.ic_more_utilities:
                                openFragment(new UtilitiesFragment());
                                return;
                            case R.drawable.ic_more_change_lang:
                                openFragment(new FrgmtChangeLanguage());
                                return;
                            case R.drawable.ic_more_sett_bio:
                                // When a PIN is set under "KEY_PIN_ON", the user must first unlock
                                // with the PIN or biometrics before reaching lock settings.
                                // Without a PIN, lock settings open directly.
                                if (SharedPrefs.getBoolean(getContext(), "KEY_PIN_ON", false)) {
                                    openFragment(new FrgmtEnterPIN().setTitle(getString(R.string.enter_pin)).setShowBiometric(true).setForceUnlock(true));
                                    return;
                                }
                                openFragment(new FrgmtLockApp());
                                return;
                            case R.drawable.ic_sms:
                                openFragment(new FrgmtInviteTabs());
                                return;
                            case R.drawable.ic_more_cust_serv:
                                openFragment(new FrgmtChatBot());
                                return;
                            case R.drawable.ic_more_rating:
                                // Opens the store page for this app's own package so the user can
                                // rate it.
                                BitmapUtils.openMarket(getActivity(), getActivity().getPackageName());
                                return;
                            case R.drawable.ic_more_change_pwd:
                                String userName = appSession.getIsdn();
                                // The subscriber number is passed as the user name for the
                                // password change.
                                openFragment(new FrgmtChangePwd().setUserName(userName));
                                return;
                            case R.drawable.ic_more_logout:
                                AnalyticsTracker.trackScreen("Log Out");
                                // The session ends only if the user confirms; cancelling does
                                // nothing.
                                DialogUtils.showConfirm(getActivity(), getString(R.string.msg_confirm_logout), new Runnable() {
                                    @Override
                                    public void run() {
                                        logout();
                                    }
                                });
                                return;
                            default:
                                break;
                        }
                    }
                }, delay);
            }
        }, getResources());
        recyclerView.setAdapter(menuAdapter);
        return v;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.label_tab_05);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the view keeps its listeners, adapter and scroll position when the user comes
        // back to this fragment.
        if (rootView != null)
            return rootView;
        return createViews(R.layout.frgmt_more_version_02, inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        setBottomBarVisible(true);
        // When the tab itself was tapped, the list jumps back to the top, but only if it has rows.
        if (AppUiHelper.tabClicked) {
            if (recyclerView != null && recyclerView.getChildCount() > 0) {
                recyclerView.scrollToPosition(0);
            }
        }

        AppUiHelper.updateHeaderPadding(recyclerView, layoutHeader);
        AnalyticsTracker.trackScreen("More");
        // The flag is reset before reloading, so the avatar is fetched once for each change.
        if (avatarChanged) {
            avatarChanged = false;
            loadAvatar(imgAvatar, R.drawable.img_avatar);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after createViews, so this listener replaces the header listener set there.
        if (appSession.isGuest) {
            handleGuestMode();
        }
    }

    /** A guest has no account to show: tapping the account header asks to sign in. */
    private void handleGuestMode() {
        layoutHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoginRequired();
            }
        });
    }

    @Override
    protected boolean hasSearchBar() {
        return false;
    }
}

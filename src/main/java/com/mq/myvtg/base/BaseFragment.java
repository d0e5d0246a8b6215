package com.mq.myvtg.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.mq.myvtg.activity.ActivityLogin;
import com.mq.myvtg.activity.ActivityMain;
import com.mq.myvtg.api.ApiCallback;
import com.mq.myvtg.api.ApiResponseHandler;
import com.mq.myvtg.api.UserSession;
import com.mq.myvtg.api.VoidResponseHandler;
import com.mq.myvtg.event.EventTracker;
import com.mq.myvtg.fragment.account.FrgmtLoginNew;
import com.mq.myvtg.fragment.purchase.ZXingScanFragment;
import com.mq.myvtg.fragment.tabumoney.register.FrgmtUmoneyRegister;
import com.mq.myvtg.model.cache.ModelCacheExt;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.SharedPrefs;
import com.telnemex.app.myunitel.R;

import java.io.File;
import java.util.HashMap;

/**
 * Parent of every screen. A screen lives in a {@link BaseFragmentActivity} (its container
 * R.id.fragment_container); in the main screen that activity is a tab of ActivityMain.
 * <p>
 * Offers: the session ({@link #appSession}); web-service helpers that map the result and call back
 * on the main thread ({@link #requestObject}, {@link #requestList}); navigation ({@link #openFragment},
 * {@link #goBack}, {@link #popBackStackTo}); the standard header (R.id.header holding R.id.txt_title
 * and R.id.btn_back, see {@link #setupHeader}); loading, errors, permissions and the keyboard.
 * <p>
 * The view returned by onCreateView is kept in {@link #rootView}, so a screen that returns rootView
 * when it is set keeps its state across back navigation; {@link #reload()} drops it and builds the
 * view again.
 */
public abstract class BaseFragment extends Fragment {

    /** Callback of the request helpers, on the main thread: the mapped result, or the error message. */
    public interface ResponseCallback {
        void onResponse(boolean success, Object data);
    }

    /** A ResponseCallback used for list requests. */
    public interface ApiListCallback extends ResponseCallback {
    }

    /** Callback of a service action (register / cancel a package...). */
    public interface ActionCallback {
        void onResult(boolean success, Object data);
    }

    /** Event key of the main tab host (ActivityMain). */
    private static final String MAIN_HOST = "ACTIVITY_MAIN";
    /** ActivityMain event codes. */
    private static final int MAIN_HIDE_TAB_BAR = 1, MAIN_SHOW_TAB_BAR = 2, MAIN_PERMISSIONS = 3, MAIN_SELECT_TAB = 5;
    /** Index of the U-Money tab in ActivityMain. */
    private static final int UMONEY_TAB = 2;
    private static final String KEY_USER_AVATAR = "KEY_USER_AVATAR";

    /** Set when the user picked a new avatar; screens showing it reload it on resume. */
    protected static boolean avatarChanged;

    private static int permissionRequestCounter = 0x100;

    /** The session of the signed-in user (or guest). */
    public UserSession appSession = UserSession.getInstance();
    /** The view built by onCreateView, kept across view re-creation (see class comment). */
    protected View rootView;
    /** The header view found by setupHeader (R.id.header), or null. */
    protected View headerView;
    protected String logTag = getClass().getSimpleName();
    /** The "no internet connection" text, set once the fragment is attached. */
    protected String noInternetMessage;
    /** When set, the screen is built again the next time it resumes (tab hosts and JsBridge set it). */
    public boolean needsReload;
    /** Set by hideSoftKeyboard. */
    protected boolean keyboardHandled;

    private int loadingCount;
    private final SparseArray<Runnable[]> pendingPermissions = new SparseArray<>();

    // ---------------------------------------------------------------- lifecycle

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        appSession = UserSession.getInstance();
        noInternetMessage = context.getString(R.string.msg_no_internet_connection);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view != rootView) {
            // A newly built view loads its data anyway.
            needsReload = false;
            rootView = view;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        appSession = UserSession.getInstance();
        if (needsReload) {
            needsReload = false;
            reload();
        }
    }

    @Override
    public void onDestroyView() {
        if (loadingCount > 0) {
            loadingCount = 0;
            DialogUtils.hideLoading();
        }
        super.onDestroyView();
    }

    // ---------------------------------------------------------------- hooks

    /** The header title; null leaves the layout's text. */
    protected String getTitle() {
        return null;
    }

    /** Whether the header shows the back arrow. */
    protected boolean hasBackButton() {
        return false;
    }

    /** Whether setupHeader forces the header visible. */
    protected boolean shouldShowHeader() {
        return false;
    }

    /** Whether the screen has a search bar. */
    protected boolean hasSearchBar() {
        return false;
    }

    /** Whether the screen is meant for a signed-in user only. */
    protected boolean isAuthRequired() {
        return false;
    }

    /** The base address of a web screen. */
    protected String getBaseUrl() {
        return null;
    }

    /** Web screens: offer camera (only, when cameraOnly) or gallery for a file input. */
    protected void showUploadDialog(boolean cameraOnly) {
    }

    /**
     * SwipeRefreshFragment asks this to start loading: true when a request was started (its answer
     * stops the refresh indicator), false when nothing was started.
     */
    protected boolean requestData() {
        return false;
    }

    /** Brings the screen's data up to date; called by screens on resume. */
    protected void refreshData() {
    }

    /** Whether cached data should be refreshed from the network now. */
    protected boolean shouldRefresh() {
        return isNetworkAvailable();
    }

    /** Answer of sendLoginOtp. */
    protected void onRequestFinished(boolean success, String message) {
    }

    /** The host asks before handling back: return true when the screen consumed it. */
    public boolean onBackPressed() {
        return false;
    }

    /** Called by screens when they become the visible tab content. */
    public void onVisible() {
    }

    /** An event sent with sendEvent to this screen (by tag): sender's tag, event code, data. */
    public void onEventReceived(String sender, String eventCode, Object data) {
    }

    // ---------------------------------------------------------------- web services

    /** Sends ws; the result is mapped to model (see ApiCallback), with the loading indicator. */
    public void requestObject(String ws, HashMap<String, Object> params, Class<?> model, ResponseCallback callback) {
        request(ws, params, ApiCallback.ResponseType.Object, model, callback, true);
    }

    /** As above; showLoading false sends it without the loading indicator. */
    public void requestObject(String ws, HashMap<String, Object> params, Class<?> model, ResponseCallback callback,
                              boolean showLoading) {
        request(ws, params, ApiCallback.ResponseType.Object, model, callback, showLoading);
    }

    /** Sends ws and hands back the plain result (a Map, a List, or null). */
    public void requestObject(String ws, HashMap<String, Object> params, ResponseCallback callback) {
        request(ws, params, ApiCallback.ResponseType.Object, Object.class, callback, true);
    }

    /** Sends ws; the result is a List of model (see ApiCallback), with the loading indicator. */
    public void requestList(String ws, HashMap<String, Object> params, Class<?> model, ResponseCallback callback) {
        request(ws, params, ApiCallback.ResponseType.List, model, callback, true);
    }

    /** As above; showLoading false sends it without the loading indicator. */
    public void requestList(String ws, HashMap<String, Object> params, Class<?> model, ResponseCallback callback,
                            boolean showLoading) {
        request(ws, params, ApiCallback.ResponseType.List, model, callback, showLoading);
    }

    /**
     * The callback gets (true, result) or (false, error message). An expired session (S401 while
     * signed in) calls onSessionExpired instead; a guest has no session to expire and gets the
     * error. Nothing is called back once the screen is detached.
     */
    private void request(String ws, HashMap<String, Object> params, ApiCallback.ResponseType type, Class<?> model,
                         final ResponseCallback callback, final boolean showLoading) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (showLoading) {
            showLoading();
        }
        appSession.request(activity, ws, params, new ApiCallback(type, model) {
            @Override
            protected void onSuccess(Object result) {
                if (showLoading) {
                    hideLoading();
                }
                if (callback != null && isAdded()) {
                    callback.onResponse(true, result);
                }
            }

            @Override
            protected void onError(String errorCode, String errorMessage, int code) {
                if (showLoading) {
                    hideLoading();
                }
                if (!isAdded()) {
                    return;
                }
                if (ApiResponseHandler.SESSION_EXPIRED.equals(errorCode)
                        && (appSession.userLogin != null || appSession.ftthLogin != null)) {
                    onSessionExpired();
                    return;
                }
                if (callback != null) {
                    callback.onResponse(false, errorMessage);
                }
            }
        });
    }

    /** Sends a sign-in OTP to isdn (wsGetOtp); the answer comes to onRequestFinished. */
    protected void sendLoginOtp(String isdn) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("isdn", isdn);
        params.put("type", "login");
        appSession.request(getActivity(), "wsGetOtp", params, new VoidResponseHandler() {
            @Override
            protected void onSuccess(Object data) {
                if (isAdded()) {
                    onRequestFinished(true, null);
                }
            }

            @Override
            protected void onError(String errorCode, String errorMessage, int code) {
                if (isAdded()) {
                    onRequestFinished(false, errorMessage);
                }
            }
        });
    }

    // ---------------------------------------------------------------- navigation

    /** Shows fragment on top of this screen; back returns here. */
    public void openFragment(Fragment fragment) {
        FragmentActivity activity = getActivity();
        if (activity == null || fragment == null) {
            return;
        }
        hideSoftKeyboard();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).showFragment(fragment);
            return;
        }
        String name = fragment.getClass().getSimpleName();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment, name)
                .addToBackStack(name)
                .commitAllowingStateLoss();
    }

    /**
     * Leaves this screen: pops the host's back stack; at the root of a stand-alone activity the
     * activity finishes, at the root of a tab nothing happens.
     */
    public void goBack() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        hideSoftKeyboard();
        FragmentManager manager = activity.getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 1) {
            manager.popBackStack();
        } else if (activity.getParent() == null) {
            activity.finish();
        }
    }

    /** Pops the host's back stack down to the screen added under tag (its class's simple name). */
    public void popBackStackTo(String tag) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).popFragmentsTo(tag);
        } else {
            activity.getSupportFragmentManager().popBackStack(tag, 0);
        }
    }

    /** Opens the main tab screen in a new task and closes this activity. */
    public void openMain() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ActivityMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        activity.finish();
    }

    /** Sends a guest to the sign-in screen. */
    public void showLoginRequired() {
        if (!isLoginShown()) {
            openFragment(new FrgmtLoginNew());
        }
    }

    /** The gateway answered S401: forget the session and show the sign-in screen. */
    public void onSessionExpired() {
        if (appSession != null) {
            appSession.clearSession(true);
        }
        needsReload = true;
        showLoginRequired();
    }

    /**
     * Signs out: tells the gateway (when online), forgets the session and its cache, and restarts at
     * the sign-in screen.
     */
    public void logout() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        UserSession session = UserSession.getInstance();
        if (isNetworkAvailable()) {
            // The request carries the session as it is now; its answer changes nothing.
            session.logout(activity.getApplicationContext(), new VoidResponseHandler() {
                @Override
                protected void onSuccess(Object data) {
                    Logger.logDebug(logTag, "logout done");
                }

                @Override
                protected void onError(String errorCode, String errorMessage, int code) {
                    Logger.logError(logTag, "logout failed: " + errorMessage);
                }
            });
        }
        session.clearSession(true);
        UserSession.setInstance(null);

        Intent intent = new Intent(activity, ActivityLogin.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("KEY_SKIP_SPLASH", true);
        intent.putExtra("KEY_LOG_OUT", true);
        startActivity(intent);
        activity.finish();
    }

    /** Opens the code scanner; on a scan the scanner closes, then the scanned code goes to callback. */
    public void openQrScanner(ZXingScanFragment.ZXingScanCallback callback) {
        openFragment(new ZXingScanFragment().setCallback(callback, true));
    }

    /** Switches the main screen to the U-Money tab. */
    public void openUmoney() {
        EventTracker.post(MAIN_HOST, MAIN_SELECT_TAB, UMONEY_TAB);
    }

    /** Opens the U-Money app (customer, else agent), or its store page when neither is installed. */
    public void openUmoneyApp() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        String customerApp = getString(R.string.package_name_umoney_cus);
        String agentApp = getString(R.string.package_name_umoney_agent);
        PackageManager packageManager = activity.getPackageManager();
        for (String app : new String[]{customerApp, agentApp}) {
            Intent launch = packageManager.getLaunchIntentForPackage(app);
            if (launch != null) {
                startActivity(launch);
                return;
            }
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + customerApp)));
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + customerApp)));
            } catch (ActivityNotFoundException ignored) {
                Logger.logError(logTag, "no store to open " + customerApp);
            }
        }
    }

    /** Opens the U-Money wallet registration. */
    public void registerUmoney() {
        openFragment(new FrgmtUmoneyRegister());
    }

    /** Sends an event to the screen added under targetTag in this host; it gets onEventReceived. */
    public void sendEvent(String targetTag, String eventCode, Object data) {
        Activity activity = getActivity();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).dispatchToFragment(logTag, targetTag, eventCode, data);
        }
    }

    private boolean isLoginShown() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return false;
        }
        Fragment current = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return current instanceof FrgmtLoginNew;
    }

    // ---------------------------------------------------------------- view helpers

    /**
     * Sets up the standard header inside root: R.id.header (shown when shouldShowHeader), its
     * R.id.txt_title (getTitle) and R.id.btn_back (shown per hasBackButton, goes back). Without an
     * R.id.header the title and back views are looked up in root itself.
     */
    protected void setupHeader(View root) {
        if (root == null) {
            return;
        }
        View header = root.findViewById(R.id.header);
        if (header != null) {
            headerView = header;
            if (shouldShowHeader()) {
                header.setVisibility(View.VISIBLE);
            }
        }
        View scope = header != null ? header : root;
        View titleView = scope.findViewById(R.id.txt_title);
        String title = getTitle();
        if (titleView instanceof TextView && title != null) {
            ((TextView) titleView).setText(title);
        }
        View back = scope.findViewById(R.id.btn_back);
        if (back != null) {
            if (hasBackButton()) {
                back.setVisibility(View.VISIBLE);
            } else if (header != null) {
                back.setVisibility(View.GONE);
            }
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }
        setupSearchBar(scope);
    }

    /** Builds the screen again: drops rootView and re-creates the view (now, or when next shown). */
    public void reload() {
        rootView = null;
        if (!isAdded() || getView() == null) {
            return;
        }
        FragmentManager manager = getParentFragmentManager();
        if (manager.isStateSaved()) {
            needsReload = true;
            return;
        }
        manager.beginTransaction().detach(this).commit();
        manager.beginTransaction().attach(this).commit();
    }

    /**
     * The language changed: the saved language is applied to this activity's resources and the
     * screen is built again (screens may override to only reset their texts).
     */
    public void refreshLabels() {
        MyVTGApp app = MyVTGApp.getInstance();
        if (app != null && getActivity() != null) {
            app.applyLocale(getActivity());
        }
        reload();
    }

    public boolean isNetworkAvailable() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Shows the loading dialog; nested calls are counted, the last hideLoading hides it. */
    public void showLoading() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (loadingCount++ == 0) {
            DialogUtils.showLoading(activity);
        }
    }

    public void hideLoading() {
        if (loadingCount > 0) {
            loadingCount--;
        }
        if (loadingCount == 0) {
            DialogUtils.hideLoading();
        }
    }

    /** Shows an error dialog; an empty message shows nothing. */
    protected void showError(String message) {
        if (getActivity() != null && !TextUtils.isEmpty(message)) {
            DialogUtils.showError(getActivity(), message);
        }
    }

    /** Shows or hides the main screen's tab bar. */
    public void setBottomBarVisible(boolean visible) {
        EventTracker.post(MAIN_HOST, visible ? MAIN_SHOW_TAB_BAR : MAIN_HIDE_TAB_BAR);
    }

    /**
     * Runs granted once all permissions are held, else asks for them and runs granted or denied
     * (denied may be null). Inside a tab of the main screen ActivityMain asks, since a tab's
     * activity does not get the answer.
     */
    public void runWithPermissions(String[] permissions, Runnable granted, Runnable denied) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        boolean held = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                held = false;
                break;
            }
        }
        if (held) {
            if (granted != null) {
                granted.run();
            }
            return;
        }
        if (activity.getParent() != null) {
            EventTracker.post(MAIN_HOST, MAIN_PERMISSIONS, permissions, granted, denied);
        } else if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).requestPermissionsSafely(permissions, granted, denied);
        } else {
            int code = nextPermissionCode();
            pendingPermissions.put(code, new Runnable[]{granted, denied});
            requestPermissions(permissions, code);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Runnable[] actions = pendingPermissions.get(requestCode);
        if (actions == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        pendingPermissions.delete(requestCode);
        boolean held = grantResults.length == permissions.length && grantResults.length > 0;
        for (int result : grantResults) {
            held &= result == PackageManager.PERMISSION_GRANTED;
        }
        Runnable action = held ? actions[0] : actions[1];
        if (action != null) {
            action.run();
        }
    }

    private static synchronized int nextPermissionCode() {
        permissionRequestCounter = permissionRequestCounter >= 0xFFFF ? 0x100 : permissionRequestCounter + 1;
        return permissionRequestCounter;
    }

    /** Hides the soft keyboard of the focused view (or of this screen's view). */
    public void hideSoftKeyboard() {
        Activity activity = getActivity();
        View focused = activity != null ? activity.getCurrentFocus() : null;
        hideSoftKeyboard(focused != null ? focused : getView());
    }

    public void hideSoftKeyboard(View view) {
        Context context = getContext();
        if (context == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        keyboardHandled = true;
    }

    /** Shows the avatar the user picked (setAvatarPath), else the placeholder. */
    protected void loadAvatar(ImageView imageView, int placeholderRes) {
        if (imageView == null) {
            return;
        }
        Context context = getContext();
        String path = context == null ? "" : SharedPrefs.getString(context, avatarKey(), "");
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                return;
            }
        }
        imageView.setImageResource(placeholderRes);
    }

    /** Stores the picked avatar image file for this user; screens showing the avatar reload it. */
    protected void setAvatarPath(String path) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        SharedPrefs.putString(context, avatarKey(), path == null ? "" : path);
        avatarChanged = true;
    }

    private String avatarKey() {
        return KEY_USER_AVATAR + (appSession != null ? appSession.getIsdn() : "");
    }

    // ---------------------------------------------------------------- response cache

    /** Receives the result of {@link #loadCache}: the cached model, or null when none is stored. */
    public interface CacheListener {
        void onCacheLoaded(ModelCacheExt cache);
    }

    private CacheListener cacheListener;
    /** Set by a screen once its cache has been handed to onCacheLoaded; later loads go to the network. */
    protected boolean cacheLoaded;

    public void setCacheListener(CacheListener listener) {
        cacheListener = listener;
    }

    /** Stores data (an instance of cls) as the offline cache of cls (see ModelCacheExt). */
    public void saveCache(Object data, Class<? extends ModelCacheExt> cls) {
        if (data instanceof ModelCacheExt) {
            ((ModelCacheExt) data).saveModelToCache(getContext(), cls);
        }
    }

    /**
     * Reads the cache of cls and hands it (null when none) to the cache listener on a later pass of
     * the main loop, so a screen may call this before it has built everything onCacheLoaded uses.
     */
    public void loadCache(final Class<? extends ModelCacheExt> cls) {
        final Context context = getContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ModelCacheExt cache = ModelCacheExt.loadModelFromCache(context, cls);
                if (cacheListener != null) {
                    cacheListener.onCacheLoaded(cache);
                }
            }
        });
    }

    /**
     * Registers (or cancels) the service serviceCode with wsDoActionService {serviceCode, actionType
     * (RegistrationAction code), params when given}; the answer's message is shown, then callback
     * gets (true, ModelDoAction) or (false, null).
     */
    public void performServiceAction(com.mq.myvtg.util.RegistrationAction action, String serviceCode,
                                     String actionParams, final ActionCallback callback) {
        performServiceAction(action, serviceCode, actionParams, callback, null, false);
    }

    /**
     * Asks the user to confirm registering (or cancelling) the service name at price, then runs
     * performServiceAction; callback is called only when the user agreed.
     */
    public void confirmServiceAction(final ActionCallback callback, final com.mq.myvtg.util.RegistrationAction action,
                                     final String serviceCode, String name, String price) {
        if (getActivity() == null) {
            return;
        }
        String message = action == com.mq.myvtg.util.RegistrationAction.UnRegister
                ? getString(R.string.msg_confirm_service_unsubscribe, name)
                : getString(R.string.confirm_register) + " " + name + (TextUtils.isEmpty(price) ? "" : " (" + price + ")");
        DialogUtils.showConfirm(getActivity(), message, new Runnable() {
            @Override
            public void run() {
                performServiceAction(action, serviceCode, null, callback);
            }
        });
    }

    /**
     * As performServiceAction(action, serviceCode, actionParams, callback); a non-empty otp is sent as
     * "otp", and payByUmoney ("paymentMethod" "UMONEY") pays from the U-Money wallet instead of the
     * main account. The answer also goes to onActionResult.
     */
    public void performServiceAction(com.mq.myvtg.util.RegistrationAction action, String serviceCode,
                                     String actionParams, final ActionCallback callback, String otp,
                                     boolean payByUmoney) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("serviceCode", serviceCode);
        params.put("actionType", action.getCode());
        if (actionParams != null) {
            params.put("params", actionParams);
        }
        if (!TextUtils.isEmpty(otp)) {
            params.put("otp", otp);
        }
        if (payByUmoney) {
            params.put("paymentMethod", "UMONEY");
        }
        requestObject("wsDoActionService", params, com.mq.myvtg.model.ModelDoAction.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                com.mq.myvtg.model.ModelDoAction result = null;
                String message;
                if (success && data instanceof com.mq.myvtg.model.ModelDoAction) {
                    result = (com.mq.myvtg.model.ModelDoAction) data;
                    result.showUserMsg(getActivity());
                    success = result.isSuccess();
                    message = result.userMsg;
                } else {
                    message = (String) data;
                    if (!success) {
                        showError(message);
                    }
                }
                if (callback != null) {
                    callback.onResult(success, success ? data : null);
                }
                onActionResult(success, result, message);
            }
        });
    }

    /** Answer of a service action (performServiceAction): the answer when there is one, and its message. */
    protected void onActionResult(boolean success, com.mq.myvtg.model.ModelDoAction result, String message) {
    }

    /** Answer of requestUMoneyInput: the code the user typed, and its transaction id (null when none). */
    public interface InputCallback {
        void onInput(String value, String transactionId);
    }

    /**
     * Confirms a payment from the U-Money wallet: asks the gateway for a payment OTP (wsGetOtp
     * {isdn, type "umoney"}), lets the user type it, and hands it to callback.
     */
    public void requestUMoneyInput(final InputCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("isdn", appSession.getIsdn());
        params.put("type", "umoney");
        requestObject("wsGetOtp", params, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                if (!success) {
                    showError((String) data);
                    return;
                }
                new com.mq.myvtg.dialog.OtpDialog(getActivity(), new com.mq.myvtg.dialog.OtpDialog.OtpDialogListener() {
                    @Override
                    public void onConfirm(com.mq.myvtg.dialog.OtpDialog dialog, String otpCode) {
                        dialog.dismiss();
                        callback.onInput(otpCode, null);
                    }
                }).show();
            }
        });
    }

    // ---------------------------------------------------------------- search bar

    /** The header's search bar (R.id.layout_search) and its input (R.id.edt_search), when set up. */
    private View searchBar;
    private android.widget.EditText searchInput;

    /** Icon of the header's search button (R.id.btn_search); 0 leaves the button as the layout has it. */
    protected int getIconRes() {
        return 0;
    }

    /** Watcher of the search input (filters the screen's list); null for none. */
    protected android.text.TextWatcher createTextWatcher() {
        return null;
    }

    /** The header's search button was tapped: opens the search bar when the screen has one, or closes it. */
    protected void onSearchButtonClick() {
        if (isSearchVisible()) {
            hideSearchBar();
        } else if (hasSearchBar() && searchBar != null) {
            searchBar.setVisibility(View.VISIBLE);
            searchInput.requestFocus();
            InputMethodManager manager = (InputMethodManager) searchInput.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    public boolean isSearchVisible() {
        return searchBar != null && searchBar.getVisibility() == View.VISIBLE;
    }

    /** Closes the search bar; its text is cleared first, so the watcher sees the empty query. */
    public void hideSearchBar() {
        if (searchBar == null) {
            return;
        }
        if (searchInput.length() > 0) {
            searchInput.setText("");
        }
        searchBar.setVisibility(View.GONE);
        hideSoftKeyboard();
    }

    /**
     * Called by setupHeader: wires the search button (R.id.btn_search, icon getIconRes) and, when
     * hasSearchBar, the search bar (R.id.layout_search, input R.id.edt_search with createTextWatcher,
     * close R.id.btn_close_search).
     */
    private void setupSearchBar(View scope) {
        View button = scope.findViewById(R.id.btn_search);
        if (button == null) {
            return;
        }
        int icon = getIconRes();
        if (icon != 0 && button instanceof ImageView) {
            ((ImageView) button).setImageResource(icon);
        }
        if (icon != 0 || hasSearchBar()) {
            button.setVisibility(View.VISIBLE);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchButtonClick();
            }
        });
        View bar = scope.findViewById(R.id.layout_search);
        View input = scope.findViewById(R.id.edt_search);
        if (!hasSearchBar() || bar == null || !(input instanceof android.widget.EditText) || input == searchInput) {
            return;
        }
        searchBar = bar;
        searchInput = (android.widget.EditText) input;
        android.text.TextWatcher watcher = createTextWatcher();
        if (watcher != null) {
            searchInput.addTextChangedListener(watcher);
        }
        View close = scope.findViewById(R.id.btn_close_search);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSearchBar();
                }
            });
        }
    }
}

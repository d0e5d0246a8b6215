/*
 * Sign-in host activity: shows the sign-in fragment set up from the intent's flags and, on create,
 * tries a silent login with a cached user's token. It offers token auto-login and number-plus-OTP
 * login to its fragments. Both flows check the network, show a loading dialog and call
 * UserSession, then send the outcome through onLoginResultWithType. That method caches the user,
 * stores it in the session and calls the listener from the latest call. Notification fields from
 * the launch intent go into preferences, and openMain moves to the main activity on a fresh task.
 */
package com.mq.myvtg.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mq.myvtg.api.LoginResponseHandler;
import com.mq.myvtg.api.UserSession;
import com.mq.myvtg.base.BaseFragmentActivity;
import com.mq.myvtg.base.MyVTGApp;
import com.mq.myvtg.fragment.account.FrgmtLoginNew;
import com.mq.myvtg.config.AppConfigManager;
import com.mq.myvtg.model.ModelUserLogin;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.SharedPrefs;
import com.telnemex.app.myunitel.R;

public class ActivityLogin extends BaseFragmentActivity {

    private final UserSession session = UserSession.getInstance();
    /**
     * Fetched lazily by isNetworkAvailable and released in onDestroy.
     */
    private ConnectivityManager connectivityManager;

    /**
     * Replaced in onCreate with the no-internet text; the offline branch in onLoginResultWithType
     * matches on it.
     */
    private String noInternetMessage = "###";
    /**
     * Each flow keeps its own counter and resets it to zero on success, on error and when offline.
     */
    private int autoLoginRetryCount = 0;
    private int otpRetryCount = 0;
    /**
     * Holds the listener of the most recent autoLogin or loginWithOtp call. If a second call comes
     * before the first finishes, the first call's result also goes to the new listener.
     */
    private LoginResultListener loginListener;

    /**
     * Both login flows here go through this method, which passes a type other than "1", so their
     * users land in the regular cache and session.userLogin.
     */
    private void onLoginResult(boolean success, ModelUserLogin userLogin, final String messageError) {
        onLoginResultWithType(success, userLogin, messageError, "");
    }

    /**
     * Hides the loading dialog first. An offline failure only shows its message. Other error texts
     * reach the listener through the dialog's callback, and a null message reaches it at once. On
     * success, type "1" stores the user as the FTTH login instead of the regular one.
     */
    private void onLoginResultWithType(boolean success, ModelUserLogin userLogin, final String messageError, String type) {
        DialogUtils.hideLoading();
        if (!success) {
            if (messageError != null) {
                if (messageError.equals(noInternetMessage)) {
                    DialogUtils.showMessage(ActivityLogin.this, messageError);
                } else {
                    DialogUtils.showMessage(ActivityLogin.this, messageError, new Runnable() {
                        @Override
                        public void run() {
                            loginListener.onLoginResult(false, null, messageError);
                        }
                    });
                }
            } else {
                loginListener.onLoginResult(false, null, null);
            }
        } else {
            if (!type.equals("1")) {
                ModelUserLogin.saveToCache(getApplicationContext(), userLogin);
                session.userLogin = userLogin;
            } else {
                ModelUserLogin.saveToCacheFTTH(getApplicationContext(), userLogin);
                session.ftthLogin = userLogin;
            }
            loginListener.onLoginResult(true, userLogin, null);
        }
    }

    private String getIntentExtra(String key) {
        return getIntent().getStringExtra(key);
    }

    /**
     * The five notification fields keep their intent keys in preferences; a missing extra reads as
     * null.
     */
    private void saveNotificationExtras() {
        String title = getIntentExtra("KEY_TITLE");
        String bodyDetail = getIntentExtra("KEY_BODY_DETAIL");
        String serviceCode = getIntentExtra("KEY_SERVICE_CODE");
        String notiType = getIntentExtra("KEY_NOTI_TYPE");
        String notiId = getIntentExtra("KEY_NOTI_ID");

        SharedPrefs.putString(this, "KEY_TITLE", title);
        SharedPrefs.putString(this, "KEY_BODY_DETAIL", bodyDetail);
        SharedPrefs.putString(this, "KEY_SERVICE_CODE", serviceCode);
        SharedPrefs.putString(this, "KEY_NOTI_TYPE", notiType);
        SharedPrefs.putString(this, "KEY_NOTI_ID", notiId);
    }

    /**
     * A failed service lookup counts as no network, as does a missing or disconnected active
     * network.
     */
    private boolean isNetworkAvailable() {
        if (getApplicationContext() == null)
            return false;

        try {
            if (connectivityManager == null) {
                connectivityManager = (ConnectivityManager) getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
            }
        } catch (Exception e) {
        }

        if (connectivityManager == null)
            return false;

        if (connectivityManager.getActiveNetworkInfo() == null)
            return false;

        return connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * The listener is stored before the network check because even the offline branch reports
     * through onLoginResult.
     */
    public void autoLogin(final String token, final LoginResultListener listener) {
        loginListener = listener;
        if (!isNetworkAvailable()) {
            onLoginResult(false, null, noInternetMessage);
            autoLoginRetryCount = 0;
            return;
        }

        DialogUtils.showLoading(this);
        // The session sends the token; on success the handler casts the result to ModelUserLogin.
        session.autoLogin(this, token, new LoginResponseHandler() {
            @Override
            protected void onSuccess(Object data) {
                autoLoginRetryCount = 0;
                onLoginResult(true, (ModelUserLogin) data, null);
            }

            @Override
            protected void onError(String messageCode, String messageText, int code) {
                autoLoginRetryCount = 0;
                Logger.logError(ActivityLogin.this.tag, "auto login failed. " + messageText);
                onLoginResult(false, null, messageText);
            }

            @Override
            public boolean retry() {
                // The counter never drops below zero, so no retry is made.
                if (autoLoginRetryCount >= 0) {
                    return false;
                }
                autoLoginRetryCount++;
                autoLogin(token, listener);
                return true;
            }
        });
    }

    /**
     * Same flow as autoLogin, with the number and one-time code sent through session.loginOtp.
     */
    public void loginWithOtp(final String number, final String otp, final ActivityLogin.LoginResultListener listener) {
        loginListener = listener;
        if (!isNetworkAvailable()) {
            onLoginResult(false, null, noInternetMessage);
            otpRetryCount = 0;
            return;
        }

        DialogUtils.showLoading(this);
        session.loginOtp(this, number, otp, new LoginResponseHandler() {
            @Override
            protected void onSuccess(Object data) {
                otpRetryCount = 0;
                onLoginResult(true, (ModelUserLogin) data, null);
            }

            @Override
            protected void onError(String messageCode, String messageText, int code) {
                otpRetryCount = 0;
                Logger.logError(ActivityLogin.this.tag, "loginOtp failed. " + messageText);
                onLoginResult(false, null, messageText);
            }

            @Override
            public boolean retry() {
                // The counter never drops below zero, so no retry is made.
                if (otpRetryCount >= 0) {
                    return false;
                }
                otpRetryCount++;
                loginWithOtp(number, otp, listener);
                return true;
            }
        });
    }

    @Override
    protected Fragment createRootFragment() {
        // Each flag defaults to false when the intent lacks it. ActivityFTTH's logout sets the
        // first two to true.
        boolean skipSplash = getIntent().getBooleanExtra("KEY_SKIP_SPLASH", false);
        boolean logOut = getIntent().getBooleanExtra("KEY_LOG_OUT", false);
        boolean autoLogOut = getIntent().getBooleanExtra("KEY_AUTO_LOG_OUT", false);
        return new FrgmtLoginNew()
                .setSkipSplash(skipSplash)
                .setLogOut(logOut)
                .setAutoLogOut(autoLogOut);
    }

    /**
     * Clearing the task means back from the main activity cannot return to this screen.
     */
    public void openMain() {
        Intent intent = new Intent(this, ActivityMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before autoLogin can run, so the offline check compares against the real text.
        noInternetMessage = getString(R.string.msg_no_internet_connection);
        // DialogUtils is set up here ahead of the auto-login below, because that login shows its
        // loading dialog and messages through DialogUtils.
        DialogUtils.decimalSeparator = getString(R.string.decimal_dot);
        DialogUtils.thousandSeparator = getString(R.string.thousand_dot);
        ((MyVTGApp) getApplication()).setCurrentActivity(this);
        DialogUtils.setupWindow(getWindow(), true);
        DialogUtils.init(this);
        DialogUtils.initScreenSize(getWindowManager());
        // With a cached user, the saved token signs in again and openMain finishes this activity;
        // if it is refused the sign-in screen stays. The extras below are still saved from its
        // intent.
        ModelUserLogin lastUser = ModelUserLogin.loadFromCache(ActivityLogin.this);
        if (lastUser != null) {
            session.userLogin = lastUser;
            autoLogin(lastUser.token, new LoginResultListener() {
                @Override
                public void onLoginResult(boolean success, ModelUserLogin userLogin, String messageError) {
                    if (success) {
                        openMain();
                    } else {
                        session.clearSession(true);
                    }
                }
            });
        }
        saveNotificationExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtils.release();
        // The cached manager is released along with dialog and config state.
        connectivityManager = null;
        AppConfigManager.clear();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Login outcome callback. Success carries the user and a null message; failure carries a null
     * user and the error text, which may itself be null.
     */
    public interface LoginResultListener {
        void onLoginResult(boolean success, ModelUserLogin userLogin, String messageError);
    }

}

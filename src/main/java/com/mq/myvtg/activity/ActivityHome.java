/*
 * Shows a web view fragment loaded with the self-care home page and offers password login to its
 * fragments. A broadcast with the home action puts that page back in the container and adds it to
 * the back stack; the receiver lives from onCreate to onDestroy. A successful login is cached and
 * stored in the shared UserSession, as the FTTH user when the token argument is "1" and as the
 * regular user otherwise, then passed to the caller's listener. Tracker notifications under
 * "ACTIVITY_HOME" reload the web view (type 4) or flag it for reload (type 7).
 */
package com.mq.myvtg.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mq.myvtg.WebViewFragment;
import com.mq.myvtg.api.LoginResponseHandler;
import com.mq.myvtg.api.UserSession;
import com.mq.myvtg.base.BaseFragmentActivity;
import com.mq.myvtg.config.AppConfigManager;
import com.mq.myvtg.event.EventTracker;
import com.mq.myvtg.model.ModelUserLogin;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.telnemex.app.myunitel.R;

public class ActivityHome extends BaseFragmentActivity implements EventTracker.NotificationListener {

    /**
     * One instance serves both as the root fragment and as the notification target.
     */
    private WebViewFragment fragment = new WebViewFragment();
    /**
     * Set at the start of every login call, since onLoginResult reports through it.
     */
    private ActivityLogin.LoginResultListener loginListener;
    private ConnectivityManager connectivityManager;

    /**
     * Only the home action is handled. A null action makes the string switch throw; the catch logs
     * that, along with any transaction failure.
     */
    private BroadcastReceiver homeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                switch (action) {
                    case "com.telnemex.app.myunitel.Action.ACTION_HOME":
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        // createRootFragment returns the same field instance with its URL set
                        // again, and that instance replaces the container's content.
                        Fragment fragmentHome = createRootFragment();
                        if (fragmentHome instanceof WebViewFragment) {
                            WebViewFragment webViewFragment = (WebViewFragment) fragmentHome;
                            webViewFragment.loadUrl("https://selfcare.carrier.example:8998/#/home");
                        }
                        fragmentTransaction.replace(R.id.fragment_container, fragmentHome, fragmentHome.getClass().getSimpleName());
                        fragmentTransaction.addToBackStack(fragmentHome.getClass().getSimpleName());

                        fragmentTransaction.commit();
                        break;
                }
            } catch (Exception e) {
                Logger.logError2("receivedHome", e);
            }
        }
    };


    private final UserSession session = UserSession.getInstance();

    /**
     * Reset to zero on every login outcome.
     */
    private int retryCount = 0;
    /**
     * Placeholder until onCreate loads the no-internet text. onLoginResult compares error messages
     * against it to spot the offline case.
     */
    private String noInternetMessage = "###";


    /**
     * type is the token given to loginWithToken. For example, "1" saves the user with
     * saveToCacheFTTH into session.ftthLogin, while login() passes a token other than "1", so its
     * user goes to saveToCache and session.userLogin.
     */
    private void onLoginResult(boolean success, ModelUserLogin userLogin, final String messageError, String type) {
        DialogUtils.hideLoading();
        if (!success) {
            if (messageError != null) {
                // The offline message is shown with no callback, so the listener never hears about
                // it. Other errors reach the listener with their text through the dialog's
                // callback, and a null message reaches it at once.
                if (messageError.equals(noInternetMessage)) {
                    DialogUtils.showMessage(ActivityHome.this, messageError);
                } else {
                    DialogUtils.showMessage(ActivityHome.this, messageError, new Runnable() {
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

    /**
     * The manager is fetched once and kept. A failed lookup is swallowed and reported as no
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

    public void login(final String username, final String password, final ActivityLogin.LoginResultListener listener) {
        loginWithToken(username, password, listener, "");
    }

    /**
     * The token is sent to session.login and also serves as the result type in onLoginResult.
     */
    public void loginWithToken(final String username, final String password, final ActivityLogin.LoginResultListener listener, final String token) {
        loginListener = listener;
        // Offline fails straight away, before any loading dialog or request.
        if (!isNetworkAvailable()) {
            onLoginResult(false, null, noInternetMessage, token);
            retryCount = 0;
            return;
        }

        // onLoginResult hides this loading dialog on both success and error.
        DialogUtils.showLoading(this);
        session.login(this, username, password, new LoginResponseHandler() {
            @Override
            protected void onSuccess(Object data) {
                retryCount = 0;
                onLoginResult(true, (ModelUserLogin) data, null, token);
            }

            @Override
            protected void onError(String messageCode, String messageText, int code) {
                retryCount = 0;
                Logger.logError(ActivityHome.this.tag, "login failed. " + messageText);
                onLoginResult(false, null, messageText, token);
            }

            @Override
            public boolean retry() {
                // The counter never drops below zero, so no retry is made.
                if (retryCount >= 0) {
                    return false;
                }
                retryCount++;
                login(username, password, listener);
                return true;
            }
        }, token);
    }

    @Override
    protected androidx.fragment.app.Fragment createRootFragment() {
        // The URL is set again on each call because the home receiver also calls this to rebuild
        // the screen.
        String url = "https://selfcare.carrier.example:8998/#/home";
        fragment.withUrl(url);
        return fragment;
    }

    @Override
    public void notification(Object... data) {
        // Same handling as the other hosts: only an Integer first argument counts, and values
        // other than 4 and 7 are ignored.
        if (data == null || data.length <= 0)
            return;
        if (data[0] instanceof Integer) {
            int type = (int) data[0];
            switch (type) {
                case 4:
                    fragment.reload();
                    break;
                case 7:
                    fragment.needsReload = true;
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.register(this, "ACTIVITY_HOME");

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telnemex.app.myunitel.Action.ACTION_HOME");
        // Paired with unregisterReceiver in onDestroy. Loading the no-internet text here lets
        // later offline checks match the real message.
        registerReceiver(homeReceiver, filter);
        noInternetMessage = getString(R.string.msg_no_internet_connection);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventTracker.unregister("ACTIVITY_HOME");
        unregisterReceiver(homeReceiver);
        DialogUtils.release();
        AppConfigManager.clear();
    }

}

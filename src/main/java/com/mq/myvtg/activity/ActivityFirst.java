/*
 * Entry activity that sets up shared dialog settings and screen size, then puts a cached user into
 * the session or flags that a login is needed. Either way it jumps to the main activity. It also
 * copies notification fields from its launch intent into preferences. Its createRootFragment
 * builds the sign-in fragment from three boolean flags in the intent.
 */
package com.mq.myvtg.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mq.myvtg.api.UserSession;
import com.mq.myvtg.base.BaseFragmentActivity;
import com.mq.myvtg.base.MyVTGApp;
import com.mq.myvtg.fragment.account.FrgmtLoginNew;
import com.mq.myvtg.config.AppConfigManager;
import com.mq.myvtg.model.ModelUserLogin;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.SharedPrefs;
import com.telnemex.app.myunitel.R;

public class ActivityFirst extends BaseFragmentActivity {

    private final UserSession session = UserSession.getInstance();

    private String getIntentExtra(String key) {
        return getIntent().getStringExtra(key);
    }

    /**
     * Each extra is stored under the same key it arrived with. A missing extra reads as null, and
     * that null is passed to putString.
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

    @Override
    protected Fragment createRootFragment() {
        boolean skipSplash = getIntent().getBooleanExtra("KEY_SKIP_SPLASH", false);
        boolean logOut = getIntent().getBooleanExtra("KEY_LOG_OUT", false);
        boolean autoLogOut = getIntent().getBooleanExtra("KEY_AUTO_LOG_OUT", false);
        return new FrgmtLoginNew()
                .setSkipSplash(skipSplash)
                .setLogOut(logOut)
                .setAutoLogOut(autoLogOut);
    }

    public void openMain() {
        Intent intent = new Intent(this, ActivityMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getString(R.string.msg_no_internet_connection);
        // Separators and window setup go into DialogUtils' static state here, at start-up.
        DialogUtils.decimalSeparator = getString(R.string.decimal_dot);
        DialogUtils.thousandSeparator = getString(R.string.thousand_dot);
        ((MyVTGApp) getApplication()).setCurrentActivity(this);
        DialogUtils.setupWindow(getWindow(), true);
        DialogUtils.init(this);
        DialogUtils.initScreenSize(getWindowManager());
        // With no cached user, the session's needsLogin flag is set instead of a user. openMain
        // runs in both cases.
        ModelUserLogin lastUser = ModelUserLogin.loadFromCache(ActivityFirst.this);
        if (lastUser != null) {
            session.userLogin = lastUser;
        } else {
            session.needsLogin = true;
        }
        // finish() inside openMain does not end this method, so the notification extras are still
        // saved after the main activity has been started.
        openMain();
        saveNotificationExtras();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogUtils.release();
        AppConfigManager.clear();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}

/*
 * Shows the FrgmtHomeFTTH fragment as root and, at the root screen, turns the back key into a
 * confirmed logout. Logout keeps the language, device token, this user's avatar and four
 * background settings across a full preference wipe. It ends the server session when a network is
 * up and restarts at the sign-in activity on a fresh task. Tracker notifications registered under
 * "ACTIVITY_FTTH" either reload the fragment at once (type 4) or mark it for a later reload (type
 * 7).
 */
package com.mq.myvtg.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mq.myvtg.api.UserSession;
import com.mq.myvtg.api.VoidResponseHandler;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.BaseFragmentActivity;
import com.mq.myvtg.fragment.ftth.FrgmtHomeFTTH;
import com.mq.myvtg.config.AppConfigManager;
import com.mq.myvtg.event.EventTracker;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.SharedPrefs;
import com.mq.myvtg.util.BitmapUtils;
import com.telnemex.app.myunitel.R;

public class ActivityFTTH extends BaseFragmentActivity implements EventTracker.NotificationListener {

    /**
     * A single instance, so notifications reach the same fragment that createRootFragment hands to
     * the base class.
     */
    private final FrgmtHomeFTTH fragment = new FrgmtHomeFTTH();

    @Override
    protected androidx.fragment.app.Fragment createRootFragment() {
        return fragment;
    }

    /**
     * An exception, a missing connectivity service or no active network each give false; only a
     * connected active network gives true.
     */
    public boolean hasNetworkConnection() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();

                return networkInfo != null && networkInfo.isConnected();
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    protected void logout() {
        final String token = UserSession.getInstance().userLogin.sessionId;
        String currentLang = SharedPrefs.getString(getApplicationContext(), "KEY_CURRENT_LANG", "en");
        // The avatar key includes the current number, so only this user's avatar is carried over
        // the wipe.
        String userAvatarKey = "KEY_USER_AVATAR" + UserSession.getInstance().getIsdn();
        String deviceToken = SharedPrefs.getString(getApplicationContext(), "KEY_DEVICE_TOKEN", "");
        String userAvatar = SharedPrefs.getString(getApplicationContext(), userAvatarKey, "");
        String mainBackground = BitmapUtils.getMainBackground(getApplicationContext());
        String headerBackground = BitmapUtils.getHeaderBackground(getApplicationContext());
        String menuBackground = BitmapUtils.getMenuBackground(getApplicationContext());
        String tabBackground = BitmapUtils.getTabBackground(getApplicationContext());

        // Every value worth keeping was read above because this clear removes all preferences at
        // once. Each value is written back right after.
        SharedPrefs.clear(getApplicationContext()); //clear all cache data
        SharedPrefs.putString(getApplicationContext(), "KEY_CURRENT_LANG", currentLang);
        SharedPrefs.putString(getApplicationContext(), userAvatarKey, userAvatar);
        SharedPrefs.putString(getApplicationContext(), "KEY_DEVICE_TOKEN", deviceToken);

        BitmapUtils.setMainBackground(getApplicationContext(),mainBackground);
        BitmapUtils.setHeaderBackground(getApplicationContext(),headerBackground);
        BitmapUtils.setMenuBackground(getApplicationContext(),menuBackground);
        BitmapUtils.setTabBackground(getApplicationContext(),tabBackground);

        // NEW_TASK with CLEAR_TASK drops every activity in the task. The two extras make the
        // sign-in screen skip the splash and treat this launch as a logout.
        Intent intent = new Intent(this, ActivityLogin.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("KEY_SKIP_SPLASH", true);
        intent.putExtra("KEY_LOG_OUT", true);

        // The server call is asynchronous: the sign-in activity starts without waiting for it. The
        // session is cleared and the singleton nulled in either callback, or at once when offline.
        if (hasNetworkConnection()) {
            UserSession.getInstance().logout(getApplicationContext(), new VoidResponseHandler() {
                @Override
                protected void onSuccess(Object data) {
                    Logger.logInfo(ActivityFTTH.this.tag, "logout success", null);
                    UserSession.getInstance().clearSession(true);
                    UserSession.setInstance(null);
                }

                @Override
                protected void onError(String messageCode, String messageText, int code) {
                    Logger.logError(ActivityFTTH.this.tag, "logout error. " + messageText);
                    UserSession.getInstance().clearSession(true);
                    UserSession.setInstance(null);
                }
            });
        } else {
            UserSession.getInstance().clearSession(true);
            UserSession.setInstance(null);
        }

        startActivity(intent);
        finish();
    }

    @Override
    public void notification(Object... data) {
        // Only an Integer first argument counts. 4 reloads now, 7 only sets needsReload for the
        // fragment to act on later, and other values are ignored.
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
    public void onBackPressed() {
        // The visible fragment gets first say; if it consumes back, nothing else happens.
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null && currentFragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment) currentFragment;
            if (baseFragment.onBackPressed()) {
                return;
            }
        }
        // At the root, back would leave the screen, so a confirm dialog offers logout instead.
        // Deeper in, the default behaviour pops the back stack.
        if (isAtRootFragment()) {
            DialogUtils.showConfirm(this, getString(R.string.msg_confirm_logout), new Runnable() {
                @Override
                public void run() {
                    logout();
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.register(this, "ACTIVITY_FTTH");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same key as in onCreate, so the tracker drops this listener; config and dialog state are
        // released as well.
        EventTracker.unregister("ACTIVITY_FTTH");
        AppConfigManager.clear();
        DialogUtils.release();
    }

}

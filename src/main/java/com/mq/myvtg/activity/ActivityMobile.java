/*
 * Hosts the games fragment as the root of this tab's fragment stack inside the main TabHost. It
 * takes input two ways: EventTracker messages under "ACTIVITY_MOBILE", where code 4 refreshes the
 * fragment's labels, and the ACTION_MOBILE broadcast that ActivityMain sends each time this tab is
 * tapped, which puts the root fragment back in the container. Both are registered in onCreate and
 * removed in onDestroy.
 */
package com.mq.myvtg.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mq.myvtg.base.BaseFragmentActivity;
import com.mq.myvtg.config.AppConfigManager;
import com.mq.myvtg.event.EventTracker;
import com.mq.myvtg.fragment.entertainment.game.FrgmtGames;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.telnemex.app.myunitel.R;

public class ActivityMobile extends BaseFragmentActivity
        implements EventTracker.NotificationListener {

    /**
     * Created with the activity and returned by every createRootFragment call, so label refreshes
     * and tab resets act on this one instance.
     */
    private FrgmtGames gamesFragment = new FrgmtGames();

    @Override
    protected Fragment createRootFragment() {
        return gamesFragment;
    }

    @Override
    public void notification(Object... args) {
        if (args == null || args.length <= 0 || !(args[0] instanceof Integer)) {
            return;
        }

        int msgCode = (Integer)args[0];
        // Only code 4 is handled; every other code is ignored.
        switch (msgCode) {
            case 4: // refresh labels
                gamesFragment.refreshLabels();
                break;
            default:
                break;
        }
    }

    private BroadcastReceiver tabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception, such as an IllegalStateException from committing after state was
            // saved, is logged instead of escaping onReceive.
            try {
                String action = intent.getAction();
                switch (action) {
                    case "com.telnemex.app.myunitel.Action.ACTION_MOBILE":
                    {

                        // Replaces whatever is shown with the root fragment, using its simple
                        // class name as both the tag and the back-stack name, so each tab tap
                        // lands on the games screen.
                        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
                        Fragment fragment = createRootFragment();
                        fragTransaction.replace(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
                        fragTransaction.addToBackStack(fragment.getClass().getSimpleName());
                        fragTransaction.commit();

                    }
                    break;

                    default:
                        break;
                }
            } catch (Exception e) {
                Logger.logError("received", e);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        EventTracker.register(this, "ACTIVITY_MOBILE");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telnemex.app.myunitel.Action.ACTION_MOBILE");

        registerReceiver(tabReceiver, intentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventTracker.unregister("ACTIVITY_MOBILE");
        unregisterReceiver(tabReceiver);
        DialogUtils.release();
        AppConfigManager.clear();


    }
}

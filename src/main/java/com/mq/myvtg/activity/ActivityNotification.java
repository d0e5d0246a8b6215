/*
 * Hosts the notifications fragment as the root of the fourth tab's stack inside the main TabHost.
 * Under the EventTracker name "ACTIVITY_NOTI", code 4 refreshes the fragment's labels and other
 * codes are ignored. The ACTION_NOTIFICATION broadcast that ActivityMain sends on each tap of this
 * tab replaces the container's content with the root fragment. Registration happens in onCreate
 * and is undone in onDestroy, which also releases dialogs and clears the config.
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
import com.mq.myvtg.fragment.tabnotification.FrgmtTabNotifications;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.telnemex.app.myunitel.R;

public class ActivityNotification extends BaseFragmentActivity implements EventTracker.NotificationListener {

    /**
     * The single root instance; createRootFragment always returns it rather than building a new
     * one.
     */
    private FrgmtTabNotifications notificationsFragment = new FrgmtTabNotifications();

    @Override
    protected Fragment createRootFragment() {
        return notificationsFragment;
    }

    @Override
    public void notification(Object... args) {
        if (args == null || args.length <= 0 || !(args[0] instanceof Integer)) {
            return;
        }

        int msgCode = (Integer)args[0];
        switch (msgCode) {
            case 4: // refresh labels
                notificationsFragment.refreshLabels();
                break;
            default:
                break;
        }
    }

    private BroadcastReceiver tabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A failed transaction, e.g. a commit after state was saved, is logged and dropped.
            try {
                String action = intent.getAction();
                switch (action) {
                    case "com.telnemex.app.myunitel.Action.ACTION_NOTIFICATION":
                    {

                        // Puts the root fragment back, tagged and back-stacked under its simple
                        // class name.
                        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
                        Fragment fragment = ActivityNotification.this.createRootFragment();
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
        EventTracker.register(this, "ACTIVITY_NOTI");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telnemex.app.myunitel.Action.ACTION_NOTIFICATION");

        registerReceiver(tabReceiver, intentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventTracker.unregister("ACTIVITY_NOTI");
        unregisterReceiver(tabReceiver);
        AppConfigManager.clear();
        DialogUtils.release();

    }
}

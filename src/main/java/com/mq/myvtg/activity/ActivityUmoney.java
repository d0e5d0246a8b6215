/*
 * Hosts the U-money fragment as the root of the third tab's stack inside the main TabHost.
 * EventTracker messages under "ACTIVITY_UMONEY" with code 4 refresh the fragment's labels. The
 * ACTION_UMONEY broadcast, sent by ActivityMain on each tap of this tab, returns the container to
 * the root fragment. Both hooks are set in onCreate and removed in onDestroy, together with
 * releasing dialogs and clearing the config.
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
import com.mq.myvtg.fragment.tabumoney.FrgmtTabUmoney;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.telnemex.app.myunitel.R;

public class ActivityUmoney extends BaseFragmentActivity
        implements EventTracker.NotificationListener {

    /**
     * Kept for the activity's life and returned by every createRootFragment call, so refreshes and
     * resets target this instance.
     */
    private FrgmtTabUmoney umoneyFragment = new FrgmtTabUmoney();

    @Override
    protected Fragment createRootFragment() {
        return umoneyFragment;
    }

    @Override
    public void notification(Object... args) {
        if (args == null || args.length <= 0 || !(args[0] instanceof Integer)) {
            return;
        }

        int msgCode = (Integer)args[0];
        switch (msgCode) {
            case 4: // refresh labels
                umoneyFragment.refreshLabels();
                break;
            default:
                break;
        }
    }

    private BroadcastReceiver tabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception, such as committing after state was saved, is logged rather than
            // thrown from onReceive.
            try {
                String action = intent.getAction();
                switch (action) {
                    case "com.telnemex.app.myunitel.Action.ACTION_UMONEY":
                    {

                        // Replaces the current fragment with the root one, tagged and back-stacked
                        // under its simple class name.
                        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
                        Fragment fragment = ActivityUmoney.this.createRootFragment();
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
        EventTracker.register(this, "ACTIVITY_UMONEY");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telnemex.app.myunitel.Action.ACTION_UMONEY");

        registerReceiver(tabReceiver, intentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventTracker.unregister("ACTIVITY_UMONEY");
        unregisterReceiver(tabReceiver);
        DialogUtils.release();
        AppConfigManager.clear();


    }
}

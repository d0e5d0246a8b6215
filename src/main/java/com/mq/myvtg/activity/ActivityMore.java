/*
 * Hosts the "more" fragment as the root of this tab's stack inside the main TabHost. EventTracker
 * messages under "ACTIVITY_MORE" refresh the fragment's labels with code 4, or with code 7 set its
 * needsReload flag for the fragment to act on. The ACTION_MORE broadcast, sent when ActivityMain's
 * fifth tab is tapped, puts the root fragment back in the container. The listener and receiver are
 * registered in onCreate and removed in onDestroy.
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
import com.mq.myvtg.fragment.tabmore.MoreFragment;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.telnemex.app.myunitel.R;

public class ActivityMore extends BaseFragmentActivity implements EventTracker.NotificationListener {

    /**
     * One instance for the activity's life; createRootFragment returns it each time, so messages
     * reach the fragment on screen.
     */
    private MoreFragment moreFragment = new MoreFragment();

    @Override
    protected Fragment createRootFragment() {
        return moreFragment;
    }

    @Override
    public void notification(Object... args) {
        if (args == null || args.length <= 0 || !(args[0] instanceof Integer)) {
            return;
        }

        int msgCode = (Integer)args[0];
        switch (msgCode) {
            case 4: // refresh labels
                moreFragment.refreshLabels();
                break;
            // Only sets the flag; nothing reloads here.
            case 7: // mark for reload
                moreFragment.needsReload = true;
                break;
            default:
                break;
        }
    }

    private BroadcastReceiver tabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Exceptions, including a commit after state was saved, are logged so the broadcast
            // does not crash the app.
            try {
                String action = intent.getAction();
                switch (action) {
                    case "com.telnemex.app.myunitel.Action.ACTION_MORE":
                    {

                        // Swaps in the root fragment, tagged and back-stacked under its simple
                        // class name.
                        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
                        Fragment fragment = ActivityMore.this.createRootFragment();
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
        EventTracker.register(this, "ACTIVITY_MORE");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telnemex.app.myunitel.Action.ACTION_MORE");

        registerReceiver(tabReceiver, intentFilter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventTracker.unregister("ACTIVITY_MORE");
        unregisterReceiver(tabReceiver);
        AppConfigManager.clear();
        DialogUtils.release();

    }
}

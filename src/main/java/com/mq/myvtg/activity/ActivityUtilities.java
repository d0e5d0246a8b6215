/*
 * Hosts the utilities fragment as the root of its fragment stack. Unlike the tab hosts it has no
 * broadcast receiver; it only listens on EventTracker under "ACTIVITY_UTILITIES", where code 4
 * refreshes the fragment's labels. It registers in onCreate and unregisters in onDestroy, which
 * also releases dialogs and clears the config.
 */
package com.mq.myvtg.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mq.myvtg.base.BaseFragmentActivity;
import com.mq.myvtg.config.AppConfigManager;
import com.mq.myvtg.event.EventTracker;
import com.mq.myvtg.fragment.purchase.UtilitiesFragment;
import com.mq.myvtg.util.DialogUtils;

public class ActivityUtilities extends BaseFragmentActivity
        implements EventTracker.NotificationListener {

    /**
     * The one root instance, so label refreshes reach the fragment that was shown.
     */
    private UtilitiesFragment utilitiesFragment = new UtilitiesFragment();

    @Override
    protected Fragment createRootFragment() {
        return utilitiesFragment;
    }

    @Override
    public void notification(Object... args) {
        if (args == null || args.length <= 0 || !(args[0] instanceof Integer)) {
            return;
        }

        int msgCode = (Integer)args[0];
        switch (msgCode) {
            case 4: // refresh labels
                utilitiesFragment.refreshLabels();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        EventTracker.register(this, "ACTIVITY_UTILITIES");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventTracker.unregister("ACTIVITY_UTILITIES");
        DialogUtils.release();
        AppConfigManager.clear();


    }
}

/*
 * Hosts the app-list fragment as its root screen. It listens for tracker notifications under the
 * key "ACTIVITY_APPS" and reloads the list when the first argument is the integer 4.
 */
package com.mq.myvtg.activity;

import android.os.Bundle;

import com.mq.myvtg.base.BaseFragmentActivity;
import com.mq.myvtg.event.EventTracker;
import com.mq.myvtg.fragment.purchase.AppListFragment;
import com.mq.myvtg.util.DialogUtils;

public class ActivityApps extends BaseFragmentActivity implements EventTracker.NotificationListener {

    private AppListFragment fragment = new AppListFragment();

    @Override
    protected androidx.fragment.app.Fragment createRootFragment() {
        return fragment;
    }

    @Override
    public void notification(Object... data) {
        // Calls with no data, or with a first argument that is not an Integer, are ignored. Type
        // values other than 4 do nothing.
        if (data != null && data.length > 0 && data[0] instanceof Integer) {
            int type = (int) data[0];
            if (type == 4) {
                fragment.reload();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.register(this, "ACTIVITY_APPS");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same key as onCreate, so the tracker drops this listener.
        EventTracker.unregister("ACTIVITY_APPS");
        DialogUtils.release();
    }

}

/*
 * Hosts the services fragment as the root of this fragment activity and reloads it when the event
 * tracker sends code 4. The activity registers with the tracker under "ACTIVITY_SERVICES" in
 * onCreate and unregisters in onDestroy. Teardown also releases the dialog helpers and clears the
 * app config.
 */
package com.mq.myvtg.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mq.myvtg.base.BaseFragmentActivity;
import com.mq.myvtg.config.AppConfigManager;
import com.mq.myvtg.event.EventTracker;
import com.mq.myvtg.fragment.services.FrgmtServices;
import com.mq.myvtg.util.DialogUtils;

public class ActivityServices extends BaseFragmentActivity implements EventTracker.NotificationListener {
    /**
     * Built eagerly so that the root fragment and the one reloaded by notification are the same
     * object.
     */
    private FrgmtServices servicesFragment = new FrgmtServices();

    @Override
    protected Fragment createRootFragment() {
        return servicesFragment;
    }

    @Override
    public void notification(Object... values) {
        // Only a non-empty payload whose first element is the Integer 4 causes a reload.
        if (values != null) {
            if (values.length > 0 && values[0] instanceof Integer) {
                switch ((Integer) values[0]) {
                    case 4:
                        servicesFragment.reload();
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.register(this, "ACTIVITY_SERVICES");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This uses the same key as in onCreate, so the tracker drops this listener.
        EventTracker.unregister("ACTIVITY_SERVICES");
        DialogUtils.release();
        AppConfigManager.clear();
    }
}

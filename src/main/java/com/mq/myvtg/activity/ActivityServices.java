package com.mq.myvtg.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mq.myvtg.base.BaseActivity;
import com.mq.myvtg.cache.CacheManager;
import com.mq.myvtg.event.EventLogger;
import com.mq.myvtg.fragment.FrgmtTabServices;
import com.mq.myvtg.util.DialogUtils;

public class ActivityServices extends BaseActivity implements EventLogger.Listener {
    private FrgmtTabServices servicesFragment = new FrgmtTabServices();

    @Override
    protected Fragment createFragment() {
        return servicesFragment;
    }

    @Override
    public void notification(Object... values) {
        if (values != null) {
            if (values.length > 0 && values[0] instanceof Integer) {
                switch ((Integer) values[0]) {
                    case 4:
                        servicesFragment.reloadData();
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventLogger.register(this, "ACTIVITY_SERVICES");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventLogger.unregister("ACTIVITY_SERVICES");
        DialogUtils.dismissDialogs();
        CacheManager.clear();
    }
}

package com.mq.myvtg.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mq.myvtg.base.BaseActivity;
import com.mq.myvtg.cache.CacheManager;
import com.mq.myvtg.event.EventLogger;
import com.mq.myvtg.fragment.EntertainmentFragment;
import com.mq.myvtg.util.DialogUtils;

public class ActivityEntertainment extends BaseActivity implements EventLogger.Listener {
    private EntertainmentFragment entertainmentFragment = new EntertainmentFragment();

    @Override
    protected Fragment createFragment() {
        return entertainmentFragment;
    }

    @Override
    public void notification(Object... values) {
        if (values != null) {
            if (values.length > 0 && values[0] instanceof Integer) {
                switch ((Integer) values[0]) {
                    case 4:
                        entertainmentFragment.reloadData();
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventLogger.register(this, "ACTIVITY_ENT");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventLogger.unregister("ACTIVITY_ENT");
        CacheManager.clear();
        DialogUtils.dismissDialogs();
    }
}

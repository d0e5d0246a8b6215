package com.mq.myvtg.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mq.myvtg.base.BaseActivity;
import com.mq.myvtg.cache.CacheManager;
import com.mq.myvtg.event.EventLogger;
import com.mq.myvtg.fragment.UcareFragment;
import com.mq.myvtg.util.DialogUtils;

public class ActivityUcare extends BaseActivity implements EventLogger.Listener {
    private UcareFragment ucareFragment = new UcareFragment();

    @Override
    protected Fragment createFragment() {
        return ucareFragment;
    }

    @Override
    public void notification(Object... values) {
        if (values != null) {
            if (values.length > 0 && values[0] instanceof Integer) {
                switch ((Integer) values[0]) {
                    case 4:
                        ucareFragment.reloadData();
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventLogger.register(this, "ACTIVITY_UCARE");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventLogger.unregister("ACTIVITY_UCARE");
        DialogUtils.dismissDialogs();
        CacheManager.clear();
    }
}

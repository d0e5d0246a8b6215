/*
 * Hosts the privilege member-info menu fragment as the root of this fragment activity and reloads
 * it when the event tracker sends code 4. The activity registers under "ACTIVITY_UCARE" in
 * onCreate. In onDestroy it unregisters that key, releases the dialog helpers and clears the app
 * config.
 */
package com.mq.myvtg.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mq.myvtg.base.BaseFragmentActivity;
import com.mq.myvtg.config.AppConfigManager;
import com.mq.myvtg.event.EventTracker;
import com.mq.myvtg.fragment.privilege.memberinfo.FrgmtPrivilegeMemberInfoMenu;
import com.mq.myvtg.util.DialogUtils;

public class ActivityUcare extends BaseFragmentActivity implements EventTracker.NotificationListener {
    /**
     * One instance is kept for the life of the activity, so notification reloads the fragment that
     * is actually shown.
     */
    private FrgmtPrivilegeMemberInfoMenu ucareFragment = new FrgmtPrivilegeMemberInfoMenu();

    @Override
    protected Fragment createRootFragment() {
        return ucareFragment;
    }

    @Override
    public void notification(Object... values) {
        // Null payloads, empty payloads, non-Integer first values and codes other than 4 leave the
        // fragment untouched.
        if (values != null) {
            if (values.length > 0 && values[0] instanceof Integer) {
                switch ((Integer) values[0]) {
                    case 4:
                        ucareFragment.reload();
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.register(this, "ACTIVITY_UCARE");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This key has to stay identical to the one registered in onCreate.
        EventTracker.unregister("ACTIVITY_UCARE");
        DialogUtils.release();
        AppConfigManager.clear();
    }
}

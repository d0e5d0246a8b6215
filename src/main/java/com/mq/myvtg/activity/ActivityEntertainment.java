/*
 * Hosts a single games fragment as the root of this fragment activity and reloads it when the
 * event tracker sends code 4. The activity registers with the tracker under "ACTIVITY_ENT" in
 * onCreate and unregisters in onDestroy. On destroy it also clears the app config and releases the
 * dialog helpers.
 */
package com.mq.myvtg.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mq.myvtg.base.BaseFragmentActivity;
import com.mq.myvtg.config.AppConfigManager;
import com.mq.myvtg.event.EventTracker;
import com.mq.myvtg.fragment.entertainment.game.FrgmtGames;
import com.mq.myvtg.util.DialogUtils;

public class ActivityEntertainment extends BaseFragmentActivity implements EventTracker.NotificationListener {
    /**
     * Created with the activity, so createRootFragment and notification always act on the same
     * fragment instance.
     */
    private FrgmtGames entertainmentFragment = new FrgmtGames();

    @Override
    protected Fragment createRootFragment() {
        return entertainmentFragment;
    }

    @Override
    public void notification(Object... values) {
        // Null or empty payloads and a non-Integer first value are ignored, and any integer other
        // than 4 does nothing.
        if (values != null) {
            if (values.length > 0 && values[0] instanceof Integer) {
                switch ((Integer) values[0]) {
                    case 4:
                        entertainmentFragment.reload();
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventTracker.register(this, "ACTIVITY_ENT");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The key must match the one passed to register in onCreate.
        EventTracker.unregister("ACTIVITY_ENT");
        AppConfigManager.clear();
        DialogUtils.release();
    }
}

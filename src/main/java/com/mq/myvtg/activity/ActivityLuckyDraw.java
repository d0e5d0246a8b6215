/*
 * Hosts the lucky wheel fragment in a window prepared by DialogUtils. At its root fragment, the
 * back key simply closes the activity.
 */
package com.mq.myvtg.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.BaseFragmentActivity;
import com.mq.myvtg.fragment.lucky.LuckyWheelFragment;
import com.mq.myvtg.util.DialogUtils;

public class ActivityLuckyDraw extends BaseFragmentActivity {


    @Override
    protected androidx.fragment.app.Fragment createRootFragment() {
        return new LuckyWheelFragment();
    }

    @Override
    public void onBackPressed() {
        // The visible fragment may consume back first. At the root the activity finishes with no
        // prompt; deeper in, the back stack pops.
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof BaseFragment
                && ((BaseFragment) currentFragment).onBackPressed()) {
            return;
        }
        if (isAtRootFragment()) {
            finish();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogUtils.setupWindow(getWindow(), true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}

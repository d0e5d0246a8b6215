/*
 * Shows the detail fragment as root and plays music through a shared SoundPlayer, pausing it in
 * onPause and resuming it in onResume. Back presses go first to a BaseFragment, which may consume
 * them; otherwise the activity finishes when at the root fragment or pops the stack.
 */
package com.mq.myvtg.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.BaseFragmentActivity;
import com.mq.myvtg.fragment.xbox.SoundPlayer;
import com.mq.myvtg.fragment.xbox.XboxDetailFragment;
import com.mq.myvtg.util.DialogUtils;

public class ActivityXbox extends BaseFragmentActivity {



	@Override
	protected Fragment createRootFragment() {
		return new XboxDetailFragment();
	}
	
	@Override
	public void onBackPressed() {
		Fragment curFragment = getCurrentFragment();
		if (curFragment instanceof BaseFragment) {
			if (((BaseFragment) curFragment).onBackPressed()) {
				return;
			}
		}
		
		if (isAtRootFragment()) {
			finish();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Static and assigned in onCreate; onPause and onResume use it, so they depend on onCreate
	 * having run first.
	 */
	public static SoundPlayer xboxManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		

		DialogUtils.setupWindow(getWindow(), true);
		
        xboxManager = SoundPlayer.getInstance(this);
        xboxManager.load();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		xboxManager.pauseMusic();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		xboxManager.playMusic();
	}
}

/*
 * Connects FrgmtLockApp's fields to the views with matching ids and routes clicks on the
 * change_pin and auto_lock rows to the fragment's methods. ButterKnife.bind in
 * FrgmtLockApp.createViews finds this class through ButterKnife's Target_ViewBinding naming
 * convention.
 */
package com.mq.myvtg.fragment.tabmore.lock_app;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtLockApp_ViewBinding implements Unbinder {
	public FrgmtLockApp_ViewBinding(final FrgmtLockApp target, View view) {
		// findRequiredViewAsType throws if the id is missing or the view is of another type. The
		// quoted text names the field in that error.
		target.sw_active_pin = Utils.findRequiredViewAsType(view, R.id.sw_active_pin, "field 'sw_active_pin'", SwitchCompat.class);
		target.sw_active_fingerprint = Utils.findRequiredViewAsType(view, R.id.sw_active_fingerprint, "field 'sw_active_fingerprint'", SwitchCompat.class);
		target.below = Utils.findRequiredView(view, R.id.below, "field 'below'");
		target.txt_auto_lock = Utils.findRequiredViewAsType(view, R.id.txt_auto_lock, "field 'txt_auto_lock'", TextView.class);
		// The quoted text names the method in the error raised when the row's id is missing from
		// the layout.
		View changePinView = Utils.findRequiredView(view, R.id.change_pin, "method 'change_pin'");
		// DebouncingOnClickListener drops clicks that arrive right after another, so a double tap
		// opens one screen rather than two.
		changePinView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.change_pin();
			}
		});
		View autoLockView = Utils.findRequiredView(view, R.id.auto_lock, "method 'auto_lock'");
		autoLockView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.auto_lock();
			}
		});
	}
	
	/**
	 * Leaves the bound fields and click listeners in place.
	 */
	public void unbind() {
	}
}

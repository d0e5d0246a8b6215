/*
 * Entry screen for restoring a number. setupState reads the state field and either shows a message
 * with a disabled restore button, or styles the button and makes it open
 * RestoreIsdnDetailFragment. onCreateView inflates the layout into this class's own rootView
 * field, then runs setupState and setupHeader. setupState looks its views up through that field,
 * so the inflate must come first.
 */
package com.mq.myvtg.fragment.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mq.myvtg.base.BaseFragmentActivity;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.AnalyticsTracker;
import com.telnemex.app.myunitel.R;

public class RestoreIsdnFragment extends BaseFragment {
	private TextView notiText;
	private Button restoreButton;
	private int state = 3; // 1: nothing found, 2: notice only, other: restore allowed

	private View	rootView;

	/**
	 * States 1 and 2 differ only in their message. Any other value hides the notice and enables
	 * navigation, which is the branch the initial value 3 takes.
	 */
	private void setupState() {
		TextView intro, isdn;
		intro = (TextView) rootView.findViewById(R.id.tv_intro);
		isdn = (TextView) rootView.findViewById(R.id.tv_number);

		notiText = (TextView) rootView.findViewById(R.id.tv_noti);
		restoreButton = (Button) rootView.findViewById(R.id.btn_restore);

		if (state == 1) {
			notiText.setText(R.string.label_not_founded);
			// These branches attach no click listener, so the disabled button does nothing.
			restoreButton.setEnabled(false);
			restoreButton.setClickable(false);
		} else if (state == 2) {
			notiText.setText(R.string.label_noti);
			restoreButton.setEnabled(false);
			restoreButton.setClickable(false);
		} else {
			notiText.setVisibility(View.GONE);
			restoreButton.setBackgroundResource(R.drawable.bg_btn_state_acc_info);
			restoreButton.setTextColor(getResources().getColor(
					com.brirodor.R.color.orange));
			restoreButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The host activity must be a BaseFragmentActivity; otherwise the cast throws
					// ClassCastException.
					BaseFragment baseFragment = new RestoreIsdnDetailFragment();
					((BaseFragmentActivity) getActivity()).showFragment(baseFragment);
				}
			});
		}
	}

	@Override
	protected String getTitle() {
		return getString(R.string.label_util_item_khoiphucso);
	}
	@Override
	protected boolean hasBackButton(){
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frgmt_khoi_phuc_so, container,	false);
		setupState();
		setupHeader(rootView);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Sent on every resume, not only on first display.
		AnalyticsTracker.trackScreen("RestoreIsdn");
	}
}

/*
 * Shows one data service's remaining volume and description under a header titled with its service
 * code, and lets the user unsubscribe. The button bound in FrgmtDataDetail_ViewBinding calls
 * cancelRegistration. That method asks for confirmation and, on OK, sends
 * RegistrationAction.UnRegister for serviceCode through performServiceAction. The setters must run
 * before the view is created.
 */
package com.mq.myvtg.fragment.tabmobile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.dialog.MessageDialog;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.RegistrationAction;
import com.telnemex.app.myunitel.R;

public class FrgmtDataDetail extends BaseFragment {

	/**
	 * Set through setRemainingData and read once in createViews. It is 0 when the setter is never
	 * called.
	 */
	private int remainingData;
	TextView desc, txt_data_con_lai;
	Button btn_cancel_registration;
	private String description;
	private String serviceCode;

	@SuppressLint("WrongConstant")
	private View createViews(int layout, LayoutInflater inflater, ViewGroup container) {
		View v = inflater.inflate(layout, container, false);
		ButterKnife.bind(this, v);

		// The header title comes from getTitle, which returns serviceCode, so setServiceCode
		// must be called before the view is created.
		setupHeader(v);

		// remainingData is an int passed straight to formatVolume, and 0 is shown as given.
		txt_data_con_lai.setText(DialogUtils.formatVolume(getContext(), remainingData));
		desc.setText(description);

		return v;
	}

	public FrgmtDataDetail setRemainingData(int remainingData) {
		this.remainingData = remainingData;
		return this;
	}

	/**
	 * Builds a confirmation dialog whose message formats serviceCode into
	 * msg_confirm_service_unsubscribe. The negative and close callbacks only defer to the default
	 * handling.
	 */
	protected void cancelRegistration() {
		MessageDialog md = new MessageDialog(getActivity());
		md.setTitleText(getString(R.string.label_title_confirm));
		md.setMessage(getString(R.string.msg_confirm_service_unsubscribe, serviceCode));
		md.setNegativeButton(getString(R.string.privilege_button_cancel), null);
		md.setPositiveButton(getString(R.string.text_confirm), null);
		md.setCallback(new MessageDialog.DialogCallback() {
			@Override
			public void onNegativeClick(MessageDialog dialog) {
				super.onNegativeClick(dialog);
			}

			@Override
			public void onCloseClick(MessageDialog dialog) {
				super.onCloseClick(dialog);
			}

			@Override
			public void onPositiveClick(MessageDialog dialog) {
				// The dialog is dismissed before the request starts, so the dialog is already
				// closed when the result callback runs.
				if (dialog != null)
					dialog.dismiss();
				// Passes null as the third argument and handles the outcome only through the
				// ActionCallback below.
				FrgmtDataDetail.this.performServiceAction(RegistrationAction.UnRegister, serviceCode, null, new BaseFragment.ActionCallback() {
					@Override
					public void onResult(boolean success, Object payload) {
						// The button is disabled only when a non-null payload comes back; success
						// is ignored. After a null payload the button stays enabled and the user
						// can retry.
						if (null != payload) {
							btn_cancel_registration.setEnabled(false);
						}
					}
				});
			}
		});
		md.show();
	}

	public FrgmtDataDetail setDescription(String description) {
		this.description = description;
		return this;
	}

	public FrgmtDataDetail setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
		return this;
	}

	@Override
	protected String getTitle() {
		return serviceCode;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When BaseFragment already has a rootView, it is reused without re-binding or re-reading
		// the fields.
		if (rootView != null)
			return rootView;

		return createViews(R.layout.frgmt_data_detail, inflater, container);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected boolean shouldShowHeader() {
		return true;
	}
}

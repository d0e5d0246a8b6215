/*
 * Moves the current number to a new SIM through two "wsDoChangeSIM" requests. confirmChangeSim
 * checks the serial and asks for confirmation; then changeSim sends the kit number, serial and
 * subscriber type with an empty OTP. On success an OtpDialog collects the code, and the same
 * request is sent again with it. usingOtp, set by changeSim, tells handleChangeSimResult which
 * step a response belongs to. pendingSerial keeps the serial across the camera scan so onResume
 * can put it back.
 */
package com.mq.myvtg.fragment.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.dialog.MessageDialog;
import com.mq.myvtg.dialog.OtpDialog;
import com.mq.myvtg.model.ModelDoAction;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.InputUtils;
import com.mq.myvtg.util.PressAnimationTouchListener;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

public class SwitchSimFragment extends BaseFragment {
	private EditText serialInput;
	private EditText phoneNumberInput;
	private Button changeSimButton;
	/**
	 * Written by the camera scan and by confirmChangeSim; onResume copies it into serialInput each
	 * time the screen comes back.
	 */
	private String pendingSerial;
	private ImageView clearSerialButton;
	private ImageView clearNumberButton;
	/**
	 * True while a response belongs to the OTP confirmation step; changeSim sets it on every send.
	 */
	private boolean usingOtp = false;
	
	/**
	 * Opens the scanner as a separate fragment. The scanned text is saved in pendingSerial as well
	 * as the field, so onResume restores it when this screen returns.
	 */
	private void openCameraScanner() {
		openFragment(new QrScanFragment().setCallback(new QrScanFragment.QrScanCallback() {
			@Override
			public void onScanned(String data) {
				pendingSerial = data;
				serialInput.setText(data);
			}

			@Override
			public String getMessage() {
				return getString(R.string.msg_scan_serial_by_camera);
			}

			@Override
			public String getTitle() {
				return getString(R.string.title_scan_serial);
			}
		}));
	}

	/**
	 * The serial is trimmed and must be non-empty, or a hint message is shown and nothing is sent.
	 * The phone field is not checked here. The confirmation text holds only the serial; the
	 * initial phone-number value of message is always replaced before use.
	 */
	private void confirmChangeSim() {
		String message = phoneNumberInput.getText().toString();
		pendingSerial = serialInput.getText().toString().trim();
		if (pendingSerial.length() == 0) {
			DialogUtils.showMessage(getActivity(), getString(R.string.hint_nhap_serial_sim));
			return;
		} else {
			message = getString(R.string.msg_confirm_change_sim, pendingSerial);
		}
		final MessageDialog messageDialog = new MessageDialog(getActivity());
		messageDialog.setMessage(message);
		messageDialog.setNegativeButton(getString(R.string.text_lucky_back), null);
		messageDialog.setPositiveButton(getString(R.string.label_dlg_send), null);
		// Both buttons get null listeners; only the positive tap acts, through this callback. It
		// dismisses the dialog and starts the first, OTP-less step with changeSim("").
		messageDialog.setCallback(new MessageDialog.DialogCallback() {
			@Override
			public void onPositiveClick(MessageDialog dialog) {
				if (dialog != null) {
					dialog.dismiss();
				}
				changeSim("");
			}
		});
		messageDialog.show();
	}

	/**
	 * Builds the screen: the header, the kit number field capped at 11 characters, the serial
	 * views, and a label showing the session's own number. The change button always goes through
	 * confirmChangeSim.
	 */
	private View createViews(int viewId, LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(viewId, container, false);
		setupHeader(view);
		changeSimButton = (Button) view.findViewById(R.id.btn_doi_sim_detail);
		phoneNumberInput = (EditText) view.findViewById(R.id.edt_number);
		InputUtils.setMaxLength(phoneNumberInput, 11);
		bindSerialViews(view);
		changeSimButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmChangeSim();
			}
		});
		((TextView) view.findViewById(R.id.isdn)).setText(appSession.getIsdn());
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftKeyboard();
				return false;
			}
		});
	
		// The camera icon opens the scanner through PressAnimationTouchListener rather than a
		// plain click listener.
		view.findViewById(R.id.cam).setOnTouchListener(new PressAnimationTouchListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCameraScanner();
			}
		}));
		return view;
	}

	/**
	 * Caps the serial at 32 characters and wires each clear icon to empty its own field.
	 * setClearButtonVisibility pairs each field with its icon.
	 */
	private void bindSerialViews(View view) {
		serialInput = (EditText) view.findViewById(R.id.edt_serial);
		InputUtils.setMaxLength(serialInput, 32);
		clearSerialButton = (ImageView) view.findViewById(R.id.imgClearPwd);
		clearNumberButton = (ImageView) view.findViewById(R.id.imgClearNumber);
		clearNumberButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				phoneNumberInput.setText("");
			}
		});
		clearSerialButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				serialInput.setText("");
			}
		});
		
		BitmapUtils.setClearButtonVisibility(serialInput, clearSerialButton);
		BitmapUtils.setClearButtonVisibility(phoneNumberInput, clearNumberButton);
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}
	
	/**
	 * The kit number and serial are read, trimmed, at send time, so the OTP step resends whatever
	 * the fields hold then. The OTP goes to the server under "OtpOutside".
	 */
	private void changeSim(String otp) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("otp", otp);
		
		HashMap<String, Object> changeSimParams = new HashMap<String, Object>();
		changeSimParams.put("isdnOfKit", phoneNumberInput.getText().toString().trim());
		changeSimParams.put("serialOfKit", serialInput.getText().toString().trim());
		changeSimParams.put("subType", appSession.getSubType());
		changeSimParams.put("OtpOutside", otp);
		
		DialogUtils.showLoading(getActivity());
		// A non-empty OTP means this is the confirmation step of the change
		usingOtp = !otp.equals("");
		requestObject("wsDoChangeSIM", changeSimParams, ModelDoAction.class, new BaseFragment.ResponseCallback() {
			
			@Override
			public void onResponse(boolean isSuccess, Object result) {
				// Loading is hidden before dispatch. The message passed on is userMsg from a
				// ModelDoAction, the result itself when it is a String, or null otherwise.
				DialogUtils.hideLoading();
				if(result instanceof ModelDoAction) {
					String message = ((ModelDoAction)result).userMsg;
					handleChangeSimResult(isSuccess, result, message);
				} else {
					handleChangeSimResult(isSuccess, result, result instanceof String ? (String) result : null);
				}
			}
		});
	}
	/**
	 * In the OTP step a failure shows the error and a success goes back and then shows the server
	 * message; both return true. In the first step a success opens the OTP dialog and a failure
	 * shows userMsg when it is non-null; both return false. changeSim does not read the return
	 * value.
	 */
	protected boolean handleChangeSimResult(boolean isSuccess, Object result, String userMsg) {
		if (usingOtp) {
			if (!isSuccess) {
				showError(userMsg);
				return true;
			}
			goBack();
			DialogUtils.showMessage(getActivity(), userMsg);
			return true;
		} else {
			if (isSuccess) {
				OtpDialog otpDialog = new OtpDialog(getActivity(), new OtpDialog.OtpDialogListener() {
					@Override
					public void onConfirm(OtpDialog smsConfirmDialog, String smsCode) {
						if (smsConfirmDialog != null) {
							smsConfirmDialog.dismiss();
						}
						changeSim(smsCode);
					}
				});
				otpDialog.show();
			} else {
				if (userMsg != null) {
					DialogUtils.showError(getActivity(), userMsg);
				}
			}
		}
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(rootView != null){
			return  rootView;
		}
		return createViews(R.layout.frgmt_switch_new_sim, inflater, container);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Puts back the serial saved by confirmChangeSim or the camera scan.
		serialInput.setText(pendingSerial);
		setupHeader(rootView);
	}

	@Override
	protected String getTitle() {
		 return getString(R.string.switch_new_sim);
	}

}

/*
 * Lets the user top up a phone number with a scratch card: the number and card serial are typed
 * in, or come from the contacts picker and a QR scan, and submitRecharge sends both as a "wsTopup"
 * request. A scanned code is trimmed to a serial and checked with "validateSerialCard" before it
 * fills the card field. Contact picking asks for READ_CONTACTS first, then launches a pick intent
 * with request code 1 that onActivityResult matches. onCreateView inflates the layout once and
 * calls initViews, which routes most button taps to onClick. retryCount is shared between
 * submitRecharge and its response handler.
 */
package com.mq.myvtg.fragment.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mq.myvtg.api.ApiResponseHandler;
import com.mq.myvtg.api.DoActionResponseHandler;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.ModelDoAction;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.CodeLabel;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.InputUtils;
import com.mq.myvtg.util.PressAnimationTouchListener;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

public class CardRechargeFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Read by the wsTopup handler's retry(), which resubmits only while this is below 0; guest
	 * exits, successes and non-session errors set it back to 0.
	 */
	private int retryCount = 0;
	private EditText phoneNumberInput;
	private EditText cardCodeInput;
	private View backButton;
	private View qrCodeButton;
	private ImageView clearPhoneButton;
	
	/**
	 * Guests get the login prompt and no request. Otherwise an empty number or an empty serial
	 * shows its own error before anything is sent, and only a complete pair reaches "wsTopup"
	 * under the keys desIsdn and serial.
	 */
	private void submitRecharge() {
		// The guest check runs before field validation, so a guest never sees the empty-field
		// errors.
		if(appSession.isGuest) {
			showLoginRequired();
			retryCount = 0;
			return;
		}
		String desIsdn = phoneNumberInput.getText().toString();
		String serial = cardCodeInput.getText().toString();
		// Only zero-length text is rejected; nothing is trimmed, so a value of spaces passes to
		// the server.
		if (desIsdn.length() == 0){
			DialogUtils.showError(getActivity(), getString(R.string.msg_validate_phone_no));
			return;
		}
		if (serial.length() == 0){
			DialogUtils.showError(getActivity(), getString(R.string.msg_validate_card_code));
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("desIsdn", desIsdn);
		params.put("serial", serial);

		// The loading dialog is opened here and closed by the handler; the session-expired branch
		// does not call hideLoading itself.
		DialogUtils.showLoading(getActivity());
		appSession.request(getActivity(), "wsTopup", params, new DoActionResponseHandler() {
			
			@Override
			protected void onSuccess(Object result) {
				retryCount = 0;
				// A non-null response shows its own user message and clears only the card field,
				// so the phone number stays for the next card; a null result shows the generic
				// failure text.
				ModelDoAction response = (ModelDoAction) result;
				if (response != null) {
					response.showUserMsg(getActivity());
					cardCodeInput.setText("");
				} else {
					DialogUtils.showError(getActivity(), getString(R.string.msg_recharge_fail));
				}
				DialogUtils.hideLoading();
			}

			@Override
			protected void onError(String tag, String userMsg, int errorCode) {
				// An expired session (S401) goes to onSessionExpired. Other errors show the server message when there is
				// one. A null message only closes the loading dialog.
				if(ApiResponseHandler.SESSION_EXPIRED.equals(tag)) {
					onSessionExpired();
				} else {
					retryCount = 0;
					if (userMsg != null) {
						DialogUtils.showError(getActivity(), userMsg);
					}
					DialogUtils.hideLoading();
				}
			}

			@Override
			public boolean retry() {
				// Counts up toward 0 on each resubmit, so a start value of -1 allows exactly one
				// extra wsTopup call before this returns false.
				if(retryCount < 0) {
					retryCount++;
					submitRecharge();
					return true;
				}
				return false;
			}
		});
	}
	/**
	 * The picker runs only through runWithPermissions with READ_CONTACTS. Its request code 1 must
	 * match the check in onActivityResult, or the picked contact is ignored.
	 */
	private void openContacts() {
		Runnable openPicker = new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, 1);
			}
		};
		runWithPermissions((new String[] { "android.permission.READ_CONTACTS" }), openPicker, null);
	}

	/**
	 * Checks a serial taken from a QR scan before putting it in the card field. Here emptiness is
	 * tested before the guest check, the reverse of submitRecharge. The request carries the
	 * session language, and retry() returns false so a failure is never resent.
	 */
	private void validateCardSerial(final String serial) {
		if (serial.length() == 0) {
			DialogUtils.showError(getActivity(), getString(R.string.msg_validate_card_code));
			return;
		}
		if(appSession.isGuest) {
			showLoginRequired();
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("language", appSession.language);
		params.put("serial", serial);
		DialogUtils.showLoading(getActivity());

		appSession.request(getActivity(), "validateSerialCard", params, new DoActionResponseHandler() {
			@Override
			public boolean retry() {
				return false;
			}

			@Override
			protected void onSuccess(Object result) {
				ModelDoAction response = (ModelDoAction) result;
				if (response != null) {
					// The card field is filled only when errorCode is 0; any other code shows the
					// server's userMsg and leaves the field as it was.
					if (response.errorCode == 0) {
						cardCodeInput.setText(serial);
					} else {
						DialogUtils.showError(getActivity(), response.userMsg);
					}
				} else {
					DialogUtils.showError(getActivity(), getString(R.string.msg_recharge_fail));
				}
				DialogUtils.hideLoading();
			}

			@Override
			protected void onError(String tag, String userMsg, int errorCode) {
				if(ApiResponseHandler.SESSION_EXPIRED.equals(tag)) {
					onSessionExpired();
				} else {
					if (userMsg != null) {
						DialogUtils.showError(getActivity(), userMsg);
					}
					DialogUtils.hideLoading();
				}
			}
		});
	}

	/**
	 * The back, recharge and contact buttons share this fragment's onClick. The QR icon gets a
	 * PressAnimationTouchListener wrapping this, and the phone field is capped at 11 characters.
	 */
	protected void initViews(View view) {
		backButton = view.findViewById(R.id.btn_back);
		qrCodeButton = view.findViewById(R.id.img_qr_code);
		backButton.setOnClickListener(this);
		qrCodeButton.setOnTouchListener(new PressAnimationTouchListener(this));
		phoneNumberInput = (EditText) view.findViewById(R.id.edt_phone_number);
		InputUtils.setMaxLength(phoneNumberInput, 11);
		cardCodeInput = (EditText) view.findViewById(R.id.edt_card_code);
		((Button) view.findViewById(R.id.btn_nap_cuoc)).setOnClickListener(this);
		((ImageView) view.findViewById(R.id.btn_open_contact)).setOnClickListener(this);
		view.findViewById(R.id.splitLine);
		
		// This button only empties the card field; it does not go through onClick.
		view.findViewById(R.id.btn_open_ma_the).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cardCodeInput.setText("");
			}
		});

		// Shows the phone clear icon while the field has text and hides it when empty.
		// clearPhoneButton is assigned in onCreateView before initViews runs, so it is set before
		// any text change reaches this watcher.
		phoneNumberInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					clearPhoneButton.setVisibility(View.VISIBLE);
				} else {
					clearPhoneButton.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches by view id; btn_back and btn_nap_cuoc_close share the goBack branch.
		switch (v.getId()) {
		case R.id.btn_nap_cuoc:
			AnalyticsTracker.trackEvent("Click", "NapTheCao");
			submitRecharge();
			break;
		case R.id.btn_open_contact:
			openContacts();
			break;
		case R.id.btn_back:
		case R.id.btn_nap_cuoc_close:
			goBack();
			 break;
		case R.id.img_qr_code:
			// The scan result is turned into a serial and passed to validateCardSerial rather than
			// written straight into the field.
			openQrScanner(new ZXingScanFragment.ZXingScanCallback() {
				@Override
				public void onScanned(String qrCode) {
					// For example, "*199*12345678ABC" loses its last three characters to
					// "*199*12345678" and then its prefix, leaving "12345678". A code shorter than
					// three characters makes substring throw; the catch only prints it, so nothing
					// is validated.
					try {
						// Drop the last three characters and the USSD prefixes to keep only the serial
						String serial = qrCode.substring(0, qrCode.length() - 3).replace("*199*", "").replace("*121*", "");
						validateCardSerial(serial);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public String getMessage() {
					 return getString(R.string.label_scan_scratch_card_code);
				}
				@Override
				public String getTitle() {
					return getString(R.string.label_scratch_card_code);
				}
			});
			break;
		// Reaches here because onCreateView sets this fragment as the clear icon's listener.
		case R.id.imgClearPhone:
			phoneNumberInput.setText("");
			break;
			
		}
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	/**
	 * Returns the cached rootView when there is one, so the views and the prefilled number are
	 * built only once.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(rootView != null){
			return rootView;
		}
		View view = inflater.inflate(R.layout.frgmt_nap_cuoc_detail_version_02, container, false);
		clearPhoneButton = (ImageView) view.findViewById(R.id.imgClearPhone);
		clearPhoneButton.setOnClickListener(this);
		initViews(view);
		// Pre-fills the phone field with the signed-in user's normalized number and puts the
		// cursor at its end. This setText also fires the watcher, which shows the clear icon.
		String phoneNumber = BitmapUtils.getCurrentUserName(getActivity());
		if (phoneNumber != null) {
			phoneNumberInput.setText(InputUtils.normalizeMobileNumber(phoneNumber));
			phoneNumberInput.setSelection(phoneNumberInput.getText().length());
		}
		// Any touch on the background hides the keyboard; returning false leaves the touch
		// unconsumed for other handlers.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftKeyboard();
				return false;
			}
		});
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		String cardCode = cardCodeInput.getText().toString();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only the contact pick from openContacts (request code 1) when it returns OK. The
		// contact's label becomes the normalized phone number.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			CodeLabel codeLabel = BitmapUtils.getContactFromUri(data.getData(), getActivity());
			if (codeLabel != null && codeLabel.label != null) {
				phoneNumberInput.setText(BitmapUtils.normalizePhone(codeLabel.label));
				
			} else {
				// When no number is found, the message is the "not found" text plus the contact's
				// code if there is one; with a null result it ends with a bare space.
				String message = "" + getString(R.string.msg_not_found_phone_number) + " "
						+ (codeLabel != null && codeLabel.code != null ? codeLabel.code : "");
				DialogUtils.showError(getActivity(), message);
			}
		}
	}
	@Override
	protected String getTitle() {
		return getString(R.string.label_napcuoc_thecao_new);
	}
	protected int getBackgroundRes() {
		return R.drawable.bg_btn_state_back;
	}
}

/*
 * Collects a receiver number, an amount and a note for a QR payment, checks them as the user
 * types, and hands them to FrgmtQRPaymentConfirm. View setup fills in the prefilled values, fires
 * a config request whose answer replaces the default minimum amount, and lists saved recipients
 * that fill the fields when picked. validateInput is the single gate: it writes the error labels
 * and enables the pay button only when both checks pass, and next() runs it again before leaving.
 * A contact picker, started with request code 1, can also supply the number.
 */
package com.mq.myvtg.fragment.tabumoney.qrcode;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.mq.myvtg.adapter.RecipientAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.ModelUmoneyMoneyTransfer;
import com.mq.myvtg.model.ModelUmoneyRecipent;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.CodeLabel;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.PressAnimationTouchListener;
import com.mq.myvtg.util.UmoneyRecipientLookup;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;
import java.util.List;

public class FrgmtQRPayment extends BaseFragment implements View.OnClickListener{

	// guards against re-entering while the amount text is being reformatted
	private boolean canFormatAmount = true;
	/**
	 * Minimum accepted amount. It and minAmountText keep these defaults until handleBoundsResponse
	 * replaces both, so the two must change together.
	 */
	private double minAmount = 3000; //default value
	private String minAmountText = "3,000"; //default value

	EditText edt_phone_no;
	EditText edt_amount;
	EditText edt_content;
	TextView label_invalid_phone_no;
	TextView label_invalid_amt;
	ImageView btn_open_contact;

	Button btn_pay;
	CheckBox cb_save_recipent;
	ImageView icClearPhone;
	ImageView icClearAmt;
	ImageView icClearCont;

	RecyclerView recycler;

	private String prefillPhone;
	private String prefillAmount;
	public FrgmtQRPayment setPrefillPhone(String phone) {
		prefillPhone = phone;
		return this;
	}
	public FrgmtQRPayment setPrefillAmount(String amt) {
		prefillAmount = amt;
		return this;
	}

	// onclick listener ============================================================================
	protected void onEditPhoneNo() {
		validateInput(); // Enable button if phone number field and amount field have valid input.
	}
	protected void onEditAmount() {

		// If setText below calls back into this method, the flag makes the nested call return
		// before formatting again.
		if (!canFormatAmount) return;
		canFormatAmount = false;
		edt_amount.setText(BitmapUtils.formatWithThousands(edt_amount.getText().toString()));
		canFormatAmount = true;
		// The cursor is moved to the end because replacing the text moves it, which would make
		// further typing land in the wrong place.
		edt_amount.setSelection(edt_amount.length());

		validateInput(); // Enable button if phone number field and amount field have valid input.
	}
	protected void next() {
		BitmapUtils.hideKeyboard(getContext()); //hide the keyboard.
		// The text is passed on exactly as shown, so the amount still carries its thousands
		// separators.
		if (!validateInput()) return;

		openFragment(
				new FrgmtQRPaymentConfirm()
						.setSaveRecipient(cb_save_recipent.isChecked())
						.setToPhone(edt_phone_no.getText().toString())
						.setAmount(edt_amount.getText().toString())
						.setContent(edt_content.getText().toString())
		);
	}

	// ==============================================================================================
	private boolean checkAmount() {
		if (edt_amount.length() <= 0) return false;

		try {
			// Example: "2,500" loses its commas, parses to 2500 and is below the default 3000, so
			// the label shows the limit and false is returned, while "12,000" passes. Text that
			// fails to parse is logged and also returns false.
			double amt = Double.parseDouble(edt_amount.getText().toString().replace(",", ""));
			if (amt < minAmount) {
				label_invalid_amt.setText(getString(R.string.large_than_value) + " " + minAmountText);
				return false;
			}
			label_invalid_amt.setText("");
			return true;
		} catch (Exception e) {
			Logger.logError("checkAmount", e);
		}
		return false;
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_open_contact:
				openContacts();
				break;
			case R.id.imgClearPhone:
				edt_phone_no.setText("");
				break;
			case R.id.imgClearAmount:
				edt_amount.setText("");
				break;
			case R.id.imgClearContent:
				edt_content.setText("");
				break;
			default:
				break;
		}
	}

	private boolean validateInput() {
		boolean enable = false;
		// checkAmount runs only after checkPhoneNo passes, so a bad number leaves the amount label
		// as it was. The button is enabled only when both checks pass.
		if (checkPhoneNo()) {
			label_invalid_phone_no.setText("");
			if (checkAmount()) {
				label_invalid_amt.setText("");
				enable = true;
			}
		}
		btn_pay.setEnabled(enable);
		return enable;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	private void openContacts() {
		runWithPermissions(new String[]{Manifest.permission.READ_CONTACTS}, new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
				// Request code 1 is the value onActivityResult matches to read the chosen contact.
				startActivityForResult(intent, 1);
			}
		}, null);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case (1):
				if (resultCode == Activity.RESULT_OK) {

					CodeLabel codeLabel = BitmapUtils.getContactFromUri(data.getData(), getActivity());
					// When no number is found, the message carries the contact's code if there is
					// one, or an empty string otherwise, and the field is left unchanged.
					if (codeLabel == null || codeLabel.label == null) {
						String code = codeLabel == null || codeLabel.code == null ? "" : codeLabel.code;
						String message = getString(R.string.msg_not_found_phone_number) + " " + code;
						DialogUtils.showMessage(getActivity(), message);
						return;
					}

					// The contact's number is normalized before it fills the field.
					String phoneNo = BitmapUtils.normalizePhone(codeLabel.label);
					edt_phone_no.setText(phoneNo);
				}
				break;
		}
	}
	private boolean checkPhoneNo() {
		if (edt_phone_no.length() <= 0) {
			label_invalid_phone_no.setText(getString(R.string.need_enter_phone));
			return false;
		}
		String toIsdn = edt_phone_no.getText().toString();
		// Only numbers starting with one of these four prefixes pass. For example, a number
		// beginning with 9 is accepted, while one beginning with 8 sets the format hint and fails.
		if (toIsdn.startsWith("856209") || toIsdn.startsWith("0209") || toIsdn.startsWith("209") || toIsdn.startsWith("9")) return true;
		label_invalid_phone_no.setText(getString(R.string.format_transfer_wallet));
		return false;
	}
	private void getBoundOfMoneyTransfer() {
		try {
			if (!isNetworkAvailable()) {
				DialogUtils.showMessage(getActivity(), getString(R.string.msg_no_internet_connection));
				return;
			}

			HashMap<String,Object> param = new HashMap<>();
			if (appSession != null) {
				appSession.isRequesting = true;

				// service information required for request
				param.put("isdn", appSession.getIsdn());
				param.put("type", "1");
				param.put("language", appSession.language);
			}

			// The callback hands the parsed model to handleBoundsResponse; until it arrives,
			// checks use the default minimum.
			requestObject("wsGetUmoneyConfig", param, ModelUmoneyMoneyTransfer.class, new ResponseCallback() {
				@Override
				public void onResponse(boolean success, Object response) {
					try {
						handleBoundsResponse(success, response);
					} catch (Exception e) {
						Logger.logError("requestObject", e);
					}
				}
			});
		} catch (Exception e) {
			Logger.logError("getBoundOfMoneyTransfer", e);
		}
	}


	@SuppressLint("WrongConstant")
	private View createViews (int layoutId, LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(layoutId, container, false);
		// Binding has to come before any use of the fields below, which stay null until then.
		ButterKnife.bind(this, rootView);
		setupHeader(rootView);

		ImageButton idBtnBack = (ImageButton)rootView.findViewById(R.id.btn_back);
		idBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goBack();
			}
		});

		//prefilled phone and amount
		edt_phone_no.setText(prefillPhone);
		edt_amount.setText(prefillAmount);

		// The config request starts after prefilling, and nothing re-runs validateInput when the
		// new minimum arrives.
		getBoundOfMoneyTransfer();

		// Each listener is given this fragment, whose onClick handles the contact and clear ids.
		btn_open_contact.setOnTouchListener(new PressAnimationTouchListener(this));
		icClearPhone.setOnTouchListener(new PressAnimationTouchListener(this));
		icClearAmt.setOnTouchListener(new PressAnimationTouchListener(this));
		icClearCont.setOnTouchListener(new PressAnimationTouchListener(this));

		//set recipient list / recently
		List<ModelUmoneyRecipent> items = UmoneyRecipientLookup.getRecipients(getContext(), appSession.getIsdn());
		recycler.setHasFixedSize(true);
		LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

		recycler.setLayoutManager(manager);

		RecipientAdapter adapter = new RecipientAdapter(getContext(), items);
		adapter.setListener(new RecipientAdapter.OnRecipientSelectListener() {
			@Override
			public void onRecipientSelected(String isdn, int amount, String content) {

				// Picking a recipient overwrites all three fields. The int amount becomes plain
				// text without separators, so 15000 becomes "15000".
				edt_phone_no.setText(isdn);
				edt_amount.setText("" + amount);
				edt_content.setText(content);

			}
		});

		recycler.setAdapter(adapter);
		//end of set recipient list / recently

		return rootView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An existing rootView is returned, so the view is not rebuilt and the config request is
        // not repeated.
        if (rootView != null) {
            return rootView;
        }

      return createViews(R.layout.frgmt_qr_payment, inflater, container);
	}


	@Override
	public void onResume() {
		super.onResume();
		setBottomBarVisible(false);
	}

	private void handleBoundsResponse(boolean success, Object response) {
		// A failed request leaves the defaults in place.
		if (!success) return;
		try {
			ModelUmoneyMoneyTransfer model = (ModelUmoneyMoneyTransfer) response;
			minAmount = model.getMin();
			// The minimum is cut to an int before formatting; for example, 5000.0 becomes "5000",
			// and its formatted text is what the error label shows.
			minAmountText = BitmapUtils.formatWithThousands("" + (int) minAmount);
		} catch (Exception e) {
			Logger.logError("doGetBoundOfMoneyTransferDone", e);
		}
	}

	@Override
	protected String getTitle() {
		return getString(R.string.qr_payment);
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}
}

/*
 * Lets the user top up a phone number from an e-wallet. Phone and amount are entered by typing, by
 * picking a contact or by a preset button. Each edit reruns validation, which updates the error
 * labels and enables or disables btn_next. Pressing done goes through demandPIN, a customer-name
 * lookup on the server, a confirm dialog and a PIN dialog, and ends in a payment request. That
 * request sends a PIN block built from the entered code and the wallet's PAN. The wallet info is
 * read once in initViews from the activity-scoped view model, and the flow stops at its first step
 * while that info is null.
 */
package com.mq.myvtg.fragment.tabumoney.recharge;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import com.mq.myvtg.UmoneyViewModel;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.MyVTGApp;
import com.mq.myvtg.model.ModelUmoneyCustName;
import com.mq.myvtg.model.ModelUmoneyEWalletInfo;
import com.mq.myvtg.util.CodeLabel;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.PinBlockGenerator;
import com.mq.myvtg.util.PressAnimationTouchListener;
import com.mq.myvtg.util.BitmapUtils;
import com.telnemex.app.myunitel.R;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;

public class FrgmtUmoneyRecharge extends BaseFragment implements View.OnClickListener {

    /**
     * These view fields are filled by ButterKnife.bind in onCreateView and are null until then, so
     * every method that touches them needs the view to exist.
     */
    EditText edt_phone_no;
    TextView label_invalid_phone_no;
    EditText edt_amount;
    TextView label_invalid_amt;
    ImageView imgClearPhone;
    ImageView btn_open_contact;
    ImageView imgClearAmount;
    Button btn_next;
    /**
     * Preset amount buttons; highlightAmountButton restyles all nine together so that at most one
     * looks chosen.
     */
    Button btn_3000,btn_4000,btn_5000,btn_10000,btn_15000,btn_20000,btn_30000,btn_40000,btn_50000;

    // Guards against re-entering onEditAmount while the amount text is being reformatted
    private boolean isFormattingAmount = true;
    /**
     * Set in initViews; demandPIN returns early while it is null, which lets submitPayment read
     * the PAN, account id and role id without a null check.
     */
    private ModelUmoneyEWalletInfo walletInfo;

    /**
     * Commas are stripped before parsing, so "10,000" becomes 10000, which clears the label and
     * returns true. "0" or a negative number sets the non-zero message and returns false. Empty
     * text returns false without touching the label, and text that is not numeric or does not fit
     * in an int is logged and returns false with the label unchanged.
     */
    private boolean isAmountValid()
    {
        if (edt_amount.length() > 0) {
            try {
                int amt = Integer.parseInt(edt_amount.getText().toString().replace(",", ""));
                if (amt <= 0) {
                    label_invalid_amt.setText(getString(R.string.amount_different_zero));
                    return false;
                }
                label_invalid_amt.setText("");
                return true;
            } catch (Exception e) {
                Logger.logError("checkAmount", e);
                return false;
            }
        }
        return false;
    }

    /**
     * Only failures write to the label: a valid number leaves the old message in place, and
     * validateInputs clears it.
     */
    private boolean checkPhoneNo() {
        boolean result = false;
        // The first prefix that matches decides the required length, so order matters. For
        // example, "8562091234567" (13 digits) matches "856209" before the later "8" branch; that
        // branch would have demanded 9 digits instead.
        if (edt_phone_no.getText().toString().startsWith("9")) {
            if (edt_phone_no.length() == 8) {
                result = true;
            } else {
                label_invalid_phone_no.setText(getString(R.string.format_8_numbers));
            }
        } else if (edt_phone_no.getText().toString().startsWith("209")) {
            if (edt_phone_no.length() == 10) {
                result = true;
            } else {
                label_invalid_phone_no.setText(getString(R.string.format_10_numbers));
            }
        } else if (edt_phone_no.getText().toString().startsWith("0209")) {
            if (edt_phone_no.length() == 11) {
                result = true;
            } else {
                label_invalid_phone_no.setText(getString(R.string.format_11_numbers));
            }
        } else if (edt_phone_no.getText().toString().startsWith("856209")) {
            if (edt_phone_no.length() == 13) {
                result = true;
            } else {
                label_invalid_phone_no.setText(getString(R.string.format_13_numbers));
            }
        } else if (edt_phone_no.getText().toString().startsWith("304")) {
            if (edt_phone_no.length() == 9) {
                result = true;
            } else {
                label_invalid_phone_no.setText(getString(R.string.format_9_numbers));
            }
        } else if (edt_phone_no.getText().toString().startsWith("309")) {
            if (edt_phone_no.length() == 9) {
                result = true;
            } else {
                label_invalid_phone_no.setText(getString(R.string.format_9_numbers));
            }
        } else if (edt_phone_no.getText().toString().startsWith("0304")) {
            if (edt_phone_no.length() == 10) {
                result = true;
            } else {
                label_invalid_phone_no.setText(getString(R.string.format_10_numbers));
            }
        } else if (edt_phone_no.getText().toString().startsWith("0309")) {
            if (edt_phone_no.length() == 10) {
                result = true;
            } else {
                label_invalid_phone_no.setText(getString(R.string.format_10_numbers));
            }
        } else if (edt_phone_no.getText().toString().startsWith("21")) {
            if (edt_phone_no.length() == 8) {
                result = true;
            } else {
                label_invalid_phone_no.setText(getString(R.string.format_8_numbers));
            }
        } else if (edt_phone_no.getText().toString().startsWith("021")) {
            if (edt_phone_no.length() == 9) {
                result = true;
            } else {
                label_invalid_phone_no.setText(getString(R.string.format_9_numbers));
            }
        } else if (edt_phone_no.getText().toString().startsWith("9")) {
            if (edt_phone_no.length() == 9) {
                result = true;
            } else {
                label_invalid_phone_no.setText(getString(R.string.format_9_numbers));
            }
        } else if (edt_phone_no.getText().toString().startsWith("8")) {
            if (edt_phone_no.length() == 9) {
                result = true;
            } else {
                label_invalid_phone_no.setText(getString(R.string.format_9_numbers));
            }
        } else if (edt_phone_no.getText().toString().startsWith("5")) {
            if (edt_phone_no.length() == 9) {
                result = true;
            } else {
                label_invalid_phone_no.setText(getString(R.string.format_9_numbers));
            }
        } else if (edt_phone_no.getText().toString().startsWith("6")) {
            if (edt_phone_no.length() == 9) {
                result = true;
            } else {
                label_invalid_phone_no.setText(getString(R.string.format_9_numbers));
            }
        } else {
            // No known prefix matched, so a general format hint is shown whatever the length.
            label_invalid_phone_no.setText(getString(R.string.format_recharge));
        }
        return result;
    }

    /**
     * The checks short-circuit: while the phone is invalid the amount is not checked at all, so
     * its label keeps whatever it last showed. btn_next is enabled only when both checks pass.
     */
    private boolean validateInputs() {
        boolean result = false;
        if (checkPhoneNo()) {
            label_invalid_phone_no.setText("");
            if (isAmountValid()) {
                label_invalid_amt.setText("");
                result = true;
            }
        }

        btn_next.setEnabled(result);
        return result;
    }

    /**
     * Request code 1 is the value onActivityResult matches. The picker opens only once
     * READ_CONTACTS is granted, and nothing is passed for the other case.
     */
    private void pickContact() {
        runWithPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, 1);
                    }
                }, null);


    }

    /**
     * Runs once per inflated layout, after binding, because it uses the bound views. It prefills
     * the phone field with the session's own number, so by default the user tops up their own
     * line.
     */
    private void initViews() {
        btn_open_contact.setOnTouchListener(new PressAnimationTouchListener(this));
        imgClearPhone.setOnTouchListener(new PressAnimationTouchListener(this));
        imgClearAmount.setOnTouchListener(new PressAnimationTouchListener(this));
        // The wallet info the activity's view model holds, as the payment screens read it.
        walletInfo = ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo();
        if (appSession != null) {
            edt_phone_no.setText(appSession.getIsdn());
        }
    }

    /**
     * On failure the callback object is the error, shown through toString; a null object throws
     * here and is only logged. On success the confirm dialog opens.
     */
    private void doGetCustNamerDone(boolean result, Object object) {
        try {
            if (!result) {
                DialogUtils.showError(getActivity(), object.toString());
            } else {
                showConfirmDialog(object);
            }
        } catch (Exception e) {
            Logger.logError("doGetCustNamerDone", e);
        }
    }

    /**
     * The dialog shows the current field text rather than anything from the lookup result; the
     * amount appears as typed, commas included, followed by " Kip". OK closes this dialog before
     * opening the PIN dialog, so only one is on screen at a time.
     */
    private void showConfirmDialog(Object object) {
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            View promptView = layoutInflater.inflate(R.layout.dlg_mobile_payment, null);
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
            builder.setView(promptView);
            final android.app.AlertDialog alert = builder.create();
            AppCompatTextView label_phone_no = promptView.findViewById(R.id.text_phone_no_receiver);
            AppCompatTextView txt_amount = promptView.findViewById(R.id.text_amount);

            final String account = edt_phone_no.getText().toString();
            final String amount = edt_amount.getText().toString();
            label_phone_no.setText(" " + account);
            txt_amount.setText(" " + amount + " Kip");
            AppCompatButton btn_ok, btn_cancel;
            btn_ok = promptView.findViewById(R.id.btn_ok);
            btn_cancel = promptView.findViewById(R.id.btn_cancel);

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                    showPINDialog();
                }
            });
            alert.show();
        } catch (Exception e) {
            Logger.logError("showConfirmDialog", e);
        }

    }

    /**
     * Each button compares its own id with the argument, so passing an id that belongs to none of
     * them, such as 0, resets all nine to the not-chosen style.
     */
    private void highlightAmountButton(int id){

        btn_3000.setBackgroundResource(id==R.id.btn_3000? R.drawable.bg_btn_state_chosen_02 : R.drawable.bg_btn_state_not_chosen_02);
        btn_3000.setTextColor(id==R.id.btn_3000?  getResources().getColor(R.color.white12) : getResources().getColor(com.brirodor.R.color.orange));

        btn_4000.setBackgroundResource(id==R.id.btn_4000?  R.drawable.bg_btn_state_chosen_02 : R.drawable.bg_btn_state_not_chosen_02);
        btn_4000.setTextColor(id==R.id.btn_4000?  getResources().getColor(R.color.white12) : getResources().getColor(com.brirodor.R.color.orange));

        btn_5000.setBackgroundResource(id==R.id.btn_5000?  R.drawable.bg_btn_state_chosen_02 : R.drawable.bg_btn_state_not_chosen_02);
        btn_5000.setTextColor(id==R.id.btn_5000?  getResources().getColor(R.color.white12) : getResources().getColor(com.brirodor.R.color.orange));

        btn_10000.setBackgroundResource(id==R.id.btn_10000?  R.drawable.bg_btn_state_chosen_02 : R.drawable.bg_btn_state_not_chosen_02);
        btn_10000.setTextColor(id==R.id.btn_10000?  getResources().getColor(R.color.white12) : getResources().getColor(com.brirodor.R.color.orange));

        btn_15000.setBackgroundResource(id==R.id.btn_15000? R.drawable.bg_btn_state_chosen_02 : R.drawable.bg_btn_state_not_chosen_02);
        btn_15000.setTextColor(id==R.id.btn_15000?  getResources().getColor(R.color.white12) : getResources().getColor(com.brirodor.R.color.orange));

        btn_20000.setBackgroundResource(id==R.id.btn_20000?  R.drawable.bg_btn_state_chosen_02 : R.drawable.bg_btn_state_not_chosen_02);
        btn_20000.setTextColor(id==R.id.btn_20000?  getResources().getColor(R.color.white12) : getResources().getColor(com.brirodor.R.color.orange));

        btn_30000.setBackgroundResource(id==R.id.btn_30000?  R.drawable.bg_btn_state_chosen_02 : R.drawable.bg_btn_state_not_chosen_02);
        btn_30000.setTextColor(id==R.id.btn_30000?  getResources().getColor(R.color.white12) : getResources().getColor(com.brirodor.R.color.orange));

        btn_40000.setBackgroundResource(id==R.id.btn_40000? R.drawable.bg_btn_state_chosen_02 : R.drawable.bg_btn_state_not_chosen_02);
        btn_40000.setTextColor(id==R.id.btn_40000?  getResources().getColor(R.color.white12) : getResources().getColor(com.brirodor.R.color.orange));

        btn_50000.setBackgroundResource(id==R.id.btn_50000? R.drawable.bg_btn_state_chosen_02 : R.drawable.bg_btn_state_not_chosen_02);
        btn_50000.setTextColor(id==R.id.btn_50000?  getResources().getColor(R.color.white12) : getResources().getColor(com.brirodor.R.color.orange));


    }

    /**
     * String.valueOf turns a null response into the text "null" rather than throwing. On success
     * the inputs are left as they are.
     */
    private void doPaymentDone(boolean success, Object response) {

        if (!success) {
            DialogUtils.showError(getActivity(), String.valueOf(response));
            return;
        }

        try {
            DialogUtils.showSuccess(getActivity(), getString(R.string.rechg_succ));

        } catch (Exception e) {
            Logger.logError("doPaymentDone", e);
        }

    }

    /**
     * Without a network connection only an error is shown and nothing is sent. Otherwise a spinner
     * stays up until the callback dismisses it, before the result is handled. If appSession is
     * null the request is still sent, but with an empty parameter map.
     */
    private void submitPayment(String otpCode) {
        try {
            if (!isNetworkAvailable()) {
                DialogUtils.showError(getActivity(), getString(R.string.msg_no_internet_connection));
            } else {

                final AlertDialog alertDialog = new SpotsDialog(getActivity(), getString(R.string.processing));
                alertDialog.show();
                HashMap<String, Object> params = new HashMap<>();
                if (appSession != null) {
                    appSession.isRequesting = true;
                    params.put("isdn", appSession.getIsdn());
                    params.put("language", appSession.language);
                    // The server receives plain digits: "10,000" is sent as "10000".
                    params.put("amount", edt_amount.getText().toString().replace(",", ""));
                    // The entered code is sent only as the block computed with the wallet's PAN.
                    // walletInfo is non-null here because demandPIN stops the flow otherwise.
                    params.put("pin", PinBlockGenerator.computePinBlock(otpCode, walletInfo.getPan()));
                    params.put("accountId", walletInfo.getAccountId());
                    params.put("roleId", walletInfo.getRoleId());
                    params.put("toIsdn", edt_phone_no.getText().toString());
                }


                requestObject("wsPayServiceByEwallet", params, Object.class, new ResponseCallback() {
                    @Override
                    public void onResponse(boolean result, Object object) {
                        try {
                            alertDialog.dismiss();
                            doPaymentDone(result, object);

                        } catch (Exception e) {
                            Logger.logError("requestObject_Umoney", e);
                        }
                    }


                });
            }
        } catch (Exception e) {
            Logger.logError("payment", e);
        }

    }

    /**
     * Both the keyboard action and OK apply the same rule: fewer than 6 characters shows an error
     * and keeps the dialog open. Otherwise the dialog closes before submitPayment runs.
     */
    private void showPINDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View promptView = layoutInflater.inflate(R.layout.dlg_enter_pin, null);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setView(promptView);
        final android.app.AlertDialog alert = builder.create();

        ImageButton btn_close = promptView.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        AppCompatButton btn_ok, btn_cancel;


        btn_ok = promptView.findViewById(R.id.btn_ok);
        btn_cancel = promptView.findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        AppCompatEditText input_otp_code;


        input_otp_code = promptView.findViewById(R.id.input_otp_code);


        input_otp_code.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (input_otp_code.length() < 6) {
                    DialogUtils.showError(getActivity(), MyVTGApp.getInstance().getString(R.string.type_6_8_digits));
                } else {
                    String otpCode = input_otp_code.getText().toString();
                    alert.dismiss();
                    submitPayment(otpCode);
                }
                // Returning false leaves the action unconsumed, so the keyboard's default handling
                // still happens after this code.
                return false;
            }
        });


        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (input_otp_code.length() < 6) {
                    DialogUtils.showError(getActivity(), MyVTGApp.getInstance().getString(R.string.type_6_8_digits));
                } else {
                    String otpCode = input_otp_code.getText().toString();
                    alert.dismiss();
                    submitPayment(otpCode);
                }
            }
        });

        alert.show();
        // Called after show so that the dialog is on screen when the code field takes focus.
        BitmapUtils.focusAndShowKeyboard(input_otp_code, alert);

    }

    /**
     * The lookup sends the phone field as the account, and its response is parsed as
     * ModelUmoneyCustName. The spinner is dismissed before doGetCustNamerDone decides between an
     * error and the confirm dialog.
     */
    protected void fetchCustName() {
        try {
            if (!isNetworkAvailable()) {
                DialogUtils.showError(getActivity(), getString(R.string.msg_no_internet_connection));
            } else {

                final AlertDialog alertDialog = new SpotsDialog(getActivity(), getString(R.string.msg_loading));
                alertDialog.show();
                HashMap<String, Object> params = new HashMap<>();
                if (appSession != null) {
                    appSession.isRequesting = true;
                    params.put("isdn", appSession.getIsdn());
                    params.put("account", edt_phone_no.getText().toString());
                    params.put("language", appSession.language);
                }

                requestObject("wsGetCustNameByIsdnOrAccount", params, ModelUmoneyCustName.class, new ResponseCallback() {
                    @Override
                    public void onResponse(boolean result, Object object) {
                        try {
                            alertDialog.dismiss();
                            doGetCustNamerDone(result, object);

                        } catch (Exception e) {
                            Logger.logError("requestObject", e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            Logger.logError("getCustName", e);
        }

    }

    /**
     * Entry point of the payment chain: name lookup, then confirm, then PIN, then payment.
     * validateInputs runs again here so that the labels and btn_next reflect the final input, and
     * nothing is sent when it fails.
     */
    protected void demandPIN() {
        if (walletInfo == null)
            return;

        BitmapUtils.hideKeyboard(getContext());

        if(!validateInputs())return;

        fetchCustName();
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.recharge_via_umoney);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 1 is the request that pickContact starts; cancelled picks and other requests are
        // ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            CodeLabel codeLabel = BitmapUtils.getContactFromUri(data.getData(), getActivity());
            if (codeLabel != null && codeLabel.label != null) {
                // The contact's number is normalized before it goes into the field, so it can
                // match one of the prefixes that checkPhoneNo accepts.
                String phoneNo = BitmapUtils.normalizePhone(codeLabel.label);
                edt_phone_no.setText(phoneNo);
            } else {
                // When the contact has no number, the message adds the contact's code if one
                // exists.
                String message = getString(R.string.msg_not_found_phone_number) + " ";
                if (codeLabel != null && codeLabel.code != null) {
                    message += codeLabel.code;

                }
                DialogUtils.showError(getActivity(), message);

            }

        }

    }

    @Override
    public void onClick(View view) {
        // Dispatches the contact and clear icons by id; any other id is ignored. A cleared amount
        // is empty, which isAmountValid treats as invalid.
        switch (view.getId()) {
            case R.id.btn_open_contact:
                pickContact();
                break;
            case R.id.imgClearAmount:
                edt_amount.setText("");
                break;
            case R.id.imgClearPhone:
                edt_phone_no.setText("");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When rootView is non-null, it is returned as is, without binding or initViews running
        // again, so the walletInfo read at first creation stays in use.
        View layout = rootView;
        if (layout != null)
            return layout;
        layout = inflater.inflate(R.layout.frgmt_umoney_recharge_version_02, container, false);
        ButterKnife.bind(this, layout);
        setupHeader(layout);
        initViews();


        return layout;
    }

    protected void onPressedDone() {
        // Pressing done starts the same path as demandPIN, so the same wallet and input checks
        // apply.
        demandPIN();
    }

    /**
     * Each preset first marks its button, then writes the amount already grouped with commas;
     * isAmountValid parses "3,000" as 3000.
     */
    protected void choose_3000() {
        highlightAmountButton(R.id.btn_3000);
        edt_amount.setText("3,000");
    }

    protected void choose_4000() {
        highlightAmountButton(R.id.btn_4000);
        edt_amount.setText("4,000");
    }

    protected void choose_5000() {
        highlightAmountButton(R.id.btn_5000);
        edt_amount.setText("5,000");
    }

    protected void choose_10000() {
        highlightAmountButton(R.id.btn_10000);
        edt_amount.setText("10,000");
    }

    protected void choose_15000() {
        highlightAmountButton(R.id.btn_15000);
        edt_amount.setText("15,000");
    }

    protected void choose_20000() {
        highlightAmountButton(R.id.btn_20000);
        edt_amount.setText("20,000");
    }

    protected void choose_30000() {
        highlightAmountButton(R.id.btn_30000);
        edt_amount.setText("30,000");
    }

    protected void choose_40000() {
        highlightAmountButton(R.id.btn_40000);
        edt_amount.setText("40,000");
    }

    protected void choose_50000() {
        highlightAmountButton(R.id.btn_50000);
        edt_amount.setText("50,000");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void onEditPhoneNo() {

        validateInputs();
    }

    protected void onEditAmount() {
        // setText below fires the amount watcher again. With the flag false, that nested call
        // returns here at once instead of recursing.
        if (!isFormattingAmount) return;
        isFormattingAmount = false;
        // The text is replaced with whatever formatWithThousands returns for the current text.
        edt_amount.setText(BitmapUtils.formatWithThousands(edt_amount.getText().toString()));
        isFormattingAmount = true;
        // setText resets the cursor, so it is moved back to the end to let typing continue after
        // the last digit.
        edt_amount.setSelection(edt_amount.length());
        validateInputs();
    }
}

/*
 * Runs a form for sending money from the user's wallet to a phone number that has no wallet. The
 * companion binding class attaches text watchers to the phone and amount fields, and those
 * watchers call onEditPhoneNo and onEditAmount. Both run validateForm, which sets the error labels
 * and enables the transfer button only when the phone and the amount both pass. In onCreate, a
 * config request may replace the default minimum amount. demandPIN validates once more and opens
 * FrgmtUmoneyTransferResult with the entered values. The contact picker and the recipient strip
 * only fill the fields, and editing those fields triggers validation again.
 */
package com.mq.myvtg.fragment.tabumoney.money_transfer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.mq.myvtg.adapter.RecipientAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.ModelUmoneyEWalletInfo;
import com.mq.myvtg.model.ModelUmoneyMoneyTransfer;
import com.mq.myvtg.model.ModelUmoneyRecipent;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.CodeLabel;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.PressAnimationTouchListener;
import com.mq.myvtg.util.UmoneyRecipientLookup;
import com.mq.myvtg.UmoneyViewModel;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;
import java.util.List;

public class FrgmtWalletToNonWallet extends BaseFragment implements View.OnClickListener {
    AppCompatButton btn_transfer;

    EditText edt_phone_no;

    EditText edt_amount;
    EditText edt_transcation_note;
    AppCompatTextView label_invalid_phone_no;
    AppCompatTextView label_invalid_amt;
    CheckBox cb_save_recipent;

    RecyclerView recycler;

    ImageView btn_open_contact;
    ImageView imgClearPhone;
    ImageView imgClearAmount;
    ImageView imgClearContent;

    /**
     * Read from the activity-scoped UmoneyViewModel in onCreate and passed on unchanged as the
     * sender in demandPIN.
     */
    private ModelUmoneyEWalletInfo walletInfo;

    // false while the amount text is being reformatted, so the text watcher does not re-enter
    private boolean isAmountFormatting = true;
    /**
     * Lowest accepted amount, which checkAmount compares against. The value 3000 stays in force
     * when the device is offline, when the config request fails, or until the response arrives.
     * minAmountText is the label copy and is updated together with it in applyTransferBounds.
     */
    private double minAmount = 3000;
    private String minAmountText = "3,000";

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    /**
     * An empty field returns false without touching the error label. Commas are removed before
     * parsing, so "12,500" becomes 12500.0, which passes against the default 3000 and clears the
     * label. Text such as "1.2.3" makes parseDouble throw; the error is logged and false is
     * returned with the label unchanged.
     */
    private boolean checkAmount() {
        if (0 >= edt_amount.length()) {
            return false;

        }
        try {
            String s = edt_amount.getText().toString();
            s = s.replace(",", "");
            double money = Double.parseDouble(s);
            if (money < minAmount) {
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

    /**
     * The phone is checked first and the method stops at the first failure, so while the phone is
     * invalid the amount label keeps whatever it last showed. The button is enabled only when both
     * checks pass, and the return value is also what gates demandPIN.
     */
    private boolean validateForm() {
        try {
            if (!checkPhoneNo()) {
                btn_transfer.setEnabled(false);
                return false;
            } else {
                label_invalid_phone_no.setText("");
            }

            if (!checkAmount()) {
                btn_transfer.setEnabled(false);
                return false;
            } else {
                label_invalid_amt.setText("");
            }

            btn_transfer.setEnabled(true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * When there is no network, this shows a dialog and returns, so the default minimum stays. The
     * response is applied later through the callback, so any check made before it arrives uses the
     * earlier minimum.
     */
    private void loadTransferBounds() {
        try {

            if (!isNetworkAvailable()) {
                DialogUtils.showMessage(getActivity(), getString(R.string.msg_no_internet_connection));
                return;
            }

            HashMap<String, Object> data = new HashMap<>();

            // With no session the request is still sent, but with an empty parameter map.
            if (appSession != null) {
                appSession.isRequesting = true;
                data.put("isdn", appSession.getIsdn());
                data.put("type", "2");//transfer to non-UMoney;
                data.put("language", appSession.language);
            }

            requestObject("wsGetUmoneyConfig", data, ModelUmoneyMoneyTransfer.class, new ResponseCallback() {
                @Override
                public void onResponse(boolean success, Object response) {
                    try {
                        applyTransferBounds(success, response);
                    } catch (Exception e) {
                        Logger.logError("requestObject", e);
                    }
                }
            });

        } catch (Exception e) {
            Logger.logError("getBoundOfMoneyTransfer", e);
        }
    }

    /**
     * A failed response is ignored and the current minimum is kept. The int cast affects only the
     * label: a minimum of 2500.5 is displayed from 2500, while checkAmount still rejects an amount
     * of 2500. If the cast or getMin throws, neither field is changed.
     */
    private void applyTransferBounds(boolean okay, Object response) {
        if (!okay) return;

        try {
            ModelUmoneyMoneyTransfer bound = (ModelUmoneyMoneyTransfer) response;
            minAmount = bound.getMin();
            minAmountText = BitmapUtils.formatWithThousands("" + (int) minAmount);

        } catch (Exception e) {
            Logger.logError("doGetBoundOfMoneyTransferDone", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the base class already holds a root view, it is returned as is, and binding and setup
        // are skipped.
        if (null != rootView) {
            return rootView;
        }

        View rootView = inflater.inflate(R.layout.frgmt_umoney_transfer_wallet_version_02, container, false);

        // Binding has to come before onCreate, because onCreate and the watchers it enables use
        // the bound views.
        ButterKnife.bind(this, rootView);

        setupHeader(rootView);

        onCreate();

        return rootView;

    }

    @Override
    protected String getTitle() {
        return getString(R.string.transfer_non_umoney);
    }



    protected void onEditPhoneNo() {
        validateForm();
    }

    /**
     * Calling setText on the amount field fires its watcher again; the flag makes that nested call
     * return at once, so formatting runs once per edit. setText also moves the cursor, so it is
     * put back at the end before validating.
     */
    protected void onEditAmount() {
        if (!isAmountFormatting) return;
        isAmountFormatting = false;

        String st = edt_amount.getText().toString();
        edt_amount.setText(BitmapUtils.formatWithThousands(st));
        isAmountFormatting = true;

        edt_amount.setSelection(edt_amount.length());

        validateForm();

    }

    protected void onPressedDone() {
        demandPIN();
    }

    /**
     * This is reachable from the button and also from the note field's keyboard action, which
     * ignores the button's enabled state, so the form is validated again here. The amount is sent
     * with commas removed, so "12,500" becomes "12500", while the phone number is sent exactly as
     * typed.
     */
    protected void demandPIN() {

        BitmapUtils.hideKeyboard(getContext());

        if (validateForm()) {

            openFragment(new FrgmtUmoneyTransferResult()
                    .setShowConfirm(true)
                    .setSaveToPayee(cb_save_recipent.isChecked())
                    .setSenderInfo(walletInfo)
                    .setReceiverPhone(edt_phone_no.getText().toString())
                    .setAmount(edt_amount.getText().toString().replace(",", ""))
                    .setNote(edt_transcation_note.getText().toString())
            );

        }
    }

    /**
     * The number is accepted by prefix and total length: "9" needs 8 characters, "209" needs 10,
     * "0209" needs 11 and "856209" needs 13. Only the first matching prefix decides. For example,
     * "20912345" starts with "209" but has 8 characters, so it gets format_10_numbers. An empty
     * field matches no prefix and gets the general format message, and the characters are not
     * checked to be digits.
     */
    private boolean checkPhoneNo() {
        String phoneNo = edt_phone_no.getText().toString();
        if (phoneNo.startsWith("9")) {
            if (phoneNo.length() != 8) {
                label_invalid_phone_no.setText(getString(R.string.format_8_numbers));
                return false;
            }
        } else if (phoneNo.startsWith("209")) {
            if (phoneNo.length() != 10) {
                label_invalid_phone_no.setText(getString(R.string.format_10_numbers));
                return false;

            }
        } else if (phoneNo.startsWith("0209")) {
            if (phoneNo.length() != 11) {
                label_invalid_phone_no.setText(getString(R.string.format_11_numbers));
                return false;

            }

        } else if (phoneNo.replace("+", "").startsWith("856209")) {
            // A leading "+" is ignored for both the prefix test and the length, so "+856209"
            // and "856209" both need seven more digits.
            if (phoneNo.replace("+", "").length() != 13) {
                label_invalid_phone_no.setText(getString(R.string.format_13_numbers));
                return false;

            }

        } else {
            label_invalid_phone_no.setText(getString(R.string.format_transfer_wallet));
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        // Clearing the phone or amount field fires that field's watcher, which re-runs validation
        // and disables the button. The note field has no watcher.
        switch (v.getId()) {
            case R.id.btn_open_contact:
                pickContact();
                break;
            case R.id.imgClearPhone:
                edt_phone_no.setText("");
                break;
            case R.id.imgClearAmount:
                edt_amount.setText("");
                break;
            case R.id.imgClearContent:
                edt_transcation_note.setText("");
                break;
        }
    }

    /**
     * The picker opens only after READ_CONTACTS is granted. Request code 1 is the value
     * onActivityResult matches.
     */
    private void pickContact() {
        runWithPermissions(new String[]{Manifest.permission.READ_CONTACTS}, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 1);
            }
        }, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // The intent's data is read only when the result is RESULT_OK. Putting the
                // normalised number into the field fires the phone watcher and revalidates.
                // Without a label, the message includes the code if there is one.
                CodeLabel codeLabel = BitmapUtils.getContactFromUri(data.getData(), getActivity());
                if (codeLabel != null && codeLabel.label != null) {
                    edt_phone_no.setText(BitmapUtils.normalizePhone(codeLabel.label));
                } else {
                    String msg = getString(R.string.msg_not_found_phone_number) + " " + (codeLabel != null && codeLabel.code != null ? codeLabel.code : "");
                    DialogUtils.showMessage(getActivity(), msg);
                }
            }
        }
    }

    private void onCreate() {
        // Each listener is built with this fragment as its click listener, so taps on these four
        // views reach onClick.
        btn_open_contact.setOnTouchListener(new PressAnimationTouchListener(this));
        imgClearPhone.setOnTouchListener(new PressAnimationTouchListener(this));
        imgClearAmount.setOnTouchListener(new PressAnimationTouchListener(this));
        imgClearContent.setOnTouchListener(new PressAnimationTouchListener(this));

        walletInfo = ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo();
        loadTransferBounds();

        // Non-wallet recipients come from getRecipients, whereas the wallet screen uses
        // getSavedRecipients.
        final List<ModelUmoneyRecipent> phoneNoData = UmoneyRecipientLookup.getRecipients(getContext(), appSession.getIsdn());

        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        RecipientAdapter adapter = new RecipientAdapter(getContext(), phoneNoData);

        // Choosing a recipient overwrites all three fields. The amount goes in as plain digits
        // such as "5000", and the amount watcher then reformats it and revalidates.
        adapter.setListener(new RecipientAdapter.OnRecipientSelectListener() {
            @Override
            public void onRecipientSelected(String phoneNo, int amount, String note) {
                edt_phone_no.setText(phoneNo);
                edt_amount.setText(amount + "");
                edt_transcation_note.setText(note);
            }
        });

        recycler.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the bottom bar whenever this screen resumes.
        setBottomBarVisible(false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}

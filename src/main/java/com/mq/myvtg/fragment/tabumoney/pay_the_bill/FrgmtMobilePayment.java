/*
 * Collects a phone number and a top-up amount, checks both on every edit, and once both pass hands
 * them with the wallet info to FrgmtUmoneyPayMobileResult. ButterKnife.bind in onCreateView sets
 * the view fields and the click and text handlers through the companion ViewBinding.
 * setupListeners then loads the wallet info from the activity-scoped UmoneyViewModel and prefills
 * the session's ISDN. Each text change runs validateInputs, which writes the error labels and
 * enables btn_next only when checkPhoneNo and checkAmount both succeed. Preset buttons fill the
 * amount field and highlight themselves, and demandPIN validates once more before opening the next
 * screen.
 */
package com.mq.myvtg.fragment.tabumoney.pay_the_bill;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import com.mq.myvtg.UmoneyViewModel;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.ModelUmoneyEWalletInfo;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.CodeLabel;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.PressAnimationTouchListener;
import com.telnemex.app.myunitel.R;

public class FrgmtMobilePayment extends BaseFragment
    implements View.OnClickListener
{
    /**
     * Enabled or disabled by validateInputs as the fields change; the binding makes a tap call
     * demandPIN.
     */
    androidx.appcompat.widget.AppCompatButton btn_next;
    /**
     * Preset amount buttons. Each calls its choose_ method, which writes the grouped amount and
     * restyles all six through highlightAmountButton.
     */
    Button btn_20000, btn_50000, btn_10000, btn_35000, btn_100000, btn_30000;
    EditText edt_phone_no, edt_amount;
    ImageView btn_open_contact;
    TextView label_invalid_phone_no;
    TextView label_invalid_amt;
    /**
     * Re-entry guard for onEditAmount. True means a user edit may be reformatted. It is false
     * while that method writes the formatted text back, so the text-watcher call triggered by its
     * own setText returns at once instead of recursing.
     */
    private boolean formattingAmount=true;
    ImageView imgClearPhone;
    ImageView imgClearAmount;

    /**
     * Taken from the shared UmoneyViewModel in setupListeners and passed on unchanged to the
     * result fragment; it stays null until then.
     */
    private ModelUmoneyEWalletInfo eWalletInfo;

    /**
     * Returns true only for a positive integer once commas are stripped. For example "35,000"
     * becomes "35000", parses to 35000, and passes. An empty field returns false without touching
     * the label, and "0" sets the not-zero message. Text that parseInt rejects, such as non-digits
     * or a value beyond int range like "3,000,000,000", is logged and returns false with the label
     * left as it was.
     */
    private boolean checkAmount() {
        if (edt_amount.length()<=0) {
            return false;
        } else {
            try {
                String amt = edt_amount.getText().toString().replace(",", "");
                if (Integer.parseInt(amt)<=0) {
                    label_invalid_amt.setText(getString(R.string.amount_different_zero));
                    return false;
                } else {
                    label_invalid_amt.setText("");
                    return true;
                }
            } catch (Exception ex) {
                Logger.logError("checkAmount",ex);
                return false;
            }
        }
    }

    /**
     * Checks the phone before the amount and stops at the first failure, so btn_next stays
     * disabled. The amount label is cleared and the button enabled only when both pass. It runs
     * from each text watcher and again from demandPIN.
     */
    private boolean validateInputs(){
        try {
            if (!checkPhoneNo()) {
                btn_next.setEnabled(false);
                return false;
            } else {
                label_invalid_phone_no.setText("");
            }
            if (!checkAmount()) {
                btn_next.setEnabled(false);
                return false;
            } else {
                label_invalid_amt.setText("");
                btn_next.setEnabled(true);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Requests READ_CONTACTS through runWithPermissions and then opens the system contact picker.
     * Request code 1 is what onActivityResult matches on.
     */
    private void pickContact() {
        String[] permission = {Manifest.permission.READ_CONTACTS};
        runWithPermissions(permission, new Runnable() {
            @Override
            public void run() {
                Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(contactPickerIntent, 1);
            }
        }, null);
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        // Only results for picker request code 1 are handled. Any result other than RESULT_OK
        // leaves the phone field unchanged.
        if (reqCode == 1) {
            if (resCode == Activity.RESULT_OK) {
                Uri contactData = data.getData();
                // The picked contact is read into a CodeLabel. A non-null label is normalized and
                // written into the phone field, which fires validation through the watcher.
                // Otherwise a not-found message is shown, with the code appended when present.
                CodeLabel codeLabel = BitmapUtils.getContactFromUri(contactData, getActivity());
                if (codeLabel!=null && codeLabel.label!=null) {
                    edt_phone_no.setText(BitmapUtils.normalizePhone(codeLabel.label));
                } else {
                    String msg = getString(R.string.msg_not_found_phone_number) + " " + ((codeLabel != null && codeLabel.code != null) ? codeLabel.code : "");
                    DialogUtils.showMessage(getActivity(), msg);
                }
            }
        }

    }

    /**
     * Must run after binding because it uses the bound views. The contact icon and both clear
     * icons get a PressAnimationTouchListener built with this fragment, and onClick below handles
     * exactly those three ids.
     */
    private void setupListeners() {
        btn_open_contact.setOnTouchListener(new PressAnimationTouchListener(this));
        imgClearPhone.setOnTouchListener(new PressAnimationTouchListener(this));
        imgClearAmount.setOnTouchListener(new PressAnimationTouchListener(this));
        UmoneyViewModel umoneyViewModel = ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class);
        eWalletInfo = umoneyViewModel.getWalletInfo();

        // The phone watcher is attached during binding, so writing the session's ISDN here
        // validates the form right away with the default number.
        if (appSession != null) {
            String defaultPhone = appSession.getIsdn();
            edt_phone_no.setText(defaultPhone);
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.top_up);
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // BaseFragment's rootView is reused when present. Inflation, binding and setup run only
        // when it is null, so listeners and watchers are not attached a second time.
        View view = rootView;
        if (view==null){
            // khởi tạo view từ file layout
            view = inflater.inflate(R.layout.frgmt_umoney_mobile_payment_version_02, container, false);
            // bind view
            ButterKnife.bind(this,view);
            setupHeader(view);
            // gọi xử lý các sự kiện cho button
            setupListeners();
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Clearing a field fires its text watcher, which revalidates and disables btn_next.
     */
    @Override
    public void onClick(View view) {
        int id= view.getId();
        if (id==R.id.btn_open_contact){
            pickContact();
        } else if (id==R.id.imgClearPhone){
            edt_phone_no.setText("");
        } else if (id==R.id.imgClearAmount)
            edt_amount.setText("");
    }

    /**
     * The button whose id matches buttonId gets the chosen background and white text; the other
     * five get the not-chosen background and orange text. An id matching none leaves all six
     * unchosen.
     */
    private void highlightAmountButton (int buttonId) {
        btn_10000.setBackgroundResource(buttonId==R.id.btn_10000?R.drawable.bg_btn_state_chosen_02:R.drawable.bg_btn_state_not_chosen_02);
        btn_10000.setTextColor(buttonId==R.id.btn_10000?getResources().getColor(R.color.white12):getResources().getColor(com.brirodor.R.color.orange));
        btn_20000.setBackgroundResource(buttonId==R.id.btn_20000?R.drawable.bg_btn_state_chosen_02:R.drawable.bg_btn_state_not_chosen_02);
        btn_20000.setTextColor(buttonId==R.id.btn_20000?getResources().getColor(R.color.white12):getResources().getColor(com.brirodor.R.color.orange));
        btn_30000.setBackgroundResource(buttonId==R.id.btn_30000?R.drawable.bg_btn_state_chosen_02:R.drawable.bg_btn_state_not_chosen_02);
        btn_30000.setTextColor(buttonId==R.id.btn_30000?getResources().getColor(R.color.white12):getResources().getColor(com.brirodor.R.color.orange));
        btn_35000.setBackgroundResource(buttonId==R.id.btn_35000?R.drawable.bg_btn_state_chosen_02:R.drawable.bg_btn_state_not_chosen_02);
        btn_35000.setTextColor(buttonId==R.id.btn_35000?getResources().getColor(R.color.white12):getResources().getColor(com.brirodor.R.color.orange));
        btn_50000.setBackgroundResource(buttonId==R.id.btn_50000?R.drawable.bg_btn_state_chosen_02:R.drawable.bg_btn_state_not_chosen_02);
        btn_50000.setTextColor(buttonId==R.id.btn_50000?getResources().getColor(R.color.white12):getResources().getColor(com.brirodor.R.color.orange));
        btn_100000.setBackgroundResource(buttonId==R.id.btn_100000?R.drawable.bg_btn_state_chosen_02:R.drawable.bg_btn_state_not_chosen_02);
        btn_100000.setTextColor(buttonId==R.id.btn_100000?getResources().getColor(R.color.white12):getResources().getColor(com.brirodor.R.color.orange));
    }

    /**
     * Writes comma-grouped text. That write fires onEditAmount, which reformats and revalidates,
     * and checkAmount and demandPIN strip the commas again. Typing by hand afterwards does not
     * change the highlight.
     */
    protected void choose_10000() {
        highlightAmountButton(R.id.btn_10000);
        edt_amount.setText("10,000");
    }

    protected void choose_20000() {
        highlightAmountButton(R.id.btn_20000);
        edt_amount.setText("20,000");
    }

    protected void choose_30000() {
        highlightAmountButton(R.id.btn_30000);
        edt_amount.setText("30,000");
    }

    protected void choose_35000() {
        highlightAmountButton(R.id.btn_35000);
        edt_amount.setText("35,000");
    }

    protected void choose_50000() {
        highlightAmountButton(R.id.btn_50000);
        edt_amount.setText("50,000");
    }


    protected void choose_100000() {
        highlightAmountButton(R.id.btn_100000);
        edt_amount.setText("100,000");
    }

    /**
     * Accepts a number only by its prefix and exact length: "9" needs 8 characters, "209" 10,
     * "0209" 11, "856209" 13, "304" (tested with '+' removed) 9, and "309" 9. Anything else gets
     * the generic format message. For example "20912345" starts with "209" but has 8 characters,
     * so it fails with the 10-number message. A passing number leaves the label alone;
     * validateInputs clears it.
     */
    private boolean checkPhoneNo() {
        String msg;

        if (edt_phone_no.length()<=0) {
            msg = getString(R.string.this_field_cannot_be_empty);
            label_invalid_phone_no.setText(msg);
            return false;
        } else {
            if (edt_phone_no.getText().toString().startsWith("9")) {
                if (edt_phone_no.length()==8) {
                    return true;
                } else {
                    msg = getString(R.string.format_8_numbers);
                    label_invalid_phone_no.setText(msg);
                    return false;
                }
            }
            else if (edt_phone_no.getText().toString().startsWith("209")){
                if (edt_phone_no.length()==10){
                    return true;
                }
                else {
                    msg = getString(R.string.format_10_numbers);
                    label_invalid_phone_no.setText(msg);
                    return false;
                }
            }
            else  if (edt_phone_no.getText().toString().startsWith("0209")){
                if (edt_phone_no.length()==11){
                    return true;
                }
                else {
                    msg = getString(R.string.format_11_numbers);
                    label_invalid_phone_no.setText(msg);
                    return false;
                }
            }
            else  if (edt_phone_no.getText().toString().startsWith("856209")){
                if (edt_phone_no.length()==13){
                    return true;
                }
                else {
                    msg = getString(R.string.format_13_numbers);
                    label_invalid_phone_no.setText(msg);
                    return false;
                }
            }
            else  if (edt_phone_no.getText().toString().replace("+","").startsWith("304")){
                if (edt_phone_no.length()==9){
                    return true;
                }
                else {
                    msg = getString(R.string.format_9_numbers);
                    label_invalid_phone_no.setText(msg);
                    return false;
                }
            }
            else  if (edt_phone_no.getText().toString().startsWith("309")){
                if (edt_phone_no.length()==9){
                    return true;
                }
                else {
                    msg = getString(R.string.format_9_numbers);
                    label_invalid_phone_no.setText(msg);
                    return false;
                }
            }
            else  {
                msg = getString(R.string.format_mobile_payment);
                label_invalid_phone_no.setText(msg);
                return false;
            }
        }
    }

    /**
     * Hides the keyboard and revalidates; invalid input returns without navigating, and the labels
     * show why. On success it builds the result fragment with the wallet info, the phone text as
     * typed, and the amount with commas removed, so "50,000" becomes "50000".
     */
    protected void demandPIN(){
        BitmapUtils.hideKeyboard(getContext());

        if (!validateInputs())
            return;

        FrgmtUmoneyPayMobileResult fragment = new FrgmtUmoneyPayMobileResult();
        fragment.setWalletInfo(eWalletInfo)
                .setToIsdn(edt_phone_no.getText().toString())
                .setAmount(edt_amount.getText().toString().replace(",", ""));
        openFragment(fragment);

    }

    /**
     * Reached from the amount field's keyboard action, so the action key behaves like tapping
     * btn_next.
     */
    protected void onPressedDone() {
        demandPIN();
    }

    /**
     * Reformats the amount on each change and moves the cursor to the end, because setText resets
     * it, then revalidates. The nested call from its own setText returns early, so formatting and
     * validation run once per user edit.
     */
    protected void onEditAmount() {
        if (!formattingAmount)
            return;

        formattingAmount = false;
        String formattedAmt = BitmapUtils.formatWithThousands(edt_amount.getText().toString());
        edt_amount.setText(formattedAmt);
        formattingAmount = true;
        edt_amount.setSelection(edt_amount.length());
        validateInputs();
    }

    /**
     * Every phone edit, including the programmatic ones from setupListeners and the contact
     * picker, re-runs full validation.
     */
    protected void onEditPhoneNo() {
        validateInputs();
    }
}

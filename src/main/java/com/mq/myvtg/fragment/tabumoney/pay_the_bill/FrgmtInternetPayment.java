/*
 * Shows a form for paying an internet bill from the e-wallet: the user picks a service type,
 * enters a payment code and an amount, and submits. Edits to either field run validateForm, which
 * checks the code against the selected type's prefix rule and then the amount, writes the error
 * labels, and enables the pay button only when both pass. Preset amount buttons write a formatted
 * amount and highlight themselves, and onClick empties the field that matches a clear icon.
 * paymentType is shared by validation, the button label and the submitted request, while
 * walletInfo comes from an activity-scoped view model and is handed on when demandPIN opens the
 * result screen.
 */
package com.mq.myvtg.fragment.tabumoney.pay_the_bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import com.mq.myvtg.UmoneyViewModel;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.dialog.ListDialog;
import com.mq.myvtg.model.Model;
import com.mq.myvtg.model.ModelUmoneyEWalletInfo;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.PressAnimationTouchListener;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.Iterator;

public class FrgmtInternetPayment extends BaseFragment implements View.OnClickListener {
    Button btn_10000;
    Button btn_100000;
    Button btn_20000;
    Button btn_30000;
    Button btn_35000;
    Button btn_payment;

    Button btn_50000;

    EditText edt_amount;

    EditText edt_payment_code;

    ImageView imgClearAmount;

    ImageView imgClearCode;

    TextView label_invalid_amt;

    TextView label_invalid_pmt_code;

    AppCompatTextView type;

    /**
     * Guard flag for onEditAmount: false while that method rewrites the field, so the text change
     * it causes does not format and validate a second time.
     */
    private boolean isFormattingAmount = true;

    /**
     * Selected service type. It starts as ADSL and changes only through the type dialog, and it
     * must be one of the three names that dialog offers, or isPaymentCodeValid rejects every code.
     */
    private String paymentType = "ADSL";

    private ModelUmoneyEWalletInfo walletInfo;

    /**
     * Reads the amount with thousands commas removed, e.g. "35,000" becomes 35000, which is above
     * zero, so the label is cleared and true returned. An empty field returns false without
     * touching the label, and "0" shows the non-zero message. Text that is not an int, such as
     * letters or a value above Integer.MAX_VALUE, throws, is logged, and returns false with the
     * label unchanged.
     */
    private boolean isAmountValid(){
        if(edt_amount.length() <= 0)
            return false;

        try {
            int amount = Integer.parseInt(edt_amount.getText().toString().replace(",", ""));

            if(amount <= 0){
                label_invalid_amt.setText(getString(R.string.amount_different_zero));;
                return false;
            }

            label_invalid_amt.setText("");

            return true;
        } catch(Exception exc) {
            Logger.logError("checkAmount", exc);;
        }
        return false;
    }

    /**
     * Checks the code before the amount and stops at the first failure, disabling btn_payment, so
     * while the code is invalid the amount label is not refreshed. The button is enabled only when
     * both checks pass, and any exception is printed and counts as invalid.
     */
    private boolean validateForm(){
        boolean isValid = true;
        try {
            isValid = isPaymentCodeValid();
            if(!isValid){
                btn_payment.setEnabled(false);
                return false;
            }
            label_invalid_pmt_code.setText("");
            isValid = isAmountValid();
            if(!isValid){
                btn_payment.setEnabled(false);
                return false;
            }
            label_invalid_amt.setText("");
            btn_payment.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return isValid;
    }

    /**
     * Empty codes and codes shorter than 9 characters are rejected first, and no upper length
     * bound is checked. The type then selects a prefix rule: FTTH needs a leading 8 or 5, ADSL a
     * leading 9, and LEASED LINE a leading 6. E.g. with ADSL, "912345678" passes and clears the
     * label, while "812345678" shows the 9xxxxxxxx message.
     */
    private boolean isPaymentCodeValid(){

        if(edt_payment_code.length() <= 0){
            label_invalid_pmt_code.setText(getString(R.string.this_field_cannot_be_empty));
            return false;
        }
        if(edt_payment_code.length() < 9){
            label_invalid_pmt_code.setText(getString(R.string.format_9_numbers));
            return false;
        }
        String selectedType = this.paymentType;
        // c starts outside 0..2 and is set only when both the hash comparison and equals match, so
        // an unrecognised type reaches the branch that returns false.
        char c = 65535;
        int hashCode = selectedType.hashCode();
        if (hashCode != 2004412) {
            if (hashCode != 2168770) {
                if (hashCode == 386950410 && selectedType.equals("LEASED LINE")) {
                    c = 2;
                }
            } else if (selectedType.equals("FTTH")) {
                c = 0;
            }
        } else if (selectedType.equals("ADSL")) {
            c = 1;
        }
        if (c == 0) {
            if (!edt_payment_code.getText().toString().startsWith("8")) {
                if (!edt_payment_code.getText().toString().startsWith("5")) {
                    label_invalid_pmt_code.setText(getString(R.string.format_8xxxxxxxx_5xxxxxxxx));
                    return false;
                }
            }
            label_invalid_pmt_code.setText("");
            return true;
        } else if (c == 1) {
            if (!edt_payment_code.getText().toString().startsWith("9")) {
                label_invalid_pmt_code.setText(getString(R.string.format_9xxxxxxxx));
                return false;
            }
            label_invalid_pmt_code.setText("");
            return true;
        } else if (c != 2) {
            return false;
        } else {
            if (!edt_payment_code.getText().toString().startsWith("6")) {
                label_invalid_pmt_code.setText(getString(R.string.format_6xxxxxxxx));
                return false;
            }
            label_invalid_pmt_code.setText("");
            return true;
        }
    }

    /**
     * Needs the bound fields, so it runs only after ButterKnife.bind. The view model is scoped to
     * the activity, so walletInfo is the instance that activity holds, not one created by this
     * fragment.
     */
    private void setupViews(){
        this.imgClearCode.setOnTouchListener(new PressAnimationTouchListener(this));
        this.imgClearAmount.setOnTouchListener(new PressAnimationTouchListener(this));
        this.btn_payment.setText(getString(R.string.pay) + " " + this.paymentType);
        UmoneyViewModel umoneyViewModel = ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class);
        walletInfo = umoneyViewModel.getWalletInfo();
    }

    /**
     * The dialog rows are built from the same list that resolves the tapped index, so index i maps
     * back to the matching Model. Choosing a type updates paymentType, the type label and the pay
     * button text. The current code is checked against the new type on the next edit or in
     * demandPIN.
     */
    private void showTypeDialog() {
        final ArrayList arrayList = new ArrayList();
        arrayList.add(new Model("ADSL", "ADSL"));
        arrayList.add(new Model("FTTH", "FTTH"));
        arrayList.add(new Model("LEASED LINE", "LEASED LINE"));
        if (arrayList.size() == 0) {
            return;

        }
        ArrayList listItems = new ArrayList();
        Iterator<Model> it = arrayList.iterator();
        while (it.hasNext()) {
            listItems.add(new ListDialog.ListItem(it.next().getName(), 0));
        }
        new ListDialog(getContext(), listItems, new ListDialog.ItemSelectListener() {
            public void onItemSelected(ListDialog listDialog, int i) {
                listDialog.dismiss();
                FrgmtInternetPayment.this.paymentType = ((Model) arrayList.get(i)).getName();
                FrgmtInternetPayment.this.type.setText(FrgmtInternetPayment.this.paymentType);
                FrgmtInternetPayment.this.btn_payment.setText(FrgmtInternetPayment.this.getString(R.string.pay) + " " + FrgmtInternetPayment.this.paymentType);
            }
        }).show();
    }

    /**
     * Compares each of the six preset buttons with resId. The match gets the chosen background and
     * white12 text, and every other button gets the not-chosen background and orange text. An id
     * that matches none of them resets all six.
     */
    private void highlightAmountButton(int resId) {
        this.btn_10000.setBackgroundResource(resId == R.id.btn_10000 ? R.drawable.bg_btn_state_chosen_02 : R.drawable.bg_btn_state_not_chosen_02);
        this.btn_10000.setTextColor(resId == R.id.btn_10000 ? getResources().getColor(R.color.white12) : getResources().getColor(com.brirodor.R.color.orange));
        this.btn_20000.setBackgroundResource(resId == R.id.btn_20000 ? R.drawable.bg_btn_state_chosen_02 : R.drawable.bg_btn_state_not_chosen_02);
        this.btn_20000.setTextColor(resId == R.id.btn_20000 ? getResources().getColor(R.color.white12) : getResources().getColor(com.brirodor.R.color.orange));
        this.btn_30000.setBackgroundResource(resId == R.id.btn_30000 ? R.drawable.bg_btn_state_chosen_02 : R.drawable.bg_btn_state_not_chosen_02);
        this.btn_30000.setTextColor(resId == R.id.btn_30000 ? getResources().getColor(R.color.white12) : getResources().getColor(com.brirodor.R.color.orange));
        this.btn_35000.setBackgroundResource( resId == R.id.btn_35000 ? R.drawable.bg_btn_state_chosen_02 : R.drawable.bg_btn_state_not_chosen_02);
        this.btn_35000.setTextColor(resId == R.id.btn_35000 ? getResources().getColor(R.color.white12) : getResources().getColor(com.brirodor.R.color.orange));
        this.btn_50000.setBackgroundResource( resId == R.id.btn_50000 ? R.drawable.bg_btn_state_chosen_02 : R.drawable.bg_btn_state_not_chosen_02);
        this.btn_50000.setTextColor(resId == R.id.btn_50000 ? getResources().getColor(R.color.white12) : getResources().getColor(com.brirodor.R.color.orange));
        this.btn_100000.setBackgroundResource( resId == R.id.btn_100000 ? R.drawable.bg_btn_state_chosen_02 : R.drawable.bg_btn_state_not_chosen_02);
        this.btn_100000.setTextColor(resId == R.id.btn_100000 ? getResources().getColor(R.color.white12) : getResources().getColor(com.brirodor.R.color.orange));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View v){
        EditText editText;
        switch (v.getId()){
            case R.id.imgClearAmount:
                editText = this.edt_amount;
                break;

            case R.id.imgClearCode:
                editText = this.edt_payment_code;
                break;

            default:
                return;
        }

        editText.setText("");

        return;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When rootView is already set it is returned as is, and inflation, binding, header setup
        // and setupViews are all skipped.
        if (this.rootView != null) {
            return this.rootView;
        }
        View view = inflater.inflate(R.layout.frgmt_umoney_internet_payment_version_02, container, false);
        // Binding has to come before setupHeader and setupViews, which read the bound fields.
        ButterKnife.bind(this, view);
        setupHeader(view);
        setupViews();
        this.type.setText(this.paymentType);
        return view;
    }

    /**
     * Sự kiện thay đổi số tiền nhập.
     */
    protected void onEditAmount(){
        // Formats in place. The flag is cleared around setText so the nested text-change call
        // returns at the check above, then the cursor is moved to the end because setText resets
        // it. Validation runs once, in the outer call, and commas are stripped again wherever the
        // amount is read back.
        if(!isFormattingAmount)
            return;

        isFormattingAmount = false;
        this.edt_amount.setText(BitmapUtils.formatWithThousands(this.edt_amount.getText().toString()));
        isFormattingAmount = true;
        this.edt_amount.setSelection(this.edt_amount.length());
        validateForm();
    }

    /**
     * Sự kiện thay đổi nội dung trên mã thuê bao/hợp đồng nhập.
     */
    protected void onEditPmtCode(){
        validateForm();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Sự kiện nhấn vào nút "Hoàn thành" trên bàn phím.
     */
    protected void onPressedDone(){
        demandPIN();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the bottom bar is hidden again each time this screen returns to
        // the foreground.
        setBottomBarVisible(false);
    }

    protected void selectType() {
        showTypeDialog();
    }

    protected void demandPIN(){
        // The keyboard is hidden before validating, so it is dismissed even when the form is
        // rejected and nothing is submitted.
        BitmapUtils.hideKeyboard(this.getContext());

        if(!validateForm())
            return;

        // Passes the payment code as the target number, the current paymentType, and the amount
        // without commas, e.g. "35,000" becomes "35000".
        openFragment(new FrgmtUmoneyPayInternetResult().
                setEWalletInfo(this.walletInfo).
                setTargetIsdn(this.edt_payment_code.getText().toString()).
                setTransactionType(this.paymentType).
                setAmount(this.edt_amount.getText().toString().replace(",", "") ));
    }

    protected void choose_10000(){
        // setText fires the amount watcher, so onEditAmount formats and validates this value and
        // can enable the pay button.
        highlightAmountButton(R.id.btn_10000);
        edt_amount.setText("10,000");
    }

    protected void choose_20000(){
        highlightAmountButton(R.id.btn_20000);
        edt_amount.setText("20,000");
    }

    protected void choose_30000(){
        highlightAmountButton(R.id.btn_30000);
        edt_amount.setText("30,000");
    }

    protected void choose_35000(){
        highlightAmountButton(R.id.btn_35000);
        edt_amount.setText("35,000");
    }

    protected void choose_50000(){
        highlightAmountButton(R.id.btn_50000);
        edt_amount.setText("50,000");
    }

    protected void choose_100000(){
        highlightAmountButton(R.id.btn_100000);
        edt_amount.setText("100,000");
    }

    @Override
    protected String getTitle() {
        return getString(R.string.internet);
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }
}

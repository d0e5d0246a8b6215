/*
 * Binds the views of the QR payment layout to fields of FrgmtQRPayment and routes their events to
 * it: taps on the pay button and the editor action on the content field both call next, while
 * every text change in the phone or amount field calls onEditPhoneNo or onEditAmount. The
 * constructor does all of the binding, in one pass over the source view, and the two text watchers
 * are kept in fields. Each view it looks up must exist in the layout with the expected type, or
 * construction fails before the remaining fields are set.
 */
package com.mq.myvtg.fragment.tabumoney.qrcode;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtQRPayment_ViewBinding implements Unbinder {
    private TextWatcher phoneNoTextWatcher;
    private TextWatcher amountTextWatcher;

    public FrgmtQRPayment_ViewBinding(final FrgmtQRPayment target, View source) {
        View view;
        // findRequiredView fails with an error that quotes this description when the id is absent,
        // so a layout change shows up as a message naming the field and the method.
        view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btn_pay' and method 'next'");
        target.btn_pay = Utils.castView(view, R.id.btn_pay, "field 'btn_pay'", Button.class);
        // The debouncing listener drops a second tap that arrives before the first has been
        // handled, so one double tap does not run next twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.next();
            }
        });
        view = Utils.findRequiredView(source, R.id.edt_phone_no, "field 'edt_phone_no' and method 'onEditPhoneNo'");
        target.edt_phone_no = Utils.castView(view, R.id.edt_phone_no, "field 'edt_phone_no'", EditText.class);
        // onTextChanged runs for every change, including text the target sets itself, so code that
        // rewrites edt_phone_no calls onEditPhoneNo again.
        phoneNoTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onEditPhoneNo();
            }
        };
        ((TextView) view).addTextChangedListener(phoneNoTextWatcher);
        view = Utils.findRequiredView(source, R.id.edt_amount, "field 'edt_amount' and method 'onEditAmount'");
        target.edt_amount = Utils.castView(view, R.id.edt_amount, "field 'edt_amount'", EditText.class);
        // This watcher also fires when onEditAmount rewrites edt_amount, so the target needs its
        // own guard to stop that call from recursing.
        amountTextWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onEditAmount();
            }
        };
        ((TextView) view).addTextChangedListener(amountTextWatcher);
        view = Utils.findRequiredView(source, R.id.edt_content, "field 'edt_content' and method 'next'");
        target.edt_content = Utils.castView(view, R.id.edt_content, "field 'edt_content'", EditText.class);
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action on the content field calls next, whatever actionId or key
                // event it carries.
                target.next();
                // Returning true marks the action as consumed, so the keyboard does not also apply
                // its default handling.
                return true;
            }
        });
        // These views are bound to fields only and get no listeners here.
        target.icClearPhone = Utils.findRequiredViewAsType(source, R.id.imgClearPhone, "field 'icClearPhone'", ImageView.class);
        target.icClearAmt = Utils.findRequiredViewAsType(source, R.id.imgClearAmount, "field 'icClearAmt'", ImageView.class);
        target.icClearCont = Utils.findRequiredViewAsType(source, R.id.imgClearContent, "field 'icClearCont'", ImageView.class);
        target.btn_open_contact = Utils.findRequiredViewAsType(source, R.id.btn_open_contact, "field 'btn_open_contact'", ImageView.class);
        target.label_invalid_phone_no = Utils.findRequiredViewAsType(source, R.id.label_invalid_phone_no, "field 'label_invalid_phone_no'", TextView.class);
        target.label_invalid_amt = Utils.findRequiredViewAsType(source, R.id.label_invalid_amt, "field 'label_invalid_amt'", TextView.class);
        target.cb_save_recipent = Utils.findRequiredViewAsType(source, R.id.cb_save_recipent, "field 'cb_save_recipent'", CheckBox.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    }

    /**
     * Nothing is detached here, so the watchers and listeners stay on the views, and the target
     * keeps its field references.
     */
    @Override
    public void unbind() {
    }
}

/*
 * Connects the confirm screen's fields to the views in its layout and wires their input events.
 * The confirm button and the PIN field's keyboard action both call getOtpQrTrans. Each change to
 * the PIN text calls onEditPin, so the confirm button tracks PIN validity.
 */
package com.mq.myvtg.fragment.tabumoney.qrcode;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtQRPaymentConfirm_ViewBinding implements Unbinder {
    private TextWatcher pinWatcher;

    public FrgmtQRPaymentConfirm_ViewBinding(final FrgmtQRPaymentConfirm target, View source) {
        View view;
        // findRequiredView throws if the id is missing from the layout; the description string
        // names the field and methods in that error.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'getOtpQrTrans'");
        target.btn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
        // Debounced, so repeated taps in rapid succession are ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.getOtpQrTrans();
            }
        });
        target.txt_phone_no = Utils.findRequiredViewAsType(source, R.id.txt_phone_no, "field 'txt_phone_no'", TextView.class);
        target.txt_receiver = Utils.findRequiredViewAsType(source, R.id.txt_receiver, "field 'txt_receiver'", TextView.class);
        target.txt_amt = Utils.findRequiredViewAsType(source, R.id.txt_amt, "field 'txt_amt'", TextView.class);
        target.txt_content = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txt_content'", TextView.class);
        target.txt_fee = Utils.findRequiredViewAsType(source, R.id.txt_fee, "field 'txt_fee'", TextView.class);
        view = Utils.findRequiredView(source, R.id.edt_pin, "field 'edt_pin', method 'getOtpQrTrans', and method 'onEditPin'");
        target.edt_pin = Utils.castView(view, R.id.edt_pin, "field 'edt_pin'", EditText.class);
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Any editor action on the PIN field, whatever its id, requests an OTP. Returning true
            // marks the action as handled.
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                target.getOtpQrTrans();
                return true;
            }
        });
        // Kept in a field so the same watcher instance stays referenced by this binding.
        this.pinWatcher = new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            // Only onTextChanged reacts; the other two callbacks are empty, so validation runs
            // once per edit.
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                target.onEditPin();
            }
        };
        ((TextView) view).addTextChangedListener(this.pinWatcher);
        target.label_invalid_pin = Utils.findRequiredViewAsType(source, R.id.label_invalid_pin, "field 'label_invalid_pin'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}

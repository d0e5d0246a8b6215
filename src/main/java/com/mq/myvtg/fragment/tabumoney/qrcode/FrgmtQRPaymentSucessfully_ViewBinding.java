/*
 * Assigns the receipt's seven text views by id and makes the back-home button call backHome. Each
 * lookup throws if its id is missing from the layout.
 */
package com.mq.myvtg.fragment.tabumoney.qrcode;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtQRPaymentSucessfully_ViewBinding implements Unbinder {
    public FrgmtQRPaymentSucessfully_ViewBinding(final FrgmtQRPaymentSucessfully target, View source) {
        // Each field must be filled here before createViews writes to it. That holds because
        // createViews calls ButterKnife.bind first.
        target.transaction_id = Utils.findRequiredViewAsType(source, R.id.transaction_id, "field 'transaction_id'", TextView.class);
        target.txt_phone_no = Utils.findRequiredViewAsType(source, R.id.txt_phone_no, "field 'txt_phone_no'", TextView.class);
        target.txt_receiver = Utils.findRequiredViewAsType(source, R.id.txt_receiver, "field 'txt_receiver'", TextView.class);
        target.txt_amt = Utils.findRequiredViewAsType(source, R.id.txt_amt, "field 'txt_amt'", TextView.class);
        target.txt_content = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txt_content'", TextView.class);
        target.txt_fee = Utils.findRequiredViewAsType(source, R.id.txt_fee, "field 'txt_fee'", TextView.class);
        target.transaction_date_time = Utils.findRequiredViewAsType(source, R.id.transaction_date_time, "field 'transaction_date_time'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.btn_back_home, "method 'backHome'");
        // Debounced, so repeated taps in rapid succession do not open several wallet tab
        // fragments.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.backHome();
            }
        });
    }

    @Override
    public void unbind() {
    }
}

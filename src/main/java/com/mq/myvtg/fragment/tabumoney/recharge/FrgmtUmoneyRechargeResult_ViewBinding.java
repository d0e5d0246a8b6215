/*
 * Connects FrgmtUmoneyRechargeResult to its inflated layout. Each required TextView is looked up
 * by id and stored in the matching package-private field, and btn_finish gets a click handler that
 * calls onClickBtnFinish. ButterKnife's required lookups fail when an id is absent, and the quoted
 * text names the field or method in that error.
 */
package com.mq.myvtg.fragment.tabumoney.recharge;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtUmoneyRechargeResult_ViewBinding implements Unbinder {

    public FrgmtUmoneyRechargeResult_ViewBinding(final FrgmtUmoneyRechargeResult target, View source) {
        target.text_time = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'text_time'", TextView.class);

        target.text_sender_name = Utils.findRequiredViewAsType(source, R.id.text_sender_name, "field 'text_sender_name'", TextView.class);

        target.text_phone_no_sender = Utils.findRequiredViewAsType(source, R.id.text_phone_no_sender, "field 'text_phone_no_sender'", TextView.class);

        target.text_receiver_name = Utils.findRequiredViewAsType(source, R.id.text_receiver_name, "field 'text_receiver_name'", TextView.class);

        target.text_phone_no_receiver = Utils.findRequiredViewAsType(source, R.id.text_phone_no_receiver, "field 'text_phone_no_receiver'", TextView.class);

        target.text_amount = Utils.findRequiredViewAsType(source, R.id.text_amount, "field 'text_amount'", TextView.class);


        // btn_finish is not kept in a field. Only its debounced click is wired, and that click
        // drops repeated taps that arrive before the first is handled.
        Utils.findRequiredView(source, R.id.btn_finish, "method 'onClickBtnFinish'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickBtnFinish();
            }
        });
    }

    @Override
    public void unbind() {
    }
}

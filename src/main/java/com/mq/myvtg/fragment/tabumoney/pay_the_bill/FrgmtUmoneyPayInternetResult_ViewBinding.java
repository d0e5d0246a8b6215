/*
 * Wires a FrgmtUmoneyPayInternetResult to its inflated layout. Four TextView fields and two Button
 * fields are looked up in source and assigned to the target, and three buttons get click listeners
 * that call back into the fragment. Each lookup is a required one, so a missing id or a view of
 * the wrong type fails here at bind time rather than later.
 */
package com.mq.myvtg.fragment.tabumoney.pay_the_bill;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtUmoneyPayInternetResult_ViewBinding implements Unbinder {
  public FrgmtUmoneyPayInternetResult_ViewBinding(final FrgmtUmoneyPayInternetResult target,
      View source) {
    target.text_transaction_type = Utils.findRequiredViewAsType(source, R.id.text_transaction_type, "field 'text_transaction_type'", TextView.class);
    target.text_receiver_name = Utils.findRequiredViewAsType(source, R.id.text_receiver_name, "field 'text_receiver_name'", TextView.class);
    target.text_payment_code = Utils.findRequiredViewAsType(source, R.id.text_payment_code, "field 'text_payment_code'", TextView.class);
    target.text_amount = Utils.findRequiredViewAsType(source, R.id.text_amount, "field 'text_amount'", TextView.class);
    // One lookup serves both purposes: the same view object is cast into btn_cancel and is also
    // given the listener.
    View view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'onClickBtnCancel'");
    target.btn_cancel = Utils.castView(view, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'showPINDialog'");
    target.btn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPINDialog();
      }
    });
    // btn_finish only gets a handler; no field on the target is set for it.
    view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClickBtnFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnFinish();
      }
    });
  }

    @Override
    public void unbind() {
    }
}

/*
 * Connects FrgmtUmoneyPayMobileResult to its inflated view. text_phone_no_receiver and text_amount
 * are assigned on the target, and each button's click is routed to a fragment method: finish and
 * cancel go to their handlers, and confirm goes to showPINDialog, which starts the PIN and payment
 * flow.
 */
package com.mq.myvtg.fragment.tabumoney.pay_the_bill;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

/**
 * Binds FrgmtUmoneyPayMobileResult. The two labels are required views of type AppCompatTextView, and finish,
 * cancel and confirm only get click handlers, so the layout must contain all five ids.
 */
public class FrgmtUmoneyPayMobileResult_ViewBinding implements Unbinder {
  public FrgmtUmoneyPayMobileResult_ViewBinding(final FrgmtUmoneyPayMobileResult target,
      View source) {
    target.text_phone_no_receiver = Utils.findRequiredViewAsType(source, R.id.text_phone_no_receiver, "field 'text_phone_no_receiver'", AppCompatTextView.class);
    target.text_amount = Utils.findRequiredViewAsType(source, R.id.text_amount, "field 'text_amount'", AppCompatTextView.class);
    // One local view variable is reused for all three button lookups, since none of the buttons is
    // kept as a field.
    View view;
    view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClickBtnFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnFinish();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickBtnCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnCancel();
      }
    });
    // Confirm opens the PIN dialog rather than paying at once; payment happens only after a PIN of
    // the required length is entered there.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'showPINDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPINDialog();
      }
    });
  }

    @Override
    public void unbind() {
    }
}

/*
 * Connects the result screen's layout to its fields and buttons. Each text view and the date and
 * receiver rows are looked up by id and assigned straight into the fragment, and the three buttons
 * are both stored and wired. Cancel calls onClickBtnCancel, confirm calls showPINDialog and finish
 * calls onClickBtnFinish, each through a debouncing listener that drops rapid repeat taps. Every
 * lookup is required, so a layout lacking one of these ids makes binding throw with the quoted
 * description, and castView also checks that each button is a Button.
 */
package com.mq.myvtg.fragment.tabumoney.money_transfer;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtUmoneyTransferResult_ViewBinding implements Unbinder {
  public FrgmtUmoneyTransferResult_ViewBinding(final FrgmtUmoneyTransferResult target,
      View source) {
    View view;
    target.date = Utils.findRequiredView(source, R.id.date, "field 'date'");
    target.text_time = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'text_time'", TextView.class);
    target.text_receiver_name = Utils.findRequiredViewAsType(source, R.id.text_receiver_name, "field 'text_receiver_name'", TextView.class);
    target.text_phone_no_receiver = Utils.findRequiredViewAsType(source, R.id.text_phone_no_receiver, "field 'text_phone_no_receiver'", TextView.class);
    target.text_amount = Utils.findRequiredViewAsType(source, R.id.text_amount, "field 'text_amount'", TextView.class);
    target.text_transaction_note = Utils.findRequiredViewAsType(source, R.id.text_transaction_note, "field 'text_transaction_note'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'onClickBtnCancel'");
    target.btn_cancel = Utils.castView(view, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnCancel();
      }
    });
    // Confirm is the only route into the PIN dialog, and so into a transfer request.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'showPINDialog'");
    target.btn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPINDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btn_finish' and method 'onClickBtnFinish'");
    target.btn_finish = Utils.castView(view, R.id.btn_finish, "field 'btn_finish'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnFinish();
      }
    });
    target.receiver_layout = Utils.findRequiredView(source, R.id.receiver_layout, "field 'receiver_layout'");
  }

  /**
   * Clears nothing: the fragment keeps its view references and the listeners stay attached.
   */
  @Override
  public void unbind() {
  }
}

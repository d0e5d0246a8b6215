/*
 * Binds the view fields of FrgmtUmoneyTransferResult to their ids in the result layout, and ties
 * the three buttons to its methods: cancel to onClickBtnCancel, confirm to showPINDialog and
 * finish to onClickBtnFinish. Every lookup is required, so a layout missing any of these ids fails
 * when ButterKnife.bind runs in onCreateView. These fields must therefore be set before the
 * fragment fills or hides them.
 */
package com.mq.myvtg.fragment.tabhome.umoney.money_transfer;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtUmoneyTransferResult_ViewBinding implements Unbinder {
  public FrgmtUmoneyTransferResult_ViewBinding(final FrgmtUmoneyTransferResult target, View source) {
    // The date row is bound as a plain View because the fragment only changes its visibility.
    target.date = Utils.findRequiredView(source, R.id.date, "field 'date'");
    target.text_time = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'text_time'", TextView.class);
    target.text_receiver_name = Utils.findRequiredViewAsType(source, R.id.text_receiver_name, "field 'text_receiver_name'", TextView.class);
    target.text_phone_no_receiver = Utils.findRequiredViewAsType(source, R.id.text_phone_no_receiver, "field 'text_phone_no_receiver'", TextView.class);
    target.text_amount = Utils.findRequiredViewAsType(source, R.id.text_amount, "field 'text_amount'", TextView.class);
    target.text_transaction_note = Utils.findRequiredViewAsType(source, R.id.text_transaction_note, "field 'text_transaction_note'", TextView.class);
    View view;
    // The same view is kept as a field and given a listener, because the fragment must change each
    // button's visibility and also react to taps.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'onClickBtnCancel'");
    target.btn_cancel = Utils.castView(view, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnCancel();
      }
    });
    // The debouncing listener stops a quick double tap on Confirm from opening two PIN dialogs.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'showPINDialog'");
    target.btn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showPINDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btn_finish' and method 'onClickBtnFinish'");
    target.btn_finish = Utils.castView(view, R.id.btn_finish, "field 'btn_finish'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnFinish();
      }
    });
    // The fragment hides this block for non-wallet transfers, where no receiver lookup runs.
    target.receiver_layout = Utils.findRequiredView(source, R.id.receiver_layout, "field 'receiver_layout'");
  }

  @Override
  public void unbind() {
  }
}

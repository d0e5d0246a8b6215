/*
 * Binds the receipt screen's nine text fields to the fragment and routes the back-home button to
 * backHome(). ButterKnife.bind in createViews runs this constructor, which is why the fields are
 * ready for the setText calls that follow it.
 */
package com.mq.myvtg.fragment.tabumoney.cash_out;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtCashOutSucessfully_ViewBinding implements Unbinder {
  public FrgmtCashOutSucessfully_ViewBinding(final FrgmtCashOutSucessfully target, View source) {
    target.transaction_id = Utils.findRequiredViewAsType(source, R.id.transaction_id, "field 'transaction_id'", TextView.class);
    target.txt_pos_id = Utils.findRequiredViewAsType(source, R.id.txt_pos_id, "field 'txt_pos_id'", TextView.class);
    target.txt_phone_no = Utils.findRequiredViewAsType(source, R.id.txt_phone_no, "field 'txt_phone_no'", TextView.class);
    target.txt_receiver = Utils.findRequiredViewAsType(source, R.id.txt_receiver, "field 'txt_receiver'", TextView.class);
    target.txt_amt = Utils.findRequiredViewAsType(source, R.id.txt_amt, "field 'txt_amt'", TextView.class);
    target.txt_content = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txt_content'", TextView.class);
    target.txt_fee = Utils.findRequiredViewAsType(source, R.id.txt_fee, "field 'txt_fee'", TextView.class);
    target.txt_bonus = Utils.findRequiredViewAsType(source, R.id.txt_bonus, "field 'txt_bonus'", TextView.class);
    target.transaction_date_time = Utils.findRequiredViewAsType(source, R.id.transaction_date_time, "field 'transaction_date_time'", TextView.class);
    // The button is not kept in a field; only its debounced click is routed to the protected
    // backHome, which this class can reach because both classes share a package.
    Utils.findRequiredView(source, R.id.btn_back_home, "method 'backHome'").setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.backHome();
          }
        });
  }

    @Override
    public void unbind() {
    }
}

/*
 * Looks up the cash-out payment screen's views in the inflated layout, stores them in the
 * fragment's fields and forwards user events to the fragment. The pay button and the keyboard
 * action in the content field both call next(). Each text change in the POS and amount fields
 * calls onEditPos() or onEditAmount(). The constructor does all the work, so the fragment's fields
 * can be used only after it has run, and findRequiredView throws if an id is missing from the
 * layout.
 */
package com.mq.myvtg.fragment.tabumoney.cash_out;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtCashOutPayment_ViewBinding implements Unbinder {
  /**
   * Hold the watcher instances attached below to edt_amount and edt_pos.
   */
  private TextWatcher amountWatcher;
  private TextWatcher posWatcher;

  public FrgmtCashOutPayment_ViewBinding(final FrgmtCashOutPayment target, View source) {
    View button = Utils.findRequiredView(source, R.id.btn_pay, "field 'btn_pay' and method 'next'");
    target.btn_pay = Utils.castView(button, R.id.btn_pay, "field 'btn_pay'", Button.class);
    // DebouncingOnClickListener ignores further clicks until its re-enable runs on the main
    // thread, so a fast double tap on pay normally calls next() only once.
    button.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.next();
          }
        });
    View view = Utils.findRequiredView(source, R.id.edt_pos, "field 'edt_pos' and method 'onEditPos'");
    target.edt_pos = Utils.castView(view, R.id.edt_pos, "field 'edt_pos'", EditText.class);
    this.posWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {}
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          // Runs on every keystroke, paste or setText from code. The fragment gets no text
          // argument, so onEditPos must read edt_pos itself, and a setText inside it would
          // re-enter this callback.
          target.onEditPos();
        }
      };
    ((TextView)view).addTextChangedListener(this.posWatcher);
    view = Utils.findRequiredView(source, R.id.edt_amount, "field 'edt_amount' and method 'onEditAmount'");
    target.edt_amount = Utils.castView(view, R.id.edt_amount, "field 'edt_amount'", EditText.class);
    this.amountWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {}
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          // Same as the POS watcher: every change to edt_amount, including one made from code,
          // calls onEditAmount.
          target.onEditAmount();
        }
      };
    ((TextView)view).addTextChangedListener(this.amountWatcher);
    view = Utils.findRequiredView(source, R.id.edt_content, "field 'edt_content' and method 'next'");
    target.edt_content = Utils.castView(view, R.id.edt_content, "field 'edt_content'", EditText.class);
    ((TextView)view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
          @Override
          public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            target.next();
            // Returning true consumes the event, so the keyboard does no default handling such as
            // moving focus.
            return true;
          }
        });
    // These image and label views are only looked up and cast; no listener is set on them here.
    target.imgClearPos = Utils.findRequiredViewAsType(source, R.id.imgClearPos, "field 'imgClearPos'", ImageView.class);
    target.icClearAmt = Utils.findRequiredViewAsType(source, R.id.imgClearAmount, "field 'icClearAmt'", ImageView.class);
    target.icClearCont = Utils.findRequiredViewAsType(source, R.id.imgClearContent, "field 'icClearCont'", ImageView.class);
    target.icInfo = Utils.findRequiredViewAsType(source, R.id.icInfo, "field 'icInfo'", ImageView.class);
    target.label_invalid_pos_id = Utils.findRequiredViewAsType(source, R.id.label_invalid_pos_id, "field 'label_invalid_pos_id'", TextView.class);
    target.label_invalid_amt = Utils.findRequiredViewAsType(source, R.id.label_invalid_amt, "field 'label_invalid_amt'", TextView.class);
  }

    @Override
    public void unbind() {
    }
}

/*
 * Connects the recharge screen's views to a FrgmtUmoneyRecharge. The constructor stores each
 * looked-up view in a field of the target. It also attaches listeners that forward button clicks,
 * text edits and the keyboard action on the amount field to the target's methods. unbind later
 * detaches the two text watchers, using the instances kept in fields, and clears target so any
 * later call returns at once. The constructor must have run before unbind, and the target's
 * edt_phone_no and edt_amount fields must still hold the bound views when unbind runs.
 */
package com.mq.myvtg.fragment.tabhome.umoney.recharge;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

import com.telnemex.app.myunitel.R;

public class FrgmtUmoneyRecharge_ViewBinding implements Unbinder {
  /**
   * Kept, like amountTextWatcher, because removeTextChangedListener in unbind needs the exact
   * instance that was added; a freshly built watcher would not match it.
   */
  private TextWatcher phoneTextWatcher;
  private TextWatcher amountTextWatcher;
  /**
   * Non-null from construction until the first unbind; null marks the binding as already released.
   */
  private FrgmtUmoneyRecharge target;

  public FrgmtUmoneyRecharge_ViewBinding(final FrgmtUmoneyRecharge target, View source) {
    this.target = target;
    View view;
    // Every amount button repeats three steps. It looks up the view by id with a description
    // naming the field and the method, then stores the result typed as Button in the target. Last,
    // it attaches a listener whose a override calls the matching choose method. Reusing view keeps
    // the listener on the same view that was stored.
    view = c_2.a(source, R.id.btn_3000, "field 'btn_3000' and method 'choose_3000'");
    target.btn_3000 = c_2.a(view, R.id.btn_3000, "field 'btn_3000'", Button.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.choose_3000();
      }
    });
    view = c_2.a(source, R.id.btn_4000, "field 'btn_4000' and method 'choose_4000'");
    target.btn_4000 = c_2.a(view, R.id.btn_4000, "field 'btn_4000'", Button.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.choose_4000();
      }
    });
    view = c_2.a(source, R.id.btn_5000, "field 'btn_5000' and method 'choose_5000'");
    target.btn_5000 = c_2.a(view, R.id.btn_5000, "field 'btn_5000'", Button.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.choose_5000();
      }
    });
    view = c_2.a(source, R.id.btn_10000, "field 'btn_10000' and method 'choose_10000'");
    target.btn_10000 = c_2.a(view, R.id.btn_10000, "field 'btn_10000'", Button.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.choose_10000();
      }
    });
    view = c_2.a(source, R.id.btn_15000, "field 'btn_15000' and method 'choose_15000'");
    target.btn_15000 = c_2.a(view, R.id.btn_15000, "field 'btn_15000'", Button.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.choose_15000();
      }
    });
    view = c_2.a(source, R.id.btn_20000, "field 'btn_20000' and method 'choose_20000'");
    target.btn_20000 = c_2.a(view, R.id.btn_20000, "field 'btn_20000'", Button.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.choose_20000();
      }
    });
    view = c_2.a(source, R.id.btn_30000, "field 'btn_30000' and method 'choose_30000'");
    target.btn_30000 = c_2.a(view, R.id.btn_30000, "field 'btn_30000'", Button.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.choose_30000();
      }
    });
    view = c_2.a(source, R.id.btn_40000, "field 'btn_40000' and method 'choose_40000'");
    target.btn_40000 = c_2.a(view, R.id.btn_40000, "field 'btn_40000'", Button.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.choose_40000();
      }
    });
    view = c_2.a(source, R.id.btn_50000, "field 'btn_50000' and method 'choose_50000'");
    target.btn_50000 = c_2.a(view, R.id.btn_50000, "field 'btn_50000'", Button.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.choose_50000();
      }
    });
    view = c_2.a(source, R.id.edt_phone_no, "field 'edt_phone_no' and method 'onEditPhoneNo'");
    target.edt_phone_no = c_2.a(view, R.id.edt_phone_no, "field 'edt_phone_no'", EditText.class);
    // Only onTextChanged forwards, once per change to the text, deletions included; the call
    // passes no text, so onEditPhoneNo has to read edt_phone_no itself.
    phoneTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onEditPhoneNo();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneTextWatcher);
    // This field gets two hooks, an editor action listener and a text watcher, both on the same
    // view that is stored in edt_amount.
    view = c_2.a(source, R.id.edt_amount, "field 'edt_amount', method 'onPressedDone', and method 'onEditAmount'");
    target.edt_amount = c_2.a(view, R.id.edt_amount, "field 'edt_amount'", EditText.class);
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        target.onPressedDone();
        // Returning true marks every editor action as handled, not only Done, so TextView skips
        // its default handling for that action, such as moving focus.
        return true;
      }
    });
    amountTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Same pattern as the phone watcher: each text change calls onEditAmount with no
        // arguments.
        target.onEditAmount();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(amountTextWatcher);
    // These five views only receive fields and no listeners, and are fetched with c_2.b instead of
    // c_2.a.
    target.btn_open_contact = c_2.b(source, R.id.btn_open_contact, "field 'btn_open_contact'", ImageView.class);
    target.imgClearPhone = c_2.b(source, R.id.imgClearPhone, "field 'imgClearPhone'", ImageView.class);
    target.imgClearAmount = c_2.b(source, R.id.imgClearAmount, "field 'imgClearAmount'", ImageView.class);
    target.label_invalid_phone_no = c_2.b(source, R.id.label_invalid_phone_no, "field 'label_invalid_phone_no'", TextView.class);
    target.label_invalid_amt = c_2.b(source, R.id.label_invalid_amt, "field 'label_invalid_amt'", TextView.class);
    view = c_2.a(source, R.id.btn_next, "field 'btn_next' and method 'demandPIN'");
    target.btn_next = c_2.a(view, R.id.btn_next, "field 'btn_next'", Button.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        // btn_next is the only control wired to demandPIN.
        target.demandPIN();
      }
    });
  }

  @Override
  public void unbind() {
    FrgmtUmoneyRecharge target = this.target;
    // Copying target to a local and returning on null makes a second unbind a no-op.
    if (target == null) return;
    this.target = null;
    target.edt_phone_no.removeTextChangedListener(phoneTextWatcher);
    target.edt_amount.removeTextChangedListener(amountTextWatcher);
    // The watchers are nulled only after removal, since removal needs the same instances.
    phoneTextWatcher = null;
    amountTextWatcher = null;
  }
}

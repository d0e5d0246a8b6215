/*
 * Binds FrgmtInternetPayment's views to its fields and routes their events to the fragment's
 * methods. Taps on the six preset amount buttons, the pay button and the type label go through
 * debouncing click listeners to choose_*, demandPIN and selectType. Each text change in the
 * payment code and amount fields reaches onEditPmtCode or onEditAmount, including changes made by
 * setText in code, which is how presets and clears trigger validation. A layout missing any listed
 * id makes the constructor throw, naming the field it expected.
 */
package com.mq.myvtg.fragment.tabumoney.pay_the_bill;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtInternetPayment_ViewBinding implements Unbinder {
  /**
   * One watcher per edited field, each attached in the constructor and kept here.
   */
  private TextWatcher paymentCodeTextWatcher;
  private TextWatcher amountTextWatcher;

  public FrgmtInternetPayment_ViewBinding(final FrgmtInternetPayment target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.btn_10000, "field 'btn_10000' and method 'choose_10000'");
    target.btn_10000 = Utils.castView(view, R.id.btn_10000, "field 'btn_10000'", Button.class);
    // Debouncing turns a rapid double tap into a single choose_10000 call, and the same listener
    // type is used for every clickable view below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.choose_10000();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_20000, "field 'btn_20000' and method 'choose_20000'");
    target.btn_20000 = Utils.castView(view, R.id.btn_20000, "field 'btn_20000'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.choose_20000();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_30000, "field 'btn_30000' and method 'choose_30000'");
    target.btn_30000 = Utils.castView(view, R.id.btn_30000, "field 'btn_30000'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.choose_30000();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_35000, "field 'btn_35000' and method 'choose_35000'");
    target.btn_35000 = Utils.castView(view, R.id.btn_35000, "field 'btn_35000'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.choose_35000();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_50000, "field 'btn_50000' and method 'choose_50000'");
    target.btn_50000 = Utils.castView(view, R.id.btn_50000, "field 'btn_50000'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.choose_50000();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_100000, "field 'btn_100000' and method 'choose_100000'");
    target.btn_100000 = Utils.castView(view, R.id.btn_100000, "field 'btn_100000'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.choose_100000();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_payment_code, "field 'edt_payment_code' and method 'onEditPmtCode'");
    target.edt_payment_code = Utils.castView(view, R.id.edt_payment_code, "field 'edt_payment_code'", EditText.class);
    // Only onTextChanged does any work. It runs on every change to the payment code, so validation
    // follows each typed or deleted character.
    paymentCodeTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onEditPmtCode();
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(paymentCodeTextWatcher);
    view = Utils.findRequiredView(source, R.id.edt_amount, "field 'edt_amount', method 'onPressedDone', and method 'onEditAmount'");
    target.edt_amount = Utils.castView(view, R.id.edt_amount, "field 'edt_amount'", EditText.class);
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        target.onPressedDone();
        return true;
      }
    });
    // The amount field holds both this watcher and the editor listener above. onEditAmount's own
    // setText also passes through this watcher, which the fragment's guard flag absorbs.
    amountTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onEditAmount();
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(amountTextWatcher);
    // The clear icons get no listener here; the fragment's setupViews attaches touch handling to
    // them.
    target.imgClearCode = Utils.findRequiredViewAsType(source, R.id.imgClearCode, "field 'imgClearCode'", ImageView.class);
    target.imgClearAmount = Utils.findRequiredViewAsType(source, R.id.imgClearAmount, "field 'imgClearAmount'", ImageView.class);
    // demandPIN runs validateForm itself, so the click path does not depend on the button's
    // enabled state alone.
    view = Utils.findRequiredView(source, R.id.btn_payment, "field 'btn_payment' and method 'demandPIN'");
    target.btn_payment = Utils.castView(view, R.id.btn_payment, "field 'btn_payment'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.demandPIN();
      }
    });
    target.label_invalid_pmt_code = Utils.findRequiredViewAsType(source, R.id.label_invalid_pmt_code, "field 'label_invalid_pmt_code'", TextView.class);
    target.label_invalid_amt = Utils.findRequiredViewAsType(source, R.id.label_invalid_amt, "field 'label_invalid_amt'", TextView.class);
    // The type label doubles as the selector: tapping it opens the type dialog through selectType.
    view = Utils.findRequiredView(source, R.id.type, "field 'type' and method 'selectType'");
    target.type = Utils.castView(view, R.id.type, "field 'type'", AppCompatTextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectType();
      }
    });
  }

    @Override
    public void unbind() {
    }
}

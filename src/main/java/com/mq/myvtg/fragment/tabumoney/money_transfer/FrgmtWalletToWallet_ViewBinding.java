/*
 * Binds the views of a FrgmtWalletToWallet layout into the fragment's fields and wires their
 * events to fragment methods. Every required lookup runs in the constructor, so a layout missing
 * any listed id fails right there, with a message naming the field it expected. Each text change
 * in the phone, amount and note fields calls one fragment handler, and the note field's keyboard
 * action calls onPressedDone. The remaining views are only assigned to fields.
 */
package com.mq.myvtg.fragment.tabumoney.money_transfer;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtWalletToWallet_ViewBinding implements Unbinder {
  /**
   * One watcher per edit field, each attached in the constructor to the matching view and kept
   * here as a field.
   */
  private TextWatcher phoneTextWatcher;
  private TextWatcher amountTextWatcher;
  private TextWatcher noteTextWatcher;

  public FrgmtWalletToWallet_ViewBinding(final FrgmtWalletToWallet target, View source) {
    View view;
    // btn_transfer is cast to AppCompatButton. Its clicks reach demandPIN through a debouncing listener, so a
    // quick burst of taps produces a single call.
    view = Utils.findRequiredView(source, R.id.btn_transfer, "field 'btn_transfer' and method 'demandPIN'");
    target.btn_transfer = Utils.castView(view, R.id.btn_transfer, "field 'btn_transfer'", AppCompatButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.demandPIN();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_phone_no, "field 'edt_phone_no' and method 'onEditPhoneNo'");
    target.edt_phone_no = Utils.castView(view, R.id.edt_phone_no, "field 'edt_phone_no'", EditText.class);
    // onTextChanged runs on every change, including text set from code and not only keystrokes, so
    // onEditPhoneNo sees each edit; the before and after callbacks do nothing.
    phoneTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onEditPhoneNo();
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(phoneTextWatcher);
    // Same pattern as the phone field: each change to edt_amount calls onEditAmount, so a handler
    // that rewrites this field's text will be called again by its own change unless it guards
    // against that.
    view = Utils.findRequiredView(source, R.id.edt_amount, "field 'edt_amount' and method 'onEditAmount'");
    target.edt_amount = Utils.castView(view, R.id.edt_amount, "field 'edt_amount'", EditText.class);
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
    // The note field carries two bindings on one view, a keyboard action listener and a text
    // watcher, and both are attached to the view found by this single lookup.
    view = Utils.findRequiredView(source, R.id.edt_transcation_note, "field 'edt_transcation_note', method 'onPressedDone', and method 'onEditNote'");
    target.edt_transcation_note = Utils.castView(view, R.id.edt_transcation_note, "field 'edt_transcation_note'", EditText.class);
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        target.onPressedDone();
        return true;
      }
    });
    noteTextWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.onEditNote();
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(noteTextWatcher);
    // From here on each view only gets a field assignment and no listener from this binding.
    target.btn_open_contact = Utils.findRequiredViewAsType(source, R.id.btn_open_contact, "field 'btn_open_contact'", ImageView.class);
    target.imgClearPhone = Utils.findRequiredViewAsType(source, R.id.imgClearPhone, "field 'imgClearPhone'", ImageView.class);
    target.imgClearAmount = Utils.findRequiredViewAsType(source, R.id.imgClearAmount, "field 'imgClearAmount'", ImageView.class);
    target.imgClearContent = Utils.findRequiredViewAsType(source, R.id.imgClearContent, "field 'imgClearContent'", ImageView.class);
    target.label_invalid_phone_no = Utils.findRequiredViewAsType(source, R.id.label_invalid_phone_no, "field 'label_invalid_phone_no'", AppCompatTextView.class);
    target.label_invalid_amt = Utils.findRequiredViewAsType(source, R.id.label_invalid_amt, "field 'label_invalid_amt'", AppCompatTextView.class);
    target.cb_save_recipent = Utils.findRequiredViewAsType(source, R.id.cb_save_recipent, "field 'cb_save_recipent'", CheckBox.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

    /**
     * Leaves every field assignment and listener from the constructor in place; nothing is
     * detached here.
     */
    @Override
    public void unbind() {
    }
}

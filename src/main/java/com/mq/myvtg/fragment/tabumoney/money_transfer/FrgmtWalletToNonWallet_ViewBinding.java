/*
 * Binds the FrgmtWalletToNonWallet fields to their layout views by id and attaches its listeners.
 * The listeners send transfer-button clicks to demandPIN, every phone or amount text change to
 * onEditPhoneNo or onEditAmount, and any keyboard action on the note field to onPressedDone. The
 * constructor must run before the fragment uses its fields. unbind reverses this: it nulls the
 * fields and detaches the stored button listener and text watchers.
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

public class FrgmtWalletToNonWallet_ViewBinding implements Unbinder {
  /**
   * This reference is cleared by unbind, and a null value marks the bindings as already released.
   */
  private FrgmtWalletToNonWallet target;

  /**
   * The views that get listeners are kept, along with their watchers, so that unbind can detach
   * them.
   */
  private View btnTransferView;

  private TextWatcher edtPhoneNoTextWatcher;

  private View edtPhoneNoView;

  private TextWatcher edtAmountTextWatcher;

  private View edtAmountView;

  public FrgmtWalletToNonWallet_ViewBinding(final FrgmtWalletToNonWallet target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the layout lacks the id. The description string names the field
    // and method that appear in that error.
    view = Utils.findRequiredView(source, R.id.btn_transfer, "field 'btn_transfer' and method 'demandPIN'");
    target.btn_transfer = Utils.castView(view, R.id.btn_transfer, "field 'btn_transfer'", AppCompatButton.class);
    btnTransferView = view;
    // The debouncing listener collapses rapid repeated taps, so that a single tap calls demandPIN
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.demandPIN();
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_phone_no, "field 'edt_phone_no' and method 'onEditPhoneNo'");
    target.edt_phone_no = Utils.castView(view, R.id.edt_phone_no, "field 'edt_phone_no'", EditText.class);
    edtPhoneNoView = view;
    // onTextChanged fires for every change, including setText calls the fragment makes itself, so
    // the fragment's handlers must tolerate being re-entered.
    edtPhoneNoTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditPhoneNo();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(edtPhoneNoTextWatcher);
    view = Utils.findRequiredView(source, R.id.edt_amount, "field 'edt_amount' and method 'onEditAmount'");
    target.edt_amount = Utils.castView(view, R.id.edt_amount, "field 'edt_amount'", EditText.class);
    edtAmountView = view;
    edtAmountTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onEditAmount();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(edtAmountTextWatcher);
    view = Utils.findRequiredView(source, R.id.edt_transcation_note, "field 'edt_transcation_note' and method 'onPressedDone'");
    target.edt_transcation_note = Utils.castView(view, R.id.edt_transcation_note, "field 'edt_transcation_note'", EditText.class);
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        target.onPressedDone();
        return true;
      }
    });
    // These views have no listeners here; they are only looked up and cast.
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
   * A second call throws, because target is nulled first. Clearing the fields stops the fragment
   * from touching views after release, and listeners are removed only from the views stored above.
   */
  @Override
  public void unbind() {
    FrgmtWalletToNonWallet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_transfer = null;
    target.edt_phone_no = null;
    target.edt_amount = null;
    target.edt_transcation_note = null;
    target.btn_open_contact = null;
    target.imgClearPhone = null;
    target.imgClearAmount = null;
    target.imgClearContent = null;
    target.label_invalid_phone_no = null;
    target.label_invalid_amt = null;
    target.cb_save_recipent = null;
    target.recycler = null;

    btnTransferView.setOnClickListener(null);
    btnTransferView = null;
    ((TextView) edtPhoneNoView).removeTextChangedListener(edtPhoneNoTextWatcher);
    edtPhoneNoTextWatcher = null;
    edtPhoneNoView = null;
    ((TextView) edtAmountView).removeTextChangedListener(edtAmountTextWatcher);
    edtAmountTextWatcher = null;
    edtAmountView = null;
  }
}

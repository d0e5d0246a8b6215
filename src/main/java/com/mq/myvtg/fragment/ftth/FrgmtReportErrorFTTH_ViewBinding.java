/*
 * Binds the complaint form fragment to its layout when ButterKnife.bind runs. Each view is found
 * by id and assigned to the fragment's field. Its listener is wired to the matching fragment
 * handler: keyboard actions move focus, phone edits clear the error label, and taps on pickers,
 * clear icons and the next button run the form logic.
 */
package com.mq.myvtg.fragment.ftth;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtReportErrorFTTH_ViewBinding implements Unbinder {
  /**
   * The phone watcher is kept in a field, so this object holds a reference to it after
   * construction.
   */
  private TextWatcher valuePhoneNumberTextWatcher;

  public FrgmtReportErrorFTTH_ViewBinding(final FrgmtReportErrorFTTH target, View source) {
    View view;
    // findRequiredView throws when the id is absent from the layout. The description string names
    // the field and methods in that error.
    view = Utils.findRequiredView(source, R.id.value_full_name, "field 'value_full_name' and method 'onEditName'");
    target.value_full_name = Utils.castView(view, R.id.value_full_name, "field 'value_full_name'", EditText.class);
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        target.onEditName();
        return true;
      }
    });
    view = Utils.findRequiredView(source, R.id.value_phone_number, "field 'value_phone_number', method 'onEditPhone', and method 'onEditPhoneNo'");
    target.value_phone_number = Utils.castView(view, R.id.value_phone_number, "field 'value_phone_number'", EditText.class);
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        target.onEditPhone();
        return true;
      }
    });
    // onTextChanged fires on every change, including clearPhone's setText(""), so clearing the
    // phone also clears the invalid-number label.
    valuePhoneNumberTextWatcher = new TextWatcher() {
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
    ((TextView) view).addTextChangedListener(valuePhoneNumberTextWatcher);
    view = Utils.findRequiredView(source, R.id.value_complaint_group, "field 'value_complaint_group' and method 'selectGroup'");
    target.value_complaint_group = Utils.castView(view, R.id.value_complaint_group, "field 'value_complaint_group'", TextView.class);
    // The DebouncingOnClickListener ignores quick repeat taps, so one tap does not start two list
    // requests or open two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectGroup();
      }
    });
    view = Utils.findRequiredView(source, R.id.value_complaint_type, "field 'value_complaint_type' and method 'selectType'");
    target.value_complaint_type = Utils.castView(view, R.id.value_complaint_type, "field 'value_complaint_type'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectType();
      }
    });
    // The content field and the error label get no listeners and are only looked up with their
    // type checked.
    target.value_content = Utils.findRequiredViewAsType(source, R.id.value_content, "field 'value_content'", EditText.class);
    target.label_invalid_phone_no = Utils.findRequiredViewAsType(source, R.id.label_invalid_phone_no, "field 'label_invalid_phone_no'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.image_clear_full_name, "method 'clearName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearName();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_clear_phone_no, "method 'clearPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_clear_content, "method 'clearContent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearContent();
      }
    });
    // btn_next starts validation through confirm, which is the only path here to submitting.
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'confirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });
  }

    @Override
    public void unbind() {
    }
}

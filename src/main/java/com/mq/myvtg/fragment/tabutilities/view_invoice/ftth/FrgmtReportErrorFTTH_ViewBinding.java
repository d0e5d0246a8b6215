/*
 * Wires FrgmtReportErrorFTTH's views to its fields and handler methods by resource ID. Editor
 * actions on name and phone call onEditName and onEditPhone to move focus. Every phone text change
 * calls onEditPhoneNo. Taps on the group and type fields call selectGroup and selectType, the
 * three clear icons call the matching clear methods, and btn_next calls confirm. Every lookup is
 * required, so a missing ID fails when binding. unbind does nothing, so fields, listeners and the
 * watcher stay attached.
 */
package com.mq.myvtg.fragment.tabutilities.view_invoice.ftth;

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
     * Kept in a field after being added to the phone view; unbind does not remove it.
     */
    private TextWatcher textWatcher;

    public FrgmtReportErrorFTTH_ViewBinding(final FrgmtReportErrorFTTH target, View source) {
        super();
        // findRequiredView then castView keeps an untyped reference for attaching listeners while
        // the field receives the typed EditText.
        View view = Utils.findRequiredView(source, R.id.value_full_name, "field 'value_full_name' and method 'onEditName'");
        target.value_full_name = Utils.castView(view, R.id.value_full_name, "field 'value_full_name'", EditText.class);
        ((TextView) view).setOnEditorActionListener(
            new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
                    target.onEditName();
                    // Returning true consumes the action, so the keyboard's default handling does
                    // not run and only the target's requestFocus moves focus.
                    return true;
                }
            }
        );
        view = Utils.findRequiredView(source, R.id.value_phone_number, "field 'value_phone_number', method 'onEditPhone', and method 'onEditPhoneNo'");
        target.value_phone_number = Utils.castView(view, R.id.value_phone_number, "field 'value_phone_number'", EditText.class);
        // The phone view gets both an editor listener and a text watcher, so it is held as a
        // TextView for both.
        TextView textView = (TextView) view;
        textView.setOnEditorActionListener(
            new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
                    target.onEditPhone();
                    return true;
                }
            }
        );
        textWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Fires for user typing and for programmatic setText, such as the prefill in
                // createViews and clearPhone, clearing the invalid-number label each time.
                target.onEditPhoneNo();
            }
        };
        textView.addTextChangedListener(textWatcher);
        view = Utils.findRequiredView(source, R.id.value_complaint_group, "field 'value_complaint_group' and method 'selectGroup'");
        target.value_complaint_group = Utils.castView(view, R.id.value_complaint_group, "field 'value_complaint_group'", TextView.class);
        // A debouncing listener ignores rapid repeat clicks, so one tap opens one dialog or one
        // load.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.selectGroup();
                }
            }
        );
        view = Utils.findRequiredView(source, R.id.value_complaint_type, "field 'value_complaint_type' and method 'selectType'");
        target.value_complaint_type = Utils.castView(view, R.id.value_complaint_type, "field 'value_complaint_type'", TextView.class);
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.selectType();
                }
            }
        );
        target.value_content = Utils.findRequiredViewAsType(source, R.id.value_content, "field 'value_content'", EditText.class);
        // Bound with type AppCompatTextView, matching the field's declared type.
        target.label_invalid_phone_no = Utils.findRequiredViewAsType(source, R.id.label_invalid_phone_no, "field 'label_invalid_phone_no'", AppCompatTextView.class);
        // The clear icons are looked up only to attach listeners; the fragment holds no fields for
        // them.
        Utils.findRequiredView(source, R.id.image_clear_full_name, "method 'clearName'").setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.clearName();
                }
            }
        );
        Utils.findRequiredView(source, R.id.image_clear_phone_no, "method 'clearPhone'").setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.clearPhone();
                }
            }
        );
        Utils.findRequiredView(source, R.id.image_clear_content, "method 'clearContent'").setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.clearContent();
                }
            }
        );
        // btn_next starts confirm's validation and confirmation before anything is sent.
        Utils.findRequiredView(source, R.id.btn_next, "method 'confirm'").setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.confirm();
                }
            }
        );
    }

    @Override
    public void unbind() {
        // Returns immediately without clearing fields or detaching listeners.
        return;
    }
}

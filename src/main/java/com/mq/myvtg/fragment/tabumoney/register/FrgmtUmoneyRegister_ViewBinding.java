/*
 * Butter Knife binding for the registration form. It fills the fragment's view fields from the
 * inflated root and wires events to fragment methods. Taps on the date-of-birth and ID-type fields
 * open pickers. Both the register button and an editor action on the identity card field call
 * confirm, so the keyboard and the button share one submit path. Clicks go through debouncing
 * listeners, which suppress rapid repeat clicks.
 */
package com.mq.myvtg.fragment.tabumoney.register;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtUmoneyRegister_ViewBinding implements Unbinder {
    /**
     * The target is final because the anonymous listeners below capture it.
     */
    public FrgmtUmoneyRegister_ViewBinding(final FrgmtUmoneyRegister target, View source) {
        target.value_isdn = Utils.findRequiredViewAsType(source, R.id.value_isdn, "field 'value_isdn'", TextView.class);
        target.edt_full_name = Utils.findRequiredViewAsType(source, R.id.edt_full_name, "field 'edt_full_name'", EditText.class);
        // One lookup serves both the field and its listener. The description names both, so an
        // error for a missing view points at each.
        View view = Utils.findRequiredView(source, R.id.edt_date_of_birth, "field 'edt_date_of_birth' and method 'showDatePickerDialog'");
        // castView throws if the view at this id is not a TextView.
        target.edt_date_of_birth = Utils.castView(view, R.id.edt_date_of_birth, "field 'edt_date_of_birth'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showDatePickerDialog();
            }
        });
        target.value_address = Utils.findRequiredViewAsType(source, R.id.value_address, "field 'value_address'", EditText.class);
        view = Utils.findRequiredView(source, R.id.edt_identity_card, "field 'edt_identity_card' and method 'confirm'");
        target.edt_identity_card = Utils.castView(view, R.id.edt_identity_card, "field 'edt_identity_card'", EditText.class);
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                // Any editor action calls confirm, whichever IME action id or key event arrives.
                target.confirm();
                // Returning true consumes the action, so the keyboard's default handling does not
                // also run.
                return true;
            }
        });
        view = Utils.findRequiredView(source, R.id.edt_type_identity, "field 'edt_type_identity' and method 'showListIdType'");
        target.edt_type_identity = Utils.castView(view, R.id.edt_type_identity, "field 'edt_type_identity'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showListIdType();
            }
        });
        target.rg_gendar = Utils.findRequiredViewAsType(source, R.id.rg_gendar, "field 'rg_gendar'", RadioGroup.class);
        target.cb_male = Utils.findRequiredViewAsType(source, R.id.cb_male, "field 'cb_male'", RadioButton.class);
        target.cb_female = Utils.findRequiredViewAsType(source, R.id.cb_female, "field 'cb_female'", RadioButton.class);
        // The button and the identity-card editor action both lead to the same confirm call.
        view = Utils.findRequiredView(source, R.id.btn_register, "field 'btn_register' and method 'confirm'");
        target.btn_register = Utils.castView(view, R.id.btn_register, "field 'btn_register'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.confirm();
            }
        });
    }

    /**
     * Does nothing: fields stay set and the listeners stay attached to their views.
     */
    @Override
    public void unbind() {
    }
}

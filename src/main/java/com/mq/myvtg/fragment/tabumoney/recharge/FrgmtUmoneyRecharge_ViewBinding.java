/*
 * Wires the FrgmtUmoneyRecharge form to its layout. Nine preset-amount buttons are each stored in
 * a field and routed to their own choose_ method. The phone and amount EditTexts report every text
 * change to onEditPhoneNo and onEditAmount, the amount field's editor action calls onPressedDone,
 * and btn_next calls demandPIN. The contact icon, the two clear icons and the two invalid-input
 * labels are only stored, so any behaviour they have is set up by the fragment itself. All work
 * happens in the constructor, and unbind leaves fields and listeners in place.
 */
package com.mq.myvtg.fragment.tabumoney.recharge;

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

public class FrgmtUmoneyRecharge_ViewBinding implements Unbinder {
    /**
     * The two watchers are kept as fields of the binding. Each instance is added once, to the
     * phone field and the amount field respectively.
     */
    private TextWatcher phoneWatcher;
    private TextWatcher amountWatcher;

    public FrgmtUmoneyRecharge_ViewBinding(final FrgmtUmoneyRecharge target, View source) {
        // Reused for every control that is both stored and given a listener, so one lookup serves
        // both the cast into the field and the listener registration.
        View view;
        // Each preset follows the same three steps: a required lookup, a cast to Button into the
        // fragment field, and a debounced click to the matching choose_ method that drops taps
        // repeated before the first is handled.
        view = Utils.findRequiredView(source, R.id.btn_3000, "field 'btn_3000' and method 'choose_3000'");
        target.btn_3000 = Utils.castView(view, R.id.btn_3000, "field 'btn_3000'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.choose_3000();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_4000, "field 'btn_4000' and method 'choose_4000'");
        target.btn_4000 = Utils.castView(view, R.id.btn_4000, "field 'btn_4000'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.choose_4000();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_5000, "field 'btn_5000' and method 'choose_5000'");
        target.btn_5000 = Utils.castView(view, R.id.btn_5000, "field 'btn_5000'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.choose_5000();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_10000, "field 'btn_10000' and method 'choose_10000'");
        target.btn_10000 = Utils.castView(view, R.id.btn_10000, "field 'btn_10000'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.choose_10000();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_15000, "field 'btn_15000' and method 'choose_15000'");
        target.btn_15000 = Utils.castView(view, R.id.btn_15000, "field 'btn_15000'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.choose_15000();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_20000, "field 'btn_20000' and method 'choose_20000'");
        target.btn_20000 = Utils.castView(view, R.id.btn_20000, "field 'btn_20000'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.choose_20000();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_30000, "field 'btn_30000' and method 'choose_30000'");
        target.btn_30000 = Utils.castView(view, R.id.btn_30000, "field 'btn_30000'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.choose_30000();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_40000, "field 'btn_40000' and method 'choose_40000'");
        target.btn_40000 = Utils.castView(view, R.id.btn_40000, "field 'btn_40000'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.choose_40000();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_50000, "field 'btn_50000' and method 'choose_50000'");
        target.btn_50000 = Utils.castView(view, R.id.btn_50000, "field 'btn_50000'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.choose_50000();
            }
        });
        // The watcher acts only in onTextChanged, which runs for every change to the text, whether
        // typed or set from code. So onEditPhoneNo sees each keystroke, paste and setText call.
        view = Utils.findRequiredView(source, R.id.edt_phone_no, "field 'edt_phone_no' and method 'onEditPhoneNo'");
        target.edt_phone_no = Utils.castView(view, R.id.edt_phone_no, "field 'edt_phone_no'", EditText.class);
        this.phoneWatcher = new TextWatcher() {
            @Override public void afterTextChanged(Editable s) {
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onEditPhoneNo();
            }
        };
        ((TextView) view).addTextChangedListener(this.phoneWatcher);
        // The amount field gets two listeners, one for the keyboard action and one for text
        // changes.
        view = Utils.findRequiredView(source, R.id.edt_amount, "field 'edt_amount', method 'onPressedDone', and method 'onEditAmount'");
        target.edt_amount = Utils.castView(view, R.id.edt_amount, "field 'edt_amount'", EditText.class);
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Called for every action id and key event, not just the Done action. Returning
                // true marks the event as handled, so the framework's default action handling,
                // such as hiding the keyboard, does not run.
                target.onPressedDone();
                return true;
            }
        });
        // Same pattern as the phone watcher: only onTextChanged forwards, so onEditAmount runs on
        // each change, including text set from code.
        this.amountWatcher = new TextWatcher() {
            @Override public void afterTextChanged(Editable s) {
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onEditAmount();
            }
        };
        ((TextView) view).addTextChangedListener(this.amountWatcher);
        // These five are looked up without listeners. The required lookup still fails if any of
        // their ids is missing from the layout.
        target.btn_open_contact = Utils.findRequiredViewAsType(source, R.id.btn_open_contact, "field 'btn_open_contact'", ImageView.class);
        target.imgClearPhone = Utils.findRequiredViewAsType(source, R.id.imgClearPhone, "field 'imgClearPhone'", ImageView.class);
        target.imgClearAmount = Utils.findRequiredViewAsType(source, R.id.imgClearAmount, "field 'imgClearAmount'", ImageView.class);
        target.label_invalid_phone_no = Utils.findRequiredViewAsType(source, R.id.label_invalid_phone_no, "field 'label_invalid_phone_no'", TextView.class);
        target.label_invalid_amt = Utils.findRequiredViewAsType(source, R.id.label_invalid_amt, "field 'label_invalid_amt'", TextView.class);
        // btn_next is both stored and given a click handler, so the fragment can change its state
        // while the binding routes taps to demandPIN.
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'demandPIN'");
        target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.demandPIN();
            }
        });
    }

    /**
     * Does nothing, so watchers, click handlers and field references stay attached after
     * unbinding.
     */
    @Override
    public void unbind() {
    }
}

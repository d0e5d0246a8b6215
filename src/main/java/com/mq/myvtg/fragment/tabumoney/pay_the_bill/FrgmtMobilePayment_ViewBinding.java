/*
 * Binds FrgmtMobilePayment's views by id and attaches its handlers: debounced clicks on btn_next
 * and the six preset buttons, a text watcher on each input field, and an editor action on the
 * amount field. Utils.findRequiredView throws when an id is absent, so the layout must contain
 * every id looked up here. The watchers are attached during construction, so any later setText on
 * those fields in the fragment runs validation.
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

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtMobilePayment_ViewBinding implements Unbinder {
    /**
     * Both watchers forward only onTextChanged, so each insertion or deletion makes one call into
     * the fragment; the before and after callbacks do nothing.
     */
    private TextWatcher phoneWatcher;
    private TextWatcher amountWatcher;



    /**
     * Each step finds a view, casts it into the target's field and, where the fragment has a
     * handler, attaches it. The quoted descriptions are used only in ButterKnife's error message
     * when a lookup or cast fails.
     */
    public FrgmtMobilePayment_ViewBinding(final FrgmtMobilePayment target, View source) {
        View view;
        view = Utils.findRequiredView(source, R.id.btn_next,"field 'btn_next' and method 'demandPIN'");
        target.btn_next = Utils.castView(view, R.id.btn_next,"field 'btn_next'", AppCompatButton.class);
        // DebouncingOnClickListener ignores rapid repeat clicks, which limits duplicate demandPIN
        // calls from a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.demandPIN();
            }
        });
        // Same pattern for the preset buttons: each click runs the matching choose_ method on the
        // fragment.
        view = Utils.findRequiredView(source, R.id.btn_10000,"field 'btn_10000' and method 'choose_10000'");
        target.btn_10000 = Utils.castView(view, R.id.btn_10000,"field 'btn_10000'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choose_10000();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_20000,"field 'btn_20000' and method 'choose_20000'");
        target.btn_20000 = Utils.castView(view, R.id.btn_20000,"field 'btn_20000'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choose_20000();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_30000,"field 'btn_30000' and method 'choose_30000'");
        target.btn_30000 = Utils.castView(view, R.id.btn_30000,"field 'btn_30000'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choose_30000();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_35000,"field 'btn_35000' and method 'choose_35000'");
        target.btn_35000 = Utils.castView(view, R.id.btn_35000,"field 'btn_35000'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choose_35000();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_50000,"field 'btn_50000' and method 'choose_50000'");
        target.btn_50000 = Utils.castView(view, R.id.btn_50000,"field 'btn_50000'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choose_50000();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_100000,"field 'btn_100000' and method 'choose_100000'");
        target.btn_100000 = Utils.castView(view, R.id.btn_100000,"field 'btn_100000'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choose_100000();
            }
        });

        // The phone field's watcher calls onEditPhoneNo, which runs the fragment's full
        // validation.
        view = Utils.findRequiredView(source, R.id.edt_phone_no,"field 'edt_phone_no' and method 'onEditPhoneNo'");
        target.edt_phone_no = Utils.castView(view, R.id.edt_phone_no, "field 'edt_phone_no'", EditText.class);
        phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) { }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onEditPhoneNo();
            }

            @Override
            public void afterTextChanged(Editable p0) { }
        };
        ((TextView) view).addTextChangedListener(phoneWatcher);

        view = Utils.findRequiredView(source, R.id.edt_amount,"field 'edt_amount', method 'onPressedDone', and method 'onEditAmount'");
        target.edt_amount = Utils.castView(view, R.id.edt_amount, "field 'edt_amount'", EditText.class);
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                target.onPressedDone();
                return true;
            }
        });
        // Also fires for the change made by onEditAmount's own setText; the fragment's
        // formattingAmount flag makes that second call return early.
        amountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) { }

            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onEditAmount();
            }

            @Override
            public void afterTextChanged(Editable p0) { }
        };
        ((TextView) view).addTextChangedListener(amountWatcher);

        // These views get no listeners here. The fragment's setupListeners attaches touch
        // listeners to the three icons, and its validation writes the two labels.
        target.btn_open_contact = Utils.findRequiredViewAsType(source, R.id.btn_open_contact, "field 'btn_open_contact'", ImageView.class);

        target.imgClearPhone = Utils.findRequiredViewAsType(source, R.id.imgClearPhone, "field 'imgClearPhone'", ImageView.class);
        target.imgClearAmount = Utils.findRequiredViewAsType(source, R.id.imgClearAmount, "field 'imgClearAmount'", ImageView.class);
        target.label_invalid_phone_no = Utils.findRequiredViewAsType(source, R.id.label_invalid_phone_no, "field 'label_invalid_phone_no'", TextView.class);
        target.label_invalid_amt = Utils.findRequiredViewAsType(source, R.id.label_invalid_amt, "field 'label_invalid_amt'", TextView.class);


    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}

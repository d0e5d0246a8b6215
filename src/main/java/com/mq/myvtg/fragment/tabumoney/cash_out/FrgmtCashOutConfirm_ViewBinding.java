/*
 * Connects FrgmtCashOutConfirm's view fields and listeners to its inflated layout.
 * ButterKnife.bind finds this class by name. The constructor looks up each required view by id and
 * assigns it to the fragment's package-private fields. It wires both the confirm click and the PIN
 * keyboard action to getOtpQrTrans, and every PIN text change to onEditPin. unbind reverses all of
 * this exactly once: it nulls the fields and detaches the listeners, so the views stop calling
 * into the fragment.
 */
package com.mq.myvtg.fragment.tabumoney.cash_out;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtCashOutConfirm_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private FrgmtCashOutConfirm target;

    /**
     * The views that received listeners are kept so that unbind can detach them again.
     */
    private View confirmView;
    private View pinEditView;
    private TextWatcher pinTextWatcher;

    public FrgmtCashOutConfirm_ViewBinding(final FrgmtCashOutConfirm target, View source) {
        this.target = target;

        View view;
        // The description string is used in the failure reported when the id is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'getOtpQrTrans'");
        target.btn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
        confirmView = view;
        // The debouncing listener drops rapid repeated taps, so a double tap does not start two
        // OTP requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.getOtpQrTrans();
            }
        });

        target.txt_pos_id = Utils.findRequiredViewAsType(source, R.id.txt_pos_id, "field 'txt_pos_id'", TextView.class);
        target.txt_phone_no = Utils.findRequiredViewAsType(source, R.id.txt_phone_no, "field 'txt_phone_no'", TextView.class);
        target.txt_receiver = Utils.findRequiredViewAsType(source, R.id.txt_receiver, "field 'txt_receiver'", TextView.class);
        target.txt_amt = Utils.findRequiredViewAsType(source, R.id.txt_amt, "field 'txt_amt'", TextView.class);
        target.txt_content = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txt_content'", TextView.class);
        target.txt_fee = Utils.findRequiredViewAsType(source, R.id.txt_fee, "field 'txt_fee'", TextView.class);

        view = Utils.findRequiredView(source, R.id.edt_pin, "field 'edt_pin', method 'getOtpQrTrans', and method 'onEditPin'");
        target.edt_pin = Utils.castView(view, R.id.edt_pin, "field 'edt_pin'", EditText.class);
        TextView pinView = (TextView)view;
        pinEditView = view;
        pinView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView clickedView, int actionId, KeyEvent event) {
                target.getOtpQrTrans();
                // Returning true consumes the action, so done or enter on the PIN field does
                // nothing beyond requesting the OTP.
                return true;
            }
        });
        pinTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence p_s, int p_i, int p_i1, int p_i2) {

            }

            @Override
            public void onTextChanged(CharSequence p_s, int p_i, int p_i1, int p_i2) {
                // Runs on every edit, so the confirm button's enabled state follows the PIN length
                // as it is typed.
                target.onEditPin();
            }

            @Override
            public void afterTextChanged(Editable p_editable) {

            }
        };
        // The watcher is stored in a field because removeTextChangedListener needs the same
        // instance.
        pinView.addTextChangedListener(pinTextWatcher);

        target.label_invalid_pin = Utils.findRequiredViewAsType(source, R.id.label_invalid_pin, "field 'label_invalid_pin'", TextView.class);
    }

    @Override
    public void unbind() {
        FrgmtCashOutConfirm target = this.target;
        // A second call throws instead of passing silently.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_confirm = null;

        target.txt_pos_id = null;
        target.txt_phone_no = null;
        target.txt_receiver = null;
        target.txt_amt = null;
        target.txt_content = null;
        target.txt_fee = null;
        target.edt_pin = null;

        target.label_invalid_pin = null;

        ((TextView) pinEditView).setOnEditorActionListener(null);
        ((TextView) pinEditView).removeTextChangedListener(pinTextWatcher);
        pinTextWatcher = null;
        pinEditView = null;


        // Clearing this listener removes the last link from a bound view back to the fragment.
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}

/*
 * Wires up FrgmtFTTHOrder's views when ButterKnife.bind runs. It looks up the name, phone and note
 * inputs. For each of the three address pickers it stores the view in a TextView field and
 * attaches a click listener that calls the matching pick method. The order button only gets a
 * listener, which calls btn_order. A DebouncingOnClickListener drops a click that comes right
 * after another, so a quick double tap does not open two dialogs or send two orders.
 */
package com.mq.myvtg.fragment.tabservices;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtFTTHOrder_ViewBinding implements Unbinder {
    public FrgmtFTTHOrder_ViewBinding(final FrgmtFTTHOrder target, View view) {
        target.input_name = Utils.findRequiredViewAsType(view, R.id.input_name, "field 'input_name'", EditText.class);
        target.input_phone_no = Utils.findRequiredViewAsType(view, R.id.input_phone_no, "field 'input_phone_no'", EditText.class);
        // One lookup serves both the field and the listener, and picker is reused for each of the
        // three views. A missing view or one of the wrong type throws here.
        View picker = Utils.findRequiredView(view, R.id.input_province, "field 'tvProvince' and method 'input_province'");
        target.tvProvince = Utils.castView(picker, R.id.input_province, "field 'tvProvince'", TextView.class);
        picker.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.input_province();
            }
        });
        picker = Utils.findRequiredView(view, R.id.input_dist, "field 'tvDistrict' and method 'input_dist'");
        target.tvDistrict = Utils.castView(picker, R.id.input_dist, "field 'tvDistrict'", TextView.class);
        picker.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.input_dist();
            }
        });
        picker = Utils.findRequiredView(view, R.id.input_prec, "field 'tvPrecinct' and method 'input_prec'");
        target.tvPrecinct = Utils.castView(picker, R.id.input_prec, "field 'tvPrecinct'", TextView.class);
        picker.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.input_prec();
            }
        });
        target.input_note = Utils.findRequiredViewAsType(view, R.id.input_note, "field 'input_note'", EditText.class);
        Utils.findRequiredView(view, R.id.btn_order, "method 'btn_order'").setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.btn_order();
            }
        });
    }

    /**
     * unbind leaves the field references and listeners in place.
     */
    public void unbind() {}
}

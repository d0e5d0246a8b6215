/*
 * Assigns the form views of FrgmtFTTHOrder and wires its clicks. The province, district and
 * precinct labels serve both as fields and as tap targets that call input_province, input_dist and
 * input_prec. The order button is not stored; it only gets a listener that calls btn_order. Each
 * listener is a DebouncingOnClickListener, which ignores a rapid repeat click, so a double tap
 * does not open two pickers or send two orders.
 */
package com.mq.myvtg.fragment.services;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtFTTHOrder_ViewBinding implements Unbinder {

    public FrgmtFTTHOrder_ViewBinding(final FrgmtFTTHOrder target, View source) {
        target.input_name = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'input_name'", EditText.class);
        target.input_phone_no = Utils.findRequiredViewAsType(source, R.id.input_phone_no, "field 'input_phone_no'", EditText.class);
        // The view is found once, then cast for the field and given a listener, so the label the
        // user taps is the same view whose text btn_order checks.
        View provinceView = Utils.findRequiredView(source, R.id.input_province, "field 'tvProvince' and method 'input_province'");
        target.tvProvince = Utils.castView(provinceView, R.id.input_province, "field 'tvProvince'", TextView.class);
        provinceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.input_province();
            }
        });
        // The same pattern is used for the district label, whose tap goes through
        // showOrLoadDistricts.
        View districtView = Utils.findRequiredView(source, R.id.input_dist, "field 'tvDistrict' and method 'input_dist'");
        target.tvDistrict = Utils.castView(districtView, R.id.input_dist, "field 'tvDistrict'", TextView.class);
        districtView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.input_dist();
            }
        });
        // The same pattern again for the precinct label, whose tap goes through
        // showOrLoadPrecincts.
        View precinctView = Utils.findRequiredView(source, R.id.input_prec, "field 'tvPrecinct' and method 'input_prec'");
        target.tvPrecinct = Utils.castView(precinctView, R.id.input_prec, "field 'tvPrecinct'", TextView.class);
        precinctView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.input_prec();
            }
        });
        target.input_note = Utils.findRequiredViewAsType(source, R.id.input_note, "field 'input_note'", EditText.class);
        // The button view is found only to attach the listener; the fragment never reads it.
        Utils.findRequiredView(source, R.id.btn_order, "method 'btn_order'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_order();

            }
        });
    }

    /**
     * Nothing is released, so the fragment keeps its view references and listeners.
     */
    @Override
    public void unbind() {
    }
}

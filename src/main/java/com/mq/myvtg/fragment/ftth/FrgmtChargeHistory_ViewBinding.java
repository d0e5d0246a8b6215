/*
 * Connects the charge history fragment to its inflated layout. It assigns the three month label
 * fields and wires four clickable views to the fragment's three charging handlers and its prepaid
 * history handler. The "Required" lookups fail when an id is missing from the layout.
 * DebouncingOnClickListener ignores rapid repeat taps. unbind does nothing, so the fragment's view
 * references are never cleared.
 */
package com.mq.myvtg.fragment.ftth;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

/**
 * charge history fragment view binding
 */
public class FrgmtChargeHistory_ViewBinding implements Unbinder {

    /**
     * The fields must be assigned here, before the fragment's createViews writes the month text
     * into them.
     */
    public FrgmtChargeHistory_ViewBinding(FrgmtChargeHistory target, View source) {

        target.date_n = Utils.findRequiredViewAsType(source, R.id.date_n, "field 'date_n'", TextView.class);
        target.date_n_1 = Utils.findRequiredViewAsType(source, R.id.date_n_1, "field 'date_n_1'", TextView.class);
        target.date_n_2 = Utils.findRequiredViewAsType(source, R.id.date_n_2, "field 'date_n_2'", TextView.class);

        // Each charging row calls the handler for its month. That handler returns without effect
        // while both ids are empty.
        Utils.findRequiredView(source, R.id.charging_n, "method 'charging_n'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.charging_n();
            }
        });

        Utils.findRequiredView(source, R.id.charging_n_1, "method 'charging_n_1'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.charging_n_1();
            }
        });

        Utils.findRequiredView(source, R.id.charging_n_2, "method 'charging_n_2'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.charging_n_2();
            }
        });

        // Opens the prepaid history screen, which needs no ids.
        Utils.findRequiredView(source, R.id.precharge_history, "method 'precharge_history'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.precharge_history();
            }
        });
    }

    /**
     * Nothing is released; the fields keep pointing at the old views.
     */
    @Override
    public void unbind() {

    }
}

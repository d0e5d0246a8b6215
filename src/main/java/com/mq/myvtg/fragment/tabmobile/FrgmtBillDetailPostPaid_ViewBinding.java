/*
 * Connects FrgmtBillDetailPostPaid's chart and text fields to their views, and routes clicks on
 * seven views to its handler methods. ButterKnife.bind finds this class by its name. Every lookup
 * is required, so the layout must contain each id or binding throws before any field is used.
 */
package com.mq.myvtg.fragment.tabmobile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.telnemex.app.myunitel.R;

public class FrgmtBillDetailPostPaid_ViewBinding implements Unbinder {
    /**
     * target is final so the anonymous listeners can still call it after the constructor returns.
     */
    public FrgmtBillDetailPostPaid_ViewBinding(final FrgmtBillDetailPostPaid target, View source) {
        // A view of a different type than requested also throws, with the field named in the
        // message.
        target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", LineChart.class);
        target.last_call = Utils.findRequiredViewAsType(source, R.id.last_call, "field 'last_call'", TextView.class);
        target.last_data = Utils.findRequiredViewAsType(source, R.id.last_data, "field 'last_data'", TextView.class);
        target.lbl_date = Utils.findRequiredViewAsType(source, R.id.lbl_date, "field 'lbl_date'", TextView.class);
        target.value_charges = Utils.findRequiredViewAsType(source, R.id.value_charges, "field 'value_charges'", TextView.class);
        target.value_call = Utils.findRequiredViewAsType(source, R.id.value_call, "field 'value_call'", TextView.class);
        target.value_sms = Utils.findRequiredViewAsType(source, R.id.value_sms, "field 'value_sms'", TextView.class);
        target.value_data = Utils.findRequiredViewAsType(source, R.id.value_data, "field 'value_data'", TextView.class);
        target.value_vas = Utils.findRequiredViewAsType(source, R.id.value_vas, "field 'value_vas'", TextView.class);
        // Kip holds the unit label that drawChart switches between the two series.
        target.Kip = Utils.findRequiredViewAsType(source, R.id.Kip, "field 'Kip'", TextView.class);

        // These listeners debounce clicks, so a quick repeat click is ignored until the main
        // thread has handled the first. chart_call and chart_data switch the chart series.
        Utils.findRequiredView(source, R.id.chart_call, "method 'onChartCall'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChartCall();
            }
        });
        Utils.findRequiredView(source, R.id.chart_data, "method 'onDataCall'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDataCall();
            }
        });
        // debt_charges opens the charges summary, which needs the fee totals to have loaded.
        Utils.findRequiredView(source, R.id.debt_charges, "method 'onDebt'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDebt();
            }
        });
        // The four fee rows open their detail screens. Each handler ignores taps until the fee
        // totals exist.
        Utils.findRequiredView(source, R.id.call, "method 'onCall'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCall();
            }
        });
        Utils.findRequiredView(source, R.id.sms, "method 'onSMS'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSMS();
            }
        });
        Utils.findRequiredView(source, R.id.data, "method 'onData'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onData();
            }
        });
        Utils.findRequiredView(source, R.id.vas, "method 'onVAS'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVAS();
            }
        });
    }

    @Override
    public void unbind() {
    }
}

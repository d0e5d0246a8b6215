package com.mq.myvtg.fragment.tabmobile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

import com.github.mikephil.charting.charts.LineChart;
import com.telnemex.app.myunitel.R;

public class FrgmtBillDetailPostPaid_ViewBinding implements Unbinder {
    /**
     * Fields are assigned and clicks wired directly, so the target's view fields and handler
     * methods must stay non-private and in this package.
     */
    public FrgmtBillDetailPostPaid_ViewBinding(final FrgmtBillDetailPostPaid target, View source) {
        target.chart = c_2.b(source, R.id.chart, "field 'chart'", LineChart.class);
        target.last_call = c_2.b(source, R.id.last_call, "field 'last_call'", TextView.class);
        target.last_data = c_2.b(source, R.id.last_data, "field 'last_data'", TextView.class);
        target.lbl_date = c_2.b(source, R.id.lbl_date, "field 'lbl_date'", TextView.class);
        target.value_charges = c_2.b(source, R.id.value_charges, "field 'value_charges'", TextView.class);
        target.value_call = c_2.b(source, R.id.value_call, "field 'value_call'", TextView.class);
        target.value_sms = c_2.b(source, R.id.value_sms, "field 'value_sms'", TextView.class);
        target.value_data = c_2.b(source, R.id.value_data, "field 'value_data'", TextView.class);
        target.value_vas = c_2.b(source, R.id.value_vas, "field 'value_vas'", TextView.class);
        target.Kip = c_2.b(source, R.id.Kip, "field 'Kip'", TextView.class);

        // Each clickable id forwards to one fragment handler. chart_call and chart_data switch the
        // chart series, and the rest open other screens once charge info has loaded.
        c_2.a(source, R.id.chart_call, "method 'onChartCall'").setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                target.onChartCall();
            }
        });
        c_2.a(source, R.id.chart_data, "method 'onDataCall'").setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                target.onDataCall();
            }
        });
        c_2.a(source, R.id.debt_charges, "method 'onDebt'").setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                target.onDebt();
            }
        });
        c_2.a(source, R.id.call, "method 'onCall'").setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                target.onCall();
            }
        });
        c_2.a(source, R.id.sms, "method 'onSMS'").setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                target.onSMS();
            }
        });
        c_2.a(source, R.id.data, "method 'onData'").setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                target.onData();
            }
        });
        c_2.a(source, R.id.vas, "method 'onVAS'").setOnClickListener(new b_2() {
            @Override
            public void a(View p0) {
                target.onVAS();
            }
        });
    }

}

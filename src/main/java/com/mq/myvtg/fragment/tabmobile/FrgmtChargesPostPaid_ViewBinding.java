/*
 * Binds the views of the postpaid charges layout into FrgmtChargesPostPaid. ButterKnife.bind in
 * that fragment calls this constructor, which looks up the chart and six text views by id and
 * writes them into the fragment's package-private fields.
 */
package com.mq.myvtg.fragment.tabmobile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.PieChart;
import com.telnemex.app.myunitel.R;

public class FrgmtChargesPostPaid_ViewBinding implements Unbinder {
    /**
     * findRequiredViewAsType throws, naming the field in its message, if the id is missing from
     * the layout or its view has another type. So the layout must contain all seven ids.
     */
    public FrgmtChargesPostPaid_ViewBinding(FrgmtChargesPostPaid frgmtChargesPostPaid, View view) {
        frgmtChargesPostPaid.chart = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.chart, "field 'chart'", PieChart.class);
        frgmtChargesPostPaid.lbl_date = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.lbl_date, "field 'lbl_date'", TextView.class);
        frgmtChargesPostPaid.value_total = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.value_total, "field 'value_total'", TextView.class);
        frgmtChargesPostPaid.value_call = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.value_call, "field 'value_call'", TextView.class);
        frgmtChargesPostPaid.value_sms = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.value_sms, "field 'value_sms'", TextView.class);
        frgmtChargesPostPaid.value_data = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.value_data, "field 'value_data'", TextView.class);
        frgmtChargesPostPaid.value_vas = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.value_vas, "field 'value_vas'", TextView.class);
    }

    /**
     * Releases nothing. The fragment's fields keep their view references after unbind.
     */
    @Override
    public void unbind() {
    }
}

/*
 * Binds the views of the prepaid charges layout into FrgmtChargesPrePaid. ButterKnife.bind in that
 * fragment invokes this constructor, which finds the chart and six text views by id and assigns
 * them to the fragment's package-private fields.
 */
package com.mq.myvtg.fragment.tabmobile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.PieChart;
import com.telnemex.app.myunitel.R;

public class FrgmtChargesPrePaid_ViewBinding implements Unbinder {
    /**
     * Each lookup throws, with the field named in its message, if the id is not in the layout or
     * the view has another type. So all seven ids must be present.
     */
    public FrgmtChargesPrePaid_ViewBinding(FrgmtChargesPrePaid frgmtChargesPrePaid, View view) {
        frgmtChargesPrePaid.chart = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.chart, "field 'chart'", PieChart.class);
        frgmtChargesPrePaid.lbl_date = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.lbl_date, "field 'lbl_date'", TextView.class);
        frgmtChargesPrePaid.value_total = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.value_total, "field 'value_total'", TextView.class);
        frgmtChargesPrePaid.value_call = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.value_call, "field 'value_call'", TextView.class);
        frgmtChargesPrePaid.value_sms = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.value_sms, "field 'value_sms'", TextView.class);
        frgmtChargesPrePaid.value_data = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.value_data, "field 'value_data'", TextView.class);
        frgmtChargesPrePaid.value_vas = butterknife.internal.Utils.findRequiredViewAsType(view, R.id.value_vas, "field 'value_vas'", TextView.class);
    }

    /**
     * Nothing is cleared here. The fragment's view fields stay set after unbind.
     */
    @Override
    public void unbind() {
    }
}

/*
 * Finds the detail screen's chart and three text views by id and assigns them to the fragment's
 * package-private fields. Each lookup is required, so a missing id or a wrong view type fails at
 * bind time. unbind does nothing, so the fields keep their views.
 */
package com.mq.myvtg.fragment.tabmobile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.telnemex.app.myunitel.R;

public class FrgmtChargeHistoryDetail_ViewBinding implements Unbinder {
  public FrgmtChargeHistoryDetail_ViewBinding(FrgmtChargeHistoryDetail target, View source) {
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", LineChart.class);
    target.last_data = Utils.findRequiredViewAsType(source, R.id.last_data, "field 'last_data'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
    target.lbl_date = Utils.findRequiredViewAsType(source, R.id.lbl_date, "field 'lbl_date'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}

/*
 * Connects FrgmtBillDetailPrePaid to its inflated layout: the constructor looks up the chart, the
 * date label and seven value labels by id and writes them straight into the fragment's fields,
 * then routes clicks on five views to the matching tap handlers. It runs when the fragment calls
 * ButterKnife.bind, so those fields are usable only after that call.
 */
package com.mq.myvtg.fragment.tabmobile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.telnemex.app.myunitel.R;

public class FrgmtBillDetailPrePaid_ViewBinding implements Unbinder {

  /**
   * Each lookup throws, naming the field or method, if the layout lacks that id or the view has
   * the wrong type.
   */
  public FrgmtBillDetailPrePaid_ViewBinding(final FrgmtBillDetailPrePaid target, View source) {
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", BarChart.class);
    target.lbl_date = Utils.findRequiredViewAsType(source, R.id.lbl_date, "field 'lbl_date'", TextView.class);
    target.value_charges = Utils.findRequiredViewAsType(source, R.id.value_charges, "field 'value_charges'", TextView.class);
    target.value_basic = Utils.findRequiredViewAsType(source, R.id.value_basic, "field 'value_basic'", TextView.class);
    target.value_promo = Utils.findRequiredViewAsType(source, R.id.value_promo, "field 'value_promo'", TextView.class);
    target.value_call = Utils.findRequiredViewAsType(source, R.id.value_call, "field 'value_call'", TextView.class);
    target.value_sms = Utils.findRequiredViewAsType(source, R.id.value_sms, "field 'value_sms'", TextView.class);
    target.value_data = Utils.findRequiredViewAsType(source, R.id.value_data, "field 'value_data'", TextView.class);
    target.value_vas = Utils.findRequiredViewAsType(source, R.id.value_vas, "field 'value_vas'", TextView.class);
    View view;
    // Click targets are looked up but not stored. Each DebouncingOnClickListener drops further
    // clicks until the main thread resets it, so a fast double tap opens one detail screen.
    view = Utils.findRequiredView(source, R.id.debt_charges, "method 'onDebt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDebt();
      }
    });
    view = Utils.findRequiredView(source, R.id.call, "method 'onCall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.sms, "method 'onSMS'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSMS();
      }
    });
    view = Utils.findRequiredView(source, R.id.data, "method 'onData'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onData();
      }
    });
    view = Utils.findRequiredView(source, R.id.vas, "method 'onVAS'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVAS();
      }
    });
  }

  /**
   * Empty, so unbinding clears neither the fields nor the click listeners.
   */
  @Override
  public void unbind() {
  }
}

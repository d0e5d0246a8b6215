package com.mq.myvtg.fragment.tabmobile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

import com.github.mikephil.charting.charts.BarChart;
import com.telnemex.app.myunitel.R;

/**
 * Binds the fields and tap handlers of FrgmtBillDetailPrePaid to views found in source.
 */
public class FrgmtBillDetailPrePaid_ViewBinding implements Unbinder {

  /**
   * Every id looked up below must exist in the given view, since each field and listener is taken
   * from it.
   */
  public FrgmtBillDetailPrePaid_ViewBinding(final FrgmtBillDetailPrePaid target, View source) {
    target.chart = c_2.b(source, R.id.chart, "field 'chart'", BarChart.class);
    target.lbl_date = c_2.b(source, R.id.lbl_date, "field 'lbl_date'", TextView.class);
    target.value_charges = c_2.b(source, R.id.value_charges, "field 'value_charges'", TextView.class);
    target.value_basic = c_2.b(source, R.id.value_basic, "field 'value_basic'", TextView.class);
    target.value_promo = c_2.b(source, R.id.value_promo, "field 'value_promo'", TextView.class);
    target.value_call = c_2.b(source, R.id.value_call, "field 'value_call'", TextView.class);
    target.value_sms = c_2.b(source, R.id.value_sms, "field 'value_sms'", TextView.class);
    target.value_data = c_2.b(source, R.id.value_data, "field 'value_data'", TextView.class);
    target.value_vas = c_2.b(source, R.id.value_vas, "field 'value_vas'", TextView.class);
    View view;
    // Each tap forwards to the fragment handler of the same name, and that handler does nothing
    // until charges has loaded.
    view = c_2.a(source, R.id.debt_charges, "method 'onDebt'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onDebt();
      }
    });
    view = c_2.a(source, R.id.call, "method 'onCall'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onCall();
      }
    });
    view = c_2.a(source, R.id.sms, "method 'onSMS'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onSMS();
      }
    });
    view = c_2.a(source, R.id.data, "method 'onData'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onData();
      }
    });
    view = c_2.a(source, R.id.vas, "method 'onVAS'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onVAS();
      }
    });
  }

  /**
   * Nothing is released here; the fragment keeps its view references and the listeners stay
   * attached.
   */
  @Override
  public void unbind() {
  }
}

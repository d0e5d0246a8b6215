/*
 * Assigns sixteen views from an inflated layout to the matching fields of FrgmtTabServices by
 * resource id, in the generated ButterKnife style. Two of them are cast to RecyclerView and the
 * rest are plain Views.
 */
package com.mq.myvtg.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtTabServices_ViewBinding implements Unbinder {
  /**
   * Every lookup is required: ButterKnife's Utils throws IllegalStateException, quoting the field
   * description, when an id is absent from source. Every id listed here must therefore exist in
   * the layout passed in.
   */
  public FrgmtTabServices_ViewBinding(FrgmtTabServices target, View source) {
    target.money_transfer = Utils.findRequiredView(source, R.id.money_transfer, "field 'money_transfer'");
    target.pay_the_bill = Utils.findRequiredView(source, R.id.pay_the_bill, "field 'pay_the_bill'");
    // The typed lookup also casts the view, so it fails if the view under this id is not a
    // RecyclerView.
    target.recycle_data_pkgs = Utils.findRequiredViewAsType(source, R.id.recycle_data_pkgs, "field 'recycle_data_pkgs'", RecyclerView.class);
    target.recycle_buy_more_data = Utils.findRequiredViewAsType(source, R.id.recycle_buy_more_data, "field 'recycle_buy_more_data'", RecyclerView.class);
    target.pos = Utils.findRequiredView(source, R.id.pos, "field 'pos'");
    target.cash_in = Utils.findRequiredView(source, R.id.cash_in, "field 'cash_in'");
    target.cash_out = Utils.findRequiredView(source, R.id.cash_out, "field 'cash_out'");
    target.qr_scan = Utils.findRequiredView(source, R.id.qr_scan, "field 'qr_scan'");
    target.buy_data = Utils.findRequiredView(source, R.id.buy_data, "field 'buy_data'");
    target.water_bill = Utils.findRequiredView(source, R.id.water_bill, "field 'water_bill'");
    target.electric_bill = Utils.findRequiredView(source, R.id.electric_bill, "field 'electric_bill'");
    target.lvi_insurance = Utils.findRequiredView(source, R.id.lvi_insurance, "field 'lvi_insurance'");
    target.sokxay_lucky = Utils.findRequiredView(source, R.id.sokxay_lucky, "field 'sokxay_lucky'");
    target.view_more = Utils.findRequiredView(source, R.id.view_more, "field 'view_more'");
    target.top_up = Utils.findRequiredView(source, R.id.top_up, "field 'top_up'");
    target.internet = Utils.findRequiredView(source, R.id.internet, "field 'internet'");
  }

  /**
   * Leaves the fields assigned in the constructor set on the target.
   */
  @Override
  public void unbind() {
  }
}

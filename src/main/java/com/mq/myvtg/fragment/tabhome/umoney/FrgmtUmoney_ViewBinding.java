/*
 * Binds FrgmtUmoney's header texts, icon, subscribe button, news list, refresh layout and service
 * tiles from the inflated layout, all within the constructor. Several fields are named unlike
 * their ids; for example, tvTitle comes from txt_title and button from btn_subscribe, so onClick's
 * btn_subscribe case belongs to that button.
 */
package com.mq.myvtg.fragment.tabhome.umoney;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtUmoney_ViewBinding implements Unbinder {
  /**
   * Each required lookup throws when its id is missing, so every view listed here must exist in
   * the layout that FrgmtUmoney inflates.
   */
  public FrgmtUmoney_ViewBinding(FrgmtUmoney target, View source) {
    target.swipe_refresh_layout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipe_refresh_layout'", SwipeRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'tvContent'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.btn_subscribe, "field 'button'", Button.class);
    target.imvIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imvIcon'", ImageView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    // From here on the tiles are bound as plain View, with no type check.
    target.money_transfer = Utils.findRequiredView(source, R.id.money_transfer, "field 'money_transfer'");
    target.top_up = Utils.findRequiredView(source, R.id.top_up, "field 'top_up'");
    target.internet = Utils.findRequiredView(source, R.id.internet, "field 'internet'");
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
  }

  /**
   * Nothing is cleared, so the fragment keeps its view references after unbind.
   */
  @Override
  public void unbind() {
  }
}

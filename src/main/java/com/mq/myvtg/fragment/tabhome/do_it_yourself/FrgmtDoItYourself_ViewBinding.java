/*
 * Binds the do-it-yourself package screen's views into the fields of an FrgmtDoItYourself
 * instance. The views are a refresh layout, balance and price labels, and an edit field with a
 * plain slider and an indicator slider for each of data, call minutes and extra days, plus totals,
 * a voice note label and two action views. All the work happens in the constructor, one lookup per
 * field by resource id, so the target's fields are filled as soon as the binding object is
 * created.
 */
package com.mq.myvtg.fragment.tabhome.do_it_yourself;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.telnemex.app.myunitel.R;
import com.warkiz.widget.IndicatorSeekBar;

public class FrgmtDoItYourself_ViewBinding implements Unbinder {
  /**
   * Every lookup pairs a resource id with a readable field label and, for typed fields, the view
   * class that the field is assigned as.
   */
  public FrgmtDoItYourself_ViewBinding(FrgmtDoItYourself target, View source) {
    target.srl = c_2.b(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.tv_remain_balance = c_2.b(source, R.id.tv_remain_balance, "field 'tv_remain_balance'", TextView.class);
    target.tv_remain_data = c_2.b(source, R.id.tv_remain_data, "field 'tv_remain_data'", TextView.class);
    target.tv_data_price = c_2.b(source, R.id.tv_data_price, "field 'tv_data_price'", TextView.class);
    target.edt_data = c_2.b(source, R.id.edt_data, "field 'edt_data'", EditText.class);
    target.seekbar_data = c_2.b(source, R.id.seekbar_data, "field 'seekbar_data'", SeekBar.class);
    target.tv_minutes_call_price = c_2.b(source, R.id.tv_minutes_call_price, "field 'tv_minutes_call_price'", TextView.class);
    target.edt_minutes_call = c_2.b(source, R.id.edt_minutes_call, "field 'edt_minutes_call'", EditText.class);
    target.seekbar_minutes_call = c_2.b(source, R.id.seekbar_minutes_call, "field 'seekbar_minutes_call'", SeekBar.class);
    target.tv_ex_days_price = c_2.b(source, R.id.tv_ex_days_price, "field 'tv_ex_days_price'", TextView.class);
    target.edt_ex_days = c_2.b(source, R.id.edt_ex_days, "field 'edt_ex_days'", EditText.class);
    target.seekbar_ex_days = c_2.b(source, R.id.seekbar_ex_days, "field 'seekbar_ex_days'", SeekBar.class);
    target.tv_total_data = c_2.b(source, R.id.tv_total_data, "field 'tv_total_data'", TextView.class);
    target.tv_total_min_call = c_2.b(source, R.id.tv_total_min_call, "field 'tv_total_min_call'", TextView.class);
    target.tv_total_ex_days = c_2.b(source, R.id.tv_total_ex_days, "field 'tv_total_ex_days'", TextView.class);
    target.tv_total_money = c_2.b(source, R.id.tv_total_money, "field 'tv_total_money'", TextView.class);
    // The two button fields are the only ones looked up without a class argument, through a
    // different helper than the rest.
    target.btn_gift = c_2.a(source, R.id.btn_gift, "field 'btn_gift'");
    target.btn_buy = c_2.a(source, R.id.btn_buy, "field 'btn_buy'");
    target.tv_voice_note = c_2.b(source, R.id.tv_voice_note, "field 'tv_voice_note'", TextView.class);
    target.isl_data = c_2.b(source, R.id.isl_data, "field 'isl_data'", IndicatorSeekBar.class);
    target.isl_minutes_call = c_2.b(source, R.id.isl_minutes_call, "field 'isl_minutes_call'", IndicatorSeekBar.class);
    target.isl_ex_days = c_2.b(source, R.id.isl_ex_days, "field 'isl_ex_days'", IndicatorSeekBar.class);
    target.tv_ruler_data_end = c_2.b(source, R.id.tv_ruler_data_end, "field 'tv_ruler_data_end'", TextView.class);
  }

  /**
   * Empty, so calling unbind leaves every bound field pointing at its view.
   */
  @Override
  public void unbind() {
  }
}

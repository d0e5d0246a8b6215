/*
 * Binds the views of the do-it-yourself screen into fields of FrgmtDoItYourself in the ButterKnife
 * style: the constructor looks up each view by id in source and assigns it to the matching target
 * field. It covers the balance and data labels, the data, call-minute and extra-day inputs with
 * their seek bars and indicator seek bars, the totals, and the gift and buy buttons. It must be
 * created after the layout holding these ids is inflated.
 */
package com.mq.myvtg.fragment.tabmobile.do_it_yourself;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;
import com.warkiz.widget.IndicatorSeekBar;

public class FrgmtDoItYourself_ViewBinding implements Unbinder {
    public FrgmtDoItYourself_ViewBinding(FrgmtDoItYourself target, View source) {
        // Each findRequiredViewAsType call throws an IllegalStateException when the id is missing
        // from source or the view has another type. The quoted field name is used in that message.
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
        target.tv_remain_balance = Utils.findRequiredViewAsType(source, R.id.tv_remain_balance, "field 'tv_remain_balance'", TextView.class);
        target.tv_remain_data = Utils.findRequiredViewAsType(source, R.id.tv_remain_data, "field 'tv_remain_data'", TextView.class);
        target.tv_data_price = Utils.findRequiredViewAsType(source, R.id.tv_data_price, "field 'tv_data_price'", TextView.class);
        target.edt_data = Utils.findRequiredViewAsType(source, R.id.edt_data, "field 'edt_data'", EditText.class);
        target.seekbar_data = Utils.findRequiredViewAsType(source, R.id.seekbar_data, "field 'seekbar_data'", SeekBar.class);
        target.tv_minutes_call_price = Utils.findRequiredViewAsType(source, R.id.tv_minutes_call_price, "field 'tv_minutes_call_price'", TextView.class);
        target.edt_minutes_call = Utils.findRequiredViewAsType(source, R.id.edt_minutes_call, "field 'edt_minutes_call'", EditText.class);
        target.seekbar_minutes_call = Utils.findRequiredViewAsType(source, R.id.seekbar_minutes_call, "field 'seekbar_minutes_call'", SeekBar.class);
        target.tv_ex_days_price = Utils.findRequiredViewAsType(source, R.id.tv_ex_days_price, "field 'tv_ex_days_price'", TextView.class);
        target.edt_ex_days = Utils.findRequiredViewAsType(source, R.id.edt_ex_days, "field 'edt_ex_days'", EditText.class);
        target.seekbar_ex_days = Utils.findRequiredViewAsType(source, R.id.seekbar_ex_days, "field 'seekbar_ex_days'", SeekBar.class);
        target.tv_total_data = Utils.findRequiredViewAsType(source, R.id.tv_total_data, "field 'tv_total_data'", TextView.class);
        target.tv_total_min_call = Utils.findRequiredViewAsType(source, R.id.tv_total_min_call, "field 'tv_total_min_call'", TextView.class);
        target.tv_total_ex_days = Utils.findRequiredViewAsType(source, R.id.tv_total_ex_days, "field 'tv_total_ex_days'", TextView.class);
        target.tv_total_money = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tv_total_money'", TextView.class);
        // The two buttons are bound as plain View, without a type check.
        target.btn_gift = Utils.findRequiredView(source, R.id.btn_gift, "field 'btn_gift'");
        target.btn_buy = Utils.findRequiredView(source, R.id.btn_buy, "field 'btn_buy'");
        target.tv_voice_note = Utils.findRequiredViewAsType(source, R.id.tv_voice_note, "field 'tv_voice_note'", TextView.class);
        // Each input has both a SeekBar and an IndicatorSeekBar bound, from separate ids.
        target.isl_data = Utils.findRequiredViewAsType(source, R.id.isl_data, "field 'isl_data'", IndicatorSeekBar.class);
        target.isl_minutes_call = Utils.findRequiredViewAsType(source, R.id.isl_minutes_call, "field 'isl_minutes_call'", IndicatorSeekBar.class);
        target.isl_ex_days = Utils.findRequiredViewAsType(source, R.id.isl_ex_days, "field 'isl_ex_days'", IndicatorSeekBar.class);
        target.tv_ruler_data_end = Utils.findRequiredViewAsType(source, R.id.tv_ruler_data_end, "field 'tv_ruler_data_end'", TextView.class);
    }

    /**
     * unbind has an empty body, so the target's fields keep their views after it is called.
     */
    @Override
    public void unbind() {
    }
}

package com.mq.myvtg.fragment.tabhome.umoney.register;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.telnemex.app.myunitel.R;

/**
 * Binds the result screen's views by id and attaches no listeners. wallet, non_wallet, homephone,
 * ftth and mobile are plain View fields looked up through c_2.a with no class argument. The
 * remaining fields are looked up with their widget class.
 */
public class FrgmtUmoneyRegisterResult_ViewBinding implements Unbinder {
  public FrgmtUmoneyRegisterResult_ViewBinding(FrgmtUmoneyRegisterResult target, View source) {
    target.btn_recharge = c_2.b(source, R.id.btn_recharge, "field 'btn_recharge'", Button.class);
    target.btn_pos = c_2.b(source, R.id.btn_pos, "field 'btn_pos'", Button.class);
    target.wallet = c_2.a(source, R.id.wallet, "field 'wallet'");
    target.non_wallet = c_2.a(source, R.id.non_wallet, "field 'non_wallet'");
    target.homephone = c_2.a(source, R.id.homephone, "field 'homephone'");
    target.ftth = c_2.a(source, R.id.ftth, "field 'ftth'");
    target.mobile = c_2.a(source, R.id.mobile, "field 'mobile'");
    target.text_time = c_2.b(source, R.id.text_time, "field 'text_time'", TextView.class);
    target.text_full_name = c_2.b(source, R.id.text_full_name, "field 'text_full_name'", TextView.class);
    target.text_phone_no_receiver = c_2.b(source, R.id.text_phone_no_receiver, "field 'text_phone_no_receiver'", TextView.class);
    target.text_date_of_birth = c_2.b(source, R.id.text_date_of_birth, "field 'text_date_of_birth'", TextView.class);
    target.text_addr = c_2.b(source, R.id.text_addr, "field 'text_addr'", TextView.class);
    target.text_gender = c_2.b(source, R.id.text_gender, "field 'text_gender'", TextView.class);
    target.label_identity = c_2.b(source, R.id.label_identity, "field 'label_identity'", TextView.class);
    target.text_identity = c_2.b(source, R.id.text_identity, "field 'text_identity'", TextView.class);
  }
}

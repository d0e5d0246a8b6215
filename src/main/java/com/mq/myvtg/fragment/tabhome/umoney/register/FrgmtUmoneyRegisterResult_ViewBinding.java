/*
 * Fills a FrgmtUmoneyRegisterResult's view fields from a root view by id when constructed; unbind
 * does nothing because the binding keeps no reference to the target.
 */
package com.mq.myvtg.fragment.tabhome.umoney.register;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

/**
 * Binds the result screen's views by id and attaches no listeners. wallet, non_wallet, homephone,
 * ftth and mobile are plain View fields looked up through Utils.findRequiredView with no class argument. The
 * remaining fields are looked up with their widget class.
 */
public class FrgmtUmoneyRegisterResult_ViewBinding implements Unbinder {
  /**
   * Each lookup is required: ButterKnife's Utils throws IllegalStateException, with the
   * description string in the message, if an id is missing from source. The typed variants also
   * fail if the view is not of the given class. Fields assigned before a failing lookup stay set.
   */
  public FrgmtUmoneyRegisterResult_ViewBinding(FrgmtUmoneyRegisterResult target, View source) {
    target.btn_recharge = Utils.findRequiredViewAsType(source, R.id.btn_recharge, "field 'btn_recharge'", Button.class);
    target.btn_pos = Utils.findRequiredViewAsType(source, R.id.btn_pos, "field 'btn_pos'", Button.class);
    target.wallet = Utils.findRequiredView(source, R.id.wallet, "field 'wallet'");
    target.non_wallet = Utils.findRequiredView(source, R.id.non_wallet, "field 'non_wallet'");
    target.homephone = Utils.findRequiredView(source, R.id.homephone, "field 'homephone'");
    target.ftth = Utils.findRequiredView(source, R.id.ftth, "field 'ftth'");
    target.mobile = Utils.findRequiredView(source, R.id.mobile, "field 'mobile'");
    target.text_time = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'text_time'", TextView.class);
    target.text_full_name = Utils.findRequiredViewAsType(source, R.id.text_full_name, "field 'text_full_name'", TextView.class);
    target.text_phone_no_receiver = Utils.findRequiredViewAsType(source, R.id.text_phone_no_receiver, "field 'text_phone_no_receiver'", TextView.class);
    target.text_date_of_birth = Utils.findRequiredViewAsType(source, R.id.text_date_of_birth, "field 'text_date_of_birth'", TextView.class);
    target.text_addr = Utils.findRequiredViewAsType(source, R.id.text_addr, "field 'text_addr'", TextView.class);
    target.text_gender = Utils.findRequiredViewAsType(source, R.id.text_gender, "field 'text_gender'", TextView.class);
    target.label_identity = Utils.findRequiredViewAsType(source, R.id.label_identity, "field 'label_identity'", TextView.class);
    target.text_identity = Utils.findRequiredViewAsType(source, R.id.text_identity, "field 'text_identity'", TextView.class);
  }

    /**
     * Empty because no target or listener is stored. Calling it any number of times changes
     * nothing, and the target keeps its view fields.
     */
    @Override
    public void unbind() {
    }
}

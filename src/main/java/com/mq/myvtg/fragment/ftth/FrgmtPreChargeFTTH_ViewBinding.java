/*
 * Stores the six FrgmtPreChargeFTTH labels by id when ButterKnife.bind runs. Each lookup throws if
 * its view is missing or is not a TextView, and the quoted field name appears in the message.
 * There are no click handlers, and unbind has an empty body.
 */
package com.mq.myvtg.fragment.ftth;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtPreChargeFTTH_ViewBinding implements Unbinder {
    public FrgmtPreChargeFTTH_ViewBinding(final FrgmtPreChargeFTTH target, View source) {
        target.lbl_id_precharge = Utils.findRequiredViewAsType(source, R.id.lbl_id_precharge, "field 'lbl_id_precharge'", TextView.class);
        target.lbl_date_precharge = Utils.findRequiredViewAsType(source, R.id.lbl_date_precharge, "field 'lbl_date_precharge'", TextView.class);
        target.lbl_date_end = Utils.findRequiredViewAsType(source, R.id.lbl_date_end, "field 'lbl_date_end'", TextView.class);
        target.lbl_total_money = Utils.findRequiredViewAsType(source, R.id.lbl_total_money, "field 'lbl_total_money'", TextView.class);
        target.lbl_promotion = Utils.findRequiredViewAsType(source, R.id.lbl_promotion, "field 'lbl_promotion'", TextView.class);
        target.lbl_discount_date_end = Utils.findRequiredViewAsType(source, R.id.lbl_discount_date_end, "field 'lbl_discount_date_end'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}

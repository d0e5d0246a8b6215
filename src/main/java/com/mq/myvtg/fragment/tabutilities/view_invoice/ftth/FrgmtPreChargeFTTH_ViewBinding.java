/*
 * Binds the six labels of a FrgmtPreChargeFTTH view to the target's fields. The constructor finds
 * each one by resource ID in the source view and casts it to TextView. unbind does nothing, so the
 * fields keep their views after unbinding.
 */
package com.mq.myvtg.fragment.tabutilities.view_invoice.ftth;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtPreChargeFTTH_ViewBinding implements Unbinder {

    /**
     * All the work happens here. findRequiredViewAsType fails at bind time if an ID is absent or
     * the view is not a TextView, and the quoted string names the field in that error.
     */
    public FrgmtPreChargeFTTH_ViewBinding(FrgmtPreChargeFTTH target, View source) {
        super();
        target.lbl_id_precharge = Utils.findRequiredViewAsType(source, R.id.lbl_id_precharge, "field 'lbl_id_precharge'", TextView.class);
        target.lbl_date_precharge = Utils.findRequiredViewAsType(source, R.id.lbl_date_precharge, "field 'lbl_date_precharge'", TextView.class);
        target.lbl_date_end = Utils.findRequiredViewAsType(source, R.id.lbl_date_end, "field 'lbl_date_end'", TextView.class);
        target.lbl_total_money = Utils.findRequiredViewAsType(source, R.id.lbl_total_money, "field 'lbl_total_money'", TextView.class);
        target.lbl_promotion = Utils.findRequiredViewAsType(source, R.id.lbl_promotion, "field 'lbl_promotion'", TextView.class);
        target.lbl_discount_date_end = Utils.findRequiredViewAsType(source, R.id.lbl_discount_date_end, "field 'lbl_discount_date_end'", TextView.class);
    }

    @Override
    public void unbind() {
        // Returns at once. The target's fields are not cleared, and no listeners were attached
        // that would need removing.
        return;
    }
}

/*
 * Fills each of the eleven label fields of FrgmtChargingFTTH from the inflated layout when
 * ButterKnife.bind runs; bind locates this class by the target's class name plus the _ViewBinding
 * suffix.
 */
package com.mq.myvtg.fragment.tabutilities.view_invoice.ftth;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtChargingFTTH_ViewBinding implements Unbinder {
  /**
   * Runs once per createViews call; a kept rootView returned early by onCreateView is not bound
   * again.
   */
  public FrgmtChargingFTTH_ViewBinding(FrgmtChargingFTTH target, View source) {
    // findRequiredViewAsType throws when an id is absent from the layout and uses the quoted
    // description in its message, so the layout must contain every one of these ids.
    target.lbl_invoice_no = Utils.findRequiredViewAsType(source, R.id.lbl_invoice_no, "field 'lbl_invoice_no'", TextView.class);
    target.lbl_total_money = Utils.findRequiredViewAsType(source, R.id.lbl_total_money, "field 'lbl_total_money'", TextView.class);
    target.lbl_internet = Utils.findRequiredViewAsType(source, R.id.lbl_internet, "field 'lbl_internet'", TextView.class);
    target.lbl_adjustment = Utils.findRequiredViewAsType(source, R.id.lbl_adjustment, "field 'lbl_adjustment'", TextView.class);
    target.lbl_debt = Utils.findRequiredViewAsType(source, R.id.lbl_debt, "field 'lbl_debt'", TextView.class);
    target.lbl_discount = Utils.findRequiredViewAsType(source, R.id.lbl_discount, "field 'lbl_discount'", TextView.class);
    target.lbl_charging_b = Utils.findRequiredViewAsType(source, R.id.lbl_charging_b, "field 'lbl_charging_b'", TextView.class);
    target.lbl_discount_c = Utils.findRequiredViewAsType(source, R.id.lbl_discount_c, "field 'lbl_discount_c'", TextView.class);
    target.lbl_total_service_charge = Utils.findRequiredViewAsType(source, R.id.lbl_total_service_charge, "field 'lbl_total_service_charge'", TextView.class);
    target.lbl_vat_e = Utils.findRequiredViewAsType(source, R.id.lbl_vat_e, "field 'lbl_vat_e'", TextView.class);
    target.lbl_total_d_e = Utils.findRequiredViewAsType(source, R.id.lbl_total_d_e, "field 'lbl_total_d_e'", TextView.class);
  }

  /**
   * Releases nothing; the label fields keep their views after this call.
   */
  public void unbind() {}
}

/*
 * Connects the FTTH home layout to FrgmtHomeFTTH. The constructor assigns the refresh container,
 * the account labels and the logout button. It attaches debounced click listeners that call the
 * target's menu handlers, so a quick double tap runs a handler once. Every view is required, so a
 * layout without one of these ids fails while binding and names the missing field or method. The
 * target's handlers run later on the main thread when the user taps, and the binding keeps no
 * state of its own.
 */
package com.mq.myvtg.fragment.ftth;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtHomeFTTH_ViewBinding implements Unbinder {
  public FrgmtHomeFTTH_ViewBinding(final FrgmtHomeFTTH target, View source) {
    View view;
    // Fields are assigned in the same order as the target declares them, and none of the label
    // lookups attach listeners.
    target.srl  = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.lbl_monthly_fee  = Utils.findRequiredViewAsType(source, R.id.lbl_monthly_fee, "field 'lbl_monthly_fee'", TextView.class);
    target.tv_user_name  = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_mobile_no  = Utils.findRequiredViewAsType(source, R.id.tv_mobile_no, "field 'tv_mobile_no'", TextView.class);
    target.lbl_contract_id  = Utils.findRequiredViewAsType(source, R.id.lbl_contract_id, "field 'lbl_contract_id'", TextView.class);
    target.lbl_package  = Utils.findRequiredViewAsType(source, R.id.lbl_package, "field 'lbl_package'", TextView.class);
    target.start_date  = Utils.findRequiredViewAsType(source, R.id.start_date, "field 'start_date'", TextView.class);
    target.lbl_debt  = Utils.findRequiredViewAsType(source, R.id.lbl_debt, "field 'lbl_debt'", TextView.class);
    target.end_date  = Utils.findRequiredViewAsType(source, R.id.end_date, "field 'end_date'", TextView.class);
    // This button is both stored on the target, so createViews can make it visible, and wired to
    // the logout handler.
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'btn_right'");
    target.btn_right  = Utils.castView(view, R.id.btn_right, "field 'btn_right'", ImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.btn_right();
      }
    });
    // The menu entries from here on are looked up only to attach clicks and are not kept as
    // fields.
    view = Utils.findRequiredView(source, R.id.promotion, "method 'promotion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.promotion();
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_charges, "method 'pay_charges'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.pay_charges();
      }
    });
    view = Utils.findRequiredView(source, R.id.charge_history, "method 'charge_history'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.charge_history();
      }
    });
    view = Utils.findRequiredView(source, R.id.report_error, "method 'report_error'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.report_error();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_invoice, "method 'view_invoice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.view_invoice();
      }
    });
    view = Utils.findRequiredView(source, R.id.ftth_service, "method 'ftth_service'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.ftth_service();
      }
    });
    // The layout id change_pwd maps to the method changePwd, so the id and the handler name differ
    // here.
    view = Utils.findRequiredView(source, R.id.change_pwd, "method 'changePwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changePwd();
      }
    });
  }

    @Override
    public void unbind() {
    }
}

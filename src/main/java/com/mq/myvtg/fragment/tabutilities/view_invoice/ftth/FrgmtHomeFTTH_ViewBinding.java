/*
 * Connects FrgmtHomeFTTH to its layout when ButterKnife.bind runs: sixteen fields receive their
 * views and eleven clickable views each call one handler on the fragment. The constructor runs
 * inside createViews before the fragment reads lbl_debt and promotion, so those fields are already
 * set there. Every id is required, so a layout missing any of them fails at bind time rather than
 * at first use.
 */
package com.mq.myvtg.fragment.tabutilities.view_invoice.ftth;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtHomeFTTH_ViewBinding implements Unbinder {
  /**
   * target is final so the anonymous click listeners below can call back into the fragment.
   */
  public FrgmtHomeFTTH_ViewBinding(final FrgmtHomeFTTH target, View source) {
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.lbl_status = Utils.findRequiredViewAsType(source, R.id.lbl_status, "field 'lbl_status'", TextView.class);
    target.lbl_monthly_fee = Utils.findRequiredViewAsType(source, R.id.lbl_monthly_fee, "field 'lbl_monthly_fee'", TextView.class);
    target.lbl_sub_type = Utils.findRequiredViewAsType(source, R.id.lbl_sub_type, "field 'lbl_sub_type'", TextView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_mobile_no = Utils.findRequiredViewAsType(source, R.id.tv_mobile_no, "field 'tv_mobile_no'", TextView.class);
    target.lbl_contract_id = Utils.findRequiredViewAsType(source, R.id.lbl_contract_id, "field 'lbl_contract_id'", TextView.class);
    target.lbl_package = Utils.findRequiredViewAsType(source, R.id.lbl_package, "field 'lbl_package'", TextView.class);
    target.start_date = Utils.findRequiredViewAsType(source, R.id.start_date, "field 'start_date'", TextView.class);
    target.lbl_debt = Utils.findRequiredViewAsType(source, R.id.lbl_debt, "field 'lbl_debt'", TextView.class);
    target.end_date = Utils.findRequiredViewAsType(source, R.id.end_date, "field 'end_date'", TextView.class);
    target.value_promotion = Utils.findRequiredViewAsType(source, R.id.value_promotion, "field 'value_promotion'", TextView.class);
    // promotion is fetched as a plain View, because the fragment only toggles its visibility.
    target.promotion = Utils.findRequiredView(source, R.id.promotion, "field 'promotion'");
    target.date_n = Utils.findRequiredViewAsType(source, R.id.date_n, "field 'date_n'", TextView.class);
    target.date_n_1 = Utils.findRequiredViewAsType(source, R.id.date_n_1, "field 'date_n_1'", TextView.class);
    target.date_n_2 = Utils.findRequiredViewAsType(source, R.id.date_n_2, "field 'date_n_2'", TextView.class);
    // DebouncingOnClickListener drops clicks on any debounced view until a re-enable it posts to
    // the main thread has run, so a quick double tap opens one screen rather than two.
    Utils.findRequiredView(source, R.id.charging_n, "method 'charging_n'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.charging_n();
      }
    });
    Utils.findRequiredView(source, R.id.charging_n_1, "method 'charging_n_1'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.charging_n_1();
      }
    });
    Utils.findRequiredView(source, R.id.charging_n_2, "method 'charging_n_2'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.charging_n_2();
      }
    });
    // pay_charges only asks for confirmation; the app launch happens in the dialog's callback.
    Utils.findRequiredView(source, R.id.pay_charges, "method 'pay_charges'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.pay_charges();
      }
    });
    Utils.findRequiredView(source, R.id.precharge_history, "method 'precharge_history'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.precharge_history();
      }
    });
    // report_error does nothing until the fragment holds account info.
    Utils.findRequiredView(source, R.id.report_error, "method 'report_error'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.report_error();
      }
    });
    Utils.findRequiredView(source, R.id.view_invoice, "method 'view_invoice'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.view_invoice();
      }
    });
    Utils.findRequiredView(source, R.id.ftth_service, "method 'ftth_service'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ftth_service();
      }
    });
    // The view id change_pwd maps to changePwd and change_lang maps to changeLanguage; the quoted
    // strings name the method for the error message when an id is missing.
    Utils.findRequiredView(source, R.id.change_pwd, "method 'changePwd'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changePwd();
      }
    });
    Utils.findRequiredView(source, R.id.change_lang, "method 'changeLanguage'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changeLanguage();
      }
    });
    // handleLogout shows a confirmation first, so this click alone never reaches logout.
    Utils.findRequiredView(source, R.id.logout, "method 'handleLogout'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.handleLogout();
      }
    });
  }

  /**
   * Releases nothing; fields and click listeners stay attached after this call.
   */
  public void unbind() {}
}

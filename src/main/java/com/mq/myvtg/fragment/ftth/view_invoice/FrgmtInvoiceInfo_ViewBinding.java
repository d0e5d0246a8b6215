/*
 * Binds the invoice search fragment's views and handlers. Each required view is looked up by id in
 * the inflated layout, cast to its field's type and stored on the target. Listeners are then
 * attached that forward clicks and keyboard actions to the fragment's methods. ButterKnife.bind in
 * createViews builds this object, so every field is set before the fragment uses it. Clicks go
 * through DebouncingOnClickListener, which drops a click that follows another one too closely.
 */
package com.mq.myvtg.fragment.ftth.view_invoice;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtInvoiceInfo_ViewBinding implements Unbinder {
  /**
   * Each required lookup fails with an error naming the field or method if its id is missing from
   * the layout, so the layout must contain every id used here.
   */
  public FrgmtInvoiceInfo_ViewBinding(final FrgmtInvoiceInfo target, View source) {
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.value_type, "field 'value_type' and method 'onSelectType'");
    target.value_type = Utils.castView(view, R.id.value_type, "field 'value_type'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectType();
      }
    });
    target.label_from_date = Utils.findRequiredViewAsType(source, R.id.label_from_date, "field 'label_from_date'", TextView.class);
    view = Utils.findRequiredView(source, R.id.value_from_date, "field 'value_from_date' and method 'onClickTimeStart'");
    target.value_from_date = Utils.castView(view, R.id.value_from_date, "field 'value_from_date'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimeStart();
      }
    });
    target.label_to_date = Utils.findRequiredViewAsType(source, R.id.label_to_date, "field 'label_to_date'", TextView.class);
    view = Utils.findRequiredView(source, R.id.value_to_date, "field 'value_to_date' and method 'onClickTimeEnd'");
    target.value_to_date = Utils.castView(view, R.id.value_to_date, "field 'value_to_date'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimeEnd();
      }
    });
    target.ftth = Utils.findRequiredView(source, R.id.ftth, "field 'ftth'");
    target.rg = Utils.findRequiredView(source, R.id.rg, "field 'rg'");
    view = Utils.findRequiredView(source, R.id.value_ftth_account, "field 'value_ftth_account' and method 'onFTTHacc'");
    target.value_ftth_account = Utils.castView(view, R.id.value_ftth_account, "field 'value_ftth_account'", EditText.class);
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        target.onFTTHacc();
        return true;
      }
    });
    view = Utils.findRequiredView(source, R.id.value_password, "field 'value_password' and method 'onSearch'");
    target.value_password = Utils.castView(view, R.id.value_password, "field 'value_password'", EditText.class);
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        target.onSearch();
        return true;
      }
    });
    target.container_type = Utils.findRequiredView(source, R.id.container_type, "field 'container_type'");
    view = Utils.findRequiredView(source, R.id.rd_mobile, "field 'rd_mobile' and method 'onClickMobile'");
    target.rd_mobile = Utils.castView(view, R.id.rd_mobile, "field 'rd_mobile'", RadioButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMobile();
      }
    });
    // Views bound only for a method, such as the search button, get no field on the fragment.
    view = Utils.findRequiredView(source, R.id.button_search, "method 'onSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.rd_ftth, "method 'onClickFtth'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFtth();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_pwd, "method 'changePwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset_pwd, "method 'resetPws'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPws();
      }
    });
    // The eye icon only reveals the password; it never hides it again.
    view = Utils.findRequiredView(source, R.id.imgEye, "method 'showPdw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPdw();
      }
    });
  }

  /**
   * The body is empty, so the target's fields and the attached listeners stay as they are after
   * unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}

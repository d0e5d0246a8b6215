/*
 * Connects FrgmtTabNotifications to its layout when ButterKnife.bind runs in onCreateView. It
 * assigns the four tab labels to the fragment's fields and gives each a click handler calling its
 * clickTab method. It also assigns the four selection indicators and routes the mark-all-read
 * label to mark_all_read.
 */
package com.mq.myvtg.fragment.tabnotification;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtTabNotifications_ViewBinding implements Unbinder {
  public FrgmtTabNotifications_ViewBinding(final FrgmtTabNotifications target, View source) {
    View view;
    // A required lookup fails when the id is missing from the layout, and the description string
    // names the field and method in that error. The pairing is tv_your_noti to clickTab0,
    // tv_promotion to clickTab1, tv_news to clickTab2 and tv_umoney_transaction to clickTab3,
    // matching selectTab's indices rather than source order.
    view = Utils.findRequiredView(source, R.id.tv_your_noti, "field 'tv_your_noti' and method 'clickTab0'");
    target.tv_your_noti = Utils.findRequiredViewAsType(view, R.id.tv_your_noti, "field 'tv_your_noti'", TextView.class);
    // The debouncing listener suppresses rapid repeat taps, so a burst of taps on one label
    // triggers one tab load.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab0();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_news, "field 'tv_news' and method 'clickTab2'");
    target.tv_news = Utils.findRequiredViewAsType(view, R.id.tv_news, "field 'tv_news'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab2();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_promotion, "field 'tv_promotion' and method 'clickTab1'");
    target.tv_promotion = Utils.findRequiredViewAsType(view, R.id.tv_promotion, "field 'tv_promotion'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab1();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_umoney_transaction, "field 'tv_umoney_transaction' and method 'clickTab3'");
    target.tv_umoney_transaction = Utils.findRequiredViewAsType(view, R.id.tv_umoney_transaction, "field 'tv_umoney_transaction'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTab3();
      }
    });
    target.select_your_noti = Utils.findRequiredView(source, R.id.select_your_noti, "field 'select_your_noti'");
    target.select_promotion = Utils.findRequiredView(source, R.id.select_promotion, "field 'select_promotion'");
    target.select_news = Utils.findRequiredView(source, R.id.select_news, "field 'select_news'");
    target.select_umoney_transaction = Utils.findRequiredView(source, R.id.select_umoney_transaction, "field 'select_umoney_transaction'");
    // Only the click listener is attached here; the label itself is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.tv_mark_all_read, "method 'mark_all_read'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mark_all_read();
      }
    });
  }

  /**
   * unbind clears nothing, so the fragment's fields keep their views and the listeners stay
   * attached.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}

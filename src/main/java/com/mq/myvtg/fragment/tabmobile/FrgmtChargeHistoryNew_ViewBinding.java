/*
 * Connects the form's five range buttons, two date fields and two action buttons to the fragment.
 * Each view is looked up as required, cast to its field type where the fragment keeps a field, and
 * given a debouncing click listener that calls the matching handler. Debouncing drops quick repeat
 * taps, so one tap runs a handler once. A missing id or wrong type fails when binding, before any
 * handler can run.
 */
package com.mq.myvtg.fragment.tabmobile;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtChargeHistoryNew_ViewBinding implements Unbinder {
  public FrgmtChargeHistoryNew_ViewBinding(final FrgmtChargeHistoryNew target, View source) {
    View view;
    // The custom range button only checks itself; the other four range handlers also set both
    // dates.
    view = Utils.findRequiredView(source, R.id.rb_range, "field 'rb_range' and method 'onClickRange'");
    target.rb_range = Utils.castView(view, R.id.rb_range, "field 'rb_range'", RadioButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRange();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_today, "field 'rb_today' and method 'onClickToday'");
    target.rb_today = Utils.castView(view, R.id.rb_today, "field 'rb_today'", RadioButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToday();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_this_week, "field 'rb_this_week' and method 'onClickThisWeek'");
    target.rb_this_week = Utils.castView(view, R.id.rb_this_week, "field 'rb_this_week'", RadioButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickThisWeek();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_this_month, "field 'rb_this_month' and method 'onClickThisMonth'");
    target.rb_this_month = Utils.castView(view, R.id.rb_this_month, "field 'rb_this_month'", RadioButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickThisMonth();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_last_month, "field 'rb_last_month' and method 'onClickLastMonth'");
    target.rb_last_month = Utils.castView(view, R.id.rb_last_month, "field 'rb_last_month'", RadioButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLastMonth();
      }
    });
    // The date fields are both display text and tap targets; tapping one opens the picker for that
    // field.
    view = Utils.findRequiredView(source, R.id.value_time_start, "field 'value_time_start' and method 'onClickTimeStart'");
    target.value_time_start = Utils.castView(view, R.id.value_time_start, "field 'value_time_start'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimeStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.value_time_end, "field 'value_time_end' and method 'onClickTimeEnd'");
    target.value_time_end = Utils.castView(view, R.id.value_time_end, "field 'value_time_end'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimeEnd();
      }
    });
    // Cancel and search have no fields; they are looked up only to attach their listeners.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tim_kiem, "method 'onSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
  }

    /**
     * Nothing is released here, so fields and listeners stay attached after unbind.
     */
    @Override
    public void unbind() {
    }
}

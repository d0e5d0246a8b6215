/*
 * Wires ScreenPIN to its layout: the constructor finds the four dot ImageViews, the biometric icon
 * and the pad container by id, stores them in the activity's package-visible fields, and attaches
 * click listeners that call the matching handlers. Each lookup uses the required helpers, which
 * throw with the quoted description when an id is missing or has the wrong type, so the layout
 * must contain every one of these ids. ButterKnife.bind in ScreenPIN.onCreate runs this
 * constructor, so the fields are set before onCreate reads _finger_faceid.
 */
package com.mq.myvtg.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class ScreenPIN_ViewBinding implements Unbinder {
  public ScreenPIN_ViewBinding(final ScreenPIN target, View view) {
    target.first = Utils.findRequiredViewAsType(view, R.id.first, "field 'first'", ImageView.class);
    target.second = Utils.findRequiredViewAsType(view, R.id.second, "field 'second'", ImageView.class);
    target.third = Utils.findRequiredViewAsType(view, R.id.third, "field 'third'", ImageView.class);
    target.fourth = Utils.findRequiredViewAsType(view, R.id.fourth, "field 'fourth'", ImageView.class);
    // The icon is looked up once as a plain View so the same instance gets a checked cast into the
    // field and also receives the click listener.
    View view1 = Utils.findRequiredView(view, R.id._finger_faceid, "field '_finger_faceid' and method '_finger_faceid'");
    target._finger_faceid = Utils.castView(view1, R.id._finger_faceid, "field '_finger_faceid'", ImageView.class);
    // DebouncingOnClickListener ignores a click arriving before the previous one has been released
    // on the main thread, so two near-simultaneous taps count as one.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target._finger_faceid();
      }
    });
    target.pin = Utils.findRequiredView(view, R.id.pin, "field 'pin'");
    // view1 is reused for each key; the digit keys have no fields, only listeners that forward to
    // _0 through _9.
    view1 = Utils.findRequiredView(view, R.id._0, "method '_0'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target._0();
      }
    });
    view1 = Utils.findRequiredView(view, R.id._1, "method '_1'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target._1();
      }
    });
    view1 = Utils.findRequiredView(view, R.id._2, "method '_2'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target._2();
      }
    });
    view1 = Utils.findRequiredView(view, R.id._3, "method '_3'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target._3();
      }
    });
    view1 = Utils.findRequiredView(view, R.id._4, "method '_4'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target._4();
      }
    });
    view1 = Utils.findRequiredView(view, R.id._5, "method '_5'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target._5();
      }
    });
    view1 = Utils.findRequiredView(view, R.id._6, "method '_6'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target._6();
      }
    });
    view1 = Utils.findRequiredView(view, R.id._7, "method '_7'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target._7();
      }
    });
    view1 = Utils.findRequiredView(view, R.id._8, "method '_8'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target._8();
      }
    });
    view1 = Utils.findRequiredView(view, R.id._9, "method '_9'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target._9();
      }
    });
    // The delete key forwards to _delete, which removes the last typed digit.
    view1 = Utils.findRequiredView(view, R.id._delete, "method '_delete'");
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target._delete();
      }
    });
  }

  /**
   * This binding keeps no references of its own, so there is nothing to release and the activity's
   * fields stay set.
   */
  @Override
  public void unbind() {
  }
}

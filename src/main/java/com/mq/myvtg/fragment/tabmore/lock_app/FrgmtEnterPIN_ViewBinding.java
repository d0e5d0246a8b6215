/*
 * Connects FrgmtEnterPIN's dots, label, PIN container and biometric button to the root view by id.
 * It also sets the click listeners for the biometric button, the ten digit keys and the delete
 * key. Each key's listener calls the fragment method with the same name, and the digit keys have
 * no field. All listeners are ButterKnife debouncing listeners, so quick repeated taps are
 * filtered out before they reach the fragment. Every view is required; a missing id makes the
 * constructor throw, with the description string naming the field or method.
 */
package com.mq.myvtg.fragment.tabmore.lock_app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtEnterPIN_ViewBinding implements Unbinder {
  public FrgmtEnterPIN_ViewBinding(final FrgmtEnterPIN target, View source) {
    target.first = Utils.findRequiredViewAsType(source, R.id.first, "field 'first'", ImageView.class);
    target.second = Utils.findRequiredViewAsType(source, R.id.second, "field 'second'", ImageView.class);
    target.third = Utils.findRequiredViewAsType(source, R.id.third, "field 'third'", ImageView.class);
    target.fourth = Utils.findRequiredViewAsType(source, R.id.fourth, "field 'fourth'", ImageView.class);
    View view;
    // A single lookup serves both the field and the click handler for the biometric button.
    view = Utils.findRequiredView(source, R.id._finger_faceid, "field '_finger_faceid' and method '_finger_faceid'");
    target._finger_faceid = Utils.castView(view, R.id._finger_faceid, "field '_finger_faceid'", ImageView.class);
    // The debouncing listener drops a click that arrives before the previous click has been
    // re-enabled. This keeps double taps from adding the same digit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1
      ) {
        target._finger_faceid();
      }
    });
    // Bound as a plain View because it is used only as the target of the shake animation.
    target.pin = Utils.findRequiredView(source, R.id.pin, "field 'pin'");
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    // The local variable is reused for each digit key, because these keys need only a click
    // listener and no field.
    view = Utils.findRequiredView(source, R.id._0, "method '_0'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1
      ) {
        target._0();
      }
    });
    view = Utils.findRequiredView(source, R.id._1, "method '_1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1
      ) {
        target._1();
      }
    });
    view = Utils.findRequiredView(source, R.id._2, "method '_2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1
      ) {
        target._2();
      }
    });
    view = Utils.findRequiredView(source, R.id._3, "method '_3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1
      ) {
        target._3();
      }
    });
    view = Utils.findRequiredView(source, R.id._4, "method '_4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1
      ) {
        target._4();
      }
    });
    view = Utils.findRequiredView(source, R.id._5, "method '_5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1
      ) {
        target._5();
      }
    });
    view = Utils.findRequiredView(source, R.id._6, "method '_6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1
      ) {
        target._6();
      }
    });
    view = Utils.findRequiredView(source, R.id._7, "method '_7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1
      ) {
        target._7();
      }
    });
    view = Utils.findRequiredView(source, R.id._8, "method '_8'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1
      ) {
        target._8();
      }
    });
    view = Utils.findRequiredView(source, R.id._9, "method '_9'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1
      ) {
        target._9();
      }
    });
    // The delete key removes the last entered digit through the fragment's _delete method.
    view = Utils.findRequiredView(source, R.id._delete, "method '_delete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p1
      ) {
        target._delete();
      }
    });
  }

  /**
   * Nothing is released here: listeners and field values stay in place after unbind.
   */
  public void unbind() {}
}

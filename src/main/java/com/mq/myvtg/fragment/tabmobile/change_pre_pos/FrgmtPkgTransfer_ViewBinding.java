/*
 * Connects the package transfer layout to its fragment. It stores the tracking-order view in the
 * fragment's field and attaches debounced click listeners that call trackingOrder and pkgTransfer.
 * findRequiredView throws if either id is missing from the inflated layout.
 */
package com.mq.myvtg.fragment.tabmobile.change_pre_pos;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtPkgTransfer_ViewBinding implements Unbinder{

    public FrgmtPkgTransfer_ViewBinding(final FrgmtPkgTransfer target, View source) {
        target.trackingOrder = Utils.findRequiredView(source, R.id.tracking_order, "field 'trackingOrder' and method 'trackingOrder'");
        // The debouncing listener drops a second tap that arrives right after the first, so one
        // burst of taps opens one web screen.
        target.trackingOrder.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.trackingOrder();
            }
        });
        Utils.findRequiredView(source, R.id.pkg_transfer, "method 'pkgTransfer'")
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override public void doClick(View v) {
                        target.pkgTransfer();
                    }
                });
    }

    @Override public void unbind() {
        // Nothing is released here.
    }

}

/*
 * Connects the two choice views of FrgmtTransfer to its methods: tapping transfer_wallet calls
 * transferWallet, and tapping transfer_non_wallet calls transferNonWallet.
 */
package com.mq.myvtg.fragment.tabhome.umoney.money_transfer;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtTransfer_ViewBinding implements Unbinder {
  public FrgmtTransfer_ViewBinding(final FrgmtTransfer target, View source) {
    View view;
    // findRequiredView throws if the layout has no view with this id, and the error names the
    // target method; the debouncing listener stops a fast double tap from opening two fragments.
    view = Utils.findRequiredView(source, R.id.transfer_wallet, "method 'transferWallet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.transferWallet();
      }
    });
    view = Utils.findRequiredView(source, R.id.transfer_non_wallet, "method 'transferNonWallet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.transferNonWallet();
      }
    });
  }

  /**
   * No references are kept, so unbinding has nothing to release.
   */
  @Override
  public void unbind() {
  }
}

/*
 * Connects the transfer screen's two entries to its methods: the wallet entry calls transferWallet
 * and the non-wallet entry calls transferNonWallet. Each goes through a debouncing listener that
 * drops rapid repeat taps. Both views are required, so a layout missing either id makes the lookup
 * throw with the quoted description.
 */
package com.mq.myvtg.fragment.tabumoney.money_transfer;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtTransfer_ViewBinding implements Unbinder {
  public FrgmtTransfer_ViewBinding(final FrgmtTransfer target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.transfer_wallet, "method 'transferWallet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.transferWallet();
      }
    });
    view = Utils.findRequiredView(source, R.id.transfer_non_wallet, "method 'transferNonWallet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.transferNonWallet();
      }
    });
  }

  @Override
  public void unbind() {
  }
}

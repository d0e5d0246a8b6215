/*
 * Completes the UMoney route started by RegisterDialogClickListener: it registers the stored
 * package with the given OTP and payByUmoney true, and leaves transactionId unused.
 */
package com.mq.myvtg.fragment.purchase;

import com.mq.myvtg.base.BaseFragment;

class UMoneyPaymentCallback implements BaseFragment.InputCallback {
    final RegisterDialogClickListener outer;

    UMoneyPaymentCallback(RegisterDialogClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onInput(String otp, String transactionId) {
        outer.fragment.registerPackage(outer.button, outer.mdp, otp, true);
    }
}

/*
 * Takes the UMoney input and has the fragment register the stored package, passing that input as
 * the OTP with UMoney verification on.
 */
package com.mq.myvtg.fragment.purchase;

import com.mq.myvtg.base.BaseFragment;

class UMoneyCallback implements BaseFragment.InputCallback {

    final UMoneyClickListener listener;

    UMoneyCallback(UMoneyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onInput(String data, String transactionId) {
        this.listener.fragment.registerPackage(listener.button, listener.dataPackage, data, true);
    }
}

/*
 * Handles the reply to activateCallMinutes, which starts from a list row. A "0" response code
 * opens the OTP dialog, whose confirmation continues with activateVoicePromotion; any other reply
 * shows the server's message.
 */
package com.mq.myvtg.fragment.ftth;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.DialogUtils;

class PromotionCallback implements BaseFragment.ResponseCallback {
    final FtthRegisterSim100Fragment fragment;
    final String isdn;

    PromotionCallback(FtthRegisterSim100Fragment fragment, String isdn) {
        this.fragment = fragment;
        this.isdn = isdn;
    }

    @Override
    public void onResponse(boolean success, Object rawResult) {
        DialogUtils.hideLoading();
        if (fragment.isSuccessResponse(rawResult)) {
            fragment.showOtpDialog(new PromotionConfirmListener(this));
        } else {
            fragment.showUserMessage(rawResult);
        }
    }
}

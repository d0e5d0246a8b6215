/*
 * Handles the reply to activateDataPromotion, sent after a number is added. A "0" response code
 * opens the OTP dialog, whose confirmation continues the flow; any other reply shows the server's
 * message.
 */
package com.mq.myvtg.fragment.ftth;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.DialogUtils;

class ActivationCallback implements BaseFragment.ResponseCallback {
    final FtthRegisterSim100Fragment fragment;
    final String isdn;

    ActivationCallback(FtthRegisterSim100Fragment fragment, String isdn) {
        this.fragment = fragment;
        this.isdn = isdn;
    }

    @Override
    public void onResponse(boolean success, Object result) {
        DialogUtils.hideLoading();
        if (fragment.isSuccessResponse(result)) {
            fragment.showOtpDialog(new ActivationConfirmListener(this));
        } else {
            fragment.showUserMessage(result);
        }
    }
}

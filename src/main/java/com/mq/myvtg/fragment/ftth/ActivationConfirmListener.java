/*
 * Runs once the OTP is verified and sends activateSmsPromotion for the number held by the
 * ActivationCallback.
 */
package com.mq.myvtg.fragment.ftth;

import com.mq.myvtg.dialog.OtpDialog;

class ActivationConfirmListener extends OtpDialog.OtpDialogListener {
    private final ActivationCallback callback;

    ActivationConfirmListener(ActivationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm(OtpDialog dialog, String input) {
        callback.fragment.activateSmsPromotion(callback.isdn);
    }
}

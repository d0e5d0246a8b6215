/*
 * Runs once the OTP is verified and sends activateVoicePromotion for the number held by the
 * PromotionCallback, ignoring both arguments.
 */
package com.mq.myvtg.fragment.ftth;

import com.mq.myvtg.dialog.OtpDialog;

class PromotionConfirmListener extends OtpDialog.OtpDialogListener {
    private final PromotionCallback callback;

    PromotionConfirmListener(PromotionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm(OtpDialog dialog, String input) {
        callback.fragment.activateVoicePromotion(callback.isdn);
    }
}

package com.mq.myvtg.fragment.purchase;

import android.widget.Button;

import com.mq.myvtg.dialog.MessageDialog;
import com.mq.myvtg.model.ModelPurchaseAddAll;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.RegistrationAction;

/**
 * Handles the change package confirmation
 */
class ChangeConfirmListener extends MessageDialog.DialogCallback {
    final AddonClickHandler handler;
    final ModelPurchaseAddAll all;
    final Button button;

    ChangeConfirmListener(AddonClickHandler handler, ModelPurchaseAddAll addon, Button button) {
        this.handler = handler;
        all = addon;
        this.button = button;
    }

    @Override
    public void onNegativeClick(MessageDialog messageDialog) {
        super.onNegativeClick(messageDialog);
        handler.fragment.purchasing = false;
    }

    @Override
    public void onCloseClick(MessageDialog messageDialog) {
        super.onCloseClick(messageDialog);
        handler.fragment.purchasing = false;
    }

    @Override
    public void onPositiveClick(MessageDialog messageDialog) {
        if (messageDialog != null) {
            messageDialog.dismiss();
        }

        AnalyticsTracker.trackEvent("Click", "PackageName", all.name);
        // Set before the request so onActionResult and onEventReceived can update this addon.
        handler.fragment.pendingAddon = all;

        //subscribe service
        handler.fragment.performServiceAction(RegistrationAction.Register
            , all.code, null, new ChangeResultCallback(this));
        // Cleared right after sending rather than after the result, so another confirmation can
        // open while the request runs.
        handler.fragment.purchasing = false;
    }
}

/*
 * Answers the confirmation dialog opened by AddonClickHandler. Closing or declining clears the
 * fragment's purchasing flag. Confirming logs an analytics event, records the addon as the
 * fragment's pendingAddon, and starts the Register action for the addon code with a
 * ChangeResultCallback. The flag is cleared right after the action starts, not when its result
 * arrives.
 */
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
    final ModelPurchaseAddAll addon;
    /**
     * The button tapped in the list; ChangeResultCallback changes its text and enabled state from
     * the result.
     */
    final Button button;

    ChangeConfirmListener(AddonClickHandler handler, ModelPurchaseAddAll addon, Button button) {
        this.handler = handler;
        this.addon = addon;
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
        // Unlike the negative and close handlers, this one does not call super and dismisses the
        // dialog itself.
        if (messageDialog != null) {
            messageDialog.dismiss();
        }

        AnalyticsTracker.trackEvent("Click", "PackageName", addon.name);
        // Set before the request so onActionResult and onEventReceived can update this addon.
        handler.fragment.pendingAddon = addon;

        //subscribe service
        handler.fragment.performServiceAction(RegistrationAction.Register
            , addon.code, null, new ChangeResultCallback(this));
        handler.fragment.purchasing = false;
    }
}

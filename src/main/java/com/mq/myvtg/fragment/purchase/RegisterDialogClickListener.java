/*
 * Handles the UMoney choice in SpecialOfferFragment's payment dialog. It dismisses the dialog and
 * asks the fragment for UMoney input, passing a UMoneyPaymentCallback that reads this object's
 * button and package to register. The fields are package-visible so that callback can reach them.
 */
package com.mq.myvtg.fragment.purchase;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.mq.myvtg.model.ModelDataPackage;

class RegisterDialogClickListener implements View.OnClickListener {
    final SpecialOfferFragment fragment;
    final AlertDialog dialog;
    final Button button;
    final ModelDataPackage mdp;

    RegisterDialogClickListener(SpecialOfferFragment fragment, AlertDialog dialog, Button button, ModelDataPackage mdp) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.button = button;
        this.mdp = mdp;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        fragment.requestUMoneyInput(new UMoneyPaymentCallback(this));
    }
}

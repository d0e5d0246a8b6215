/*
 * Handles the UMoney option of the payment dialog, holding the fragment, dialog, button and
 * package. A click dismisses the dialog and requests UMoney input, which UMoneyCallback then turns
 * into a registration of this package.
 */
package com.mq.myvtg.fragment.purchase;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.mq.myvtg.model.ModelDataPackage;

class UMoneyClickListener implements View.OnClickListener {

    final DataPackageFragment fragment;
    final AlertDialog dialog;
    final Button button;
    final ModelDataPackage dataPackage;

    UMoneyClickListener(DataPackageFragment fragment, AlertDialog dialog, Button button, ModelDataPackage dataPackage) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.button = button;
        this.dataPackage = dataPackage;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.fragment.requestUMoneyInput(new UMoneyCallback(UMoneyClickListener.this));
    }
}

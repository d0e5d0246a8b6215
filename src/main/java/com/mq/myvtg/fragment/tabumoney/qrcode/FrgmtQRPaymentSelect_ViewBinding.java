/*
 * Looks up the service list and the empty-state label by id and assigns them to the select screen;
 * either lookup throws if the id is missing from the layout.
 */
package com.mq.myvtg.fragment.tabumoney.qrcode;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtQRPaymentSelect_ViewBinding implements Unbinder {
    public FrgmtQRPaymentSelect_ViewBinding(FrgmtQRPaymentSelect target, View source) {
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.txtEmpty = Utils.findRequiredViewAsType(source, R.id.txtEmpty, "field 'txtEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}

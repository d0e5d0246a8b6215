/*
 * Connects FrgmtDigitalService's prl and spinner fields to their views; ButterKnife.bind finds
 * this class by its name and runs the constructor. Each lookup throws if the id is missing or the
 * view has another type.
 */
package com.mq.myvtg.fragment.tabhome.digial_service;

import android.view.View;
import android.widget.Spinner;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtDigitalService_ViewBinding implements Unbinder {
    public FrgmtDigitalService_ViewBinding(FrgmtDigitalService target, View source) {
        target.prl = Utils.findRequiredViewAsType(source, R.id.prl, "field 'prl'", SwipeRefreshLayout.class);
        target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
    }

    @Override
    public void unbind() {
    }
}

/*
 * Shows three month rows (the current month, the previous month and the month before that), each
 * labelled with the localized date string and the month, and opens an FTTH charging detail screen
 * for the row the user taps. The subscriber id and contract id either come through the setters
 * before the view is built or, when both are empty, from a wsGetFtthAccountInfo request whose
 * success fills them in. Clicks reach the handlers through the generated view binding. Each
 * charging handler does nothing until at least one id is non-empty.
 */
package com.mq.myvtg.fragment.ftth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.ModelInfoFTTH;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

/**
 * charge history fragment
 */
public class FrgmtChargeHistory extends BaseFragment {

    TextView date_n;
    TextView date_n_1;
    TextView date_n_2;

    private String subId;
    private String contractId;

    /**
     * Inflates the layout, sets up the header, binds the fields and click handlers, and fills the
     * three month labels. It then fetches the ids only if neither was supplied.
     */
    private View createViews(int resId, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(resId, container, false);
        setupHeader(view);
        ButterKnife.bind(this, view);

        // Each label is the localized date string, ": ", and the month in "MM - yyyy" form; a
        // March month gives ": 03 - " followed by the four-digit year.
        date_n.setText(getString(R.string.date) + ": " + DateUtils.formatDate(DateUtils.currentMonth(), "MM - yyyy"));
        date_n_1.setText(getString(R.string.date) + ": " + DateUtils.formatDate(DateUtils.previousMonth(), "MM - yyyy"));
        date_n_2.setText(getString(R.string.date) + ": " + DateUtils.formatDate(DateUtils.twoMonthsAgo(), "MM - yyyy"));

        // If either id was supplied through a setter, the account lookup is skipped and the
        // supplied values stand.
        if (!TextUtils.isEmpty(subId) || !TextUtils.isEmpty(contractId)) return view;

        HashMap<String, Object> params = new HashMap<>();
        params.put("ftthAccount", BitmapUtils.getFtthAccount(getContext()));
        params.put("language", appSession.language);
        DialogUtils.showLoading(getContext());
        // The loading dialog is hidden first, whatever the outcome. The ids are stored only on
        // success; after a failure they stay empty, so the charging handlers keep returning early.
        // Exceptions are printed, not rethrown.
        requestObject("wsGetFtthAccountInfo", params, ModelInfoFTTH.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean isSuccess, Object obj) {
                try {
                    DialogUtils.hideLoading();
                    if (isSuccess) {
                        ModelInfoFTTH info = (ModelInfoFTTH) obj;
                        subId = info.subId;
                        contractId = info.contractId;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    protected void precharge_history() {
        openFragment(new FrgmtPreChargeFTTH());
    }

    protected void charging_n() {
        // Returns only when both ids are empty, so one non-empty id is enough. The current month's
        // time in milliseconds becomes the detail screen's bill cycle date.
        if(TextUtils.isEmpty(subId) && TextUtils.isEmpty(contractId)) return;
        openFragment(new FrgmtChargingFTTH()
                .setSubId(subId)
                .setContractId(contractId)
                .setBillCycleDate(DateUtils.currentMonth().getTime()));
    }

    protected void charging_n_1() {
        // Same as charging_n, but the bill cycle date is in the previous month.
        if(TextUtils.isEmpty(subId) && TextUtils.isEmpty(contractId)) return;
        openFragment(new FrgmtChargingFTTH()
                .setSubId(subId)
                .setContractId(contractId)
                .setBillCycleDate(DateUtils.previousMonth().getTime()));
    }

    protected void charging_n_2() {
        // Same as charging_n, but the bill cycle date is two months back.
        if(TextUtils.isEmpty(subId) && TextUtils.isEmpty(contractId)) return;
        openFragment(new FrgmtChargingFTTH()
                .setSubId(subId)
                .setContractId(contractId)
                .setBillCycleDate(DateUtils.twoMonthsAgo().getTime()));
    }

    @Override
    protected String getTitle() {
        return getString(R.string.promotion_info);
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view built earlier is reused, so the labels and the account lookup are not repeated.
        if (rootView != null) return rootView;

        return createViews(R.layout.layout_charge_history, inflater, container);
    }

    /**
     * Returns this so calls can be chained. Set it before the view is created to skip the account
     * lookup.
     */
    public FrgmtChargeHistory setSubId(String subId) {
        this.subId = subId;
        return this;
    }

    public FrgmtChargeHistory setContractId(String contractId) {
        this.contractId = contractId;
        return this;
    }
}

/*
 * Shows the prepaid charge record for the saved FTTH account. onActivityCreated triggers
 * loadPrechargeInfo, which sends the account and the session language to wsGetFtthPrepaidInfo
 * behind a loading dialog. On success the callback copies six response values straight into six
 * labels. The header is set in createViews and again on every resume.
 */
package com.mq.myvtg.fragment.tabutilities.view_invoice.ftth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.model.ModelFTTHPrepaidInfo;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

/**
 * Precharge history for the saved FTTH account. It has no setters, so nothing needs to be
 * passed in before it is attached.
 */
public class FrgmtPreChargeFTTH extends BaseFragment {
    TextView lbl_id_precharge;
    TextView lbl_date_precharge;
    TextView lbl_date_end;
    TextView lbl_total_money;
    TextView lbl_promotion;
    TextView lbl_discount_date_end;

    @Override
    protected String getTitle() {
        return getString(R.string.precharge_history);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // reuse the view kept from an earlier creation
        if (rootView != null)
            return rootView;
        return createViews(R.layout.frgmt_pre_charge, inflater, container);
    }

    public View createViews(int layout, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(layout, container, false);
        ButterKnife.bind(this, view);
        // setupHeader receives the freshly inflated view, because this runs before the view is
        // returned from onCreateView.
        setupHeader(view);
        return view;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DialogUtils.setupWindow(getActivity().getWindow(), true);
        // Runs on every onActivityCreated, including when onCreateView returned a kept rootView,
        // so each time the view is recreated the record is fetched again.
        loadPrechargeInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        setupHeader(rootView);
    }

    private void loadPrechargeInfo() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("ftthAccount", BitmapUtils.getFtthAccount(getContext()));
        data.put("language", appSession.language);

        DialogUtils.showLoading(getContext());
        requestObject("wsGetFtthPrepaidInfo", data,
                ModelFTTHPrepaidInfo.class, new ResponseCallback() {
                    @Override
                    public void onResponse(boolean success, Object data) {
                        try {
                            // Dismissed before the success check, so after a failed request the
                            // dialog is closed and the labels keep their layout text.
                            DialogUtils.hideLoading();
                            if (success) {
                                ModelFTTHPrepaidInfo info = (ModelFTTHPrepaidInfo) data;
                                // Values are written as received, with no unit suffix or date
                                // formatting, unlike the statement screen, which appends KIP.
                                lbl_id_precharge.setText(info.chargeCode);
                                lbl_date_precharge.setText(info.lastUpdateDate);
                                lbl_date_end.setText(info.expiredDate);

                                lbl_total_money.setText(info.chargeTotal);
                                lbl_promotion.setText(info.discount);
                                lbl_discount_date_end.setText(info.expDiscountDate);
                            }
                        } catch (Exception e) {
                            // A null response object throws inside the try and is only printed,
                            // leaving the labels unchanged.
                            e.printStackTrace();
                        }
                    }
                }, false);
    }
}

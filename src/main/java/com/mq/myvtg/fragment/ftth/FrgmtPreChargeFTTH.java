/*
 * Shows the FTTH prepaid-charge details for the account saved by the FTTH login screen. Once the
 * activity exists, it requests wsGetFtthPrepaidInfo with that account and the session language.
 * The reply fills six labels bound by FrgmtPreChargeFTTH_ViewBinding. The views must be bound in
 * createViews before the reply arrives, since the callback writes to them directly.
 */
package com.mq.myvtg.fragment.ftth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.ModelFTTHPrepaidInfo;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

public class FrgmtPreChargeFTTH extends BaseFragment {
    TextView lbl_id_precharge;

    TextView lbl_date_precharge;

    TextView lbl_date_end;

    TextView lbl_total_money;

    TextView lbl_promotion;

    TextView lbl_discount_date_end;

    /**
     * The callback hides the loading dialog on every outcome; a failed call leaves the labels as
     * they were.
     */
    private void loadPreChargeInfo() {
        HashMap<String, Object> parameters = new HashMap();
        parameters.put("ftthAccount", BitmapUtils.getFtthAccount(getContext()));
        parameters.put("language", appSession.language);

        DialogUtils.showLoading(getContext());
        requestObject("wsGetFtthPrepaidInfo", parameters, ModelFTTHPrepaidInfo.class, new ResponseCallback() {
            public void onResponse(boolean success, Object object) {
                // Errors from the cast or from writing the labels are caught and printed, so a bad
                // reply does not crash the screen.
                try {
                    DialogUtils.hideLoading();
                    if (success) {
                        ModelFTTHPrepaidInfo response = (ModelFTTHPrepaidInfo) object;

                        lbl_id_precharge.setText(response.chargeCode);
                        lbl_date_precharge.setText(response.lastUpdateDate);
                        lbl_date_end.setText(response.expiredDate);
                        lbl_total_money.setText(response.chargeTotal);
                        lbl_promotion.setText(response.discount);
                        lbl_discount_date_end.setText(response.expDiscountDate);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, false);
    }
    @Override
    protected String getTitle() {
        return getString(R.string.precharge_history);
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    public View createViews(int rId, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(rId, container, false);
        // Binds before setupHeader so the label fields are set before the request callback can
        // reach them.
        ButterKnife.bind(this, view);
        setupHeader(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loads data here, after the window setup, so the request starts once the activity and
        // views exist.
        DialogUtils.setupWindow(getActivity().getWindow(), true);

        loadPreChargeInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) return rootView;
        return createViews(R.layout.frgmt_pre_charge, inflater, container);
    }
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }
}

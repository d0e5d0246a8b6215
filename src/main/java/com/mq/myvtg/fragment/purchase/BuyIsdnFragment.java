/*
 * Shows the price breakdown for buying a chosen number, or for changing to it when mode is DoiSo,
 * and runs the purchase. Callers set the number, kit serial, kit number, service info and mode
 * through the chained setters before the view is created, because onCreateView reads isdnInfo at
 * once. bindPriceInfo fills in the totals, checks whether a prepaid balance is short, and sets
 * needsRecharge; the action button reads that flag to either open RechargeFragment or start doBuy.
 * doBuy sends wsDoBuyIsdn with an empty OTP. On success an OTP dialog appears, and doBuyWithCode
 * resends the same parameters with the typed code; after that succeeds, onBuySuccess disables the
 * button and sends an event to OnkitPurchaseFragment.
 */
package com.mq.myvtg.fragment.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.dialog.OtpDialog;
import com.mq.myvtg.model.ModelFindIsdn;
import com.mq.myvtg.model.ModelServiceInfo;
import com.mq.myvtg.model.ModelSubAccountInfo;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.ServiceRequestType;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

/**
 * For buy new number
 */
public class BuyIsdnFragment extends RestoreIsdnDetailFragment {
    /**
     * for change number.
     */
    private ServiceRequestType mode = ServiceRequestType.MuaSo;
    /**
     * selected isdn object
     */
    private ModelFindIsdn isdnInfo;
    /**
     * The kit serial and kit number go into every buy request unchanged; they stay null if their
     * setters were never called.
     */
    private String serialOfKit;
    private String kitIsdn;
    /**
     * Optional. When it is null, bindPriceInfo leaves the service fee and total deal fields unset.
     */
    private ModelServiceInfo serviceInfo;
    /**
     * Kept from bindPriceInfo so that onBuySuccess can disable the button after the second request
     * succeeds.
     */
    private Button actionButton;

    /**
     * Set by bindPriceInfo. It is true only for a prepaid subscriber whose main balance is below
     * the number price.
     */
    private boolean needsRecharge = false;

    /**
     * Disables the action button and notifies the kit purchase screen.
     */
    private void onBuySuccess() {
        // Disabling the button blocks a second purchase of the same number from this screen.
        actionButton.setEnabled(false);
        sendEvent(OnkitPurchaseFragment.class.getSimpleName(),
            "KEY_BUY_ISDN_SUCCESS", isdnInfo.isdn);

    }

    /**
     * Both request stages use this, so the OTP request carries the same number, kit and price as
     * the first request.
     */
    private HashMap<String, Object> buildBuyParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("sub_id", appSession.getSubId());
        params.put("isdnToBuy", isdnInfo.isdn);
        params.put("serialOfKit", serialOfKit);
        params.put("isdnOfKit", kitIsdn);
        params.put("price", isdnInfo.price);
        return params;
    }

    /**
     * send buy request
     */
    private void doBuy() {
        HashMap<String, Object> params = buildBuyParams();
        // OTP code
        params.put("otp", "");

        // send request
        requestObject("wsDoBuyIsdn", params,
            new BaseFragment.ResponseCallback() {

                @Override
                public void onResponse(boolean isSuccess, Object obj) {
                    // Only a successful first call opens the OTP dialog; a failure does nothing
                    // here.
                    if (isSuccess) {
                        // show OTP dialog. Send request again after user sent OTP
                        new OtpDialog(getActivity(),
                            new OtpDialog.OtpDialogListener() {

                            @Override
                            public void onConfirm(OtpDialog otpDialog,
                                                  String otp) {
                                // The dialog is closed before the second request and is not
                                // reopened if that request fails.
                                otpDialog.dismiss();
                                // request again with the entered OTP
                                doBuyWithCode(otp);
                            }

                        }).show();
                    }
                }

            });
    }

    /**
     * @param userInput
     *            user's input OTP
     */
    private void doBuyWithCode(String userInput) {
        HashMap<String, Object> params = buildBuyParams();
        // This field is the only difference from the first request.
        params.put("otp", userInput);

        BaseFragment.ResponseCallback buyCallback = new BaseFragment.ResponseCallback() {

            @Override
            public void onResponse(boolean isSuccess, Object data) {
                // A failed second request leaves the button enabled, so a new tap starts again
                // from the empty-OTP request.
                if (isSuccess) {
                    onBuySuccess();
                }

            }
        };

        // Send request
        requestObject("wsDoBuyIsdn", params,
            buyCallback);
    }

    /**
     * bindPriceInfo reads mode once, when the view is built, so a later change does not update the
     * shown layout.
     */
    public BuyIsdnFragment setMode(ServiceRequestType _mode) {
        mode = _mode;
        return this;
    }

    public BuyIsdnFragment setIsdnInfo(ModelFindIsdn info) {
        this.isdnInfo = info;
        return this;
    }

    public BuyIsdnFragment setServiceInfo(ModelServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
        return this;
    }

    @Override
    protected int getCloseIconRes() {
        // 0: the header keeps its default icon.
        return 0;
    }

    public BuyIsdnFragment setKitIsdn(String kitIsdn) {
        this.kitIsdn = kitIsdn;
        return this;
    }

    public BuyIsdnFragment setSerialOfKit(String _serial) {
        this.serialOfKit = _serial;
        return this;
    }

    @Override
    protected String getTitle() {
        // The buy title is the default; only DoiSo switches to the number-change title.
        int tittle = R.string.label_muaso_04_title;
        if (mode == ServiceRequestType.DoiSo) {
            tittle = R.string.title_number_change;
        }
        return getString(tittle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When the base class already holds a view, that view is returned as is and nothing is
        // rebound.
        if (this.rootView != null) {
            return this.rootView;
        }
        View rootView = inflater.inflate(R.layout.frgmt_muaso_04, container, false);
        setupHeader(rootView);

        // isdnInfo must be set by this point; a null value throws here.
        bindPriceInfo(isdnInfo.isdn, isdnInfo.price, rootView);
        return rootView;
    }

    /**
     *
     * @param isdn   selected isdn number
     * @param price  isdn price
     * @param rootView  view
     */
    private void bindPriceInfo(String isdn, int price, View rootView) {
        TextView tilteTxt = rootView.findViewById(R.id.tv_current_number);
        TextView totalDealTxt = rootView.findViewById(R.id.tv_total_deal);
        TextView serviceFeeTxt = rootView.findViewById(R.id.tv_service_fee);
        TextView isdnPriceTxt = rootView.findViewById(R.id.tv_num_price);
        TextView noticeTxt = rootView.findViewById(R.id.tv_warning);
        RelativeLayout debitContainer = rootView.findViewById(R.id.debit_container);
        // A postpaid number change includes the existing postpaid debt, which is shown in its own
        // row; every other case hides that row.
        if (mode == ServiceRequestType.DoiSo && !appSession.isPrepaid()) {
            debitContainer.setVisibility(View.VISIBLE);
            TextView fee = rootView.findViewById(R.id.tv_num_debit);
            fee.setText(DialogUtils.formatMoney(getActivity(), appSession.subAccountInfo.debPost));
        } else {
            debitContainer.setVisibility(View.GONE);
        }
        noticeTxt.setText(R.string.label_muaso_04_warning1);

        tilteTxt.setText(isdn);

        if (serviceInfo != null) {
            serviceFeeTxt.setText(DialogUtils.formatMoney(getActivity(), (double) serviceInfo.price));
            // The total is the service fee plus the number price; for example, a fee of 5000 and a
            // price of 20000 give 25000.
            totalDealTxt.setText(DialogUtils.formatMoney(getActivity(), (double) (serviceInfo.price + price)));
            if (mode == ServiceRequestType.DoiSo && !appSession.isPrepaid()) {
                // For a postpaid change the debt is added to the total as well: a debt of 10000, a
                // price of 20000 and a fee of 5000 give 35000, which replaces the total set just
                // above.
                double subDebit = appSession.subAccountInfo.debPost + ((double) price) + ((double) serviceInfo.price);
                totalDealTxt.setText(DialogUtils.formatMoney(getActivity(), subDebit));
            }
        }

        isdnPriceTxt.setText(DialogUtils.formatMoney(getActivity(), (double) price));
        View notEnoughLayout = rootView.findViewById(R.id.layout_not_enough);
        actionButton = rootView.findViewById(R.id.btn_recharge);
        actionButton.setEnabled(true);
        View cancelBtn = rootView.findViewById(R.id.btn_close);

        // Hidden by default; only the short-balance case below shows it.
        notEnoughLayout.setVisibility(View.GONE);

        if (appSession.isPrepaid()) {
            actionButton.setVisibility(View.VISIBLE);

            ModelSubAccountInfo info = appSession.subAccountInfo;
            // Missing account info counts as a zero balance, so any positive price sends a prepaid
            // buyer to recharge.
            double accountBalance = info != null ? info.mainAcc : 0;

            // Example: a balance of 15000 and a price of 20000 give -5000, so the need-more field
            // shows 5000 and the button becomes the recharge button.
            double balance = accountBalance - price;
            if (balance < 0) { // this is the case we need recharge
                notEnoughLayout.setVisibility(View.VISIBLE);
                TextView mainBal = rootView.findViewById(R.id.tv_balance);
                TextView needBal = rootView.findViewById(R.id.tv_need_more);

                mainBal.setText(DialogUtils.formatMoney(getActivity(), accountBalance));
                needBal.setText(DialogUtils.formatMoney(getActivity(), Math.abs(balance)));
                noticeTxt.setText(R.string.label_muaso_04_warning2);
                needsRecharge = true;
                actionButton.setText(
                    getString(R.string.label_btn_napcuoc));

            } else {
                String submitButtonTitle = getString(R.string.label_btn_purchase);
                if (mode == ServiceRequestType.DoiSo) {
                    submitButtonTitle = getString(R.string.label_btn_change);
                }
                actionButton.setText(submitButtonTitle);

                needsRecharge = false;
            }

        } else {

            // Postpaid buying has no action, so the button is hidden but keeps its space; only a
            // number change makes it visible again.
            actionButton.setVisibility(View.INVISIBLE);

            if (mode == ServiceRequestType.DoiSo) {
                needsRecharge = false;
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(
                    getString(R.string.label_btn_change));
            }
        }

        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is read at click time, using the value bindPriceInfo set.
                if (needsRecharge) {
                    // we navigate user to Recharge screen
                    openFragment(new RechargeFragment());
                } else {
                    doBuy();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Close leaves the screen without sending any request.
                goBack();
            }
        });
    }

}

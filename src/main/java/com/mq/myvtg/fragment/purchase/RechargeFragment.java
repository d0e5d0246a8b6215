/*
 * Recharge menu screen that sends each tapped option to its own flow. Scratch card and airtime
 * open their fragments. The QR option opens a scanner and dials the scanned scratch-card code as a
 * USSD request. The U-money option needs the user's e-wallet info: loadEWalletInfo fetches it
 * once, and the result is cached in eWalletInfo. handleEWalletInfo then chooses between opening
 * the top-up web page, starting U-money registration and showing an error. The web page gets the
 * wallet info through an activity-scoped UmoneyViewModel.
 */
package com.mq.myvtg.fragment.purchase;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.mq.myvtg.UmoneyViewModel;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.fragment.tabmobile.advance.AirtimeFragment;
import com.mq.myvtg.fragment.tabumoney.WebViewFragment;
import com.mq.myvtg.model.ModelUmoneyEWalletInfo;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.UmoneyRecipientLookup;
import com.mq.myvtg.util.UmoneyRecipientLookup.AuthStatus;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

import org.apache.commons.lang.StringEscapeUtils;

public class RechargeFragment extends BaseFragment {

    private View scratchCardView;
    private View bankView;
    private View airTimeView;
    private View uMoneyView;
    private View qrCodeView;
    private View buyScratchCardView;
    private View searchScratchCardStatusView;
    private View clearScratchCardView;
    /**
     * Kept after any successful non-null fetch and reused by later U-money taps, whatever
     * registration status it carried.
     */
    private ModelUmoneyEWalletInfo eWalletInfo;

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.label_nap_cuoc);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view that was already built is reused, so the click listeners are bound only once.
        if (rootView != null) {
            return rootView;
        }
        return createViews(R.layout.frgmt_recharge, inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is set up again on every resume from the cached root view.
        setupHeader(rootView);
        setBottomBarVisible(true);
    }

    private void handleEWalletInfo(boolean success, ModelUmoneyEWalletInfo data) {
        try {

            // A failed call and an empty body both show the same error message.
            if (!success || data == null) {
                DialogUtils.showMessage(getContext(), getString(R.string.error_get_info_ewallet_info));
                return;
            }

            eWalletInfo = data;
            // The server response code picks the branch, and any status other than Registered or
            // NotRegistered falls through to the error message.
            AuthStatus status = UmoneyRecipientLookup.toRegistrationStatus(data.getResponseCode());
            switch (status) {
                case Registered:

                    // The wallet info is stored in the view model scoped to the activity, and the
                    // URL below reads it back from there.
                    ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).setWalletInfo(data);
                    try {

                        String url = "https://webview.topup.example:9443/#/top-up/start?roleId=" +
                                ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo().getRoleId()
                                + "&lang=" + appSession.language + "&sender=" + Uri.encode(StringEscapeUtils.unescapeJava(ViewModelProviders
                                .of(getActivity()).get(UmoneyViewModel.class).getWalletInfo().getAccountName()))
                                + "&phoneNumber=" + appSession.getIsdn() + "&token=";

                        WebViewFragment webViewFragment = new WebViewFragment();

                        openFragment(webViewFragment.setTitle(getString(R.string.top_up)).setUrl(url));

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    break;
                case NotRegistered:
                    // This branch is reached only for the NotRegistered status.
                    registerUmoney();
                    break;
                default:
                    DialogUtils.showMessage(getContext(), getString(R.string.error_get_info_ewallet_info));
            }

        } catch (Exception e) {
            // Any exception in this handler is logged rather than thrown back to the caller.
            Logger.logError("doGetEWalletInfoSenderDone", e);
        }
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.scratch_card:
                    openFragment(new CardRechargeFragment());
                    break;
                case R.id.air_time:
                    openFragment(new AirtimeFragment());
                    break;
                case R.id.u_money:
                    // reuse the wallet info already loaded, otherwise fetch it first
                    if (eWalletInfo == null) {
                        loadEWalletInfo();
                    } else {
                        handleEWalletInfo(true, eWalletInfo);
                    }
                    break;
                case R.id.qr_code:
                    openQrScanner(new ZXingScanFragment.ZXingScanCallback() {
                        @Override
                        public void onScanned(String payload) {
                            // Surrounding whitespace is trimmed and every *199* becomes *121*, so
                            // *199*123456# turns into *121*123456#.
                            String secretCode = payload.trim().replace("*199*", "*121*");
                            // The whole string must be *121*, one or more digits and an optional
                            // trailing #; anything else, such as a URL, makes the scan do nothing.
                            if (!secretCode.matches("\\*121\\*\\d+#?")) {
                                return;
                            }
                            DialogUtils.callUssd(getActivity(), secretCode);
                        }

                        @Override
                        public String getMessage() {
                            return getString(R.string.label_scan_scratch_card_code);
                        }

                        @Override
                        public String getTitle() {
                            return getString(R.string.label_scratch_card_code);
                        }
                    });
                    break;

            }
        }
    };


    /**
     * Every listed view shares the one listener, which dispatches on the view id.
     */
    private void bindClickListeners(View view) {
        scratchCardView.setOnClickListener(clickListener);
        bankView.setOnClickListener(clickListener);
        airTimeView.setOnClickListener(clickListener);
        uMoneyView.setOnClickListener(clickListener);
        qrCodeView.setOnClickListener(clickListener);
        buyScratchCardView.setOnClickListener(clickListener);
        searchScratchCardStatusView.setOnClickListener(clickListener);
        clearScratchCardView.setOnClickListener(clickListener);
    }

    public View createViews(int layoutRes, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(layoutRes, container, false);
        setupHeader(view);
        scratchCardView = view.findViewById(R.id.scratch_card);
        bankView = view.findViewById(R.id.bank);
        airTimeView = view.findViewById(R.id.air_time);
        uMoneyView = view.findViewById(R.id.u_money);
        qrCodeView = view.findViewById(R.id.qr_code);
        buyScratchCardView = view.findViewById(R.id.buy_scratch_card);
        searchScratchCardStatusView = view.findViewById(R.id.search_scratch_card_status);
        clearScratchCardView = view.findViewById(R.id.clear_scratch_card);

        bindClickListeners(view);
        return view;
    }

    public void loadEWalletInfo() {

        DialogUtils.showLoading(getContext());
        String serverMethod = "wsGetEwalletInfo";
        Class<?> modelClass = ModelUmoneyEWalletInfo.class;
        HashMap<String, Object> params = new HashMap<>();
        // With no session the request is sent with an empty parameter map.
        if (appSession != null) {
            String isdn = "isdn";
            String isdnEwallet = "isdnEwallet";
            String language = "language";

            // The flag is set on the shared session before the request is sent, and this class
            // never reads it.
            appSession.ewalletRequested = true;
            params.put(isdn, appSession.getIsdn());
            // The same number is sent both as the subscriber and as the wallet owner.
            params.put(isdnEwallet, appSession.getIsdn());
            params.put(language, appSession.language);
        }

        requestObject(serverMethod, params, modelClass, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                try {
                    // The loading dialog opened at the start is hidden before any branch that
                    // might open another screen or dialog.
                    DialogUtils.hideLoading();
                    // On failure the data is dropped, so handleEWalletInfo gets null and shows the
                    // error.
                    ModelUmoneyEWalletInfo model = success ? (ModelUmoneyEWalletInfo) data : null;
                    handleEWalletInfo(success, model);

                } catch (Exception e) {
                    Logger.logError("getEwalletInfoSender", e);
                }
            }
        });
    }

}

/*
 * Shows the summary of one FTTH account and acts as the menu for account actions. loadAccountInfo
 * asks wsGetFtthAccountInfo for the account stored through BitmapUtils.getFtthAccount, caches the
 * reply in accountInfo and fills the labels through bindAccountInfo. Pulling to refresh repeats
 * the load. The menu handlers open other fragments using fields of accountInfo, and most of them
 * ignore taps until the first load succeeds. The right header button logs out of the FTTH session
 * after confirmation.
 */
package com.mq.myvtg.fragment.ftth;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.fragment.ftth.view_invoice.FrgmtInvoiceInfo;
import com.mq.myvtg.fragment.services.FrgmtServices;
import com.mq.myvtg.fragment.services.ServiceListFragment;
import com.mq.myvtg.fragment.tabhome.FrgmtTabHome;
import com.mq.myvtg.fragment.tabmore.FrgmtChangePwd;
import com.mq.myvtg.fragment.tabumoney.WebViewFragment;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.UmoneyRecipientLookup;
import com.mq.myvtg.model.ModelInfoFTTH;
import com.mq.myvtg.model.ModelUserLogin;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

public class FrgmtHomeFTTH extends BaseFragment {

    SwipeRefreshLayout srl;
    TextView lbl_monthly_fee;

    TextView tv_user_name;
    TextView tv_mobile_no;

    TextView lbl_contract_id;

    TextView lbl_package;

    TextView start_date;

    TextView lbl_debt;

    TextView end_date;

    ImageButton btn_right;

    /**
     * Read through hasBackButton when the header is set up, so setBackEnabled has to be called
     * before the view is created.
     */
    private boolean backEnabled = false;

    /**
     * Cached account data that survives view re-creation; null until a load succeeds.
     */
    private ModelInfoFTTH accountInfo;

    public FrgmtHomeFTTH() {
        UmoneyRecipientLookup.AuthStatus authStatus = UmoneyRecipientLookup.AuthStatus.Unknown;
    }

    @Override
    protected boolean hasBackButton() {
        return backEnabled;
    }

    public FrgmtHomeFTTH setBackEnabled(boolean backEnabled) {
        this.backEnabled = backEnabled;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) return rootView;
        return createViews(R.layout.frgmt_home_ftth_02, inflater, container);
    }

    public View createViews(int layout, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(layout, container, false);
        // setupHeader works on the raw view before bind runs.
        setupHeader(view);
        ButterKnife.bind(this, view);
        // The header button is hidden by default in the layout or header setup and is turned on
        // here as the logout button.
        btn_right.setVisibility(View.VISIBLE);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAccountInfo();
            }
        });
        // If data is already cached, for example when this instance's view is built again, the
        // labels are filled without a new request.
        if (accountInfo == null)
            loadAccountInfo();
        else
            bindAccountInfo();
        return view;
    }

    @Override
    public boolean onBackPressed() {
        // Returns to the home tab instead of the previous entry, and returning true consumes the
        // back press.
        popBackStackTo(FrgmtTabHome.class.getSimpleName());
        return true;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.ftth_service);
    }

    private void loadAccountInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ftthAccount", BitmapUtils.getFtthAccount(getContext()));
        params.put("language", appSession.language);
        // The spinner is turned on by hand so a first load shows progress even without a swipe.
        srl.setRefreshing(true);
        requestObject("wsGetFtthAccountInfo", params, ModelInfoFTTH.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object obj) {
                try {
                    // Turned off before the success check, so a failed reply also stops the
                    // spinner but leaves the old accountInfo and labels unchanged.
                    srl.setRefreshing(false);
                    if (!success) return;
                    accountInfo = (ModelInfoFTTH) obj;
                    bindAccountInfo();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Safe to call repeatedly, for example after each refresh, because every label is overwritten,
     * including the restored debt label.
     */
    private void bindAccountInfo() {
        if (accountInfo == null) return;
        tv_user_name.setText(accountInfo.custName);
        tv_mobile_no.setText(getString(R.string.account_name) + " " + accountInfo.accountNo);
        lbl_contract_id.setText(accountInfo.contractNo);
        lbl_package.setText(accountInfo.productCode);
        start_date.setText(DateUtils.formatDate(accountInfo.startDate, "dd/MM/yyyy"));
        // Example: a monthlyFee of 150000 is shown as "150000 " followed by the kip_month string.
        lbl_monthly_fee.setText(accountInfo.monthlyFee + " " + getString(R.string.kip_month));
        // Only the string "1" turns on debt mode, where end_date shows expireDate followed by the
        // currency unit. Otherwise lbl_debt shows its layout text.
        if (lbl_debt.getTag() == null) lbl_debt.setTag(lbl_debt.getText());
        if ("1".equals(accountInfo.isShowDebit)) {
            lbl_debt.setText(getString(R.string.debt));
            end_date.setText(accountInfo.expireDate + " " + getString(R.string.currency_unit));
        } else {
            lbl_debt.setText((CharSequence) lbl_debt.getTag());
            end_date.setText(accountInfo.expireDate);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DialogUtils.setupWindow(getActivity().getWindow(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        setupHeader(rootView);
    }

    protected void ftth_service() {
        if (accountInfo == null) return;
        // Opens the service list in FTTH mode, filtered to the FTTH group and the recommended tab,
        // for this account's number and customer name.
        openFragment(new ServiceListFragment()
                .setFtthMode(true)
                .setFtthPhoneNumber(accountInfo.isdn)
                .setFtthCustomerName(accountInfo.custName)
                .setTitle(getString(R.string.ftth_package))
                .setServiceGroupCode("FTTH")
                .setServiceType(FrgmtServices.ServiceTab.Recommend));
    }

    protected void btn_right() {
        // Only after confirmation does it clear the in-memory login, the cached FTTH login and the
        // stored account, return to the home tab and broadcast the FTTH login action.
        DialogUtils.showConfirm(getActivity(), getString(R.string.msg_confirm_logout), new Runnable() {
            @Override
            public void run() {
                appSession.ftthLogin = null;
                ModelUserLogin.clearCacheFTTH(getContext());
                BitmapUtils.setFtthAccount(getContext(), "");

                popBackStackTo(FrgmtTabHome.class.getSimpleName());

                Intent intent = new Intent("com.telnemex.app.myunitel.Action.ACTION_LOGIN_FTTH");
                getActivity().sendBroadcast(intent);
            }
        });
    }

    protected void view_invoice() {
        // Needs no account data, so it works before the first load finishes.
        openFragment(new FrgmtInvoiceInfo().setFtthAccountMode(true));
    }

    protected void report_error() {
        if (accountInfo == null) return;
        // Passes the customer name as the account value and the isdn as the number to the report
        // tabs.
        openFragment(new FtthReportErrorTabsFragment().setFtthAccount(accountInfo.custName).setIsdn(accountInfo.isdn));
    }

    protected void pay_charges() {
        if (accountInfo == null) return;
        try {
            // String.valueOf turns a null field into "null" before Uri.encode escapes it, so a
            // space in the name becomes %20 in the query.
            String url = "https://webview.carrier.example:9443/#/internet-bill/start?roleId=4&lang="
                    + appSession.language
                    + "&sender="
                    + Uri.encode(String.valueOf(accountInfo.custName))
                    + "&phoneNumber="
                    + Uri.encode(String.valueOf(accountInfo.isdn))
                    + "&token=";
            openFragment(new WebViewFragment().setTitle(getString(R.string.internet_payment)).setUrl(url));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void changePwd() {
        // Uses the stored account instead of accountInfo, so it also works before the data has
        // loaded.
        openFragment(new FrgmtChangePwd().setUserName(BitmapUtils.getFtthAccount(getContext())));
    }

    protected void charge_history() {
        if (accountInfo == null) return;
        // Charge history is looked up by subscription id and contract id from the cached account.
        openFragment(new FrgmtChargeHistory().setSubId(accountInfo.subId).setContractId(accountInfo.contractId));
    }

    protected void promotion() {
        if (accountInfo == null) return;
        openFragment(new FrgmtPromotionInfo().setPromotion(accountInfo.promotionCode));
    }
}

/*
 * Acts as the FTTH account home screen and launcher for its sub-screens. createViews binds the
 * views and remembers the layout's debt-row caption and promotion-row visibility. It also wires
 * pull-to-refresh to loadAccountInfo, then either fetches the account or redraws the one already
 * held in accountInfo. loadAccountInfo calls wsGetFtthAccountInfo with the saved FTTH account and
 * the session language and passes a successful result to showAccountInfo. The click handlers wired
 * by the binding class open other fragments; several of them read accountInfo and do nothing until
 * a first load has succeeded.
 */
package com.mq.myvtg.fragment.tabutilities.view_invoice.ftth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.fragment.services.FrgmtServices;
import com.mq.myvtg.fragment.services.ServiceListFragment;
import com.mq.myvtg.fragment.tabmore.FrgmtChangeLanguage;
import com.mq.myvtg.fragment.tabmore.FrgmtChangePwd;
import com.mq.myvtg.fragment.tabutilities.view_invoice.FrgmtInvoiceInfo;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.model.ModelInfoFTTH;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

public class FrgmtHomeFTTH extends BaseFragment {
    SwipeRefreshLayout srl;
    TextView lbl_status;
    TextView lbl_monthly_fee;
    TextView lbl_sub_type;
    TextView tv_user_name;
    TextView tv_mobile_no;
    TextView lbl_contract_id;
    TextView lbl_package;
    TextView start_date;
    TextView lbl_debt;
    TextView end_date;
    View promotion;
    TextView value_promotion;
    TextView date_n;
    TextView date_n_1;
    TextView date_n_2;

    /**
     * Kept across view recreation: createViews redraws from it instead of fetching again, and a
     * failed refresh leaves the previous value in place.
     */
    private ModelInfoFTTH accountInfo;
    /**
     * Captured from the layout before any data is shown, so the non-debt branch of showAccountInfo
     * can put back the original caption after a debt display has replaced it;
     * promotionDefaultVisibility does the same for the promotion row.
     */
    private CharSequence endDateCaption;
    private int promotionDefaultVisibility;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // reuse the view kept from an earlier creation
        if (rootView != null)
            return rootView;
        return createViews(R.layout.frgmt_home_ftth, inflater, container);
    }

    public View createViews(int layout, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(layout, container, false);
        ButterKnife.bind(this, view);
        // Read right after binding and before showAccountInfo can change the label.
        endDateCaption = lbl_debt.getText();
        promotionDefaultVisibility = promotion.getVisibility();

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAccountInfo();
            }
        });

        // A held accountInfo means an earlier load succeeded, so the screen is redrawn from it
        // without a network call.
        if (accountInfo == null)
            loadAccountInfo();
        else showAccountInfo();

        // The three month labels are computed only when the view is inflated. They use the same
        // DateUtils months that charging_n, charging_n_1 and charging_n_2 send as billCycleDate,
        // in that order.
        date_n.setText(getString(R.string.date) + ": " + DateUtils.formatDate(DateUtils.currentMonth(), "MM - yyyy"));
        date_n_1.setText(getString(R.string.date) + ": " + DateUtils.formatDate(DateUtils.previousMonth(), "MM - yyyy"));
        date_n_2.setText(getString(R.string.date) + ": " + DateUtils.formatDate(DateUtils.twoMonthsAgo(), "MM - yyyy"));

        return view;
    }

    private void loadAccountInfo() {
        HashMap<String, Object> data = new HashMap<>();
        data.put("ftthAccount", BitmapUtils.getFtthAccount(getContext()));
        data.put("language", appSession.language);
        // The spinner is turned on here and turned off in the callback whether or not the request
        // succeeds; pull-to-refresh also reaches this method.
        srl.setRefreshing(true);
        requestObject("wsGetFtthAccountInfo", data,
                ModelInfoFTTH.class, new ResponseCallback() {
                    @Override
                    public void onResponse(boolean success, Object data) {
                        try {
                            srl.setRefreshing(false);
                            if (success) {
                                accountInfo = (ModelInfoFTTH) data;
                                showAccountInfo();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showAccountInfo() {
        if (accountInfo == null)
            return;

        lbl_status.setText(accountInfo.status + " - " + accountInfo.actStatus);
        lbl_sub_type.setText(getString(R.string.ftth_service) + " - " + accountInfo.subType);
        tv_user_name.setText(accountInfo.custName);
        tv_mobile_no.setText(getString(R.string.no) + " " + accountInfo.accountNo);
        lbl_contract_id.setText(getString(R.string.contract_id) + ": " + accountInfo.contractNo);
        lbl_package.setText(getString(R.string.packg) + ": " + accountInfo.productCode);
        // startDate is formatted as day, month and four-digit year, while expireDate below is
        // printed as received.
        start_date.setText(DateUtils.formatDate(accountInfo.startDate, "dd/MM/yyyy"));
        lbl_monthly_fee.setText(accountInfo.monthlyFee + " " + getString(R.string.kip_month));

        //check debt
        if ("1".equals(accountInfo.isShowDebit)) {
            // Reached only for the exact string 1, and equals on the literal also copes with a
            // null flag. The caption becomes the debt label and expireDate gets the currency unit
            // appended. Any other value takes the else branch, which restores the caption saved in
            // createViews.
            lbl_debt.setText(getString(R.string.debt));
            end_date.setText(accountInfo.expireDate + " " + getString(R.string.currency_unit));
        } else {
            lbl_debt.setText(endDateCaption);
            end_date.setText(accountInfo.expireDate);
        }

        // The promotion row is only ever made visible here. A null or empty code puts it back as the
        // layout set it.
        if (!TextUtils.isEmpty(accountInfo.promotionCode)) {
            value_promotion.setText(accountInfo.promotionCode);
            promotion.setVisibility(View.VISIBLE);
        } else {
            // The code is still written to the label, so text from an earlier response is replaced
            // even when the row goes back to its layout visibility.
            value_promotion.setText(accountInfo.promotionCode);
            promotion.setVisibility(promotionDefaultVisibility);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Unlike the detail screens, nothing is loaded here, because the first fetch already
        // happened in createViews.
        DialogUtils.setupWindow(getActivity().getWindow(), true);
    }

    protected void pay_charges() {
        DialogUtils.showConfirm(getContext(), getString(R.string.confirm_open_app_umoney), new Runnable() {
            @Override
            public void run() {
                launchUmoney();
            }
        });
    }

    protected void charging_n() {
        // A tap before the first successful load is ignored, since subId and contractId come from
        // accountInfo; the two sibling handlers below follow the same rule.
        if (accountInfo == null)
            return;
        // The setters run before openFragment because the new screen reads them only once, in its
        // onActivityCreated.
        FrgmtChargingFTTH frgmt = new FrgmtChargingFTTH();
        frgmt.setSubId(accountInfo.subId);
        frgmt.setContractId(accountInfo.contractId);
        // getTime yields the long value that setBillCycleDate stores and later formats for the
        // title.
        frgmt.setBillCycleDate(DateUtils.currentMonth().getTime());
        openFragment(frgmt);
    }

    protected void charging_n_1() {
        if (accountInfo == null)
            return;
        FrgmtChargingFTTH frgmt = new FrgmtChargingFTTH();
        frgmt.setSubId(accountInfo.subId);
        frgmt.setContractId(accountInfo.contractId);
        frgmt.setBillCycleDate(DateUtils.previousMonth().getTime());
        openFragment(frgmt);
    }

    protected void charging_n_2() {
        if (accountInfo == null)
            return;
        FrgmtChargingFTTH frgmt = new FrgmtChargingFTTH();
        frgmt.setSubId(accountInfo.subId);
        frgmt.setContractId(accountInfo.contractId);
        frgmt.setBillCycleDate(DateUtils.twoMonthsAgo().getTime());
        openFragment(frgmt);
    }

    /**
     * No account check here, because the precharge screen reads the saved FTTH account
     * itself.
     */
    protected void precharge_history() {
        openFragment(new FrgmtPreChargeFTTH());
    }

    protected void report_error() {
        if (accountInfo == null)
            return;

        FrgmtReportErrorFTTH frgmt =  new FrgmtReportErrorFTTH();
        frgmt.setFullName(accountInfo.custName);
        // isdn, not accountNo, is passed as the phone number.
        frgmt.setPhoneNumber(accountInfo.isdn);
        openFragment(frgmt);
    }

    protected void view_invoice() {
        // Needs no accountInfo, so this row works before the first load.
        FrgmtInvoiceInfo frgmt = new FrgmtInvoiceInfo();
        frgmt.setPrepaid(true);
        openFragment(frgmt);
    }

    protected void ftth_service() {
        if (accountInfo == null)
            return;

        // Configures the shared service list for FTTH with the account's isdn and customer name,
        // the FTTH group code and the Recommend tab, all set before it opens.
        ServiceListFragment serviceRequest = new ServiceListFragment();
        serviceRequest.setFtthMode(true);
        serviceRequest.setFtthPhoneNumber(accountInfo.isdn);
        serviceRequest.setFtthCustomerName(accountInfo.custName);
        serviceRequest.setTitle(getString(R.string.internet));
        serviceRequest.setServiceGroupCode("FTTH");
        serviceRequest.setServiceType(FrgmtServices.ServiceTab.Recommend);

        openFragment(serviceRequest);
    }

    protected void changePwd() {
        FrgmtChangePwd frgmt = new FrgmtChangePwd();
        // The user name comes from the saved FTTH account, not accountInfo, so no load is needed
        // first.
        frgmt.setUserName(BitmapUtils.getFtthAccount(getContext()));
        openFragment(frgmt);
    }

    protected void changeLanguage() {

        FrgmtChangeLanguage frgmt = new FrgmtChangeLanguage();
        frgmt.setFtthMode(true);
        openFragment(frgmt);
    }

    protected void handleLogout() {
        // logout runs only after the user confirms the dialog.
        DialogUtils.showConfirm(getActivity(), getString(R.string.msg_confirm_logout), new Runnable() {
            @Override
            public void run() {
                logout();
            }
        });
    }

    private void launchUmoney() {
        // Starts the package named by package_name_umoney_cus if it is installed, otherwise opens
        // url_umoney_cus. Any exception from the launch, for example when the package has no
        // launch intent, is logged rather than thrown.
        String packageName = getString(R.string.package_name_umoney_cus);
        if (BitmapUtils.isPackageInstalled(packageName, getContext().getPackageManager()))
            try {
                startActivity(getActivity().getPackageManager().getLaunchIntentForPackage(packageName));
            } catch (Exception e) {
                Logger.logError(e.getMessage());
            }
        else BitmapUtils.openUrl(getContext(), getString(R.string.url_umoney_cus));
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is the only place the screen sets its header, so the header is re-applied on every
        // resume, including when a kept rootView skipped createViews.
        setupHeader(rootView);
    }
}

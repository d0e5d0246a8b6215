/*
 * Shows the mobile money home tab: a grid of service tiles, a horizontal hot-news strip, and a
 * button that opens or installs a companion app. After the view is created, a delayed task checks
 * the network and starts two loads. One is hot news, shown from cache first and then from the
 * server; the other is wallet info, whose reply sets registrationStatus and shows or hides the
 * wallet tiles. onClick then reads registrationStatus to send registered users to payment screens
 * and to offer registration to unregistered ones. Pull-to-refresh repeats both loads.
 */
package com.mq.myvtg.fragment.tabhome.umoney;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.mq.myvtg.UmoneyViewModel;
import com.mq.myvtg.adapter.HotNewsAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.fragment.purchase.ZXingScanFragment;
import com.mq.myvtg.fragment.tabumoney.cash_out.FrgmtCashOutPayment;
import com.mq.myvtg.fragment.tabumoney.find_pos.FrgmtUmoneyFindPos;
import com.mq.myvtg.fragment.tabhome.umoney.money_transfer.FrgmtTransfer;
import com.mq.myvtg.fragment.tabumoney.pay_the_bill.FrgmtInternetPayment;
import com.mq.myvtg.fragment.tabumoney.pay_the_bill.FrgmtMobilePayment;
import com.mq.myvtg.fragment.tabumoney.pay_the_bill.PayTheBillTabsFragment;
import com.mq.myvtg.fragment.tabumoney.qrcode.FrgmtQRPaymentSelect;
import com.mq.myvtg.fragment.tabhome.umoney.register.FrgmtUmoneyRegister;
import com.mq.myvtg.model.ModelHotNews;
import com.mq.myvtg.model.ModelUmoneyEWalletInfo;
import com.mq.myvtg.model.cache.ModelCacheExt;
import com.mq.myvtg.model.login.ModelListHotNews;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.UmoneyRecipientLookup;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FrgmtUmoney extends BaseFragment implements View.OnClickListener {
    Button button;
    View buy_data;
    View cash_in;
    View cash_out;
    View electric_bill;
    ImageView imvIcon;
    View internet;
    View lvi_insurance;
    View money_transfer;
    View pos;
    View qr_scan;
    RecyclerView recycler;
    View sokxay_lucky;
    SwipeRefreshLayout swipe_refresh_layout;
    View top_up;
    TextView tvContent;
    TextView tvTitle;
    View view_more;
    View water_bill;
    /**
     * Set only when a wallet reply arrives with a true status; onClick switches on it for the
     * top-up, internet, transfer and bill tiles, so it stays null until then.
     */
    private UmoneyRecipientLookup.AuthStatus registrationStatus;
    /**
     * Cleared and refilled on each showHotNews call, so entries from earlier loads are never kept.
     */
    private List<ModelHotNews> hotNewsList;
    /**
     * Makes the first showHotNews call, and only that one, start one more cache-then-network
     * hot-news load.
     */
    private boolean hotNewsRequested = false;
    /**
     * Once a wallet response has arrived, loadEwalletInfo only stops the refresh spinner.
     * Pull-to-refresh clears this flag first.
     */
    private boolean ewalletLoaded = false;

    /**
     * Starts with an empty list so showHotNews can clear it on first use.
     */
    public FrgmtUmoney() {
        this.hotNewsList = new ArrayList<>();
    }

    /**
     * Sends wsGetEwalletInfo with the session's number as both isdn and isdnEwallet, plus its
     * language, and hands the reply to updateEwalletButtons.
     */
    private void loadEwalletInfo() {
        if (this.ewalletLoaded) {
            this.swipe_refresh_layout.setRefreshing(false);
            return;
        }
        DialogUtils.showLoading(getContext());
        HashMap<String, Object> params = new HashMap<>();
        // With no session the request still goes out, only with an empty parameter map.
        if (this.appSession != null) {
            this.appSession.isRequesting = true;
            params.put("isdn", this.appSession.getIsdn());
            params.put("isdnEwallet", this.appSession.getIsdn());
            params.put("language", this.appSession.language);
        }
        requestObject("wsGetEwalletInfo", params, ModelUmoneyEWalletInfo.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean status, Object response) {
                try {
                    DialogUtils.hideLoading();
                    FrgmtUmoney.this.swipe_refresh_layout.setRefreshing(false);
                    // The flag is set whatever the status, so a failed reply also blocks further
                    // wallet requests until a pull-to-refresh clears it.
                    FrgmtUmoney.this.ewalletLoaded = true;
                    FrgmtUmoney.this.updateEwalletButtons(status, (ModelUmoneyEWalletInfo) response);
                } catch (Exception e) {
                    // Any exception from hiding the dialog, the spinner or the button update is
                    // only logged; the loaded flag may already be set by then.
                    Logger.logError("getEwalletInfoSender", e);
                }
            }
        });
    }

    /**
     * Asks the server for at most five hot-news items; a non-null reply is written to the cache
     * before it is shown, so the next non-refresh load can show it before the network answers.
     */
    private void loadHotNews() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("limit", Integer.valueOf(5));
        requestObject("wsGetHotNews", params, ModelListHotNews.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean status, Object response) {
                // A null reply leaves both the strip and the cache as they are.
                if (response != null) {
                    ModelListHotNews modelListHotNews = (ModelListHotNews) response;
                    modelListHotNews.saveModelToCache(FrgmtUmoney.this.getContext(), ModelListHotNews.class);
                    FrgmtUmoney.this.showHotNews(modelListHotNews.ojbList);
                }
            }
        });
    }

    /**
     * With isRefresh false and a cached list present, shows the cached items after 100 ms and then
     * fetches fresh ones; on refresh, or with nothing cached, it goes straight to the network.
     */
    private void loadHotNewsWithCache(Boolean isRefresh) {
        if (!isRefresh) {
            final ModelListHotNews cachedHotNews = (ModelListHotNews) ModelCacheExt.loadModelFromCache(getContext(), ModelListHotNews.class);
            if (cachedHotNews != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FrgmtUmoney.this.showHotNews(cachedHotNews.ojbList);
                        FrgmtUmoney.this.loadHotNews();
                    }
                }, 100);
                // Returning here skips the loadHotNews below, since the posted runnable already
                // issues that request.
                return;
            }
        }
        loadHotNews();
    }

    /**
     * Rebuilds the adapter from scratch on every call and replaces the one on the recycler.
     */
    private void showHotNews(List<ModelHotNews> list) {
        this.hotNewsList.clear();
        if (list != null && list.size() > 0) {
            if (this.hotNewsList == null) {
                this.hotNewsList = new ArrayList<>();
            }
            this.hotNewsList.addAll(list);
        }
        HotNewsAdapter newsAdapter = new HotNewsAdapter(new HotNewsAdapter.HotNewsClickListener() {
            @Override
            public void onItemClick(ModelHotNews modelHotNews, int pos) {
                // The tapped item and its position are ignored; only a fixed Click/HotNews event
                // is sent.
                AnalyticsTracker.trackEvent("Click", "HotNews");
            }
        });
        newsAdapter.addNews(list);
        this.recycler.setAdapter(newsAdapter);
        // Example: with a cache, the startup path shows cached items here, which sets the flag and
        // starts one more cached show plus a server request; every later call, including those
        // replies, skips this block.
        if (!this.hotNewsRequested) {
            this.hotNewsRequested = true;
            loadHotNewsWithCache(Boolean.valueOf(false));
        }
    }

    /**
     * Registered and NotRegistered both enable the same five tiles, but only Registered stores the
     * wallet info in the activity's UmoneyViewModel. Any other state, or a failed status, hides the five tiles.
     */
    private void updateEwalletButtons(boolean status, ModelUmoneyEWalletInfo response) {
        try {
            if (status) {
                // If status is true but response is null, getResponseCode throws here and the
                // catch below only logs it, leaving the tiles as they were.
                this.registrationStatus = UmoneyRecipientLookup.toRegistrationStatus(response.getResponseCode());
                switch (this.registrationStatus) {
                    case Registered:
                        BitmapUtils.enableView(this.cash_out, this);
                        BitmapUtils.enableView(this.qr_scan, this);
                        BitmapUtils.enableView(this.money_transfer, this);
                        BitmapUtils.enableView(this.top_up, this);
                        BitmapUtils.enableView(this.internet, this);
                        // The view model is scoped to the activity, so the stored wallet info
                        // outlives this fragment's view.
                        ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).setWalletInfo(response);
                        return;
                    case NotRegistered:
                        BitmapUtils.enableView(this.cash_out, this);
                        BitmapUtils.enableView(this.qr_scan, this);
                        BitmapUtils.enableView(this.money_transfer, this);
                        BitmapUtils.enableView(this.top_up, this);
                        BitmapUtils.enableView(this.internet, this);
                        return;
                    default:
                        this.cash_out.setVisibility(View.GONE);
                        this.qr_scan.setVisibility(View.GONE);
                        this.money_transfer.setVisibility(View.GONE);
                        this.top_up.setVisibility(View.GONE);
                        this.internet.setVisibility(View.GONE);
                        return;
                }
            }
            // Reached only when status is false, hiding the same five tiles as the default branch.
            this.cash_out.setVisibility(View.GONE);
            this.qr_scan.setVisibility(View.GONE);
            this.money_transfer.setVisibility(View.GONE);
            this.top_up.setVisibility(View.GONE);
            this.internet.setVisibility(View.GONE);
        } catch (Exception e) {
            Logger.logError("doGetEWalletInfoSenderDone", e);
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.label_umoney);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Dispatches on the clicked view's id. The four payment cases switch on registrationStatus, so
     * any state other than Registered or NotRegistered makes the click do nothing.
     */
    @Override
    public void onClick(View v) {
        Context context;
        String message;
        Runnable yesAction;
        switch (v.getId()) {
            case R.id.cash_out:
                openFragment(new FrgmtCashOutPayment());
                return;
            case R.id.register:
                openFragment(new FrgmtUmoneyRegister());
                return;
            case R.id.top_up:
                switch (this.registrationStatus) {
                    case Registered:
                        openFragment(new FrgmtMobilePayment());
                        return;
                    case NotRegistered:
                        // Instead of the payment screen, a confirm dialog offers registration;
                        // only its yes action opens the registration screen.
                        context = getContext();
                        message = getString(R.string.register_msg);
                        yesAction = new Runnable() {
                            @Override
                            public void run() {
                                FrgmtUmoney.this.openFragment(new FrgmtUmoneyRegister());
                            }
                        };
                        DialogUtils.showConfirm(context, message, yesAction);
                        return;
                    default:
                        return;
                }
            case R.id.internet:
                switch (this.registrationStatus) {
                    case Registered:
                        openFragment(new FrgmtInternetPayment());
                        return;
                    case NotRegistered:
                        context = getContext();
                        message = getString(R.string.register_msg);
                        yesAction = new Runnable() {
                            @Override
                            public void run() {
                                FrgmtUmoney.this.openFragment(new FrgmtUmoneyRegister());
                            }
                        };
                        DialogUtils.showConfirm(context, message, yesAction);
                        return;
                    default:
                        return;
                }
            case R.id.qr_scan:
                // The scanned text goes unchanged into the payment selection screen as its QR
                // payload; the scanner's title and prompt come from string resources.
                openQrScanner(new ZXingScanFragment.ZXingScanCallback() {
                    @Override
                    public void onScanned(String content) {
                        Log.i("qr_scan", content);
                        FrgmtQRPaymentSelect frgmtQRPaymentSelect = new FrgmtQRPaymentSelect();
                        frgmtQRPaymentSelect.setQrPayload(content);
                        FrgmtUmoney.this.openFragment(frgmtQRPaymentSelect);
                    }

                    @Override
                    public String getMessage() {
                        return FrgmtUmoney.this.getString(R.string.scan_qr);
                    }

                    @Override
                    public String getTitle() {
                        return FrgmtUmoney.this.getString(R.string.qr_payment);
                    }
                });
                return;
            case R.id.money_transfer:
                switch (this.registrationStatus) {
                    case Registered:
                        openFragment(new FrgmtTransfer());
                        return;
                    case NotRegistered:
                        context = getContext();
                        message = getString(R.string.register_msg);
                        yesAction = new Runnable() {
                            @Override
                            public void run() {
                                FrgmtUmoney.this.openFragment(new FrgmtUmoneyRegister());
                            }
                        };
                        DialogUtils.showConfirm(context, message, yesAction);
                        return;
                    default:
                        return;
                }
            case R.id.pos:
                openFragment(new FrgmtUmoneyFindPos());
                return;
            case R.id.pay_the_bill:
                switch (this.registrationStatus) {
                    case Registered:
                        openFragment(new PayTheBillTabsFragment());
                        return;
                    case NotRegistered:
                        context = getContext();
                        message = getString(R.string.register_msg);
                        yesAction = new Runnable() {
                            @Override
                            public void run() {
                                FrgmtUmoney.this.openFragment(new FrgmtUmoneyRegister());
                            }
                        };
                        DialogUtils.showConfirm(context, message, yesAction);
                        return;
                    default:
                        return;
                }
            case R.id.btn_subscribe:
                // Customer type 4 or -1 selects the customer app and any other value the agent
                // app; onResume uses the same rule to pick the button label.
                int currentUserType = ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getCustType();
                String logMessage = "onClick: " + currentUserType;
                String appPackage;
                if (currentUserType == 4 || currentUserType == -1) {
                    appPackage = getString(R.string.package_name_umoney_cus);
                    // An installed app is launched; otherwise only a toast with the matching URL
                    // string appears, and nothing is opened.
                    if (BitmapUtils.isPackageInstalled(appPackage, getContext().getPackageManager())) {
                        try {
                            startActivity(getActivity().getPackageManager().getLaunchIntentForPackage(appPackage));
                            return;
                        } catch (Exception e) {
                            Logger.logDebug(e.getMessage());
                            return;
                        }
                    } else {
                        DialogUtils.showToast(getContext(), getString(R.string.url_umoney_cus));
                        return;
                    }
                }
                // Reached for every customer type other than 4 and -1.
                appPackage = getString(R.string.package_name_umoney_agent);
                if (BitmapUtils.isPackageInstalled(appPackage, getContext().getPackageManager())) {
                    try {
                        startActivity(getActivity().getPackageManager().getLaunchIntentForPackage(appPackage));
                        return;
                    } catch (Exception e) {
                        Logger.logDebug(e.getMessage());
                        return;
                    }
                } else {
                    DialogUtils.showToast(getContext(), getString(R.string.url_umoney_agent));
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses an existing root view and skips inflation and binding, so the fields keep the
        // views they were bound to before.
        if (this.rootView != null) {
            return this.rootView;
        }
        View view = inflater.inflate(R.layout.frgmt_umoney_version_02, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Recomputes the subscribe button label on each resume, so it switches between open and
     * install once the app has been installed or removed.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            String buttonText;
            int currentUserType = ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getCustType();
            if (currentUserType == 4 || currentUserType == -1) {
                if (BitmapUtils.isPackageInstalled(getString(R.string.package_name_umoney_cus), getContext().getPackageManager())) {
                    buttonText = getString(R.string.label_btn_open);
                } else {
                    buttonText = getString(R.string.label_btn_install);
                }
            } else if (BitmapUtils.isPackageInstalled(getString(R.string.package_name_umoney_agent), getContext().getPackageManager())) {
                buttonText = getString(R.string.label_btn_open);
            } else {
                buttonText = getString(R.string.label_btn_install);
            }
            this.button.setText(buttonText);
        } catch (Exception e) {
            Logger.logError("onResume", e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupHeader(view);
        // The recycler is read through rootView rather than the view argument, so rootView must
        // already hold this layout when this runs.
        this.recycler = (RecyclerView) this.rootView.findViewById(R.id.recycler);
        this.recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        this.recycler.setNestedScrollingEnabled(true);
        // The spinner starts at once and is stopped by the wallet reply or by the no-network
        // branch.
        this.swipe_refresh_layout.setRefreshing(true);
        // The loads start 230 ms later inside a posted runnable, and any exception there is only
        // logged.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (FrgmtUmoney.this.isNetworkAvailable()) {
                        FrgmtUmoney.this.loadHotNewsWithCache(Boolean.valueOf(false));
                        FrgmtUmoney.this.loadEwalletInfo();
                        return;
                    }
                    // Without a network, the spinner stops and a message is shown.
                    FrgmtUmoney.this.swipe_refresh_layout.setRefreshing(false);
                    DialogUtils.showMessage(FrgmtUmoney.this.getActivity(), FrgmtUmoney.this.getString(R.string.msg_no_internet_connection));
                } catch (Exception e) {
                    Logger.logError("onViewCreated", e);
                }
            }
        }, 230);
        this.swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    if (FrgmtUmoney.this.isNetworkAvailable()) {
                        // A refresh skips the cached hot-news copy and clears ewalletLoaded before
                        // loadEwalletInfo, without which that call would only stop the spinner.
                        FrgmtUmoney.this.loadHotNewsWithCache(Boolean.valueOf(true));
                        FrgmtUmoney.this.ewalletLoaded = false;
                        FrgmtUmoney.this.loadEwalletInfo();
                        return;
                    }
                    FrgmtUmoney.this.swipe_refresh_layout.setRefreshing(false);
                    DialogUtils.showMessage(FrgmtUmoney.this.getActivity(), FrgmtUmoney.this.getString(R.string.msg_no_internet_connection));
                } catch (Exception e) {
                    Logger.logError("onViewCreated", e);
                }
            }
        });
        // The pos tile gets this fragment as its listener directly, while the wallet tiles are
        // handed this fragment through BitmapUtils.enableView.
        this.pos.setOnClickListener(this);
    }

    @Override
    protected boolean shouldShowHeader() {
        return true;
    }
}

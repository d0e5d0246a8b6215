/*
 * Runs the wallet tab. For a signed-in user it loads the subscriber name, a row of hot news, the
 * wallet registration status and the balance, and routes most service tiles by that status; for a
 * guest, or when no balance comes back, it shows an intro carousel instead. Loading starts in
 * onViewCreated and again on pull-to-refresh, and the eWallet and intro replies stop the shared
 * swipe spinner. The status lives in ewalletStatus, set only by handleEwalletInfo, while the
 * wallet details sit in the activity-scoped UmoneyViewModel, where loadUMoney reuses them and the
 * click handlers read the role id and account name for the web pages they open. The carousel reads
 * three index-aligned lists filled by loadUmoneyIntro and advances every two seconds through a
 * handler that onPause stops and onResume restarts.
 */
package com.mq.myvtg.fragment.tabumoney;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import com.imbryk.viewPager.LoopViewPagerCustomDuration;
import com.mq.myvtg.UmoneyViewModel;
import com.mq.myvtg.adapter.HotNewsAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.fragment.purchase.DataPackageFragment;
import com.mq.myvtg.fragment.tabumoney.cash_out.FrgmtCashOutPayment;
import com.mq.myvtg.fragment.tabumoney.find_pos.FrgmtUmoneyFindPos;
import com.mq.myvtg.fragment.tabumoney.pay_the_bill.PayTheBillTabsFragment;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.SharedPrefs;
import com.mq.myvtg.util.UmoneyRecipientLookup;
import com.mq.myvtg.model.ModelHotNews;
import com.mq.myvtg.model.ModelSubMainInfo;
import com.mq.myvtg.model.ModelUMoney;
import com.mq.myvtg.model.ModelUmoneyEWalletInfo;
import com.mq.myvtg.model.ModelUmoneyIntro;
import com.mq.myvtg.model.cache.ModelCacheExt;
import com.mq.myvtg.model.login.ModelListHotNews;
import com.viewpagerindicator.IconPageIndicator;
import com.viewpagerindicator.IconPagerAdapter;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Acts as the View.OnClickListener for its own tiles, so every tile click lands in the one onClick
 * switch. btn_install and pos get this fragment directly in onViewCreated; nine tiles are passed
 * with it to BitmapUtils.enableView in handleEwalletInfo.
 */
public class FrgmtTabUmoney extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.register_now)
    View register_now;

    @BindView(R.id.viewPager)
    LoopViewPagerCustomDuration viewPager;

    @BindView(R.id.indicator)
    IconPageIndicator pageIndicator;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipe_refresh_layout;

    @BindView(R.id.img_umoney)
    View img_umoney;

    @BindView(R.id.lbl_title)
    TextView lbl_title;

    @BindView(R.id.lbl_desc)
    TextView lbl_desc;

    @BindView(R.id.btn_reset_pin)
    View btn_reset_pin;

    @BindView(R.id.umoney_arrow_left)
    ImageView umoney_arrow_left;

    @BindView(R.id.umoney_arrow_right)
    ImageView umoney_arrow_right;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvContent)
    TextView tvContent;

    @BindView(R.id.icon)
    ImageView imvIcon;

    @BindView(R.id.qr_scan)
    View qr_scan;

    @BindView(R.id.money_transfer_bank)
    View money_transfer_bank;

    @BindView(R.id.cash_in)
    View cash_in;

    @BindView(R.id.cash_out)
    View cash_out;

    @BindView(R.id.top_up)
    View top_up;

    @BindView(R.id.water_bill)
    View water_bill;

    @BindView(R.id.transfer_money)
    View transfer_money;

    @BindView(R.id.pos)
    View pos;

    @BindView(R.id.buy_data)
    View buy_data;

    @BindView(R.id.electric_bill)
    View electric_bill;

    @BindView(R.id.internet)
    View internet;

    @BindView(R.id.sokxay_lucky)
    View sokxay_lucky;

    @BindView(R.id.lvi_insurance)
    View lvi_insurance;

    @BindView(R.id.img_1)
    View img_1;

    @BindView(R.id.img_2)
    View img_2;

    @BindView(R.id.img_3)
    View img_3;

    @BindView(R.id.img_4)
    View img_4;

    @BindView(R.id.view_more)
    View view_more;

    @BindView(R.id.tv_username)
    TextView tv_username;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * Carousel data. loadUmoneyIntro fills titles, descriptions and imageUrls together, one entry
     * per page, so index i of each belongs to page i. The pager adapter counts pages by imageUrls,
     * and onPageSelected reads the other two at the same index.
     */
    private List<String> titles = new ArrayList<>();

    private List<String> descriptions = new ArrayList<>();

    private List<String> imageUrls = new ArrayList<>();

    /**
     * Copy of the last news list shown. showHotNews clears it on every call and refills it only
     * from a non-empty list.
     */
    private List<ModelHotNews> hotNewsList = new ArrayList<>();

    /**
     * Set the first time showHotNews runs, so the extra cached load it starts happens once per
     * fragment instance. It is set before that call, so the call cannot start another.
     */
    private boolean hotNewsLoaded = false;

    /**
     * Guards loadEwalletInfo: while true, no request is sent and the spinner stops. Any reply, success or not, sets it;
     * refresh, buy-data and every path into registration reset it so the next load asks the server
     * again.
     */
    private boolean ewalletLoaded = false;

    /**
     * The tile clicks branch on this. It starts as Unknown and only handleEwalletInfo changes it,
     * and then only on a successful reply with data. After a failed or empty first reply the tiles
     * therefore show the wallet-info error message.
     */
    private UmoneyRecipientLookup.AuthStatus ewalletStatus = UmoneyRecipientLookup.AuthStatus.Unknown;

    @BindView(R.id.btn_install)
    Button btn_install;

    @BindView(R.id.layout_bottom)
    View layout_bottom;

    @BindView(R.id.umoney)
    View umoney;

    @BindView(R.id.tvUmoney)
    TextView tvUmoney;

    @BindView(R.id.btn_register)
    Button btn_register;

    @BindView(R.id.ic_no_eye)
    ImageView ic_no_eye;

    @BindView(R.id.hide_data_umoney)
    View hide_data_umoney;

    @BindView(R.id.txt_data_umoney_unit)
    ImageView txt_data_umoney_unit;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * the fragment. onPause removes the pending step so the pager does not move while the fragment
     * is paused.
     */
    private android.os.Handler autoScrollHandler = new android.os.Handler();

    /**
     * Moves the carousel one page forward without posting itself again. The animated move ends
     * with the pager idle, and the listener in setupViewPager then calls restartAutoScroll, which
     * queues the next step. With 4 pages, index 2 goes to 3, and 3 wraps to 0.
     */
    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            int currentItem = viewPager.getCurrentItem();
            // The adapter is set only by setupViewPager, and restartAutoScroll queues this
            // runnable only after it has read a count above one from that adapter.
            int totalItems = viewPager.getAdapter().getCount();

            // Nếu đang ở cuối thì quay lại đầu
            int nextItem = (currentItem == totalItems - 1) ? 0 : currentItem + 1;

            // Chuyển với animation
            viewPager.setCurrentItem(nextItem, true);
        }
    };

    @BindView(R.id.view_1)
    View view_1;

    @BindView(R.id.view_2)
    View view_2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Most wallet tiles follow one pattern on ewalletStatus. Registered opens the feature.
     * NotRegistered clears ewalletLoaded and starts registration, so the status is fetched again
     * on the next load. Unknown shows the wallet-info error. The pos, buy_data, btn_install and
     * register ids skip the status check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_install:
                // Called whatever the status. onResume labels this button open or install,
                // depending on whether the app package for the current customer type is installed.
                openUmoneyApp();
                break;
            // Cash-out opens a native screen rather than a web page, but uses the same three-way
            // status branching as the web tiles.
            case R.id.cash_out:
                if (ewalletStatus == UmoneyRecipientLookup.AuthStatus.Registered) {
                    openFragment(new FrgmtCashOutPayment());
                } else if (ewalletStatus == UmoneyRecipientLookup.AuthStatus.NotRegistered) {
                    ewalletLoaded = false;
                    registerUmoney();
                } else if (ewalletStatus == UmoneyRecipientLookup.AuthStatus.Unknown) {
                    DialogUtils.showMessage(getContext(), getString(R.string.error_get_info_ewallet_info));
                }
                break;
            case R.id.qr_scan:
                if (ewalletStatus == UmoneyRecipientLookup.AuthStatus.Registered) {
                    // The QR page is opened only after the camera permission is granted; the page
                    // uses the camera itself, so its file picker offers only the gallery.
                    runWithPermissions(new String[]{Manifest.permission.CAMERA}, new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Built inside the permission callback, so nothing is read or
                                // opened until the camera is allowed. roleId and the account name
                                // come from the wallet info that handleEwalletInfo stored in
                                // UmoneyViewModel. lang and phoneNumber come from the session, and
                                // token and toPhone carry no value.
                                String url = "https://webview.wallet.example:9443/#/qr-scan/start" +
                                        "?roleId=" + ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo().getRoleId() +
                                        "&lang=" + appSession.language +
                                        "&sender=" + Uri.encode(StringEscapeUtils.unescapeJava(ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo().getAccountName())) +
                                        "&phoneNumber=" + appSession.getIsdn() +
                                        "&token=" +
                                        "&toPhone=";
                                openFragment(new WebViewFragment().setTitle(getString(R.string.qr_code)).setUrl(url).setGalleryOnly(true));
                            } catch (Exception e) {
                                // Any exception while building the URL, for example when the
                                // ViewModel holds no wallet info, is printed and no page opens.
                                e.printStackTrace();
                            }
                        }
                    }, null);

                } else if (ewalletStatus == UmoneyRecipientLookup.AuthStatus.NotRegistered) {
                    ewalletLoaded = false;
                    registerUmoney();
                } else if (ewalletStatus == UmoneyRecipientLookup.AuthStatus.Unknown) {
                    DialogUtils.showMessage(getContext(), getString(R.string.error_get_info_ewallet_info));
                }

                break;
            case R.id.money_transfer_bank:
                if (ewalletStatus == UmoneyRecipientLookup.AuthStatus.Registered) {
                    try {
                        String url = "https://webview.wallet.example:9443/#/transfer-to-bank/start" +
                                "?roleId=" + ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo().getRoleId() +
                                "&lang=" + appSession.language +
                                "&sender=" + Uri.encode(StringEscapeUtils.unescapeJava(ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo().getAccountName())) +
                                "&phoneNumber=" + appSession.getIsdn() +
                                "&token=";
                        openFragment(new WebViewFragment().setTitle(getString(R.string.transfer_to_bank)).setUrl(url));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (ewalletStatus == UmoneyRecipientLookup.AuthStatus.NotRegistered) {
                    ewalletLoaded = false;
                    registerUmoney();
                } else if (ewalletStatus == UmoneyRecipientLookup.AuthStatus.Unknown) {
                    DialogUtils.showMessage(getContext(), getString(R.string.error_get_info_ewallet_info));
                }
                break;
            // This id skips the status check: it always clears ewalletLoaded and starts
            // registration.
            case R.id.register:
                ewalletLoaded = false;
                registerUmoney();
                break;
            case R.id.pos:
                // Opens the point-of-sale finder with no status check and without touching
                // ewalletLoaded.
                openFragment(new FrgmtUmoneyFindPos());
                break;
            case R.id.btn_reset_pin:
                if (ewalletStatus == UmoneyRecipientLookup.AuthStatus.Registered) {
                    try {
                        // The PIN is reset in the U-Money app.
                        openUmoneyApp();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (ewalletStatus == UmoneyRecipientLookup.AuthStatus.NotRegistered) {
                    ewalletLoaded = false;
                    registerUmoney();
                } else if (ewalletStatus == UmoneyRecipientLookup.AuthStatus.Unknown) {
                    DialogUtils.showMessage(getContext(), getString(R.string.error_get_info_ewallet_info));
                }
                break;
            case R.id.transfer_money:
                if (ewalletStatus == UmoneyRecipientLookup.AuthStatus.Registered) {
                    try {
                        // Same query shape as transfer-to-bank; only the path and the page title
                        // differ.
                        String url = "https://webview.wallet.example:9443/#/transfer-to-umoney/start" +
                                "?roleId=" + ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo().getRoleId() +
                                "&lang=" + appSession.language +
                                "&sender=" + Uri.encode(StringEscapeUtils.unescapeJava(ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo().getAccountName())) +
                                "&phoneNumber=" + appSession.getIsdn() +
                                "&token=";
                        openFragment(new WebViewFragment().setTitle(getString(R.string.transfer_to_wallet)).setUrl(url));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (ewalletStatus == UmoneyRecipientLookup.AuthStatus.NotRegistered) {
                    ewalletLoaded = false;
                    registerUmoney();
                } else if (ewalletStatus == UmoneyRecipientLookup.AuthStatus.Unknown) {
                    DialogUtils.showMessage(getContext(), getString(R.string.error_get_info_ewallet_info));
                }
                break;
            // Bills open as native tabs, under the same status branching as the other tiles.
            case R.id.pay_the_bill:
                if (ewalletStatus == UmoneyRecipientLookup.AuthStatus.Registered) {
                    openFragment(new PayTheBillTabsFragment());
                } else if (ewalletStatus == UmoneyRecipientLookup.AuthStatus.NotRegistered) {
                    ewalletLoaded = false;
                    registerUmoney();
                } else if (ewalletStatus == UmoneyRecipientLookup.AuthStatus.Unknown) {
                    DialogUtils.showMessage(getContext(), getString(R.string.error_get_info_ewallet_info));
                }
                break;
            case R.id.buy_data:
                // Buying data checks no status but still clears ewalletLoaded, so the next
                // loadEwalletInfo after returning asks the server again.
                ewalletLoaded = false;
                openFragment(new DataPackageFragment());
                break;
            case R.id.internet:
                if (ewalletStatus == UmoneyRecipientLookup.AuthStatus.Registered) {
                    try {
                        String url = "https://webview.wallet.example:9443/#/internet-bill/start" +
                                "?roleId=" + ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo().getRoleId() +
                                "&lang=" + appSession.language +
                                "&sender=" + Uri.encode(StringEscapeUtils.unescapeJava(ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo().getAccountName())) +
                                "&phoneNumber=" + appSession.getIsdn() +
                                "&token=";
                        openFragment(new WebViewFragment().setTitle(getString(R.string.internet_payment)).setUrl(url));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (ewalletStatus == UmoneyRecipientLookup.AuthStatus.NotRegistered) {
                    ewalletLoaded = false;
                    registerUmoney();
                } else if (ewalletStatus == UmoneyRecipientLookup.AuthStatus.Unknown) {
                    DialogUtils.showMessage(getContext(), getString(R.string.error_get_info_ewallet_info));
                }
                break;
            case R.id.sokxay_lucky:
                if (ewalletStatus == UmoneyRecipientLookup.AuthStatus.Registered) {
                    try {
                        String url = "https://webview.wallet.example:9443/#/sokxay/start" +
                                "?roleId=" + ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo().getRoleId() +
                                "&lang=" + appSession.language +
                                "&sender=" + Uri.encode(StringEscapeUtils.unescapeJava(ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo().getAccountName())) +
                                "&phoneNumber=" + appSession.getIsdn() +
                                "&token=";
                        openFragment(new WebViewFragment().setTitle(getString(R.string.sokxay_lucky)).setUrl(url));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (ewalletStatus == UmoneyRecipientLookup.AuthStatus.NotRegistered) {
                    ewalletLoaded = false;
                    registerUmoney();
                } else if (ewalletStatus == UmoneyRecipientLookup.AuthStatus.Unknown) {
                    DialogUtils.showMessage(getContext(), getString(R.string.error_get_info_ewallet_info));
                }
                break;
            case R.id.lvi_insurance:
                if (ewalletStatus == UmoneyRecipientLookup.AuthStatus.Registered) {
                    try {
                        // Besides the usual fields, this page gets a deviceId made from a new
                        // random UUID on each click, plus three paper and birthday fields that are
                        // Uri-encoded.
                        String url = "https://webview.wallet.example:9443/#/lvi-insurance/start" +
                                "?roleId=" + ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo().getRoleId() +
                                "&lang=" + appSession.language +
                                "&sender=" + Uri.encode(StringEscapeUtils.unescapeJava(ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo().getAccountName())) +
                                "&deviceId=" + Uri.encode(UUID.randomUUID().toString(), "UTF-8") +
                                "&phoneNumber=" + appSession.getIsdn() +
                                "&token=" +
                                "&paperTypeID=" + Uri.encode("") +
                                "&paperNumber=" + Uri.encode("") +
                                "&customerBirthDay=" + Uri.encode("");
                        openFragment(new WebViewFragment().setTitle(getString(R.string.lvi_insurance)).setUrl(url));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (ewalletStatus == UmoneyRecipientLookup.AuthStatus.NotRegistered) {
                    ewalletLoaded = false;
                    registerUmoney();
                } else if (ewalletStatus == UmoneyRecipientLookup.AuthStatus.Unknown) {
                    DialogUtils.showMessage(getContext(), getString(R.string.error_get_info_ewallet_info));
                }
                break;
            case R.id.top_up:
                if (ewalletStatus == UmoneyRecipientLookup.AuthStatus.Registered) {
                    try {
                        String url = "https://webview.wallet.example:9443/#/top-up/start" +
                                "?roleId=" + ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo().getRoleId() +
                                "&lang=" + appSession.language +
                                "&sender=" + Uri.encode(StringEscapeUtils.unescapeJava(ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo().getAccountName())) +
                                "&phoneNumber=" + appSession.getIsdn() +
                                "&token=";
                        openFragment(new WebViewFragment().setTitle(getString(R.string.top_up)).setUrl(url));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (ewalletStatus == UmoneyRecipientLookup.AuthStatus.NotRegistered) {
                    ewalletLoaded = false;
                    registerUmoney();
                }else if (ewalletStatus == UmoneyRecipientLookup.AuthStatus.Unknown) {
                    DialogUtils.showMessage(getContext(), getString(R.string.error_get_info_ewallet_info));
                }
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // rootView comes from BaseFragment. When it is already set, that view is returned as is,
        // without inflating or binding again; this method never assigns it.
        if (rootView != null) {
            return rootView;
        }
        View view = inflater.inflate(R.layout.frgmt_umoney_version_03, container, false);
        // Binds the @BindView fields and the @OnClick methods for register_now and ic_no_eye to
        // this view. Every field used later depends on this having run.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the queued carousel step; onResume queues a new one if the pager has an adapter.
        autoScrollHandler.removeCallbacks(autoScrollRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();

        // restartAutoScroll calls getAdapter().getCount() without a null check, so it is called
        // here only after setupViewPager has set an adapter.
        if (viewPager != null && viewPager.getAdapter() != null) {
            restartAutoScroll();
        }

        try {
            setBottomBarVisible(true);

            // The customer type comes from the shared ViewModel, which loadUMoney sets from the
            // balance reply. Types 4 and -1 check the customer app package, and any other type
            // checks the agent app package. An installed package gives the open label, otherwise
            // the install label.
            int accountType = ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getCustType();

            if (accountType == 4 || accountType == -1) {
                if (BitmapUtils.isPackageInstalled(getString(R.string.package_name_umoney_cus), getContext().getPackageManager())) {
                    btn_install.setText(getString(R.string.label_btn_open_umoney_app));
                } else {
                    btn_install.setText(getString(R.string.label_btn_install_umoney_app));
                }
            } else {
                if (BitmapUtils.isPackageInstalled(getString(R.string.package_name_umoney_agent), getContext().getPackageManager())) {
                    btn_install.setText(getString(R.string.label_btn_open_umoney_app));
                } else {
                    btn_install.setText(getString(R.string.label_btn_install_umoney_app));
                }
            }

        } catch (Exception e) {
            Logger.logError("onResume", e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // btn_install, and for non-guests pos, get this fragment as listener here. The other tiles
        // are wired through handleEwalletInfo.
        btn_install.setOnClickListener(this);

        // Pull-to-refresh. Without a network the spinner stops and a message shows, and a guest
        // only has the spinner stopped. Otherwise ewalletLoaded is cleared first so
        // loadEwalletInfo really asks the server, news loads with pullToRefresh true so the cache
        // is skipped, and the balance is requested.
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    if (isNetworkAvailable()) {
                        if (appSession.isGuest) {
                            swipe_refresh_layout.setRefreshing(false);
                        } else {
                            ewalletLoaded = false;

                            loadHotNewsCached(true);
                            // loadUMoney reuses wallet info already in the ViewModel and requests
                            // it only when it is absent. loadEwalletInfo on the next line is gated
                            // by ewalletLoaded, which was cleared just above.
                            loadUMoney();
                            loadEwalletInfo();
                        }
                    } else {
                        swipe_refresh_layout.setRefreshing(false);
                        DialogUtils.showMessage(getActivity(), getString(R.string.msg_no_internet_connection));
                    }
                } catch (Exception e) {
                    Logger.logError("onViewCreated", e);
                }
            }
        });

        // Guests get only the intro carousel and return here, so the news row, the wallet loads
        // and the pos listener below are never set up for them.
        if (appSession.isGuest) {
            showFallbackView();
            return;
        } else {

            // Hot news is laid out as one horizontal row.
            recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recycler.setNestedScrollingEnabled(true);

            // The subscriber name is requested at once. The other loads wait 230 ms behind the
            // spinner started on the next line.
            loadSubMainInfo();

            swipe_refresh_layout.setRefreshing(true);

            // The network check is made again when the delay ends. Without a network, the spinner
            // started above is stopped and a message is shown.
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {

                        if (isNetworkAvailable()) {
                            // pullToRefresh false lets a cached news list show before the server
                            // replies.
                            loadHotNewsCached(false);
                            loadUMoney();
                            loadEwalletInfo();
                        } else {
                            swipe_refresh_layout.setRefreshing(false);
                            DialogUtils.showMessage(getActivity(), getString(R.string.msg_no_internet_connection));
                        }

                    } catch (Exception e) {
                        Logger.logError("onViewCreated", e);
                    }
                }
            }, 230);
        }

        pos.setOnClickListener(this);
    }

    /**
     * Requests the subscriber summary with no parameters. The reply is cast only on success, and
     * handleSubMainInfo caches and shows it.
     */
    private void loadSubMainInfo() {
        HashMap<String, Object> params = null;
        requestObject("wsGetSubMainInfo", params, ModelSubMainInfo.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                handleSubMainInfo(success, success ? (ModelSubMainInfo) data : null);
            }
        });
    }

    private void showSubMainInfo(ModelSubMainInfo info) {
        // A failed reply arrives here as null and changes nothing on screen or in the session.
        if (info == null) {
            return;
        }

        Logger.logDebug(logTag, info.toString());

        // Stored on appSession as well as shown; only the name is put on screen.
        appSession.subMainInfo = info;

        tv_username.setText(info.name);
    }

    /**
     * Shows cached news first when not refreshing, then loads news from the server.
     */
    private void loadHotNewsCached(Boolean pullToRefresh) {

        // With a cached list, the cached news is shown after a 100 ms delay, and only then is the
        // server asked. The method returns so loadHotNews is not called a second time. When
        // pullToRefresh is true or there is no cache, the server is asked at once.
        if (pullToRefresh == false) {
            final ModelListHotNews cached = (ModelListHotNews) ModelCacheExt.loadModelFromCache(getContext(), ModelListHotNews.class);
            if (cached != null) {
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showHotNews(cached.ojbList);
                        loadHotNews();
                    }
                }, 100);
                return;
            }
        }

        loadHotNews();
    }

    private void loadHotNews() {
        HashMap<String, Object> params = new HashMap<>();
        // At most five news items are requested.
        params.put("limit", 5);
        requestObject("wsGetHotNews", params, ModelListHotNews.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                // A failed reply or one with no data leaves the current list as it is. Otherwise it
                // is cached before it is shown, so the next cached start shows it.
                if (success && data != null) {
                    ModelListHotNews hotNewsList = (ModelListHotNews) data;
                    hotNewsList.saveModelToCache(getContext(), ModelListHotNews.class);
                    showHotNews(hotNewsList.ojbList);
                }
            }
        }, false);
    }

    private void showHotNews(List<ModelHotNews> news) {

        // Emptied on every call and refilled only from a non-empty list, so a null or empty list
        // leaves it empty.
        hotNewsList.clear();

        if (news != null && news.size() > 0) {
            if (hotNewsList == null) {
                hotNewsList = new ArrayList<>();
            }
            hotNewsList.addAll(news);
        }

        // A tap on an item only sends a Click/HotNews analytics event; the item and position are
        // not used.
        HotNewsAdapter hotNewsAdapter = new HotNewsAdapter(new HotNewsAdapter.HotNewsClickListener() {
            @Override
            public void onItemClick(ModelHotNews item, int position) {
                AnalyticsTracker.trackEvent("Click", "HotNews");
            }
        });
        // The adapter receives the list passed in, not the field copy, and a new adapter replaces
        // the old one on each call.
        hotNewsAdapter.addNews(news);

        recycler.setAdapter(hotNewsAdapter);

        // First showing only. The flag is set before loadHotNewsCached(false) runs, so when that
        // load leads back here the branch is skipped and this method starts no further loads.
        if (!hotNewsLoaded) {
            hotNewsLoaded = true;

            loadHotNewsCached(false);
        }
    }

    private void loadEwalletInfo() {
        if (ewalletLoaded) {
            swipe_refresh_layout.setRefreshing(false);
            return;
        }

        swipe_refresh_layout.setRefreshing(true);

        HashMap<String, Object> params = new HashMap<>();
        // Parameters are added only when appSession exists. isdn and isdnEwallet both get the
        // session ISDN, and ewalletRequested is set on the session before the request goes out.
        if (appSession != null) {
            appSession.ewalletRequested = true;

            params.put("isdn", appSession.getIsdn());
            params.put("isdnEwallet", appSession.getIsdn());
            params.put("language", appSession.language);
        }

        requestObject("wsGetEwalletInfo", params, ModelUmoneyEWalletInfo.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                try {
                    // Every reply, success or failure, hides the loading dialog and stops the
                    // spinner before handleEwalletInfo runs. Data is passed only on success; a
                    // failure passes null.
                    DialogUtils.hideLoading();
                    swipe_refresh_layout.setRefreshing(false);
                    ewalletLoaded = true;

                    handleEwalletInfo(success, success ? (ModelUmoneyEWalletInfo) data : null);
                } catch (Exception e) {
                    Logger.logError("getEwalletInfoSender", e);
                }
            }
        });

    }

    @OnClick(R.id.register_now)
    protected void btn_register() {
        // Works like the register id in onClick: clears ewalletLoaded so the status is fetched
        // again after registration.
        ewalletLoaded = false;
        registerUmoney();
    }

    @OnClick(R.id.ic_no_eye)
    protected void click_eye() {
        // Toggles the balance between shown and masked. tvUmoney and hide_data_umoney get opposite
        // visibility, decided by whether tvUmoney is currently GONE.
        if (tvUmoney.getVisibility()== View.GONE) {
            tvUmoney.setVisibility(View.VISIBLE);
            hide_data_umoney.setVisibility(View.GONE);

        }else {
            tvUmoney.setVisibility(View.GONE);
            hide_data_umoney.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Fallback layout for guests and for a balance reply without a value. It starts loading the
     * intro pages, swaps the balance box for the U-Money image, hides view_1 and view_2, and shows
     * the bottom section.
     */
    private void showFallbackView() {
        loadUmoneyIntro();

        img_umoney.setVisibility(View.VISIBLE);
        umoney.setVisibility(View.GONE);

        view_1.setVisibility(View.GONE);
        view_2.setVisibility(View.GONE);

        layout_bottom.setVisibility(View.VISIBLE);


    }


    private void loadUmoneyIntro() {

        // The spinner shows until the intro reply arrives; the reply stops it whether or not it
        // succeeded.
        swipe_refresh_layout.setRefreshing(true);

        HashMap<String, Object> params = new HashMap<>();
        params.put("language", appSession.language);

        requestList("wsGetUmoneyIntro", params, ModelUmoneyIntro.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                try {
                    swipe_refresh_layout.setRefreshing(false);
                    DialogUtils.hideLoading();

                    // A failed or empty reply returns here, after the spinner has stopped, and
                    // leaves any earlier pages in place.
                    if (!success || data == null) {
                        return;
                    }

                    // A later reply replaces the pages of an earlier one.
                    List<ModelUmoneyIntro> pages = (List<ModelUmoneyIntro>) data;
                    imageUrls.clear();
                    titles.clear();
                    descriptions.clear();
                    // Adds one entry per intro item to each list, which keeps the three lists
                    // index-aligned.
                    for (ModelUmoneyIntro item : pages) {
                        imageUrls.add(item.imgUrl);
                        titles.add(item.title);
                        descriptions.add(item.desc);
                    }

                    setupViewPager();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Attaches a new adapter over the three lists each time intro pages arrive, and binds the icon
     * indicator to the pager. Page events are routed through the indicator's listener. A settled
     * pager restarts the two-second timer, a drag or settle cancels it, and a selected page
     * updates the title, description and dot images.
     */
    private void setupViewPager() {
        viewPager.setScrollDurationFactor(2);
        viewPager.setAdapter(new UmoneyPagerAdapter(new HotNewsPagerListener() {
        }));
        // The indicator draws one icon per page from getIconResId. Once bound, it passes the
        // pager's page events on to the listener set below.
        pageIndicator.setViewPager(viewPager);
        pageIndicator.notifyDataSetChanged();
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    restartAutoScroll();
                } else {
                    autoScrollHandler.removeCallbacks(autoScrollRunnable);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // titles and descriptions are read at the page index, which stays in range because
                // loadUmoneyIntro fills them in step with imageUrls.
                lbl_title.setText(titles.get(position));
                lbl_desc.setText(descriptions.get(position));

                updateIndicator(position);
            }
        });

        // Starts the first timer; from then on, each idle state starts the next.
        restartAutoScroll();
    }

    /**
     * Removing the callback first keeps at most one step queued, however often this runs. Only a
     * pager with more than one page scrolls by itself: with one page nothing is posted, and with
     * three a step is queued 2000 ms later.
     */
    private void restartAutoScroll() {

        if(autoScrollHandler == null) return;

        if(viewPager == null) return;

        if(autoScrollRunnable == null) return;

        autoScrollHandler.removeCallbacks(autoScrollRunnable);
        if (viewPager.getAdapter().getCount() > 1) {
            autoScrollHandler.postDelayed(autoScrollRunnable, 2000);
        }
    }

    /**
     * Shows the one dot image of four that matches the page and hides the rest. For example,
     * position 2 shows only img_3, and a position of 4 or more hides all four.
     */
    private void updateIndicator(int position) {
        img_1.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        img_2.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        img_3.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
        img_4.setVisibility(position == 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds carousel pages from imageUrls as they are requested, so the page count is
     * imageUrls.size() at that moment.
     */
    private class UmoneyPagerAdapter extends PagerAdapter implements IconPagerAdapter {
        private final LayoutInflater inflater;
        private final HotNewsPagerListener listener;

        UmoneyPagerAdapter(HotNewsPagerListener listener) {
            this.inflater = LayoutInflater.from(getActivity());
            this.listener = listener;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new cell layout whose image Glide loads from the URL at the same
            // index. The position is stored as the view's tag.
            View v = inflater.inflate(R.layout.cell_home_news_pager, container, false);
            ImageView image = (ImageView) v.findViewById(com.brirodor.R.id.image);
            Glide.with(getContext()).load(imageUrls.get(position)).into(image);

            v.setTag(position);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener has no callback; clicks on a page do nothing
                    HotNewsPagerListener pagerListener = listener;
                }
            });

            // The page view is added to the container and returned as the page key. That is why
            // isViewFromObject compares by identity and destroyItem removes the key as a view.
            container.addView(v);

            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public int getIconResId(int index) {
            // Every page uses the same state drawable as its indicator icon, whatever the index.
            return R.drawable.pager_indicator_icon_state;
        }
    }

    /**
     * Declares no methods; UmoneyPagerAdapter holds the instance it is given.
     */
    public interface HotNewsPagerListener {
    }

    /**
     * Only a successful reply is used. Non-null data is saved to the cache before showSubMainInfo
     * shows it, and a failure changes nothing.
     */
    private void handleSubMainInfo(boolean success, ModelSubMainInfo data) {
        if (success) {

            // Save to cache
            if (data != null) {
                data.saveToCache(getActivity());
            }

            showSubMainInfo(data);
        }
    }

    /**
     * Runs on every eWallet reply, and also when loadUMoney replays stored wallet info. The nine
     * tiles are passed with this fragment to BitmapUtils.enableView first, whether or not the
     * status can be read afterwards.
     */
    private void handleEwalletInfo(boolean success, ModelUmoneyEWalletInfo data) {
        try {
            BitmapUtils.enableView(cash_out, this);
            BitmapUtils.enableView(qr_scan, this);
            BitmapUtils.enableView(transfer_money, this);
            BitmapUtils.enableView(money_transfer_bank, this);
            BitmapUtils.enableView(top_up, this);
            BitmapUtils.enableView(internet, this);
            BitmapUtils.enableView(sokxay_lucky, this);
            BitmapUtils.enableView(lvi_insurance, this);
            BitmapUtils.enableView(buy_data, this);

            if (success && data != null) {
                // The response code alone decides the status. Only Registered stores the reply in
                // the activity-scoped UmoneyViewModel, where the click handlers read roleId and
                // the account name and where loadUMoney finds it next time. NotRegistered and
                // Unknown store nothing, and wallet info stored earlier is kept.
                ewalletStatus = UmoneyRecipientLookup.toRegistrationStatus(data.getResponseCode());
                switch (ewalletStatus) {
                    case Registered:
                        ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).setWalletInfo(data);
                        break;
                    case NotRegistered:
                        break;
                    case Unknown:
                        break;
                }
            }
        } catch (Exception e) {
            Logger.logError("doGetEWalletInfoSenderDone", e);
        }
    }

    private void loadUMoney() {

        // Wallet info already in the ViewModel is replayed through handleEwalletInfo with no
        // request, which recomputes ewalletStatus from its stored response code. loadEwalletInfo
        // is called only when the ViewModel has none.
        if (ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo() == null) {
            loadEwalletInfo();

        } else {
            handleEwalletInfo(true, ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo());
        }

        // The balance is requested in both cases.
        HashMap<String, Object> params = new HashMap<>();
        params.put("isdn", appSession.getIsdn());
        params.put("language", appSession.language);

        requestObject("wsGetUMoney", params, ModelUMoney.class, new ApiListCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                DialogUtils.hideLoading();
                if (success && data != null) {
                    try {
                        ModelUMoney item = (ModelUMoney) data;

                        // A balance is shown only when the reply carries eMoneyValue. Every
                        // occurrence of ".00" is removed from it, so "150000.00" is shown as
                        // "150000".
                        if (item != null && item.eMoneyValue != null) {
                            tvUmoney.setText(item.eMoneyValue.replace(".00", ""));

                            // Cache Umoney user
                            SharedPrefs.putString(getContext(), "IS_MONEY", "1");
                            // onResume reads the customer type saved here to decide which app
                            // package to check.
                            ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).setCustType(item.custType);

                            umoney.setOnClickListener(null);
                        } else {
                            // A reply without a balance, like a failed reply below, switches to
                            // the intro fallback view.
                            showFallbackView();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showFallbackView();
                }
            }
        });
    }
}

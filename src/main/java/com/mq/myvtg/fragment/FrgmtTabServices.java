/*
 * Runs the Services tab: e-wallet shortcuts, a banner, a hot-news strip, two horizontal
 * data-package lists with a buy confirmation, and a searchable list that switches between
 * recommended service groups and subscribed services. onCreateView builds the view once through
 * createViews, which wires the adapters and calls refreshData after a short delay. refreshData
 * starts the package, e-wallet and hot-news loads, then either loads the tab's cache (answered in
 * onCacheLoaded) or calls loadServices. Service responses and cached data both go through
 * onDataLoaded, which picks the adapter. currentTab, the search fields, isRefreshing and the
 * per-tab loaded and pending flags are shared by all these paths.
 */
package com.mq.myvtg.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.mq.myvtg.AppSessionManager;
import com.mq.myvtg.adapter.BuyMoreDataAdapter;
import com.mq.myvtg.adapter.DataPackageAdapter;
import com.mq.myvtg.adapter.HotNewsAdapter;
import com.mq.myvtg.adapter.ServiceGroupAdapter;
import com.mq.myvtg.adapter.SubscribedServiceAdapter;
import com.mq.myvtg.base.BaseDataFragment;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.cache.CacheManager;
import com.mq.myvtg.dialog.ConfirmDialog;
import com.mq.myvtg.event.EventLogger;
import com.mq.myvtg.fragment.common.DataPackageFragment;
import com.mq.myvtg.fragment.common.DataPackageListFragment;
import com.mq.myvtg.fragment.common.qrscan.QrScanCallback;
import com.mq.myvtg.fragment.tabhome.umoney.FrgmtUmoney;
import com.mq.myvtg.fragment.tabhome.umoney.cash_out.FrgmtCashOutPayment;
import com.mq.myvtg.fragment.tabhome.umoney.find_pos.FrgmtUmoneyFindPos;
import com.mq.myvtg.fragment.tabhome.umoney.money_transfer.FrgmtTransfer;
import com.mq.myvtg.fragment.tabhome.umoney.pay_the_bill.BillPaymentFragment;
import com.mq.myvtg.fragment.tabhome.umoney.pay_the_bill.FrgmtInternetPayment;
import com.mq.myvtg.fragment.tabhome.umoney.pay_the_bill.FrgmtMobilePayment;
import com.mq.myvtg.fragment.tabhome.umoney.qrcode.FrgmtQRPaymentSelect;
import com.mq.myvtg.fragment.tabhome.umoney.register.FrgmtUmoneyRegister;
import com.mq.myvtg.fragment.tabmore.ChatBotFragment;
import com.mq.myvtg.fragment.tabservices.FrgmtServiceRequest;
import com.mq.myvtg.fragment.tabservices.ServiceListFragment;
import com.mq.myvtg.model.ModelDataPackage;
import com.mq.myvtg.model.ModelDoAction;
import com.mq.myvtg.model.ModelHotNews;
import com.mq.myvtg.model.ModelServiceGroup;
import com.mq.myvtg.model.ModelServiceItem;
import com.mq.myvtg.model.ModelUmoneyEWalletInfo;
import com.mq.myvtg.model.cache.ModelCacheExt;
import com.mq.myvtg.model.cache.ModelServicesRecommendCache;
import com.mq.myvtg.model.cache.ModelServicesSubscribedCache;
import com.mq.myvtg.model.login.ModelListHotNews;
import com.mq.myvtg.session.UserSession;
import com.mq.myvtg.utils.ActionType;
import com.mq.myvtg.utils.AnalyticsTracker;
import com.mq.myvtg.utils.AppUtils;
import com.mq.myvtg.utils.DialogUtils;
import com.mq.myvtg.utils.DraggableClickListener;
import com.mq.myvtg.utils.LogUtils;
import com.mq.myvtg.utils.RefreshHelper;
import com.mq.myvtg.utils.RegistrationStatusParser;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FrgmtTabServices extends BaseDataFragment implements BaseFragment.OnCacheLoadListener {

    View buy_data;
    View cash_in;
    View cash_out;
    View electric_bill;
    View internet;
    View lvi_insurance;
    View money_transfer;
    View pay_the_bill;
    RecyclerView recycle_buy_more_data;
    RecyclerView recycle_data_pkgs;
    View sokxay_lucky;
    View top_up;
    View water_bill;
    View view_more;
    View qr_scan;
    View pos;
    private ImageView umoneyBanner;
    private Button btnSeeAllDataPkgs;
    private Button btnSeeAll;
    private RecyclerView hotNewsRecycler;
    /**
     * Set by handleEWalletInfo from the e-wallet response code. The top_up, internet,
     * money_transfer and pay_the_bill clicks branch on it.
     */
    private RegistrationStatusParser.RegistrationState registrationStatus;
    private RecyclerView recycleGeneralInfo;
    /**
     * Decides which adapter recycleGeneralInfo shows, which service call loadServices makes, and
     * which cache refreshData and onCacheLoaded use. It starts on Recommend, so the first load
     * fetches groups.
     */
    private ServiceTab currentTab = ServiceTab.Recommend;

    private ServiceGroupAdapter groupAdapter;
    private SubscribedServiceAdapter subscribedAdapter;
    private View headerView;
    private ImageView loadingImage;
    private LinearLayout emptyLayout;
    private ImageView emptyIcon;
    private TextView emptyText;

    /**
     * searching turns true on any text change in the search box and false in clearSearch and
     * onStartLoad. searchText holds the last trimmed query so it can be applied again after a tab
     * switch or a reload.
     */
    private boolean searching = false;
    private String searchText = "";
    private Button btnRecommend;
    private Button btnSubscribed;
    private DataPackageAdapter dataPkgAdapter;
    private BuyMoreDataAdapter buyMoreAdapter;
    /**
     * Guards the buy-more confirmation so a second tap cannot open a second dialog. Each dialog
     * outcome (cancel, close, confirm) sets it back to false.
     */
    private boolean packageDialogShowing = false;
    /**
     * The package being bought, kept between the confirm tap and onActionDone so its state can be
     * set from the action's error code there. onActionDone clears it.
     */
    private ModelDataPackage pendingPackage;
    /**
     * Per-tab flags set in onCacheLoaded. Once a flag is true, refreshData stops reading the cache
     * for that tab and goes straight to the network.
     */
    private boolean recommendCacheLoaded = false;
    private boolean subscribedCacheLoaded = false;
    /**
     * Set when the package list response arrives, so later refreshData calls skip the package
     * request. onStartLoad clears it to force a reload.
     */
    private boolean dataPkgsLoaded = false;
    private List<ModelHotNews> hotNewsList = new ArrayList<>();
    /**
     * Shared click handler for the see-all buttons, the banner, pos and the e-wallet shortcut
     * views. It sends every click to handleClick, which branches on the view id.
     */
    private View.OnClickListener seeAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleClick(v);
        }
    };
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are ignored while a load is running, when the tapped tab is already current, or
            // while the overlay is visible. This keeps a running request from filling the wrong
            // adapter.
            if (isLoading()) return;

            ServiceTab selectedTab = ServiceTab.fromViewId(v.getId());
            if (selectedTab == currentTab) return;
            if (overlayView != null && overlayView.getVisibility() == View.VISIBLE) return;

            currentTab = selectedTab;
            updateTabSelection();

            // The adapter is swapped before any filtering, so applySearch below works on the
            // adapter that is now shown.
            switch (currentTab) {
                case Recommend:
                    recycleGeneralInfo.setAdapter(groupAdapter);
                    showEmptyState(false);
                    break;
                case Subscribed:
                    recycleGeneralInfo.setAdapter(subscribedAdapter);
                    showEmptyState(false);
                    break;
            }

            // With an active search, the list stays hidden until the saved query has been applied
            // to the new adapter. Otherwise an empty query is applied so the new tab shows all of
            // its items.
            if (isSearching()) {
                recycleGeneralInfo.setVisibility(View.INVISIBLE);
                applySearch(searchText);
            } else {
                recycleGeneralInfo.setVisibility(View.VISIBLE);
                applySearch("");
            }

            // The swapped-in adapter may be empty, so refreshData decides between cache, network
            // or nothing for the new tab.
            refreshData();
        }
    };
    /**
     * Per-tab flags that a response sets back to false when it succeeds. While one is true,
     * refreshData and onResume treat that tab as still owing a network reload even though its
     * adapter has items.
     */
    private boolean recommendPending = false;
    private boolean subscribedPending = false;
    /**
     * The first onResume for each tab returns early, because createViews already schedules the
     * first refreshData.
     */
    private boolean firstRecommendResume = true;
    private boolean firstSubscribedResume = true;
    private boolean hotNewsLoaded = false;

    /**
     * Shows a blocking loader and requests the e-wallet info. The loader is hidden in the callback
     * before handleEWalletInfo runs, and exceptions there are only logged.
     */
    private void loadEWalletInfo() {
        DialogUtils.showLoading(getContext());

        HashMap<String, Object> params = new HashMap<>();
        UserSession userSession = session;
        if (userSession != null) {
            // ewalletRequested is marked on the session before the request is sent. Without a
            // session the request goes out with no parameters.
            userSession.ewalletRequested = true;
            params.put("isdn", userSession.getIsdn());
            params.put("isdnEwallet", session.getIsdn());
            params.put("language", session.language);
        }

        requestEwallet("wsGetEwalletInfo", params, ModelUmoneyEWalletInfo.class, new BaseFragment.OnResponseListener() {
            @Override
            public void onResponse(boolean isSuccess, Object response) {
                try {
                    DialogUtils.hideLoading();
                    handleEWalletInfo(isSuccess, (ModelUmoneyEWalletInfo) response);
                } catch (Exception e) {
                    LogUtils.logException("getEwalletInfoSender", e);
                }
            }
        });
    }

    /**
     * Fetches up to five hot-news items. Each non-null response is cached before it is shown, so
     * the next loadHotNewsWithCache can draw it immediately.
     */
    private void loadHotNews() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("limit", 5);

        requestObject("wsGetHotNews", params, ModelListHotNews.class, new BaseFragment.OnResponseListener() {
            @Override
            public void onResponse(boolean isSuccess, Object response) {
                if (response != null) {
                    ModelListHotNews listHotNews = (ModelListHotNews) response;
                    listHotNews.saveModelToCache(getContext(), ModelListHotNews.class);
                    showHotNews(listHotNews.ojbList);
                }
            }
        });
    }

    private void updateTabSelection() {
        switch (currentTab) {
            case Recommend:
                btnRecommend.setSelected(true);
                btnSubscribed.setSelected(false);
                break;
            case Subscribed:
                btnRecommend.setSelected(false);
                btnSubscribed.setSelected(true);
                break;
        }
    }

    /**
     * Boolean is unboxed here, so a null argument would throw. Any open dialog is dismissed first
     * in both branches, which also removes the loader started by other requests.
     */
    private void showEmptyState(Boolean show) {
        DialogUtils.dismissAll();
        if (show) {
            recycleGeneralInfo.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyIcon.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            recycleGeneralInfo.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Failure disables the five e-wallet shortcuts. Registered and NotRegistered both enable them
     * with the shared handler, and only Registered stores the info in AppSessionManager. Every
     * other parsed state disables them.
     */
    private void handleEWalletInfo(boolean isSuccess, ModelUmoneyEWalletInfo info) {
        try {
            if (!isSuccess) {
                AppUtils.disableView(cash_out);
                AppUtils.disableView(qr_scan);
                AppUtils.disableView(money_transfer);
                AppUtils.disableView(top_up);
                AppUtils.disableView(internet);
                return;
            }

            registrationStatus = RegistrationStatusParser.parse(info.getResponseCode());
            switch (registrationStatus) {
                case Registered:
                    AppUtils.enableView(cash_out, seeAllClickListener);
                    AppUtils.enableView(qr_scan, seeAllClickListener);
                    AppUtils.enableView(money_transfer, seeAllClickListener);
                    AppUtils.enableView(top_up, seeAllClickListener);
                    AppUtils.enableView(internet, seeAllClickListener);
                    AppSessionManager.getInstance().setEwalletInfo(info);
                    break;
                case NotRegistered:
                    AppUtils.enableView(cash_out, seeAllClickListener);
                    AppUtils.enableView(qr_scan, seeAllClickListener);
                    AppUtils.enableView(money_transfer, seeAllClickListener);
                    AppUtils.enableView(top_up, seeAllClickListener);
                    AppUtils.enableView(internet, seeAllClickListener);
                    break;
                default:
                    AppUtils.disableView(cash_out);
                    AppUtils.disableView(qr_scan);
                    AppUtils.disableView(money_transfer);
                    AppUtils.disableView(top_up);
                    AppUtils.disableView(internet);
                    break;
            }
        } catch (Exception e) {
            LogUtils.logException("doGetEWalletInfoSenderDone", e);
        }
    }

    /**
     * Unless forceLoad is set, a cached list is shown 100 ms later and then refreshed from the
     * network. With no cache, the network request is the only path.
     */
    private void loadHotNewsWithCache(Boolean forceLoad) {
        if (!forceLoad) {
            ModelListHotNews listHotNews = (ModelListHotNews) ModelCacheExt.loadModelFromCache(getContext(), ModelListHotNews.class);
            if (listHotNews != null) {
                // The Handler posts to the thread that calls this method. Here that is the UI
                // thread, so the recycler is touched there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showHotNews(listHotNews.ojbList);
                        loadHotNews();
                    }
                }, 100);
                return;
            }
        }
        loadHotNews();
    }

    /**
     * hotNewsList receives a copy of the items, but the adapter is given the argument list itself.
     * A null or empty list still replaces the adapter, which leaves the strip empty.
     */
    private void showHotNews(List<ModelHotNews> list) {
        hotNewsList.clear();
        if (list != null && list.size() > 0) {
            if (hotNewsList == null) {
                hotNewsList = new ArrayList<>();
            }
            hotNewsList.addAll(list);
        }

        HotNewsAdapter adapter = new HotNewsAdapter(new HotNewsAdapter.OnHotNewsClickListener() {
            @Override
            public void onNewsClick(ModelHotNews data, int position) {
                AnalyticsTracker.logEvent("Click", "HotNews");
            }
        });
        adapter.setData(list);
        hotNewsRecycler.setAdapter(adapter);

        // The first time any list is shown, one more cache-then-network hot-news load starts.
        // After that, calls only rebind the strip.
        if (!hotNewsLoaded) {
            hotNewsLoaded = true;
            loadHotNewsWithCache(false);
        }
    }

    private View createViews(int layoutId, LayoutInflater inflater, ViewGroup container) {

        // The view is inflated without attaching it to the container. onCreateView returns it, and
        // it is reused on later calls.
        View rootView = inflater.inflate(layoutId, container, false);
        ButterKnife.bind(this, rootView);

        setFragmentView(rootView);
        ImageView chat = fragmentView.findViewById(R.id.chat_bot);
        chat.setOnTouchListener(new DraggableClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new ChatBotFragment());
            }
        }));

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wmanager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wmanager.getDefaultDisplay().getMetrics(metrics);

        // Integer math places the draggable chat button at 80% of the width and 70% of the height.
        // On a 1080x1920 display that gives x = 864 and y = 1344.
        chat.setX(metrics.widthPixels * 8 / 10);
        chat.setY(metrics.heightPixels * 7 / 10);

        headerView = rootView.findViewById(R.id.header);
        loadingImage = rootView.findViewById(R.id.img_loading);
        btnRecommend = rootView.findViewById(R.id.btn_recommend);
        btnSubscribed = rootView.findViewById(R.id.btn_subscribed);
        btnRecommend.setOnClickListener(tabClickListener);
        btnSubscribed.setOnClickListener(tabClickListener);
        // Button selection is set up before any tab click, so the Recommend button starts selected
        // to match currentTab.
        updateTabSelection();

        btnSeeAll = rootView.findViewById(R.id.btn_see_all);
        btnSeeAll.setOnClickListener(seeAllClickListener);
        // The existing paint flags are OR-ed with the underline flag, so other flags already on
        // the text stay set.
        btnSeeAll.setPaintFlags(btnSeeAll.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        btnSeeAllDataPkgs = rootView.findViewById(R.id.btn_see_all_data_pkgs);
        btnSeeAllDataPkgs.setOnClickListener(seeAllClickListener);
        btnSeeAllDataPkgs.setPaintFlags(btnSeeAllDataPkgs.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        umoneyBanner = rootView.findViewById(R.id.img_banner_umoney);
        umoneyBanner.setOnClickListener(seeAllClickListener);

        pos.setOnClickListener(seeAllClickListener);

        groupAdapter = new ServiceGroupAdapter(new ServiceGroupAdapter.OnServiceSelectListener() {
            @Override
            public void onGroupClick(ModelServiceGroup group) {
                FrgmtServiceRequest fragment = new FrgmtServiceRequest();
                fragment.setGroupName(group.groupName);
                fragment.setGroupCode(group.groupCode);
                fragment.setTab(ServiceTab.Recommend);
                showFragment(fragment);
            }

            @Override
            public void onServiceClick(List<ModelServiceItem> modelServiceItems, String searchText, String group, int position) {
                ServiceListFragment fragment = new ServiceListFragment();
                fragment.setData(modelServiceItems, position);
                fragment.setGroup(group);
                fragment.setKeyword(searchText);
                fragment.setTab(ServiceTab.Recommend);
                // The adapter's searchText argument goes in as the keyword. The fragment's own
                // current query goes in separately as the filter text.
                fragment.setFilterText(FrgmtTabServices.this.searchText);
                showFragment(fragment);
            }
        });

        emptyLayout = rootView.findViewById(R.id.empty_page_registered_service_layout);
        emptyIcon = emptyLayout.findViewById(R.id.empty_page_registered_service_img);
        emptyText = emptyLayout.findViewById(R.id.txtEmpty);

        recycleGeneralInfo = rootView.findViewById(R.id.recycle_genaral_info);
        recycleGeneralInfo.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Recommend is the initial tab, so the group adapter is attached first. tabClickListener
        // swaps in subscribedAdapter later.
        recycleGeneralInfo.setAdapter(groupAdapter);

        subscribedAdapter = new SubscribedServiceAdapter(new SubscribedServiceAdapter.OnServiceClickListener() {
            @Override
            public void onItemClick(View view, ModelServiceItem group, int position) {
                ServiceListFragment fragment = new ServiceListFragment();
                fragment.setData(subscribedAdapter.getDisplayItems(), position);
                fragment.setTab(ServiceTab.Subscribed);
                fragment.setFilterText(searchText);
                showFragment(fragment);
            }

            @Override
            public void onItemSelected(ModelServiceItem group, int position) {
                ServiceListFragment fragment = new ServiceListFragment();
                fragment.setData(subscribedAdapter.getDisplayItems(), position);
                fragment.setTab(ServiceTab.Subscribed);
                fragment.setFilterText(searchText);
                showFragment(fragment);
            }
        });

        setupSearchView(rootView);
        // The cache listener is registered here, so loadCache calls from refreshData come back to
        // onCacheLoaded on this fragment.
        setOnCacheLoadListener(this);

        hotNewsRecycler = fragmentView.findViewById(R.id.recycler);
        hotNewsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        hotNewsRecycler.setNestedScrollingEnabled(true);

        recycle_data_pkgs = fragmentView.findViewById(R.id.recycle_data_pkgs);
        recycle_data_pkgs.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recycle_data_pkgs.setNestedScrollingEnabled(true);

        recycle_buy_more_data = fragmentView.findViewById(R.id.recycle_buy_more_data);
        recycle_buy_more_data.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recycle_buy_more_data.setNestedScrollingEnabled(true);

        dataPkgAdapter = new DataPackageAdapter(new DataPackageAdapter.OnDataPackageClickListener() {
            @Override
            public void onPackageClick(ModelDataPackage data, int position) {
                // The search text is handed over only when a search is active. Otherwise the
                // package screen opens without a filter.
                boolean isAutoNext = isSearching();
                DataPackageFragment fragment;
                if (searching && isAutoNext) {
                    fragment = new DataPackageFragment();
                    fragment.setSearchText(searchText);
                } else {
                    fragment = new DataPackageFragment();
                }
                // The full item list plus the tapped position lets the detail screen start at the
                // chosen package.
                fragment.setData(dataPkgAdapter.getItems(), position);
                showFragment(fragment);
            }
        });
        recycle_data_pkgs.setAdapter(dataPkgAdapter);

        buyMoreAdapter = new BuyMoreDataAdapter(new BuyMoreDataAdapter.OnBuyMoreClickListener() {
            @Override
            public void onBuyClick(final ModelDataPackage dataPackage, int position) {
                if (packageDialogShowing) return;
                packageDialogShowing = true;

                String msg = getString(R.string.msg_confirm_change_data_package, dataPackage.getDes());
                ConfirmDialog dialog = new ConfirmDialog(getActivity());
                dialog.setTitleText(getString(R.string.label_title_confirm));
                dialog.setMessageText(msg);
                dialog.setNegativeButton(getString(R.string.cancel), null);
                dialog.setPositiveButton(getString(R.string.text_confirm), null);
                // Every way out of the dialog clears packageDialogShowing. On confirm it is
                // cleared right after the register action is started, not when its result arrives.
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onCancel(ConfirmDialog dialog) {
                        super.onCancel(dialog);
                        packageDialogShowing = false;
                    }

                    @Override
                    public void onClose(ConfirmDialog dialog) {
                        super.onClose(dialog);
                        packageDialogShowing = false;
                    }

                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        if (dialog != null)
                            dialog.dismiss();

                        AnalyticsTracker.logEvent("Click", "PackageName", dataPackage.name);
                        // Stored before doAction so onActionDone can set this package's state from
                        // the action result.
                        pendingPackage = dataPackage;
                        doAction(ActionType.Register, dataPackage.code, null, new BaseFragment.ActionCallback() {
                            @Override
                            public void onResult(boolean isSuccess, Object response) {
                                if (response != null) {
                                    int code = ((ModelDoAction) response).errorCode;
                                    if (code != 1000 && code == 0) {
                                        dataPackage.state = 2;
                                    }
                                }
                            }
                        });
                        packageDialogShowing = false;
                    }
                });
                dialog.show();
            }
        });
        recycle_buy_more_data.setAdapter(buyMoreAdapter);
        // The first refreshData runs 230 ms after the views are built instead of during inflation.
        // The fields set above are already assigned by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        }, 230);
        return rootView;
    }

    private void handleClick(View view) {
        // One dispatcher for every click routed through seeAllClickListener. Views without an id
        // listed here do nothing.
        switch (view.getId()) {
            case R.id.register:
                showFragment(new FrgmtUmoneyRegister());
                break;

            case R.id.pos:
                showFragment(new FrgmtUmoneyFindPos());
                break;
            case R.id.qr_scan:
                openQrScanner(new QrScanCallback() {
                    @Override
                    public void onScanned(String qrCode) {
                        Log.i("qr_scan", qrCode);
                        FrgmtQRPaymentSelect select = new FrgmtQRPaymentSelect();
                        select.setQrCode(qrCode);
                        showFragment(select);
                    }

                    @Override
                    public String getMessage() {
                        return getString(R.string.scan_qr);
                    }

                    @Override
                    public String getTitle() {
                        return getString(R.string.qr_payment);
                    }
                });
                break;

            case R.id.btn_see_all:
                showFragment(new FrgmtUmoney());
                break;

            case R.id.btn_see_all_data_pkgs:
                showFragment(new DataPackageListFragment());
                break;
            case R.id.img_banner_umoney:
                // Umoney states 4 and -1 lead to the customer app's package and URL. Any other
                // state leads to the agent app's package and URL.
                int state = AppSessionManager.getInstance().getUmoneyState();
                String string = "onClick: " + state;
                if (state == 4 || state == -1) {
                    String package_name_umoney_cus = getString(R.string.package_name_umoney_cus);
                    // An installed app is launched directly, and a launch failure is only logged.
                    // When the app is not installed, its URL is opened instead.
                    if (AppUtils.isAppInstalled(package_name_umoney_cus, getContext().getPackageManager())) {
                        try {
                            Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(package_name_umoney_cus);
                            startActivity(launchIntent);
                        } catch (Exception ex) {
                            LogUtils.logError(ex.getMessage());
                        }
                        return;
                    }
                    AppUtils.openUrl(getContext(), getString(R.string.url_umoney_cus));
                    return;
                }
                String package_name_umoney_agent = getString(R.string.package_name_umoney_agent);
                if (AppUtils.isAppInstalled(package_name_umoney_agent, getContext().getPackageManager())) {
                    try {
                        Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(package_name_umoney_agent);
                        startActivity(launchIntent);
                    } catch (Exception ex) {
                        LogUtils.logError(ex.getMessage());
                    }
                    return;
                }
                AppUtils.openUrl(getContext(), getString(R.string.url_umoney_agent));

                break;
            case R.id.cash_out:
                showFragment(new FrgmtCashOutPayment());
                break;

            case R.id.top_up:
                // Registered users go straight to the payment screen. NotRegistered users first
                // get a confirm dialog that leads to registration, and any other state does
                // nothing. The same pattern repeats for internet, money_transfer and pay_the_bill.
                switch (registrationStatus) {
                    case Registered:
                        showFragment(new FrgmtMobilePayment());
                        break;
                    case NotRegistered:
                        DialogUtils.showConfirm(getContext(), getString(R.string.register_msg), new Runnable() {
                            @Override
                            public void run() {
                                showFragment(new FrgmtUmoneyRegister());
                            }
                        });
                        break;
                }
                break;

            case R.id.internet:
                switch (registrationStatus) {
                    case Registered:
                        showFragment(new FrgmtInternetPayment());
                        break;
                    case NotRegistered:
                        DialogUtils.showConfirm(getContext(), getString(R.string.register_msg), new Runnable() {
                            @Override
                            public void run() {
                                showFragment(new FrgmtUmoneyRegister());
                            }
                        });
                        break;
                }
                break;

            case R.id.money_transfer:
                switch (registrationStatus) {
                    case Registered:
                        showFragment(new FrgmtTransfer());
                        break;
                    case NotRegistered:
                        DialogUtils.showConfirm(getContext(), getString(R.string.register_msg), new Runnable() {
                            @Override
                            public void run() {
                                showFragment(new FrgmtUmoneyRegister());
                            }
                        });
                        break;
                }
                break;

            case R.id.pay_the_bill:
                switch (registrationStatus) {
                    case Registered:
                        showFragment(new BillPaymentFragment());
                        break;
                    case NotRegistered:
                        DialogUtils.showConfirm(getContext(), getString(R.string.register_msg), new Runnable() {
                            @Override
                            public void run() {
                                showFragment(new FrgmtUmoneyRegister());
                            }
                        });
                        break;
                }
                break;
        }
    }

    /**
     * Filters the list of the current tab. On Recommend the filter runs regardless of item count.
     * On Subscribed it runs only when the adapter holds items, so an empty list keeps its empty
     * state.
     */
    private void applySearch(final String query) {
        switch (currentTab) {
            case Recommend:
                showEmptyState(false);
                if (groupAdapter != null) {
                    try {
                        // The search and the re-show are posted 16 ms later (about one frame),
                        // after the current layout pass. Both go to the same looper, so they run
                        // in the order posted: the list appears only after it is filtered.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                groupAdapter.search(query);
                            }
                        }, 16);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recycleGeneralInfo.setVisibility(View.VISIBLE);
                            }
                        }, 16);
                    } catch (Exception e) {
                        Log.e(tag, " null object reference" + e.getMessage());
                    }
                }
                break;
            case Subscribed:
                // The Filter runs asynchronously and publishes its result to the adapter, so the
                // list is made visible before the filtered rows arrive.
                if (subscribedAdapter != null && subscribedAdapter.getItems().size() > 0) {
                    subscribedAdapter.getFilter().filter(query);
                    recycleGeneralInfo.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    protected void clearSearch() {
        // The local flag is reset before the base class clears its state, so anything it triggers
        // sees searching as false.
        searching = false;
        super.clearSearch();
    }

    @Override
    protected void loadServices() {
        // When this is not a pull-to-refresh and the current tab already has items, no request is
        // made and only the progress is hidden. A non-empty tab is fetched again only while
        // isRefreshing is true.
        if (!isRefreshing) {
            switch (currentTab) {
                case Recommend:
                    if (groupAdapter != null && groupAdapter.getItems().size() > 0) {
                        hideProgress();
                        return;
                    }
                    showProgress();
                    break;
                case Subscribed:
                    if (subscribedAdapter != null && subscribedAdapter.getItems().size() > 0) {
                        hideProgress();
                        return;
                    }
                    showProgress();
                    break;
            }
        }

        super.loadServices();
        String method;
        Class<?> modelClass;
        BaseFragment.OnResponseListener cb;
        switch (currentTab) {
            case Recommend:
                // Reached with items only during a refresh. The full-screen progress is hidden so
                // the swipe indicator is the only one visible.
                if (groupAdapter != null && groupAdapter.getItems().size() > 0) {
                    hideProgress();
                }
                method = "wsGetAllServices";
                modelClass = ModelServiceGroup.class;
                cb = new BaseFragment.OnResponseListener() {
                    @Override
                    public void onResponse(boolean isSuccess, Object response) {
                        // The pending flag clears only on success, so after a failed load the next
                        // refreshData or onResume tries again.
                        if (isSuccess) {
                            recommendPending = false;
                        }
                        onDataLoaded(isSuccess, response, null);
                        // Each non-null group list is cached as received. onDataLoaded has already
                        // filtered the u-money entries out of that same list before it is saved.
                        if (response != null) {
                            ModelServicesRecommendCache modelCache = new ModelServicesRecommendCache();
                            modelCache.listServicesRecommend = (List<ModelServiceGroup>) response;
                            saveCache(modelCache, ModelServicesRecommendCache.class);
                        }
                    }
                };
                break;
            case Subscribed:
                if (subscribedAdapter != null && subscribedAdapter.getItems().size() > 0) {
                    hideProgress();
                }
                method = "wsGetCurrentUsedServices";
                modelClass = ModelServiceItem.class;
                cb = new BaseFragment.OnResponseListener() {
                    @Override
                    public void onResponse(boolean isSuccess, Object response) {
                        if (isSuccess) {
                            subscribedPending = false;
                        }
                        // Only a non-empty subscription list is cached, under a key from
                        // AppUtils.getCacheKey. An empty or null result is reported as a failure
                        // and a no-services message is shown, without touching the cache.
                        if (response != null && ((List<ModelServiceItem>) response).size() > 0) {
                            ModelServicesSubscribedCache modelCache = new ModelServicesSubscribedCache();
                            modelCache.setListPackage((List<ModelServiceItem>) response, AppUtils.getCacheKey(getActivity()));
                            saveCache(modelCache, ModelServicesSubscribedCache.class);
                            onDataLoaded(isSuccess, response, null);
                        } else {
                            onDataLoaded(false, null, null);
                            DialogUtils.showMessage(getContext(), getString(R.string.msg_no_registered_services));
                        }
                    }
                };
                break;
            default:
                return;
        }

        // Both tabs use requestList with no parameters. Only the method name, the model class and
        // the callback differ.
        requestList(method, null, modelClass, cb);
    }

    @Override
    protected void onStartLoad() {
        super.onStartLoad();
        try {
            // A new load drops any active search, so the reloaded lists show unfiltered.
            // Exceptions from this reset and the refresh are swallowed.
            if (isSearching()) {
                resetSearch();
                searching = false;
                searchText = "";
            }

            // Cleared so refreshData fetches the packages again instead of keeping the earlier
            // result.
            dataPkgsLoaded = false;
            refreshData();
        } catch (Exception e) {
        }
    }

    protected void loadDataPackages() {
        // The packages are fetched once until onStartLoad clears the flag. Repeated refreshData
        // calls therefore do not repeat the request.
        if (dataPkgsLoaded) return;

        DialogUtils.showLoading(getContext());
        if (dataPkgAdapter != null && dataPkgAdapter.getItemCount() > 0) {
            hideProgress();
        }
        requestList("wsGetListDataPackages", null, ModelDataPackage.class, new BaseFragment.OnResponseListener() {
            @Override
            public void onResponse(boolean isSuccess, Object response) {
                DialogUtils.hideLoading();
                dataPkgsLoaded = true;
                // The base class's onDataLoaded is called directly, bypassing this class's
                // override, so the package list never reaches the service adapters or the
                // group-vs-item check.
                FrgmtTabServices.super.onDataLoaded(isSuccess, response, "");
                if (isSearching()) {
                    if (dataPkgAdapter != null && dataPkgAdapter.getDisplayItems().size() > 0) {
                        hideProgress();
                        hideKeyboard();
                    }
                }
                if (isRefreshing) {
                    isRefreshing = false;
                }
                if (dataPkgAdapter != null) {
                    // The same response list feeds both the package carousel and the buy-more
                    // carousel. Each section is made visible once its adapter has data.
                    dataPkgAdapter.setData((List<ModelDataPackage>) response);
                    fragmentView.findViewById(R.id.data_pkgs).setVisibility(View.VISIBLE);
                }
                if (buyMoreAdapter != null) {
                    buyMoreAdapter.setData((List<ModelDataPackage>) response);
                    fragmentView.findViewById(R.id.lbl_buy_more_data).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Starts the package, e-wallet and hot-news loads, then decides what happens to the current
     * tab. A tab with items reloads only while its pending flag is set. An empty tab reads its
     * cache first, and onCacheLoaded then calls loadServices. An empty tab whose cache was already
     * read goes straight to loadServices.
     */
    public void refreshData() {
        loadDataPackages();
        loadEWalletInfo();
        loadHotNewsWithCache(false);
        loadingImage.setVisibility(View.VISIBLE);

        switch (currentTab) {
            case Recommend:
                // A null adapter is treated like a filled one here. With no pending reload, the
                // loading image is hidden and nothing more is requested.
                if (groupAdapter == null || groupAdapter.getItemCount() != 0) {
                    hideProgress();
                    if (recommendPending) {
                        // isRefreshing is set so that loadServices skips its early return for a
                        // non-empty adapter and really makes the request.
                        isRefreshing = true;
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    } else {
                        loadingImage.setVisibility(View.GONE);
                        return;
                    }
                } else {
                    if (!recommendCacheLoaded) {
                        loadCache(ModelServicesRecommendCache.class);
                        return;
                    }
                }
                break;
            case Subscribed:
                if (subscribedAdapter == null || subscribedAdapter.getItemCount() != 0) {
                    hideProgress();
                    if (subscribedPending) {
                        isRefreshing = true;
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    } else {
                        loadingImage.setVisibility(View.GONE);
                        return;
                    }
                } else {
                    if (!subscribedCacheLoaded) {
                        loadCache(ModelServicesSubscribedCache.class);
                        return;
                    }
                }
                break;
            default:
                return;
        }
        loadServices();
    }

    /**
     * Changes the given list in place and returns the same list. Only groups coded "finance" (any
     * case) are touched, and within them only services coded "u-money" are removed. For example,
     * finance with [u-money, topup] keeps [topup], and finance with only [u-money] is dropped
     * entirely. Iterator.remove is used so removing during iteration does not throw
     * ConcurrentModificationException.
     */
    public List<ModelServiceGroup> removeUMoneyGroup(List<ModelServiceGroup> list) {
        Iterator<ModelServiceGroup> ite = list.iterator();
        while (ite.hasNext()) {
            ModelServiceGroup group = ite.next();
            if (group.groupCode.equalsIgnoreCase("finance")) {
                Iterator<ModelServiceItem> it = group.services.iterator();
                while (it.hasNext()) {
                    if (it.next().code.equalsIgnoreCase("u-money")) {
                        it.remove();
                    }
                }
                if (group.services.size() <= 0) {
                    ite.remove();
                }
            }
        }
        return list;
    }

    @Override
    public void onCacheLoaded(ModelCacheExt model) {
        switch (currentTab) {
            case Recommend:
                if (model != null) {
                    onDataLoaded(true, ((ModelServicesRecommendCache) model).listServicesRecommend, null);
                }
                recommendCacheLoaded = true;

                // When offline and the tab already has items (or no adapter exists), no network
                // load follows. When offline and the tab is still empty, loadServices runs anyway.
                if (!isOnline() && (groupAdapter == null || groupAdapter.getItemCount() != 0))
                    return;

                // With cached data, isRefreshing is set so that loadServices, which would
                // otherwise return early because the adapter is now filled, still fetches fresh
                // data behind the swipe indicator.
                if (model != null) {
                    isRefreshing = true;
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                }
                break;
            case Subscribed:
                if (model != null) {
                    // Subscribed services are stored under a key from AppUtils.getCacheKey, and
                    // only the entry for the current key is read back. A missing entry yields null
                    // and shows nothing.
                    List<ModelServiceItem> services = ((ModelServicesSubscribedCache) model).getListPackage(AppUtils.getCacheKey(getActivity()));
                    if (services != null) {
                        onDataLoaded(true, services, null);
                    }
                }
                subscribedCacheLoaded = true;

                if (!isOnline() && (subscribedAdapter == null || subscribedAdapter.getItemCount() != 0))
                    return;

                if (model != null) {
                    isRefreshing = true;
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                }
                break;
            default:
                return;
        }
        loadServices();
    }

    @Override
    protected void onActionDone(boolean isSuccess, ModelDoAction data, String description) {
        // Only a successful action changes the pending package. An error code of 1000 sets state 1
        // and any other code sets state 2. The carousel is then redrawn. pendingPackage is cleared
        // on every outcome.
        super.onActionDone(isSuccess, data, description);
        if (isSuccess) {
            if (pendingPackage != null) {
                if (data != null && data.errorCode == 1000) {
                    pendingPackage.state = 1;
                } else {
                    pendingPackage.state = 2;
                }
                if (dataPkgAdapter != null) {
                    dataPkgAdapter.notifyDataSetChanged();
                }
            }
            EventLogger.send("ACTIVITY_HOME", 6, 0);
        }
        pendingPackage = null;
    }

    @Override
    protected boolean onDataLoaded(boolean isSuccess, Object response, String description) {
        // The progress for searches is hidden only when the current tab already has items, and the
        // keyboard is closed with it.
        loadingImage.setVisibility(View.GONE);
        switch (currentTab) {
            case Recommend:
                if (isSearching()) {
                    if (groupAdapter != null && groupAdapter.getItems().size() > 0) {
                        hideProgress();
                        hideKeyboard();
                    }
                }
                break;
            case Subscribed:
                if (isSearching()) {
                    if (subscribedAdapter != null && subscribedAdapter.getItems().size() > 0) {
                        hideProgress();
                        hideKeyboard();
                    }
                }
                // The Subscribed empty state is checked here before any data is applied, and again
                // at the end of this method after the new data is in place.
                showEmptyState(subscribedAdapter == null || subscribedAdapter.getItems().size() <= 0);
                break;
        }

        // When the base class reports that it handled the response, nothing reaches the adapters.
        if (super.onDataLoaded(isSuccess, response, description)) {
            return true;
        }

        // A list of service groups goes to the group adapter, anything else to the subscribed adapter
        boolean isEmpty = false, isNullService = false;
        try {
            // Because of erasure, this cast succeeds for any list. It is list.get(0) that fails
            // when the items are ModelServiceItem, so the flags stay false and the subscribed
            // branch below is chosen. A null response also throws at size() and leaves both flags
            // false.
            List<ModelServiceGroup> list = (List<ModelServiceGroup>) response;
            if (list.size() > 0) {
                ModelServiceGroup group = list.get(0);
                List<ModelServiceItem> services = group.services;
                isEmpty = false;
                isNullService = true;
            } else {
                isEmpty = true;
                isNullService = true;
            }
        } catch (Exception e) {
        }

        // With an empty list, the current tab decides which adapter is cleared, because there is
        // no first element to tell the list type.
        if (isEmpty) {
            if (currentTab == ServiceTab.Recommend) {
                if (isRefreshing) {
                    isRefreshing = false;
                }
                // Groups always pass through removeUMoneyGroup before display, so the u-money
                // service never appears in the recommended list.
                groupAdapter.setData(removeUMoneyGroup((List<ModelServiceGroup>) response));
            } else {
                if (isRefreshing) {
                    isRefreshing = false;
                    subscribedAdapter.setData((List<ModelServiceItem>) response);
                } else {
                    subscribedAdapter.setData((List<ModelServiceItem>) response);
                }
            }
        } else if (!isNullService) {
            if (isRefreshing) {
                isRefreshing = false;
                subscribedAdapter.setData((List<ModelServiceItem>) response);
            } else {
                subscribedAdapter.setData((List<ModelServiceItem>) response);
            }
        } else {
            if (isRefreshing) {
                isRefreshing = false;
            }
            groupAdapter.setData(removeUMoneyGroup((List<ModelServiceGroup>) response));
        }

        // Fresh data replaces any filtered view, so the saved query is applied again to keep the
        // list matching the search box.
        if (isSearching()) {
            applySearch(searchText);
        }

        switch (currentTab) {
            case Subscribed:
                showEmptyState(subscribedAdapter == null || subscribedAdapter.getItems().size() <= 0);
                break;
        }

        return false;
    }

    @Override
    protected int getLayoutId() {
        return getBaseLayoutId();
    }

    @Override
    protected TextWatcher createSearchWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                searching = true;
                // Every keystroke marks the screen as searching and filters at once with the
                // trimmed text. An all-space entry filters with an empty query.
                searchText = sequence.toString().trim();
                applySearch(sequence.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
    }

    @Override
    protected String getTitle2() {
        return getString(R.string.label_tab_03);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // CacheManager is refreshed on every call, even when the existing view is reused.
        CacheManager.getInstance().refresh();

        // The view is built once and returned again on later calls, so the adapters and loaded
        // data survive the view being recreated.
        if (fragmentView != null)
            return fragmentView;
        return createViews(R.layout.frgmt_service, inflater, container);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Jumps to the top only when RefreshHelper asks for it and the list has rows.
        if (RefreshHelper.scrollToTop && recycleGeneralInfo != null && recycleGeneralInfo.getChildCount() > 0) {
            recycleGeneralInfo.scrollToPosition(0);
        }

        RefreshHelper.attachHeader(swipeRefreshLayout, headerView);
        // Only the subscribed adapter is reloaded on resume. The recommended groups are left as
        // they are.
        if (currentTab == ServiceTab.Subscribed && subscribedAdapter != null) {
            subscribedAdapter.reload();
        }
        AnalyticsTracker.logScreen("Services");
        updateHeader();

        switch (currentTab) {
            case Recommend:
                // The first resume per tab returns early, because createViews already scheduled
                // the initial refreshData. Later resumes refresh only while that tab's pending
                // flag is set. The cache flag is set so that refreshData goes to the network
                // instead of the cache.
                if (firstRecommendResume) {
                    firstRecommendResume = false;
                    return;
                }

                if (recommendPending) {
                    recommendCacheLoaded = true;
                } else {
                    return;
                }
                break;
            case Subscribed:
                if (firstSubscribedResume) {
                    firstSubscribedResume = false;
                    return;
                }

                if (subscribedPending) {
                    subscribedCacheLoaded = true;
                } else {
                    return;
                }
                break;
            default:
                return;
        }
        refreshData();
    }

    @Override
    public void onStop() {
        super.onStop();
        hideKeyboard();
        // A refresh cut short by stopping is not carried into the next load, where a true flag
        // would make loadServices fetch again and change how responses are applied.
        isRefreshing = false;
    }

    @Override
    protected void onSearchCleared() {
        clearSearch();
    }

    @Override
    public void onTabSelected() {
        super.onTabSelected();
    }

    /**
     * Identifies the two service lists. It is passed to the list and request screens so they know
     * which list they came from.
     */
    public enum ServiceTab {
        Recommend(R.id.btn_recommend), Subscribed(R.id.btn_subscribed);

        /**
         * The view id given to each constant is not stored. fromViewId compares against the button
         * ids directly.
         */
        ServiceTab(int viewId) {
        }

        /**
         * Only the recommend button id maps to Recommend. Every other id, including ids of
         * unrelated views, maps to Subscribed.
         */
        public static ServiceTab fromViewId(int viewId) {
            if (viewId == R.id.btn_recommend)
                return Recommend;
            else
                return Subscribed;
        }
    }
}

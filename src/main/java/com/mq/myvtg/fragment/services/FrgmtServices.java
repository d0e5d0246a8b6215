/*
 * Runs a services screen with pull-to-refresh. It has two tabs, recommended service groups and
 * subscribed services, which share one list and swap adapters when the user switches tab. Each tab
 * fills first from its local cache (refreshData, loadCache, onCacheLoaded) and then from the
 * network (reloadData, requestList, handleLoadResult). The loading and cached flags, plus
 * isPullRefreshing, decide whether a pass shows a spinner, reads the cache, calls the network or
 * stops early. Alongside, it loads two data-package carousels and a hot-news strip. It also
 * fetches e-wallet info into an activity-scoped view model, and that info decides what each Umoney
 * tile does in onServiceClick.
 */
package com.mq.myvtg.fragment.services;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mq.myvtg.UmoneyViewModel;
import com.mq.myvtg.adapter.DataPackageAdapter3;
import com.mq.myvtg.adapter.ExchangePackageAdapter;
import com.mq.myvtg.adapter.HotNewsAdapter;
import com.mq.myvtg.adapter.ServiceGroupAdapter;
import com.mq.myvtg.adapter.ServiceListAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.SwipeRefreshFragment;
import com.mq.myvtg.config.AppConfigManager;
import com.mq.myvtg.dialog.MessageDialog;
import com.mq.myvtg.event.EventTracker;
import com.mq.myvtg.fragment.purchase.DataPackageDetailFragment;
import com.mq.myvtg.fragment.purchase.DataPackageFragment;
import com.mq.myvtg.fragment.purchase.ZXingScanFragment;
import com.mq.myvtg.fragment.services.buysim.BuySimNumberFragment;
import com.mq.myvtg.fragment.tabmobile.FrgmtChatBot;
import com.mq.myvtg.fragment.tabumoney.FrgmtTabUmoney;
import com.mq.myvtg.fragment.tabumoney.WebViewFragment;
import com.mq.myvtg.fragment.tabumoney.cash_out.FrgmtCashOutPayment;
import com.mq.myvtg.fragment.tabumoney.find_pos.FrgmtUmoneyFindPos;
import com.mq.myvtg.fragment.tabumoney.money_transfer.FrgmtTransfer;
import com.mq.myvtg.fragment.tabumoney.pay_the_bill.FrgmtInternetPayment;
import com.mq.myvtg.fragment.tabumoney.pay_the_bill.FrgmtMobilePayment;
import com.mq.myvtg.fragment.tabumoney.qrcode.FrgmtQRPaymentSelect;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.AppUiHelper;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.ButtonStateHelper;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.DraggableTouchListener;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.RegistrationAction;
import com.mq.myvtg.util.UmoneyRecipientLookup;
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
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.UUID;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Acts as its own cache listener: createViews passes this to setCacheListener, so every loadCache
 * result comes back through onCacheLoaded.
 */
public class FrgmtServices extends SwipeRefreshFragment implements BaseFragment.CacheListener {
    /**
     * ButterKnife fills these tile views in createViews, so they are null until then. Tiles that
     * get seeAllClickListener are told apart by view id in onServiceClick.
     */
    @BindView(R.id.pos) View pos;
    @BindView(R.id.top_up) View top_up;
    @BindView(R.id.buy_data) View buy_data;
    @BindView(R.id.money_transfer) View money_transfer;
    @BindView(R.id.pay_the_bill) View pay_the_bill;
    @BindView(R.id.cash_in) View cash_in;
    @BindView(R.id.cash_out) View cash_out;
    @BindView(R.id.qr_scan) View qr_scan;
    @BindView(R.id.sokxay_lucky) View sokxay_lucky;
    @BindView(R.id.electric_bill) View electric_bill;
    @BindView(R.id.water_bill) View water_bill;
    @BindView(R.id.internet) View internet;
    @BindView(R.id.view_more) View view_more;
    @BindView(R.id.lvi_insurance) View lvi_insurance;

    /**
     * Made visible at the start of each refreshData pass and hidden again in handleLoadResult, or
     * in refreshData itself when the tab already has data and nothing is loading.
     */
    private ImageView loadingImage;
    private View header;

    private RecyclerView recycleGeneralInfo;
    private RecyclerView recycleHotNews;
    /**
     * showHotNews clears and refills this on every call.
     */
    private List<ModelHotNews> hotNewsList = new ArrayList<>();

    RecyclerView recycle_data_pkgs, recycle_buy_more_data;

    private Button btnRecommend, btnSubscribed, btnSeeAll, btnSeeAllDataPkgs;
    /**
     * Holds the service groups for the Recommend tab; it is the adapter recycleGeneralInfo shows
     * at start.
     */
    private ServiceGroupAdapter recommendAdapter;

    /**
     * Picks which adapter recycleGeneralInfo shows and which API reloadData calls. It starts on
     * Recommend to match the adapter set in createViews.
     */
    private FrgmtServices.ServiceTab currentTab = FrgmtServices.ServiceTab.Recommend;
    private ServiceListAdapter subscribedAdapter;

    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;

    /**
     * True from the first keystroke until hideSearchBar. Together with a visible bar, it decides
     * whether a data-package click passes the filter text on.
     */
    private boolean searching = false;
    /**
     * Trimmed query from the last keystroke, handed to detail fragments and reapplied after new
     * data arrives.
     */
    private String searchText = "";
    /**
     * Blocks a second confirm dialog while one buy-more dialog is open; each dialog button resets
     * it.
     */
    private boolean dialogShowing = false;

    // Register data package
    private ModelDataPackage pendingPackage;

    // Cache
    private boolean recommendCached = false;
    /**
     * Like recommendCached, this becomes true once a cache read for the tab has been answered, or
     * when onResume forces it. After that, refreshData skips the cache and goes to reloadData.
     */
    private boolean subscribedCached = false;
    /**
     * Set after the first data-package response. loadDataPackages then returns at once until
     * onRefreshStarted clears the flag.
     */
    private boolean dataPkgsLoaded = false;
    private ExchangePackageAdapter dataPkgAdapter;
    private DataPackageAdapter3 buyMoreAdapter;

    /**
     * Shared by the see-all buttons, the banner and the service tiles. onServiceClick tells them apart
     * by view id.
     */
    private final View.OnClickListener seeAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onServiceClick(v);
        }
    };

    /**
     * Ignores taps during a swipe refresh, taps on the tab already shown and taps while the search
     * bar is visible. A real switch swaps the adapter, resets the filter and runs refreshData.
     */
    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isSwipeRefreshing())
                return;

            // Any id other than the recommend button maps to Subscribed.
            FrgmtServices.ServiceTab tab = FrgmtServices.ServiceTab.fromViewId(v.getId());
            if (tab == currentTab)
                return;

            if (isSearchVisible())
                return;

            currentTab = tab;
            updateTabButtons();

            switch (currentTab) {
                case Recommend:
                    // Swapping the adapter instead of its data keeps each tab's loaded list intact
                    // across switches, so switching back shows the old rows at once.
                    recycleGeneralInfo.setAdapter(recommendAdapter);
                    showLoading(false);
                    break;

                case Subscribed:
                    recycleGeneralInfo.setAdapter(subscribedAdapter);
                    showLoading(false);
                    break;
            }

            if (isSearchVisible()) {
                recycleGeneralInfo.setVisibility(View.INVISIBLE);
                filterServices(searchText);
            }
            else {
                recycleGeneralInfo.setVisibility(View.VISIBLE);
                filterServices("");
            }

            // refreshData then decides whether the new tab reads its cache, calls the network or
            // just shows what it already holds.
            refreshData();
        }
    };
    /**
     * onResume returns early on each tab's first resume, because createViews already schedules
     * refreshData after inflation.
     */
    private boolean firstRecommendResume = true;
    private boolean firstSubscribedResume = true;
    /**
     * fromViewId maps a tab button id to its tab.
     */
    public enum ServiceTab {
        Recommend(R.id.btn_recommend),
        Subscribed(R.id.btn_subscribed);
        ServiceTab(int viewId) {
        }
        public static FrgmtServices.ServiceTab fromViewId(int viewId) {
            switch (viewId) {
                case R.id.btn_recommend: return Recommend;
                default: return Subscribed;
            }
        }
    }

    /**
     * Starts Unknown, so wallet-gated tiles show an error message until handleEwalletInfo
     * classifies a successful response.
     */
    private UmoneyRecipientLookup.AuthStatus ewalletStatus = UmoneyRecipientLookup.AuthStatus.Unknown;

    @Override
    protected boolean hasSearchBar() {
        return true;
    }

    @Override
    public void hideSearchBar() {
        searching = false;
        super.hideSearchBar();
    }

    @Override
    protected void onRefreshStarted() {
        super.onRefreshStarted();

        try {
            if (isSearchVisible()) {
                hideSearchBar();
                searching = false;
                searchText = "";
            }

            recommendLoading = true;
            subscribedLoading = true;
            dataPkgsLoaded = false;
            refreshData();
        }
        catch (Exception ex) {}
    }

    @Override
    protected void reloadData() {
        if (!isPullRefreshing) {
            switch (currentTab) {
                case Recommend:
                    if (recommendAdapter != null && recommendAdapter.getGroups().size() > 0) {
                        hideLoading();
                        return;
                    }
                    showLoading();
                    break;

                case Subscribed:
                    if (subscribedAdapter != null && subscribedAdapter.getAllServices().size() > 0) {
                        hideLoading();
                        return;
                    }
                    showLoading();
                    break;
            }
        }

        super.reloadData();

        BaseFragment.ResponseCallback callback = null;
        String apiName = "";
        Class dataClass = null;
        switch (currentTab) {
            case Recommend:
                if (recommendAdapter != null && recommendAdapter.getGroups().size() > 0)
                    hideLoading();

                // recommendLoading is cleared only on success. Any non-null list is cached as
                // received, before handleLoadResult strips the u-money items.
                callback = new ResponseCallback() {
                    @Override
                    public void onResponse(boolean success, Object data) {
                        if (success) {
                            recommendLoading = false;
                        }

                        handleLoadResult(success, data, null);
                        if (data != null) {
                            ModelServicesRecommendCache cacheData = new ModelServicesRecommendCache();
                            cacheData.listServicesRecommend = (List<ModelServiceGroup>)data;
                            saveCache(cacheData, ModelServicesRecommendCache.class);
                        }
                    }
                };

                apiName = "wsGetAllServices";
                dataClass = ModelServiceGroup.class;
                break;

            case Subscribed:
                if (subscribedAdapter != null && subscribedAdapter.getAllServices().size() > 0)
                    hideLoading();

                // Only a non-empty list is cached and applied. A null or empty response shows the
                // no-registered-services message and reports failure, so handleLoadResult switches
                // the tab to its empty-state text.
                callback = new ResponseCallback() {
                    @Override
                    public void onResponse(boolean success, Object data) {
                        if (success) {
                            subscribedLoading = false;
                        }

                        if (data != null) {
                            List<ModelServiceItem> list = (List<ModelServiceItem>)data;
                            if (list.size() > 0) {
                                ModelServicesSubscribedCache cacheData = new ModelServicesSubscribedCache();
                                cacheData.setListPackage(list, BitmapUtils.getCurrentLang(getActivity()));
                                saveCache(cacheData, ModelServicesSubscribedCache.class);

                                handleLoadResult(success, data, null);
                                return;
                            }
                        }

                        DialogUtils.showMessage(getContext(), getString(R.string.msg_no_registered_services));
                        handleLoadResult(false, null, null);
                    }
                };

                apiName = "wsGetCurrentUsedServices";
                dataClass = ModelServiceItem.class;
                break;
        }

        if (callback != null) {
            // The callback stays null only if currentTab matched neither case, and then no request
            // is made.
            requestList(apiName, null, dataClass, callback);
        }
    }

    /**
     * Works in place and returns the same list. In groups whose code is finance (any case) it
     * removes services coded u-money, then drops the group if nothing is left. Example:
     * [finance{u-money, A}, other{u-money}] becomes [finance{A}, other{u-money}], and
     * [finance{u-money}] becomes []. Each groupCode and item code must be non-null.
     */
    public List<ModelServiceGroup> filterFinanceGroups(List<ModelServiceGroup> data) {
        ListIterator iterator = data.listIterator();
        ModelServiceGroup group = null;
        while (iterator.hasNext()) {
            group = (ModelServiceGroup)iterator.next();
            if (group.groupCode.equalsIgnoreCase("finance")) {
                ListIterator services = group.services.listIterator();
                while (services.hasNext()) {
                    ModelServiceItem item = (ModelServiceItem)services.next();
                    if (item.code.equalsIgnoreCase("u-money"))
                        services.remove();
                }

                if (group.services.size() <= 0)
                    iterator.remove();
            }
        }

        return data;
    }

    /**
     * Makes one request per refresh cycle. The global loading dialog opened here is closed by the
     * callback, and the response fills both package carousels.
     */
    protected void loadDataPackages() {
        if (dataPkgsLoaded)
            return;

        DialogUtils.showLoading(getContext());

        if (dataPkgAdapter != null && dataPkgAdapter.getItemCount() > 0)
            hideLoading();

        requestList("wsGetListDataPackages",
                null,
                ModelDataPackage.class,
                new ResponseCallback() {
                    @Override
                    public void onResponse(boolean success, Object data) {
                        DialogUtils.hideLoading();

                        dataPkgsLoaded = true;
                        // Calls the base handleLoadResult directly, skipping this class's
                        // override, which would treat the package list as service data and push it
                        // into the service adapters.
                        FrgmtServices.super.handleLoadResult(success, data, "");

                        if (isSearchVisible()) {
                            if (dataPkgAdapter != null && dataPkgAdapter.getOriginalItems().size() > 0) {
                                hideLoading();
                                stopRefreshing();
                            }
                        }

                        // The package response can end a pull refresh before the service response
                        // arrives.
                        if (isPullRefreshing)
                            isPullRefreshing = false;

                        if (dataPkgAdapter != null) {
                            // Both carousels receive the same response list, and each section is
                            // made visible only once its adapter has items to show.
                            dataPkgAdapter.setItems((List<ModelDataPackage>)data);
                            rootView.findViewById(R.id.data_pkgs).setVisibility(View.VISIBLE);
                        }

                        if (buyMoreAdapter != null) {
                            buyMoreAdapter.setItems((List<ModelDataPackage>) data);
                            rootView.findViewById(R.id.lbl_buy_more_data).setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Reuses the wallet info held in the activity-scoped view model and requests it only when
     * absent; packages and hot news load every pass. For the current tab, an empty adapter not yet
     * read from cache triggers loadCache and returns, and onCacheLoaded continues. An empty
     * adapter already read from cache goes straight to reloadData. A filled adapter either starts
     * the swipe spinner and reloads, when loading is pending, or hides the loading image and
     * stops.
     */
    public void refreshData() {
        if (ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo() == null)
            loadEwalletInfo();
        else
            handleEwalletInfo(true, ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo());

        loadDataPackages();
        loadHotNewsWithCache(false);

        loadingImage.setVisibility(View.VISIBLE);
        switch (currentTab) {
            case Recommend:
                // A null adapter fails the first test and takes the filled-adapter branch.
                if (recommendAdapter != null && recommendAdapter.getItemCount() == 0) {
                    if (!recommendCached) {
                        // onCacheLoaded ends in reloadData when the network is needed, so
                        // returning here avoids a second request.
                        loadCache(ModelServicesRecommendCache.class);
                        return;
                    }
                }
                else {
                    hideLoading();
                    if (recommendLoading) {
                        // Marks this load as a refresh over data already on screen;
                        // handleLoadResult clears the flag once the new list is applied.
                        isPullRefreshing = true;
                        if (swipeRefresh != null)
                            swipeRefresh.setRefreshing(true);
                    }
                    else {
                        loadingImage.setVisibility(View.GONE);
                        return;
                    }
                }
                break;

            case Subscribed:
                if (subscribedAdapter != null && subscribedAdapter.getItemCount() == 0) {
                    if (!subscribedCached) {
                        loadCache(ModelServicesSubscribedCache.class);
                        return;
                    }
                }
                else {
                    hideLoading();
                    if (subscribedLoading) {
                        isPullRefreshing = true;
                        if (swipeRefresh != null)
                            swipeRefresh.setRefreshing(true);
                    }
                    else {
                        loadingImage.setVisibility(View.GONE);
                        return;
                    }
                }
                break;

            default:
                return;
        }

        reloadData();
    }

    @Override
    public void onCacheLoaded(ModelCacheExt data) {
        switch (currentTab) {
            case Recommend:
                if (data != null) {
                    handleLoadResult(true, ((ModelServicesRecommendCache)data).listServicesRecommend, null);
                }

                recommendCached = true;
                break;

            case Subscribed:
                if (data != null) {
                    List<ModelServiceItem> list = ((ModelServicesSubscribedCache)data).getListPackage(BitmapUtils.getCurrentLang(getActivity()));
                    if (list != null)
                        handleLoadResult(true, list, null);
                }
                subscribedCached = true;
                break;

            default:
                return;
        }

        // When shouldRefresh says no (offline), the network is skipped unless the tab's adapter is
        // still empty after the cache was applied. Otherwise the cache always falls through to a reload.
        if (!shouldRefresh()) {
            switch (currentTab) {
                case Recommend:
                    if (recommendAdapter != null && recommendAdapter.getItemCount() == 0)
                        break;
                    return;

                case Subscribed:
                    if (subscribedAdapter != null && subscribedAdapter.getItemCount() == 0)
                        break;
                    return;

                default:
                    return;
            }
        }

        // Cached rows are already on screen, so the network load runs under the swipe spinner.
        // With nothing cached, the loading image stays instead.
        if (data != null) {
            isPullRefreshing = true;
            if (swipeRefresh != null)
                swipeRefresh.setRefreshing(true);
        }

        reloadData();
    }

    /**
     * Sends the session number as both isdn and isdnEwallet. With no session the body stays empty.
     * Parsing errors in the callback are logged and leave ewalletStatus unchanged.
     */
    private void loadEwalletInfo() {
        DialogUtils.showLoading(getContext());
        HashMap<String, Object> body = new HashMap<>();
        if (appSession != null) {
            appSession.ewalletRequested = true;
            body.put("isdn", appSession.getIsdn());
            body.put("isdnEwallet", appSession.getIsdn());
            body.put("language", appSession.language);
        }

        requestObject(
                "wsGetEwalletInfo",
                body,
                ModelUmoneyEWalletInfo.class,
                new BaseFragment.ResponseCallback() {
                    @Override
                    public void onResponse(boolean success, Object data) {
                        try {
                            DialogUtils.hideLoading();
                            handleEwalletInfo(success, (ModelUmoneyEWalletInfo) data);
                        } catch (Exception e) {
                            Logger.logError("getEwalletInfoSender", e);
                        }
                    }
                }
        );
    }

    /**
     * A failed request leaves ewalletStatus as it was. Only Registered stores the info in the view
     * model, which refreshData later reuses and the Umoney web tiles read roleId and account name
     * from. If data is null, the call on it throws before the status is assigned, and the
     * exception is logged.
     */
    private void handleEwalletInfo(boolean success, ModelUmoneyEWalletInfo data) {
        if (!success)
            return;
        try {
            ewalletStatus = UmoneyRecipientLookup.toRegistrationStatus(data.getResponseCode());
            switch (ewalletStatus) {
                case Registered:
                    ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).setWalletInfo(data);
                    break;

                case Unknown:
                    break;

                case NotRegistered:
                    break;
            }
        }
        catch (Exception ex) {
            Logger.logError("doGetEWalletInfoSenderDone", ex);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopRefreshing();
        isPullRefreshing = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        if(AppUiHelper.tabClicked) {
            if (recycleGeneralInfo != null && recycleGeneralInfo.getChildCount() > 0) {
                recycleGeneralInfo.scrollToPosition(0);
            }
        }

        AppUiHelper.updateHeaderPadding(swipeRefresh, header);

        if (currentTab == FrgmtServices.ServiceTab.Subscribed) {
            if (subscribedAdapter != null)
                subscribedAdapter.restoreRegistrations();
        }

        AnalyticsTracker.trackScreen("Services");
        setupHeader(rootView);
        switch(currentTab) {
            case Recommend:
                if (firstRecommendResume) {
                    firstRecommendResume = false;
                    return;
                }

                if (recommendLoading) {
                    recommendCached = true;
                    break;
                }

                return;

            case Subscribed:
                if (firstSubscribedResume) {
                    firstSubscribedResume = false;
                    return;
                }

                if (subscribedLoading) {
                    subscribedCached = true;
                    break;
                }

                return;

            default:
                return;
        }

        refreshData();
    }

    /**
     * Always closes the global loading dialog first. true swaps the list for the empty layout
     * showing only its text, and false shows the list and hides the empty layout.
     */
    private void showLoading(Boolean on) {
        DialogUtils.hideLoading();
        if (on) {
            recycleGeneralInfo.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
        else {
            recycleGeneralInfo.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected boolean handleLoadResult(boolean isDataFound, Object data, String cmd) {
        loadingImage.setVisibility(View.GONE);
        switch (currentTab) {
            case Recommend:
                if (isSearchVisible()) {
                    if (recommendAdapter != null && recommendAdapter.getGroups().size() > 0) {
                        hideLoading();
                        stopRefreshing();
                    }
                }
                break;

            case Subscribed:
                if (isSearchVisible()) {
                    if (subscribedAdapter != null && subscribedAdapter.getAllServices().size() > 0) {
                        hideLoading();
                        stopRefreshing();
                    }
                }
                showLoading(subscribedAdapter == null || subscribedAdapter.getAllServices().size() <= 0);
                break;

            default:
                break;
        }

        if (super.handleLoadResult(isDataFound, data, cmd))
            return true;

        boolean goToRecommend = false;
        boolean packageType = false;
        try {
            List list = (List) data;
            if (list.size() > 0) {
                // Fails when the list does not hold service groups
                List<ModelServiceItem> services = ((ModelServiceGroup) list.get(0)).services;
                packageType = false;
            }
            else {
                packageType = true;
            }
            // Reached only when the cast and first-element check did not throw. A non-empty
            // service-item list or null data throws, leaving goToRecommend false, so that data
            // goes to subscribedAdapter.
            goToRecommend = true;
        }
        catch (Exception e) {}

        // An empty list carries no type to test, so it goes to the adapter of the tab on screen.
        if (packageType) {
            if (currentTab != FrgmtServices.ServiceTab.Recommend) {
                if (isPullRefreshing)
                    isPullRefreshing = false;

                subscribedAdapter.setServices((List<ModelServiceItem>)data);
            }
            else {
                if (isPullRefreshing)
                    isPullRefreshing = false;

                recommendAdapter.addGroups(filterFinanceGroups((List<ModelServiceGroup>)data));
            }
        }
        else {
            boolean refresh = isPullRefreshing;
            if (!goToRecommend) {
                if (refresh)
                    isPullRefreshing = false;

                subscribedAdapter.setServices((List<ModelServiceItem>)data);
            }
            else {
                if (refresh)
                    isPullRefreshing = false;

                recommendAdapter.addGroups(filterFinanceGroups((List<ModelServiceGroup>)data));
            }
        }

        // Reapplies the open query, so rows that arrive during a search respect it.
        if (isSearchVisible()) {
            filterServices(searchText);
        }

        switch (currentTab) {
            case Recommend:
                break;

            case Subscribed:
                showLoading(subscribedAdapter == null || subscribedAdapter.getAllServices().size() <= 0);
                break;

            default:
                break;
        }

        return false;
    }

    @Override
    protected TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searching = true;
                searchText = s.toString().trim();

                filterServices(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    /**
     * On Recommend, the empty state is hidden and the adapter filters after a short post. On
     * Subscribed, the adapter's Filter runs only when it holds services, so an empty subscribed
     * list is left as it is.
     */
    private void filterServices(final String keyWord) {
        switch (currentTab) {
            case Recommend:
                showLoading(false);

                if (recommendAdapter != null) {
                    try {
                        // Both runnables go to the main looper with the same 16 ms delay and run
                        // in the order posted, so the filter is applied before the list is shown.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recommendAdapter.filterItems(keyWord);
                            }
                        }, 16);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recycleGeneralInfo.setVisibility(View.VISIBLE);
                            }
                        }, 16);
                    }
                    catch (Exception e) {
                        Log.e(logTag, " null object reference"+ e.getMessage());
                    }
                }
                break;

            case Subscribed:
                if (subscribedAdapter != null && subscribedAdapter.getAllServices().size() > 0) {
                    subscribedAdapter.getFilter().filter(keyWord);
                    recycleGeneralInfo.setVisibility(View.VISIBLE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.label_tab_03);
    }

    @Override
    protected void onActionResult(boolean isDataFound, ModelDoAction data, String cmd) {
        super.onActionResult(isDataFound, data, cmd);
        if (isDataFound) {
            if (pendingPackage != null) {
                if (data != null && data.errorCode == 1000)
                    pendingPackage.state = 1;
                else
                    pendingPackage.state = 2;

                if (dataPkgAdapter != null)
                    dataPkgAdapter.notifyDataSetChanged();
            }

            EventTracker.post("ACTIVITY_HOME", 6, 0);
        }

        pendingPackage = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppConfigManager.getInstance().clear();

        if (rootView != null)
            return rootView;

        return createViews(R.layout.frgmt_service, inflater, container);
    }
    /**
     * True while a network load for the tab is expected. The success callbacks clear them, and
     * onRefreshStarted and onPause set them.
     */
    private boolean recommendLoading = false, subscribedLoading = false;
    /**
     * Inflates and binds the layout, wires tiles, tabs, adapters and swipe-refresh, registers the
     * cache listener, then schedules the first refreshData. rootView must be set before the
     * findViewById calls on it below.
     */
    private View createViews(int layoutId, LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(layoutId, container, false);
        ButterKnife.bind(this, view);

        rootView = view;

        ImageView fabView = (ImageView) rootView.findViewById(R.id.chat_bot);
        fabView.setOnTouchListener(new DraggableTouchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFragment(new FrgmtChatBot());
            }
        }));

        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowmanager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowmanager.getDefaultDisplay();
        display.getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        // Places the draggable chat button at 80% across and 70% down the screen. Integer math
        // multiplies first: on a 1080x1920 screen, 1080*8/10 = 864 and 1920*7/10 = 1344.
        fabView.setX(width * 8 / 10);
        fabView.setY(height * 7 / 10);
        header = view.findViewById(R.id.header);

        loadingImage = view.findViewById(R.id.img_loading);

        btnRecommend = (Button) view.findViewById(R.id.btn_recommend);
        btnSubscribed = (Button) view.findViewById(R.id.btn_subscribed);

        btnRecommend.setOnClickListener(tabClickListener);
        btnSubscribed.setOnClickListener(tabClickListener);
        updateTabButtons();

        btnSeeAll = (Button) view.findViewById(R.id.btn_see_all);
        btnSeeAll.setOnClickListener(seeAllClickListener);
        btnSeeAll.setPaintFlags(btnSeeAll.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        btnSeeAllDataPkgs = (Button)view.findViewById(R.id.btn_see_all_data_pkgs);
        btnSeeAllDataPkgs.setOnClickListener(seeAllClickListener);
        btnSeeAllDataPkgs.setPaintFlags(btnSeeAllDataPkgs.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        ImageView banner = (ImageView) view.findViewById(R.id.img_banner_umoney);
        banner.setOnClickListener(seeAllClickListener);

        pos.setOnClickListener(seeAllClickListener);
        top_up.setOnClickListener(seeAllClickListener);
        money_transfer.setOnClickListener(seeAllClickListener);
        pay_the_bill.setOnClickListener(seeAllClickListener);
        internet.setOnClickListener(seeAllClickListener);
        cash_out.setOnClickListener(seeAllClickListener);
        sokxay_lucky.setOnClickListener(seeAllClickListener);
        lvi_insurance.setOnClickListener(seeAllClickListener);
        qr_scan.setOnClickListener(seeAllClickListener);
        // Buy-number groups open the SIM number picker from both the see-all link and an item tap.
        // Other groups open a list or a detail page tagged Recommend, and item taps also carry the
        // current search text.
        recommendAdapter = new ServiceGroupAdapter(new ServiceGroupAdapter.GroupListener() {
            @Override
            public void onSeeAllClick(ModelServiceGroup data) {
                if (data != null && ButtonStateHelper.isBuyNumberGroup(data.groupCode)) {
                    openFragment(new BuySimNumberFragment());
                } else {
                    openFragment(new ServiceListFragment()
                            .setTitle(data.groupName)
                            .setServiceGroupCode(data.groupCode)
                            .setServiceType(ServiceTab.Recommend));
                }
            }

            @Override
            public void onItemClick(List<ModelServiceItem> data, String groupCode, String title, int position) {
                if (ButtonStateHelper.isBuyNumberGroup(groupCode)) {
                    openFragment(new BuySimNumberFragment());
                } else {
                    openFragment(new ServiceDetailFragment()
                            .selectServiceItem(data, position)
                            .setTabTitle(title)
                            .setServiceGroupCode(groupCode)
                            .setServiceType(ServiceTab.Recommend)
                            .setSearchKeyword(searchText));
                }
            }
        });

        emptyLayout = (LinearLayout)view.findViewById(R.id.empty_page_registered_service_layout);
        emptyImage = (ImageView)emptyLayout.findViewById(R.id.empty_page_registered_service_img);
        emptyText = (TextView)emptyLayout.findViewById(R.id.txtEmpty);

        recycleGeneralInfo = (RecyclerView) view.findViewById(R.id.recycle_genaral_info);
        recycleGeneralInfo.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recycleGeneralInfo.setAdapter(recommendAdapter);

        // Both callbacks pass the adapter's visible, filtered list, so position indexes the same
        // row the user tapped even while a search is active.
        subscribedAdapter = new ServiceListAdapter(new ServiceListAdapter.ServiceActionListener() {
            @Override
            public void onSubscribeClicked(View v, ModelServiceItem data, int position) {
                openFragment(new ServiceDetailFragment()
                        .selectServiceItem(subscribedAdapter.getVisibleServices(), position)
                        .setServiceType(ServiceTab.Subscribed)
                        .setSearchKeyword(searchText));
            }

            @Override
            public void onServiceClicked(ModelServiceItem data, int position) {
                openFragment(new ServiceDetailFragment()
                        .selectServiceItem(subscribedAdapter.getVisibleServices(), position)
                        .setServiceType(ServiceTab.Subscribed)
                        .setSearchKeyword(searchText));
            }
        });

        setupSwipeRefresh(view);
        // Needed before refreshData runs, because loadCache results reach onCacheLoaded only
        // through this listener.
        setCacheListener(this); // For loading from cache

        // banner hot news
        recycleHotNews = rootView.findViewById(R.id.recycler);
        recycleHotNews.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recycleHotNews.setNestedScrollingEnabled(true);

        // pkgs products
        recycle_data_pkgs = rootView.findViewById(R.id.recycle_data_pkgs);
        recycle_data_pkgs.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recycle_data_pkgs.setNestedScrollingEnabled(true);

        // buy more data
        recycle_buy_more_data = rootView.findViewById(R.id.recycle_buy_more_data);
        recycle_buy_more_data.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recycle_buy_more_data.setNestedScrollingEnabled(true);

        // Opens the detail page over the adapter's full list at the tapped position, adding the
        // filter text only while a search is typed and the bar is still open.
        dataPkgAdapter = new ExchangePackageAdapter(new ExchangePackageAdapter.ExchangePackageListener() {
            @Override
            public void onItemClick(ModelDataPackage data, int position) {
                boolean searchVisible = isSearchVisible();
                DataPackageDetailFragment fragment = null;
                if (searching && searchVisible) {
                    fragment = new DataPackageDetailFragment().setFilterText(searchText);
                }
                else {
                    fragment = new DataPackageDetailFragment();
                }

                List<ModelDataPackage> items = dataPkgAdapter.getItems();

                openFragment(fragment.setPackages(items, position));
            }
        });

        recycle_data_pkgs.setAdapter(dataPkgAdapter);

        // Asks for confirmation before registering a package. dialogShowing prevents stacked
        // dialogs and is reset by cancel, close and confirm.
        buyMoreAdapter = new DataPackageAdapter3(new DataPackageAdapter3.DataPackageListener() {
            @Override
            public void onItemClick(ModelDataPackage data, int position) {
                if (dialogShowing)
                    return;

                dialogShowing = true;
                final ModelDataPackage pkg = data;

                String text = getString(R.string.msg_confirm_change_data_package, pkg.getDes());
                MessageDialog dialog = new MessageDialog(getActivity());
                dialog.setTitleText(getString(R.string.label_title_confirm));
                dialog.setMessage(text);
                dialog.setNegativeButton(getString(R.string.cancel), null);
                dialog.setPositiveButton(getString(R.string.text_confirm), null);
                dialog.setCallback(new MessageDialog.DialogCallback() {
                    @Override
                    public void onNegativeClick(MessageDialog dialog){
                        super.onNegativeClick(dialog);
                        dialogShowing = false;
                    }

                    @Override
                    public void onCloseClick(MessageDialog dialog){
                        super.onCloseClick(dialog);
                        dialogShowing = false;
                    }

                    @Override
                    public void onPositiveClick(MessageDialog dialog) {
                        if (dialog != null)
                            dialog.dismiss();

                        AnalyticsTracker.trackEvent("Click", "PackageName", pkg.name);

                        // Set before performServiceAction so that onActionResult can update this
                        // package's state when the result arrives.
                        pendingPackage = pkg;
                        performServiceAction(RegistrationAction.Register,
                                pkg.code,
                                null,
                                new ActionCallback() {
                                    @Override
                                    public void onResult(boolean success, Object data) {
                                        if (data != null) {
                                            ModelDoAction action = (ModelDoAction)data;
                                            // Sets state 2 only when errorCode is exactly 0. Code
                                            // 1000 and every other value leave the state to
                                            // onActionResult.
                                            if (action.errorCode != 1000 && action.errorCode == 0) {
                                                pkg.state = 2;
                                            }
                                        }
                                    }
                                });
                        dialogShowing = false;
                    }
                });
                dialog.show();
            }
        });
        recycle_buy_more_data.setAdapter(buyMoreAdapter);

        // Load
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshData();
            }
        }, 230L);

        return view;
    }

    private boolean hotNewsLoaded = false;
    /**
     * Asks for at most five items. Each non-null response is saved to cache before display, so the
     * next cached pass starts from it.
     */
    private void loadHotNews(){
        HashMap<String, Object> body = new HashMap<>();
        body.put("limit", 5);
        requestObject("wsGetHotNews", body, ModelListHotNews.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                if (data != null) {
                    ModelListHotNews response = (ModelListHotNews) data;
                    response.saveModelToCache(getContext(), ModelListHotNews.class);

                    showHotNews(response.ojbList);
                }
            }
        }, false);
    }

    /**
     * Unless isRefresh, cached news is shown after 100 ms and a network request follows right
     * after. With no cache, it requests at once.
     */
    private void loadHotNewsWithCache(Boolean isRefresh) {
        if(!isRefresh) {
            final ModelListHotNews hotNews =
                    (ModelListHotNews) ModelCacheExt.loadModelFromCache(getContext(), ModelListHotNews.class);
            if (hotNews != null) {

                android.os.Handler handler = new android.os.Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showHotNews(hotNews.ojbList);
                        loadHotNews();
                    }
                }, 100L);

                return;
            }
        }
        loadHotNews();
    }

    /**
     * Builds a new adapter on every call. The first call starts one more cache-then-network pass,
     * and later calls do not, since hotNewsLoaded stays true.
     */
    private void showHotNews(List<ModelHotNews> list) {
        hotNewsList.clear();
        if (list != null && list.size() > 0) {
            if(hotNewsList==null) hotNewsList=new ArrayList<>();
            hotNewsList.addAll(list);
        }

        HotNewsAdapter adapter = new HotNewsAdapter(new HotNewsAdapter.HotNewsClickListener() {
            @Override
            public void onItemClick(ModelHotNews data, int position) {
                AnalyticsTracker.trackEvent("Click", "HotNews");
            }
        });

        adapter.addNews(list);
        recycleHotNews.setAdapter(adapter);

        if (!hotNewsLoaded) {
            hotNewsLoaded = true;
            loadHotNewsWithCache(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        recommendLoading = true;
        subscribedLoading = true;
    }
    /**
     * Selected state shows which tab is active; it must follow every change to currentTab.
     */
    private void updateTabButtons() {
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
     * The banner and register ids lead to the Umoney entry points. Wallet-gated tiles branch on
     * ewalletStatus: Registered opens the feature, NotRegistered starts registration and Unknown
     * shows the wallet-info error. Ids with no case are ignored.
     */
    private void onServiceClick(View v) {
        BaseFragment fragment = null;
        switch (v.getId()) {
            case R.id.btn_see_all:
                fragment = new FrgmtTabUmoney();
                openFragment(fragment);
                break;

            case R.id.btn_see_all_data_pkgs:
                fragment = new DataPackageFragment();
                openFragment(fragment);
                break;

            //---------------------------------- UMONEY ----------------------------------//
            case R.id.img_banner_umoney:
                openUmoney();
                break;

            case R.id.register:
                registerUmoney();
                break;

            case R.id.pos:
                fragment = new FrgmtUmoneyFindPos();
                openFragment(fragment);
                break;

            case R.id.top_up:
                switch (ewalletStatus) {
                    case Registered:
                        fragment = new FrgmtMobilePayment();
                        openFragment(fragment);
                        break;

                    case NotRegistered:
                        registerUmoney();
                        break;

                    case Unknown:
                        DialogUtils.showMessage(getContext(), getString(R.string.error_get_info_ewallet_info));
                        break;
                }
                break;

            case R.id.money_transfer:
                switch (ewalletStatus) {
                    case Registered:
                        fragment = new FrgmtTransfer();
                        openFragment(fragment);
                        break;

                    case NotRegistered:
                        registerUmoney();
                        break;

                    case Unknown:
                        DialogUtils.showMessage(getContext(), getString(R.string.error_get_info_ewallet_info));
                        break;
                }
                break;

            case R.id.pay_the_bill:
                switch (ewalletStatus) {
                    case Registered:
                        try {
                            // Builds the web page address from the stored wallet's role id and
                            // account name plus the session language and number. The account name
                            // is Java-unescaped, then URI-encoded. If the wallet info is missing,
                            // the exception is printed and nothing opens.
                            String url = "https://webview.telecom.example:9443/#/top-up/start?"
                                    + "roleId="
                                    + ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo().getRoleId()
                                    + "&lang=" + appSession.language
                                    + "&sender=" + Uri.encode(StringEscapeUtils.unescapeJava(ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo().getAccountName()))
                                    + "&phoneNumber=" + appSession.getIsdn()
                                    + "&token=";
                            fragment = new WebViewFragment().setTitle(getString(R.string.top_up)).setUrl(url);
                            openFragment(fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    case NotRegistered:
                        registerUmoney();
                        break;

                    case Unknown:
                        DialogUtils.showMessage(getContext(), getString(R.string.error_get_info_ewallet_info));
                        break;
                }
                break;

            case R.id.internet:
                switch (ewalletStatus) {
                    case Registered:
                        fragment = new FrgmtInternetPayment();
                        openFragment(fragment);
                        break;

                    case NotRegistered:
                        registerUmoney();
                        break;

                    case Unknown:
                        DialogUtils.showMessage(getContext(), getString(R.string.error_get_info_ewallet_info));
                        break;
                }
                break;

            case R.id.cash_out:
                switch (ewalletStatus) {
                    case Registered:
                        fragment = new FrgmtCashOutPayment();
                        openFragment(fragment);
                        break;

                    case NotRegistered:
                        registerUmoney();
                        break;

                    case Unknown:
                        DialogUtils.showMessage(getContext(), getString(R.string.error_get_info_ewallet_info));
                        break;
                }
                break;

            case R.id.sokxay_lucky:
                switch (ewalletStatus) {
                    case Registered:
                        try {
                            String url = "https://webview.telecom.example:9443/#/sokxay/start?"
                                    + "roleId="
                                    + ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo().getRoleId()
                                    + "&lang=" + appSession.language
                                    + "&sender=" + Uri.encode(StringEscapeUtils.unescapeJava(ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo().getAccountName()))
                                    + "&phoneNumber=" + appSession.getIsdn()
                                    + "&token=";
                            fragment = new WebViewFragment().setTitle(getString(R.string.sokxay_lucky)).setUrl(url);
                            openFragment(fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    case NotRegistered:
                        registerUmoney();
                        break;

                    case Unknown:
                        DialogUtils.showMessage(getContext(), getString(R.string.error_get_info_ewallet_info));
                        break;
                }
                break;

            case R.id.lvi_insurance:
                switch (ewalletStatus) {
                    case Registered:
                        try {
                            // Like the other web tiles, but each tap also adds a new random UUID
                            // as deviceId and three encoded empty customer fields.
                            String url = "https://webview.telecom.example:9443/#/lvi-insurance/start?"
                                    + "roleId="
                                    + ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo().getRoleId()
                                    + "&lang=" + appSession.language
                                    + "&sender=" + Uri.encode(StringEscapeUtils.unescapeJava(ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo().getAccountName()))
                                    + "&phoneNumber=" + appSession.getIsdn()
                                    + "&token=&deviceId=" +
                                    Uri.encode(UUID.randomUUID().toString()) +
                                    "&paperTypeID=" + Uri.encode("") +
                                    "&paperNumber=" + Uri.encode("") +
                                    "&customerBirthDay=" + Uri.encode("");
                            fragment = new WebViewFragment().setTitle(getString(R.string.register_umoney)).setUrl(url);
                            openFragment(fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    case NotRegistered:
                        registerUmoney();
                        break;

                    case Unknown:
                        DialogUtils.showMessage(getContext(), getString(R.string.error_get_info_ewallet_info));
                        break;
                }
                break;

            case R.id.qr_scan:
                // The scanned text goes unchanged to the QR payment screen as its payload.
                openQrScanner(new ZXingScanFragment.ZXingScanCallback() {
                    @Override
                    public void onScanned(String data) {
                        Log.i("qr_scan", data);
                        openFragment(new FrgmtQRPaymentSelect().setQrPayload(data));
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

            default:
                return;
        }
    }
}

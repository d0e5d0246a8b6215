/*
 * Shows the account detail screen built from three web services: call account, data account and
 * current sub-services. All three are rendered by one AccountDetailAdapter list that stays hidden
 * until some data arrives. requestType steps 1, 2, 3 drive both passes: loadData reads the cache
 * for a step, and onCacheLoaded advances it and calls loadData again. After step 3 the network
 * pass runs, where each reloadData response goes to handleLoadResult, which advances the step and
 * calls reloadData while cacheLoaded is true. The adapter's callbacks also buy a data volume level
 * through wsDoBuyData or open the recharge and data package screens.
 */
package com.mq.myvtg.fragment.tabmobile;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.adapter.AccountDetailAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.SwipeRefreshFragment;
import com.mq.myvtg.event.EventTracker;
import com.mq.myvtg.fragment.purchase.DataPackageFragment;
import com.mq.myvtg.fragment.purchase.RechargeFragment;
import com.mq.myvtg.model.ModelCallAccountDetail;
import com.mq.myvtg.model.ModelDataAccountDetail;
import com.mq.myvtg.model.ModelDataVolumeLevel;
import com.mq.myvtg.model.ModelMainPackage;
import com.mq.myvtg.model.ModelServiceItem;
import com.mq.myvtg.model.cache.ModelCacheExt;
import com.mq.myvtg.model.cache.ModelCurrentUsedSubServicesCache;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.RegistrationAction;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class HomeDetailFragment extends SwipeRefreshFragment implements BaseFragment.CacheListener {

    /**
     * One adapter holds the call account, data account and services sections, each filled
     * separately by handleLoadResult.
     */
    private AccountDetailAdapter packageAdapter;
    private RecyclerView recyclerView;
    /**
     * Read once in the constructor and handed to the adapter; false when the session has no
     * subMainInfo.
     */
    private Boolean isPrePaid;

    /**
     * Current step: 1 is wsGetCallAccountDetail, 2 is wsGetDataAccountDetail, 3 is
     * wsGetCurrentUsedSubServices. The same order is used for cache reads and network requests.
     */
    private int requestType = 1;

    /**
     * True once any step has displayed data; it decides when recyclerView becomes visible and
     * whether the spinner shows during the network pass.
     */
    private boolean hasCachedData = false;

    public HomeDetailFragment() {
        super();
        // Reads appSession while constructing, so the prepaid flag reflects the session at
        // creation time, not at display time.
        isPrePaid = appSession.subMainInfo != null ? appSession.subMainInfo.isTraTruoc() : false;
    }

    /**
     * Sends a purchase of the tapped level within package mpkg, with subType, package code, price
     * and volume; a null level does nothing. errorCode is passed as null, so only a successful
     * response produces a dialog from showPurchaseResult.
     */
    private void buyDataVolume(final ModelDataVolumeLevel level, ModelMainPackage mpkg) {
        if (level == null) return;

        HashMap<String, Object> params = new HashMap<>();
        params.put("subType", appSession.getSubType());
        params.put("packageCode", mpkg.code);
        params.put("price", level.price);
        params.put("volume", level.volume);

        requestObject("wsDoBuyData",params, null, new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object result) {
                showPurchaseResult(success, null, level);
            }
        });
    }

    /**
     * The success text ends with the volume followed by MB, so volume 500 gives "... 500MB". On
     * failure, an error dialog appears only when errorCode is non-null.
     */
    private void showPurchaseResult(boolean success, String errorCode, ModelDataVolumeLevel level) {
        if (!success) {
            if (errorCode != null) {
                DialogUtils.showError(getActivity(), errorCode);
            }
        } else {
            DialogUtils.showSuccess(getActivity(),getResources().getString(R.string.noti_purchase_success) + " " + level.volume + "MB");
        }
    }

    private View createViews(int layout, LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(layout, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_genaral_info);
        // Hidden until onCacheLoaded or handleLoadResult finds data to show.
        recyclerView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter callbacks map to buying a level, going back to post the add-service event,
        // or opening the recharge or data package screen.
        packageAdapter = new AccountDetailAdapter(isPrePaid, new AccountDetailAdapter.AccountDetailListener() {
            @Override
            public void onPackageLevelClick(ModelDataVolumeLevel level, ModelMainPackage mpkg) {
                buyDataVolume(level, mpkg);
            }

            @Override
            public void onAddServiceClick() {
                goBack();
                EventTracker.post("ACTIVITY_MAIN", 5, 2);
            }

            @Override
            public void onRechargeClick() {
                openFragment(new RechargeFragment());
            }

            @Override
            public void onPackagesMoreClick() {
                openFragment(new DataPackageFragment());
            }
        },  getResources(), appSession);
        recyclerView.setAdapter(packageAdapter);

        setupHeader(rootView);
        setupSwipeRefresh(rootView);
        setCacheListener(this);

        // The first loadData runs 230 ms later, after this method has returned the view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 230);

        return rootView;
    }

    /**
     * Issues the request for the current step, stopping a running pull spinner first. Each
     * callback drops its response when requestType changed while it was in flight, for example
     * after a pull refresh reset it to 1; a dropped response is neither shown nor cached. Accepted
     * non-null results are stored with the current language for the next cache pass.
     */
    @Override
    protected void reloadData() {
        super.reloadData();
        Log.e("HOME_DETIAL", "getData:" + requestType);
        if (isPullRefreshing) {
            stopRefreshing();
        }

        HashMap<String, Object> params;
        switch (requestType) {
            case 1: {
                params = new HashMap<>();
                params.put("subType", appSession.getSubType());
                requestObject("wsGetCallAccountDetail", params, ModelCallAccountDetail.class, new BaseFragment.ResponseCallback() {
                    @Override
                    public void onResponse(boolean success, Object result) {
                        if (requestType != 1) return;
                        handleLoadResult(success, result, null);
                        if (result != null) {
                            ModelCallAccountDetail res = (ModelCallAccountDetail)result;
                            res.language = BitmapUtils.getCurrentLang(getActivity());
                            saveCache(res, ModelCallAccountDetail.class);
                        }
                    }
                });
                break;
            }
            case 2: {
                params = new HashMap<>();
                params.put("subType", appSession.getSubType());
                requestObject("wsGetDataAccountDetail",params, ModelDataAccountDetail.class, new BaseFragment.ResponseCallback() {
                    @Override
                    public void onResponse(boolean success, Object result) {
                        if (requestType != 2) return;
                        handleLoadResult(success, result, null);
                        if (result != null) {
                            ModelDataAccountDetail res = (ModelDataAccountDetail)result;
                            res.language = BitmapUtils.getCurrentLang(getActivity());
                            saveCache(res, ModelDataAccountDetail.class);
                        }
                    }
                });

                break;
            }

            case 3: {
                // Step 3 sends no parameters; the list is wrapped in a cache object together with
                // the language.
                requestList("wsGetCurrentUsedSubServices", null, ModelServiceItem.class, new BaseFragment.ResponseCallback() {
                    @Override
                    public void onResponse(boolean success, Object result) {
                        if (requestType != 3) return;
                        handleLoadResult(success, result, null);
                        if (result != null) {
                            ModelCurrentUsedSubServicesCache res = new ModelCurrentUsedSubServicesCache();
                            res.setListPackage((List<ModelServiceItem>)result, BitmapUtils.getCurrentLang(getActivity()));
                            saveCache(res, ModelCurrentUsedSubServicesCache.class);
                        }
                    }
                });
                break;
            }
        }
    }

    /**
     * Resets the chain so the next reloadData starts from the call account.
     */
    @Override
    protected void onRefreshStarted() {
        super.onRefreshStarted();
        requestType = 1;
    }

    /**
     * Before the cache pass is finished, reads the cache class for the current step; afterwards,
     * shows the spinner and starts the network pass. A requestType outside 1 to 3 does nothing.
     */
    public void loadData() {
        Log.e("HOME_DETIAL", "loadData:" + requestType);
        if (cacheLoaded) {
            isPullRefreshing = true;
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(true);
            }
            reloadData();
        } else {

            Class<? extends ModelCacheExt> cls;
            switch (requestType) {
                case 1:
                cls = ModelCallAccountDetail.class;
                    break;
                case 2:
                cls = ModelDataAccountDetail.class;
                    break;
                case 3:
                    cls = ModelCurrentUsedSubServicesCache.class;
                    break;
                default:
                    return;
            }

            loadCache(cls);
        }
    }

    /**
     * Steps 1 and 2 pass the cached model itself to handleLoadResult, which casts it to the class
     * read for that step; a cache failing the language check is cleared instead. Step 3 ends the
     * pass: it shows the list if anything was cached, sets cacheLoaded, resets requestType to 1
     * and, if the fragment is still added, starts reloadData.
     */
    @Override
    public void onCacheLoaded(ModelCacheExt result) {
        Log.e("HOME_DETIAL", "onLoadCacheDone:" + requestType);
        switch (requestType) {
            case 1:
                if (result != null) {
                    if (result.isCacheValid(BitmapUtils.getCurrentLang(getActivity()))) {
                        hasCachedData = true;
                        // handleLoadResult advances requestType as well, but it does not reload
                        // while cacheLoaded is false; the assignment below gives the same value.
                        handleLoadResult(true, result, null);
                    } else {
                        ModelCacheExt.clearCache(getActivity(), ModelCallAccountDetail.class);
                    }
                }

                requestType = 2;
                break;
            case 2:
                if (result != null) {
                    if (result.isCacheValid(BitmapUtils.getCurrentLang(getActivity()))) {
                        hasCachedData = true;
                        handleLoadResult(true, result, null);
                    } else {
                        ModelCacheExt.clearCache(getActivity(), ModelDataAccountDetail.class);
                    }
                }
                requestType = 3;
                break;
            case 3:
                if (result != null) {
                    if (result.isCacheValid(BitmapUtils.getCurrentLang(getActivity()))) {
                        List<ModelServiceItem> packages = ((ModelCurrentUsedSubServicesCache)result).getListPackage(BitmapUtils.getCurrentLang(getActivity()));
                        if (packages != null) {
                            hasCachedData = true;
                            handleLoadResult(true, packages, null);
                        }
                    } else {
                        ModelCacheExt.clearCache(getActivity(), ModelCurrentUsedSubServicesCache.class);
                    }
                }

                if (hasCachedData) {
                    recyclerView.setVisibility(View.VISIBLE);
                }

                cacheLoaded = true;
                requestType = 1;
                // If the fragment was detached during the cache read, the network pass is skipped
                // but cacheLoaded stays true.
                if (!isAdded()) return;

                if (hasCachedData) {
                    isPullRefreshing = true;
                    if (swipeRefresh != null) {
                        swipeRefresh.setRefreshing(true);
                    }
                }
                reloadData();
                return;
            default:
                return;
        }

        loadData();
    }

    /**
     * Applies the current step's result to packageAdapter and advances requestType. Once
     * cacheLoaded is true, steps 1 and 2 call reloadData for the next step. A failed step 1 or 2
     * still advances. Returns true only when the base class takes over a step 3 result.
     */
    @Override
    protected boolean handleLoadResult(boolean success, Object result, String errorMsg) {
        Log.e("HOME_DETIAL", "getDataDone:" + requestType);
        switch (requestType) {
            case 1: {
                if (success) {
                    hasCachedData = true;
                    ModelCallAccountDetail info = (ModelCallAccountDetail) result;
                    packageAdapter.setCallAccount(info);
                }

                requestType = 2;
                if (cacheLoaded) {
                    reloadData();
                }
                break;
            }

            case 2: {
                if (success) {
                    hasCachedData = true;
                    ModelDataAccountDetail info = (ModelDataAccountDetail) result;
                    packageAdapter.setDataAccount(info);
                }

                requestType = 3;
                if (cacheLoaded) {
                    reloadData();
                }

                break;
            }
            case 3: {

                // This runs before the base class check, so call and data sections that are
                // already filled become visible even when super handles the services result and
                // returns true, which leaves requestType at 3.
                if (hasCachedData) {
                    recyclerView.setVisibility(View.VISIBLE);
                }

                if (super.handleLoadResult(success, result, errorMsg))
                    return true;

                if (isPullRefreshing) {
                    isPullRefreshing = false;
                }
                hasCachedData = true;

                List<ModelServiceItem> packages = (List<ModelServiceItem>) result;

                packageAdapter.setServices(packages);
                recyclerView.setVisibility(View.VISIBLE);
                // Last step; no reloadData follows, so the next pass begins at step 1.
                requestType = 1;
                break;
            }
        }
        return false;
    }

    @Override
    protected boolean shouldShowHeader() {
        return true;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.header_title_home_detail);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the existing rootView when there is one, so createViews and its delayed loadData
        // run only for a fresh view.
        if (rootView != null) return rootView;
        return createViews(R.layout.frgmt_home_detail, inflater, container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (packageAdapter != null) {
            // Releases the adapter when the fragment is destroyed.
            packageAdapter.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreen("Account");
        // Clears the pull flag. The spinner is set again only when loadData runs.
        isPullRefreshing = false;
    }
}

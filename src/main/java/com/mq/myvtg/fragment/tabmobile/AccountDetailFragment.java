/*
 * Shows an account detail screen: the header balances and remaining data come from the session,
 * and the lists come from three web services (account details with a package strip,
 * wsGetUMoneyInfoDetail rows, and current services). One requestType counter drives everything:
 * loadData reads the cache for the current step, and onCacheLoaded advances the step and calls
 * loadData again. After the last cached step, reloadData starts a network pass whose callbacks
 * feed handleLoadResult, which advances requestType and calls reloadData again while cacheLoaded
 * is true. Both passes visit steps in the order 1, 3, 2, and the cache pass always leaves
 * requestType at 1.
 */
package com.mq.myvtg.fragment.tabmobile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.adapter.AccountDetailAdapter2;
import com.mq.myvtg.adapter.AccountDetailAdapter3;
import com.mq.myvtg.adapter.ServiceItemAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.SwipeRefreshFragment;
import com.mq.myvtg.event.EventTracker;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.model.ModelAccountDetail;
import com.mq.myvtg.model.ModelServiceItem;
import com.mq.myvtg.model.ModelSubAccountInfo;
import com.mq.myvtg.model.cache.ModelCacheExt;
import com.mq.myvtg.model.cache.ModelCurrentUsedSubServicesCache;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class AccountDetailFragment extends SwipeRefreshFragment implements BaseFragment.CacheListener {

    /**
     * Looked up once in createViews; bindAccountInfo writes the header views and handleLoadResult
     * makes the two section labels visible.
     */
    private TextView mainAccountNameText;
    private TextView dataRemainingText;
    private TextView mainAccountValue;
    private TextView promoAccountValue;
    private TextView mainAccountLabel;
    private TextView promoAccountLabel;
    private TextView packagesLabel;
    private TextView currentServicesLabel;

    /**
     * The two horizontal lists get a new adapter each time their data arrives, while
     * generalInfoList keeps the single accountAdapter, which step 1 refills and step 3 appends to.
     */
    private RecyclerView generalInfoList;
    private RecyclerView packagesList;
    private RecyclerView currentServicesList;
    private AccountDetailAdapter2 accountAdapter;

    /**
     * Copied from the session in bindAccountInfo and handed to FrgmtDataDetail when a package item
     * is clicked.
     */
    private int dataVolume;

    /**
     * Current load step: 1 is wsGetAccountsDetail, 2 is wsGetCurrentUsedSubServices, 3 is
     * wsGetUMoneyInfoDetail. Every load method switches on it and most of them advance it, so
     * setting it anywhere else changes which cache or request the next call uses.
     */
    private int requestType = 1;

    /**
     * Set once any step has displayed data, from cache or network; at the end of the cache pass it
     * decides whether the swipe spinner is shown during the network pass.
     */
    private boolean hasCachedData = false;

    /**
     * Does nothing when the session has no subAccountInfo. Null name or package name are replaced
     * by empty strings on the session object itself. The dash separator is added only when both
     * are non-empty, so name "X" with an empty package shows just "X".
     */
    private void bindAccountInfo() {
        ModelSubAccountInfo info = appSession.subAccountInfo;

        if (info == null) return;
        if (info.name == null) info.name = "";
        if (info.dataPkgName == null) info.dataPkgName = "";
        String space = info.name.equals("") || info.dataPkgName.equals("") ? "" : " - ";

        mainAccountNameText.setText(info.name + space + info.dataPkgName);

        // Prepaid shows mainAcc and proAcc, otherwise prePost and debPost; in both branches only
        // the second value gets the currency unit appended.
        if (appSession != null && appSession.isPrepaid()) {
            mainAccountLabel.setText(R.string.label_tra_truoc_tk_chinh);
            promoAccountLabel.setText(R.string.promotion_account);
            mainAccountValue.setText(DialogUtils.formatNumber(getActivity(),info.mainAcc));
            promoAccountValue.setText(DialogUtils.formatNumber(getActivity(),info.proAcc) + " " + getString(R.string.currency_unit));

        } else {
            mainAccountLabel.setText(R.string.label_tra_sau_tk_chinh);
            promoAccountLabel.setText(R.string.label_tra_sau_tk_km);
            mainAccountValue.setText(DialogUtils.formatNumber(getActivity(),info.prePost));
            promoAccountValue.setText(DialogUtils.formatNumber(getActivity(),info.debPost) + " " + getString(R.string.currency_unit));
        }

        // Kept in the field so the package click handler built in handleLoadResult can pass it on.
        dataVolume = info.dataVolume;
        dataRemainingText.setText(DialogUtils.formatNumber(getActivity(), dataVolume) + " " + getString(R.string.data_unit));
    }

    /**
     * Inflates the layout, looks up the views, sets up the three lists and swipe refresh,
     * registers the cache listener, schedules the first loadData and fills the header from the
     * session. It is reached only through onCreateView when no root view exists yet.
     */
    @SuppressLint("WrongConstant")
    private View createViews(int layout, LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(layout, container, false);

        mainAccountNameText = (TextView) rootView.findViewById(R.id.txt_goi_cuoc_goi_chinh);
        dataRemainingText = (TextView) rootView.findViewById(R.id.txt_data_con_lai);
        mainAccountValue = (TextView) rootView.findViewById(R.id.txt_tk_chinh);
        promoAccountValue = (TextView) rootView.findViewById(R.id.txt_tk_km);
        mainAccountLabel = (TextView) rootView.findViewById(R.id.label_tk_chinh);
        promoAccountLabel = (TextView) rootView.findViewById(R.id.label_tk_km);
        currentServicesLabel = (TextView) rootView.findViewById(R.id.lbl_curr_serv);
        packagesLabel = (TextView) rootView.findViewById(R.id.lbl_curr_pkgs);

        ImageButton btnBack = (ImageButton) rootView.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        generalInfoList = (RecyclerView) rootView.findViewById(R.id.recycle_genaral_info);
        generalInfoList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The register-more action leaves this screen first and only then posts the event.
        accountAdapter = new AccountDetailAdapter2(new AccountDetailAdapter2.OnRegisterMoreListener() {
            @Override
            public void onRegisterMoreClick() {
                goBack();
                EventTracker.post("ACTIVITY_MAIN", 5, 2);
            }
        });
        generalInfoList.setAdapter(accountAdapter);

        packagesList = (RecyclerView) rootView.findViewById(R.id.recycle_pkgs);
        packagesList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        currentServicesList = (RecyclerView) rootView.findViewById(R.id.recycle_curr_serv);
        currentServicesList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        setupSwipeRefresh(rootView);
        // Registers this fragment as the CacheListener; its onCacheLoaded is what advances the
        // cache pass started by loadData.
        setCacheListener(this);

        // The first loadData runs 230 ms later, after this method has returned, whereas
        // bindAccountInfo below fills the header immediately.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 230);

        bindAccountInfo();

        return rootView;
    }

    /**
     * Issues the web request for the current requestType, stopping a running pull spinner first.
     * Steps 1 and 2 save any non-null result to the cache even when requestType has moved on, but
     * pass it to handleLoadResult only if the step still matches, so a late response only
     * refreshes the cache.
     */
    @Override
    protected void reloadData() {
        super.reloadData();
        Log.e("HOME_DETIAL", "getData:" + requestType);
        if (isPullRefreshing) {
            stopRefreshing();
        }

        switch (requestType) {
            case 1: {
                HashMap<String,Object> params = new HashMap<>();
                params.put("subType", appSession.getSubType());
                requestList("wsGetAccountsDetail", params, ModelAccountDetail.ModelAccountDetailItem.class, new BaseFragment.ResponseCallback() {
                    @Override
                    public void onResponse(boolean success, Object result) {
                        if (requestType == 1) {
                            handleLoadResult(success, result, null);
                        }
                        // Stores the list together with the current language; onCacheLoaded reads
                        // it back with that language and checks isCacheValid against it.
                        if (result != null) {
                            ModelAccountDetail res = new ModelAccountDetail();
                            res.setListAccountDetails((List<ModelAccountDetail.ModelAccountDetailItem>) result, BitmapUtils.getCurrentLang(getActivity()));
                            saveCache(res, ModelAccountDetail.class);
                        }
                    }
                });
                break;
            }
            case 2: {
                requestList("wsGetCurrentUsedSubServices", null, ModelServiceItem.class, new BaseFragment.ResponseCallback() {
                    @Override
                    public void onResponse(boolean success, Object result) {
                        DialogUtils.hideLoading();
                        if (requestType == 2) {
                            handleLoadResult(success, result, null);
                        }
                        if (result != null) {
                            ModelCurrentUsedSubServicesCache res = new ModelCurrentUsedSubServicesCache();
                            res.setListPackage((List<ModelServiceItem>)result, BitmapUtils.getCurrentLang(getActivity()));
                            saveCache(res, ModelCurrentUsedSubServicesCache.class);
                        }
                    }
                });

                break;
            }

            // Step 3 has no cache; its result only goes to handleLoadResult.
            case 3: {
                requestList("wsGetUMoneyInfoDetail", null, ModelAccountDetail.Value.class, new BaseFragment.ResponseCallback() {
                    @Override
                    public void onResponse(boolean success, Object result) {
                        DialogUtils.hideLoading();
                        DialogUtils.hideLoading();
                        if (requestType == 3) {
                            handleLoadResult(success, result, null);
                        }
                    }
                });
                break;
            }
        }
    }

    /**
     * Resets the chain so the next reloadData starts from the account details, whatever step the
     * previous pass stopped at.
     */
    @Override
    protected void onRefreshStarted() {
        super.onRefreshStarted();
        requestType = 1;
    }

    /**
     * Before the cache pass is finished, reads the cache for the current step; afterwards, shows
     * the spinner and starts a network pass. Step 3 has no cache class of its own, so it reads
     * ModelAccountDetail again, and onCacheLoaded ignores that content and only moves on to step
     * 2. A requestType outside 1 to 3 does nothing.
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

            Class<? extends ModelCacheExt> cls = ModelAccountDetail.class;
            switch (requestType) {
                case 1:
                    break;
                case 2:
                    cls = ModelCurrentUsedSubServicesCache.class;
                    break;
                case 3:
                    break;
                default:
                    return;
            }

            loadCache(cls);
        }
    }

    /**
     * Consumes one cached step and moves on in the order 1, 3, 2, calling loadData for the next
     * read. A cache that fails the language check is cleared instead of shown. Step 2 ends the
     * pass: cacheLoaded becomes true, requestType returns to 1 and reloadData starts the network
     * pass, showing the spinner only when cached data was displayed.
     */
    @Override
    public void onCacheLoaded(ModelCacheExt result) {
        Log.e("HOME_DETIAL", "onLoadCacheDone:" + requestType);
        switch (requestType) {
            case 1:
                if (result != null) {
                    if (result.isCacheValid(BitmapUtils.getCurrentLang(getActivity()))) {
                        List<ModelAccountDetail.ModelAccountDetailItem> accDetails = ((ModelAccountDetail)result).getListAccountDetails(BitmapUtils.getCurrentLang(getActivity()));
                        if (accDetails != null) {
                            hasCachedData = true;
                            // handleLoadResult also sets requestType to 3, but because cacheLoaded
                            // is still false it does not call reloadData; the assignment below
                            // sets the same value either way.
                            handleLoadResult(true, accDetails, null);
                        }
                    } else {
                        ModelCacheExt.clearCache(getActivity(), ModelAccountDetail.class);
                    }
                }

                requestType = 3;
                break;
            case 2:
                if (result != null) {
                    if (result.isCacheValid(BitmapUtils.getCurrentLang(getActivity()))) {
                        List<ModelServiceItem> packages = ((ModelCurrentUsedSubServicesCache)result).getListPackage(BitmapUtils.getCurrentLang(getActivity()));
                        if (packages != null) {
                            hasCachedData = true;
                            // When handleLoadResult handles the list it sets requestType to 1; the
                            // lines below set cacheLoaded and requestType regardless.
                            handleLoadResult(true, packages, null);
                        }
                    } else {
                        ModelCacheExt.clearCache(getActivity(), ModelCurrentUsedSubServicesCache.class);
                    }
                }

                cacheLoaded = true;
                requestType = 1;
                // If the fragment was detached during the cache read, the network pass is skipped,
                // but cacheLoaded stays true, so a later loadData goes straight to reloadData.
                if (!isAdded()) return;

                if (hasCachedData) {
                    isPullRefreshing = true;
                    if (swipeRefresh != null) {
                        swipeRefresh.setRefreshing(true);
                    }
                }
                reloadData();
                return;
            case 3:
                // Step 3 keeps nothing in the cache, so it only advances to step 2.
                requestType = 2;
                break;
            default:
                return;
        }

        loadData();
    }

    /**
     * Displays the data for the current step, from cache or network, and advances requestType.
     * Once cacheLoaded is true, steps 1 and 3 call reloadData for the next step, which chains the
     * network pass 1, 3, 2. Returns true only when the base class takes over a step 2 result.
     */
    @Override
    protected boolean handleLoadResult(boolean success, Object result, String errorMsg) {
        Log.e("HOME_DETIAL", "getDataDone:" + requestType);
        switch (requestType) {
            case 1: {
                // A failed or empty account list leaves the lists unchanged but still advances to
                // step 3.
                if (success && !((List<?>) result).isEmpty()) {
                    hasCachedData = true;
                    packagesLabel.setVisibility(View.VISIBLE);

                    List<ModelAccountDetail.ModelAccountDetailItem> items = (List<ModelAccountDetail.ModelAccountDetailItem>) result;

                    // A click opens FrgmtDataDetail, using the item title as service code and the
                    // stored dataVolume.
                    AccountDetailAdapter3 pkgsAdapter = new AccountDetailAdapter3(new AccountDetailAdapter3.AccountDetailListener() {
                        @Override
                        public void onItemClick(String title, String description, String itemType) {
                            openFragment(new FrgmtDataDetail().setServiceCode(title).setDescription(description).setRemainingData(dataVolume));
                        }
                    });
                    // the last item holds the packages, the rest are the account details
                    ModelAccountDetail.ModelAccountDetailItem promotionAccount = items.get(items.size() - 1);
                    pkgsAdapter.setItems(promotionAccount.values);
                    packagesList.setAdapter(pkgsAdapter);

                    // With 4 items, indices 0 to 2 become the account rows and the values of item
                    // 3 fill the package strip; with 1 item the account rows are set to an empty
                    // list. subList is a view backed by items, not a copy.
                    List<ModelAccountDetail.ModelAccountDetailItem> accDetails = items.subList(0, items.size() - 1);
                    accountAdapter.setAccountDetails(accDetails);
                }

                requestType = 3;
                // Only the network pass chains on; during the cache pass onCacheLoaded drives the
                // next step.
                if (cacheLoaded) {
                    reloadData();
                }
                break;
            }
            case 2: {
                // If the base class handles the result it returns true here, and requestType stays
                // at 2, so the next reloadData repeats step 2 unless onRefreshStarted resets it.
                if (super.handleLoadResult(success, result, errorMsg))
                    return true;

                if (isPullRefreshing) {
                    isPullRefreshing = false;
                }
                hasCachedData = true;
                currentServicesLabel.setVisibility(View.VISIBLE);

                List<ModelServiceItem> packages = (List<ModelServiceItem>) result;

                ServiceItemAdapter serviceAdapter = new ServiceItemAdapter(new ServiceItemAdapter.ServiceItemListener() {
                    @Override
                    public void onItemClick(List<ModelServiceItem> services, int pos) {
                        // Opens the details of the tapped position: name, description and image
                        // URL.
                        openFragment(new FrgmtServicesInfomation().setHeading(services.get(pos).getName()).setDescription(services.get(pos).getDes()).setImageUrl(services.get(pos).imgDesUrl));

                    }
                });
                serviceAdapter.setItems(packages);
                currentServicesList.setAdapter(serviceAdapter);

                // Last step of the network pass; no reloadData follows, so the next pass begins at
                // step 1.
                requestType = 1;
                break;
            }

            case 3: {
                // Wraps the returned values into a single row titled label_umoney and appends it
                // to accountAdapter; in the network pass, step 1 has just set the account rows.
                if (success) {
                    hasCachedData = true;
                    List<ModelAccountDetail.ModelAccountDetailItem> items = new ArrayList<>();
                    ModelAccountDetail.ModelAccountDetailItem umoney = new ModelAccountDetail.ModelAccountDetailItem();
                    umoney.title = getString(R.string.label_umoney);
                    umoney.values = (List<ModelAccountDetail.Value>) result;
                    items.add(umoney);
                    accountAdapter.appendAccountDetails(items);
                }

                // Moves on to current services, requesting them right away if the cache pass is
                // done.
                requestType = 2;
                if (cacheLoaded) {
                    reloadData();
                }

                break;
            }
        }
        return false;
    }

    /**
     * Returns the existing rootView when there is one, so createViews, and with it the delayed
     * loadData, runs only for a fresh view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) return rootView;
        return createViews(R.layout.frgmt_home_detail_new_version_02, inflater, container);
    }

    /**
     * Detaches the adapter's listener when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (accountAdapter != null) {
            accountAdapter.detachListener();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Swipe-to-refresh is enabled again at every resume and the pull flag is cleared.
        swipeRefresh.setEnabled(true);
        AnalyticsTracker.trackScreen("Account");
        isPullRefreshing = false;
    }
}

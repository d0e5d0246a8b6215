/*
 * Lists promotions ten at a time from the "wsGetNewPromotions" service, with infinite scroll,
 * pull-to-refresh and a search bar that filters the loaded items. pageNum, hasMore and its copy
 * hasMoreSnapshot are shared by reloadData, handleLoadResult, onCacheLoaded and the refresh hooks.
 * Each successful load moves pageNum forward and sets hasMore false when a short page arrives.
 * After every load, the whole adapter list is cached together with the next page number. When a
 * pull refresh is running, the next result replaces the list instead of being appended; tapping an
 * item opens the swipeable detail pager with the current item list.
 */
package com.mq.myvtg.fragment.tabmore;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.adapter.PromotionAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.SwipeRefreshFragment;
import com.mq.myvtg.fragment.purchase.RechargeFragment;
import com.mq.myvtg.listener.LoadMoreScrollListener;
import com.mq.myvtg.model.ModelPromotion;
import com.mq.myvtg.model.cache.ModelCacheExt;
import com.mq.myvtg.model.cache.ModelOffersCache;
import com.mq.myvtg.util.AnalyticsTracker;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;
import java.util.List;

public class MoreOffersFragment extends SwipeRefreshFragment implements PromotionAdapter.OnPromotionClickListener, BaseFragment.CacheListener {
    /**
     * isSearching becomes true once the user types and is cleared when the search bar closes. It
     * decides whether the detail screen gets the keyword.
     */
    private boolean isSearching = false;
    private String searchText = "";
    private int pageNum = 1;
    private boolean hasMore = true;
    /**
     * hasMoreSnapshot keeps the last hasMore worked out from real data, so resetPaging can restore
     * it while the search bar is open.
     */
    private boolean hasMoreSnapshot = hasMore;

    private PromotionAdapter adapter;

    private View createViews(int layoutResId, LayoutInflater inflater, ViewGroup container) {
        final View v = inflater.inflate(layoutResId, container, false);

        RecyclerView recyclerViewNormalView = (RecyclerView) v.findViewById(R.id.recycle_genaral_info);
        LinearLayoutManager llmGeneralInfo = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewNormalView.setLayoutManager(llmGeneralInfo);

        adapter = new PromotionAdapter(this);
        adapter.setLoadMore(true);
        recyclerViewNormalView.setAdapter(adapter);
        // Each time the scroll listener asks for more, another page is requested; reloadData
        // returns early once hasMore is false.
        recyclerViewNormalView.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                MoreOffersFragment.this.reloadData();
            }
        });

        recyclerViewNormalView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                return false;
            }
        });
        setupSwipeRefresh(v);
        setupHeader(v);
        setCacheListener(this);
        loadOnStart();
        return v;
    }

    protected void onRefreshRequested() {
        resetPaging();
    }

    /**
     * With the search bar open, paging goes back to the last known state. With it closed,
     * load-more is turned off and the footer is hidden.
     */
    protected void resetPaging() {
        isSearching = false;
        if (isSearchVisible()) {
            hasMore = hasMoreSnapshot;
        } else {
            hasMore = false;
        }

        adapter.setLoadMore(hasMore);
    }

    @Override
    protected void reloadData() {
        // With no more pages, only the refresh state is cleared, so a pull or scroll at the end
        // sends no request.
        if (!hasMore) {
            isPullRefreshing = false;
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
            return;
        }
        super.reloadData();
        HashMap<String, Object> body = new HashMap<>();
        // The page size must match the 10 that handleLoadResult uses to detect the last page.
        body.put("pageSize", 10);
        body.put("pageNum", pageNum);
        requestList("wsGetNewPromotions", body, ModelPromotion.class, new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                handleLoadResult(success, data, null);
                // Data is saved only for a non-null response. handleLoadResult has already run by
                // then, so pageNum is the next page and the adapter holds every page loaded.
                if (data == null) return;

                ModelOffersCache cacheData = new ModelOffersCache();
                if (adapter != null && adapter.getAllItems() != null) {
                    // The cache gets every item loaded so far, not just this page. For example,
                    // after two full pages it holds 20 items with currentPage 3.
                    cacheData.listPromotion.addAll(adapter.getAllItems());
                } else {
                    cacheData.listPromotion = (List<ModelPromotion>) data;
                }
                cacheData.currentPage = pageNum;
                cacheData.needLoadMore = hasMore;
                saveCache(cacheData, ModelOffersCache.class);
            }
        });
    }

    @Override
    protected void onRefreshStarted() {
        super.onRefreshStarted();
        // A real refresh restarts paging at page 1 and allows loading more.
        if (shouldRefresh()) {
            pageNum = 1;
            hasMore = true;
            hasMoreSnapshot = hasMore;
        }

        try {
            // Starting a refresh closes the search and clears its keyword. A failure to hide the
            // bar is only logged, so the refresh still goes on.
            if (isSearchVisible()) {
                hideSearchBar();
                searchText = "";
                isSearching = false;
            }
        } catch (Exception e) {
            Log.e(logTag, "hideSearchBar");
        }
    }

    /**
     * The first call reads the cache. Once the cache has been read, each later call goes straight
     * to the service with the spinner on.
     */
    public void loadOnStart() {
        if (cacheLoaded) {
            isPullRefreshing = true;
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(true);
            }
            reloadData();
        } else {
            loadCache(ModelOffersCache.class);
        }
    }

    @Override
    public void onItemClick(int position, ModelPromotion item) {
        boolean searchVisible = isSearchVisible();
        // The keyword is passed only when the user typed and the bar is still open, so the detail
        // title shows it only then. getItems supplies the item list and position from the adapter.
        if (isSearching && searchVisible) {
            openFragment(new PromotionDetailFragment()
                    .setPromotions(adapter.getItems(), position)
                    .setShowRecharge(true)
                    .setSearchKeyword(searchText));
        } else {
            openFragment(new PromotionDetailFragment()
                    .setPromotions(adapter.getItems(), position)
                    .setShowRecharge(true));
        }
    }

    @Override
    public void onCacheLoaded(ModelCacheExt cacheData) {
        if (cacheData != null) {
            ModelOffersCache dataCache = (ModelOffersCache) cacheData;
            // Paging state comes from the cache before handleLoadResult runs, because that method
            // reads and updates hasMore.
            hasMore = dataCache.needLoadMore;
            hasMoreSnapshot = hasMore;
            handleLoadResult(true, dataCache.listPromotion, null);
            // Set after handleLoadResult, which advances pageNum, because the cache already holds
            // the next page.
            pageNum = dataCache.currentPage;
        }

        cacheLoaded = true;
        if (shouldRefresh()) {
            // The spinner is shown only when cached items are already visible. Paging is then
            // reset to page 1, and with isPullRefreshing set the fresh page replaces the cached
            // list.
            if (cacheData != null && adapter != null && adapter.getItemCount() > 0) {
                isPullRefreshing = true;
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(true);
                }
            }
            pageNum = 1;
            hasMore = true;
            hasMoreSnapshot = hasMore;
            reloadData();
        }
    }

    @Override
    protected boolean handleLoadResult(boolean success, Object data, String message) {
        boolean searchVisible = isSearchVisible();
        if (searchVisible) {
            // While searching, any loaded items can already be shown, so the spinner is stopped
            // before the result is handled.
            if (adapter != null && adapter.getItems().size() > 0) {
                stopRefreshing();
            }
        }
        boolean isError = super.handleLoadResult(success, data, message);

        if (isError) {
            return true;
        } else {
            // pageNum moves forward even when this page is short or empty.
            pageNum++;
            List<ModelPromotion> promotions = (List<ModelPromotion>) data;
            // A page with fewer than 10 items, or null, is treated as the last. For example, 7
            // items sets hasMore false, while 10 items keeps it true.
            if (promotions == null || promotions.size() < 10) {
                hasMore = false;
            }
            hasMoreSnapshot = hasMore;
            // The flag is cleared here, so only the first result after a pull refresh wipes the
            // list.
            if (isPullRefreshing) {
                isPullRefreshing = false;
                if (adapter != null) {
                    adapter.clear();
                }
            }
            adapter.addPromotions(promotions, hasMore);

            // New items are filtered again with the current keyword, so the results stay
            // consistent with the search.
            if (isSearchVisible()) {
                adapter.getFilter().filter(searchText);
            }
            return false;
        }
    }

    @Override
    public void onSubscribeClick(int position, ModelPromotion item) {
        openFragment(new RechargeFragment());
    }


    @Override
    protected TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Filters on every keystroke and saves the text for later loads and the detail
                // title.
                adapter.getFilter().filter(s.toString());
                isSearching = true;
                searchText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    @Override
    protected boolean hasSearchBar() {
        return true;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.label_more_offer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) return rootView;
        return createViews(R.layout.frgmt_offer, inflater, container);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter stays alive with the reused rootView, so its listener is removed here and
        // attached again in onResume.
        if (adapter != null) {
            adapter.clearListener();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.setListener(this);
        }
        AnalyticsTracker.trackScreen("Promotions");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing isPullRefreshing on stop means a late response is appended rather than wiping
        // the list.
        stopRefreshing();
        isPullRefreshing = false;
    }
}

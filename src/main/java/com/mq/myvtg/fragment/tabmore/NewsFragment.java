/*
 * Shows the news list in pages of 10 with a local search filter. reloadData requests page
 * pageNumber of "wsGetNews". handleLoadResult appends the rows, advances pageNumber and clears
 * hasMore on a short page, and the response callback then caches every loaded item together with
 * the paging state. On start the cache is read first, and onCacheLoaded restores it before it may
 * restart from page 1. Scrolling to the end calls reloadData for the next page, while a pull
 * refresh starts again at page 1 and replaces the rows.
 */
package com.mq.myvtg.fragment.tabmore;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.adapter.NewsAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.SwipeRefreshFragment;
import com.mq.myvtg.listener.LoadMoreScrollListener;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.model.ModelNews;
import com.mq.myvtg.model.cache.ModelCacheExt;
import com.mq.myvtg.model.cache.ModelNewsCache;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;
import java.util.List;

public class NewsFragment extends SwipeRefreshFragment
        implements NewsAdapter.OnNewsClickListener, BaseFragment.CacheListener {
    private NewsAdapter newsAdapter;
    /**
     * Set once the user types, and cleared when paging is reset or a refresh closes the search
     * bar.
     */
    private boolean searchActive = false;

    private String searchText = "";
    /**
     * The next page to request, counted from 1; handleLoadResult advances it after each page it
     * accepts.
     */
    private int pageNumber = 1;
    /**
     * loadMoreFlag mirrors hasMore so resetPaging can restore it while the search bar is open.
     */
    private boolean loadMoreFlag = true;
    private boolean hasMore = true;

    @Override
    protected boolean hasSearchBar() {
        return true;
    }

    @Override
    protected TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence c, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence text, int i, int i1, int i2) {
                // Filters rows already in the adapter; typing never sends a request.
                newsAdapter.getFilter().filter(text.toString());
                searchActive = true;
                searchText = text.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
    }

    @Override
    protected String getTitle() {
        return getString(R.string.label_header_new);
    }

    @Override
    protected boolean shouldShowHeader() {
        return true;
    }

    protected void onSwipeRefresh() {
        resetPaging();
    }

    protected void resetPaging() {
        searchActive = false;
        // Outside search mode hasMore becomes false, so reloadData returns early until
        // onRefreshStarted or onCacheLoaded sets it true again.
        hasMore = isSearchVisible() ? loadMoreFlag : false;
        newsAdapter.setLoadMore(hasMore);
    }

    @Override
    protected void reloadData() {
        // With no more pages, it only stops the spinner and sends no request.
        if (!hasMore) {
            isPullRefreshing = false;
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
            return;
        }
        super.reloadData();
        HashMap<String, Object> param = new HashMap<>();
        // The page size of 10 must match the short-page check in handleLoadResult.
        param.put("pageSize", 10);
        param.put("pageNum", pageNumber);
        requestList("wsGetNews", param, ModelNews.class,
                new BaseFragment.ResponseCallback() {
                    @Override
                    public void onResponse(boolean success, Object data) {
                        handleLoadResult(success, data, null);
                        // The cache stores every item in the adapter across all pages, and the
                        // page number already advanced by handleLoadResult. For example, after a
                        // successful first page currentPage is saved as 2.
                        if (data != null) {
                            ModelNewsCache cache = new ModelNewsCache();
                            if (newsAdapter != null && newsAdapter.getAllItems() != null) {
                                cache.listNews.addAll(newsAdapter.getAllItems());
                            } else {
                                cache.listNews = (List<ModelNews>) data;
                            }

                            cache.currentPage = pageNumber;
                            cache.needLoadMore = hasMore;
                            saveCache(cache, ModelNewsCache.class);
                        }
                    }
                }, false);

    }

    @Override
    protected void onRefreshStarted() {
        // When a refresh applies, paging restarts at page 1. Any open search is closed and cleared
        // so the refreshed list is not filtered, and errors from hiding the search bar are
        // ignored.
        super.onRefreshStarted();
        if (shouldRefresh()) {
            pageNumber = 1;
            hasMore = true;
            loadMoreFlag = hasMore;
        }
        try {
            if (isSearchVisible()) {
                hideSearchBar();
                searchActive = false;
                searchText = "";
            }

        } catch (Exception ex) {

        }

    }

    // Reloads from the service once the cache has been loaded, otherwise loads the cache first.
    public void reloadIfNeeded() {
        if (cacheLoaded) {
            isPullRefreshing = true;
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(true);
            }
            reloadData();
        } else {
            loadCache(ModelNewsCache.class);
        }
    }

    @Override
    public void onItemClick(int position, final ModelNews selected) {
        // Both branches pass the adapter's current, possibly filtered, items with the clicked
        // position; only the keyword differs. It is passed only while the search bar is open and
        // text has been typed since the last reset.
        boolean searchVisible = isSearchVisible();
        final NewsDetailFragment fragment;
        if (searchActive == true && searchVisible) {
            fragment = new NewsDetailFragment().setNews(newsAdapter.getItems(), position);
            fragment.setSearchKeyword(searchText);
        } else {
            fragment = new NewsDetailFragment().setNews(newsAdapter.getItems(), position);
            fragment.setSearchKeyword("");
        }
        openFragment(fragment);
        AnalyticsTracker.trackEvent("Click", "NewsDetail");
    }

    @Override
    public void onCacheLoaded(ModelCacheExt cache) {
        if (cache != null) {
            ModelNewsCache cacheNews = (ModelNewsCache) cache;
            hasMore = cacheNews.needLoadMore;
            loadMoreFlag = hasMore;
            handleLoadResult(true, cacheNews.listNews, null);
            // Set after handleLoadResult, which advances pageNumber, because the cache already holds
            // the next page.
            pageNumber = cacheNews.currentPage;
        }
        cacheLoaded = true;
        if (shouldRefresh()) {
            // The spinner appears only when cached rows are already displayed. isPullRefreshing
            // then makes handleLoadResult clear those rows before adding the fresh page 1.
            if (cache != null && newsAdapter != null && newsAdapter.getItemCount() > 0) {
                isPullRefreshing = true;
                if (swipeRefresh != null) {
                    swipeRefresh.setRefreshing(true);
                }
            }
            pageNumber = 1;
            hasMore = true;
            loadMoreFlag = hasMore;
            reloadData();
        }
    }

    @Override
    protected boolean handleLoadResult(boolean success, Object data, String errorMessage) {
        // In search mode the spinner stops as soon as the adapter holds any rows.
        if (isSearchVisible()) {
            if (newsAdapter != null && newsAdapter.getItems().size() > 0) {
                stopRefreshing();
            }
        }
        if (super.handleLoadResult(success, data, errorMessage)) {
            return true;
        }
        // Advances on every accepted result, cache restores included, which is why onCacheLoaded
        // overwrites it afterwards.
        pageNumber++;
        List<ModelNews> listNews = (List<ModelNews>) data;
        // A page with fewer than 10 items is the last one: 7 items set hasMore to false, while
        // exactly 10 keep it true.
        if (listNews == null || listNews.size() < 10) {
            hasMore = false;
        }
        loadMoreFlag = hasMore;
        // A pull refresh replaces the list instead of appending to it, and this happens only once
        // per refresh.
        if (isPullRefreshing) {
            isPullRefreshing = false;
            if (newsAdapter != null) {
                newsAdapter.clear();
            }
        }
        newsAdapter.addNews(listNews, hasMore);

        // Applies the current query again so newly added rows follow the active search.
        if (isSearchVisible()) {
            newsAdapter.getFilter().filter(searchText);
        }
        return false;
    }

    private View createViews(int layoutId, LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(layoutId, container, false);

        RecyclerView rvNews = (RecyclerView) contentView.findViewById(R.id.rv_news);
        rvNews.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));

        newsAdapter = new NewsAdapter(this);
        // Starts with the load-more footer on; addNews and resetPaging update it later.
        newsAdapter.setLoadMore(true);
        rvNews.setAdapter(newsAdapter);
        // Reaching the end of the list asks reloadData for the next page; it does nothing once
        // hasMore is false.
        rvNews.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                reloadData();
            }
        });
        rvNews.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returns false so the touch still scrolls the list after the keyboard is hidden.
                hideSoftKeyboard();
                return false;
            }
        });

        setupSwipeRefresh(contentView);
        setupHeader(contentView);

        setCacheListener(this);
        reloadIfNeeded();

        return contentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {//avoid user re load view again
            return rootView;
        } else {
            return createViews(R.layout.frgmt_news, inflater, container);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (newsAdapter != null) {
            // Drops the click listener while the view is gone; onResume sets it again.
            newsAdapter.clearListener();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (newsAdapter != null) {
            newsAdapter.setListener(this);
        }
        AnalyticsTracker.trackScreen("News");
    }

    @Override
    public void onStop() {
        super.onStop();
        stopRefreshing();
        // Clears isPullRefreshing so a later response is added to the list instead of replacing
        // it.
        isPullRefreshing = false;
    }
}

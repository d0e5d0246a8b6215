/*
 * Shows a three-column grid of apps fetched with the "wsGetAllApps" request, reading the stored
 * cache first and then the network. createViews calls loadData, whose first call reads the cache
 * into onCacheLoaded; that shows a cache that matches the current language and then starts
 * reloadData. Each successful response goes through handleLoadResult into the adapter and is saved
 * back to the cache, stamped with the current language. onResume compares that stamp with the
 * current language to force a reload, and the typed search text is reapplied to every newly loaded
 * list.
 */
package com.mq.myvtg.fragment.purchase;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.adapter.AppsAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.SwipeRefreshFragment;
import com.mq.myvtg.model.ModelAllApplications;
import com.mq.myvtg.model.cache.ModelCacheExt;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.AppUiHelper;
import com.mq.myvtg.util.BitmapUtils;
import com.telnemex.app.myunitel.R;

public class AppListFragment extends SwipeRefreshFragment implements BaseFragment.CacheListener {
    private View headerView;
    private RecyclerView recyclerView;
    /**
     * Set to true on every change of the search text.
     */
    private boolean textChanged;
    private AppsAdapter adapter;
    /**
     * Last typed query, kept so handleLoadResult can refilter a freshly loaded list while the
     * search bar is visible; onRefreshStarted resets it to empty.
     */
    private String searchText = "";
    /**
     * When true at onStart, it is cleared and a pull-style reload starts.
     */
    private boolean pendingRefresh = false;
    /**
     * Set by onResume when the shown data's language differs from the current one; cleared only by
     * a successful response, so a failed reload is retried on the next resume.
     */
    private boolean languageChanged;
    /**
     * Language of the data on screen, taken from a valid cache or the last successful response;
     * null until the first load, which keeps onResume from flagging a change.
     */
    private String loadedLanguage;
    /**
     * Lets a single onResume skip the language check; that resume clears it.
     */
    private boolean skipResume;


    @Override
    protected void refreshData() {
        hideSearchBar();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view only while rootView is null; otherwise the existing view comes back as
        // is, and createViews with its loadData call does not run again.
        return (this.rootView == null) ? createViews(R.layout.frgmt_apps, inflater, container) : this.rootView;
    }

    private View createViews(int layout, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(layout, container, false);
        headerView = view.findViewById(R.id.header);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.rv_app);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false after hiding the keyboard leaves the touch to the RecyclerView,
                // so scrolling still works.
                hideSoftKeyboard();
                return false;
            }
        });
        adapter = new AppsAdapter(getContext(), new AppsAdapter.OnAppClickListener() {
            @Override
            public void onAppClick(ModelAllApplications.App app, int position) {

            }
        });
        this.recyclerView.setAdapter(adapter);

        setupHeader(view);
        // Setup refresh listener which triggers new data loading
        setupSwipeRefresh(view);
        // Registered before loadData, because the first loadData call reads the cache and its
        // result arrives through onCacheLoaded.
        setCacheListener(this);
        loadData();
        return view;
    }

    public void refreshViews() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void hideSearchBar() {
        super.hideSearchBar();
    }



    @Override
    protected void reloadData() {
        super.reloadData();
        // If apps are already listed, the full-screen loader is hidden so the old list stays
        // visible during the request.
        if (this.adapter != null && this.adapter.getItemCount() > 0) {
            hideLoading();
        }
        requestObject("wsGetAllApps", null, ModelAllApplications.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean isSuccess, Object model) {
                if (isSuccess) {
                    AppListFragment.this.languageChanged = false;
                }
                AppListFragment.this.handleLoadResult(isSuccess, model, null);
                if (isSuccess && model != null) {
                    ModelAllApplications data = (ModelAllApplications) model;
                    // The current language is stamped on the model before saving, so onCacheLoaded
                    // can later reject a cache written in another language.
                    data.language = BitmapUtils.getCurrentLang(AppListFragment.this.getActivity());
                    AppListFragment.this.loadedLanguage = data.language;
                    AppListFragment.this.saveCache(data, ModelAllApplications.class);
                }
            }

        });
    }

    @Override
    protected void onRefreshStarted() {
        super.onRefreshStarted();
        try {
            // Closing the search and dropping the query keeps handleLoadResult from filtering the
            // refreshed list with a stale query; any exception is only logged.
            if (isSearchVisible()) {
                hideSearchBar();
                searchText = "";
            }
        } catch (Exception e) {
            Log.e(logTag, "hideSearchBar");
        }
    }

    @Override
    protected boolean hasSearchBar() {
        return true;
    }

    public void loadData(){

        // The first call, before any cache read, goes to the cache; later calls go to the network
        // as a pull refresh, so handleLoadResult clears the adapter before adding the new apps.
        if (this.cacheLoaded) {
            this.isPullRefreshing = true;
            if (this.swipeRefresh != null) {
                this.swipeRefresh.setRefreshing(true);
            }

            reloadData();
        } else {
            this.loadCache(ModelAllApplications.class);
        }
    }

    @Override
    public void onCacheLoaded(ModelCacheExt cache) {
        if( cache!=null ) {
            // Valid cache for the current language is shown at once; any other cache is deleted,
            // so it is not read again.
            if( cache.isCacheValid(BitmapUtils.getCurrentLang(getActivity())) ) {
                this.loadedLanguage = BitmapUtils.getCurrentLang(getActivity());
                handleLoadResult(true, cache, null);
            } else {
                ModelCacheExt.clearCache(getActivity(), ModelAllApplications.class);
            }
        }

        // Marked loaded even when the cache was null or invalid, so the next loadData goes
        // straight to the network.
        this.cacheLoaded = true;
        if(shouldRefresh()) {
            // The spinner and pull-refresh flag are set only when cached apps already fill the
            // adapter, so the network result replaces them instead of being appended.
            if(cache!=null && adapter!=null && adapter.getItemCount()>0) {
                this.isPullRefreshing = true;
                if (this.swipeRefresh != null) {
                    this.swipeRefresh.setRefreshing(true);
                }
            }
            reloadData();
        }
    }

    @Override
    protected boolean handleLoadResult(boolean isSuccess, Object model, String message) {
        // With the search visible and more than one app listed, both loading indicators are
        // stopped before the result is processed.
        if (isSearchVisible() && adapter != null && adapter.getItemCount() > 1) {
            hideLoading();
            stopRefreshing();
        }
        // When the base handler returns true, nothing is added to the adapter.
        if (super.handleLoadResult(isSuccess, model, message)) return true;

        if (model != null) {
            // A pull refresh empties the adapter first; otherwise the new apps are appended to
            // those already shown.
            if (this.isPullRefreshing) {
                this.isPullRefreshing = false;
                if (this.adapter != null) {
                    this.adapter.clear();
                }
            }
            ModelAllApplications appListModel = (ModelAllApplications) model;

            this.adapter.addApps(appListModel.apps);

            // Reapplies the stored query, so a list reloaded during a search stays filtered.
            if (isSearchVisible()) {
                this.adapter.setQuery(searchText);
                this.adapter.getFilter().filter(searchText);


            }
        }

        return false;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.bg_btn_state_search;
    }

    @Override
    protected TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The query is stored on the adapter and also run through its filter; searchText
                // keeps a copy for later reloads.
                adapter.setQuery(charSequence.toString());
                adapter.getFilter().filter(charSequence.toString());
                textChanged = true;
                searchText = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
    }

    @Override
    protected String getTitle() {
        return getString(R.string.label_ung_dung);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a tab click, a non-empty list is scrolled back to its first item.
        if (AppUiHelper.tabClicked && this.recyclerView != null && this.recyclerView.getChildCount() > 0) {
            this.recyclerView.scrollToPosition(0);
        }
        AppUiHelper.updateHeaderPadding(this.recyclerView, this.headerView);

        AnalyticsTracker.trackScreen("AppStores");
        setupHeader(rootView);

        // Example: data loaded in one language, and the device language has since changed, so the
        // strings differ and a reload is flagged.
        if (this.loadedLanguage != null
                && !this.loadedLanguage.equals(BitmapUtils.getCurrentLang(getActivity()))) {
            this.languageChanged = true;
        }

        if (this.skipResume) {
            this.skipResume = false;
        } else if (this.languageChanged) {
            Log.e("FLOW", getTitle() + "reload data when change language");
            // Forcing cacheLoaded makes loadData take its network branch instead of rereading the
            // cache.
            this.cacheLoaded = true;
            loadData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if( pendingRefresh ) {
            pendingRefresh = false;
            isPullRefreshing = true;
            if (this.swipeRefresh != null) {
                this.swipeRefresh.setRefreshing(true);
            }
            // The full-screen loader is hidden so only the swipe spinner shows during this reload.
            hideLoading();
            reloadData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopRefreshing();
        // Clearing the flag on stop keeps a late response from being treated as a pull refresh
        // that would empty the list.
        this.isPullRefreshing = false;
    }
}

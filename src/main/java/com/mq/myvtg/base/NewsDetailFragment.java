/*
 * A pager page that inflates its layout and, once it has page data, either asks the pager (loader)
 * to load its category or reports the data it already holds as loaded. The retry text and the
 * swipe-to-refresh gesture both go back into loader.loadPageIfNeeded with the same categoryId. The
 * pager reports the result through setLoadSuccess, which stops the spinners and shows or hides the
 * error panel. The view fields are only filled in by onCreateView.
 */
package com.mq.myvtg.base;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mq.myvtg.model.ModelBasePageData;
import com.telnemex.app.myunitel.R;

/**
 * One page of a pager, showing a single category. Call setLoader, setPageData and setCategoryId
 * before the view is created, because onCreateView reads loader and pageData; without pageData it
 * leaves the page empty.
 */
public class NewsDetailFragment extends Fragment {
    /**
     * Pager that owns the loading; every load request from this page goes to it, keyed by
     * categoryId.
     */
    private ViewPagerFragment loader;
    private int categoryId;
    private ModelBasePageData pageData;
    private SwipeRefreshLayout swipeRefresh;

    public NewsDetailFragment setLoader(ViewPagerFragment loader) {
        this.loader = loader;
        return this;
    }

    public NewsDetailFragment setPageData(ModelBasePageData pageData) {
        this.pageData = pageData;
        return this;
    }

    private ViewGroup container;
    private RelativeLayout errorContainer;
    private TextView retryText;
    private ImageView loadingImage;

    /**
     * Called with the load result: it stops any refresh indicator and hides the loading image,
     * then shows the error panel on failure or hides it on success.
     */
    public void setLoadSuccess(boolean successfull) {
        if (swipeRefresh != null) swipeRefresh.setRefreshing(false);
        loadingImage.setVisibility(View.GONE);

        // errorContainer is only looked up once onCreateView has passed its pageData check.
        if (errorContainer == null) return;
        if (!successfull) {
            errorContainer.setVisibility(View.VISIBLE);

        } else {
            errorContainer.setVisibility(View.GONE);
        }
    }


    public NewsDetailFragment setCategoryId(int id) {
        this.categoryId = id;
        return this;
    }

    public ViewGroup getContainer() {
        return container;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        container = (ViewGroup) inflater.inflate(R.layout.cell_pager_base_news_detail, parent, false);
        // A page restored from saved state got none of the setters, and its pager's list is not
        // restored either, so there is nothing to load and the page stays empty.
        if (pageData == null) return container;

        loadingImage = (ImageView) container.findViewById(R.id.img_loading);
        // Data reporting isBaseClass gets a load request with the loading animation running; any
        // other data goes straight to the pager's onPageLoaded as a successful load for this
        // category.
        if (pageData.isBaseClass()) {
            // The img_loading drawable must be an AnimationDrawable, or the cast below throws
            // ClassCastException.
            if (loadingImage != null)
                ((AnimationDrawable) loadingImage.getDrawable()).start();
            loader.loadPageIfNeeded(categoryId);
        } else {
            loader.onPageLoaded(true, categoryId, pageData);
        }

        errorContainer = (RelativeLayout) container.findViewById(R.id.error_container);
        retryText = (TextView) container.findViewById(R.id.tv_try);
        if (retryText != null) {
            retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry puts the page back into the loading state before asking the pager to
                    // load again.
                    loadingImage.setVisibility(View.VISIBLE);
                    errorContainer.setVisibility(View.GONE);
                    loader.loadPageIfNeeded(categoryId);
                }
            });
        }

        swipeRefresh = (SwipeRefreshLayout) container.findViewById(R.id.swipe_refresh_layout);
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeResources(com.brirodor.R.color.colorPrimary);
            // Pull-to-refresh is only available when the pager reports that prefetch is enabled.
            swipeRefresh.setEnabled(loader.isPrefetchEnabled());
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The refresh indicator stays on until setLoadSuccess turns it off.
                    swipeRefresh.setRefreshing(true);
                    loader.loadPageIfNeeded(categoryId);
                }
            });
        }


        return container;
    }
}

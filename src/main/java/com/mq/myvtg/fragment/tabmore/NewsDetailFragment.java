/*
 * Pages through a list of news items, with one page per item, and fetches each article's detail
 * only when its page is needed. setNews copies the list, sets up the pages and the starting title,
 * and loadPageIfNeeded requests "wsGetNewsDetail" for the item's id. The result reaches bindPage
 * through onPageLoaded, and bindPage fills the image, the title and the HTML body. Prefetching is
 * off, and prefetchAdjacentPages is used to switch the header title to the item at the given
 * position.
 */
package com.mq.myvtg.fragment.tabmore;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.ViewPagerFragment;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.model.ModelBasePageData;
import com.mq.myvtg.model.ModelNews;
import com.mq.myvtg.model.ModelNewsDetail;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsDetailFragment extends ViewPagerFragment {
    /**
     * Indexed the same way as the pager, so page position n loads the detail of newsList.get(n).
     */
    private List<ModelNews> newsList = new ArrayList<>();

    /**
     * searchKeyword adds a second header line when non-empty; a non-empty titleText replaces the
     * whole title.
     */
    private String searchKeyword = "";
    private String titleText = "";

    @Override
    protected ViewGroup createPageView(LayoutInflater inflater, ViewGroup container, int pageType) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.cell_pager_news_detail, container, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clips the page to its outline on API 21 and above; older versions skip it.
            layout.setClipToOutline(true);
        }
        return layout;
    }

    /**
     * A null list changes nothing. initialIndex must be a valid index into data, since data.get
     * reads it. For example, 5 items and index 2 give 5 pages, with the title taken from item 2.
     */
    public NewsDetailFragment setNews(List<ModelNews> data, int initialIndex) {
        if (data != null) {
            // Prepare list news for page view.
            if (newsList == null) {
                newsList = new ArrayList<>();
            }
            newsList.clear();
            newsList.addAll(data);
            initPages(data.size(), initialIndex);
            titleText = data.get(initialIndex).name;
        }
        return this;
    }

    @Override
    protected void bindPage(View view, ModelBasePageData data, int page) {
        ModelNewsDetail detail = (ModelNewsDetail) data;
        if (detail == null) {
            return;
        }
        ImageView newsImage = (ImageView) view.findViewById(R.id.img_news_detail);
        TextView newsTitle = (TextView) view.findViewById(R.id.tv_new_detail_title);
        WebView newsContent = (WebView) view.findViewById(R.id.tv_new_detail_content);
        DialogUtils.setupWebView(newsContent);

        DialogUtils.loadImage(getActivity(), newsImage, detail.imgDesUrl, R.drawable.img_introduce);
        newsTitle.setText(detail.name);

        // Every "nowrap" in the HTML becomes "normal" so the text wraps inside the WebView; the
        // body is loaded as UTF-8 HTML.
        newsContent.loadData(detail.content.replace("nowrap", "normal"), "text/html; charset=utf-8", "UTF-8");
    }

    @Override
    protected boolean isPrefetchEnabled() {
        return false;
    }

    /**
     * When the base class returns false, no request is sent. A failed request passes null data to
     * onPageLoaded.
     */
    @Override
    protected boolean loadPageIfNeeded(final int position) {
        // Check not loaded yet.
        if (!super.loadPageIfNeeded(position)) {
            return false;
        }
        ModelNews news = newsList.get(position);
        HashMap<String, Object> param = new HashMap<>();
        param.put("newsId", news.id);
        requestObject("wsGetNewsDetail", param, ModelNewsDetail.class, new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                onPageLoaded(success, position, success ? (ModelBasePageData) data : null);
            }
        });
        return true;
    }

    /**
     * Keeps the header title in step with the item at the given position by rebuilding the header
     * from rootView.
     */
    @Override
    protected void prefetchAdjacentPages(int currentPosition) {
        super.prefetchAdjacentPages(currentPosition);
        titleText = newsList.get(currentPosition).name;
        setupHeader(rootView);
    }

        public NewsDetailFragment setSearchKeyword(String keyword) {
        searchKeyword = keyword;
        return this;
    }

    /**
     * With keyword "5G" and an empty titleText, the result is the detail header plus a second line
     * built from the search label. Any non-empty titleText replaces that whole result, keyword
     * line included.
     */
    @Override
    protected String getTitle() {
        String name = getString(R.string.label_header_new_detail);
        if(!searchKeyword.equals("")) {
            name += "\n" + getString(R.string.label_header_detail_search, searchKeyword);
        }
        if(!titleText.equals("")) {
            name = titleText;
        }
        return name;
    }
}

/*
 * Shows a ViewPager of NewsDetailFragment pages backed by a list of ModelBasePageData, one entry
 * per page. initPages fills the list before the view is created, the adapter builds a page
 * fragment per entry, and selecting a page checks its neighbours through loadPageIfNeeded.
 * onPageLoaded receives a page's data, finds that page's fragment by the pager's tag, stores the
 * data, replaces the loading image with a view from createPageView, and passes it to bindPage.
 */
package com.mq.myvtg.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mq.myvtg.model.ModelBasePageData;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewPagerFragment extends
        BaseFragment {

    protected ViewPager viewPager;
    /**
     * Raw list of ModelBasePageData whose index is the page position.
     */
    protected List pageData;
    private int startPage;
    private int pageMargin;

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    protected int getNavigationIcon() {
        return R.drawable.ic_left_white;
    }

    class PageAdapter extends FragmentPagerAdapter {
        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ModelBasePageData data = ((ModelBasePageData) pageData.get(position));
            // The position doubles as the category id passed to the page, and this fragment is set
            // as its loader.
            return new NewsDetailFragment().setPageData(data).setCategoryId(position).setLoader(ViewPagerFragment.this);
        }

        @Override
        public int getCount() {
            // Zero pages until initPages has run.
            return pageData == null ? 0 : pageData.size();
        }
    }

    private void setupViewPager(View view) {
        PageAdapter adapter = new PageAdapter(getChildFragmentManager());
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        // Page gap is half the margin; sides get the full margin, top half and bottom its
        // negative, for example 32 gives a gap of 16, sides 32, top 16, bottom -32.
        // Clip-to-padding off lets neighbouring pages show in the padding.
        viewPager.setPageMargin(pageMargin / 2);
        viewPager.setPadding(pageMargin, pageMargin / 2,
                pageMargin, -pageMargin);
        viewPager.setClipToPadding(false);
        // Keeps three pages on each side alive, so neighbour fragments exist for onPageLoaded to
        // find by tag.
        viewPager.setOffscreenPageLimit(3);
        // startPage comes from initPages and is applied without scroll animation.
        viewPager.setCurrentItem(startPage, false);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                prefetchAdjacentPages(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    public int getCurrentPage() {
        // -1 before the pager exists.
        return viewPager == null ? -1 : viewPager.getCurrentItem();
    }

    protected boolean isPrefetchEnabled() {
        return false;
    }

    /**
     * Saved in onCreateView for the createPageView calls made later from onPageLoaded.
     */
    private LayoutInflater layoutInflater;

    protected abstract ViewGroup createPageView(LayoutInflater layoutInflater, ViewGroup view, int category);

    /**
     * Placeholder entries make positions 0 to size-1 exist for the adapter and for pageData.set in
     * onPageLoaded.
     */
    public void initPages(int size, int startPage) {
        this.startPage = startPage;
        this.pageData = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ModelBasePageData data = new ModelBasePageData();
            pageData.add(data);
        }
    }

    protected abstract void bindPage(View view, ModelBasePageData post,
                                     int page);

    protected void onPageLoaded(boolean succeed, int page,
                                ModelBasePageData paged) {
        // FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so this
        // finds the page's fragment only if it has been created; otherwise the result is dropped.
        String fragmentTag = "android:switcher:" + viewPager.getId() + ":" + page;
        NewsDetailFragment pageFragment = (NewsDetailFragment) getChildFragmentManager()
                .findFragmentByTag(fragmentTag);
        if (pageFragment == null) {
            return;
        }
        // A null payload counts as failure; the fragment is told either way, but only success
        // updates data and view.
        boolean success = succeed && paged != null;
        pageFragment.setLoadSuccess(success);
        if (!success) {
            return;
        }

        final ViewGroup cont = pageFragment.getContainer();
        if (pageData == null) {
            pageData = new ArrayList();
        }

        // Marking the stored entry loaded makes later loadPageIfNeeded calls rebind it from memory
        // instead of asking for a fetch.
        paged.isLoaded = true;
        pageData.set(page, paged);

        ImageView imgLoading = (ImageView) cont
                .findViewById(R.id.img_loading);
        if (imgLoading != null) {
            imgLoading.setVisibility(View.GONE);
        }

        ViewGroup innerView = (ViewGroup) cont
                .findViewById(R.id.inner_view);
        // On the page's first successful load the view is built, given the inner_view id, and
        // replaces the container's contents; later loads reuse it and only rebind.
        if (innerView == null) {
            innerView = createPageView(layoutInflater, cont, page);
            innerView.setId(R.id.inner_view);
            cont.removeAllViews();
            cont.addView(innerView);
        }

        innerView.setClipToPadding(false);
        innerView.setPadding(0, 0, 0, pageMargin);
        bindPage(innerView, paged, page);
    }

    /**
     * Returns true only for a page within one of the current page that has no loaded data, telling
     * the caller to fetch it; with current page 5, pages 4, 5 and 6 qualify. Loaded pages are
     * rebound through onPageLoaded and return false.
     */
    protected boolean loadPageIfNeeded(int page) {
        int currentPage = getCurrentPage();
        if (page < currentPage - 1) {
            return false;
        }

        if (page > currentPage + 1) {
            return false;
        }

        if (((ModelBasePageData) pageData.get(page)).isLoaded) {
            onPageLoaded(true, page,
                    ((ModelBasePageData) pageData.get(page)));
            return false;
        }

        return true;
    }

    protected void prefetchAdjacentPages(int page) {
        int prevPage = page - 1;
        // The bounds checks keep both neighbours inside pageData, so at page 0 only page 1 is
        // checked; the return values are not used here.
        if (pageData.size() > prevPage && prevPage >= 0) {
            loadPageIfNeeded(prevPage);
        }

        int nextPage = page + 1;
        if (pageData.size() > nextPage && nextPage >= 0) {
            loadPageIfNeeded(nextPage);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // If BaseFragment's rootView is already set it is returned as is, so the existing pager is
        // reused rather than inflated again.
        if (this.rootView != null) {
            return rootView;
        }

        View v = inflater.inflate(R.layout.frgmt_new_detail, container,
                false);
        layoutInflater = inflater;

        setupHeader(v);
        setupViewPager(v);

        return v;
    }
}

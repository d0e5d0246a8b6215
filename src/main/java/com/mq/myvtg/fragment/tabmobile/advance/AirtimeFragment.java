/*
 * Hosts the airtime screen as two swipeable tabs, credit then data, each its own child fragment.
 * createViews builds a pager adapter on the child fragment manager, opens the page set by
 * setPageIndex and links the tab strip to the pager.
 */
package com.mq.myvtg.fragment.tabmobile.advance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.mq.myvtg.base.BaseFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.telnemex.app.myunitel.R;

public class AirtimeFragment extends BaseFragment {
    private int pageIndex;




    protected boolean isTabbed() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            return rootView;
        }

        return createViews(R.layout.frgmt_smart_tab, inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.label_airtime_title);
    }

    private View createViews(int res, LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(res, container, false);
        setupHeader(v);

        // Two tabs: airtime credit and airtime data
        FragmentManager fm = getChildFragmentManager();
        // Tabs appear in the order they are added, so index 0 is credit and index 1 is data.
        FragmentPagerItems.Creator builder = FragmentPagerItems.with(getContext());
        builder.add(R.string.label_btn_airtime_credit, AirtimeCreditFragment.class);
        builder.add(R.string.label_btn_airtime_data, AirtimeDataFragment.class);
        FragmentPagerItems pages = builder.create();
        FragmentPagerItemAdapter smartAdapter = new FragmentPagerItemAdapter(fm, pages);
        final ViewPager viewPager = v.findViewById(R.id.viewpager);
        viewPager.setAdapter(smartAdapter);
        // pageIndex is read only here, during view creation, so setPageIndex has effect only if
        // called before the view is built.
        viewPager.setCurrentItem(pageIndex);
        SmartTabLayout viewPagerTab = v.findViewById(R.id.viewpagertab);
        viewPagerTab.setViewPager(viewPager);

        return v;
    }

    /**
     * Returns this so it can be chained right after construction; for example, new
     * AirtimeFragment().setPageIndex(1) opens the data tab.
     */
    public AirtimeFragment setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }
}

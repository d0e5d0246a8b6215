/*
 * Hosts a two-tab pager for FTTH error reports. The first tab opens a new report form and the
 * second shows the report history; both are built from the isdn and ftthAccount passed in through
 * the chained setters. setupTabs fills the adapter's titles in tab order before
 * setupWithViewPager, so the tab strip takes its labels from the adapter. The setters must run
 * before the pages are created, because getItem reads the fields at that moment.
 */
package com.mq.myvtg.fragment.ftth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mq.myvtg.base.BaseFragment;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class FtthReportErrorTabsFragment extends BaseFragment {
    TabLayout tabLayout;
    ViewPager viewPager;
    private String isdn;
    private String ftthAccount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            return rootView;
        }
        // A non-null rootView is returned as is, so the pager and its child fragments are not
        // rebuilt.
        return createViews(R.layout.frgmt_privilege_gift_list, inflater, container);
    }

    private void setupTabs() {
        // Every method of this page-change listener is empty, so page changes trigger nothing.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {

            }
        });
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        ReportPagerAdapter adapter = new ReportPagerAdapter(getChildFragmentManager());
        // Titles are added in the order getItem uses: index 0 is the new report and index 1 is the
        // history.
        adapter.addTitle(getString(R.string.new_report_error));
        adapter.addTitle(getString(R.string.report_error_history));
        viewPager.setAdapter(adapter);
    }

    private View createViews(int layout, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(layout, container, false);
        this.tabLayout = (TabLayout) view.findViewById(R.id.tabOption);
        this.viewPager = (ViewPager) view.findViewById(R.id.viewpagerOption);
        setupTabs();
        tabLayout.setupWithViewPager(viewPager);
        this.setupHeader(view);

        // The header may be absent from the layout, so the back button is wired only when the
        // header exists.
        View header = view.findViewById(R.id.header);
        if (header != null) {
            ImageButton back = (ImageButton) header.findViewById(R.id.btn_back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    goBack();
                }
            });
        }
        return view;
    }

    public FtthReportErrorTabsFragment setIsdn(String isdn) {
        this.isdn = isdn;
        return this;
    }

    public FtthReportErrorTabsFragment setFtthAccount(String ftthAccount) {
        this.ftthAccount = ftthAccount;
        return this;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.report_error);
    }

    @Override
    protected boolean shouldShowHeader() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        setupHeader(rootView);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private class ReportPagerAdapter extends FragmentPagerAdapter {
        /**
         * Filled by addTitle. getPageTitle indexes it by position, so it needs one entry per page.
         */
        private final List<String> titles = new ArrayList();

        ReportPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        void addTitle(String t) {
            this.titles.add(t);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the report form and every other position gives the history page.
            // The values go to the setters as named: ftthAccount to setFullName and
            // setDescription, and isdn to setPhone and setScreenTitle.
            if (position == 0) {
                return new FrgmtReportErrorFTTH().setFullName(ftthAccount).setPhone(isdn);
            } else {
                return new FrgmtHistoryReportErrorFTTH().setDescription(ftthAccount).setScreenTitle(isdn);
            }
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two titles added in setupTabs.
            return 2;
        }
    }
}

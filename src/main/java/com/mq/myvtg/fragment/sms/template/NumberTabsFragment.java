/*
 * Hosts the change-number and add-number template forms as swipeable tabs under a header titled
 * with the change-number label. onCreateView inflates the smart-tab layout, builds the page list
 * and joins a ViewPager to a SmartTabLayout through the child fragment manager.
 */
package com.mq.myvtg.fragment.sms.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.mq.myvtg.base.BaseFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.telnemex.app.myunitel.R;

public class NumberTabsFragment extends BaseFragment {

    @Override
    protected boolean shouldShowHeader() {
        return true;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.label_title_change_num);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When rootView is already non-null, it is returned as is, so the pager and tabs are not
        // built a second time.
        if (rootView != null) return rootView;
        return createViews(R.layout.frgmt_smart_tab, inflater, container);
    }

    private View createViews(final int layout, final LayoutInflater inflater, final ViewGroup container) {
        final View root = inflater.inflate(layout, container, false);
        setupHeader(root);
        // Initialize the ViewPager and set an adapter
        FragmentManager manager = this.getChildFragmentManager();
        // Tab order follows the order of the add calls: ChangeNumberFragment is page 0 and
        // AddNumberFragment is page 1, each labelled from its string resource.
        final FragmentPagerItems pages = FragmentPagerItems.with(getContext()).add(R.string.label_rad_change_num, ChangeNumberFragment.class).add(R.string.label_rad_add_num, AddNumberFragment.class).create();
        // Pages are attached through getChildFragmentManager.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(manager, pages);
        ViewPager pager = (ViewPager) root.findViewById(R.id.viewpager);
        pager.setAdapter(adapter);
        // Bind the tabs to the ViewPager
        SmartTabLayout viewPagerTab = (SmartTabLayout) root.findViewById(R.id.viewpagertab);
        // The adapter is set before this call because the tab strip builds its tabs from the
        // pager's adapter.
        viewPagerTab.setViewPager(pager);
        return root;
    }
}

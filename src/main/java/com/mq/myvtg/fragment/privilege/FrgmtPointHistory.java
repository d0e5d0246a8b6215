/*
 * Builds the header and a ViewPager of two swipeable tabs, joined to a SmartTabLayout strip that
 * shows their titles. The added-points page comes first and the used-points page second, the order
 * they are added in. FragmentPagerItemAdapter creates each page from its class alone, so no
 * arguments are passed to them.
 */
package com.mq.myvtg.fragment.privilege;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.fragment.privilege.memberinfo.PrivilegeMemberInfoHistoryAddFragment;
import com.mq.myvtg.fragment.privilege.memberinfo.PrivilegeMemberInfoHistoryUpdateFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.telnemex.app.myunitel.R;

/**
 * The member's point history (the "point_history" item of the member card menu): two tabs, the
 * points added and the points used (wsLoyaltyGetPointTransferHistory type 1 and type 2).
 */
public class FrgmtPointHistory extends BaseFragment {

    @Override
    protected String getTitle() {
        return getString(R.string.point_history);
    }

    @Override
    protected boolean shouldShowHeader() {
        return true;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When rootView is already set, it is returned and the pager is not built again.
        if (rootView != null) {
            return rootView;
        }
        View view = inflater.inflate(R.layout.frgmt_smart_tab, container, false);
        setupHeader(view);

        FragmentPagerItems pages = FragmentPagerItems.with(getContext())
                .add(R.string.privilege_member_info_item_history_add, PrivilegeMemberInfoHistoryAddFragment.class)
                .add(R.string.privilege_member_info_item_history_update, PrivilegeMemberInfoHistoryUpdateFragment.class)
                .create();
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        // The pages are nested inside this fragment, so they go through the child fragment manager
        // rather than the activity's.
        viewPager.setAdapter(new FragmentPagerItemAdapter(getChildFragmentManager(), pages));
        SmartTabLayout viewPagerTab = view.findViewById(R.id.viewpagertab);
        // The strip builds its tabs from the pager's adapter, so the adapter has to be set before
        // this call.
        viewPagerTab.setViewPager(viewPager);
        return view;
    }
}

/*
 * Hosts the pay-the-bill screen as two swipeable tabs, Mobile and Internet, each backed by its own
 * fragment class. createViews inflates the tab layout, builds the page list and adapter on the
 * child fragment manager, and links the tab strip to the pager. onCreateView reuses an already set
 * rootView instead of building again.
 */
package com.mq.myvtg.fragment.tabumoney.pay_the_bill;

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

public class PayTheBillTabsFragment extends BaseFragment {

  private View createViews (int layoutId, LayoutInflater inflater, ViewGroup container) {
    View rootView = inflater.inflate(layoutId, container, false);
    setupHeader(rootView);

    // The child fragment manager is used because the tab pages are fragments nested inside this
    // one.
    FragmentManager fragmentManager = getChildFragmentManager();
    FragmentPagerItems.Creator builder = FragmentPagerItems.with(getContext());
    builder.add(R.string.mobile, FrgmtMobilePayment.class);
    builder.add(R.string.internet, FrgmtInternetPayment.class);
    FragmentPagerItems pages = builder.create();
    FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
        fragmentManager, pages);

    ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
    viewPager.setAdapter(adapter);

    // setViewPager is called after the adapter is set, so the tab strip can read the page titles
    // from it.
    SmartTabLayout viewPagerTab = (SmartTabLayout) rootView.findViewById(R.id.viewpagertab);
    viewPagerTab.setViewPager(viewPager);
    return rootView;
  }

  @Override
  public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (rootView != null) {
      return rootView;
    }
    return createViews(R.layout.frgmt_smart_tab, inflater, container);
  }

  @Override
  protected String getTitle() {
    return getString(R.string.pay_the_bill);
  }

  @Override
  protected boolean hasBackButton() {
    return true;
  }
}

/*
 * Builds a screen with three swipeable tabs: invite, history and guide. Each tab hosts its own
 * child fragment. A header is set up over the pager, and a tab strip stays in sync with the
 * pager's position. The bottom bar is shown again each time the screen resumes.
 */
package com.mq.myvtg.fragment.tabmore.invite_install;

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

public class FrgmtInviteTabs extends BaseFragment {
	private View createViews(int layout, LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(layout, container, false);
		setupHeader(view);
		FragmentManager fm = getChildFragmentManager();
		FragmentPagerItems.Creator adapterBuilder = FragmentPagerItems.with(getContext());
		FragmentPagerItems pages;
		
		adapterBuilder.add(R.string.invite, FrgmtInvite.class);
		adapterBuilder.add(R.string.text_lucky_history, FrgmtInviteHis.class);
		adapterBuilder.add(R.string.guide, FrgmtRule.class);
		
		pages = adapterBuilder.create();

		FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(fm, pages);

		ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		viewPager.setAdapter(adapter);
		// A limit of 2 keeps two pages alive on each side of the current one. With three tabs,
		// every tab stays created from any position.
		viewPager.setOffscreenPageLimit(2); // must load all tab
			
		SmartTabLayout viewPagerTab = (SmartTabLayout) view.findViewById(R.id.viewpagertab);
		viewPagerTab.setViewPager(viewPager);

		return view;
	}

	@Override
	protected boolean shouldShowHeader() {
		return true;
	}

	@Override
	protected String getTitle() {
		return getString(R.string.invite_inst_app);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// If the base class already holds a root view, it is returned as is, so the pager and its
		// child fragments are not built again.
		if (rootView != null) return rootView;
		return createViews(R.layout.frgmt_smart_tab, inflater, container);
	}

	@Override
	public void onResume() {
		super.onResume();
		// FrgmtEnterPIN hides the bottom bar when it builds its views, so it is turned back on
		// here at every resume.
		setBottomBarVisible(true);
	}
}

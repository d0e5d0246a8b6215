/*
 * Adds pull-to-refresh loading to BaseFragment: reloadData shows the loading indicator unless the
 * swipe spinner is already showing and asks requestData to start a load, while handleLoadResult
 * clears both indicators when a result arrives and shows the error on failure.
 */
package com.mq.myvtg.base;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telnemex.app.myunitel.R;

public abstract class SwipeRefreshFragment extends
		BaseFragment {

	protected SwipeRefreshLayout swipeRefresh;
	protected boolean isPullRefreshing = false;

	protected void reloadData() {
		if (!isSwipeRefreshing()) {
			showLoading();
		}
		// requestData returning false means no load started, so both indicators are cleared at
		// once.
		if (!requestData()) {
			hideLoading();
			stopRefreshing();
		}
	}

	protected void stopRefreshing() {
		if (swipeRefresh != null) {
			swipeRefresh.setRefreshing(false);
			swipeRefresh.setVisibility(View.VISIBLE);
		}
	}

	protected boolean isSwipeRefreshing() {
		return swipeRefresh != null && swipeRefresh.isRefreshing();
	}

	protected void onRefreshStarted() {}
	
	/**
	 * Returns true when the load failed and the error was shown, letting a subclass stop there;
	 * false means it should bind data.
	 */
	protected boolean handleLoadResult(boolean success, Object data,
			String errorMsg) {
		hideLoading();

		stopRefreshing();
		if (!success) {
			showError(errorMsg);
			isPullRefreshing = false;
			return true;
		}

		return false;
	}

	protected void setupSwipeRefresh(View view) {
		swipeRefresh = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_refresh_layout);
		if (swipeRefresh == null) {
			return;
		}

		swipeRefresh.setColorSchemeResources(com.brirodor.R.color.colorPrimary);

		swipeRefresh
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						swipeRefresh.setRefreshing(true);
						if (!requestData()) {

							isPullRefreshing = true;
							reloadData();
							swipeRefresh.setRefreshing(false);
							isPullRefreshing = false;
						} else {
							// onRefreshStarted is an empty hook for subclasses, run only when the
							// first requestData reported a started load.
							isPullRefreshing = true;
							onRefreshStarted();
							reloadData();
						}
					}
				});
	}

}

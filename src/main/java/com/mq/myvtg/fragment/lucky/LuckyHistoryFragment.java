/*
 * Shows a paged list of the user's lucky-game gift history, fetched ten entries at a time from the
 * wsGetAllGift service into a LuckyHistoryAdapter. onCreateView builds the view once and starts
 * the first load. Reaching the end of the list asks for the next page, and pull-to-refresh resets
 * paging and clears the adapter. The isLoading, pageNumber and hasMore fields are shared by these
 * paths, so requests do not overlap and no page is asked for after a short one.
 */
package com.mq.myvtg.fragment.lucky;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.listener.LoadMoreScrollListener;
import com.mq.myvtg.model.newshakemodel.ModelLuckyHistory;
import com.mq.myvtg.ui.lucky.LuckyHistoryAdapter;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;
import java.util.List;

public class LuckyHistoryFragment extends BaseFragment {
	private RecyclerView historyList;
	private LuckyHistoryAdapter historyAdapter;
	private SwipeRefreshLayout refreshLayout;

	/**
	 * Lifecycle methods
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View currentView = null;
		// A cached rootView is returned as is, so coming back to this screen neither re-inflates
		// the layout nor reloads the history.
		if (rootView != null) {
			currentView = rootView;
		} else {
			currentView = inflater.inflate(R.layout.frgmt_lucky_history, container, false);
			rootView = currentView;

			currentView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					goBack();
				}
			});

			refreshLayout = (SwipeRefreshLayout) currentView.findViewById(R.id.swipeRefreshLayout);
			refreshLayout.setColorSchemeResources(com.brirodor.R.color.colorPrimary);
			refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					refresh();
				}
			});

			historyList = (RecyclerView) currentView.findViewById(R.id.recycler_history);
			final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false);
			historyList.setLayoutManager(layoutManager);
			historyAdapter = new LuckyHistoryAdapter();
			historyList.setAdapter(historyAdapter);

			historyList.addOnScrollListener(new LoadMoreScrollListener() {
				@Override
				public void onLoadMore() {
					// A page is requested only when no request is in flight and the previous page
					// was full. pageNumber is bumped before loading, so the first scroll load asks
					// for page 2.
					if (!isLoading) {
						if (!hasMore) {
							return;
						}
						++pageNumber;
						loadHistory();
					}
				}
			});
			hasMore = true;
			loadHistory();
		}

		return currentView;
	}

	boolean isLoading = true;
	int pageNumber = 1;
	boolean hasMore = true;

	/**
	 * Paging goes back to page 1 and the adapter is emptied before the first page is requested
	 * again.
	 */
	private void refresh() {
		isLoading = false;
		pageNumber = 1;
		hasMore = true;
		if (historyAdapter != null) {
			historyAdapter.clear();
		}
		loadHistory();
	}

	protected void loadHistory() {
		isLoading = true;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("language", appSession.language.toUpperCase());
		params.put("isdn", appSession.getIsdn());
        params.put("gameCode", "LUCKYGAME_2018");
        params.put("pageSize", String.valueOf(10));
        params.put("pageNumber", String.valueOf(pageNumber));

        if (hasMore) {
            historyAdapter.enableLoadMore();
        }

        requestList("wsGetAllGift", params, ModelLuckyHistory.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                // These steps run on both success and failure, so the refresh spinner stops and
                // isLoading clears even when the request fails.
                historyAdapter.addItems(null);
                refreshLayout.setRefreshing(false);
                isLoading = false;
                if (success) {
                    List<ModelLuckyHistory> list = (List<ModelLuckyHistory>) data;
                    // Only a full page of 10 means more may follow. For example, 7 items set
                    // hasMore to false, and later scroll loads do nothing until a refresh.
                    hasMore = (list.size() == 10);
                    historyAdapter.addItems(list);
                }
            }
        });
    }
}

/*
 * Shows a paged, pull-to-refresh list of point transfer history entries fetched from the
 * wsLoyaltyGetPointTransferHistory service with type 1. reloadList resets the range and clears the
 * adapter, and loadPage sends one request and appends the returned items. The scroll listener
 * moves to the next range only after the previous request has finished and while more items may
 * exist. The scroll listener and the response handler share loading, page and endIndex: loading
 * blocks overlapping requests, and an endIndex of -1 marks the end of the list. The first load
 * runs from a delayed post in onActivityCreated and is skipped when onCreateView reuses an earlier
 * view.
 */
package com.mq.myvtg.fragment.privilege.memberinfo;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.dialog.LoadmoreRecyclerView;
import com.mq.myvtg.listener.LoadMoreScrollListener;
import com.mq.myvtg.model.privilege.ModelPrivilegeGetModifyScoreHistory;
import com.mq.myvtg.privilege.adapter.ScoreHistoryAdapter;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;
import java.util.List;

public class PrivilegeMemberInfoHistoryAddFragment extends BaseFragment implements ScoreHistoryAdapter.ScoreClickListener {

    LoadmoreRecyclerView recyclerView;

    /**
     * Cleared when onCreateView reuses the earlier view, so the delayed post in onActivityCreated
     * does not reload a list that is already filled.
     */
    private boolean initialLoad = true;

    private SwipeRefreshLayout swipeRefresh;

    private ScoreHistoryAdapter adapter;

    /**
     * Starts true so the scroll listener cannot ask for a further range before the first response
     * arrives; loadPage sets it and the response handler clears it whatever the result.
     */
    boolean loading = true;
    int page = 1;
    /**
     * Last index, counting from 1, of the range now requested; -1 means the last response was
     * short and no further range will be requested.
     */
    int endIndex = -1;
    private static int ITEM_PER_PAGE = 10;

    private void reloadList() {

        // Back to the first range, indexes 1 to 10, so the next onLoadMore continues from 11.
        page = 1;
        endIndex = page + ITEM_PER_PAGE - 1;

        // Clearing before the request empties the list at once on a pull to refresh, and the new
        // first range is appended to an empty adapter.
        if (adapter != null)
            adapter.clear();

        loadPage(page);
    }

    private void appendItems(List<ModelPrivilegeGetModifyScoreHistory.ModifyScore> items) {

        // Any exception from the adapter is dropped, so a failed append leaves the list as it was
        // and is not reported.
        try {
            adapter.addItems(items);
        } catch (Exception e) {

        }
    }

    /**
     * page picks the range requested and the indicator: the full-screen overlay for the first
     * range, the list footer for later ones.
     */
    private void loadPage(int page) {

        // Set before the request so onLoadMore ignores scroll events until the response handler
        // clears it.
        loading = true;

        HashMap<String, Object> requestData = new HashMap<>();
        // type and pointId are fixed values, the same on every request from this fragment.
        requestData.put("type", 1);
        requestData.put("pointId", 1000001);
        // The range's first index as a server page of ITEM_PER_PAGE items: 1 gives 1, 11 gives 2.
        requestData.put("page", page / ITEM_PER_PAGE + 1);
        requestData.put("limit", ITEM_PER_PAGE);

        // During a pull to refresh the swipe spinner is already turning, so the overlay appears
        // only for a first-range load not started by pulling, such as the delayed initial load.
        if(page == 1) {
            if(!swipeRefresh.isRefreshing()) {
                showLoading();
            }
        }
        else {

            adapter.enableLoadMoreFooter();
        }

        // Set for every range, so the spinner also shows while a later range loads; the response
        // handler turns it off.
        swipeRefresh.setRefreshing(true);
        requestObject("wsLoyaltyGetPointTransferHistory", requestData, ModelPrivilegeGetModifyScoreHistory.class, new ResponseCallback() {

            @Override
            public void onResponse(boolean success, Object response) {

                try {
                    // Cleared before anything else in the handler, ahead of any early return, so a
                    // failed or empty response still lets onLoadMore run again.
                    loading = false;

                    // The overlay is dismissed both through DialogUtils and through hideLoading
                    // before the result is checked, so it also closes on failure.
                    DialogUtils.hideLoading();

                    swipeRefresh.setRefreshing(false);
                    adapter.enableLoadMore();

                    hideLoading();
                    if(success) {

                        ModelPrivilegeGetModifyScoreHistory modelPrivilegeGetModifyScoreHistory = (ModelPrivilegeGetModifyScoreHistory) response;
                        // A missing body or list leaves endIndex as it was and appends nothing.
                        if(modelPrivilegeGetModifyScoreHistory == null || modelPrivilegeGetModifyScoreHistory.listPointTransferHistory == null)
                            return;

                        // fewer than a full page means there is nothing more to load
                        if(modelPrivilegeGetModifyScoreHistory.listPointTransferHistory.size() < ITEM_PER_PAGE) {
                            // Example: 7 items for the second range set -1, so onLoadMore stops
                            // after they are appended; exactly 10 items keep endIndex and allow
                            // one more request, which may return none.
                            endIndex = -1;
                        }

                        appendItems(modelPrivilegeGetModifyScoreHistory.listPointTransferHistory);
                    }

                }
                catch (Exception e) {

                    // Exceptions in the handler are only printed; the indicators reset above stay
                    // reset.
                    e.printStackTrace();
                }
            }
        }, false);
    }

    private View createViews(int layoutResourceID, LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(layoutResourceID, container, false);

        recyclerView = (LoadmoreRecyclerView) rootView.findViewById(R.id.recyclerView);

        // use a linear layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The adapter gets this fragment as its click listener; onDestroyView removes it and
        // onResume attaches it again.
        adapter = new ScoreHistoryAdapter(this);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                if(loading)
                    return;

                if(endIndex == -1)
                    return;

                // Example: after the range 1 to 10, page becomes 11 and endIndex 20, and
                // loadPage(11) asks for server page 11 / 10 + 1 = 2.
                page = endIndex + 1;
                endIndex = page + ITEM_PER_PAGE - 1;

                loadPage(page);
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftKeyboard();
                // Returning false leaves the touch unconsumed, so the list still scrolls after the
                // keyboard is hidden.
                return false;
            }
        });


        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(com.brirodor.R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadList();
            }
        });

        setupHeader(rootView);

        initialLoad = true;

        return rootView;
    }

    @Override
    public void onItemClick(int position, ModelPrivilegeGetModifyScoreHistory.ModifyScore score) {

    }

    @Override
    protected String getTitle() {
        return getString(R.string.privilege_member_info_item_history_add);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first load waits 230 ms on a Handler for the current thread and runs only if
        // onCreateView built a new view.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (initialLoad) {
                    reloadList();

                }
            }
        }, 230);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is the inherited field; when it is set, the earlier view and its adapter
        // contents are reused.
        if (rootView != null) {
            initialLoad = false;

            return rootView;
        }

        return createViews(R.layout.frgmt_privilege_member_info_history_add, inflater, container);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter stops calling back into this fragment once the view is gone.
        if (adapter != null)
            adapter.removeListener();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
        if (adapter != null)
            adapter.setListener(this);
        setupHeader(rootView);
    }

    @Override
    public void onStop() {

        super.onStop();

    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }
}

/*
 * Shows a paged, pull-to-refresh list of point transfer history entries from the
 * wsLoyaltyGetPointTransferHistory service, requested with type 2. reloadList starts again from
 * the first range with an empty adapter, and loadPage sends one request whose items the response
 * handler appends. Near the end of the list the scroll listener requests the following range, but
 * only when no request is pending and the previous answer was a full page. The fields loading,
 * page and endIndex are shared between these callbacks, and -1 in endIndex means nothing more can
 * be loaded. A delayed post in onActivityCreated starts the first load unless onCreateView
 * returned a view kept from before.
 */
package com.mq.myvtg.fragment.privilege.memberinfo;

import android.annotation.SuppressLint;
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

public class PrivilegeMemberInfoHistoryUpdateFragment extends BaseFragment implements ScoreHistoryAdapter.ScoreClickListener {

    LoadmoreRecyclerView recyclerView;

    /**
     * Cleared by onCreateView when it returns the kept view, which stops the delayed post from
     * reloading filled content.
     */
    private boolean initialLoad = true;

    private SwipeRefreshLayout swipeRefresh;

    private ScoreHistoryAdapter adapter;

    /**
     * True from the start, so scrolling before the first response triggers no request; loadPage
     * sets it and every response clears it.
     */
    boolean loading = true;
    int page = 1;
    /**
     * Index, counting from 1, of the last item in the range now asked for; -1 stops further
     * requests.
     */
    int endIndex = -1;
    private static int ITEM_PER_PAGE = 10;

    private void reloadList() {

        page = 1;
        // Resets to the range 1 to 10, so the first onLoadMore after this load asks for 11 onward.
        endIndex = page + ITEM_PER_PAGE - 1;

        // The list is emptied before the request is sent, so fresh results are never appended
        // behind old ones.
        if (adapter != null)
            adapter.clear();

        loadPage(page);
    }

    private void appendItems(List<ModelPrivilegeGetModifyScoreHistory.ModifyScore> items) {

        // An adapter failure is swallowed here; the list keeps its earlier items.
        try {
            adapter.addItems(items);
        } catch (Exception e) {

        }
    }

    /**
     * The page argument selects the range requested, and the overlay (first range) or the list
     * footer (later ranges).
     */
    private void loadPage(int page) {

        // Blocks onLoadMore from starting a second request while this one is outstanding.
        loading = true;

        HashMap<String, Object> requestData = new HashMap<>();
        // type 2 and the fixed pointId are sent on every request from this fragment.
        requestData.put("type", 2);
        requestData.put("pointId", 1000001);
        // The range's first index as a server page of ITEM_PER_PAGE items: 1 gives 1, 11 gives 2.
        requestData.put("page", page / ITEM_PER_PAGE + 1);
        requestData.put("limit", ITEM_PER_PAGE);

        // Only a first-range load that was not started by a pull shows the overlay, because a pull
        // already shows the swipe spinner.
        if(page == 1) {
            if(!swipeRefresh.isRefreshing()) {
                showLoading();
            }
        }
        else {

            adapter.enableLoadMoreFooter();
        }

        // The spinner is turned on for every range, including later ones, and is turned off in the
        // response handler.
        swipeRefresh.setRefreshing(true);
        requestObject("wsLoyaltyGetPointTransferHistory", requestData, ModelPrivilegeGetModifyScoreHistory.class, new ResponseCallback() {

            @Override
            public void onResponse(boolean success, Object response) {

                try {
                    // Reset first so any outcome, even an early return below, lets onLoadMore run
                    // again.
                    loading = false;

                    // Both DialogUtils and hideLoading are called before success is checked, so
                    // the overlay closes on failure as well.
                    DialogUtils.hideLoading();

                    swipeRefresh.setRefreshing(false);
                    adapter.enableLoadMore();

                    hideLoading();
                    if(success) {

                        ModelPrivilegeGetModifyScoreHistory modelPrivilegeGetModifyScoreHistory = (ModelPrivilegeGetModifyScoreHistory) response;
                        // With no body or no list, nothing is appended and endIndex stays as it
                        // was.
                        if(modelPrivilegeGetModifyScoreHistory == null || modelPrivilegeGetModifyScoreHistory.listPointTransferHistory == null)
                            return;

                        // fewer than a full page means there is nothing more to load
                        if(modelPrivilegeGetModifyScoreHistory.listPointTransferHistory.size() < ITEM_PER_PAGE) {
                            // Example: 4 items on a later range set -1 and end paging; a full 10
                            // keep endIndex, so one more request is made and may come back empty.
                            endIndex = -1;
                        }

                        appendItems(modelPrivilegeGetModifyScoreHistory.listPointTransferHistory);
                    }

                }
                catch (Exception e) {

                    // Only printed; the indicators have already been reset by this point.
                    e.printStackTrace();
                }
            }
        }, false);
    }

    @SuppressLint("WrongConstant")
    private View createViews(int layoutResourceID, LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(layoutResourceID, container, false);

        recyclerView = (LoadmoreRecyclerView) rootView.findViewById(R.id.recyclerView);

        // use a linear layout manager
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // This fragment is the adapter's click listener until onDestroyView removes it; onResume
        // sets it again.
        adapter = new ScoreHistoryAdapter(this);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                if(loading)
                    return;

                if(endIndex == -1)
                    return;

                // Example: from the range 1 to 10, page becomes 11 and endIndex 20, and the
                // request carries page 11 / 10 + 1 = 2.
                page = endIndex + 1;
                endIndex = page + ITEM_PER_PAGE - 1;

                loadPage(page);
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftKeyboard();
                // false lets the touch reach the list, so it still scrolls once the keyboard is
                // hidden.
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
        return getString(R.string.privilege_member_info_item_history_update);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A Handler for the current thread runs the first load 230 ms later, and only when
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
        // When the inherited rootView is already set, that view and the loaded items are reused
        // without a new request.
        if (rootView != null) {
            initialLoad = false;

            return rootView;
        }

        return createViews(R.layout.frgmt_privilege_member_info_history_update, inflater, container);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed together with the view.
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

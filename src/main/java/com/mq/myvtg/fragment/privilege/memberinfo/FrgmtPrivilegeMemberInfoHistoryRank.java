/*
 * Shows the subscriber's membership rank and a list of rank-change history. The rank name comes
 * from the activity-scoped UmoneyViewModel and drives which labels and icons are highlighted. When
 * the view is first created, a delayed refresh runs: it clears the list, redraws the rank, and
 * requests "uc_getListModifyRankingHistoryByIsdn", appending the returned rows to
 * RankingHistoryAdapter. Pull-to-refresh repeats the same refresh. The adapter's listener is
 * attached in onResume and removed in onDestroyView.
 */
package com.mq.myvtg.fragment.privilege.memberinfo;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.mq.myvtg.UmoneyViewModel;
import com.mq.myvtg.privilege.adapter.RankingHistoryAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.privilege.ModelPrivilegeGetRankingHistory;
import com.mq.myvtg.util.BitmapUtils;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;
import java.util.List;

public class FrgmtPrivilegeMemberInfoHistoryRank extends BaseFragment implements RankingHistoryAdapter.RankingClickListener, AdapterView.OnItemSelectedListener {

    TextView lbl_member;

    TextView lbl_need_point;

    ImageView img_welcome;

    TextView lbl_welcome;

    ImageView img_bronze;

    TextView lbl_bronze;

    ImageView img_silver;

    TextView lbl_silver;

    ImageView img_gold;

    TextView lbl_gold;

    ImageView img_platinum;

    TextView lbl_platinum;

    Spinner spinner;


    /**
     * Found with findViewById in createViews, because the binding class does not assign it.
     */
    RecyclerView recyclerView;
    /**
     * Set to false at the end of each history reply, except when a successful reply carries a null
     * list.
     */
    boolean loading;
    private RankingHistoryAdapter adapter;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * True for a freshly built view and false once a cached rootView is reused. The delayed
     * runnable in onActivityCreated reads it to decide whether to refresh.
     */
    private boolean firstLoad = true;

    @Override
    protected String getTitle() {
        return getString(R.string.privilege_member_info_item_history_rank);
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the already created view and skip the automatic reload
        if (rootView != null) {
            firstLoad = false;
            return rootView;
        }

        return createViews(R.layout.frgmt_privilege_member_info_history_rank, inflater, container);
    }

    private View createViews(int layoutId, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(layoutId, container, false);
        ButterKnife.bind(this, view);
        recyclerView = view.findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(true);

        adapter = new RankingHistoryAdapter(this);
        recyclerView.setAdapter(adapter);
        // Returns false so that scrolling and item touches still proceed after the keyboard is
        // hidden.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftKeyboard();
                return false;
            }
        });

        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(com.brirodor.R.color.colorPrimary);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        setupHeader(view);

        // Draws the rank straight away from the view model, before any request is made.
        updateRankDisplay();

        // Re-arms the automatic first load for this new view, since a reused view earlier set it
        // to false.
        firstLoad = true;


        spinner.setOnItemSelectedListener(this);

        // Position 0 is the year entry and position 1 is the time entry.
        String periods[] = {
                getString(R.string.year),
                getString(R.string.time)
        };

        ArrayAdapter<String> viewAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, periods);
        viewAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(viewAdapter);

        return view;
    }

    /**
     * Clearing the adapter first makes the reply replace the old rows instead of adding to them.
     * Both pull-to-refresh and the delayed first load come through here.
     */
    private void refresh() {
        if (adapter != null) {
            adapter.clear();
        }

        updateRankDisplay();
        loadHistory();
    }

    private void loadHistory() {
        HashMap<String, Object> params = new HashMap<>();
        // The subscriber id is sent as a string.
        params.put("subId", String.valueOf(appSession.getSubId()));
        // Sends 1 for a prepaid subscriber, otherwise 0, as a string.
        params.put("subType", String.valueOf(appSession.isPrepaid() ? 1 : 0));

        // Both loading indicators are switched on here, and the callback switches them off.
        showLoading();
        swipeRefresh.setRefreshing(true);
        requestList("uc_getListModifyRankingHistoryByIsdn",
                params, ModelPrivilegeGetRankingHistory.class, new ResponseCallback() {
                    @Override
                    public void onResponse(boolean isOK, Object data) {
                        // Exceptions from these UI calls are swallowed, so the isOK handling below
                        // still runs.
                        try {
                            swipeRefresh.setRefreshing(false);
                            // Load-more is enabled again on every reply, whether the request
                            // succeeded or failed.
                            adapter.enableLoadMore();

                            hideLoading();

                        } catch (Exception e) {
                        }

                        if (isOK) {

                            List<ModelPrivilegeGetRankingHistory> modelPrivilegeGetRankingHistories = (List<ModelPrivilegeGetRankingHistory>) data;

                            // A null list returns before loading is reset.
                            if (modelPrivilegeGetRankingHistories == null) {
                                return;
                            }

                            showHistory(modelPrivilegeGetRankingHistories);
                        }

                        loading = false;
                    }
                }, false);
    }

    private void updateRankDisplay() {
        String value = ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getTitle();
        // The match ignores case and maps Welcome to platinum onto 0 to 4. For example, "gold"
        // gives 3: the gold label is highlighted, the first four icons are fully opaque, and the
        // platinum icon is half transparent.
        int index = "Welcome".equalsIgnoreCase(value) ? 0 :
                "Bronze".equalsIgnoreCase(value) ? 1 :
                        "Silver".equalsIgnoreCase(value) ? 2 :
                                "Gold".equalsIgnoreCase(value) ? 3 :
                                        "Platinum".equalsIgnoreCase(value) ? 4 : -1;
        // Unknown ranks leave the labels and icons untouched
        if (index >= 0) {
            highlightLabels(index);
            highlightIcons(index);
        }

        // Always set, even for an unknown rank; BitmapUtils.getMemberLabel supplies the displayed
        // name for value.
        lbl_member.setText(getString(R.string.your_rank_member) + ": " + BitmapUtils.getMemberLabel(getContext(), value));

    }

    @Override
    public void onItemClick(int pos, ModelPrivilegeGetRankingHistory model) {
    }

    private void showHistory(List<ModelPrivilegeGetRankingHistory> list) {
        try {
            adapter.addItems(list);
        } catch (Exception e) {
        }

    }

    /**
     * The index must be from 0 to 4. Icons up to and including that index get alpha 1, and the
     * rest get 0.5. For example, index 1 (Bronze) leaves welcome and bronze opaque and dims
     * silver, gold and platinum.
     */
    private void highlightIcons(int index) {
        ImageView list[] = new ImageView[]{
                img_welcome, img_bronze, img_silver, img_gold, img_platinum
        };

        for (int i = 0; i <= index; i++) {
            list[i].setAlpha(1f);
        }

        for (int i = index + 1; i < list.length; i++) {
            list[i].setAlpha(0.5f);
        }
    }

    /**
     * Only the label at the index gets the textColor_faceid_Login colour; every other label is
     * black.
     */
    private void highlightLabels(int index) {
        TextView list[] = new TextView[]{
                lbl_welcome, lbl_bronze, lbl_silver, lbl_gold, lbl_platinum
        };

        for (int i = 0; i < list.length; i++) {
            list[i].setTextColor(getResources().getColor(i == index ? R.color.textColor_faceid_Login : com.brirodor.R.color.black));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fires 230 ms later on this thread's looper. firstLoad is read only when it fires, so a
        // view reused in the meantime skips the reload, and so does a fragment left by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (firstLoad && isAdded()) {
                    refresh();
                }
            }
        }, 230);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener removed here is set again in onResume, which also covers a view that is
        // reused.
        if (adapter != null) {
            adapter.removeListener();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.setListener(this);
        }
        // The header is set up again on every resume, using the reused root view.
        setupHeader(rootView);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

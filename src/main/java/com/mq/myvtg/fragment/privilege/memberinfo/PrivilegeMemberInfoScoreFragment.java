/*
 * Shows the member's score, transferable score, tier and validity dates, loaded by one
 * uc_getScoreAndRankMember request for the session's isdn. refresh shows the overlay unless a pull
 * is in progress and then calls loadScoreAndRank, whose response handler reveals the content
 * through showIfReady and fills the views. The content stays invisible from view creation until
 * the first response arrives, whether it succeeds or not. On success the tier id and the converted
 * expiry date also go to the activity's shared UmoneyViewModel. A delayed post in
 * onActivityCreated starts the first load unless onCreateView reused an earlier view.
 */
package com.mq.myvtg.fragment.privilege.memberinfo;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mq.myvtg.UmoneyViewModel;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.privilege.ModelPrivilegeGetRanking;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DateUtils;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

public class PrivilegeMemberInfoScoreFragment extends BaseFragment {

    private SwipeRefreshLayout swipeRefresh;

    private TextView scoreText;
    private TextView transferScoreText;
    private TextView rankText;
    private TextView startDateText;
    private TextView endDateText;
    private View startDateLine;
    private View endDateLine;

    private Button doneButton;

    /**
     * Cleared when onCreateView reuses the earlier view, so the delayed first load is skipped.
     */
    private boolean firstLoad = true;
    boolean busy;

    /**
     * False while a request is pending; showIfReady reveals the content only once it is true.
     */
    boolean scoreLoaded = false;

    private void refresh() {

        // A pull already shows the swipe spinner, so the overlay is added only for loads that were
        // not started by pulling.
        if(!swipeRefresh.isRefreshing()) {
            showLoading();
        }

        loadScoreAndRank();
    }

    private void loadScoreAndRank() {

        // Reset before the request so showIfReady waits for this response.
        scoreLoaded = false;
        HashMap<String, Object> requestData = new HashMap<>();
        requestData.put("isdn", appSession.getIsdn());
        // The session flag is set on every request, before its response arrives.
        appSession.rankNeedsRefresh = true;
        requestObject("uc_getScoreAndRankMember", requestData, ModelPrivilegeGetRanking.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object response) {
                // Set before success is checked, so a failed request still stops the spinner and
                // reveals the screen, which keeps earlier values or the layout's defaults.
                scoreLoaded = true;
                showIfReady();
                if (success) {
                    ModelPrivilegeGetRanking modelPrivilegeGetRanking = (ModelPrivilegeGetRanking) response;
                    // A null body returns here, after the screen is shown, and leaves the views
                    // and busy as they were.
                    if (modelPrivilegeGetRanking == null)
                        return;

                    scoreText.setText(BitmapUtils.formatWithThousands(modelPrivilegeGetRanking.score));
                    transferScoreText.setText(BitmapUtils.formatWithThousands(modelPrivilegeGetRanking.scoreE1E2));
                    rankText.setText(BitmapUtils.getMemberTierName(getContext(), modelPrivilegeGetRanking.rankId));

                    // Both dates must be present and non-empty before either is shown; if one is
                    // missing, both texts and both lines are hidden.
                    if(modelPrivilegeGetRanking.startDate == null || modelPrivilegeGetRanking.startDate.isEmpty() || modelPrivilegeGetRanking.exprireDate == null || modelPrivilegeGetRanking.exprireDate.isEmpty()) {
                        startDateText.setVisibility(View.GONE);
                        endDateText.setVisibility(View.GONE);
                        startDateLine.setVisibility(View.GONE);
                        endDateLine.setVisibility(View.GONE);
                    }
                    else {
                        // Dates arrive as year-month-day and are shown as day/month/year.
                        startDateText.setText(DateUtils.convertDateFormat(modelPrivilegeGetRanking.startDate, "yyyy-MM-dd", "dd/MM/yyyy"));
                        endDateText.setText(DateUtils.convertDateFormat(modelPrivilegeGetRanking.exprireDate, "yyyy-MM-dd", "dd/MM/yyyy"));
                        startDateText.setVisibility(View.VISIBLE);
                        endDateText.setVisibility(View.VISIBLE);
                        startDateLine.setVisibility(View.VISIBLE);
                        endDateLine.setVisibility(View.VISIBLE);
                    }

                    // These run in both date branches, so the expiry value is converted even when
                    // the dates are hidden, and the activity-scoped model outlives this fragment's
                    // view.
                    ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).setTitle(modelPrivilegeGetRanking.rankId);
                    ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).setSubscriberId(DateUtils.convertDateFormat(modelPrivilegeGetRanking.exprireDate, "yyyy-MM-dd", "dd/MM/yyyy"));
                }

                // Reached only when the handler does not return early on a null body.
                busy = false;
            }
        }, false);
    }

    private View createViews(int layoutResourceID, LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(layoutResourceID, container, false);

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeResources(com.brirodor.R.color.colorPrimary);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        bindViews(rootView);

        setupHeader(rootView);

        // Kept invisible until showIfReady runs after the first response, so the empty fields are
        // not seen while loading.
        swipeRefresh.setVisibility(View.INVISIBLE);
        firstLoad = true;

        return rootView;
    }

    private void bindViews(View view) {

        scoreText = (TextView) view.findViewById(R.id.textScoreRank);
        transferScoreText = (TextView) view.findViewById(R.id.textScoreTransfer);
        rankText = (TextView) view.findViewById(R.id.textRank);
        startDateText = (TextView) view.findViewById(R.id.textDateStart);
        endDateText = (TextView) view.findViewById(R.id.textDateEnd);
        startDateLine = view.findViewById(R.id.line_start_date);
        endDateLine = view.findViewById(R.id.line_end_date);

        doneButton = (Button) view.findViewById(R.id.buttonDone);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The done button only leaves the screen; it sends no request.
                goBack();
            }
        });

    }

    void showIfReady() {

        // The content is revealed only after loadScoreAndRank's response has set scoreLoaded.
        if (scoreLoaded) {
            swipeRefresh.setRefreshing(false);
            hideLoading();

            swipeRefresh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.privilege_member_info_item_info);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first load waits 230 ms on a Handler for the current thread and runs only if a new
        // view was built.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (firstLoad) {
                    refresh();
                }
            }
        }, 230);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the inherited rootView is already set, the earlier view and its values are reused
        // without a new request.
        if (rootView != null) {
            firstLoad = false;

            return rootView;
        }

        return createViews(R.layout.frgmt_privilege_member_info_info, inflater, container);
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Reported on every resume, not only on the first display.
        AnalyticsTracker.trackScreen("Member Score");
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

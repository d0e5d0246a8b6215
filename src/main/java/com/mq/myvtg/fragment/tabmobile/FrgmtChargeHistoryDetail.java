/*
 * Shows a paged list of charge records for a chosen date range and charge type, plus a line chart
 * of totals for type 3. Callers set it up through the chained setters before it is shown.
 * createViews then binds the views, labels the list by type, wires up sorting, load-more scrolling
 * and swipe refresh, and requests the first page. Every page request goes reloadData, then
 * loadPostageDetail, then handleLoadResult, which moves pageNum forward and hands the page to the
 * adapter. pageNum, hasMore and loadingMore are shared by the scroll listener, the sort spinner
 * and the refresh hook, and each one checks or resets them before calling reloadData.
 */
package com.mq.myvtg.fragment.tabmobile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import com.github.mikephil.charting.charts.LineChart;
import com.mq.myvtg.adapter.PostageAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.SwipeRefreshFragment;
import com.mq.myvtg.listener.LoadMoreScrollListener;
import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.model.Chart;
import com.mq.myvtg.model.ModelChartData;
import com.mq.myvtg.model.ModelPostageDetailInfo;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FrgmtChargeHistoryDetail extends SwipeRefreshFragment {
    private Date          startDate;
    private Date          endDate;
    /**
     * Selects the list header and title in createViews for values 0 to 3, and is sent as the
     * request's postType; value 3 also turns on the chart.
     */
    private int           postType;
    private int           displayMode;
    private double        amount;
    /**
     * Sent as the "sort" parameter; starts at "0", and the spinner switches it to "1" or "2".
     */
    private String        sortOrder      = "0";
    /**
     * 1-based index of the next page to request; raised after each response that handleLoadResult
     * accepts.
     */
    private int           pageNum        = 1;
    /**
     * Cleared once a page shorter than 10 rows arrives; while false, reloadData sends no request.
     */
    private boolean       hasMore        = true;
    /**
     * Keeps the scroll listener from firing another request before the pending one is answered.
     */
    private boolean       loadingMore    = false;
    private List<ModelPostageDetailInfo> details;

    /**
     * Filled in by the view binding, so these are usable only after createViews has bound them.
     */
    LineChart       chart;
    TextView        title;
    TextView        last_data;
    TextView        lbl_date;
    private PostageAdapter adapter;

    /**
     * Both dates must be set, or loadPostageDetail returns without a request; createViews reads
     * them, postType, amount and displayMode once, so set them before the view is built.
     */
    public FrgmtChargeHistoryDetail setDateRange(Date begin, Date end){
        startDate = begin;
        endDate = end;
        return this;
    }

    public FrgmtChargeHistoryDetail setPostType(int postType) {
        this.postType = postType;
        return this;
    }

    public FrgmtChargeHistoryDetail setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        return this;
    }

    public FrgmtChargeHistoryDetail setAmount(double amount) {
        this.amount = amount;
        return this;
    }

    public FrgmtChargeHistoryDetail setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    @Override
    protected boolean handleLoadResult(boolean success, Object data, final String errorMessage) {
        // When the base handler returns true, the response is left to it and paging state stays as
        // it was.
        if (super.handleLoadResult(success, data, errorMessage)) {
            return true;
        }

        // The next request asks for the following page; after page 1 returns, pageNum becomes 2.
        pageNum ++;
        loadingMore = false;
        // details holds only the page just received.
        details = (List<ModelPostageDetailInfo>)data;
        // a short page means the server has nothing more to send
        if (details == null || details.size() < 10){
            hasMore = false;
        }

        // A pull-to-refresh starts again at page 1, so the old rows are cleared before the new
        // page is added; otherwise page 1 would appear twice.
        if (isPullRefreshing){
            isPullRefreshing = false;
            if (adapter != null) {
                adapter.clearItems();
            }
        }

        adapter.setItems(details, hasMore);
        // The refresh indicator is stopped only once the adapter holds at least one row.
        if(adapter!=null&&adapter.getItems().size()>0){
            stopRefreshing();
        }
        return false;
    }

    /**
     * Sends the dates as epoch milliseconds and a fixed page size of 10, which matches the
     * short-page test in handleLoadResult.
     */
    private void loadPostageDetail() {
        if (startDate == null || endDate == null){
            return;
        }

        final HashMap<String, Object> params = new HashMap<>();
        params.put("subType", appSession.getSubType());
        params.put("startDate", startDate.getTime());
        params.put("endDate", endDate.getTime());
        params.put("postType", Integer.valueOf(postType));
        params.put("pageNum", Integer.valueOf(pageNum));
        params.put("pageSize", Integer.valueOf(10));
        params.put("sort", sortOrder);
        // When rows are already shown, the loading indicator is hidden so that paging in more rows
        // does not cover the list.
        if(adapter!=null&&adapter.getItems().size()>0){
            hideLoading();
        }
        requestList("wsGetPostageDetailInfo", params, ModelPostageDetailInfo.class, new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                // On failure, a String payload is passed on as the error message; any other
                // payload gives null.
                String error = (!success && data instanceof String) ? (String) data : null;
                handleLoadResult(success, data, error);
            }
        });
    }

    @Override
    protected void reloadData() {
        // While hasMore is false, this only clears both loading indicators, so scrolling past the
        // last page makes no request.
        if (!hasMore){
            hideLoading();
            swipeRefresh.setRefreshing(false);
            return;
        }

        super.reloadData();
        loadPostageDetail();
    }

    @Override
    protected void onRefreshStarted() {
        super.onRefreshStarted();
        // A swipe restarts paging at page 1 with hasMore restored, so the next reloadData requests
        // again.
        if (isSwipeRefreshing()){
            pageNum = 1;
            hasMore = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view already built, so lists and requests are not set up a second time.
        if (rootView != null) {
            return rootView;
        }
        return createViews(R.layout.frgmt_tra_cuoc_01, inflater, container);
    }

    /**
     * Requests the graph totals for the session's number with postType fixed to "3", picking the
     * prepaid or postpaid action from the session. Only a successful response reaches
     * onChartDataLoaded; failures are dropped.
     */
    private void loadChart(){
        final HashMap<String, Object> params = new HashMap<>();
        String isdn = appSession.getIsdn();
        params.put("isdn", isdn);
        params.put("postType", "3");
        params.put("language", appSession.language);
        String action;
        if (appSession.isPrepaid()) {
            action = "wsGetPrePostageForGraph";
        } else {
            action = "wsGetPosPostageForGraph";
        }
        requestList(action, params, ModelChartData.class, new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                if (success) {
                    onChartDataLoaded((List<ModelChartData>)data, null);
                }
            }
        });
    }

    /**
     * Builds the points: first (0, 0) with an empty label, then one point per record at x = 1, 2,
     * 3 and so on, with totalCharge as y. The last record gets an empty label, and its time goes
     * into last_data instead. For example, three records give x 0..3 with labels "", t1, t2, "".
     * loadChart passes a null error, so the dialog branch runs only if a caller supplies a
     * message.
     */
    private void onChartDataLoaded(List<ModelChartData> data, String error){
        if (error != null) {
            DialogUtils.showError(getActivity(), error);
        } else {
            if (data != null) {
                List<Chart> entries = new ArrayList<>();
                entries.add(new Chart(0f, 0f, ""));
                float x = 0f;
                for (int i = 0; i < data.size(); i++) {
                    if (i==data.size()-1){
                        entries.add(new Chart(x += 1f, data.get(i).totalCharge, ""));
                        last_data.setText(data.get(i).time);
                    }else
                    entries.add(new Chart(x += 1f, data.get(i).totalCharge, data.get(i).time));
                }
                setupChart(entries);
            }
        }
    }

    /**
     * Draws a static line chart: every touch, drag, zoom and highlight is off, and the right axis
     * and legend are hidden.
     */
    private void setupChart(final List<Chart> entries){
        if (entries == null){
            return;
        }

        // no description text
        chart.getDescription().setEnabled(false);
        chart.setHighlightPerDragEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);

        // disable right Y Axis
        chart.getAxisRight().setEnabled(false);

        // no legending needed
        chart.getLegend().setEnabled(false);

        // Setup axis to see x-axis legend data
        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Forces one label per point, so each x position from 0 to n-1 is labelled.
        xAxis.setLabelCount(entries.size(), true);

        xAxis.setTextColor(getResources().getColor(R.color.textColor_dlg_flash_msg));
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int index = (int)value;
                // Clamping keeps axis values outside the list from indexing past it; with 4
                // points, a value of 4.2 gives index 3 and -0.5 gives 0.
                index = Math.min(Math.max(index, 0), entries.size()-1);

                return entries.get(index).getxAxisValue();
            }
        });

        // Setup left Y axis
        YAxis yAxis = chart.getAxisLeft();
        yAxis.setDrawAxisLine(false);
        yAxis.setGridLineWidth(1f);
        yAxis.setGridColor(getResources().getColor(R.color.split_gray));
        yAxis.setTextColor(getResources().getColor(R.color.textColor_dlg_flash_msg));
        // The y axis starts at 0, so the leading zero point sits on the baseline.
        yAxis.setAxisMinimum(0f);

        List<Entry> yVals1 = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            // This local shadows the chart field; inside the loop, chart means the data point.
            Chart chart = entries.get(i);
            yVals1.add(new Entry(chart.getxValue(), chart.getyValue()));
        }

        LineDataSet set1;
        // create a dataset and give it a type
        set1 = new LineDataSet(yVals1, "");
        set1.setColor(getResources().getColor(R.color.color_green));
        set1.setDrawValues(false);
        set1.setCircleColor(getResources().getColor(R.color.color_recharge));
        // create a data object with the datasets
        LineData lineData = new LineData(set1);

        // set data
        chart.setData(lineData);
        chart.invalidate();
        // Each axis animates over 1000 ms after the redraw.
        chart.animateXY(1000, 1000);
    }

    private View createViews(final int layoutId, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(layoutId, container, false);
        ButterKnife.bind(this, view);

        ImageButton btnBack = (ImageButton) view.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // Only the data type (3) shows the mb and chart views and fetches chart data.
        if(postType ==3){
            view.findViewById(R.id.mb).setVisibility(View.VISIBLE);
            view.findViewById(R.id.chart_layout).setVisibility(View.VISIBLE);
            loadChart();
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        adapter = new PostageAdapter(amount, displayMode, new PostageAdapter.OnSpinnerSelectListener() {
            @Override
            public void onSpinnerSelected(int index) {
                // Index 0 sets sort "1" and index 1 sets "2"; any other index keeps the current
                // order. Paging then restarts from page 1 with the rows cleared.
                switch (index) {
                    case 0:
                        sortOrder = "1";
                        break;
                    case 1:
                        sortOrder = "2";
                        break;
                }
                pageNum = 1;
                hasMore = true;
                adapter.clearItems();
                reloadData();
            }
        });
        adapter.setDisplayMode(postType);
        adapter.setHasMore(true);
        // Types 0 to 3 set the matching header and title; any other value leaves both unset.
        switch (postType){
            case 0:
                adapter.setHeader(getString(R.string.total_call));
                title.setText(getString(R.string.call_fee_bill));
                break;
            case 1:
                adapter.setHeader(getString(R.string.total_sms));
                title.setText(getString(R.string.sms_fee_bill));
                break;
            case 2:
                adapter.setHeader(getString(R.string.total_services));
                title.setText(getString(R.string.vas_fee_bill));
                break;
            case 3:
                adapter.setHeader(getString(R.string.total_data));
                title.setText(getString(R.string.data_fee_bill));
                break;
        }

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onLoadMore() {
                // The flag stays set until handleLoadResult clears it, so repeated scroll events
                // make one request.
                if (!loadingMore){
                    loadingMore = true;
                    reloadData();
                }
            }
        });

        setupSwipeRefresh(view);
        // The first page is requested as soon as the list and refresh views are ready.
        reloadData();

        String start = DateUtils.formatDate(startDate, "dd/MM/yyyy");
        String stop = DateUtils.formatDate(endDate, "dd/MM/yyyy");
        lbl_date.setText(start + " - " +stop);
        return view;
    }
}

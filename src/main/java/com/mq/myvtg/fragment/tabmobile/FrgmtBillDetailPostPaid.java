/*
 * Shows a postpaid subscriber's charges for a date range: four fee totals and a line chart of call
 * or data charges. loadData runs 230 ms after the view is built and requests the fee totals and
 * the call-chart points from the server. Each result is cached in a field, so later taps redraw
 * without another request. The range must be set through setStartDate and setEndDate before the
 * view is created, because both the date label and the fee request use it. Buttons switch the
 * chart between calls and data, or open detail screens that receive the cached fees.
 */
package com.mq.myvtg.fragment.tabmobile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.Chart;
import com.mq.myvtg.model.ModelChartData;
import com.mq.myvtg.model.ModelTraCuoc;
import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FrgmtBillDetailPostPaid extends BaseFragment {
    private Date startDate, endDate;
    LineChart chart;
    TextView last_call, last_data, lbl_date, value_charges, value_call, value_sms, value_data, value_vas, Kip;
    /**
     * Chart points built from the server response. Each stays null until its request succeeds, and
     * drawChart ignores null.
     */
    private List<Chart> callCharts, dataCharts;
    /**
     * Time of the newest point, shown beside the chart instead of as an axis label.
     */
    private String lastCallTime, lastDataTime;
    /**
     * Last fee totals received. The detail buttons do nothing while this is null.
     */
    private ModelTraCuoc chargeInfo;
    private AlertDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null)
            return rootView;
        return createViews(R.layout.frgmt_charge_history_info_postpaid, inflater, container);
    }

    public FrgmtBillDetailPostPaid setStartDate(Date startDate) {
        this.startDate = startDate;
        return this;
    }

    public FrgmtBillDetailPostPaid setEndDate(Date endDate) {
        this.endDate = endDate;
        return this;
    }

    @SuppressLint("WrongConstant")
    private View createViews(int layoutRes, LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(layoutRes, container, false);
        ButterKnife.bind(this, v);
        // Shown by the fee request and dismissed by every response callback, whether it succeeded
        // or not. Touching outside the dialog cancels it.
        loadingDialog = new SpotsDialog(getActivity(), getString(R.string.msg_loading));
        loadingDialog.setCanceledOnTouchOutside(true);
        ((ImageButton) v.findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // The requests start 230 ms after createViews returns, on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 230);
        String sd = DateUtils.formatDate(startDate, "dd/MM/yyyy");
        String ed = DateUtils.formatDate(endDate, "dd/MM/yyyy");
        // The label reads as start - end, each date in day/month/year form.
        lbl_date.setText(sd + " - " + ed);
        return v;
    }

    public void loadData() {
        // Only the call chart loads at first; the data chart waits for onDataCall.
        loadChargeInfo();
        loadCallChart();
    }

    private void loadCallChart() {
        if (callCharts != null) {
            showCallChart(callCharts);
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        // postType 0 is the call series, the same code onCall sends to the detail screen.
        params.put("isdn", appSession.getIsdn());
        params.put("postType", "0");
        params.put("language", appSession.language);
        requestList("wsGetPosPostageForGraph", params, ModelChartData.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                if (success) {
                    buildCallChart((List<ModelChartData>) data, null);
                }
                loadingDialog.dismiss();
            }
        });
    }

    private void loadDataChart() {
        if (dataCharts != null) {
            drawChart(dataCharts, false);
            return;
        }
        HashMap<String, Object> prs = new HashMap<>();
        prs.put("isdn", appSession.getIsdn());
        // postType 3 is the data series, matching the code onData sends.
        prs.put("postType", "3");
        prs.put("language", appSession.language);
        requestList("wsGetPosPostageForGraph", prs, ModelChartData.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                if (success) {
                    buildDataChart((List<ModelChartData>) data, null);
                }
                loadingDialog.dismiss();
            }
        });
    }

    private void loadChargeInfo() {
        // Without both dates no request is made and the loading dialog is not shown.
        if (startDate == null || endDate == null) return;
        if (chargeInfo != null) {
            this.showChargeInfo(chargeInfo, null);
            return;
        }
        loadingDialog.show();
        HashMap<String, Object> prs = new HashMap<>();
        prs.put("subType", appSession.getSubType());
        // Dates are sent as epoch milliseconds in decimal strings.
        prs.put("startDate", "" + startDate.getTime());
        prs.put("endDate", "" + endDate.getTime());
        prs.put("type", "all");
        requestObject("wsGetPostageInfo", prs, ModelTraCuoc.class, new ResponseCallback() {

            @Override
            public void onResponse(boolean success, Object data) {
                if (success) {
                    showChargeInfo((ModelTraCuoc) data, null);
                }
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * A non-null error message is shown in a dialog and nothing else changes. A null result is
     * ignored, so the previous values stay on screen.
     */
    private void showChargeInfo(ModelTraCuoc chargeInfo, String errorMessage) {
        if (errorMessage != null) {
            DialogUtils.showMessage(getActivity(), errorMessage);
            return;
        }
        if (chargeInfo == null) {
            return;
        }
        this.chargeInfo = chargeInfo;
        // The total is the sum of the four fees. For example, call 1000, SMS 200, data 500 and
        // other 300 give 2000. Each amount is formatted by DialogUtils.formatMoney.
        value_charges.setText(DialogUtils.formatMoney(getActivity(), chargeInfo.callFee + chargeInfo.smsFee + chargeInfo.dataFee + chargeInfo.otherFee));
        value_call.setText(DialogUtils.formatMoney(getActivity(), chargeInfo.callFee));
        value_sms.setText(DialogUtils.formatMoney(getActivity(), chargeInfo.smsFee));
        value_data.setText(DialogUtils.formatMoney(getActivity(), chargeInfo.dataFee));
        value_vas.setText(DialogUtils.formatMoney(getActivity(), chargeInfo.otherFee));
    }

    private void showCallChart(List<Chart> charts) {
        drawChart(charts, true);
    }

    private void buildCallChart(List<ModelChartData> datas, String errorMessage) {
        if (errorMessage != null) {
            DialogUtils.showMessage(getActivity(), errorMessage);
            return;
        }
        if (datas == null) {
            return;
        }
        // Builds one more point than the server sends, with x running from 0 to n and a zero at
        // the origin. For charges 5, 7 and 9 at times A, B and C, the points are (0,0,""),
        // (1,5,A), (2,7,B) and (3,9,""), and lastCallTime becomes C. An empty list yields only the
        // origin and keeps the old lastCallTime.
        callCharts = new ArrayList<>();
        float x = 0;
        // the line starts at the origin; the last point gets no axis label
        callCharts.add(new Chart(x, 0, ""));
        for (int i = 0; i < datas.size(); i++) {
            if (i == datas.size() - 1) {
                callCharts.add(new Chart(x += 1, datas.get(i).totalCharge, ""));
                this.lastCallTime = datas.get(i).time;
            } else {
                callCharts.add(new Chart(x += 1, datas.get(i).totalCharge, datas.get(i).time));
            }
        }
        showCallChart(callCharts);
    }

    /**
     * Draws the given points as a static line chart with all touch, drag and zoom turned off. A
     * type of true styles it as the call series, and false as the data series.
     */
    private void drawChart(List<Chart> charts, boolean type) {
        if (charts == null) {
            return;
        }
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

        XAxis x = chart.getXAxis();
        x.setDrawGridLines(false);
        x.setDrawAxisLine(false);
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Forces one label per point, so each x index gets its own text.
        x.setLabelCount(charts.size(), true);
        x.setTextColor(getResources().getColor(R.color.textColor_dlg_flash_msg));
        x.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // clamp the axis value to a valid index
                value = Math.max((int) value, 0);
                // The truncation to int happens in the max step above. With 4 points, 2.7 becomes
                // index 2, 5 becomes 3 and -0.4 becomes 0.
                value = Math.min(value, charts.size() - 1);
                return charts.get((int) value).getxAxisValue();
            }
        });

        YAxis y = chart.getAxisLeft();

        y.setDrawAxisLine(false);
        y.setGridLineWidth(1.0F);
        y.setGridColor(getResources().getColor(R.color.split_gray));
        y.setTextColor(getResources().getColor(R.color.textColor_dlg_flash_msg));
        // The y axis starts at zero, matching the zero origin point.
        y.setAxisMinimum(0.0F);

        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);

        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < charts.size(); i++) {
            Chart data = charts.get(i);
            entries.add(new Entry(data.getxValue(), data.getyValue()));
        }
        LineDataSet ds = new LineDataSet(entries, "");
        // The call series is green, uses the R.string.kip_bracket unit and updates last_call. The
        // data series is blue, uses R.string.mb_bracket and updates last_data.
        if (type) {
            last_call.setText(lastCallTime);
            ds.setColor(getResources().getColor(R.color.color_green));
            Kip.setText(getString(R.string.kip_bracket));
        } else {
            last_data.setText(lastDataTime);
            ds.setColor(getResources().getColor(R.color.color_blue));
            Kip.setText(getString(R.string.mb_bracket));
        }
        ds.setDrawValues(false);
        ds.setCircleColor(getResources().getColor(R.color.color_recharge));
        LineData data = new LineData(ds);

        chart.setData(data);
        chart.invalidate();
        // Each redraw replays a one-second animation on both axes.
        chart.animateXY(1000, 1000);
    }

    private void buildDataChart(List<ModelChartData> datas, String errorMessage) {
        if (errorMessage != null) {
            DialogUtils.showMessage(getActivity(), errorMessage);
            return;
        }
        if (datas == null) {
            return;
        }
        // Same point layout as buildCallChart, with the newest time kept in lastDataTime.
        dataCharts = new ArrayList<>();
        float x = 0;
        dataCharts.add(new Chart(x, 0, ""));
        for (int i = 0; i < datas.size(); i++) {
            if (i == datas.size() - 1) {
                dataCharts.add(new Chart(x += 1, datas.get(i).totalCharge, ""));
                this.lastDataTime = datas.get(i).time;
            } else {
                dataCharts.add(new Chart(x += 1, datas.get(i).totalCharge, datas.get(i).time));
            }
        }
        drawChart(dataCharts, false);
    }

    protected void onCall() {
        // Taps made before the fee totals arrive are ignored.
        if (chargeInfo == null) return;
        // Each detail screen gets one fee, its matching records value, a postType and the same
        // date range. The postType codes are 0 for call, 1 for SMS, 3 for data and 2 for other.
        openFragment(new FrgmtChargeHistoryDetail().setAmount(chargeInfo.callFee).setDisplayMode(chargeInfo.callRecords).setPostType(0).setDateRange(startDate, endDate));
    }

    protected void onSMS() {
        if (chargeInfo == null) return;
        openFragment(new FrgmtChargeHistoryDetail().setAmount(chargeInfo.smsFee).setDisplayMode(chargeInfo.smsRecords).setPostType(1).setDateRange(startDate, endDate));
    }

    protected void onData() {
        if (chargeInfo == null) return;
        openFragment(new FrgmtChargeHistoryDetail().setAmount(chargeInfo.dataFee).setDisplayMode(chargeInfo.dataRc).setPostType(3).setDateRange(startDate, endDate));
    }

    protected void onVAS() {
        if (chargeInfo == null) return;
        openFragment(new FrgmtChargeHistoryDetail().setAmount(chargeInfo.otherFee).setDisplayMode(chargeInfo.otherRecords).setPostType(2).setDateRange(startDate, endDate));
    }

    protected void onChartCall() {
        // Redraws only from the cached call points. If they never loaded, drawChart returns early
        // and only the text visibility switches.
        showCallChart(callCharts);
        last_call.setVisibility(View.VISIBLE);
        last_data.setVisibility(View.GONE);
    }

    protected void onDataCall() {
        // Fetches the data points on first use, then reuses the cache.
        loadDataChart();
        last_call.setVisibility(View.GONE);
        last_data.setVisibility(View.VISIBLE);
    }

    protected void onDebt() {
        if (chargeInfo == null) return;
        // Opens the charges screen with the same range and all four fees.
        openFragment(new FrgmtChargesPostPaid().setDateRange(startDate, endDate)
                .setCallCharge(chargeInfo.callFee)
                .setSmsCharge(chargeInfo.smsFee)
                .setDataCharge(chargeInfo.dataFee)
                .setVasCharge(chargeInfo.otherFee));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the header each time the fragment resumes.
        setupHeader(rootView);
    }
}

/*
 * Shows a postpaid bill for a date range: fee totals, a line chart of call or data charges, and
 * entry points to per-category detail screens. Callers set fromDate and toDate before the view is
 * created. createViews then writes the date label and, after 230 ms, loadAll requests the postage
 * info and the call chart. Results are cached in billDetail, callChartData and dataChartData, so
 * later calls redraw without another request. The onCall, onSMS, onVAS and onData handlers push
 * detail fragments typed 0, 2, 1 and 3 respectively, and onDebt adds a fee breakdown.
 */
package com.mq.myvtg.fragment.tabhome;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Fragment for detail bill
 */
public class FrgmtBillDetailPostPaid extends BaseFragment {
    /**
     * Once this is set, loadCharges shows it without a request. While it is null, every detail
     * handler returns without acting.
     */
    private ModelTraCuoc billDetail;

    /**
     * Package-private so that ButterKnife.bind in createViews can assign them.
     */
    TextView lbl_date, last_call, last_data, value_charges, value_call, value_sms, value_data, value_vas, Kip;
    LineChart chart;

    /**
     * These must be set through the setters before onCreateView, because createViews formats them
     * for the label and loadCharges returns early if either is null.
     */
    private Date fromDate, toDate;
    /**
     * Each list starts with a zero point at x = 0, followed by one point per server entry at x =
     * 1, 2 and so on.
     */
    private List<Chart> callChartData, dataChartData;
    /**
     * Time of the last point in each series, shown in last_call or last_data because that point
     * gets no axis label.
     */
    private String lastCallTime, lastDataTime;

    private AlertDialog loadingDialog;

    /**
     * Load charges
     */
    private void loadCharges() {
        // Without a date range, no request is sent and the loading dialog is not shown.
        if (fromDate == null || toDate == null) return;

        if (billDetail != null) {
            showCharges(billDetail, null);
            return;
        }

        // The dialog is shown only here. The chart requests dismiss the same dialog, so whichever
        // response arrives first closes it.
        loadingDialog.show();
        final HashMap<String, Object> data = new HashMap<>();
        data.put("subType", userSession.getSubType());
        // The dates are sent as decimal strings of epoch milliseconds from Date.getTime().
        data.put("startDate", fromDate.getTime() + "");
        data.put("endDate", toDate.getTime() + "");
        data.put("type", "all");

        request("wsGetPostageInfo", data, ModelTraCuoc.class, new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, Object data) {
                if (isSuccess)
                    showCharges((ModelTraCuoc) data, null);
                // The dialog is dismissed even when the request fails.
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Display charges
     *
     * @param bill postage info to show
     * @param cause error message to show instead, or null
     */
    private void showCharges(ModelTraCuoc bill, String cause) {
        // A non-null cause only shows an error dialog and leaves the cache and the fields
        // untouched.
        if (cause != null) {
            DialogUtils.showError(getActivity(), cause);
            return;
        }

        if (bill == null) return;

        billDetail = bill;
        // The total is the sum of the four fees. For example, call 10000, SMS 2000, data 5000 and
        // other 3000 give 20000 before formatMoney.
        value_charges.setText(DialogUtils.formatMoney(getActivity(), (bill.callFee + bill.smsFee + bill.dataFee + bill.otherFee)));
        value_call.setText(DialogUtils.formatMoney(getActivity(), bill.callFee));
        value_sms.setText(DialogUtils.formatMoney(getActivity(), bill.smsFee));
        value_data.setText(DialogUtils.formatMoney(getActivity(), bill.dataFee));
        value_vas.setText(DialogUtils.formatMoney(getActivity(), bill.otherFee));
    }

    private void loadCallChart() {
        // Reuse the call chart once it has been loaded
        if (callChartData != null) {
            showChart(callChartData);
            return;
        }

        HashMap<String, Object> data = new HashMap<>();
        data.put("isdn", userSession.getIsdn());
        // "0" requests the call series, while loadDataChart sends "3" for the data series.
        data.put("postType", "0");
        data.put("language", userSession.language);

        requestList("wsGetPosPostageForGraph", data, ModelChartData.class, new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, Object data) {
                if (isSuccess) {
                    parseCallChart((List<ModelChartData>) data, null);
                }
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * This always draws as the call series, with the call label, green line and kip unit.
     */
    private void showChart(List<Chart> charts) {
        renderChart(charts, true);
    }

    private void parseCallChart(List<ModelChartData> charts, String cause) {
        if (cause != null) {
            DialogUtils.showError(getActivity(), cause);
            return;
        }

        if (charts == null) return;

        // Worked example: entries with times tA, tB, tC and charges cA, cB, cC become (0,0,""),
        // (1,cA,tA), (2,cB,tB), (3,cC,""), and lastCallTime is set to tC. An empty list yields
        // only the origin point and leaves lastCallTime as it was.
        callChartData = new ArrayList<>();
        float prefix = 0;
        callChartData.add(new Chart(prefix, 0, ""));
        // The last point has no axis label; its time is shown separately
        for (int i = 0; i < charts.size(); i++)
            if (i == charts.size() - 1) {
                callChartData.add(new Chart(++prefix, charts.get(i).totalCharge, ""));
                lastCallTime = charts.get(i).time;
            } else
                callChartData.add(new Chart(++prefix, charts.get(i).totalCharge, charts.get(i).time));
        showChart(callChartData);
    }

    /**
     * Turns off all touch, zoom and highlight handling, configures both axes, then draws one line
     * dataset. isCall chooses the time label, line colour and unit text.
     */
    private void renderChart(final List<Chart> charts, boolean isCall) {
        if (charts == null) return;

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
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.d(false);
        xAxis.c(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The label count is forced to the number of points, so each integer x gets exactly one
        // label.
        xAxis.setLabelCount(charts.size(), true);
        xAxis.a(getResources().getColor(R.color.textColor_dlg_flash_msg));
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The value is clamped into the list's index range. With 4 points, 3.7 maps to
                // index 3 and -1 maps to index 0. Because x values run 0..n, the index equals x.
                return charts.get(Math.min(Math.max((int) value, 0), charts.size() - 1)).getxAxisValue();
            }
        });

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.c(false);
        leftAxis.c(1f);
        leftAxis.c(getResources().getColor(R.color.split_gray));
        leftAxis.a(getResources().getColor(R.color.textColor_dlg_flash_msg));
        leftAxis.a(0f);

        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < charts.size(); i++) {
            Chart c = charts.get(i);
            entries.add(new Entry(c.getxValue(), c.getyValue()));
        }

        LineDataSet dataSet = new LineDataSet(entries, "");
        if (isCall) {
            last_call.setText(lastCallTime);
            dataSet.f(getResources().getColor(R.color.color_green));
            // The unit text is R.string.kip_bracket for calls and R.string.mb_bracket for data.
            Kip.setText(getString(R.string.kip_bracket));
        } else {
            last_data.setText(lastDataTime);
            dataSet.f(getResources().getColor(R.color.color_blue));
            Kip.setText(getString(R.string.mb_bracket));
        }
        dataSet.b(false);
        dataSet.g(getResources().getColor(R.color.color_recharge));

        LineData data = new LineData(dataSet);
        chart.setData(data);
        chart.invalidate();
        // Both axes animate over 1000 ms each.
        chart.animateXY(1000, 1000);
    }

    private void loadDataChart() {
        // The data series is requested only on the first onDataCall. After that, the cached list
        // is redrawn.
        if (dataChartData != null) {
            renderChart(dataChartData, false);
            return;
        }

        HashMap<String, Object> data = new HashMap<>();
        data.put("isdn", userSession.getIsdn());
        data.put("postType", "3");
        data.put("language", userSession.language);

        requestList("wsGetPosPostageForGraph", data, ModelChartData.class, new ResponseCallback() {
            @Override
            public void onResult(boolean isSuccess, Object data) {
                if (isSuccess) {
                    parseDataChart((List<ModelChartData>) data, null);
                }
                // Dismissed whether or not the request succeeded.
                loadingDialog.dismiss();
            }
        });
    }

    private void parseDataChart(List<ModelChartData> charts, String cause) {
        if (cause != null) {
            DialogUtils.showError(getActivity(), cause);
            return;
        }

        if (charts == null) return;

        // Same point layout as parseCallChart, but the result goes into dataChartData and
        // lastDataTime and is drawn as the data series.
        dataChartData = new ArrayList<>();
        float prefix = 0;
        dataChartData.add(new Chart(prefix, 0, ""));
        for (int i = 0; i < charts.size(); i++)
            if (i == charts.size() - 1) {
                dataChartData.add(new Chart(++prefix, charts.get(i).totalCharge, ""));
                lastDataTime = charts.get(i).time;
            } else
                dataChartData.add(new Chart(++prefix, charts.get(i).totalCharge, charts.get(i).time));
        renderChart(dataChartData, false);
    }

    @SuppressLint("WrongConstant")
    private View createViews(int layout, LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(layout, container, false);
        ButterKnife.bind(this, v);
        v.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // The dialog can be cancelled by tapping outside it.
        loadingDialog = new SpotsDialog.Builder().setContext(getActivity()).setMessage(R.string.msg_loading).build();
        loadingDialog.setCanceledOnTouchOutside(true);

        // The date label below is set synchronously first, and the requests start 230 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAll();
            }
        }, 230L);
        final String date1 = DateUtils.format(fromDate, "dd/MM/yyyy");
        final String date2 = DateUtils.format(toDate, "dd/MM/yyyy");
        lbl_date.setText(date1 + " - " + date2);
        return v;
    }

    /**
     * The data chart is not loaded here. It is fetched when onDataCall first runs.
     */
    public void loadAll() {
        loadCharges();
        loadCallChart();
    }

    public FrgmtBillDetailPostPaid setFromDate(Date fromDate) {
        this.fromDate = fromDate;
        return this;
    }

    public FrgmtBillDetailPostPaid setToDate(Date toDate) {
        this.toDate = toDate;
        return this;
    }

    /**
     * Opens the call records with the call fee as the total, as type 0.
     */
    protected void onCall() {
        if (billDetail == null) return;

        FrgmtChargeHistoryDetail frgmtChargeHistoryDetail = new FrgmtChargeHistoryDetail();
        frgmtChargeHistoryDetail.setTotalFee(billDetail.callFee);
        frgmtChargeHistoryDetail.setRecords(billDetail.callRecords);
        frgmtChargeHistoryDetail.setType(0);
        frgmtChargeHistoryDetail.setDateRange(fromDate, toDate);
        pushFragment(frgmtChargeHistoryDetail);
    }

    /**
     * If the call chart has not arrived yet, renderChart draws nothing, but the label visibility
     * still switches.
     */
    protected void onChartCall() {
        showChart(callChartData);
        last_call.setVisibility(View.VISIBLE);
        last_data.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) return rootView;

        return createViews(R.layout.frgmt_charge_history_info_postpaid, inflater, container);
    }

    protected void onData() {
        if (billDetail == null) return;

        FrgmtChargeHistoryDetail frgmtChargeHistoryDetail = new FrgmtChargeHistoryDetail();
        frgmtChargeHistoryDetail.setTotalFee(billDetail.dataFee);
        frgmtChargeHistoryDetail.setRecords(billDetail.dataRc);
        frgmtChargeHistoryDetail.setType(3);
        frgmtChargeHistoryDetail.setDateRange(fromDate, toDate);
        pushFragment(frgmtChargeHistoryDetail);
    }

    /**
     * The labels switch immediately, even while the first data request is still pending.
     */
    protected void onDataCall() {
        loadDataChart();
        last_call.setVisibility(View.GONE);
        last_data.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the date range and three of the fees. The other fee is not passed.
     */
    protected void onDebt() {
        if (billDetail == null) return;

        FrgmtChargesPostPaid frgmtChargesPostPaid = new FrgmtChargesPostPaid();
        frgmtChargesPostPaid.setDateRange(fromDate, toDate);
        frgmtChargesPostPaid.setCallFee(billDetail.callFee);
        frgmtChargesPostPaid.setSmsFee(billDetail.smsFee);
        frgmtChargesPostPaid.setDataFee(billDetail.dataFee);
        addFragment(frgmtChargesPostPaid);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        showBackButton(true);
        // Marks the session active only when one exists.
        if (userSession != null)
            userSession.setActive(true);
    }

    protected void onSMS() {
        if (billDetail == null) return;

        FrgmtChargeHistoryDetail frgmtChargeHistoryDetail = new FrgmtChargeHistoryDetail();
        frgmtChargeHistoryDetail.setTotalFee(billDetail.smsFee);
        frgmtChargeHistoryDetail.setRecords(billDetail.smsRecords);
        frgmtChargeHistoryDetail.setType(1);
        frgmtChargeHistoryDetail.setDateRange(fromDate, toDate);
        pushFragment(frgmtChargeHistoryDetail);
    }

    protected void onVAS() {
        if (billDetail == null) return;

        FrgmtChargeHistoryDetail frgmtChargeHistoryDetail = new FrgmtChargeHistoryDetail();
        frgmtChargeHistoryDetail.setTotalFee(billDetail.otherFee);
        frgmtChargeHistoryDetail.setRecords(billDetail.otherRecords);
        frgmtChargeHistoryDetail.setType(2);
        frgmtChargeHistoryDetail.setDateRange(fromDate, toDate);
        pushFragment(frgmtChargeHistoryDetail);
    }
}

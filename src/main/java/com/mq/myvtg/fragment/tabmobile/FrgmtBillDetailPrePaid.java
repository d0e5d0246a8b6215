/*
 * Shows a prepaid subscriber's bill detail for a date range: a charge breakdown plus a grouped bar
 * chart comparing recharges with usage. Callers set the range through the fluent setters before
 * the view is built. createViews binds the views and, after a short delay, loadData fires three
 * independent requests. Each response is kept in a field that also acts as a cache, so a later
 * loadData redraws from memory instead of fetching again. The chart is drawn only after both
 * series arrive, and the category taps open detail screens built from the cached charges.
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

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.Chart;
import com.mq.myvtg.model.ModelChartData;
import com.mq.myvtg.model.ModelChartRecharge;
import com.mq.myvtg.model.ModelTraCuoc;
import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FrgmtBillDetailPrePaid extends BaseFragment {

    /**
     * One loading dialog shared by all three requests; it is shown only when the charge request
     * starts, yet every response callback dismisses it whatever the result.
     */
    private AlertDialog progressDialog;

    /**
     * The chart and text views are filled in by FrgmtBillDetailPrePaid_ViewBinding, which assigns
     * them directly, so they cannot be private.
     */
    BarChart chart;

    TextView lbl_date;

    TextView value_charges;

    TextView value_basic;

    TextView value_promo;

    TextView value_call;

    TextView value_sms;

    TextView value_data;

    TextView value_vas;

    /**
     * Report range; loadCharges sends no request while either date is null.
     */
    private Date startDate, endDate;
    /**
     * Null until wsGetPostageInfo succeeds; after that it caches the result and is what the tap
     * handlers check before opening a detail screen.
     */
    private ModelTraCuoc charges;
    /**
     * Padded chart series, each null until its request succeeds; drawChart needs both.
     */
    private List<Chart> rechargeChartData;
    private List<Chart> postageChartData;

    /**
     * Runs only once both series have loaded, so whichever response comes second draws the chart.
     * The loop indexes postageChartData by the recharge index and adds no usage entry past the
     * end of the postage list.
     */
    private void drawChart() {
        if (rechargeChartData == null || postageChartData == null) {
            return;
        }

        chart.getDescription().setEnabled(false);

        chart.setHighlightPerDragEnabled(false);
        chart.setHighlightPerTapEnabled(false);

        // All touch, drag, zoom and highlight is turned off, so the chart is a static picture.
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);

        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);

        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);

        chart.getAxisRight().setEnabled(false);

        // Legend
        chart.getLegend().setEnabled(false);

        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(false);
        chart.setDrawGridBackground(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularityEnabled(true);
        xAxis.setGranularity(1f);
        // Granularity 1 gives one label per whole x value, and centering moves each label to the
        // middle of its bar group.
        xAxis.setCenterAxisLabels(true);
        xAxis.setTextColor(getResources().getColor(R.color.textColor_dlg_flash_msg));

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Maps an axis position to a recharge label, clamped to the list bounds; with five
                // padded entries a value of 9 becomes index 4, and the padding entries give empty
                // labels at both ends.
                int val = (int) value;
                val = Math.max(val, 0);
                val = Math.min(val, rechargeChartData.size() - 1);
                return rechargeChartData.get(val).getxAxisValue();
            }
        });

        // Y-Axis
        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.setDrawAxisLine(false);
        axisLeft.setGridLineWidth(1f);
        axisLeft.setGridColor(getResources().getColor(R.color.split_gray));
        axisLeft.setTextColor(getResources().getColor(R.color.textColor_dlg_flash_msg));
        // Pins the bottom of the axis at zero instead of letting it follow the data.
        axisLeft.setAxisMinimum(0f);

        // Data
        List<BarEntry> btnrvSet0 = new ArrayList<>();
        List<BarEntry> btnrvSet1 = new ArrayList<>();

        // Recharge bars go into set 0 and usage bars into set 1; the colours and the dataset
        // indexes below rely on that order.
        for (int i = 0; i < rechargeChartData.size(); i++) {
            Chart chart0 = rechargeChartData.get(i);

            BarEntry e0 = new BarEntry(chart0.getxValue(), chart0.getyValue());
            btnrvSet0.add(e0);

            if (i < postageChartData.size()) {
                Chart chart1 = postageChartData.get(i);
                BarEntry e1 = new BarEntry(chart1.getxValue(), chart1.getyValue());
                btnrvSet1.add(e1);
            }
        }

        // On a redraw the existing datasets are refilled in place; the else branch creates exactly
        // two, so indexes 0 and 1 exist here.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {

            BarDataSet set0 = chart.getData().getDataSetByIndex(0);
            set0.setValues(btnrvSet0);
            set0.setDrawValues(false);

            BarDataSet set1 = chart.getData().getDataSetByIndex(1);
            set1.setValues(btnrvSet1);
            set1.setDrawValues(false);

            chart.getData().notifyDataChanged();

            chart.notifyDataSetChanged();
        } else {
            BarDataSet set0 = new BarDataSet(btnrvSet0, "");
            set0.setDrawValues(false);
            set0.setColor(getResources().getColor(R.color.color_recharge));

            BarDataSet set1 = new BarDataSet(btnrvSet1, "");
            set1.setDrawValues(false);
            set1.setColor(getResources().getColor(R.color.color_used));

            BarData data = new BarData(set0, set1);

            chart.setData(data);
        }

        // Width and spacing make each group span one x unit: (0.1 bar + 0.02 space) × 2 sets +
        // 0.76 group space = 1.0, matching the axis granularity. groupBars must run after the data
        // is set because it shifts the entries' x positions, starting from 0.
        chart.getBarData().setBarWidth(0.1f);
        chart.groupBars(0, 0.76f, 0.02f);

        chart.invalidate();
        // invalidate redraws at once; the one-second animation then plays on every draw, including
        // redraws from cache.
        chart.animateXY(1000, 1000);
    }

    /**
     * A cached series skips the request and only retries the draw, which succeeds once the usage
     * series is cached too.
     */
    private void loadRechargeChart() {
        if (rechargeChartData != null) {
            drawChart();
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("isdn", appSession.getIsdn());
        params.put("language", appSession.language);

        requestList("wsGetRefillReport", params, ModelChartRecharge.class, new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean result, Object response) {
                if (result) {
                    // Only a successful result is stored; on failure the series stays null and the
                    // chart is not drawn.
                    showRechargeChart((List<ModelChartRecharge>) response, null);
                }

                progressDialog.dismiss();
            }
        });
    }

    /**
     * Same caching and draw retry as the recharge series.
     */
    private void loadPostageChart() {
        if (postageChartData != null) {
            drawChart();
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("isdn", appSession.getIsdn());
        params.put("postType", "5");
        params.put("language", appSession.language);

        requestList("wsGetPrePostageForGraph", params, ModelChartData.class, new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean result, Object response) {
                if (result) {
                    showPostageChart((List<ModelChartData>) response, null);
                }

                progressDialog.dismiss();
            }
        });
    }

    /**
     * Returns quietly without both dates; a cached result is shown again without opening the
     * loading dialog.
     */
    private void loadCharges() {
        if (startDate == null || endDate == null) {
            return;
        }

        if(charges != null) {
            showCharges(charges, null);
            return;
        }

        progressDialog.show();

        HashMap<String, Object> params = new HashMap<>();
        params.put("subType", appSession.getSubType());
        // Dates go out as epoch milliseconds in string form.
        params.put("startDate", startDate.getTime() + "");
        params.put("endDate", endDate.getTime() + "");
        params.put("type", "all");

        requestObject("wsGetPostageInfo", params, ModelTraCuoc.class, new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean result, Object response) {
                if (result) {
                    showCharges((ModelTraCuoc) response, null);
                }

                progressDialog.dismiss();
            }
        });
    }

    private void showCharges(ModelTraCuoc response, String error) {

        // A message shows an error dialog and leaves the cached charges and the labels unchanged.
        if (error != null) {
            DialogUtils.showError(getActivity(), error);
            return;
        }

        ModelTraCuoc obj = response;
        if (obj != null) {
            // Caching here lets loadCharges and the tap handlers reuse the response.
            charges = obj;

            // The total adds only call, SMS, data and other fees; basic and prom are shown on
            // their own, so fees of 10, 5, 20 and 0 give 35 whatever basic is.
            String fmtCharges = DialogUtils.formatMoney(getActivity(), obj.callFee + obj.smsFee + obj.dataFee + obj.otherFee);
            value_charges.setText(fmtCharges);

            String fmtBasic = DialogUtils.formatMoney(getActivity(), obj.basic);
            value_basic.setText(fmtBasic);

            String fmtProm = DialogUtils.formatMoney(getActivity(), obj.prom);
            value_promo.setText(fmtProm);

            String fmtCall = DialogUtils.formatMoney(getActivity(), obj.callFee);
            value_call.setText(fmtCall);

            String fmtSms = DialogUtils.formatMoney(getActivity(), obj.smsFee);
            value_sms.setText(fmtSms);

            String fmtData = DialogUtils.formatMoney(getActivity(), obj.dataFee);
            value_data.setText(fmtData);

            String fmtOtherFee = DialogUtils.formatMoney(getActivity(), obj.otherFee);
            value_vas.setText(fmtOtherFee);
        }
    }

    private void showRechargeChart(List<ModelChartRecharge> response, String error) {
        if (error != null) {
            DialogUtils.showError(getActivity(), error);
            return;
        }

        List<ModelChartRecharge> obj = response;

        if (obj != null) {
            // empty entries pad both ends of the chart
            rechargeChartData = new ArrayList<>();
            rechargeChartData.add(new Chart(0, 0, ""));
            float index = 0;

            // Index is pre-incremented, so three records get x 1, 2 and 3 and the closing pad gets
            // 4, five entries in all with zero-height bars at both ends.
            for (ModelChartRecharge val : obj) {
                rechargeChartData.add(new Chart(++index, val.totalAmount, val.time));
            }

            rechargeChartData.add(new Chart(++index, 0, ""));

            // Draws only if the usage series has already arrived; otherwise that response does the
            // drawing.
            drawChart();
        }
    }

    private void showPostageChart(List<ModelChartData> response, String error) {
        if (error != null) {
            DialogUtils.showError(getActivity(), error);
            return;
        }

        List<ModelChartData> obj = response;
        if (obj != null) {
            // empty entries pad both ends of the chart
            postageChartData = new ArrayList<>();
            postageChartData.add(new Chart(0, 0, ""));

            float index = 0;
            // Same padding as the recharge series, so the two lists line up by position when their
            // record counts match.
            for (ModelChartData val : obj) {
                postageChartData.add(new Chart(++index, val.totalCharge, val.time));
            }

            postageChartData.add(new Chart(++index, 0, ""));

            drawChart();
        }
    }

    @SuppressLint("WrongConstant")
    private View createViews(int layoutID, LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(layoutID, container, false);
        // Binding must come before lbl_date is used below and before any response writes to the
        // value views.
        ButterKnife.bind(this, rootView);

        // Created before loading is scheduled, since every response callback dismisses it.
        progressDialog = new SpotsDialog(getActivity(), getString(R.string.msg_loading));

        // Lets the user dismiss the dialog by tapping outside it while requests keep running.
        progressDialog.setCanceledOnTouchOutside(true);

        ImageButton btnBack = (ImageButton) rootView.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // Loading starts 230 ms later on this thread's looper rather than during view creation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 230);

        // The label shows the range as set by the setters, so both dates should be set before the
        // view is created.
        String fmtStartDate = DateUtils.formatDate(startDate, "dd/MM/yyyy");
        String fmtEndDate = DateUtils.formatDate(endDate, "dd/MM/yyyy");

        lbl_date.setText(fmtStartDate + " - " + fmtEndDate);

        return rootView;
    }

    /**
     * The three loads run independently; only the charge request shows the loading dialog, and
     * cached data is shown again instead of fetched.
     */
    public void loadData() {
        loadCharges();
        loadRechargeChart();
        loadPostageChart();
    }

    /**
     * Returns this so a caller can chain setStartDate and setEndDate while building the fragment.
     */
    public FrgmtBillDetailPrePaid setStartDate(Date startDate) {
        this.startDate = startDate;
        return this;
    }

    public FrgmtBillDetailPrePaid setEndDate(Date endDate) {
        this.endDate = endDate;
        return this;
    }

    /**
     * Taps before charges has loaded are ignored.
     */
    protected void onDebt() {

        if(charges == null) {
            return;
        }

        // Hands the cached fees and the same range to the charge summary screen.
        FrgmtChargesPrePaid frg = new FrgmtChargesPrePaid();
        frg
                .setDateRange(startDate, endDate)
                .setCallCharge(charges.callFee)
                .setSmsCharge(charges.smsFee)
                .setDataCharge(charges.dataFee)
                .setVasCharge(charges.otherFee);
        openFragment(frg);
    }

    protected void onCall() {

        if(charges == null) {
            return;
        }

        // Each category tap opens the history screen with that category's fee and record field,
        // and a postType of 0 for calls, 1 for SMS, 3 for data and 2 for other services.
        FrgmtChargeHistoryDetail frg = new FrgmtChargeHistoryDetail();
        frg.setAmount(charges.callFee)
                .setDisplayMode(charges.callRecords)
                .setPostType(0)
                .setDateRange(startDate, endDate);
        openFragment(frg);
    }

    protected void onSMS() {

        if(charges == null) {
            return;
        }

        FrgmtChargeHistoryDetail frg = new FrgmtChargeHistoryDetail();
        frg.setAmount(charges.smsFee)
                .setDisplayMode(charges.smsRecords)
                .setPostType(1)
                .setDateRange(startDate, endDate);
        openFragment(frg);
    }

    protected void onData() {

        if(charges == null) {
            return;
        }

        FrgmtChargeHistoryDetail frg = new FrgmtChargeHistoryDetail();
        frg.setAmount(charges.dataFee)
                .setDisplayMode(charges.dataRc)
                .setPostType(3)
                .setDateRange(startDate, endDate);
        openFragment(frg);
    }

    protected void onVAS() {

        if(charges == null) {
            return;
        }

        FrgmtChargeHistoryDetail frg = new FrgmtChargeHistoryDetail();
        frg.setAmount(charges.otherFee)
                .setDisplayMode(charges.otherRecords)
                .setPostType(2)
                .setDateRange(startDate, endDate);
        openFragment(frg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The bottom bar is shown again each time this screen resumes.
        setBottomBarVisible(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // An existing rootView is returned as is, so the layout is not inflated again and no new
        // load is scheduled.
        if (rootView != null) {
            return rootView;
        }

        return createViews(R.layout.frgmt_charge_history_info_prepaid, inflater, container);
    }
}

/*
 * Shows a prepaid charge breakdown for one date range. Chained setters store four charge amounts
 * and the dates, and they must run before the view is created. createViews binds the layout, fills
 * the date and amount labels, and posts a chart draw to a new Handler 230 ms later. setupChart
 * converts the amounts into shares of their sum.
 */
package com.mq.myvtg.fragment.tabmobile;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FrgmtChargesPrePaid extends BaseFragment {
	PieChart chart;
	TextView lbl_date;
	private Date startDate, endDate;
	TextView value_total, value_call, value_sms, value_data, value_vas;
	/**
	 * Each charge defaults to 0 when its setter is not called. createViews prints such a value as
	 * zero, and setupChart draws it as 0.25.
	 */
	private double callCharge, smsCharge, dataCharge, vasCharge;

	/**
	 * Builds the ring chart: 90 percent hole, touch off, no legend, labels or values. It has four
	 * slices in the order call, SMS, data, VAS.
	 */
	private void setupChart() {
		chart.getDescription().setEnabled(false);
		chart.setHighlightPerTapEnabled(false);
		chart.setRotationAngle(0);
		chart.setTouchEnabled(false);
		chart.getLegend().setEnabled(false);
		chart.setDrawEntryLabels(false);
		chart.setDrawCenterText(false);
		chart.setDrawHoleEnabled(true);
		chart.setHoleColor(Color.WHITE);
		chart.setTransparentCircleRadius(0f);
		chart.setHoleRadius(90f);

		// Shadowing the fields keeps the substitution below out of the amounts shown in the
		// labels.
		double callCharge = this.callCharge;
		double smsCharge = this.smsCharge;
		double dataCharge = this.dataCharge;
		double vasCharge = this.vasCharge;

		// Zero charges become 0.25 for drawing only. Example: call 5, sms 5, data 0 and vas 10
		// give a total of 20.25, so call and sms are about 0.247 each, data about 0.012 and vas
		// about 0.494.
		if (callCharge == 0f) {
			callCharge = 0.25;
		}
		if (smsCharge == 0f) {
			smsCharge = 0.25;
		}
		if (dataCharge == 0f) {
			dataCharge = 0.25;
		}
		if (vasCharge == 0f) {
			vasCharge = 0.25;
		}
		double total = callCharge + smsCharge + dataCharge + vasCharge;
		// Each value is the category's fraction of the adjusted total, so together they add up to
		// about 1.
		float call = (float) (callCharge / total);
		float sms = (float) (smsCharge / total);
		float data = (float) (dataCharge / total);
		float vas = (float) (vasCharge / total);

		List<PieEntry> yEntrys = new ArrayList<PieEntry>();
		yEntrys.add(new PieEntry(call));
		yEntrys.add(new PieEntry(sms));
		yEntrys.add(new PieEntry(data));
		yEntrys.add(new PieEntry(vas));

		PieDataSet pieDataSet = new PieDataSet(yEntrys, "");
		pieDataSet.setHighlightEnabled(false);
		pieDataSet.setDrawValues(false);
		List<Integer> colors = new ArrayList<>();
		// Colours come from the chart view's own Resources. Their green, yellow, blue, orange
		// order matches the entry order, because colours go to entries by position.
		colors.add(chart.getResources().getColor(R.color.color_green));
		colors.add(chart.getResources().getColor(R.color.color_yellow));
		colors.add(chart.getResources().getColor(R.color.color_blue));
		colors.add(chart.getResources().getColor(R.color.textColor_orange));

		pieDataSet.setColors(colors);

		PieData pieData = new PieData(pieDataSet);
		chart.setData(pieData);
		chart.invalidate();
	}

	@SuppressLint("WrongConstant")
	private View createViews(int layout, LayoutInflater inflater, ViewGroup container) {
		View v = inflater.inflate(layout, container, false);
		// Fills chart, lbl_date and the value_* fields through FrgmtChargesPrePaid_ViewBinding.
		// The lines below rely on them being non-null.
		ButterKnife.bind(this, v);
		((ImageButton) v.findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		// delay to draw pie chart
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				initChart();
			}
		}, 230);

		// The dates set through setDateRange are printed as dd/MM/yyyy, separated by " - ".
		String start = DateUtils.formatDate(startDate, "dd/MM/yyyy");
		String end = DateUtils.formatDate(endDate, "dd/MM/yyyy");
		lbl_date.setText(start + " - " + end);
		// The total is the unadjusted sum of the four fields, so zero categories add nothing here.
		value_total.setText(DialogUtils.formatMoney(getActivity(), callCharge + smsCharge + dataCharge + vasCharge));
		value_call.setText(DialogUtils.formatMoney(getActivity(), callCharge));
		value_sms.setText(DialogUtils.formatMoney(getActivity(), smsCharge));
		value_data.setText(DialogUtils.formatMoney(getActivity(), dataCharge));
		value_vas.setText(DialogUtils.formatMoney(getActivity(), vasCharge));

		return v;
	}

	/**
	 * Only calls setupChart. The delayed Runnable posted in createViews invokes it.
	 */
	public void initChart() {
		setupChart();
	}

	/**
	 * Stores the amount and returns this, so calls can be chained. Call it before onCreateView,
	 * because the labels read the fields once.
	 */
	public FrgmtChargesPrePaid setCallCharge(double callCharge) {
		this.callCharge = callCharge;
		return this;
	}

	public FrgmtChargesPrePaid setDateRange(Date startDate, Date endDate) {
		this.startDate = startDate;
		this.endDate = endDate;
		return this;
	}

	public FrgmtChargesPrePaid setDataCharge(double dataCharge) {
		this.dataCharge = dataCharge;
		return this;
	}

	public FrgmtChargesPrePaid setSmsCharge(double smsCharge) {
		this.smsCharge = smsCharge;
		return this;
	}

	public FrgmtChargesPrePaid setVasCharge(double vasCharge) {
		this.vasCharge = vasCharge;
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A rootView already held by BaseFragment is reused, skipping binding, label filling and
		// the delayed chart draw.
		if (rootView != null)
			return rootView;

		return createViews(R.layout.frgmt_charge_info_prepaid, inflater, container);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}

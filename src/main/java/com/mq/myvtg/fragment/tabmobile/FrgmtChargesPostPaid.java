/*
 * Shows a postpaid charge breakdown for one date range. Callers set the four charge amounts and
 * the dates through chained setters before the view is created. createViews then binds the layout,
 * writes the formatted total and each category amount into text views, and posts the ring chart
 * draw to a Handler 230 ms later. setupChart turns the four amounts into shares of their sum, and
 * onDestroy removes the pending draw.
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

public class FrgmtChargesPostPaid extends BaseFragment {

	PieChart chart;
	TextView lbl_date;
	private Date startDate, endDate;
	TextView value_total, value_call, value_sms, value_data, value_vas;
	private double callCharge;
	private double smsCharge;
	private double dataCharge;
	private double vasCharge;
	/**
	 * Kept in a field so onDestroy can remove the delayed chart draw that createViews posts.
	 */
	private Handler chartHandler;

	/**
	 * Draws a ring chart with a 90 percent hole and touch turned off. It has no legend, labels or
	 * values, and one slice per category in the order call, SMS, data, VAS.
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

		// These locals shadow the fields, so the zero substitution below changes only the chart.
		// The labels set in createViews keep the real amounts.
		double callCharge = this.callCharge;
		double smsCharge = this.smsCharge;
		double dataCharge = this.dataCharge;
		double vasCharge = this.vasCharge;

		// A zero charge is drawn as 0.25, so the category still gets a sliver. Example: call 30,
		// sms 0, data 10 and vas 0 give a total of 40.5, so call is about 0.741, data about 0.247,
		// and sms and vas about 0.006 each. If all four are zero, each slice is 0.25.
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
		// Each entry is the category's share of the adjusted total, so the four floats add up to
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
		// The data set gives colours to entries by position, so this green, yellow, blue, orange
		// order must match the entry order above.
		colors.add(getResources().getColor(R.color.color_green));
		colors.add(getResources().getColor(R.color.color_yellow));
		colors.add(getResources().getColor(R.color.color_blue));
		colors.add(getResources().getColor(R.color.textColor_orange));

		pieDataSet.setColors(colors);

		PieData pieData = new PieData(pieDataSet);
		chart.setData(pieData);
		// Forces a redraw with the new data set.
		chart.invalidate();
	}

	@SuppressLint("WrongConstant")
	private View createViews(int layout, LayoutInflater inflater, ViewGroup container) {
		View v = inflater.inflate(layout, container, false);
		// ButterKnife.bind fills chart, lbl_date and the value_* views through
		// FrgmtChargesPostPaid_ViewBinding. They are null until this call, so every later use of
		// them must come after it.
		ButterKnife.bind(this, v);
		((ImageButton) v.findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		// delay to draw pie chart
		chartHandler = new Handler();
		// The Runnable runs once after 230 ms and calls initChart. It is the pending callback that
		// onDestroy removes.
		chartHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				initChart();
			}
		}, 230);

		// Prints both dates from setDateRange as dd/MM/yyyy, joined by " - ".
		String start = DateUtils.formatDate(startDate, "dd/MM/yyyy");
		String end = DateUtils.formatDate(endDate, "dd/MM/yyyy");
		lbl_date.setText(start + " - " + end);
		value_total.setText(DialogUtils.formatMoney(getActivity(), callCharge + smsCharge + dataCharge + vasCharge));
		value_call.setText(DialogUtils.formatMoney(getActivity(), callCharge));
		value_sms.setText(DialogUtils.formatMoney(getActivity(), smsCharge));
		value_data.setText(DialogUtils.formatMoney(getActivity(), dataCharge));
		value_vas.setText(DialogUtils.formatMoney(getActivity(), vasCharge));
		return v;
	}

	/**
	 * Only delegates to setupChart. The delayed Runnable calls it once after view creation.
	 */
	public void initChart() {
		setupChart();
	}

	/**
	 * Like the other setters, it stores the value and returns this for chaining. It has to run
	 * before onCreateView, because createViews reads the fields only once for the labels.
	 */
	public FrgmtChargesPostPaid setCallCharge(double callCharge) {
		this.callCharge = callCharge;
		return this;
	}

	public FrgmtChargesPostPaid setDateRange(Date startDate, Date endDate) {
		this.startDate = startDate;
		this.endDate = endDate;
		return this;
	}

	public FrgmtChargesPostPaid setDataCharge(double dataCharge) {
		this.dataCharge = dataCharge;
		return this;
	}

	public FrgmtChargesPostPaid setSmsCharge(double smsCharge) {
		this.smsCharge = smsCharge;
		return this;
	}

	public FrgmtChargesPostPaid setVasCharge(double vasCharge) {
		this.vasCharge = vasCharge;
		return this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// If BaseFragment already holds a rootView, that view is returned as is. createViews is
		// then skipped, along with its binding, labels and delayed chart draw.
		if (rootView != null)
			return rootView;

		return createViews(R.layout.frgmt_charge_info_postpaid, inflater, container);
	}

	@Override
	public void onDestroy() {
		// chartHandler is null if createViews never ran. Clearing all its callbacks stops
		// initChart from running on a destroyed fragment.
		if (chartHandler != null) {
			chartHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}

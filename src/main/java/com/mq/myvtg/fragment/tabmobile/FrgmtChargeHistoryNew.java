/*
 * A search form for choosing the date range of a charge history. Quick options set both dates at
 * once. The two date fields open a picker capped at today, and the end field cannot go before the
 * start; setFromDate also keeps the end no earlier than the start. onSearch opens the prepaid or
 * postpaid bill detail screen with the chosen dates. Views and click handlers come from the
 * binding class, so the fields are set before any handler runs.
 */
package com.mq.myvtg.fragment.tabmobile;

import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.DateUtils;
import com.telnemex.app.myunitel.R;

import java.util.Calendar;
import java.util.Date;

public class FrgmtChargeHistoryNew extends BaseFragment implements View.OnClickListener {
    private String pendingRange;
    private Date   fromDate;
    private Date   toDate;

    /**
     * The last date picked in each field, with a 0-based month as Calendar gives it. Year 0 means
     * nothing picked yet, so the picker opens on today. The quick options do not change these.
     */
    private int    fromYear;
    private int    fromMonth;
    private int    fromDay;
    private int    toYear;
    private int    toMonth;
    private int    toDay;

    RadioButton rb_range;
    RadioButton rb_today;
    RadioButton rb_this_week;
    RadioButton rb_this_month;
    RadioButton rb_last_month;
    TextView value_time_start;
    TextView value_time_end;

    /**
     * When the end is unset or earlier than the new start, it is moved to the start, so the range
     * never runs backwards; a start on the 10th with an end on the 5th sets the end to the 10th.
     */
    private void setFromDate(Date date) {
        fromDate = date;
        if (date != null) {
            String strDate = DateUtils.formatDate(date, "dd/MM/yyyy");
            value_time_start.setText(strDate);
        }

        if (toDate == null){
            toDate = date;
        }

        if (toDate.getTime() < fromDate.getTime()){
            setToDate(fromDate);
        }
    }

    private void setToDate(Date date) {
        toDate = date;

        if (date != null) {
            String strDate = DateUtils.formatDate(date, "dd/MM/yyyy");
            value_time_end.setText(strDate);
        }
    }

    @Override
    protected boolean hasSearchBar() {
        return true;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.screen_title_tra_cuoc);
    }

    protected void onCancel() {
        goBack();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The session's prepaid flag decides which detail screen opens; both receive the same from and
     * to dates.
     */
    protected void onSearch() {

            openFragment(appSession.isPrepaid()?new FrgmtBillDetailPrePaid().setStartDate(fromDate).setEndDate(toDate):new FrgmtBillDetailPostPaid().setStartDate(fromDate).setEndDate(toDate));
    }


    protected void onClickRange() {
        checkRangeOption(R.id.rb_range);
    }

    protected void onClickToday() {
        checkRangeOption(R.id.rb_today);
        setFromDate(new Date());
        setToDate(new Date());
        rb_today.getText().toString();
    }

    protected void onClickThisWeek() {
        checkRangeOption(R.id.rb_this_week);
        setFromDate(DateUtils.getThisWeekStart());
        setToDate(new Date());
        rb_this_week.getText().toString();
    }

    protected void onClickThisMonth() {
        checkRangeOption(R.id.rb_this_month);
        setFromDate(DateUtils.getThisMonthStart());
        setToDate(new Date());
        rb_this_month.getText().toString();
    }

    /**
     * Both bounds of last month come from DateUtils; the other quick options end at the current
     * moment.
     */
    protected void onClickLastMonth() {
        checkRangeOption(R.id.rb_last_month);
        setFromDate(DateUtils.getLastMonthStart());
        setToDate(DateUtils.getLastMonthEnd());
        rb_last_month.getText().toString();
    }

    protected void onClickTimeStart() {
        showDatePicker(R.id.value_time_start);
    }

    protected void onClickTimeEnd() {
        showDatePicker(R.id.value_time_end);
    }

    /**
     * Checks only the button whose id matches and unchecks the other four, so the five behave as
     * one group; an id that matches none clears all of them.
     */
    protected void checkRangeOption(int viewId) {
        rb_range.setChecked(viewId == R.id.rb_range);
        rb_today.setChecked(viewId == R.id.rb_today);
        rb_this_week.setChecked(viewId == R.id.rb_this_week);
        rb_this_month.setChecked(viewId == R.id.rb_this_month);
        rb_last_month.setChecked(viewId == R.id.rb_last_month);
    }

    private boolean isFromField(int fieldId) {
        return fieldId == R.id.value_time_start;
    }

    private void showDatePicker(final int fieldId) {
        int year;
        int month;
        int day;
        if (isFromField(fieldId)) {
            getContext().getString(R.string.label_from_date);
            year = fromYear;
            month = fromMonth;
            day = fromDay;
        } else {
            getContext().getString(R.string.label_to_date);
            year = toYear;
            month = toMonth;
            day = toDay;
        }

        // no date picked yet: start from today
        if (year == 0){
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        DatePickerDialog dialog = new DatePickerDialog(getContext(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is 0-based, so March arrives as 2 and is passed as 3 for the
                // text, while Calendar.MONTH takes the 0-based value unchanged.
                final String pickedDate = DateUtils.formatDate(year, month + 1, dayOfMonth);
                // The Calendar starts from now, so the picked date keeps the current time of day.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DATE, dayOfMonth);

                if (isFromField(fieldId)) {
                    value_time_start.setText(pickedDate);
                    fromYear = year;
                    fromMonth = month;
                    fromDay = dayOfMonth;

                    setFromDate(c.getTime());
                } else {
                    value_time_end.setText(pickedDate);
                    toYear = year;
                    toMonth = month;
                    toDay = dayOfMonth;

                    setToDate(c.getTime());
                }
                pendingRange = null;
            }
        }, year, month, day);
        // No date after today can be picked; the end field also cannot go earlier than a start
        // that is already set.
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        if (!isFromField(fieldId) && fromDate != null) {
            dialog.getDatePicker().setMinDate(fromDate.getTime());
        }
        dialog.show();
    }

    /**
     * Both dates start as now, but the fields show only the month and year, through the
     * date_format_01_mm_yyyy string, until a date is chosen.
     */
    private void initDates(View contentView) {
        Resources res = getContext().getResources();
        Calendar c = Calendar.getInstance();
        fromDate = c.getTime();
        toDate = c.getTime();

        int month = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);

        String dateString = res.getString(R.string.date_format_01_mm_yyyy, month, year);
        value_time_start.setText(dateString);
        value_time_end.setText(dateString);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            return rootView;
        }
        return createViews(R.layout.frgmt_charge_history, inflater, container);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    private View createViews(final int layoutId, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(layoutId, container, false);
        // Binding has to come first, because initDates writes to the bound date fields.
        ButterKnife.bind(this, view);
        setupHeader(view);
        initDates(view);
        return view;
    }
}

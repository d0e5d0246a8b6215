/*
 * Lets the user pick a date range and fetch the history of error reports for the current FTTH
 * account into a list. createViews binds the views, then initViews sets up the adapter and
 * defaults the range to the last month. The two date fields open a picker through showDatePicker,
 * which stores the choice both as display text and as a Date in fromDate or toDate. The search
 * button calls requestReportErrorHistory, which sends the displayed date texts with the stored
 * account and fills the adapter when the reply succeeds.
 */
package com.mq.myvtg.fragment.ftth;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.mq.myvtg.adapter.ErrorHistoryAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.model.reportFtth.CellHistoryReportErrorFTTH;
import com.telnemex.app.myunitel.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Screen fragment for error history; the view fields below are filled by
 * FrgmtHistoryReportErrorFTTH_ViewBinding, so they stay package-visible and unset until binding
 * runs.
 */
public class FrgmtHistoryReportErrorFTTH extends BaseFragment {

    TextView value_time_start;

    TextView value_time_end;

    RecyclerView recyclerView;
    LinearLayout layoutData;


    private ErrorHistoryAdapter adapter;
    /**
     * Range bounds used to seed and limit the pickers; initViews sets both, so they are non-null
     * before any picker can open.
     */
    private Date fromDate;
    private Date toDate;

    /**
     * Both the picker callback and the min/max limits branch on this, so any id other than the
     * start field is treated as the end field.
     */
    private boolean isStartField(int viewId) {
        return viewId == R.id.value_time_start;
    }

    private void showDatePicker(int viewId) {
        // Calendar.setTime below needs a non-null Date, which holds because initViews fills both
        // fields first.
        Date value = isStartField(viewId) ? fromDate :
                toDate;
        String title = isStartField(viewId) ?
                getContext().getString(R.string.label_from_date) :
                getContext().getString(R.string.label_to_date);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(value);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // this line is used for view
                String dateText = DateUtils.formatDate(year, month + 1, dayOfMonth);

                // this date time is used for calculation
                Calendar ca = Calendar.getInstance();
                // Only year, month and day are overwritten, so the stored Date keeps the current
                // time of day from Calendar.getInstance().
                ca.set(Calendar.YEAR, year);
                ca.set(Calendar.MONTH, month);
                ca.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                if (isStartField(viewId)) {
                    value_time_start.setText(dateText);
                    fromDate = ca.getTime();
                } else {
                    value_time_end.setText(dateText);
                    toDate = ca.getTime();
                }
            }
        };

        DatePickerDialog dialog = new DatePickerDialog(getContext(), R.style.DialogTheme,
                callBack, year, month, day);
        dialog.setTitle(title);
        // Today is the default upper limit; for the start field the next branch replaces it with
        // toDate, so a start can never pass the chosen end.
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        if (isStartField(viewId)) {
            // Example: with the range 10 May to 10 June, the start picker allows up to 10 June and
            // the end picker allows 10 May through today.
            if (toDate != null)
                dialog.getDatePicker().setMaxDate(toDate.getTime());
        } else {
            if (fromDate != null)
                dialog.getDatePicker().setMinDate(fromDate.getTime());
        }
        dialog.show();
    }

    private void initViews(View v) {
        // The callback is an empty implementation, so list items trigger no extra action here.
        adapter = new ErrorHistoryAdapter(getContext(), new ErrorHistoryAdapter.ErrorCallback() {
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        getContext().getResources();

        // The default range ends now and starts one calendar month back; Calendar.add clamps the
        // day, so 31 March gives a start of 28 or 29 February.
        Calendar myCalendar = Calendar.getInstance();
        toDate = myCalendar.getTime();
        String toDateStr = DateUtils.formatDate(toDate, "dd/MM/yyyy");
        value_time_end.setText(toDateStr);
        myCalendar.add(Calendar.MONTH, -1);
        fromDate = myCalendar.getTime();
        String fromDateStr = DateUtils.formatDate(fromDate, "dd/MM/yyyy");
        value_time_start.setText(fromDateStr);
    }

    protected void onSearch() {
        requestReportErrorHistory();
    }

    private void requestReportErrorHistory() {
        try {
            // Checked before anything else so an offline tap shows a message instead of a loading
            // dialog.
            if (!isNetworkAvailable()) {
                DialogUtils.showMessage(getActivity(), getString(R.string.msg_no_internet_connection));
                return;
            }
            // If appSession is null, nothing is sent and no feedback appears.
            if (appSession != null) {

                // The dates go as the displayed text, not the fromDate and toDate objects, so the
                // server gets whatever format DateUtils produced for the fields.
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("ftthAccount", BitmapUtils.getFtthAccount(getContext()));
                params.put("fromDate", value_time_start.getText().toString());
                params.put("toDate", value_time_end.getText().toString());

                // Shown before the request and hidden first in the callback, so it closes on
                // success and on failure alike.
                DialogUtils.showLoading(getContext());
                requestList("wsHistoryComplain", params, CellHistoryReportErrorFTTH.class, new ResponseCallback() {
                    @Override
                    public void onResponse(boolean success, Object obj) {
                        try {
                            DialogUtils.hideLoading();

                            // On failure the list and layoutData keep their earlier state.
                            if (!success) return;

                            List<CellHistoryReportErrorFTTH> listError = (List<CellHistoryReportErrorFTTH>) obj;
                            adapter.setItems(listError);
                            // The data area becomes visible only after the first successful load.
                            layoutData.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {
                            Logger.logError("requestObject_Umoney", ex);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            Logger.logError("register", ex);
        }
    }

    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
        setupHeader(rootView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DialogUtils.setupWindow(getActivity().getWindow(), true);
    }

    public FrgmtHistoryReportErrorFTTH setScreenTitle(String screenTitle) {
        return this;
    }

    public FrgmtHistoryReportErrorFTTH setDescription(String description) {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view that already exists is returned as is, so binding and the default date range run
        // only on first creation.
        if (rootView != null) return rootView;
        return createViews(R.layout.frgmt_ftth_history_report_error, inflater, container);
    }

    public View createViews(int layout, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(layout, container, false);
        // Binding must come before initViews, which uses recyclerView and both date fields.
        ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }

    protected void onClickTimeEnd() {
        showDatePicker(R.id.value_time_end);
    }

    protected void onClickTimeStart() {
        showDatePicker(R.id.value_time_start);
    }
}

/*
 * Lists the user's invite history for a chosen month and status, reloading from
 * wsGetInviteFriendHis on each change. createViews sets up both spinners before its first
 * loadInviteHistory, so the date range and status already hold the defaults for the current month
 * and the first status entry. startDate, toDate and status are the shared state: each spinner
 * listener rewrites its part and then reloads, and loadInviteHistory reads all three into the
 * request. A swipe reloads with the values as they stand.
 */
package com.mq.myvtg.fragment.tabmore.invite_install;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.mq.myvtg.adapter.InviteHistoryAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.ModelInviteHis;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class FrgmtInviteHis extends BaseFragment {
    SwipeRefreshLayout prl;
    Spinner timeSpinner;
    TextView txt_time;
    Spinner statusSpinner;
    TextView txt_status;
    RecyclerView recycler;

    /**
     * status holds the code sent to the server, where "3" matches the first status entry;
     * startDate and toDate are year, two-digit month and day strings from buildDateParam.
     */
    String status = "3";
    String startDate = "";
    String toDate = "";
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootView != null) return rootView;
        return createViews(R.layout.frgmt_invite_his, inflater, container);
    }

    public View createViews(@LayoutRes int layoutRes
            , LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(layoutRes, container, false);
        ButterKnife.bind(this, root);
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager( new LinearLayoutManager(getContext()));
        setupTimeSpinner();
        setupStatusSpinner();

        prl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadInviteHistory();
            }
        });

        loadInviteHistory();
        return root;
    }

    /**
     * Walks one Calendar from next month back to five months before the current one, keeping each
     * year and month; a step across a year boundary also moves the year, e.g. from month 12 the
     * next month is 1 of the following year.
     */
    private void setupTimeSpinner() {

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, 1);

        int nextYear = cal.get(Calendar.YEAR);
        int nextMonth = cal.get(Calendar.MONTH) + 1; // Tháng bắt đầu từ 0

        cal.add(Calendar.MONTH, -1);
        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH) + 1; // Tháng bắt đầu từ 0
        // Labels read month, then year, separated by " - "; at1 is the current month and at2 to
        // at6 each go one month further back.
        String at1 = currentMonth + " - " + currentYear;

        cal.add(Calendar.MONTH, -1);// set về tháng trước
        int year1 = cal.get(Calendar.YEAR);
        int month1 = cal.get(Calendar.MONTH) + 1; // Tháng bắt đầu từ 0
        String at2 = month1 + " - " + year1;

        cal.add(Calendar.MONTH, -1);// set về tháng trước
        int year2 = cal.get(Calendar.YEAR);
        int month2 = cal.get(Calendar.MONTH) + 1; // Tháng bắt đầu từ 0
        String at3 = month2 + " - " + year2;

        cal.add(Calendar.MONTH, -1);// set về tháng trước
        int year3 = cal.get(Calendar.YEAR);
        int month3 = cal.get(Calendar.MONTH) + 1; // Tháng bắt đầu từ 0
        String at4 = month3 + " - " + year3;


        cal.add(Calendar.MONTH, -1);// set về tháng trước
        int year4 = cal.get(Calendar.YEAR);
        int month4 = cal.get(Calendar.MONTH) + 1; // Tháng bắt đầu từ 0
        String at5 = month4 + " - " + year4;

        cal.add(Calendar.MONTH, -1);// set về tháng trước
        int year5 = cal.get(Calendar.YEAR);
        int month5 = cal.get(Calendar.MONTH) + 1; // Tháng bắt đầu từ 0
        String at6 = month5 + " - " + year5;

        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i picks the range from the first of the month i steps back to the first
                // of the month after it; e.g. position 1 runs from month1's first day to the
                // current month's first day.
                switch (i) {
                    case 0: {
                        startDate = buildDateParam(currentYear, currentMonth, "01");
                        toDate = buildDateParam(nextYear,nextMonth,"01" );
                        break;
                    }
                    case 1: {
                        startDate = buildDateParam(year1, month1, "01");
                        toDate = buildDateParam(currentYear, currentMonth,"01" );
                        break;
                    }
                    case 2: {
                        startDate = buildDateParam(year2, month2, "01");
                        toDate = buildDateParam(year1, month1,"01" );
                        break;
                    }
                    case 3: {
                        startDate = buildDateParam(year3, month3, "01");
                        toDate = buildDateParam(year2, month2, "01" );
                        break;
                    }
                    case 4: {
                        startDate = buildDateParam(year4, month4, "01");
                        toDate = buildDateParam(year3, month3,"01" );
                        break;
                    }
                    case 5: {
                        startDate = buildDateParam(year5, month5, "01");
                        toDate = buildDateParam(year4, month4,"01" );
                        break;
                    }
                    default: { break; }
                }
                // Every selection reloads, even an unknown position that leaves the dates
                // unchanged.
                loadInviteHistory();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Resets to the current month without reloading.
                startDate = buildDateParam(currentYear, currentMonth, "01");
                toDate = buildDateParam(nextYear,nextMonth,"01" );
            }
        });

// Dữ liệu spinner
        String[] items = {at1, at2, at3,at4,at5,at6};

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getContext(),
                android.R.layout.simple_spinner_item,
                items
        );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeSpinner.setAdapter(adapter);
        // Set here so the first loadInviteHistory in createViews has the current-month range even
        // before any selection event arrives.
        startDate = buildDateParam(currentYear, currentMonth, "01");
        toDate = buildDateParam(nextYear,nextMonth,"01" );
    }

    /**
     * Zero-pads the month to two digits and appends the day as given: year Y, month 3, day "01"
     * gives Y followed by "0301".
     */
    private String buildDateParam(int year, int month, String day) {
        String monthStr = month < 10 ? ("0" + month) : ("" + month);
        return year + monthStr + day;
    }


    private void setupStatusSpinner() {
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position maps to code: 0 to "3", 1 to "1", 2 to "2", 3 to "0", in the order of
                // the item labels below.
                switch (i) {
                    case 0: {
                        status = "3";
                        break;
                    }
                    case 1: {
                        status = "1";
                        break;
                    }
                    case 2: {
                        status = "2";
                        break;
                    }
                    case 3:{
                        status = "0";
                        break;
                    }
                    default: {
                        break;
                    }
                }
                loadInviteHistory();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Falls back to "3" without reloading.
                status = "3";
            }
        });

// Dữ liệu spinner
        String[] items = {getString(R.string.all), getString(R.string.success_invite), getString(R.string.fail), getString(R.string.invited)};

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getContext(),
                android.R.layout.simple_spinner_item,
                items
        );
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        statusSpinner.setAdapter(adapter);
    }

    /**
     * Sends the user's number, status, language and date range; the swipe spinner runs until the
     * reply, and each success swaps in a new adapter over the returned list.
     */
    private void loadInviteHistory() {
        HashMap<String, Object> formData = new HashMap<>();
        formData.put("isdn", appSession.getIsdn());
        formData.put("status", status);
        formData.put("language", appSession.language);
        formData.put("startDate", startDate);
        formData.put("toDate", toDate);
        prl.setRefreshing(true);
        requestList("wsGetInviteFriendHis", formData, ModelInviteHis.class, (success, result) -> {
            try {
                // The spinner stops on failure too, and the old list then stays.
                prl.setRefreshing(false);
                if (!success) return;
                List<ModelInviteHis> modelInviteHisList = ( List<ModelInviteHis>)result;
                // Tapping an item only shows its toString in a toast.
                recycler.setAdapter( new InviteHistoryAdapter(modelInviteHisList, new InviteHistoryAdapter.InviteClickListener() {
                    @Override
                    public void onInviteClick(ModelInviteHis item) {
                        DialogUtils.showToast(getContext(), item.toString());
                    }
                }));
            } catch (Exception e) { e.printStackTrace(); }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }
}

/*
 * Connects the layout of the error-history screen to FrgmtHistoryReportErrorFTTH. ButterKnife.bind
 * finds this class by name, and its constructor looks up every required view, assigns the date
 * fields, the list and the data container, and routes debounced clicks to onClickTimeStart,
 * onClickTimeEnd and onSearch. A missing or wrongly typed view throws during binding, and the
 * message names the field or method concerned.
 */
package com.mq.myvtg.fragment.ftth;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnemex.app.myunitel.R;

public class FrgmtHistoryReportErrorFTTH_ViewBinding implements Unbinder {
    public FrgmtHistoryReportErrorFTTH_ViewBinding(final FrgmtHistoryReportErrorFTTH target, View source) {
        View view;
        view = Utils.findRequiredView(source, R.id.value_time_start, "field 'value_time_start' and method 'onClickTimeStart'");
        target.value_time_start  = Utils.castView(view, R.id.value_time_start, "field 'value_time_start'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickTimeStart();
            }
        });
        view = Utils.findRequiredView(source, R.id.value_time_end, "field 'value_time_end' and method 'onClickTimeEnd'");
        target.value_time_end  = Utils.castView(view, R.id.value_time_end, "field 'value_time_end'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickTimeEnd();
            }
        });
        // The layout id recycler feeds the field recyclerView, so the id and the field name differ
        // here.
        target.recyclerView  = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
        target.layoutData  = Utils.findRequiredViewAsType(source, R.id.layoutData, "field 'layoutData'", LinearLayout.class);
        // The search button is looked up only to attach its click and is not stored on the target.
        view = Utils.findRequiredView(source, R.id.btn_tim_kiem, "method 'onSearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSearch();
            }
        });
    }

    @Override
    public void unbind() {
    }
}

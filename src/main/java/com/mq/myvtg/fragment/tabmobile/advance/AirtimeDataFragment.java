/*
 * Lists airtime-data offers returned by the wsGetAirtimeData request and lets the user buy one.
 * onCreateView inflates the layout and calls initViews, which prepares the RecyclerView, shows the
 * loading dialog and starts the request; its callback builds the adapter. Selecting an item goes
 * through confirmServiceAction, which asks for confirmation and then sends wsDoActionService with
 * the item's value as serviceCode.
 */
package com.mq.myvtg.fragment.tabmobile.advance;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.adapter.AirtimeDataAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.ModelAirtimeData;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;
import java.util.List;

public class AirtimeDataFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private AirtimeDataAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null root view from the base class is returned as is, which skips the request in
        // initViews.
        if (rootView != null) {
            return rootView;
        }

        return createViews(R.layout.frgmt_airtime_data, inflater, container);
    }


    private View createViews(int res, LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(res, container, false);
        setupHeader(v);
        initViews(v);
        return v;
    }

    @SuppressLint("WrongConstant")
    private void initViews(View v) {

        recyclerView = v.findViewById(R.id.recycle_genaral_info);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Loading is shown before the request and hidden first thing in the callback, whether the
        // request succeeded or not.
        DialogUtils.showLoading(getActivity());
        final HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("language", appSession.language);
        requestList("wsGetAirtimeData", paramMap, ModelAirtimeData.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean isSuccess, Object response) {
                // Unlike the credit tab, this callback has no try/catch. Any exception from the
                // adapter or the cast reaches the caller. A failure (its message as response)
                // leaves the list empty.
                DialogUtils.hideLoading();
                if (!isSuccess) return;
                adapter = new AirtimeDataAdapter(new AirtimeDataAdapter.DataServiceListener() {
                    @Override
                    public void onServiceSelected(String strService, String strValue) {
                        confirmServiceAction(strService, strValue);
                    }
                });
                // The cast is unchecked; only a response that is not a List fails at this line.
                adapter.setData((List<ModelAirtimeData>) response);
                recyclerView.setAdapter(adapter);
            }
        });


    }


    /**
     * Same flow as the credit tab: strValue becomes serviceCode, strService appears only in the
     * prompt, and the request runs after the user confirms. The dialog title reuses the credit
     * label.
     */
    private void confirmServiceAction(final String strService, final String strValue) {
        String strConfirm = getString(R.string.dlg_sub_airtime);
        final HashMap<String, Object> map = new HashMap<>();
        map.put("serviceCode", strValue);
        map.put("actionType", "1");

        DialogUtils.showConfirm(getActivity(), getString(R.string.label_btn_airtime_credit), strConfirm + " " + strService + " ?", new Runnable() {
            @Override
            public void run() {
                DialogUtils.showLoading(getActivity());
                requestObject("wsDoActionService", map, new ResponseCallback() {
                    @Override
                    public void onResponse(boolean isSuccess, Object response) {
                        // Only a failure shows a message; success just hides the loading dialog.
                        DialogUtils.hideLoading(); if (!isSuccess) showError((String) response);
                    }
                });
            }
        });
    }

}

/*
 * Shows the airtime-credit offers returned by the wsGetAirtimeCredit request as a list, and
 * renders the first service's HTML note into a WebView inside an expandable section whose arrow
 * rotates as it opens and closes. onCreateView inflates the layout and calls initViews, which
 * wires the views and starts the request. The request callback then fills the WebView and builds
 * the adapter. Picking an item in the adapter calls confirmServiceAction, which asks the user
 * before sending wsDoActionService. The fields hold the views found in initViews and are read
 * later from the callbacks.
 */
package com.mq.myvtg.fragment.tabmobile.advance;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.adapter.AirtimeCreditAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.ModelAirtimeCredit;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.widget.library.ExpandableLayout;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;
import java.util.List;

public class AirtimeCreditFragment extends BaseFragment implements View.OnClickListener {
    private ExpandableLayout expandableLayout;
    private ImageView arrow;
    private RecyclerView recyclerView;
    private AirtimeCreditAdapter adapter;
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the base class already holds a root view it is returned unchanged, so initViews and
        // its request do not run again.
        if (rootView != null) {
            return rootView;
        }

        return createViews(R.layout.frgmt_airtime_credit_new, inflater, container);
    }


    /**
     * Header setup runs before initViews on the newly inflated view.
     */
    private View createViews(int res, LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(res, container, false);
        setupHeader(v);
        initViews(v);
        return v;
    }

    @SuppressLint("WrongConstant")
    private void initViews(View v) {
        expandableLayout = v.findViewById(R.id.expandableLayout);
        arrow = v.findViewById(R.id.arrow);
        webView = v.findViewById(R.id.webview);
        Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate_half_1);
        Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.anim_rotate_half_2);

        // Rotate the arrow as the layout opens and closes
        expandableLayout.setListener(new ExpandableLayout.ExpandListener() {
            @Override
            public void onExpand() {
                arrow.startAnimation(in);
            }

            @Override
            public void onCollapse() {
                arrow.startAnimation(out);
            }
        });

        recyclerView = v.findViewById(R.id.recycle_genaral_info);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        DialogUtils.setupWebView(webView);
        DialogUtils.showLoading(getActivity());
        final HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("language", appSession.language);
        requestList("wsGetAirtimeCredit", paramMap, ModelAirtimeCredit.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean isSuccess, Object response) {
                try {
                    // Loading is hidden first, so it stays hidden even when the steps below throw.
                    // A null list throws here and is caught, which leaves the note and
                    // the list empty.
                    DialogUtils.hideLoading();
                    if (!isSuccess) {
                        showError((String) response);
                        return;
                    }
                    List<ModelAirtimeCredit> list = (List<ModelAirtimeCredit>) response;
                    // The note comes only from the first service of the first item. Any missing
                    // link in that chain (empty list, null or empty services, null note) leaves
                    // the WebView untouched while the list is still shown.
                    if (!list.isEmpty() && list.get(0).services != null && !list.get(0).services.isEmpty()
                            && list.get(0).services.get(0).note != null) {
                        // Every occurrence of nowrap becomes normal before parsing, so a style
                        // such as white-space:nowrap turns into white-space:normal.
                        Spanned note = Html.fromHtml(list.get(0).services.get(0).note.replace("nowrap", "normal"));
                        final SpannableString s = new SpannableString(note);
                        // Linkify.ALL marks web addresses, email addresses and phone numbers as
                        // link spans, which Html.toHtml then writes back as anchor tags in the
                        // page below.
                        Linkify.addLinks(s, Linkify.ALL);

                        // Show the linkified note as a plain white page
                        String simpleHtml = "<html><body style=\"background: #ffffff; margin:0; padding:0;\">"
                                +
                                Html.toHtml(s) +
                                "</body></html>";

                        // A null base URL makes the page load as about:blank, so it has no base
                        // for relative links.
                        webView.loadDataWithBaseURL(null, simpleHtml, "text/html", "UTF-8", null);
                    }
                    // A new adapter is made on each response; its listener passes a selected
                    // item's label and value to confirmServiceAction.
                    adapter = new AirtimeCreditAdapter(new AirtimeCreditAdapter.AirtimeServiceListener() {
                        @Override
                        public void onServiceSelected(String strService, String strValue) {
                            confirmServiceAction(strService, strValue);
                        }
                    });
                    adapter.setCredits(list);
                    recyclerView.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    /**
     * strValue is sent as serviceCode and strService only appears in the prompt. The request is
     * sent only after the user confirms; a refusal shows the gateway's message.
     */
    private void confirmServiceAction(final String strService, final String strValue) {
        String strConfirm = getString(R.string.dlg_sub_airtime);
        final HashMap<String, Object> map = new HashMap<>();
        map.put("serviceCode", strValue);
        map.put("actionType", "1");

        // The prompt joins the confirm string, the service label and a trailing question mark; for
        // example, label Basic gives the confirm text followed by " Basic ?".
        DialogUtils.showConfirm(getActivity(), getString(R.string.label_btn_airtime_credit), strConfirm + " " + strService + " ?", new Runnable() {
            @Override
            public void run() {
                DialogUtils.showLoading(getActivity());
                requestObject("wsDoActionService", map, new ResponseCallback() {
                    @Override
                    public void onResponse(boolean isSuccess, Object response) {
                        // A successful action only hides the loading dialog; nothing else is
                        // shown.
                        DialogUtils.hideLoading(); if (!isSuccess) showError((String) response);
                    }
                });
            }
        });
    }

}

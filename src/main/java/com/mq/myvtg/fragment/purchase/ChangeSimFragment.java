/*
 * Shows the SIM-change service screen. Creating the view binds the widgets and then requests
 * "wsGetServiceInfo" with the change-SIM service code and the session's subscriber type.
 * handleLoadResult fills the name, the HTML description and the banner from the returned
 * ModelServiceInfo, and only then shows the button. The button opens SimChangeFragment.
 * onCreateView reuses an existing rootView instead of inflating the layout again.
 */
package com.mq.myvtg.fragment.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.SwipeRefreshFragment;
import com.mq.myvtg.model.ModelServiceInfo;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.ServiceRequestType;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

public class ChangeSimFragment extends SwipeRefreshFragment {

    private Button changeSimButton;
    private TextView nameView;
    private WebView descriptionView;
    private ImageView bannerView;

    /**
     * Every field is assigned before reloadData runs at the end, because handleLoadResult writes
     * to nameView, descriptionView, bannerView and changeSimButton when the response arrives.
     */
    private View createViews(int layoutRes, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(layoutRes, container, false);

        setupSwipeRefresh(view);
        setupHeader(view);

        changeSimButton = (Button) view.findViewById(R.id.btn_doi_sim);
        nameView = (TextView) view.findViewById(R.id.tv_name);
        descriptionView = (WebView) view.findViewById(R.id.tv_description);

        // The WebView is configured before anything is loaded into it, so the first description
        // already uses these settings.
        DialogUtils.setupWebView(descriptionView);

        bannerView = (ImageView) view.findViewById(R.id.img_banner);
        changeSimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFragment(new SimChangeFragment());
            }
        });

        reloadData();

        return view;
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        // The request carries two parameters: the service code from ServiceRequestType.DoiSim and
        // the subscriber type held by appSession.
        HashMap<String, Object> params = new HashMap();
        params.put("serviceCode", ServiceRequestType.DoiSim.getCode());
        params.put("subType", appSession.getSubType());
        requestObject("wsGetServiceInfo", params, ModelServiceInfo.class, new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                // A null message leaves the message choice to the base class; success and failure
                // both go through handleLoadResult.
                handleLoadResult(success, data, null);
            }
        });
    }

    @Override
    protected void onRefreshStarted() {
        super.onRefreshStarted();
    }

    @Override
    protected boolean handleLoadResult(boolean success, Object data, String message) {
        // This returns the base result unchanged. The views are filled only on the false branch,
        // where data is taken to be a ModelServiceInfo.
        boolean result = super.handleLoadResult(success, data, message) ;
        if (!result) {
            ModelServiceInfo info = (ModelServiceInfo) data;
            if (info != null) {
                String text = info.name;
                if (text != null) nameView.setText(text);

                text = info.fullDes;
                // Every literal "nowrap" becomes "normal" before loading, so for example
                // "white-space:nowrap" turns into "white-space:normal".
                if (text != null)
                    descriptionView.loadData(text.replace("nowrap", "normal"), "text/html; charset=utf-8", "UTF-8");

                if (info.imgDesUrl != null)
                    DialogUtils.loadImage(getActivity(), bannerView,
                            info.imgDesUrl, R.drawable.place_hole_image);

                // The button becomes visible only when info is non-null, so a failed or empty load
                // leaves it in its layout state.
                changeSimButton.setVisibility(View.VISIBLE);
            }
            return false;
        }
        return true;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.label_util_item_doisim);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment that already has a rootView returns it without calling createViews, which
        // avoids inflating again and firing a second request.
        if (rootView != null) return rootView;
        return createViews(R.layout.frgmt_doi_sim, inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen view is tracked on every resume, not just on first creation.
        AnalyticsTracker.trackScreen("ChangeSIM");
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }
}

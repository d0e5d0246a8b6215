/*
 * Shows a screen with two entries that each open an in-app web page: a package transfer page and,
 * for postpaid subscribers only, an order tracking page. The layout is inflated and bound once,
 * and the click handlers, wired by the binding class, build a query-string URL from session data
 * and push an ImageUploadWebFragment carrying that URL and a title. Any exception while building
 * the URL or opening the page is logged, and a not-registered error dialog is shown instead of the
 * page.
 */
package com.mq.myvtg.fragment.tabmobile.change_pre_pos;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.telnemex.app.myunitel.R;

import java.net.URLEncoder;

public class FrgmtPkgTransfer extends BaseFragment {

    /**
     * Filled by the view binding from the tracking_order view; createViews makes it visible only
     * when the session is not prepaid.
     */
    View trackingOrder;

    private View createViews(int layoutRes, LayoutInflater inflater, ViewGroup container) {
        // creating view
        View view = inflater.inflate(layoutRes, container, false);

        setupHeader(view);

        // Binding must run after inflation and before the visibility check, because trackingOrder
        // is null until it is bound.
        ButterKnife.bind(this, view);

        if (!appSession.isPrepaid()){
            trackingOrder.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override protected String getTitle() {
        return getString(R.string.package_transfer);
    }

    @Override protected boolean hasBackButton() {
        return true;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the base class already holds a root view, it is returned as is rather than
        // inflating and binding a second time.
        if (rootView != null) return rootView;
        return createViews(R.layout.frgmt_pkg_transfer, inflater, container);
    }

    protected void pkgTransfer(){
        try{
            String name = appSession.subMainInfo.name;
            // A null or empty subscriber name becomes "", so URLEncoder.encode always receives a
            // string.
            if (TextUtils.isEmpty(name)){
                name = "";
            }
            // Name and session id are UTF-8 URL-encoded, and type is 0 for prepaid and 1 for
            // postpaid. A null sessionId or subMainInfo throws here and ends in the catch block.
            String url = "https://portal.example:9009/webview/package-transfer/?apiKey=&isdn="+appSession.getIsdn()+"&username="+ URLEncoder.encode(name,"UTF-8")+"&language="+appSession.language+"&sessionId="+ URLEncoder.encode(appSession.userLogin.sessionId,"UTF-8")+"&cusId="+appSession.subMainInfo.custId+"&type="+(appSession.isPrepaid()? 0 : 1);
            openFragment(new ImageUploadWebFragment().setTitle(getString(R.string.package_transfer)).setUrl(url));
        }catch(Exception ex){
            Logger.logInfo("pkgTransfer",ex);
            DialogUtils.showError(getContext(),getString(R.string.your_phone_not_register));
        }
    }

    protected void trackingOrder(){
        try{
            // Unlike pkgTransfer, only the customer id and language are sent, and neither is
            // encoded.
            String url = "https://portal.example:9009/webview/package-transfer/tracking-order?cusId="+appSession.subMainInfo.custId+"&language="+appSession.language;
            openFragment(new ImageUploadWebFragment().setTitle(getString(R.string.tracking_order)).setUrl(url));
        }catch(Exception ex){
            Logger.logInfo("trackingOrder",ex);
            DialogUtils.showError(getContext(),getString(R.string.your_phone_not_register));
        }
    }

}

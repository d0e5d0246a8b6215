/*
 * Offers two ways to start a transfer from the current wallet, and each one opens an in-app web
 * page. The layout's two entries call transferWallet and transferNonWallet through the ButterKnife
 * binding made in onCreateView. Both methods build the same query from the activity-scoped wallet
 * view model, the session language and number, and the token given to setToken. They differ only
 * in the page path and the screen title.
 */
package com.mq.myvtg.fragment.tabumoney.money_transfer;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import com.mq.myvtg.UmoneyViewModel;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.fragment.tabumoney.WebViewFragment;
import com.telnemex.app.myunitel.R;

import org.apache.commons.lang.StringEscapeUtils;

public class FrgmtTransfer extends BaseFragment {

    /**
     * Appended without encoding as the last query value; set it through setToken before either
     * entry is clicked.
     */
    private String token = "";

    @Override
    protected String getTitle() {
        return getString(R.string.transfer);
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the view inflated earlier, so returning to this screen keeps the same header and
        // click bindings instead of inflating and binding again.
        if (rootView != null) return rootView;
        rootView = inflater.inflate(R.layout.frgmt_transfer, container, false);
        setupHeader(rootView);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    protected void transferWallet() {
        try {
            String url = "https://webview.example:9443/#/transfer-to-umoney/start?roleId="
                    + ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo().getRoleId()
                    + "&lang=" + appSession.language
                    + "&sender=" + Uri.encode(StringEscapeUtils.unescapeJava(ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo().getAccountName()))
                    + "&phoneNumber=" + appSession.getIsdn()
                    + "&token=" + token;
            openFragment(new WebViewFragment().setTitle(getString(R.string.transfer_to_wallet)).setUrl(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void transferNonWallet() {
        try {
            String url = "https://webview.example:9443/#/transfer-to-non-umoney/start?roleId="
                    + ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo().getRoleId()
                    + "&lang=" + appSession.language
                    + "&sender=" + Uri.encode(StringEscapeUtils.unescapeJava(ViewModelProviders.of(getActivity()).get(UmoneyViewModel.class).getWalletInfo().getAccountName()))
                    + "&phoneNumber=" + appSession.getIsdn()
                    + "&token=" + token;
            openFragment(new WebViewFragment().setTitle(getString(R.string.transfer_to_non_wallet)).setUrl(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this so the token can be chained onto the constructor call.
     */
    public FrgmtTransfer setToken(String token) {
        this.token = token;
        return this;
    }
}

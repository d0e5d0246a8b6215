/*
 * Shows the transfer menu screen with a header and two choices. ButterKnife.bind wires each choice
 * to a method, and each method opens either the wallet-to-wallet or the wallet-to-non-wallet
 * transfer fragment. If rootView is already set, onCreateView returns it and does not inflate and
 * bind the layout again.
 */
package com.mq.myvtg.fragment.tabhome.umoney.money_transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.fragment.tabumoney.money_transfer.FrgmtWalletToNonWallet;
import com.mq.myvtg.fragment.tabumoney.money_transfer.FrgmtWalletToWallet;
import com.telnemex.app.myunitel.R;

public class FrgmtTransfer extends BaseFragment {

    @Override
    protected String getTitle() {
        return getString(R.string.transfer);
    }

    @Override
    protected boolean shouldShowHeader() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.rootView != null)
            return this.rootView;

        return this.createViews(R.layout.frgmt_transfer, inflater, container);
    }

    /**
     * Click handlers are attached last, after the header is set up.
     */
    private View createViews(int resIdView, LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(resIdView, container, false);

        setupHeader(root);
        ButterKnife.bind(this, root);

        return root;
    }

    /**
     * The generated binding calls this when the transfer_non_wallet view is tapped, and each tap
     * opens a new FrgmtWalletToNonWallet.
     */
    protected void transferNonWallet() {
        openFragment(new FrgmtWalletToNonWallet());
    }


    /**
     * The generated binding calls this when the transfer_wallet view is tapped.
     */
    protected void transferWallet() {
        openFragment(new FrgmtWalletToWallet());
    }

}

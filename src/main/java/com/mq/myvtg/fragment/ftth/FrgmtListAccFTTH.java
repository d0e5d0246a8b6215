/*
 * Lists the FTTH accounts passed in through setAccounts and lets the user choose one. Tapping an
 * account stores its number as the current FTTH account and opens FrgmtHomeFTTH with a back
 * button. Back always returns to the home tab.
 */
package com.mq.myvtg.fragment.ftth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.mq.myvtg.adapter.AccountFtthAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.fragment.tabhome.FrgmtTabHome;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.model.ModelAccFTTH;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class FrgmtListAccFTTH extends BaseFragment {

    RecyclerView recycler;

    /**
     * Starts empty so the screen shows an empty list when setAccounts is never called.
     */
    private List<ModelAccFTTH> accounts = new ArrayList<>();

    @Override
    protected String getTitle() {
        return getString(R.string.ftth_account_list);
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        popBackStackTo(FrgmtTabHome.class.getSimpleName());
        return true;
    }

    /**
     * Replaces the list reference rather than copying it, and must run before the view is created,
     * since the adapter is filled only once in createViews.
     */
    public FrgmtListAccFTTH setAccounts(List<ModelAccFTTH> accounts) {
        this.accounts = accounts;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) return rootView;
        return createViews(R.layout.frgmt_list_account_ftth, inflater, container);
    }

    private View createViews(int layout, LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(layout, container, false);
        setupHeader(root);
        ButterKnife.bind(this, root);

        AccountFtthAdapter adapter = new AccountFtthAdapter(new AccountFtthAdapter.AccountFtthClickListener() {
            @Override
            public void onAccountClick(ModelAccFTTH data) {
                // The account is saved as the current account before navigating.
                // FrgmtHomeFTTH then reads it back through getFtthAccount.
                BitmapUtils.setFtthAccount(getActivity(), data.accountNo);

                // redirect to home
                openFragment(new FrgmtHomeFTTH().setBackEnabled(true));
            }
        });
        // Clearing first means the adapter holds exactly the current accounts, even if it is
        // handed a list more than once.
        adapter.clearItems();
        adapter.addItems(accounts);
        // The row count does not change the RecyclerView's own size, which lets it skip relayout
        // when items change.
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);
        return root;
    }
}

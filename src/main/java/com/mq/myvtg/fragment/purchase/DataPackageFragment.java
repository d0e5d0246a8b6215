/*
 * Lists data packages fetched with "wsGetListDataPackages" and lets the user register one. A tap
 * on a package's action button opens a payment choice when the session has UMoney linked;
 * otherwise it goes straight to a confirmation dialog. The choice between the original account and
 * UMoney decides the OTP and UMoney flag passed to registerPackage. The UMoney route runs
 * UMoneyClickListener, then the fragment's UMoney input request, then UMoneyCallback.
 * registerPackage sends a Register action with the package code, and selectedPackage, set before
 * the action, lets onActionResult and onEventReceived update that package's state and redraw the
 * list. Tapping an item opens a detail screen over the adapter's items at that position.
 */
package com.mq.myvtg.fragment.purchase;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mq.myvtg.adapter.DataPackageAdapter2;
import com.mq.myvtg.base.SwipeRefreshFragment;
import com.mq.myvtg.dialog.MessageDialog;
import com.mq.myvtg.event.EventTracker;
import com.mq.myvtg.model.ModelDataPackage;
import com.mq.myvtg.model.ModelDoAction;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.RegistrationAction;
import com.telnemex.app.myunitel.R;

import java.util.List;

public class DataPackageFragment extends SwipeRefreshFragment {

    private RecyclerView recyclerView;
    /**
     * A second refresh layout with its own listener, which empties the adapter before reloading.
     */
    private SwipeRefreshLayout swipeRefresh2;

    private DataPackageAdapter2 adapter;
    /**
     * Package currently being registered; onActionResult clears it after every action result.
     */
    private ModelDataPackage selectedPackage;
    private String searchText = "";
    /**
     * True once the user has typed in the search box and false after hideSearchBar; used with
     * isSearchVisible to decide whether the detail screen gets the filter text.
     */
    private boolean searching = false;


    @Override
    protected void refreshData() {
        hideSearchBar();
    }

    /**
     * Confirmation for the original-account route: an empty OTP and UMoney verification off.
     */
    private void confirmChange(final Button button, final ModelDataPackage mdp, final int position) {
        showConfirmDialog(button, mdp, position, "", false);
    }

    /**
     * The message shows the package's description; OTP and UMoney flag are passed unchanged to
     * registerPackage on confirm, and the negative and close buttons only run the base behaviour.
     */
    private void showConfirmDialog(final Button button, final ModelDataPackage mdp, final int position, final String otp, final boolean umoneyVerify) {
        String message = getString(R.string.msg_confirm_change_data_package, mdp.getDes());
        MessageDialog messageDialog = new MessageDialog(getActivity());
        messageDialog.setTitleText(getString(R.string.label_title_confirm));
        messageDialog.setMessage(message);
        messageDialog.setNegativeButton(getString(R.string.lottery_confirm_button_no), null);
        messageDialog.setPositiveButton(getString(com.brirodor.R.string.label_ok), null);

        messageDialog.setCallback(new MessageDialog.DialogCallback() {
            @Override
            public void onNegativeClick(MessageDialog dialog) {
                super.onNegativeClick(dialog);
            }

            @Override
            public void onCloseClick(MessageDialog dialog) {
                super.onCloseClick(dialog);
            }

            @Override
            public void onPositiveClick(MessageDialog dialog) {
                // The dialog is dismissed before the request starts.
                if (dialog != null) dialog.dismiss();
                AnalyticsTracker.trackEvent("Click", "PackageName", mdp.name);
                // Remembered so that onActionResult and onEventReceived can update this package's state
                // after the action.
                selectedPackage = mdp;
                registerPackage(button, mdp, otp, umoneyVerify);
            }

        });

        messageDialog.show();

    }

    /**
     * Package-private so UMoneyCallback can call it with the UMoney input. The Register action is
     * sent with the package code, and its result updates the button passed in.
     */
    void registerPackage(final Button button, final ModelDataPackage mdp, String otp, boolean umoneyVerify){
        selectedPackage = mdp;
        performServiceAction(RegistrationAction.Register, mdp.code, null, new ActionCallback() {
            @Override
            public void onResult(boolean isSuccess, Object model) {
                if( model!=null ) {
                    ModelDoAction action = (ModelDoAction) model;
                    // Error code 1000 shows the button as subscribed and disables it.
                    if( action.errorCode==1000 ) {
                        button.setText(R.string.label_btn_services_subscribed);
                        button.setEnabled(false);
                    } else if( action.errorCode==0 ) {
                        mdp.state = 2;
                        if(mdp.state == 2)return;
                        button.setText(R.string.label_dk);
                        button.setEnabled(true);
                    }
                }
            }
        }, otp, umoneyVerify);
    }

    /**
     * A custom dialog with a transparent window background. Close only dismisses; the
     * original-account option leads to confirmChange; the UMoney option uses a listener holding
     * this dialog, the button and the package.
     */
    private void showPaymentDialog(final Button button, final ModelDataPackage mdp, final int position) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View paymentDlg = inflater.inflate(R.layout.dlg_payment_selection, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(paymentDlg);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(com.brirodor.R.drawable.transparent);
        ImageButton btnClose = (ImageButton) paymentDlg.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        paymentDlg.findViewById(R.id.register_via_original_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                confirmChange(button, mdp, position);
            }
        });
        paymentDlg.findViewById(R.id.register_via_umoney).setOnClickListener(new UMoneyClickListener(this, dialog, button, mdp));
        dialog.show();
    }

    private View createViews(int layout, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(layout, container, false);
        setupHeader(view);
        setupSwipeRefresh(view);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycleview_doi_goi);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter = new DataPackageAdapter2(new DataPackageAdapter2.OnPackageActionListener() {
            @Override
            public void onActionClicked(Button button, ModelDataPackage mdp, int position) {
                // UMoney users choose how to pay first
                if (appSession.isUMoneyLinked()){
                    showPaymentDialog(button, mdp, position);
                }else{
                    confirmChange(button, mdp, position);
                }
            }

            @Override
            public void onItemClicked(ModelDataPackage mdp, int position) {
                selectedPackage = mdp;
                // This local shadows the field: filter text goes to the detail screen only if the
                // user typed a query and the search bar is still visible.
                final boolean searching = DataPackageFragment.this.isSearchVisible();
                DataPackageDetailFragment detailsFragment = (DataPackageFragment.this.searching && searching) ? new DataPackageDetailFragment().setFilterText(searchText)
                        : new DataPackageDetailFragment();
                // The detail screen gets the adapter's items and the tapped position, so it opens
                // on the entry that was tapped.
                openFragment(detailsFragment.setPackages(adapter.getItems(), position));
            }


        });
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftKeyboard();
                return false;
            }
        });
        this.swipeRefresh2 = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        this.swipeRefresh2.setColorSchemeResources(com.brirodor.R.color.colorPrimary);
        this.swipeRefresh2.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The adapter is emptied before the reload, so the response replaces the list
                // rather than extending it.
                swipeRefresh2.setRefreshing(true);
                adapter.clear();
                reloadData();
            }
        });
        // The first load starts as soon as the views exist.
        reloadData();
        return view;
    }

    @Override
    public void hideSearchBar() {
        this.searching = false;
        super.hideSearchBar();
    }



    @Override
    protected void reloadData() {
        super.reloadData();
        // Existing items stay visible without the full-screen loader while the modal loading
        // dialog below covers the request.
        if (this.adapter != null && this.adapter.getItemCount() > 0) {
            hideLoading();
        }
        DialogUtils.showLoading(getContext());
        requestList("wsGetListDataPackages", null, ModelDataPackage.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean isSuccess, Object model) {
                DialogUtils.hideLoading();
                // The base class result handler is called directly with an empty message; its
                // return value is ignored.
                DataPackageFragment.super.handleLoadResult(isSuccess, model, "");
                if (isSearchVisible() && adapter != null && adapter.getAllItems().size() > 0) {
                    hideLoading();
                    stopRefreshing();
                }
                if (isPullRefreshing) isPullRefreshing = false;
                if (adapter != null) {
                    // The response is cast to a list of packages; on failure null is passed to
                    // addItems.
                    adapter.addItems(isSuccess ? (List<ModelDataPackage>) model : null);
                }
            }
        });
    }

    @Override
    protected void onRefreshStarted() {
        super.onRefreshStarted();
        try {
            // Refreshing closes the search and resets both the flag and the query, so the reloaded
            // list is not tied to an old filter.
            if (isSearchVisible()) {
                hideSearchBar();
                searching = false;
                searchText = "";
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected boolean hasSearchBar() {
        return true;
    }

    @Override
    public void onEventReceived(String sender, String event, Object data) {
        // Only this event matters here: the selected package gets state 2 and the list is redrawn.
        // If onActionResult has already cleared selectedPackage, nothing changes.
        if (event.equals("KEY_CHANGE_DATA_PKG_SUCCESS")) {
            if (selectedPackage != null) {
                selectedPackage.state = 2;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected int getIconRes() {
        return R.drawable.bg_btn_state_search;
    }

    @Override
    protected void onActionResult(boolean isSuccess, ModelDoAction model, String message) {
        super.onActionResult(isSuccess, model, message);
        // On success, code 1000 gives state 1 and any other code gives state 2; then the list is
        // redrawn and an event is posted to "ACTIVITY_HOME" with the values 6 and 0.
        if( isSuccess ) {
            if( selectedPackage!=null ) {
                if( model!=null && model.errorCode == 1000 ){
                    selectedPackage.state = 1;
                }else {
                    selectedPackage.state = 2;
                }
                if(adapter != null) adapter.notifyDataSetChanged();
            }
            EventTracker.post("ACTIVITY_HOME", 6, 0);
        }
        // Cleared whether the action succeeded or not, so a later result cannot change a package
        // chosen earlier.
        selectedPackage = null;
    }



    @Override
    protected TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The filter runs on every keystroke; searching and searchText record the query
                // for the detail screen.
                adapter.getFilter().filter(charSequence.toString());
                searching = true;
                searchText = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
    }

    @Override
    protected String getTitle() {
        return getString(R.string.label_doigoi);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views are created only on the first call; later calls return the existing rootView
        // without a new load.
        return (this.rootView == null) ? createViews(R.layout.frgmt_doi_goi, inflater, container) : this.rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreen("ChangeDataPackage");
        setupHeader(rootView);
    }



}

/*
 * Lists promotional data packages from "wsGetListDataPromotion" in a RecyclerView backed by
 * DataPackageAdapter2. A row's action button leads to a payment choice or a confirmation dialog
 * and then to registerPackage. Tapping a row opens DataPackageDetailFragment in promotion mode
 * over the adapter's items. selectedPackage connects the chosen package to later results:
 * onActionResult and the success event from the detail screen update its state and refresh the
 * list. Typing in the search bar filters the adapter, and starting a refresh closes the search.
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
import com.mq.myvtg.base.BaseFragment;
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

public class SpecialOfferFragment extends SwipeRefreshFragment {

    private DataPackageAdapter2 adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh3;
    /**
     * isSearching and searchText are set by the text watcher and cleared by hideSearchBar or
     * onRefreshStarted. onItemClicked reads them when it builds the detail screen.
     */
    private boolean isSearching = false;
    private String searchText = "";
    /**
     * The package whose registration is pending. onEventReceived and onActionResult update it,
     * and every action result clears it.
     */
    private ModelDataPackage selectedPackage;

    /**
     * The direct route passes an empty OTP and payByUmoney false into the confirmation dialog.
     */
    private void confirmPackageChange(Button b, ModelDataPackage mdp, int position) {

        showConfirmDialog(b, mdp, position, "", false);
    }

    private void showConfirmDialog(final Button b, final ModelDataPackage mdp, final int position,
                                   final String otp, final boolean payByUmoney) {
        String s = getString(R.string.msg_confirm_change_data_package, mdp.getDes());

        MessageDialog dialog = new MessageDialog(getActivity());
        dialog.setMessage(s);
        dialog.setNegativeButton(getString(R.string.lottery_confirm_button_no), null);
        dialog.setPositiveButton(getString(com.brirodor.R.string.label_ok), null);
        dialog.setCallback(new MessageDialog.DialogCallback() {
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
                if (dialog != null) {
                    dialog.dismiss();
                }

                AnalyticsTracker.trackEvent("Click", "PackageName", mdp.name);

                // The package is recorded before registering so that onActionResult can find it
                // and update its state.
                selectedPackage = mdp;
                registerPackage(b, mdp, otp, payByUmoney);
            }
        });
        dialog.show();
    }

    /**
     * This method is package-visible because UMoneyPaymentCallback calls it for the UMoney route.
     * errorCode 1000 shows the subscribed label and disables the button. errorCode 0 sets the
     * package state to 2 and leaves the button text as it is. A null response or any other code
     * changes nothing here.
     */
    void registerPackage(final Button b, final ModelDataPackage mdp, String otp, boolean payByUmoney) {
        performServiceAction(RegistrationAction.Register, mdp.code, null,
                new BaseFragment.ActionCallback() {
                    @Override
                    public void onResult(boolean success, Object response) {
                        if (response != null) {
                            int errCode = ((ModelDoAction) response).errorCode;
                            if (errCode == 1000) {
                                b.setText(R.string.label_btn_services_subscribed);
                                b.setEnabled(false);
                            } else if (errCode == 0) {
                                mdp.state = 2;

                                if (mdp.state == 2) {
                                    return;
                                }

                                b.setText(R.string.label_dk);
                                b.setEnabled(true);
                            }
                        }
                    }
                },
                otp, payByUmoney);
    }

    /**
     * Works like the payment choice in the detail screen. The UMoney button goes through
     * RegisterDialogClickListener, which registers right after input without showing the
     * confirmation dialog.
     */
    private void showPaymentDialog(final Button b, final ModelDataPackage mdp, final int position) {

        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dlg_payment_selection, null);
        AlertDialog.Builder dlg_builder = new AlertDialog.Builder(getActivity());
        dlg_builder.setView(dialogView);

        final AlertDialog dialog = dlg_builder.create();
        dialog.getWindow().setBackgroundDrawableResource(com.brirodor.R.drawable.transparent);

        ImageButton closeButton = (ImageButton) dialogView.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        View originalBtn = dialogView.findViewById(R.id.register_via_original_account);
        originalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                confirmPackageChange(b, mdp, position);
            }
        });

        View umoneyBalance = dialogView.findViewById(R.id.register_via_umoney);
        umoneyBalance.setOnClickListener(new RegisterDialogClickListener(SpecialOfferFragment.this, dialog, b, mdp));
        dialog.show();

    }

    /**
     * The header and the swipe refresh are set up first, then the list and its adapter. reloadData
     * runs last, because its callback writes into adapter.
     */
    private View createViews(int layoutRes, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(layoutRes, container, false);
        setupHeader(view);
        setupSwipeRefresh(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleview_special_offer);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new DataPackageAdapter2(new DataPackageAdapter2.OnPackageActionListener() {
            @Override
            public void onActionClicked(Button button, ModelDataPackage mdp, int position) {
                boolean isUsingUMoneyAccount;

                isUsingUMoneyAccount = appSession.isUMoneyLinked();
                // Example: linked UMoney with payType "1" opens the payment dialog, while payType
                // "2" goes straight to confirmation. payType must be non-null, since
                // equalsIgnoreCase is called on it.
                isUsingUMoneyAccount = isUsingUMoneyAccount && mdp.payType.equalsIgnoreCase("1");

                if (isUsingUMoneyAccount) {
                    showPaymentDialog(button, mdp, position);
                } else {
                    confirmPackageChange(button, mdp, position);
                }
            }

            @Override
            public void onItemClicked(ModelDataPackage mdp, int position) {
                // Recording the tapped package lets the success event sent back from the detail
                // screen mark this row.
                selectedPackage = mdp;

                boolean searchVisible = isSearchVisible();
                DataPackageDetailFragment detail;
                if (isSearching && searchVisible){
                    detail = new DataPackageDetailFragment().setFilterText(searchText);
                } else {
                    detail = new DataPackageDetailFragment();
                }
                // position indexes into adapter.getItems(), and that same list becomes the detail
                // pager's pages, so the pager opens on the tapped row.
                detail.setPackages(adapter.getItems(),
                        position)
                        .setPromotion(true)
                        .setTitle(mdp.name)
                        .setPayType(mdp.payType);
                openFragment(detail);
            }
        });
        recyclerView.setAdapter(adapter);
        // Touching the list hides the keyboard. Returning false lets scrolling and clicks go on as
        // usual.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftKeyboard();
                return false;
            }
        });
        swipeRefresh3 = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh3.setColorSchemeResources(com.brirodor.R.color.colorPrimary);
        // SwipeRefreshLayout keeps a single listener, so this one replaces any set earlier on the
        // same layout. Clearing the adapter first keeps the reloaded list from being added onto
        // the old rows.
        swipeRefresh3.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh3.setRefreshing(true);
                adapter.clear();
                reloadData();
            }
        });

        reloadData();
        return view;
    }

    @Override
    public void hideSearchBar() {
        isSearching = false;
        super.hideSearchBar();
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        // When rows are already shown, the base loading view is hidden so the existing list stays
        // visible while the loading dialog covers the request.
        if (adapter != null && adapter.getItemCount() > 0) {
            hideLoading();
        }
        String methodName = "wsGetListDataPromotion";
        DialogUtils.showLoading(getContext());
        requestList(methodName, null, ModelDataPackage.class, new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object o) {
                DialogUtils.hideLoading();
                // The outer class's super is needed inside the anonymous callback to reach the
                // base handleLoadResult. An empty message is passed to it.
                SpecialOfferFragment.super.handleLoadResult(success, o, "");

                // With the search bar open and items present, the loading view and the refresh
                // spinner are stopped here.
                if (isSearchVisible() && adapter != null && adapter.getAllItems().size() > 0) {
                    hideLoading();
                    stopRefreshing();
                }

                if (isPullRefreshing) {
                    isPullRefreshing = false;
                }

                if (adapter != null) {
                    // On failure the adapter receives null rather than the response object.
                    adapter.addItems(success ? (List) o : null);
                }
            }
        });
    }

    @Override
    protected void onRefreshStarted() {
        // Starting a refresh closes an open search and resets the search state. Any exception from
        // that step is ignored, so the refresh itself goes ahead.
        super.onRefreshStarted();
        try {
            if (isSearchVisible()) {
                hideSearchBar();
                isSearching = false;
                searchText = "";
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onEventReceived(String sender, String eventCode, Object data) {
        // eventCode must be non-null. Example: a row is tapped, the package is registered in the
        // detail screen, and its success event sets this row's package to state 2.
        if (eventCode.equals("KEY_CHANGE_DATA_PKG_SUCCESS")) {
            ModelDataPackage mdp = selectedPackage;
            if (mdp != null) {
                mdp.state = 2;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onActionResult(boolean success, ModelDoAction modelDoAction, String message) {
        super.onActionResult(success, modelDoAction, message);
        // On success, errorCode 1000 sets state 1 and any other code sets state 2. Either way the
        // list is redrawn and the home event is posted.
        if (success) {
            ModelDataPackage mdp = selectedPackage;
            if (mdp != null) {
                if (modelDoAction != null && modelDoAction.errorCode == 1000) {
                    mdp.state = 1;
                } else {
                    selectedPackage.state = 2;
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            EventTracker.post("ACTIVITY_HOME", Integer.valueOf(6), Integer.valueOf(0));
        }
        selectedPackage = null;

    }

    @Override
    protected int getIconRes() {
        return R.drawable.bg_btn_state_search;
    }

    @Override
    protected TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(
                    CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filters on every keystroke. isSearching stays true until hideSearchBar, even when
                // the text is emptied.
                adapter.getFilter().filter(charSequence.toString());
                isSearching = true;
                searchText = charSequence.toString();
            }
        };
    }

    @Override
    protected String getTitle() {
        return getString(R.string.label_special_offer);
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing an existing rootView keeps the list and skips a second initial request.
        if (this.rootView != null) {
            return this.rootView;
        }
        return createViews(R.layout.frgmt_special_offer, inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreen("ChangeDataPackage");
    }
}

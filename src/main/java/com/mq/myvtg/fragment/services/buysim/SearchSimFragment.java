/*
 * Shows a number search list where the user picks one SIM number, either as the first purchase
 * step or as the second step after a package was already chosen. createViews builds the screen,
 * wires listeners, and then either restores a selection from a supplied list or runs a search.
 * searchSims calls the wsSearchIsdn service, fills the adapter, and reselects a preselected number
 * when one was given. selectSim is the only place that stores the chosen number; it also refreshes
 * the order badge and turns the tick and submit button on or off. Where submit leads depends on
 * whether selectedPackage was set through the chained setters before the fragment is shown.
 */
package com.mq.myvtg.fragment.services.buysim;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.ModelDoAction;
import com.mq.myvtg.model.buysim.ModelBuySim;
import com.mq.myvtg.model.buysim.ModelPackageSim;
import com.mq.myvtg.model.buysim.ObjectBuySim;
import com.mq.myvtg.ui.EdMontserratRegular;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.utility.buysim.BuySimAdapter;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;
import java.util.List;

public class SearchSimFragment extends BuySimCartFragment implements View.OnClickListener {

    private RecyclerView recyclerSearchSim;
    /**
     * Initial checked state for the prepaid/postpaid radio, applied in initView; nothing in this
     * class changes it.
     */
    boolean prepaidChecked = true;
    private RadioButton prepaidPostpaidRadio;
    private ImageView clearSearchButton, ivLoading;
    private Button searchSimButton, submitButton;
    private LinearLayout step1Layout, step2Layout, tickImage;
    private EdMontserratRegular searchInput;
    private TextView step1Text, step2Text;
    private BuySimAdapter adapter;
    private List<ModelBuySim> simList;
    /**
     * selectedSim is what submit forwards. preselectedSim is a number to reselect after the next
     * search, matched by stockModelId, and it is cleared once the user picks a number in the list.
     */
    private ModelBuySim selectedSim, preselectedSim;
    private ModelPackageSim selectedPackage;
    /**
     * When true, back navigation replaces this screen with the number step instead of the default
     * back; SelectPackageFragment sets it in its goBack.
     */
    private boolean fromPackageStep = false;
    /**
     * Added in onStart and removed in onStop, so it reacts only to edits made while the fragment
     * is started.
     */
    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            clearSearchButton.setVisibility(editable.length() == 0 ? View.GONE : View.VISIBLE);
            updateSearchButton(editable.toString());
            // Emptying the field, by typing or with the clear button, reruns the search with an
            // empty phoneNumber parameter.
            if (editable.toString().isEmpty()) {
                searchSims();
            }
        }
    };

    private void searchSims() {
        // Resets the selection and clears the list before the request, so submit stays disabled
        // until a result is picked or a preselected number is found again.
        selectSim(null);
        adapter.clearSims();
        hideSoftKeyboard();
        DialogUtils.showLoading(getContext());
        ivLoading.setVisibility(View.GONE);
        HashMap<String, Object> params = new HashMap<>();
        // The number filter is the trimmed input; simType and minPrice are sent as fixed values.
        params.put("phoneNumber", searchInput.getText().toString().trim());
        params.put("simType", "020");
        params.put("minPrice", 1000);
        requestObject("wsSearchIsdn", params, ObjectBuySim.class, new BaseFragment.ResponseCallback() {
            @Override
            public void onResponse(boolean isSuccess, Object data) {
                // Hides both loading indicators first, whatever the outcome.
                onSearchResponse(isSuccess, data, null);
                // If the response carries no ObjectBuySim, the list stays empty as cleared before
                // the request.
                if (data instanceof ObjectBuySim) {
                    List<ModelBuySim> sims = ((ObjectBuySim) data).modelBuySims;
                    if (sims == null || sims.isEmpty()) {
                        showError(getString(R.string.list_sim_not_found));
                    } else {
                        // Restore the selection of the sim that was picked before
                        for (ModelBuySim sim : sims) {
                            // Matches by stockModelId rather than by object identity. The first
                            // match is flagged isSelect before selectSim is called, so the tick
                            // and submit button turn on.
                            if (preselectedSim != null && sim.stockModelId.equals(preselectedSim.stockModelId)) {
                                sim.isSelect = true;
                                selectSim(sim);
                                break;
                            }
                        }
                    }
                    // Runs even when the list is null or empty, so the adapter receives this
                    // response's list in every case.
                    adapter.setSims(sims);
                }
            }
        });
    }

    /**
     * When a list was supplied through setSimList, reselects the first entry flagged isSelect
     * instead of searching; with no list, runs a fresh search. Because setSimList clears every
     * flag, a supplied list starts with nothing selected unless a flag was set afterwards.
     */
    private void resumeSelection() {
        if (simList != null) {
            for (ModelBuySim sim : simList) {
                if (sim.isSelect) {
                    selectSim(sim);
                    break;
                }
            }
        } else {
            searchSims();
        }
    }

    private void setListeners() {
        prepaidPostpaidRadio.setOnClickListener(this);
        clearSearchButton.setOnClickListener(this);
        searchSimButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed, and with an empty query it just
                // hides the keyboard without searching; any other action returns false for default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyboard();
                    if (!searchInput.getText().toString().isEmpty()) {
                        searchSims();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Order matters: initView must create the adapter, buttons and tickImage before setListeners
     * attaches to them and before resumeSelection calls selectSim, which touches tickImage and
     * submitButton.
     */
    private View createViews(@LayoutRes int layoutId, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(layoutId, container, false);
        bindViews(view);
        ivLoading = view.findViewById(R.id.img_loading);
        initView();
        setListeners();
        resumeSelection();
        return view;
    }

    /**
     * Rebinds step1Text, step2Text and tickImage to the given step layout, so later tick updates
     * in selectSim affect whichever step layout is visible.
     */
    private void setStepLabels(LinearLayout layout, int step1, int step2) {
        step1Text = layout.findViewById(R.id.tv_step_1);
        step1Text.setText(step1);
        step2Text = layout.findViewById(R.id.tv_step_2);
        step2Text.setText(step2);
        tickImage = layout.findViewById(R.id.image_tick);

    }

    /**
     * Search is enabled only for non-empty text; null counts as empty.
     */
    private void updateSearchButton(String text) {
        if (text == null || text.isEmpty()) {
            searchSimButton.setEnabled(false);
            searchSimButton.setBackgroundResource(R.drawable.bg_btn_disable_n_01);
        } else {
            searchSimButton.setEnabled(true);
            searchSimButton.setBackgroundResource(R.drawable.bg_btn_new_n_01);
        }
    }

    private void initView() {
        submitButton = rootView.findViewById(R.id.btn_submit);
        searchSimButton = rootView.findViewById(R.id.btn_search_sim);
        recyclerSearchSim = rootView.findViewById(R.id.recycler_search_sim);
        recyclerSearchSim.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        adapter = new BuySimAdapter(2);
        adapter.setListener(new BuySimAdapter.BuySimListener() {
            @Override
            public void onSimSelected(ModelBuySim sim) {
                // A manual pick drops preselectedSim so that a later search does not reselect the
                // earlier number over it.
                preselectedSim = null;
                selectSim(sim);
            }
        });
        recyclerSearchSim.setAdapter(adapter);
        adapter.setSims(simList);
        prepaidPostpaidRadio = rootView.findViewById(R.id.cb_prepaid_postpaid);
        prepaidPostpaidRadio.setChecked(prepaidChecked);
        searchInput = rootView.findViewById(R.id.input_search);
        clearSearchButton = rootView.findViewById(R.id.btn_clear_search);
        step1Layout = rootView.findViewById(R.id.view_select_step_1);
        step2Layout = rootView.findViewById(R.id.view_select_step_2);
        // Without a package this is step one, labelled number then package. With a package it is
        // step two, and the labels swap to package then number.
        if (selectedPackage == null) {
            step1Layout.setVisibility(View.VISIBLE);
            step2Layout.setVisibility(View.GONE);
            setStepLabels(step1Layout, R.string.select_number, R.string.select_package);
        } else {
            step1Layout.setVisibility(View.GONE);
            step2Layout.setVisibility(View.VISIBLE);
            setStepLabels(step2Layout, R.string.select_package, R.string.select_number);
        }
    }

    private void selectSim(ModelBuySim selectedSim) {
        this.selectedSim = selectedSim;
        updateOrderBadge(selectedPackage, this.selectedSim);
        // A non-null sim counts as chosen only when its isSelect flag is set. For example,
        // selectSim(null) from searchSims hides the tick and disables submit.
        if (selectedSim == null || !selectedSim.isSelect) {
            tickImage.setVisibility(View.GONE);
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.bg_btn_disable_n_01);
        } else {
            tickImage.setVisibility(View.VISIBLE);
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.bg_btn_new_n_01);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        searchInput.addTextChangedListener(searchTextWatcher);
    }

    @Override
    public void onStop() {
        super.onStop();
        searchInput.removeTextChangedListener(searchTextWatcher);
    }

    /**
     * Clears isSelect on every given sim before storing the list, so the screen opens with no
     * number chosen; returns this for chaining. Passing null makes resumeSelection run a search
     * instead.
     */
    public SearchSimFragment setSimList(List<ModelBuySim> sims) {
        if (sims != null) {
            for (ModelBuySim sim : sims) {
                sim.isSelect = false;
            }
        }
        simList = sims;
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // In the number-first flow, submit goes on to package selection with the chosen
                // sim. When selectedPackage was set, it goes straight to the info form with both
                // choices and the package-first flag.
                openFragment(selectedPackage == null
                        ? new SelectPackageFragment().setSelectedSim(selectedSim)
                        : new InputInfoBuySimFragment().withSelection(selectedSim, selectedPackage).withPackageFirst(true));
                break;
            case R.id.btn_search_sim:
                searchSims();
                break;
            case R.id.btn_clear_search:
                searchInput.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.new_sim_number);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.ic_cart;
    }

    protected boolean hasHeaderIcon() {
        return true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If rootView already exists it is returned as is, which skips createViews and its initial
        // search.
        if (rootView != null) {
            return rootView;
        }
        return createViews(R.layout.frgmt_search_sim_number, inflater, container);
    }

    @Override
    protected void onActionResult(boolean isSuccess, ModelDoAction doAction, String message) {
        super.onActionResult(isSuccess, doAction, message);
    }

    /**
     * Hides the loading dialog and the inline loading image.
     */
    protected boolean onSearchResponse(boolean isSuccess, Object data, String message) {
        DialogUtils.hideLoading();
        ivLoading.setVisibility(View.GONE);
        return false;
    }

    @Override
    protected void refreshSelection() {
        updatePopupSummary(selectedSim, selectedPackage);
    }

    /**
     * Refreshes the badge with the current number and package each time the screen resumes.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateOrderBadge(selectedPackage, selectedSim);
    }

    public SearchSimFragment setPreselectedSim(ModelBuySim sim) {
        this.preselectedSim = sim;
        return this;
    }

    public SearchSimFragment setSelectedPackage(ModelPackageSim selectedPackage) {
        this.selectedPackage = selectedPackage;
        return this;
    }

    public SearchSimFragment setFromPackageStep(boolean fromPackageStep) {
        this.fromPackageStep = fromPackageStep;
        return this;
    }

    @Override
    public void goBack() {
        // The removal looks the fragment up by its class simple name as tag. setFromCart receives
        // the same flag, which is true on this path.
        if (fromPackageStep) {
            // Drop this screen and show the number step again
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(manager.findFragmentByTag(SearchSimFragment.class.getSimpleName()));
            transaction.commit();
            openFragment(new BuySimNumberFragment().setFromCart(fromPackageStep));
        } else {
            super.goBack();
        }
    }
}

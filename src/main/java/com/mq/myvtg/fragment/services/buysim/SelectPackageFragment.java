/*
 * Lists the SIM packages built by ModelPackageSim.initList and lets the user pick one, either as
 * the first purchase step or after a number was chosen on the search screen. createViews sets up
 * step labels and the adapter; then loadPackages flags the previously chosen package and syncs the
 * submit button. Adapter callbacks route new picks through updateSubmitState, and the
 * KEY_ON_SELECT_PACKAGE_SIM event passes a package to the adapter. Submit either opens the number
 * search carrying the package or, when a number is already set, opens the info form with both
 * choices. Setters return this so callers can configure the fragment before opening it.
 */
package com.mq.myvtg.fragment.services.buysim;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.model.ModelDoAction;
import com.mq.myvtg.model.buysim.ModelBuySim;
import com.mq.myvtg.model.buysim.ModelPackageSim;
import com.mq.myvtg.ui.ButtonMontserratBold;
import com.mq.myvtg.utility.buysim.SimPackageAdapter;
import com.telnemex.app.myunitel.R;

import java.util.List;

public class SelectPackageFragment extends BuySimCartFragment implements View.OnClickListener, SimPackageAdapter.PackageActionListener {
    private RecyclerView packageRecycler;
    private ButtonMontserratBold submitButton;
    private LinearLayout tickImage, step1Layout, step2Layout;
    private TextView step1Text, step2Text;
    private ModelBuySim selectedSim;
    private ModelPackageSim selectedPackage;
    private SimPackageAdapter packageAdapter;
    /**
     * When true, back returns to a fresh number search that reselects selectedSim.
     */
    private boolean fromSearch = false;

    /**
     * initView must run before loadPackages, which uses packageAdapter, tickImage and
     * submitButton.
     */
    private View createViews(@LayoutRes int layoutId, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(layoutId, container, false);
        bindViews(view);
        initView();
        setListeners();
        loadPackages();
        return view;
    }

    private void setListeners() {
        submitButton.setOnClickListener(this);
    }

    /**
     * Entries are matched to the previous choice by productTypeCode, and every matching entry is
     * flagged isSelect. The submit state then follows the isSelect flag of the selectedPackage
     * object itself, not that of the flagged list entry.
     */
    private void loadPackages() {
        List<ModelPackageSim> packages = ModelPackageSim.initList(getContext());
        if (selectedPackage != null) {
            for (ModelPackageSim packageSim : packages) {
                if (packageSim.productTypeCode.equals(selectedPackage.productTypeCode)) {
                    packageSim.isSelect = true;
                }
            }
        }
        packageAdapter.addPackages(packages);
        updateSubmitState(selectedPackage);
        updateOrderBadge(selectedPackage, selectedSim);
    }

    private void initView() {
        step1Layout = rootView.findViewById(R.id.view_select_step_1);
        step2Layout = rootView.findViewById(R.id.view_select_step_2);
        // With no number chosen this is step one, labelled package then number; otherwise it is
        // step two, labelled number then package. setStepLabels also takes tickImage from the
        // visible layout.
        if (selectedSim == null) {
            step1Layout.setVisibility(View.VISIBLE);
            step2Layout.setVisibility(View.GONE);
            setStepLabels(step1Layout, R.string.select_package, R.string.select_number);
        } else {
            step1Layout.setVisibility(View.GONE);
            step2Layout.setVisibility(View.VISIBLE);
            setStepLabels(step2Layout, R.string.select_number, R.string.select_package);
        }
        submitButton = rootView.findViewById(R.id.btn_submit);
        packageRecycler = rootView.findViewById(R.id.recycler_list_package);
        packageRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        packageAdapter = new SimPackageAdapter();
        packageAdapter.setListener(this);
        packageRecycler.setAdapter(packageAdapter);
    }

    private void setStepLabels(LinearLayout layout, int step1, int step2) {
        step1Text = layout.findViewById(R.id.tv_step_1);
        step1Text.setText(step1);
        step2Text = layout.findViewById(R.id.tv_step_2);
        step2Text.setText(step2);
        tickImage = layout.findViewById(R.id.image_tick);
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
        if (rootView != null) {
            return rootView;
        }
        return createViews(R.layout.frgmt_select_package, inflater, container);
    }

    /**
     * Flags a non-null sim as selected before storing it; a null sim makes submit lead to the
     * number search.
     */
    public SelectPackageFragment setSelectedSim(ModelBuySim sim) {
        if (sim != null) {
            sim.isSelect = true;
        }
        this.selectedSim = sim;
        return this;
    }

    @Override
    protected void refreshSelection() {
        updatePopupSummary(selectedSim, selectedPackage);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // No number yet means the package came first, so the number search follows;
                // otherwise both choices are complete.
                if (selectedSim == null) {
                    openSearchWithPackage();
                } else {
                    openConfirmation();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateOrderBadge(selectedPackage, selectedSim);
    }

    @Override
    public void onSelect(ModelPackageSim packageSim) {
        updateSubmitState(packageSim);
    }

    /**
     * Only the KEY_ON_SELECT_PACKAGE_SIM action is handled, and data is cast to ModelPackageSim
     * for the adapter. Any exception, such as from a null action or data of another type, is
     * caught and ignored.
     */
    @Override
    public void onEventReceived(String service, String action, Object data) {
        try {
            if (action.equals("KEY_ON_SELECT_PACKAGE_SIM")) {
                packageAdapter.selectPackage((ModelPackageSim) data);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onOpen(ModelPackageSim packageSim) {

    }

    @Override
    public void onDetail(ModelPackageSim packageSim) {
        openFragment(new PackageDetailFragment().setPackage(packageSim));
    }

    /**
     * Stores the package and enables submit only when the package is non-null and flagged
     * isSelect. Otherwise the badge is updated without a package, the tick is hidden and submit is
     * disabled.
     */
    private void updateSubmitState(ModelPackageSim packageSim) {
        this.selectedPackage = packageSim;
        if (packageSim == null || !packageSim.isSelect) {
            updateOrderBadge(null, selectedSim);
            tickImage.setVisibility(View.GONE);
            submitButton.setEnabled(false);
            submitButton.setBackgroundResource(R.drawable.bg_btn_disable_n_01);
        } else {
            updateOrderBadge(selectedPackage, selectedSim);
            tickImage.setVisibility(View.VISIBLE);
            submitButton.setEnabled(true);
            submitButton.setBackgroundResource(R.drawable.bg_btn_new_n_01);
        }
    }

    public SelectPackageFragment setSelectedPackage(ModelPackageSim packageSim) {
        this.selectedPackage = packageSim;
        return this;
    }

    /**
     * Takes the flagged package from the adapter, the last one if several are flagged, and keeps
     * the previous selectedPackage if none is. The search opens with a null sim list, so it
     * searches on creation and starts at the package-first step.
     */
    private void openSearchWithPackage() {
        for (ModelPackageSim packageSim : packageAdapter.getPackages()) {
            if (packageSim.isSelect) {
                selectedPackage = packageSim;
            }
        }
        openFragment(new SearchSimFragment().setSimList(null).setSelectedPackage(selectedPackage));
    }

    private void openConfirmation() {
        openFragment(new InputInfoBuySimFragment().withSelection(selectedSim, selectedPackage).withPackageFirst(false));
    }

    @Override
    protected void onActionResult(boolean isSuccess, ModelDoAction doAction, String message) {
        super.onActionResult(isSuccess, doAction, message);
    }

    public SelectPackageFragment setFromSearch(boolean fromSearch) {
        this.fromSearch = fromSearch;
        return this;
    }

    @Override
    public void goBack() {
        // The new search screen gets fromPackageStep, so its own back leads to the number step,
        // and gets selectedSim as the preselection to match by stockModelId in the new results.
        if (fromSearch) {
            // Drop this screen and show the number search again
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(manager.findFragmentByTag(SelectPackageFragment.class.getSimpleName()));
            transaction.commit();
            openFragment(new SearchSimFragment().setFromPackageStep(fromSearch).setPreselectedSim(selectedSim));
        } else {
            super.goBack();
        }
    }
}

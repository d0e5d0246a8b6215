/*
 * Lists the SIM packages built by ModelPackageSim.initList in a single-select list and lets the
 * user pick one or open its details. A package passed through setSelectedPackage is marked when
 * the list is first built, and the order badge is updated from it. Picking a row opens
 * SelectPackageFragment, and the detail action opens PackageDetailFragment. Submit moves on to
 * number search, or to the info input screen when buySim is set.
 */
package com.mq.myvtg.fragment.services.buysim;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.utility.buysim.SimPackageAdapter;
import com.mq.myvtg.model.ModelDoAction;
import com.mq.myvtg.model.buysim.ModelBuySim;
import com.mq.myvtg.model.buysim.ModelPackageSim;
import com.telnemex.app.myunitel.R;

import java.util.List;

public class PackageListFragment extends BuySimCartFragment implements View.OnClickListener, SimPackageAdapter.PackageActionListener {

    private RecyclerView packageList;
    private SimPackageAdapter packageAdapter;

    private ModelPackageSim selectedPackage;
    private ModelBuySim buySim;

    private void goToBuySimConfirm()
    {
        openFragment(new InputInfoBuySimFragment().withSelection(buySim, selectedPackage).withPackageFirst(false));
    }

    /**
     * If no package is flagged, selectedPackage keeps whatever it held before, possibly null, and
     * that value is passed on. The sim list is passed as null.
     */
    private void goToSimNumber()
    {
        // The last selected package in the list wins
        for (ModelPackageSim pkg: packageAdapter.getPackages())
        {
            if (pkg.isSelect) {
                selectedPackage = pkg;
            }
        }
        openFragment(new SearchSimFragment().setSimList(null).setSelectedPackage(selectedPackage));
    }

    private void loadPackages()
    {
        // Selection is restored by comparing productTypeCode, not object identity, so it applies
        // to the list that initList returns; every package sharing that code gets flagged.
        List<ModelPackageSim> packages = ModelPackageSim.initList(getContext());

        if (selectedPackage != null)
        {
            for (ModelPackageSim pkg: packages)
            {
                if (pkg.productTypeCode.equals(selectedPackage.productTypeCode)) {
                    pkg.isSelect = true;
                }
            }
        }

        packageAdapter.addPackages(packages);

        // Receives both current choices, and either of them may be null.
        updateOrderBadge(selectedPackage, buySim);
    }

    private void setupOptions()
    {

    }

    /**
     * Runs only once because of the rootView check in onCreateView, so packages are loaded and
     * marked only when the view is first built.
     */
    private View createViews(int resId, LayoutInflater inflater, ViewGroup container)
    {
        View view = inflater.inflate(resId, container, false);

        bindViews(view);

        initView();

        setupOptions();

        loadPackages();

        return view;
    }

    private void initView()
    {
        rootView.findViewById(R.id.btn_right).setVisibility(View.GONE);
        packageList = rootView.findViewById(R.id.recycler_list_package);
        packageList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        packageAdapter = new SimPackageAdapter();
        packageAdapter.setSingleSelect(true);
        packageAdapter.setListener(this);
        packageList.setAdapter(packageAdapter);
    }

    /**
     * Left empty, so the refresh from onResume neither reloads nor re-marks the list.
     */
    @Override
    protected void refreshData()
    {

    }

    @Override
    public void onSelect(ModelPackageSim simPackage) {
        // Flags the row's own model object before handing it to SelectPackageFragment as the
        // preselected package.
        simPackage.isSelect = true;

        openFragment(new SelectPackageFragment().setSelectedPackage(simPackage));
    }

    @Override
    public void onEventReceived(String targetId, String eventId, Object data) {
        // A null eventId, or data that isn't a ModelPackageSim, throws inside the try and is
        // silently dropped; otherwise the adapter is asked to select that package.
        try {
            if (eventId.equals("KEY_ON_SELECT_PACKAGE_SIM"))
            {
                ModelPackageSim simPackage = (ModelPackageSim) data;
                packageAdapter.selectPackage(simPackage);
            }

        } catch (Exception e) {}
    }

    @Override
    protected void onActionResult(boolean status, ModelDoAction action, String message) {
        super.onActionResult(status, action, message);
    }

    @Override
    public void onDetail(ModelPackageSim simPackage) {
        openFragment(new PackageDetailFragment().setPackage(simPackage));
    }

    @Override
    public void onOpen(ModelPackageSim simPackage) {

    }

    public PackageListFragment setSelectedPackage(ModelPackageSim simPackage)
    {
        this.selectedPackage = simPackage;

        return this;
    }

    @Override
    protected int getIconResId() {
        return R.drawable.ic_cart;
    }

    @Override
    protected String getTitle()
    {
        return getString(R.string.select_package_number);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit)
        {
            // With no buySim the flow continues to number search; otherwise it goes to input info
            // with package-first turned off.
            if (buySim == null)
            {
                goToSimNumber();
            } else {
                goToBuySimConfirm();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null)
        {
            return rootView;
        }
        return createViews(R.layout.frgmt_list_package, inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }
}

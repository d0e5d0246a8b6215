/*
 * Shows one SIM package: its image, its name, a list of content lines, its conditions, and terms
 * text fetched from the server. Two tabs switch between the detail panel and the condition panel.
 * A caller supplies the package through setPackage, then onCreateView inflates the layout once,
 * and createViews wires the views, adapters, listeners and data in that order. Binding the package
 * starts a wsGetOrderTermCondition request whose reply fills the terms text. The select button
 * marks the package and either returns it to a SelectPackageFragment that opened this screen or
 * opens a new one with it preselected.
 */
package com.mq.myvtg.fragment.services.buysim;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.model.ModelDoAction;
import com.mq.myvtg.model.buysim.ModelPackageSim;
import com.mq.myvtg.utility.buysim.PackageConditionAdapter;
import com.mq.myvtg.utility.buysim.PackageContentAdapter;
import com.mq.myvtg.utility.buysim.SimPackageAdapter;
import com.telnemex.app.myunitel.R;

import java.util.Arrays;
import java.util.HashMap;

public class PackageDetailFragment extends BuySimCartFragment implements View.OnClickListener, SimPackageAdapter.PackageActionListener {

    private RecyclerView contentList, conditionList;
    private TextView packageNameView, termConditionView;
    private ImageView packageImage, loadingView;
    private ImageView detailArrow, conditionArrow;
    private TextView detailTab, conditionTab;
    private TextView selectButton;
    private LinearLayout detailContainer, conditionContainer;

    private PackageContentAdapter contentAdapter;
    private PackageConditionAdapter conditionAdapter;
    private ModelPackageSim packageSim;

    /**
     * Does nothing when no package was set, which leaves the lists and texts empty. Content is one
     * string with lines joined by the literal !@@!, so "A!@@!B" becomes the two rows A and B. Each
     * call sends a new terms request.
     */
    private void bindPackage()
    {
        if (packageSim != null)
        {
            contentAdapter.setLines(Arrays.asList(packageSim.content.split("!@@!")));
            conditionAdapter.setConditions(packageSim.listConditions);
            packageImage.setImageResource(packageSim.imageSmall);
            packageNameView.setText(packageSim.title);
            loadTermCondition(packageSim);
        }

    }

    private void bindListeners()
    {
        selectButton.setOnClickListener(this);
        detailTab.setOnClickListener(this);
        conditionTab.setOnClickListener(this);
    }

    /**
     * Order matters: initView reads views from rootView rather than from the local view, so it
     * runs after bindViews. bindListeners and bindPackage then use the views and adapters that
     * initView created.
     */
    private View createViews(int resId, LayoutInflater inflater, ViewGroup container)
    {
        View view = inflater.inflate(resId, container, false);

        bindViews(view);

        initView();

        bindListeners();

        bindPackage();

        return view;
    }

    // Shows either the package detail or its conditions and colours the tabs to match
    private void switchTab(boolean detail)
    {
        // These defaults style the detail tab as selected and the condition tab as not; the else
        // branch swaps the two pairs.
        int bgPkgDetail = com.brirodor.R.color.acc_basic_stroke_color;
        int textPkgDetail = R.color.white12;

        int bgConditionSelect = R.color.light_gray;
        int textConditionSelect = com.brirodor.R.color.black;

        if (detail)
        {
            detailArrow.setVisibility(View.VISIBLE);
            conditionArrow.setVisibility(View.GONE);

            detailContainer.setVisibility(View.VISIBLE);
            conditionContainer.setVisibility(View.GONE);
        } else {
            detailArrow.setVisibility(View.GONE);
            conditionArrow.setVisibility(View.VISIBLE);

            detailContainer.setVisibility(View.GONE);
            conditionContainer.setVisibility(View.VISIBLE);

            bgPkgDetail = R.color.light_gray;
            textPkgDetail = com.brirodor.R.color.black;

            bgConditionSelect = com.brirodor.R.color.acc_basic_stroke_color;
            textConditionSelect = R.color.white12;
        }

        // Colours are resolved only after the branch has picked them, so both tabs are repainted
        // together on every switch.
        detailTab.setTextColor(getContext().getResources().getColor(textPkgDetail));
        detailTab.setBackgroundColor(getContext().getResources().getColor(bgPkgDetail));

        conditionTab.setTextColor(getContext().getResources().getColor(textConditionSelect));
        conditionTab.setBackgroundColor(getContext().getResources().getColor(bgConditionSelect));
    }

    /**
     * Creates both adapters here, so bindPackage must not run before this.
     */
    private void initView()
    {
        loadingView = rootView.findViewById(R.id.img_loading);
        packageImage = rootView.findViewById(R.id.img_package);
        detailArrow = rootView.findViewById(R.id.img_view_react_detail);
        conditionArrow = rootView.findViewById(R.id.img_view_react_condi);
        conditionTab = rootView.findViewById(R.id.tv_package_condition);
        packageNameView = rootView.findViewById(R.id.tv_name_package);
        detailTab = rootView.findViewById(R.id.tv_package_detail);
        selectButton = rootView.findViewById(R.id.btn_select);
        termConditionView = rootView.findViewById(R.id.tvTermCondition);

        conditionContainer = rootView.findViewById(R.id.container_view_package_condi);
        detailContainer = rootView.findViewById(R.id.container_view_detail);

        conditionList = rootView.findViewById(R.id.recycler_package_condition);
        conditionList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        conditionAdapter = new PackageConditionAdapter();
        conditionList.setAdapter(conditionAdapter);

        contentList = rootView.findViewById(R.id.recycler_list_package_content);
        contentList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        contentAdapter = new PackageContentAdapter();
        contentList.setAdapter(contentAdapter);
    }

    @Override
    public void onSelect(ModelPackageSim simPackage) {

    }

    @Override
    protected void onActionResult(boolean status, ModelDoAction action, String message) {
        super.onActionResult(status, action, message);
    }

    /**
     * Called first in the response callback whatever the status, so the loading dialog is hidden
     * even when the request fails or the reply can't be parsed. The shown caller ignores the
     * return value.
     */
    protected boolean onRequestFinished(boolean status, Object response, String message) {
        DialogUtils.hideLoading();

        loadingView.setVisibility(View.GONE);

        return false;
    }

    @Override
    public void onDetail(ModelPackageSim simPackage) {

    }

    @Override
    public void onOpen(ModelPackageSim simPackage) {

    }

    /**
     * Shows the global loading dialog and sends orderType as the only request parameter.
     */
    void loadTermCondition(ModelPackageSim pkgSim)
    {
        DialogUtils.showLoading(getContext());

        loadingView.setVisibility(View.GONE);

        HashMap<String, Object> params = new HashMap<>();

        params.put("orderType", pkgSim.orderType);

        this.requestObject("wsGetOrderTermCondition", params, Object.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean status, Object response) {
                onRequestFinished(status, response, null);
                try
                {
                    // Expects the reply as a map whose wsResponse map holds termConditionDesc. A
                    // missing key or a different shape throws, and the catch only prints the
                    // error, leaving the terms text unchanged.
                    HashMap hashResponse = (HashMap) response;
                    HashMap orderTypeHash = (HashMap) hashResponse.get("wsResponse");
                    String termCondition = orderTypeHash.get("termConditionDesc").toString();

                    // Also stored on the package model, so the text travels with the object that
                    // the select button passes on.
                    pkgSim.termCondition = termCondition;
                    // update UI
                    // tvTermCondition
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // for 24 api and more
                        termConditionView.setText(Html.fromHtml(termCondition, Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        // or for older api
                        termConditionView.setText(Html.fromHtml(termCondition));
                    }

                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }


            }
        });
    }

    /**
     * Chainable setter that must be called before the view is created, because bindPackage runs
     * only from createViews.
     */
    public PackageDetailFragment setPackage(ModelPackageSim packageSim)
    {
        this.packageSim = packageSim;
        return this;
    }

    @Override
    protected String getTitle()
    {
        return getString(R.string.package_detail_2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_package_detail:
                switchTab(true);
                break;

            case R.id.tv_package_condition:
                switchTab(false);
                break;

            case R.id.btn_select:
                // The flag is set on the model object itself, so other screens holding the same
                // instance see it as selected.
                packageSim.isSelect = true;
                FragmentManager manager = this.getFragmentManager();

                // Index count - 2 is the entry below the top, which is the screen that opened this
                // one while this fragment is on top. With the stack [..., SelectPackageFragment,
                // PackageDetailFragment] it names SelectPackageFragment.
                FragmentManager.BackStackEntry entry = manager.getBackStackEntryAt(manager.getBackStackEntryCount() - 2);
                String backEntry = entry.getName();
                try {
                    // Hand the selection back if the select-package screen opened this one
                    if (backEntry.equals(SelectPackageFragment.class.getSimpleName())) {
                        goBack();

                        sendEvent(SelectPackageFragment.class.getSimpleName(), "KEY_ON_SELECT_PACKAGE_SIM", packageSim);
                    } else {
                        openFragment(new SelectPackageFragment().setSelectedPackage(packageSim));
                    }
                } catch (Exception ex) {
                    // A null entry name, or any failure while handing the package back, ends up
                    // here, and the screen just closes.
                    goBack();
                }

                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the cached rootView, so the package is not rebound and no new terms request is
        // sent.
        if (rootView != null)
        {
            return rootView;
        }
        return createViews(R.layout.frgmt_select_package_detail, inflater, container);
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

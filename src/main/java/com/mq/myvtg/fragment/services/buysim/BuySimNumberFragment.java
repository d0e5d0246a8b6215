/*
 * Buy-SIM-number screen built on BuySimCartFragment. On first creation, createViews binds the
 * header, sets up the number list, click handlers and two card sliders, then requests numbers from
 * wsSearchIsdn. At most the first three numbers are shown, and the full list is kept for
 * SearchSimFragment. Taps open other fragments through openFragment. A "KEY_ON_BUY_SIM_SUCCESS"
 * event reloads the numbers. When setFromCart(true) was called, going back removes the
 * SelectPackageFragment and opens FrgmtServices instead.
 */
package com.mq.myvtg.fragment.services.buysim;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.islamkhsh.CardSliderViewPager;
import com.mq.myvtg.fragment.services.FrgmtServices;
import com.mq.myvtg.model.ModelDoAction;
import com.mq.myvtg.model.buysim.ModelBuySim;
import com.mq.myvtg.model.buysim.ModelPackageSim;
import com.mq.myvtg.model.buysim.ObjectBuySim;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.utility.buysim.BuySimAdapter;
import com.mq.myvtg.utility.buysim.IndicatorAdapter;
import com.mq.myvtg.utility.buysim.PackageDetailAdapter;
import com.mq.myvtg.utility.buysim.SimBannerAdapter;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BuySimNumberFragment extends BuySimCartFragment implements View.OnClickListener{

    /**
     * Set through setFromCart and read only by goBack.
     */
    private boolean fromCart;
    private SimBannerAdapter bannerAdapter;
    private PackageDetailAdapter packageSliderAdapter;
    private RecyclerView searchRecycler;
    private BuySimAdapter simAdapter;
    private RelativeLayout searchLayout;
    /**
     * The full list from the last response. It is null until a response arrives, so search opened
     * earlier gets null.
     */
    private List<ModelBuySim> buySimList;
    private ImageView loadingImage;

    private void openSearchSim() {
        // Passes the whole list, not the three shown.
        final SearchSimFragment simsFrg = new SearchSimFragment().setSimList(buySimList);
        openFragment(simsFrg);
    }

    /**
     * Reads rootView, which bindViews assigns, so it must run after bindViews.
     */
    private void setupSliders() {
        CardSliderViewPager viewPager = (CardSliderViewPager) rootView.findViewById(R.id.viewPager);
        RecyclerView rvIndicator = (RecyclerView) rootView.findViewById(R.id.recycle_indicator);

        IndicatorAdapter indicatorAdapter = new IndicatorAdapter();
        rvIndicator.setAdapter(indicatorAdapter);

        bannerAdapter = new SimBannerAdapter();
        // Each page change selects the same index in the indicator list.
        viewPager.registerOnPageChangeCallback(new CardSliderViewPager.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                indicatorAdapter.selectIndex(position);

            }
        });
        viewPager.setAdapter(bannerAdapter);

        List<String> images = new ArrayList<>();
        List<Boolean> flags = new ArrayList<>();

        // Builds three banners whose flags start with only index 0 selected. Even indexes (0 and
        // 2) get one image and index 1 the other.
        for(int i=0; i<3; i++) {
            flags.add((i==0) ? true : false);
            images.add((i%2 == 0) ? "https://images.pexels.com/photos/929778/pexels-photo-929778.jpeg?auto=compress&cs=tinysrgb&dpr=2&h=750&w=1260" :
                    "https://images.pexels.com/photos/747964/pexels-photo-747964.jpeg?auto=compress&cs=tinysrgb&h=750&w=1260");
        }

        indicatorAdapter.addFlags(flags);
        bannerAdapter.addImages(images);

        CardSliderViewPager viewPackage = (CardSliderViewPager) rootView.findViewById(R.id.viewPagerPackage);
        packageSliderAdapter = new PackageDetailAdapter();
        // Submitting marks the package selected before opening SelectPackageFragment with it;
        // tapping an item opens its PackageDetailFragment.
        packageSliderAdapter.setListener(new PackageDetailAdapter.PackageDetailListener() {
            @Override
            public void onSubmit(ModelPackageSim modelPackageSim) {
                modelPackageSim.isSelect = true;
                final SelectPackageFragment packageFragment = new SelectPackageFragment().setSelectedPackage(modelPackageSim);
                openFragment(packageFragment);
            }

            @Override
            public void onItemClick(ModelPackageSim modelPackageSim) {
                final PackageDetailFragment detailFragment = new PackageDetailFragment().setPackage(modelPackageSim);
                openFragment(detailFragment);
            }
        });
        viewPackage.setAdapter(packageSliderAdapter);

        // The package cards come from ModelPackageSim.initList.
        packageSliderAdapter.addPackages(ModelPackageSim.initList(getContext()));
    }

    /**
     * bindViews must come first because it sets rootView and headerView, used on the next line and
     * by setupSliders. setupSearchList must precede setupClickListeners, which uses searchLayout.
     * loadingImage must be found before loadSimNumbers touches it.
     */
    private View createViews(int layoutResId, LayoutInflater inflater, ViewGroup container) {
        View frmRoot = inflater.inflate(layoutResId, container, false);

        // Bind views
        bindViews(frmRoot);
        // Assumes the layout has a header; otherwise headerView would not be set by bindViews.
        headerView.setBackgroundResource(R.drawable.version_2_background_header_home);

        loadingImage = (ImageView) frmRoot.findViewById(R.id.img_loading);

        // Setup search list
        setupSearchList(frmRoot);

        // Set click listeners
        setupClickListeners(frmRoot);

        // Setup sliders and load numbers
        setupSliders();
        loadSimNumbers();

        return frmRoot;
    }

    private void setupClickListeners(View frmRoot) {
        frmRoot.findViewById(R.id.btn_see_all_number_store).setOnClickListener(this);
        frmRoot.findViewById(R.id.btn_see_all_package_number).setOnClickListener(this);
        // Tapping the search bar is routed through onClick like the two buttons.
        searchLayout.setOnClickListener(this);
    }

    /**
     * Passing null opens PackageListFragment with no package chosen.
     */
    private void openPackageDetail(ModelPackageSim modelPackageSim) {
        final PackageListFragment detailFragment = new PackageListFragment().setSelectedPackage(modelPackageSim);
        openFragment(detailFragment);

    }

    private void setupSearchList(View frmRoot) {

        searchLayout = (RelativeLayout) frmRoot.findViewById(R.id.layout_search);

        searchRecycler = (RecyclerView) frmRoot.findViewById(R.id.recycler_search_sim);
        searchRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        simAdapter = new BuySimAdapter(1);

        // Tapping a listed number opens SelectPackageFragment with that number, marked as coming
        // from search.
        simAdapter.setListener(modelBuySim -> {
            final SelectPackageFragment frg = new SelectPackageFragment().setSelectedSim(modelBuySim).setFromSearch(true);
            openFragment(frg);
        });
        searchRecycler.setAdapter(simAdapter);
    }

    @Override
    protected void refreshSelection() {
    }

    /**
     * Shows the loading dialog and requests numbers with fixed filters. handleLoadResult hides the
     * loading dialog for success and failure alike.
     */
    void loadSimNumbers() {
        DialogUtils.showLoading(getContext());
        loadingImage.setVisibility(View.GONE);
        HashMap<String, Object> params = new HashMap<>();
        params.put("simType", "020");
        params.put("phoneNumber", "");
        params.put("minPrice", 1000);
        requestObject("wsSearchIsdn", params, ObjectBuySim.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object response) {
                handleLoadResult(success, response, null);
                // A null or differently typed response leaves the list unchanged.
                if (response instanceof ObjectBuySim) {
                    buySimList = ((ObjectBuySim)response).modelBuySims;
                    List<ModelBuySim> modelBuySims = buySimList;
                    // More than three numbers are cut to the first three with subList, a view over
                    // buySimList. For example, 10 results show 3, and buySimList keeps all 10.
                    if (buySimList != null && buySimList.size() > 3) {
                        modelBuySims = buySimList.subList(0,3);
                    }
                    simAdapter.setSims(modelBuySims);
                }
            }
        });
    }

    @Override
    public void onEventReceived(String channel, String event, Object object) {
        try {
            switch (event) {
                case "KEY_ON_BUY_SIM_SUCCESS":
                    // Reloads the numbers after a purchase; every other event is ignored.
                    loadSimNumbers();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActionResult(boolean success, ModelDoAction modelDoAction, String confirmMessage) {
        super.onActionResult(success, modelDoAction, confirmMessage);
    }

    /**
     * Hides both loading indicators and returns false.
     */
    protected boolean handleLoadResult(boolean success, Object response, String redirectService) {
        DialogUtils.hideLoading();
        loadingImage.setVisibility(View.GONE);
        return false;
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public BuySimNumberFragment setFromCart(boolean fromCart) {
        this.fromCart = fromCart;
        return this;
    }

    @Override
    public void goBack() {
        // Removes the fragment tagged with SelectPackageFragment's simple name, then opens
        // FrgmtServices instead of popping back.
        if (fromCart) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.remove(fragmentManager.findFragmentByTag(SelectPackageFragment.class.getSimpleName()));
            ft.commit();

            openFragment(new FrgmtServices());
        } else {
            super.goBack();
        }
    }

    @Override
    protected int getIconResId() {
        // Read by bindViews to put the cart icon on the header's right button.
        return R.drawable.ic_cart;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.buy_sim_number);
    }

    @Override
    public void onClick(View view) {
        // The store button and the search bar both open the full search.
        switch (view.getId()){
            case R.id.btn_see_all_number_store:
            case R.id.layout_search:
                openSearchSim();
                break;
            case R.id.btn_see_all_package_number:
                openPackageDetail(null);
                break;
        }
    }


    // ======================= Client =======================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the rootView that bindViews stored, so the views are not rebuilt and the numbers
        // are not requested again.
        return this.rootView != null ? this.rootView : createViews(R.layout.frgmt_buy_sim_number, inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();

        // refreshData runs on every resume, not just the first.
        refreshData();
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }
}

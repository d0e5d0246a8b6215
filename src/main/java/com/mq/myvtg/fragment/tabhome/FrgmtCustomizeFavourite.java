/*
 * Builds a screen where the user chooses up to eight favourite functions from five service groups,
 * each shown in a four-column grid. The favourites grid follows the live list in an
 * activity-scoped FavouriteViewModel, and the group grids are built 500 ms after the view is
 * inflated. Tapping a favourite takes it out of the shared list and puts it back in the grid of
 * its group, chosen by its type. Tapping a group item appends it to that list and drops it from
 * the group grid, and every change is pushed back to the view model. When the fragment pauses, the
 * database table of favourites is emptied and refilled with the current list.
 */
package com.mq.myvtg.fragment.tabhome;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.mq.myvtg.adapter.CustFavAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.fragment.tabhome.favorite.CustFavDao;
import com.mq.myvtg.model.CustFavModel;
import com.mq.myvtg.model.newshakemodel.ModelGetSubType;
import com.mq.myvtg.util.FunctionManager;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FrgmtCustomizeFavourite extends BaseFragment {

    /**
     * These fields are package-private so that FrgmtCustomizeFavourite_ViewBinding, in the same
     * package, can assign them. They stay null until ButterKnife.bind runs in createViews.
     */
    TextView lbl_mobile;
    TextView lbl_umoney;
    TextView lbl_ftth;
    TextView lbl_ucare;
    TextView lbl_digital_service;
    RecyclerView recycler_favourite_functions;
    RecyclerView recycler_mobile_functions;
    RecyclerView recycler_umoney_functions;
    RecyclerView recycler_internet_functions;
    RecyclerView recycler_customer_care_functions;
    RecyclerView recycler_digital_service;

    /**
     * Built with no Looper argument, so it posts to the thread that constructs the fragment. It
     * only carries the delayed group setup, which onDestroy cancels.
     */
    private final Handler handler = new Handler();

    /**
     * One list shared by every click handler: each handler changes it in place and then passes it
     * to viewModel.setFavourites. Each group setup reads it to filter its grid, so
     * setupFavouriteList must assign it first.
     */
    private List<CustFavModel> favourites;
    /**
     * The five group adapters stay null until the delayed runnable in createViews has run. The
     * favourites click handler relies on that to ignore taps made too early.
     */
    private CustFavAdapter favouriteAdapter, mobileAdapter, umoneyAdapter, internetAdapter, customerCareAdapter, digitalServiceAdapter;
    private FavouriteViewModel viewModel;

    /**
     * The order matters: the fields are bound before any grid is touched, and the favourites grid
     * is set up at once because it assigns viewModel and favourites, which the later group setups
     * read.
     */
    private View createViews(int layout, LayoutInflater inflater, ViewGroup container){
        View view = inflater.inflate(layout, container, false);

        setupHeader(view);

        ButterKnife.bind(this, view);

        setupFavouriteList();

        // For the first 500 ms only the favourites grid exists. A delayed post left pending when
        // the fragment is destroyed is removed in onDestroy, so it never runs against a dead view.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setupMobileList();
                setupUMoneyList();
                setupInternetList();
                setupCustomerCareList();
                setupDigitalServiceList();
            }
        }, 500);

        return view;
    }

    /**
     * Wires the favourites grid to the shared view model. Its click handler sends an item back to
     * its group, while the group handlers send items the other way.
     */
    private void setupFavouriteList() {
        recycler_favourite_functions.setHasFixedSize(true);
        recycler_favourite_functions.setLayoutManager(new GridLayoutManager(getContext(), 4));
        favouriteAdapter = new CustFavAdapter(new CustFavAdapter.FavoriteClickListener() {
            @Override
            public void onFavoriteClick(CustFavModel model) {
                // Until the delayed setup has created every group adapter, a tap here does
                // nothing, because the item would have no grid to go back to.
                if (mobileAdapter == null || umoneyAdapter == null || internetAdapter == null
                        || customerCareAdapter == null || digitalServiceAdapter == null)
                    return;

                // The item is removed before the list is published, so the observer refreshes this
                // grid without it.
                favourites.remove(model);
                viewModel.setFavourites(favourites);

                // The type picks the grid the item returns to: for example, type 2 goes to the
                // internet grid and type 4 to the digital service grid. A type outside 0 to 4 is
                // still removed from favourites but appears in no grid.
                switch (model.getType()) {
                    case 0:
                        mobileAdapter.addFavorite(model);
                        break;
                    case 1:
                        umoneyAdapter.addFavorite(model);
                        break;
                    case 2:
                        internetAdapter.addFavorite(model);
                        break;
                    case 3:
                        customerCareAdapter.addFavorite(model);
                        break;
                    case 4:
                        digitalServiceAdapter.addFavorite(model);
                        break;
                }
            }
        }, 1);
        // The adapter is attached before the view model is observed, so the first emitted list has
        // somewhere to go.
        recycler_favourite_functions.setAdapter(favouriteAdapter);
        // The ViewModel is scoped to the activity, so the list outlives this fragment's view. Any
        // fragment of the same activity asking for FavouriteViewModel gets this instance. The
        // observer is tied to this fragment's lifecycle.
        viewModel = ViewModelProviders.of(getActivity()).get(FavouriteViewModel.class);
        // The observer is bound to the fragment's lifecycle, so it only delivers while the
        // fragment is active.
        viewModel.favourites.observe(this, new Observer<List<CustFavModel>>() {
            @Override
            public void onChanged(List<CustFavModel> custFavModelList) {
                // Copying into a new ArrayList keeps the adapter from holding the same list object
                // that the click handlers change in place.
                favouriteAdapter.setFavorites(new ArrayList<>(custFavModelList));
            }
        });
        // The group setups and click handlers use this field, so it must be set before the delayed
        // runnable fires.
        favourites = viewModel.getFavourites();
    }

    private void setupMobileList() {
        recycler_mobile_functions.setHasFixedSize(true);
        recycler_mobile_functions.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Same rules in all five groups: once favourites holds 8 items, any further tap returns
        // early. An item whose type and functId are already in favourites is ignored.
        mobileAdapter = new CustFavAdapter(new CustFavAdapter.FavoriteClickListener() {
            @Override
            public void onFavoriteClick(CustFavModel model) {
                // Need to limit number of favorite items
                if (favourites.size() >= 8) return;

                // Avoid duplicate items
                boolean found = false;
                // Items match on type plus functId, not on object identity. For example, a stored
                // favourite with the same type and functId as the tapped item counts as a
                // duplicate even if it is a different object.
                for (CustFavModel fav : favourites) {
                    if (fav.getType() == model.getType() && fav.getFunctId().equals(model.getFunctId())) {
                        found = true;
                        break;
                    }
                }

                // With 7 favourites, adding a mobile item brings the count to 8. After that, every
                // group handler returns early until a favourite is tapped away.
                if (!found) {
                    favourites.add(model);
                    mobileAdapter.removeFavorite(model);
                    viewModel.setFavourites(favourites);
                }
            }
        }, 2);

        // The full mobile candidate list, before anything already chosen as a favourite is
        // filtered out.
        List<CustFavModel> mobileFuncts = new ArrayList<>();
        // The group ordinal is stored as the item type. The duplicate checks and the favourites
        // switch compare against this number.
        int type = FunctionManager.ServiceGroup.MOBILE.ordinal();

        mobileFuncts.add(new CustFavModel(type, FunctionManager.MobileFunction.DATA_PACKAGES.getValue(), R.drawable.btn_switch_plan, R.string.label_doi_goi_data));
        mobileFuncts.add(new CustFavModel(type, FunctionManager.MobileFunction.SPECIAL_PACKAGES.getValue(), R.drawable.ic_special_data, R.string.label_special_offer));
        mobileFuncts.add(new CustFavModel(type, FunctionManager.MobileFunction.DO_IT_YOURSELF.getValue(), R.drawable.ic_do_it_yourself, R.string.do_it_yourself));
        mobileFuncts.add(new CustFavModel(type, FunctionManager.MobileFunction.AIRTIME.getValue(), R.drawable.btn_airtime, R.string.label_btn_airtime_credit));
        mobileFuncts.add(new CustFavModel(type, FunctionManager.MobileFunction.UNITEL_SHOP.getValue(), R.drawable.ic_unitel_shop, R.string.unitel_shop));
        mobileFuncts.add(new CustFavModel(type, FunctionManager.MobileFunction.I_SHARE.getValue(), R.drawable.btn_ishare, R.string.label_chuyen_tien));
        mobileFuncts.add(new CustFavModel(type, FunctionManager.MobileFunction.VAS.getValue(), R.drawable.btn_vas, R.string.value_added_service));

        // Check gói cước chuyển mạng trước khi hiển thị
        loadSubTypes();

        // For each favourite, only the first candidate with the same type and functId is removed.
        // For example, a stored favourite matching the AIRTIME entry leaves six mobile items,
        // while favourites from other groups never match because their type differs.
        for (CustFavModel fav : favourites) {
            Iterator<CustFavModel> iterator = mobileFuncts.iterator();
            while (iterator.hasNext()) {
                CustFavModel function = iterator.next();
                if (function.getType() == fav.getType() && function.getFunctId().equals(fav.getFunctId())) {
                    iterator.remove();
                    break;
                }
            }
        }

        // The label is only shown once the grid has its filtered items, so an empty section
        // heading never appears while the grid is still unset.
        mobileAdapter.setFavorites(mobileFuncts);
        lbl_mobile.setVisibility(View.VISIBLE);
        recycler_mobile_functions.setAdapter(mobileAdapter);
    }

    /**
     * Asks the wsGetSubType service about the current number. Depending on the reply, the mobile
     * grid may gain one extra item.
     */
    protected void loadSubTypes() {
        String url = "wsGetSubType";
        HashMap<String, Object> params = new HashMap<>();

        params.put("isdn", appSession.getIsdn());
        params.put("gameCode", "LUCKYGAME_2018");
        requestObject(url, params, ModelGetSubType.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object response) {
                // The && short-circuits, so the response is only cast to ModelGetSubType when the
                // request succeeded. A failed request adds nothing.
                if (success && ((ModelGetSubType) response).simType == 0) {

                    boolean found = false;

                    for (CustFavModel fav : favourites) {
                        // Only the favourites list is checked, against type 0 and this literal id.
                        // If it is already a favourite, the mobile grid does not offer it again.
                        if (fav.getType() == 0 && fav.getFunctId().equals("funct_11")) {
                            found = true;
                            break;
                        }
                    }

                    // Avoid duplicate items
                    if (!found) {
                        // The extra item goes straight into the mobile adapter and does not pass
                        // through the candidate filtering above.
                        mobileAdapter.addFavorite(
                                new CustFavModel(0, "funct_11", R.drawable.ic_pkg_transfer, R.string.package_transfer));
                    }
                }
            }
        });
    }

    /**
     * Same build, filter and click pattern as setupMobileList, for the internet group. It makes no
     * extra service request.
     */
    private void setupInternetList() {
        recycler_internet_functions.setHasFixedSize(true);
        recycler_internet_functions.setLayoutManager(new GridLayoutManager(getContext(), 4));
        internetAdapter = new CustFavAdapter(new CustFavAdapter.FavoriteClickListener() {
            @Override
            public void onFavoriteClick(CustFavModel model) {
                // Need to limit number of favorite items
                if (favourites.size() >= 8) return;

                // Avoid duplicate items
                boolean found = false;
                for (CustFavModel fav : favourites) {
                    if (fav.getType() == model.getType() && fav.getFunctId().equals(model.getFunctId())) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    favourites.add(model);
                    internetAdapter.removeFavorite(model);
                    viewModel.setFavourites(favourites);
                }
            }
        }, 2);

        List<CustFavModel> internetFuncts = new ArrayList<>();
        int type = FunctionManager.ServiceGroup.INTERNET.ordinal();

        internetFuncts.add(new CustFavModel(type, FunctionManager.InternetFunction.PROMOTION_INFO.getValue(), R.drawable.ic_promotion_info, R.string.promotion_info));
        internetFuncts.add(new CustFavModel(type, FunctionManager.InternetFunction.PAY_MONTHLY_FEE.getValue(), R.drawable.ic_pay_monthly_fee, R.string.pay_monthly_fee));
        internetFuncts.add(new CustFavModel(type, FunctionManager.InternetFunction.CHANGE_PACKAGES.getValue(), R.drawable.ic_change_packages, R.string.change_packages));
        internetFuncts.add(new CustFavModel(type, FunctionManager.InternetFunction.VIEW_INVOICES.getValue(), R.drawable.ic_view_invoice, R.string.view_invoice));
        internetFuncts.add(new CustFavModel(type, FunctionManager.InternetFunction.REPORT_ERROR.getValue(), R.drawable.ic_report_error, R.string.report_error));
        internetFuncts.add(new CustFavModel(type, FunctionManager.InternetFunction.CHARGE_HISTORY.getValue(), R.drawable.ic_charge_history, R.string.label_tra_cuoc));
        internetFuncts.add(new CustFavModel(type, FunctionManager.InternetFunction.CHANGE_PASSWORD.getValue(), R.drawable.ic_change_password, R.string.label_change_pwd));

        // Removes each internet candidate that is already a favourite, using the same type plus
        // functId match.
        for (CustFavModel fav : favourites) {
            Iterator<CustFavModel> iterator = internetFuncts.iterator();
            while (iterator.hasNext()) {
                CustFavModel function = iterator.next();
                if (function.getType() == fav.getType() && function.getFunctId().equals(fav.getFunctId())) {
                    iterator.remove();
                    break;
                }
            }
        }

        internetAdapter.setFavorites(internetFuncts);
        lbl_ftth.setVisibility(View.VISIBLE);
        recycler_internet_functions.setAdapter(internetAdapter);
    }

    /**
     * Same build, filter and click pattern as setupMobileList, for the U-Money group, with six
     * candidates.
     */
    private void setupUMoneyList() {
        recycler_umoney_functions.setHasFixedSize(true);
        recycler_umoney_functions.setLayoutManager(new GridLayoutManager(getContext(), 4));
        umoneyAdapter = new CustFavAdapter(new CustFavAdapter.FavoriteClickListener() {
            @Override
            public void onFavoriteClick(CustFavModel model) {
                // Need to limit number of favorite items
                if (favourites.size() >= 8) return;

                // Avoid duplicate items
                boolean found = false;
                for (CustFavModel fav : favourites) {
                    if (fav.getType() == model.getType() && fav.getFunctId().equals(model.getFunctId())) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    favourites.add(model);
                    umoneyAdapter.removeFavorite(model);
                    viewModel.setFavourites(favourites);
                }
            }
        }, 2);

        List<CustFavModel> umoneyFuncts = new ArrayList<>();
        // The U_MONEY ordinal becomes the item type. The favourites switch sends type 1 back to
        // this grid.
        int type = FunctionManager.ServiceGroup.U_MONEY.ordinal();

        umoneyFuncts.add(new CustFavModel(type, FunctionManager.UMoneyFunction.TRANSFER.getValue(), R.drawable.ic_umoney_transfer_02, R.string.umoney_transfer));
        umoneyFuncts.add(new CustFavModel(type, FunctionManager.UMoneyFunction.CASH_OUT.getValue(), R.drawable.ic_umoney_cash_out_02, R.string.cash_out));
        umoneyFuncts.add(new CustFavModel(type, FunctionManager.UMoneyFunction.QR_SCAN.getValue(), R.drawable.ic_umoney_qr_scan_02, R.string.umoney_qrscan));
        umoneyFuncts.add(new CustFavModel(type, FunctionManager.UMoneyFunction.TOP_UP.getValue(), R.drawable.ic_umoney_topup_02, R.string.top_up));
        umoneyFuncts.add(new CustFavModel(type, FunctionManager.UMoneyFunction.INTERNET.getValue(), R.drawable.ic_umoney_internet_02, R.string.internet));
        umoneyFuncts.add(new CustFavModel(type, FunctionManager.UMoneyFunction.INSURANCE.getValue(), R.drawable.ic_umoney_insurrance_02, R.string.lvi_insurance));

        for (CustFavModel fav : favourites) {
            Iterator<CustFavModel> iterator = umoneyFuncts.iterator();
            while (iterator.hasNext()) {
                CustFavModel function = iterator.next();
                if (function.getType() == fav.getType() && function.getFunctId().equals(fav.getFunctId())) {
                    iterator.remove();
                    break;
                }
            }
        }

        umoneyAdapter.setFavorites(umoneyFuncts);
        lbl_umoney.setVisibility(View.VISIBLE);
        recycler_umoney_functions.setAdapter(umoneyAdapter);
    }

    /**
     * Same pattern for the customer care group, with four candidates before filtering.
     */
    private void setupCustomerCareList() {
        recycler_customer_care_functions.setHasFixedSize(true);
        recycler_customer_care_functions.setLayoutManager(new GridLayoutManager(getContext(), 4));
        customerCareAdapter = new CustFavAdapter(new CustFavAdapter.FavoriteClickListener() {
            @Override
            public void onFavoriteClick(CustFavModel model) {
                // Need to limit number of favorite items
                if (favourites.size() >= 8) return;

                // Avoid duplicate items
                boolean found = false;
                for (CustFavModel fav : favourites) {
                    if (fav.getType() == model.getType() && fav.getFunctId().equals(model.getFunctId())) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    favourites.add(model);
                    customerCareAdapter.removeFavorite(model);
                    viewModel.setFavourites(favourites);
                }
            }
        }, 2);

        List<CustFavModel> ucareFuncts = new ArrayList<>();
        // The CUSTOMER_CARE ordinal becomes the item type. The favourites switch sends type 3 back
        // to this grid.
        int type = FunctionManager.ServiceGroup.CUSTOMER_CARE.ordinal();

        ucareFuncts.add(new CustFavModel(type, FunctionManager.CareFunction.EXCHANGE_TO_PACKAGE.getValue(), R.drawable.ic_exchg_pkg, R.string.exchg_to_pkg));
        ucareFuncts.add(new CustFavModel(type, FunctionManager.CareFunction.EXCHANGE_DATA.getValue(), R.drawable.ic_exchg_data, R.string.exchg_to_data));
        ucareFuncts.add(new CustFavModel(type, FunctionManager.CareFunction.EXCHANGE_GIFT.getValue(), R.drawable.ic_exchg_gift, R.string.exchg_to_gift));
        ucareFuncts.add(new CustFavModel(type, FunctionManager.CareFunction.CALL_CENTER.getValue(), R.drawable.ic_customer_center, R.string.call_center));

        for (CustFavModel fav : favourites) {
            Iterator<CustFavModel> iterator = ucareFuncts.iterator();
            while (iterator.hasNext()) {
                CustFavModel function = iterator.next();
                if (function.getType() == fav.getType() && function.getFunctId().equals(fav.getFunctId())) {
                    iterator.remove();
                    break;
                }
            }
        }

        customerCareAdapter.setFavorites(ucareFuncts);
        lbl_ucare.setVisibility(View.VISIBLE);
        recycler_customer_care_functions.setAdapter(customerCareAdapter);
    }

    /**
     * Same pattern for the digital service group, with three candidates before filtering.
     */
    private void setupDigitalServiceList() {
        recycler_digital_service.setHasFixedSize(true);
        recycler_digital_service.setLayoutManager(new GridLayoutManager(getContext(), 4));
        digitalServiceAdapter = new CustFavAdapter(new CustFavAdapter.FavoriteClickListener() {
            @Override
            public void onFavoriteClick(CustFavModel model) {
                // Need to limit number of favorite items
                if (favourites.size() >= 8) return;

                // Avoid duplicate items
                boolean found = false;
                for (CustFavModel fav : favourites) {
                    if (fav.getType() == model.getType() && fav.getFunctId().equals(model.getFunctId())) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    favourites.add(model);
                    digitalServiceAdapter.removeFavorite(model);
                    viewModel.setFavourites(favourites);
                }
            }
        }, 2);

        List<CustFavModel> digitalServiceFuncts = new ArrayList<>();
        // The DIGITAL_SERVICE ordinal becomes the item type. The favourites switch sends type 4
        // back to this grid.
        int type = FunctionManager.ServiceGroup.DIGITAL_SERVICE.ordinal();

        digitalServiceFuncts.add(new CustFavModel(type, FunctionManager.DigitalFunction.MUANLAI.getValue(), R.drawable.ic_muanlai, R.string.muanlai));
        digitalServiceFuncts.add(new CustFavModel(type, FunctionManager.DigitalFunction.PLAYHD.getValue(), R.drawable.ic_playhd, R.string.playhd));
        digitalServiceFuncts.add(new CustFavModel(type, FunctionManager.DigitalFunction.UCLIP.getValue(), R.drawable.ic_uclip, R.string.uclip));

        for (CustFavModel fav : favourites) {
            Iterator<CustFavModel> iterator = digitalServiceFuncts.iterator();
            while (iterator.hasNext()) {
                CustFavModel function = iterator.next();
                if (function.getType() == fav.getType() && function.getFunctId().equals(fav.getFunctId())) {
                    iterator.remove();
                    break;
                }
            }
        }

        digitalServiceAdapter.setFavorites(digitalServiceFuncts);
        lbl_digital_service.setVisibility(View.VISIBLE);
        recycler_digital_service.setAdapter(digitalServiceAdapter);
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.customize_favourite_list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the base class already holds a root view, it is returned as is. Grids, adapters and
        // the delayed setup are then not rebuilt.
        if (this.rootView != null) {
            return this.rootView;
        }

        return createViews(R.layout.frgmt_customize_favourite, inflater, container);
    }

    @Override
    public void onPause() {
        // Save the favourites list to the local database so it can be restored next time
        CustFavDao favouriteDao = ItemDatabase.getInstance(getContext()).getFavouriteDao();
        // Clearing the table first means it ends up holding exactly the current list, not rows
        // left over from earlier saves. viewModel is set during view creation, so it is available
        // here once the view exists.
        favouriteDao.deleteAll();
        favouriteDao.insertAll(viewModel.getFavourites());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending post, including the 500 ms group setup if it has not
        // run yet.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

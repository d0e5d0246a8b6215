/*
 * Holds the home tab's favourite shortcuts as LiveData. When the view model is built, it reads
 * every stored row from the favourites table through ItemDatabase's DAO, and if there are none it
 * substitutes eight built-in defaults. Callers replace the list with setFavourites and read it
 * with getFavourites. Both methods copy the list, so the list in the LiveData is not shared with
 * callers of these methods.
 */
package com.mq.myvtg.fragment.tabhome;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.mq.myvtg.model.CustFavModel;
import com.mq.myvtg.util.FunctionManager;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.List;

public class FavouriteViewModel extends AndroidViewModel {

    public FavouriteViewModel(Application application) {
        super(application);
        // The read runs synchronously on the thread building the view model, and ItemDatabase
        // allows main-thread queries, so this call does not throw there.
        List<CustFavModel> temp = ItemDatabase.getInstance(application.getApplicationContext())
                .getFavouriteDao()
                .getAll();
        // Nothing stored yet: start with the default favourites
        if (temp.isEmpty()) {
            temp = new ArrayList<>();
            // The group is stored as an enum ordinal, so reordering ServiceGroup changes the meaning of
            // rows already saved.
            temp.add(new CustFavModel(FunctionManager.ServiceGroup.MOBILE.ordinal(), FunctionManager.MobileFunction.DATA_PACKAGES.getValue(), R.drawable.btn_switch_plan, R.string.label_doi_goi_data));
            temp.add(new CustFavModel(FunctionManager.ServiceGroup.MOBILE.ordinal(), FunctionManager.MobileFunction.SPECIAL_PACKAGES.getValue(), R.drawable.ic_special_data, R.string.label_special_offer));
            temp.add(new CustFavModel(FunctionManager.ServiceGroup.MOBILE.ordinal(), FunctionManager.MobileFunction.DO_IT_YOURSELF.getValue(), R.drawable.ic_do_it_yourself, R.string.do_it_yourself));
            temp.add(new CustFavModel(FunctionManager.ServiceGroup.U_MONEY.ordinal(), FunctionManager.UMoneyFunction.TRANSFER.getValue(), R.drawable.ic_umoney_transfer_02, R.string.umoney_transfer));
            temp.add(new CustFavModel(FunctionManager.ServiceGroup.U_MONEY.ordinal(), FunctionManager.UMoneyFunction.QR_SCAN.getValue(), R.drawable.ic_umoney_qr_scan_02, R.string.umoney_qrscan));
            temp.add(new CustFavModel(FunctionManager.ServiceGroup.DIGITAL_SERVICE.ordinal(), FunctionManager.DigitalFunction.MUANLAI.getValue(), R.drawable.ic_muanlai, R.string.muanlai));
            temp.add(new CustFavModel(FunctionManager.ServiceGroup.DIGITAL_SERVICE.ordinal(), FunctionManager.DigitalFunction.PLAYHD.getValue(), R.drawable.ic_playhd, R.string.playhd));
            temp.add(new CustFavModel(FunctionManager.ServiceGroup.CUSTOMER_CARE.ordinal(), FunctionManager.CareFunction.CALL_CENTER.getValue(), R.drawable.ic_customer_center, R.string.call_center));
        }
        // The field initializer for favourites has already run by this point, because Java runs
        // initializers before the rest of the constructor body, so the field is not null here.
        // setValue must be called on the main thread.
        favourites.setValue(temp);
    }

    public void setFavourites(List<CustFavModel> favourites) {
        this.favourites.setValue(new ArrayList<>(favourites));
    }

    public List<CustFavModel> getFavourites() {
        // getValue is non-null here because the constructor always sets a list.
        return new ArrayList<>(favourites.getValue());
    }

    public MutableLiveData<List<CustFavModel>> favourites = new MutableLiveData<>();
}

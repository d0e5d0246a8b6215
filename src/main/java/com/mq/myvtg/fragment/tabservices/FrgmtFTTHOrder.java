/*
 * Collects an FTTH or internet-package order. Name and phone are prefilled, and the user picks a
 * province, then a district, then a precinct from lists loaded from the server; btn_order then
 * checks the form and posts it. Each picker loads its list on the first tap and shows it in a
 * ListDialog. Choosing one level clears the levels below it and rebuilds the address string. The
 * chained setters must be called before onCreateView. On a successful order the entered values are
 * handed to FrgmtFTTHOrderSucc, which opens next.
 */
package com.mq.myvtg.fragment.tabservices;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.dialog.ListDialog;
import com.mq.myvtg.api.UserSession;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.InputUtils;
import com.mq.myvtg.model.ModelBase;
import com.mq.myvtg.model.ModelSimpleIdName;
import com.mq.myvtg.model.ModelSubInfo;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FrgmtFTTHOrder extends BaseFragment implements View.OnClickListener {

    EditText input_name;

    EditText input_phone_no;

    TextView tvProvince;
    /**
     * The list caches the server result, the object is the current pick, and the id is what
     * btn_order sends as provinceCode.
     */
    private List<ModelSimpleIdName> provinces;
    private String provinceId;
    private ModelSimpleIdName province;

    TextView tvDistrict;
    /**
     * resetDistricts empties this when the province changes, so the next tap reloads districts for
     * the new province.
     */
    private List<ModelSimpleIdName> districts;
    private String districtId;
    private ModelSimpleIdName district;

    TextView tvPrecinct;
    private List<ModelSimpleIdName> precincts;
    private String precinctId;
    private ModelSimpleIdName precinct;

    EditText input_note;

    /**
     * Built by the selection callbacks from the picked names, most specific first: "P1,D1,Prov1"
     * after all three picks. It is sent with the order and passed to the success screen.
     */
    private String address;

    /**
     * Chooses the endpoint in btn_order: true posts ptg_orderFtth and false posts
     * ptg_orderPackInternet.
     */
    private boolean ftth = false;
    private String productId;
    private String defaultPhone;
    private String defaultName;
    private String imageUrl;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Any exception from window setup is swallowed so the fragment still starts.
            DialogUtils.setupWindow(getActivity().getWindow(), true);
        } catch (Exception ex) {

        }
    }


    @Override
    protected String getTitle() {
        return getString(R.string.ftth_cable);
    }

    @Override
    protected boolean shouldShowHeader() {
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }

    }


    /**
     * Leaves an empty list rather than null, so pickDistrict sees size zero and fetches again. The
     * blank districtId makes loadPrecincts refuse to run until a district is picked again.
     */
    private void resetDistricts() {
        districts = new ArrayList<>();
        tvDistrict.setText("");
        district = new ModelSimpleIdName();
        districtId = "";
    }

    private void resetPrecincts() {
        precincts = new ArrayList<>();
        tvPrecinct.setText("");
        precinct = new ModelSimpleIdName();
        precinctId = "";
    }

    /**
     * Fetches only when nothing is cached; loadDistricts(true) then opens the dialog itself once
     * the response arrives.
     */
    private void pickDistrict() {
        if (districts == null || districts.size() == 0)
            loadDistricts(true);
        else
            showDistrictDialog();
    }

    private void pickPrecinct() {
        if (precincts == null || precincts.size() == 0)
            loadPrecincts(true);
        else
            showPrecinctDialog();
    }

    private void pickProvince() {
        if (provinces == null || provinces.size() == 0)
            loadProvinces(true);
        else
            showProvinceDialog();
    }


    /**
     * Does nothing for an empty list, so a failed load opens no dialog. Items are added in list
     * order, so a dialog position indexes districts directly.
     */
    private void showDistrictDialog() {
        if (districts != null && districts.size() != 0) {
            List<ListDialog.ListItem> list = new ArrayList<>();
            for (ModelBase district : districts) {
                list.add(new ListDialog.ListItem(((ModelSimpleIdName) district).name, 0));
            }
            new ListDialog(getContext(), list, new ListDialog.ItemSelectListener() {


                @Override
                public void onItemSelected(ListDialog dialog, int position) {
                    dialog.dismiss();
                    district = districts.get(position);
                    districtId = district.id;
                    tvDistrict.setText(district.name);
                    // Precincts belong to the old district, so they are cleared; the user must
                    // then pick a precinct again.
                    resetPrecincts();
                    // The address becomes "district,province", for example "D1,Prov1"; a later
                    // precinct pick puts its own name in front.
                    if (province != null && district != null)
                        address = district.name + "," + province.name;
                }
            }).show();
        }
    }

    private void showPrecinctDialog() {
        if (precincts != null && precincts.size() != 0) {
            List<ListDialog.ListItem> list = new ArrayList<>();
            for (ModelBase precinct : precincts) {
                list.add(new ListDialog.ListItem(((ModelSimpleIdName) precinct).name, 0));
            }
            new ListDialog(getContext(), list, new ListDialog.ItemSelectListener() {


                @Override
                public void onItemSelected(ListDialog dialog, int position) {
                    dialog.dismiss();
                    precinct = precincts.get(position);
                    precinctId = precinct.id;
                    tvPrecinct.setText(precinct.name);
                    if (province != null && district != null) {
                        // Only the precinct pick writes the address into the note field, replacing
                        // whatever the user typed there.
                        address = precinct.name + "," + district.name + "," + province.name;
                        input_note.setText(address);
                    }
                }
            }).show();
        }
    }

    private void showProvinceDialog() {
        if (provinces != null && provinces.size() != 0) {
            List<ListDialog.ListItem> list = new ArrayList<>();
            for (ModelBase province : provinces) {
                list.add(new ListDialog.ListItem(((ModelSimpleIdName) province).name, 0));
            }
            new ListDialog(getContext(), list, new ListDialog.ItemSelectListener() {


                @Override
                public void onItemSelected(ListDialog dialog, int position) {
                    dialog.dismiss();
                    province = provinces.get(position);
                    provinceId = province.id;
                    tvProvince.setText(province.name);
                    // A new province invalidates the district and precinct choices
                    resetDistricts();
                    resetPrecincts();
                    // The address restarts as just the province name, for example "Prov1".
                    if (province != null)
                        address = province.name;
                }
            }).show();
        }
    }

    private void fillNameFromSubInfo() {
        if (appSession.subInfo != null) {
            input_name.setText(appSession.subInfo.name);
        }
    }

    /**
     * Ignores null, so a failed request keeps the cached subscriber. Otherwise it stores the
     * subscriber in the shared appSession and fills the name field.
     */
    private void applySubInfo(ModelSubInfo sub) {
        if (sub == null)
            return;
        appSession.subInfo = sub;
        fillNameFromSubInfo();
    }

    /**
     * Hides the loader in both cases, and a failure does nothing more here. The success screen
     * gets the field values as they stand when the response arrives, and any exception while
     * opening it is only printed.
     */
    private void onOrderResult(boolean success, Object object) {
        try {
            DialogUtils.hideLoading();
            if (success) {
                FrgmtFTTHOrderSucc fragment = new FrgmtFTTHOrderSucc();
                fragment.setName(input_name.getText().toString());
                fragment.setPhoneNumber(input_phone_no.getText().toString());
                fragment.setAddress(address);
                fragment.setNote(input_note.getText().toString());
                fragment.setImageUrl(imageUrl);
                openFragment(fragment);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A failure shows a toast only when a message is given. The callers pass null, so the list
     * keeps its earlier contents without any toast.
     */
    private void onDistrictsLoaded(boolean success, List<ModelSimpleIdName> districts, String message) {
        if (success) {
            this.districts = districts;
        } else {
            if (message != null)
                DialogUtils.showToast(getContext(), message);
        }
    }

    private void onPrecinctsLoaded(boolean success, List<ModelSimpleIdName> precincts, String message) {
        if (success) {
            this.precincts = precincts;
        } else {
            if (message != null)
                DialogUtils.showToast(getContext(), message);
        }
    }

    /**
     * Sorts by name with case-sensitive String.compareTo, so the dialog lists provinces
     * alphabetically. Unlike the district and precinct handlers, it also hides the loader and
     * falls back to a generic server-error toast when the message is null.
     */
    private void onProvincesLoaded(boolean success, List<ModelSimpleIdName> provinces, String message) {
        DialogUtils.hideLoading();
        if (success) {
            Collections.sort(provinces, new Comparator() {
                public int compare(Object left, Object right) {
                    return ((ModelSimpleIdName) left).name.compareTo(((ModelSimpleIdName) right).name);
                }
            });
            this.provinces = provinces;
        } else {
            if (message == null)
                try {
                    message = getString(R.string.msg_server_error_unknown);
                } catch (Exception ex) {

                }
            DialogUtils.showToast(getContext(), message);
        }
    }

    /**
     * Requires a picked province first. With show true, the response hides the loader and opens
     * the dialog; with show false, it calls itself again, and once the list is filled that repeat
     * call lands in the last branch.
     */
    private void loadDistricts(final boolean show) {
        if (TextUtils.isEmpty(provinceId)) {
            DialogUtils.showToast(getContext(), getString(R.string.plz_select_province_first));
        } else if (districts == null || districts.size() <= 0) {
            DialogUtils.showLoading(getContext());
            HashMap<String, Object> map = new HashMap<>();
            map.put("provinceId", provinceId);
            requestList("wsGetDistricts", map, ModelSimpleIdName.class, new ResponseCallback() {
                public void onResponse(boolean success, Object object) {
                    onDistrictsLoaded(success, (List) object, null);
                    if (show) {
                        DialogUtils.hideLoading();
                        showDistrictDialog();
                    } else {
                        loadDistricts(false);
                    }
                }
            });
        } else {
            // A cached list is passed back through the handler as a success, with no request sent.
            onDistrictsLoaded(true, districts, null);
        }
    }

    /**
     * Sends both the provinceId and the districtId. The flow is otherwise the same as
     * loadDistricts, gated on a picked district.
     */
    private void loadPrecincts(final boolean show) {
        if (TextUtils.isEmpty(districtId)) {
            DialogUtils.showToast(getContext(), getString(R.string.plz_select_district_first));
        } else if (precincts == null || precincts.size() <= 0) {
            DialogUtils.showLoading(getContext());
            HashMap<String, Object> map = new HashMap<>();
            map.put("provinceId", provinceId);
            map.put("districtId", districtId);
            requestList("WsGetPrecincts", map, ModelSimpleIdName.class, new ResponseCallback() {
                public void onResponse(boolean success, Object object) {
                    onPrecinctsLoaded(success, (List) object, null);
                    if (show) {
                        DialogUtils.hideLoading();
                        showPrecinctDialog();
                    } else {
                        loadPrecincts(false);
                    }
                }
            });
        } else {
            onPrecinctsLoaded(true, precincts, null);
        }
    }

    /**
     * Shows the loader only when a dialog will follow. No province has to be picked first.
     */
    private void loadProvinces(final boolean show) {
        if (provinces == null || provinces.size() <= 0) {
            if (show)
                DialogUtils.showLoading(getContext());
            requestList("wsGetProvinces", null, ModelSimpleIdName.class, new ResponseCallback() {
                public void onResponse(boolean success, Object object) {
                    onProvincesLoaded(success, (List) object, null);
                    if (show) {
                        showProvinceDialog();
                    }
                }
            });
        } else {
            // A cached list is re-sorted and stored again, and no request is sent.
            onProvincesLoaded(true, provinces, null);
        }
    }

    /**
     * Any cached subscriber info is applied first so the name fills immediately, then it is
     * refreshed from the server. A successful response clears needsReload and a non-null response
     * is cached.
     */
    protected void loadSubInfo() {
        if (appSession.subInfo != null)
            applySubInfo(appSession.subInfo);
        HashMap<String, Object> map = new HashMap<>();
        map.put("subType", appSession.getSubType());
        requestObject("wsGetSubInfo", map, ModelSubInfo.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object object) {
                if (success) {
                    needsReload = false;
                }
                applySubInfo((ModelSubInfo) object);
                if (object != null) {
                    saveCache(object, ModelSubInfo.class);
                }
            }
        });
    }


    /**
     * A repeat call returns the view already built, so the picks and typed text survive. The first
     * build binds the views and prefills the phone and name.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null)
            return rootView;
        rootView = inflater.inflate(R.layout.frgmt_ftth_order, container, false);
        ButterKnife.bind(this, rootView);
        setupHeader(rootView);
        // Fall back to the logged-in number and the subscriber's name
        if (TextUtils.isEmpty(defaultPhone))
            input_phone_no.setText(UserSession.getInstance().getIsdn());
        else
            input_phone_no.setText(defaultPhone);
        // loadSubInfo runs only when no default name was set, and it fills the name
        // asynchronously.
        if (TextUtils.isEmpty(defaultName))
            loadSubInfo();
        else
            input_name.setText(defaultName);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setupHeader(rootView);
        // needsReload is cleared on every resume, after the header is redrawn.
        needsReload = false;
    }


    /**
     * Checks the visible text of the three pickers rather than their ids. The phone is normalised
     * only to test it; the trimmed number as typed is what gets sent.
     */
    protected void btn_order() {
        String name = input_name.getText().toString().trim();
        String phoneNumber = input_phone_no.getText().toString().trim();
        String provinceName = tvProvince.getText().toString().trim();
        String districtName = tvDistrict.getText().toString().trim();
        String precinctName = tvPrecinct.getText().toString().trim();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(provinceName) || TextUtils.isEmpty(districtName) || TextUtils.isEmpty(precinctName)) {
            DialogUtils.showToast(getContext(), getString(R.string.plz_fill_all_info));
        } else if (InputUtils.normalizeMobileNumber(phoneNumber).length() == 0) {
            DialogUtils.showToast(getContext(), getString(R.string.label_wrong_phone_number));
        } else {
            HashMap<String, Object> params = new HashMap<>();
            params.put("customName", name);
            params.put("phoneNumber", phoneNumber);
            params.put("provinceCode", provinceId);
            params.put("districtCode", districtId);
            params.put("villageCode", precinctId);
            params.put("address", address);
            params.put("note", input_note.getText().toString());
            params.put("idProduct", productId);
            // time is always "1", and both photo fields are sent empty.
            params.put("time", "1");
            params.put("photo_address", "");
            params.put("photo_house", "");
            params.put("language", appSession.language);
            // This loader is hidden in onOrderResult when the response arrives.
            DialogUtils.showLoading(getContext());
            if (ftth) {
                requestObject("ptg_orderFtth", params, Object.class, new ResponseCallback() {
                    @Override
                    public void onResponse(boolean success, Object object) {
                        onOrderResult(success, object);
                    }
                });
            } else {
                requestObject("ptg_orderPackInternet", params, Object.class, new ResponseCallback() {
                    @Override
                    public void onResponse(boolean success, Object object) {
                        onOrderResult(success, object);
                    }
                });
            }
        }
    }


    /**
     * These setters return this for chaining. Set them before the view is built: onCreateView and
     * btn_order read them.
     */
    public FrgmtFTTHOrder setFtth(boolean ftth) {
        this.ftth = ftth;
        return this;
    }

    public FrgmtFTTHOrder setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public FrgmtFTTHOrder setDefaultPhone(String phone) {
        this.defaultPhone = phone;
        return this;
    }

    public FrgmtFTTHOrder setDefaultName(String name) {
        this.defaultName = name;
        return this;
    }


    /**
     * Called by the binding's click listener on the district picker; the other two pickers work
     * the same way.
     */
    protected void input_dist() {
        pickDistrict();
    }


    protected void input_prec() {
        pickPrecinct();
    }


    protected void input_province() {
        pickProvince();
    }

    public FrgmtFTTHOrder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }
}

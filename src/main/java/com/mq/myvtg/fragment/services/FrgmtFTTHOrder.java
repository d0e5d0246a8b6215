/*
 * Collects a home-internet order: a name, a phone number, a province/district/precinct address
 * picked from server lists, and a note, then posts the order and opens FrgmtFTTHOrderSucc. Each
 * address level's list is fetched through requestList the first time its field is tapped, kept in
 * a field as a cache, and shown in a ListDialog. Picking a province clears the district and
 * precinct caches, and picking a district clears the precinct cache, so a lower list is always
 * fetched again for the new parent. Each pick rebuilds the address string, and a precinct pick
 * also copies that string into the note field. btn_order checks the visible texts, sends the ids
 * and texts to one of two actions chosen by ftthMode, and onOrderResult passes the form values on
 * to the success screen.
 */
package com.mq.myvtg.fragment.services;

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
import com.mq.myvtg.model.ModelSimpleIdName;
import com.mq.myvtg.model.ModelSubInfo;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class FrgmtFTTHOrder extends BaseFragment implements View.OnClickListener {

    /**
     * These view fields are package-private so that FrgmtFTTHOrder_ViewBinding can assign them
     * when ButterKnife.bind runs in onCreateView.
     */
    EditText input_name;
    EditText input_phone_no;
    TextView tvProvince;
    TextView tvDistrict;
    TextView tvPrecinct;
    EditText input_note;

    /**
     * Set through the chained setters before the fragment is shown; onCreateView uses a non-empty
     * value instead of the session data.
     */
    private String customerName;
    private String phoneNumber;
    private String productId;
    /**
     * When true the order goes to "ptg_orderFtth"; otherwise it goes to "ptg_orderPackInternet".
     */
    private boolean ftthMode = false;
    /**
     * Not shown on this form; it is only handed on to the success screen.
     */
    private String imageUrl;

    // Address info
    private ModelSimpleIdName selectedDistrict;
    /**
     * The clear methods reset these to an empty ModelSimpleIdName rather than null, so the null
     * checks in the pickers stay true after a reset.
     */
    private ModelSimpleIdName selectedPrecinct;
    private ModelSimpleIdName selectedProvince;
    private List<ModelSimpleIdName> precincts;
    /**
     * The id strings become "" after a clear, and TextUtils.isEmpty treats that as unset, so the
     * load methods refuse to fetch a child list.
     */
    private String precinctId;
    private List<ModelSimpleIdName> districts;
    private String districtId;
    private List<ModelSimpleIdName> provinces;
    private String provinceId;
    /**
     * Holds the names joined by commas, from the lowest picked level up. For example, province
     * "A", then district "B", then precinct "C" gives "A", then "B,A", then "C,B,A". It is sent as
     * "address" and shown on the success screen.
     */
    private String address;

    /**
     * Empties the cache, the label and the id, so the next district tap fetches the list again for
     * the current province.
     */
    private void clearDistricts() {
        districts = new ArrayList<>();
        tvDistrict.setText("");
        selectedDistrict = new ModelSimpleIdName();
        districtId = "";
    }

    private void clearPrecincts() {
        precincts = new ArrayList<>();
        tvPrecinct.setText("");
        selectedPrecinct = new ModelSimpleIdName();
        precinctId = "";
    }


    /**
     * With no cached list, this fetches with showPicker true so the dialog opens when the reply
     * arrives; otherwise it opens the dialog from the cache right away.
     */
    private void showOrLoadDistricts() {
        if (districts == null || districts.size() == 0) {
            loadDistricts(true);
        } else {
            showDistrictPicker();
        }
    }

    private void showOrLoadPrecincts() {
        if (precincts == null || precincts.size() == 0) {
            loadPrecincts(true);
        } else {
            showPrecinctPicker();
        }
    }

    private void showOrLoadProvinces() {
        if (provinces == null || provinces.size() == 0) {
            loadProvinces(true);
        } else {
            showProvincePicker();
        }
    }

    /**
     * Returns quietly when the list is empty, for example after a failed fetch. The items are
     * built in list order, so the dialog position indexes districts directly.
     */
    private void showDistrictPicker() {
        if (districts == null || districts.size() == 0) return;
        List<ListDialog.ListItem> sources = new ArrayList<>();
        for (ModelSimpleIdName mod : districts) {
            sources.add(new ListDialog.ListItem(mod.name, 0));
        }

        ListDialog dialog = new ListDialog(getContext(), sources, new ListDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(ListDialog dialog, int pos) {
                dialog.dismiss();

                selectedDistrict = districts.get(pos);
                districtId = selectedDistrict.id;
                tvDistrict.setText(selectedDistrict.name);

                // The precincts belong to the old district, so they are dropped and must be
                // fetched again.
                clearPrecincts();
                if (selectedProvince != null && selectedDistrict != null) {
                    // Drops any precinct part, giving "district,province".
                    address = selectedDistrict.name + "," + selectedProvince.name;
                }
            }
        });

        dialog.show();
    }

    private void showPrecinctPicker() {
        if (precincts == null || precincts.size() == 0) return;
        List<ListDialog.ListItem> sources = new ArrayList<>();
        for (ModelSimpleIdName mod : precincts) {
            sources.add(new ListDialog.ListItem(mod.name, 0));
        }

        ListDialog dialog = new ListDialog(getContext(), sources, new ListDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(ListDialog dialog, int pos) {
                dialog.dismiss();

                selectedPrecinct = precincts.get(pos);
                precinctId = selectedPrecinct.id;
                tvPrecinct.setText(selectedPrecinct.name);

                if (selectedProvince != null && selectedDistrict != null) {
                    address = selectedPrecinct.name + ","
                            + selectedDistrict.name + ","
                            + selectedProvince.name;
                    // Replaces whatever the user typed in the note with the full address; the user
                    // can still edit it afterwards.
                    input_note.setText(address);
                }

            }
        });

        dialog.show();
    }

    private void showProvincePicker() {
        if (provinces == null || provinces.size() == 0) return;
        List<ListDialog.ListItem> sources = new ArrayList<>();
        for (ModelSimpleIdName mod : provinces) {
            sources.add(new ListDialog.ListItem(mod.name, 0));
        }

        ListDialog dialog = new ListDialog(getContext(), sources, new ListDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(ListDialog dialog, int pos) {
                dialog.dismiss();

                selectedProvince = provinces.get(pos);
                provinceId = selectedProvince.id;
                tvProvince.setText(selectedProvince.name);

                // A new province makes both lower lists and their ids stale.
                clearDistricts();
                clearPrecincts();

                if (selectedProvince != null)
                    address = selectedProvince.name;
            }
        });

        dialog.show();
    }

    /**
     * Only the name is taken from the subscriber info; the phone field is filled separately in
     * onCreateView.
     */
    private void fillNameFromSubInfo() {
        ModelSubInfo info = appSession.subInfo;
        if (info != null)
            input_name.setText(info.name);
    }

    /**
     * Ignores a null reply, so a failed fetch leaves the session copy and the shown name as they
     * were.
     */
    private void setSubInfo(ModelSubInfo info) {
        if (info == null) return;
        appSession.subInfo = info;
        fillNameFromSubInfo();
    }

    /**
     * Hides the loading dialog on both outcomes, but only success leads anywhere; a failure shows
     * no message here. The values are read from the views at reply time, not at send time. Any
     * exception, for example from views that are gone, is printed and dropped.
     */
    private void onOrderResult(boolean success, Object o) {
        try {
            DialogUtils.hideLoading();
            if (success) {
                openFragment(new FrgmtFTTHOrderSucc()
                        .setName(input_name.getText().toString())
                        .setPhoneNumber(input_phone_no.getText().toString())
                        .setAddress(address)
                        .setNote(input_note.getText().toString())
                        .setImageUrl(imageUrl));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * On failure with no server text, this falls back to a generic message. getString throws when
     * the fragment is not attached, so it is caught; msg then stays null and nothing is shown.
     */
    private void setDistricts(boolean success, List<ModelSimpleIdName> districts, String msg) {
        if (success) {
            this.districts = districts;
        } else {
            if (msg == null) {
                try {
                    msg = getString(R.string.msg_server_error_unknown);
                } catch (Exception ignored) {

                }
            }
            if (msg != null) {
                DialogUtils.showMessage(getContext(), msg);
            }
        }
    }

    /**
     * Unlike the district and province paths, a failure without a message shows nothing.
     */
    private void setPrecincts(boolean success, List<ModelSimpleIdName> precincts, String msg) {
        if (success) {
            this.precincts = precincts;
        } else {
            if (msg != null) {
                DialogUtils.showMessage(getContext(), msg);
            }
        }
    }

    /**
     * Hides the loading dialog itself, because loadProvinces does not. The list is sorted by name
     * with String.compareTo, which is case-sensitive, so "Zeta" sorts before "alpha". Sorting
     * happens before the picker reads the list, so the dialog is in that order.
     */
    private void setProvinces(boolean success, final List<ModelSimpleIdName> provinces, String msg) {
        DialogUtils.hideLoading();
        if (success) {
            Collections.sort(provinces, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return ((ModelSimpleIdName) lhs).name.compareTo(((ModelSimpleIdName) rhs).name);
                }
            });
            this.provinces = provinces;
        } else {
            if (msg == null) {
                try {
                    msg = getString(R.string.msg_server_error_unknown);
                } catch (Exception ignored) {

                }
            }
            DialogUtils.showMessage(getContext(), msg);
        }
    }

    /**
     * Needs a picked province. With a cached list it only re-stores the list and returns without
     * opening a picker.
     */
    private void loadDistricts(final boolean  showPicker) {
        if (TextUtils.isEmpty(provinceId)) {
            DialogUtils.showMessage(getContext(), getString(R.string.plz_select_province_first));
            return;
        }

        if (districts != null && districts.size() > 0) {
            setDistricts(true, districts, null);
            return;
        }

        DialogUtils.showLoading(getContext());

        HashMap<String, Object> params = new HashMap<>();
        params.put("provinceId", provinceId);
        requestList("wsGetDistricts", params, ModelSimpleIdName.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean  success, Object data) {
                // On success, data is the parsed list; on failure it is the message text, so each
                // value is passed in its own argument.
                setDistricts(success, success ? (List<ModelSimpleIdName>) data : null, success ? null : (String) data);

                // The loading dialog is hidden before the picker opens; on failure the picker
                // returns at once and the error message stays visible.
                if (showPicker) {
                    DialogUtils.hideLoading();
                    showDistrictPicker();
                } else {
                    loadDistricts(false);
                }
            }
        });
    }

    private void loadPrecincts(final boolean  showPicker) {

        // Needs a picked district; districtId is "" after a province change, so this path also
        // blocks until a district is picked again.
        if (TextUtils.isEmpty(districtId)) {
            DialogUtils.showMessage(getContext(), getString(R.string.plz_select_district_first));
            return;
        }

        if (precincts != null && precincts.size() > 0) {
            setPrecincts(true, precincts, null);
            return;
        }

        DialogUtils.showLoading(getContext());

        HashMap<String, Object> params = new HashMap<>();
        params.put("provinceId", provinceId);
        // The precinct request sends both parent ids.
        params.put("districtId", districtId);

        requestList("WsGetPrecincts", params, ModelSimpleIdName.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean  success, Object data) {
                setPrecincts(success, success ? (List<ModelSimpleIdName>) data : null, success ? null : (String) data);

                if (showPicker) {
                    DialogUtils.hideLoading();
                    showPrecinctPicker();
                } else {
                    loadPrecincts(false);
                }
            }
        });

    }

    /**
     * Provinces have no parent, so there is no id check. The loading dialog is shown only when a
     * picker will follow, and setProvinces hides it.
     */
    private void loadProvinces(final boolean  showPicker) {
        if (provinces != null && provinces.size() > 0) {
            setProvinces(true, provinces, null);
            return;
        }

        if (showPicker)
            DialogUtils.showLoading(getContext());

        requestList("wsGetProvinces", null, ModelSimpleIdName.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean  success, Object data) {
                setProvinces(success, success ? (List<ModelSimpleIdName>) data : null, success ? null : (String) data);
                // Runs after setProvinces has sorted and cached the list, so the dialog reads the
                // sorted list.
                if (showPicker)
                    showProvincePicker();
            }
        });

    }

    /**
     * Fills the name from the session copy at once, then asks the server and re-caches any
     * non-null reply. needsReload is cleared only on success.
     */
    protected void loadSubInfo() {
        ModelSubInfo cached = appSession.subInfo;
        if (cached != null) {
            setSubInfo(cached);
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("subType", appSession.getSubType());
        requestObject("wsGetSubInfo",
                params,
                ModelSubInfo.class,
                new ResponseCallback() {
                    @Override
                    public void onResponse(boolean  success, Object data) {
                        if (success) needsReload = false;
                        ModelSubInfo info = (ModelSubInfo) data;
                        setSubInfo(info);
                        // Only a non-null reply is cached, so a failure does not overwrite a
                        // stored copy.
                        if (info != null)
                            saveCache(info, ModelSubInfo.class);
                    }
                }
        );
    }

    /**
     * These setters return this so they can be chained. They must be called before onCreateView,
     * which reads customerName and phoneNumber only once.
     */
    public FrgmtFTTHOrder setName(String name) {
        this.customerName = name;
        return this;
    }

    public FrgmtFTTHOrder setPhoneNumber(String number) {
        this.phoneNumber = number;
        return this;
    }

    public FrgmtFTTHOrder setImageUrl(String url) {
        this.imageUrl = url;
        return this;
    }

    public FrgmtFTTHOrder setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public FrgmtFTTHOrder setFtthMode(boolean ftth) {
        this.ftthMode = ftth;
        return this;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.ftth_cable);
    }

    /**
     * Kept so that a later onCreateView returns the same view, for example when coming back from
     * the success screen, which keeps the entered text and the cached lists.
     */
    private View rootView = null;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Exceptions here are ignored, for example when getActivity returns null.
            DialogUtils.setupWindow(getActivity().getWindow(), true);
        } catch (Exception ignored) {

        }
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A second call skips inflating and binding, so the prefill below also runs only once.
        if (rootView != null) return rootView;
        rootView = inflater.inflate(R.layout.frgmt_ftth_order, container, false);
        ButterKnife.bind(this, rootView);
        setupHeader(rootView);

        // Uses the phone number given by the caller if there is one; otherwise it uses the number
        // of the logged-in session.
        input_phone_no.setText(TextUtils.isEmpty(phoneNumber) ? UserSession.getInstance().getIsdn() : phoneNumber);

        // A name given by the caller wins; otherwise the name comes from the cached subscriber
        // info and then the server reply.
        if (TextUtils.isEmpty(customerName)) {
            loadSubInfo();
        } else {
            input_name.setText(customerName);
        }

        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again on each return to the screen, because the header views belong to the kept
        // rootView.
        setupHeader(rootView);
        needsReload = false;
    }

    /**
     * Checks the label texts rather than the ids. The clear methods blank a label together with
     * its id, so a filled label means a picked id.
     */
    protected void btn_order() {
        String name = input_name.getText().toString().trim();
        String phone = input_phone_no.getText().toString().trim();
        String province = tvProvince.getText().toString().trim();
        String dist = tvDistrict.getText().toString().trim();
        String prec = tvPrecinct.getText().toString().trim();

        if (TextUtils.isEmpty(name)
                || TextUtils.isEmpty(phone)
                || TextUtils.isEmpty(province)
                || TextUtils.isEmpty(dist)
                || TextUtils.isEmpty(prec)) {
            DialogUtils.showMessage(getContext(), getString(R.string.plz_fill_all_info));
            return;
        }

        // An empty result marks the number as invalid. The normalized value is used only for this
        // check; the request sends phone as entered, trimmed.
        String phoneNumber = InputUtils.normalizeMobileNumber(phone);
        if (phoneNumber.length() == 0) {
            DialogUtils.showMessage(getContext(), getString(R.string.label_wrong_phone_number));
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("customName", name);
        params.put("phoneNumber", phone);
        // The stored ids are sent under the code keys.
        params.put("provinceCode", provinceId);
        params.put("districtCode", districtId);
        params.put("villageCode", precinctId);
        params.put("address", address);
        params.put("note", input_note.getText().toString());
        params.put("idProduct", productId);
        // These are fixed values sent with every order.
        params.put("time", "1");
        params.put("photo_address", "");
        params.put("photo_house", "");
        params.put("language", appSession.language);

        DialogUtils.showLoading(getContext());

        // ftthMode picks one of two actions; both get the same parameters and use the same reply
        // handling.
        String action = ftthMode ? "ptg_orderFtth" : "ptg_orderPackInternet";
        requestObject(action, params, Object.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean  success, Object data) {
                onOrderResult(success, data);
            }
        });
    }

    /**
     * These three are the click targets set by FrgmtFTTHOrder_ViewBinding on the province,
     * district and precinct labels.
     */
    protected void input_province() {
        showOrLoadProvinces();
    }

    protected void input_dist() {
        showOrLoadDistricts();
    }

    protected void input_prec() {
        showOrLoadPrecincts();
    }

}

/*
 * Lets the signed-in subscriber register or update a mobile-money account from a prefilled form.
 * onCreateView binds the views, starts requestCustInfo and loads the ID document types. The
 * wsGetCustInfoDetail response flows through onCustInfoLoaded, which fills and unlocks the form,
 * stores customerInfo and finally enables btn_register. confirm checks the text fields and asks
 * for confirmation before doRegister posts the form to wsRegUmoney, reusing subId, custID and the
 * loaded standard from customerInfo. The date picker and the ID-type list write straight into
 * their text fields, in the formats doRegister expects.
 */
package com.mq.myvtg.fragment.tabumoney.register;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.fragment.tabumoney.FrgmtTabUmoney;
import com.mq.myvtg.dialog.ListDialog;
import com.mq.myvtg.model.Model;
import com.mq.myvtg.model.ModelUmoneyCustInfoDetail;
import com.mq.myvtg.util.CustomerTypeCatalog;
import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.telnemex.app.myunitel.R;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FrgmtUmoneyRegister extends BaseFragment implements View.OnClickListener {
    TextView value_isdn;
    EditText edt_full_name;
    TextView edt_date_of_birth;
    RadioGroup rg_gendar;
    RadioButton cb_male;
    RadioButton cb_female;
    EditText value_address;
    EditText edt_identity_card;
    TextView edt_type_identity;
    Button btn_register;

    /**
     * Set only by a customer-info load. While it is null, doRegister returns without sending
     * anything.
     */
    private ModelUmoneyCustInfoDetail customerInfo;
    /**
     * ID document types from CustomerTypeCatalog. Their list positions match the ones shown by
     * showListIdType.
     */
    private List<Model> idTypes;


    private void onCustInfoLoaded(final boolean status, Object response) {
        try {
            if (!status) {
                // if get customer info failed then quit this screen
                goBack();
                return;
            }

            customerInfo = (ModelUmoneyCustInfoDetail) response;
            // A null or empty standard and the value "0" both unlock every input. Any other
            // standard leaves each input's enabled state unchanged here.
            String resultLevel = customerInfo.getStandard();
            // Check customer status
            if (TextUtils.isEmpty(resultLevel)) {
                // Enable all fields
                edt_full_name.setEnabled(true);
                edt_date_of_birth.setEnabled(true);
                value_address.setEnabled(true);
                edt_type_identity.setEnabled(true);
                edt_identity_card.setEnabled(true);
                cb_male.setEnabled(true);
                cb_female.setEnabled(true);
            } else if ("0".equals(resultLevel)) {
                // Enable all fields
                edt_full_name.setEnabled(true);
                edt_date_of_birth.setEnabled(true);
                value_address.setEnabled(true);
                edt_type_identity.setEnabled(true);
                edt_identity_card.setEnabled(true);
                cb_male.setEnabled(true);
                cb_female.setEnabled(true);
            }

            // Showing customer info
            edt_full_name.setText(customerInfo.getCustomerName());
            // The server's ddMMyyyy birth date is shown as dd/MM/yyyy, the same form the date
            // picker writes and doRegister converts back.
            edt_date_of_birth.setText(DateUtils.convertDateFormat(customerInfo.getBirthDate(), "ddMMyyyy", "dd/MM/yyyy"));
            value_address.setText(customerInfo.getFullAddress());
            edt_identity_card.setText(customerInfo.getIdNo());
            edt_type_identity.setText(customerInfo.getIdType());

            final String gender = customerInfo.getGender();
            // A missing gender is treated as an empty code, so btn_register is still enabled.
            // Codes other than "0" and "1" leave no radio button checked.
            switch (gender == null ? "" : gender) {
                case "0":
                    rg_gendar.check(R.id.cb_female);
                    break;
                case "1":
                    rg_gendar.check(R.id.cb_male);
                    break;
            }

            // Reached only when the load succeeded and nothing above threw. After a failed or
            // broken response, the register button stays as it was.
            btn_register.setEnabled(true);
        } catch (Exception e) {
            // A response that is not a ModelUmoneyCustInfoDetail throws at the cast, and a null
            // one throws at getStandard. Either ends here with only a log entry.
            Logger.logError("doGetCustInfoDetailDone", e);
        }
    }

    protected void requestCustInfo() {
        // Without a network only a message is shown: there is no loading dialog and no request,
        // and the form stays as laid out.
        if (!isNetworkAvailable()) {
            DialogUtils.showMessage(getActivity(), getString(R.string.msg_no_internet_connection));
            return;
        }
        final AlertDialog loadingDialog = new SpotsDialog(getActivity(), getString(R.string.msg_loading));
        loadingDialog.show();

        final HashMap<String, Object> params = new HashMap<>();
        // With no session the request still goes out, but with an empty parameter map.
        if (appSession != null) {
            appSession.isRequesting = true;
            params.put("isdn", appSession.getIsdn());
            params.put("subType", appSession.getSubType());
            params.put("language", appSession.language);
        }
        requestObject("wsGetCustInfoDetail", params, ModelUmoneyCustInfoDetail.class, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object response) {
                try {
                    // The dialog is dismissed first, so it closes on success and on failure alike
                    // before the form is updated.
                    loadingDialog.dismiss();
                    onCustInfoLoaded(success, response);
                } catch (Exception e) {
                    Logger.logError("requestObject", e);
                }
            }
        });
    }

    protected void confirm() {

        // Only the trimmed text is checked, while doRegister sends the untrimmed text. Gender is
        // not checked here.
        if (TextUtils.isEmpty(edt_full_name.getText().toString().trim())
                || TextUtils.isEmpty(value_address.getText().toString().trim())
                || TextUtils.isEmpty(edt_identity_card.getText().toString().trim())
                || TextUtils.isEmpty(edt_type_identity.getText().toString().trim())
                || TextUtils.isEmpty(edt_date_of_birth.getText().toString().trim())) {
            DialogUtils.showMessage(getContext(), getString(R.string.plz_fill_all_info));
            return;
        }
        // doRegister runs through the Runnable handed to the confirmation dialog.
        DialogUtils.showConfirm(getContext(), getString(R.string.confirm_register),
                new Runnable() {
                    @Override
                    public void run() {
                        doRegister();
                    }
                });
    }

    /**
     * Sends the form to wsRegUmoney, as the tabhome copy of this screen does. Without a standard
     * this is a first registration, sent as standard "0" and serviceType "M"; otherwise the values
     * loaded from the server go back. On success the server's userMsg is shown, then the Umoney tab
     * opens.
     */
    private void doRegister() {
        if (!isNetworkAvailable()) {
            DialogUtils.showMessage(getActivity(), getString(R.string.msg_no_internet_connection));
            return;
        }
        if (customerInfo == null) {
            return;
        }
        // Inverse of the load mapping: male is "1", female is "0", and no checked button sends an
        // empty code.
        String gender = "";
        switch (rg_gendar.getCheckedRadioButtonId()) {
            case R.id.cb_male:
                gender = "1";
                break;
            case R.id.cb_female:
                gender = "0";
                break;
        }
        // Decided by the standard loaded from the server, not by anything the user edited.
        boolean firstRegistration = TextUtils.isEmpty(customerInfo.getStandard());

        HashMap<String, Object> params = new HashMap<>();
        params.put("customerName", edt_full_name.getText().toString());
        // Converts the displayed dd/MM/yyyy text back to ddMMyyyy, the form the customer-info
        // response used.
        params.put("birthDate", DateUtils.convertDateFormat(edt_date_of_birth.getText().toString(), "dd/MM/yyyy", "ddMMyyyy"));
        params.put("idType", edt_type_identity.getText().toString());
        params.put("idNo", edt_identity_card.getText().toString());
        params.put("gender", gender);
        params.put("fullAddress", value_address.getText().toString());
        params.put("isdn", appSession.getIsdn());
        params.put("subId", customerInfo.getSubId());
        params.put("subType", appSession.getSubType());
        params.put("serviceType", firstRegistration ? "M" : customerInfo.getServiceType());
        params.put("standard", firstRegistration ? "0" : customerInfo.getStandard());
        params.put("custID", customerInfo.getCustID());

        requestObject("wsRegUmoney", params, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object response) {
                // On failure the response is shown as text through showError.
                if (!success) {
                    showError(String.valueOf(response));
                    return;
                }
                try {
                    // A successful response is read as a map. If userMsg is absent, toString
                    // throws, the error is logged, and no message or navigation follows.
                    DialogUtils.showMessage(getActivity(), ((HashMap) response).get("userMsg").toString(), new Runnable() {
                        @Override
                        public void run() {
                            openFragment(new FrgmtTabUmoney());
                        }
                    });
                } catch (Exception e) {
                    Logger.logError("doRegisterDone", e);
                }
            }
        });
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.register_umoney);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the view that was already created
        if (rootView != null) {
            return rootView;
        }
        View view = inflater.inflate(R.layout.frgmt_umoney_register_version_02, container, false);
        // Binding comes before requestCustInfo so the fields exist when the response fills them.
        ButterKnife.bind(this, view);
        setupHeader(view);

        requestCustInfo();
        // Shows the session ISDN at once, or an empty string when there is no session, independent
        // of the customer-info load.
        value_isdn.setText(appSession == null ? "" : appSession.getIsdn());
        idTypes = CustomerTypeCatalog.getIdDocumentTypes(getContext());

        return view;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void showListIdType() {
        // A null or empty catalog makes this a no-op, so no dialog opens.
        if (idTypes == null || idTypes.size() == 0) return;

        List<ListDialog.ListItem> typeItems = new ArrayList<>();
        for (Model type : idTypes) {
            typeItems.add(new ListDialog.ListItem(type.getName(), 0));
        }

        // show popup list type
        new ListDialog(getContext(), typeItems, new ListDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(ListDialog dialog, int position) {
                dialog.dismiss();
                // The picked position indexes idTypes directly, which works because typeItems was
                // built in the same order.
                edt_type_identity.setText(idTypes.get(position).getName());
            }
        }).show();
    }

    protected void showDatePickerDialog() {
        DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int Year, int Month, int Day) {
                // DatePicker months are zero-based, hence Month + 1. Day and month are zero-padded
                // to two digits, so Day 5 and Month 2 give "05/03/" followed by the year.
                String date = Day < 10 ? "0" + Day : "" + Day;
                date += "/" + ((Month + 1) < 10 ? "0" + (Month + 1) : "" + (Month + 1));
                date += "/" + Year;

                edt_date_of_birth.setText(date);
            }
        };

        Calendar c = Calendar.getInstance();
        // The picker opens on today's date.
        DatePickerDialog dp = new DatePickerDialog(getContext(), R.style.DialogTheme, mDateSetListener, c.get(Calendar.YEAR),
                c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // No date after the current moment can be picked.
        dp.getDatePicker().setMaxDate(new Date().getTime());
        dp.show();
    }
}

/*
 * Runs the wallet registration form. onCreateView binds the views, starts the wsGetCustInfoDetail
 * request and loads the ID document types, and onCustInfoLoaded fills and enables the form from
 * the response. The user picks a birth date and an ID type through dialogs. confirm checks that
 * five fields are filled and, after a confirm dialog, submitRegistration sends the form to
 * wsRegUmoney; onRegisterDone shows the reply, then opens FrgmtUmoney. custInfoDetail is shared
 * state, set by onCustInfoLoaded and read by submitRegistration, so the info request must succeed
 * before a registration is sent.
 */
package com.mq.myvtg.fragment.tabhome.umoney.register;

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
import com.mq.myvtg.dialog.ListDialog;
import com.mq.myvtg.fragment.tabhome.umoney.FrgmtUmoney;
import com.mq.myvtg.util.DateUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.CustomerTypeCatalog;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.model.Model;
import com.mq.myvtg.model.ModelUmoneyCustInfoDetail;
import com.telnemex.app.myunitel.R;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * đăng kí ví điện tử
 */
public class FrgmtUmoneyRegister extends BaseFragment implements View.OnClickListener {

  TextView value_isdn;
  EditText edt_full_name;
  TextView edt_date_of_birth;
  EditText value_address;
  EditText edt_identity_card;
  TextView edt_type_identity;
  RadioGroup rg_gendar;
  RadioButton cb_male;
  RadioButton cb_female;
  Button btn_register;


  /**
   * Null until a successful wsGetCustInfoDetail response; submitRegistration reads its standard,
   * serviceType and custID.
   */
  private ModelUmoneyCustInfoDetail custInfoDetail;
  /**
   * Filled once in onCreateView; list positions in showListIdType map straight back to this list.
   */
  private List<Model> idTypes;

 

  protected void showDatePickerDialog() {

	DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

	  @Override
	  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Builds dd/MM/yyyy with zero padding; DatePicker months start at 0, so 1 is added.
		// dayOfMonth 5 and monthOfYear 2 give 05/03/ followed by the year, the form
		// submitRegistration later converts to ddMMyyyy.
		String date = (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth) + "/" +
			(monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : monthOfYear + 1) + "/" + year;
		edt_date_of_birth.setText(date);
	  }
	};

	// The picker opens on today's date.
	Calendar calendar = Calendar.getInstance();
	DatePickerDialog dialog = new DatePickerDialog(getContext(), R.style.DialogTheme,
		date,
		calendar.get(Calendar.YEAR),
		calendar.get(Calendar.MONTH),
		calendar.get(Calendar.DAY_OF_MONTH));

	// Capping the picker at the current time keeps a future birth date from being chosen.
	dialog.getDatePicker().setMaxDate(new Date().getTime());
	dialog.show();

  }


  protected void showListIdType() {

	// With no types loaded the click does nothing and no dialog opens.
	if (idTypes == null || idTypes.size() == 0) {
	  return;
	}

	List<ListDialog.ListItem> list = new ArrayList<>();
	for (Model idType : idTypes) {
	  list.add(new ListDialog.ListItem(idType.getName(), 0));
	}

	new ListDialog(getContext(), list, new ListDialog.ItemSelectListener() {
	  @Override
	  public void onItemSelected(ListDialog dialog, int position) {
		dialog.dismiss();

		// Only the name is kept, as text; submitRegistration later sends this text as idType.
		edt_type_identity.setText(idTypes.get(position).getName());
	  }
	}).show();
  }


  protected void requestCustInfo() {

	// Offline, only a message is shown: no progress dialog and no request.
	if (!isNetworkAvailable()) {
	  DialogUtils.showMessage(getActivity(), getString(R.string.msg_no_internet_connection));
	  return;
	}

	final AlertDialog progressDialog = new SpotsDialog(getActivity(), getString(R.string.msg_loading));

	progressDialog.show();

	HashMap<String, Object> map = new HashMap<>();
	// With no session the request is still sent, with an empty map. isRequesting is set here and
	// is not reset anywhere in this class.
	if (appSession != null) {
	  appSession.isRequesting = true;
	  map.put("isdn", appSession.getIsdn());
	  map.put("subType", appSession.getSubType());
	  map.put("language", appSession.language);
	}

	requestObject("wsGetCustInfoDetail", map, ModelUmoneyCustInfoDetail.class, new ResponseCallback() {
	  @Override
	  public void onResponse(boolean requestOK, Object object) {
		try {
		  // The progress dialog is dismissed before the result is handled; an exception from
		  // either step is only logged.
		  progressDialog.dismiss();
		  onCustInfoLoaded(requestOK, object);
		}
		catch (Exception e) {
		  Logger.logError("requestObject", e);
		}
	  }
	});
  }

  protected void confirm() {
	// All five text fields must be non-blank after trimming. Gender is not checked, so
	// submitRegistration can send an empty gender.
	if (!TextUtils.isEmpty(edt_full_name.getText().toString().trim()) &&
		!TextUtils.isEmpty(value_address.getText().toString().trim()) &&
		!TextUtils.isEmpty(edt_identity_card.getText().toString().trim()) &&
		!TextUtils.isEmpty(edt_type_identity.getText().toString().trim()) &&
		!TextUtils.isEmpty(edt_date_of_birth.getText().toString().trim())
		) {
	  DialogUtils.showConfirm(getContext(), getString(R.string.confirm_register), new Runnable() {
		@Override
		public void run() {
		  submitRegistration();
		}
	  });
	  // The return keeps the fill-all message for the case where at least one field is blank.
	  return;
	}
	  DialogUtils.showMessage(getContext(), getString(R.string.plz_fill_all_info));
  }



  private void onCustInfoLoaded(boolean requestOK, Object object) {
	try {
	  if (!requestOK) {
		// A failed info request leaves the screen instead of showing an empty form.
		goBack();
		return;
	  }

	  custInfoDetail = (ModelUmoneyCustInfoDetail) object;
	  String standard = custInfoDetail.getStandard();

	  // An empty standard and '0' enable the same controls; any other value leaves their enabled
	  // state as it was.
	  if (TextUtils.isEmpty(standard)) {
		edt_full_name.setEnabled(true);
		edt_date_of_birth.setEnabled(true);
		value_address.setEnabled(true);
		edt_type_identity.setEnabled(true);
		edt_identity_card.setEnabled(true);
		cb_male.setEnabled(true);
		cb_female.setEnabled(true);

	  }
	  else if ("0".equals(standard)) {
		edt_full_name.setEnabled(true);
		edt_date_of_birth.setEnabled(true);
		value_address.setEnabled(true);
		edt_type_identity.setEnabled(true);
		edt_identity_card.setEnabled(true);
		cb_male.setEnabled(true);
		cb_female.setEnabled(true);
	  }



	  edt_full_name.setText(custInfoDetail.getCustomerName());

	  // The server sends ddMMyyyy; it is shown as dd/MM/yyyy, the same format onDateSet writes.
	  edt_date_of_birth.setText(DateUtils.convertDateFormat(custInfoDetail.getBirthDate(),
		  "ddMMyyyy", "dd/MM/yyyy"));

	  value_address.setText(custInfoDetail.getFullAddress());
	  edt_identity_card.setText(custInfoDetail.getIdNo());
	  edt_type_identity.setText(custInfoDetail.getIdType());

	  // '0' checks female and '1' male; any other string leaves the group as it was. A null gender
	  // makes the string switch throw, the catch logs it, and btn_register is then not enabled.
	  switch (custInfoDetail.getGender()) {
		case "0":
		  rg_gendar.check(R.id.cb_female);
		  break;

		case "1":
		  rg_gendar.check(R.id.cb_male);
		  break;
	  }

	  // Reached only when every step above ran without an exception.
	  btn_register.setEnabled(true);
	}
	catch (Exception e) {
	  Logger.logError("doGetCustInfoDetailDone", e);
	}
  }


  private void submitRegistration() {
	try {
	  if (!isNetworkAvailable()) {
		DialogUtils.showMessage(getActivity(), getString(R.string.msg_no_internet_connection));
		return;
	  }

	  // Values are sent untrimmed, although confirm tested the trimmed text.
	  String full_name = edt_full_name.getText().toString();
	  String date_of_birth = DateUtils.convertDateFormat(edt_date_of_birth.getText().toString(),
		  "dd/MM/yyyy", "ddMMyyyy");
	  String address = value_address.getText().toString();
	  String identity_card = edt_identity_card.getText().toString();
	  String type_identity = edt_type_identity.getText().toString();

	  String gendar = "";
	  // This is the inverse of the mapping in onCustInfoLoaded: male gives '1', female '0', and
	  // nothing checked leaves an empty string.
	  switch (rg_gendar.getCheckedRadioButtonId()) {
		case R.id.cb_male:
		  gendar = "1";
		  break;

		case R.id.cb_female:
		  gendar = "0";
		  break;
	  }

	  String standard = "";
	  String serviceType = "";
	  String custId = "";


	  // An empty standard sends defaults: standard '0', serviceType 'M' and the custId from the
	  // session's subMainInfo. Any other standard, '0' included, resends the server's own
	  // standard, serviceType and custID.
	  if (TextUtils.isEmpty(custInfoDetail.getStandard())) {
		standard = "0";
		serviceType = "M";
		custId = appSession.subMainInfo.custId;
	  }
	  else {
		standard = custInfoDetail.getStandard();
		serviceType = custInfoDetail.getServiceType();
		custId = custInfoDetail.getCustID();
	  }


	  // Without a session, nothing is sent and no progress dialog appears.
	  if (appSession == null) {
		return;
	  }


	  appSession.isRequesting = true;

	  HashMap<String, Object> map = new HashMap<>();
	  map.put("customerName", full_name);
	  map.put("birthDate", date_of_birth);
	  map.put("idType", type_identity);
	  map.put("idNo", identity_card);
	  map.put("gender", gendar);
	  map.put("fullAddress", address);
	  map.put("isdn", appSession.getIsdn());
	  map.put("subId", appSession.getSubId());
	  map.put("subType", appSession.getSubType());
	  map.put("serviceType", serviceType);
	  map.put("standard", standard);
	  map.put("custID", custId);

	  final AlertDialog progressDialog = new SpotsDialog(getActivity(), getString(R.string.registering));
	  progressDialog.show();

	  requestObject("wsRegUmoney", map, Object.class, new ResponseCallback() {
		@Override
		public void onResponse(boolean requestOK, Object object) {
		  try {
			progressDialog.dismiss();
			onRegisterDone(requestOK, object);
		  }
		  catch (Exception e) {
			Logger.logError("requestObject_Umoney", e);
		  }
		}
	  });
	}
	catch (Exception e) {
	  Logger.logError("register", e);
	}
  }

  /**
   * A failure shows nothing here. On success the response must be a map with a non-null "userMsg";
   * if not, the error is logged and the user stays on this screen. Closing the message opens
   * FrgmtUmoney.
   */
  private void onRegisterDone(boolean requestOK, Object object) {
	if (!requestOK) {
	  return;
	}

	try {
	  HashMap result = (HashMap) object;
	  DialogUtils.showMessage(getActivity(), result.get("userMsg").toString(),
		  new Runnable() {
			@Override
			public void run() {
			  openFragment(new FrgmtUmoney());
			}
		  });
	}
	catch (Exception e) {
	  Logger.logError("doRegisterDone", e);
	}
  }


  /**
   * @return Đăng kí view
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	// When rootView is already set it is returned as is, so coming back to this fragment skips
	// inflating, binding and the info request.
	if (rootView != null) {
	  return rootView;
	}

	View view = inflater.inflate(R.layout.frgmt_umoney_register_version_02, container, false);
	ButterKnife.bind(this, view);

	setupHeader(view);
	requestCustInfo();

	value_isdn.setText(appSession == null ? "" : appSession.getIsdn());

	idTypes = CustomerTypeCatalog.getIdDocumentTypes(getContext());

	return view;
  }


  @Override
  protected String getTitle() {
	return getString(R.string.register_umoney);
  }


  @Override
  protected boolean hasBackButton() {
	return true;
  }

  @Override
  public void onClick(View v) {
	// The btn_register case does nothing; the binding sends that button's clicks to confirm
	// instead.
	switch (v.getId()) {
	  case R.id.btn_register:
		break;
	}
  }

  @Override
  public void onResume() {
	super.onResume();
  }

  @Override
  public void onPause() {
	super.onPause();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }
}

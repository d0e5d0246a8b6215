/*
 * Runs a form that files a complaint against the account returned by BitmapUtils.getFtthAccount.
 * setPhone and setFullName store values that createViews copies into the form, so they must be
 * called before the view is created. selectGroup and selectType fetch their lists from the server
 * on first use, cache them and open a picker. Picking a group stores its id and drops the cached
 * types, so the next selectType fetches the types for that group. confirm validates the form and
 * asks the user to confirm, then submitComplaint sends it with wsFtthAccountComplain.
 */
package com.mq.myvtg.fragment.ftth;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.dialog.ListDialog;
import com.mq.myvtg.model.ModelFTTHComplaintGroup;
import com.mq.myvtg.model.ModelFTTHComplaintType;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.InputUtils;
import com.mq.myvtg.util.Logger;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FrgmtReportErrorFTTH extends BaseFragment {
	EditText value_full_name;
	EditText value_phone_number;
	TextView value_complaint_group;
	TextView value_complaint_type;
	EditText value_content;
	AppCompatTextView label_invalid_phone_no;

	/**
	 * phone and fullName are prefill values; groupId and typeId are set only by the pickers and
	 * are what the requests send.
	 */
	private String phone, fullName, groupId;
	private String typeId;

	/**
	 * These are cached server lists, where null or empty means they must be fetched before a
	 * picker can be shown.
	 */
	private List<ModelFTTHComplaintGroup> complaintGroups;
	private List<ModelFTTHComplaintType> complaintTypes;

	@Override
	protected String getTitle() {
		return "";
	}

	@Override
	protected boolean hasBackButton() {
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DialogUtils.setupWindow(getActivity().getWindow(), true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A root view the base class already holds is returned without inflating or binding again.
		if (rootView != null) {
			return rootView;
		} else {
			return createViews(R.layout.frgmt_ftth_report_error, inflater, container);
		}
	}

	public View createViews(int layoutId, LayoutInflater inflater, ViewGroup container) {
		View rootView = inflater.inflate(layoutId, container, false);
		// The bind call fills the view fields through FrgmtReportErrorFTTH_ViewBinding, so it must
		// run before the setText calls below, which would otherwise hit null fields.
		ButterKnife.bind(this, rootView);

		value_full_name.setText(fullName);
		value_phone_number.setText(phone);
		return rootView;
	}

	public FrgmtReportErrorFTTH setPhone(String number) {
		phone = number;
		return this;
	}

	public FrgmtReportErrorFTTH setFullName(String name) {
		fullName = name;
		return this;
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshData();
	}

	private void loadComplaintGroups() {
		DialogUtils.showLoading(getContext());
		// The request takes no parameters. On success the list is cached and the picker opens at
		// once, and on failure only the loading indicator is hidden.
		requestList("wsGetComplainGroup", null, ModelFTTHComplaintGroup.class, new BaseFragment.ResponseCallback() {
			@Override
			public void onResponse(boolean success, Object obj) {
				DialogUtils.hideLoading();
				if (success) {
					complaintGroups = (List<ModelFTTHComplaintGroup>)obj;
					showGroupPicker();
				}
			}
		});
	}
	
	private void loadComplaintTypes() {
		// Types are requested per group, so without a chosen group the user is told to pick one
		// and no request is made.
		if (TextUtils.isEmpty(groupId)) {
			DialogUtils.showMessage(getContext(), getString(R.string.plz_select_cmp_group_first));
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("compGroupId", groupId);
							
		DialogUtils.showLoading(getContext());
		requestList("wsGetComplainTypeByGroupId", params, ModelFTTHComplaintType.class, new BaseFragment.ResponseCallback() {
			@Override
			public void onResponse(boolean success, Object obj) {
				DialogUtils.hideLoading();
				if (success) {
					complaintTypes = (List<ModelFTTHComplaintType>)obj;
					showTypePicker();
				}
			}
		});
	}

	private void submitComplaint() {
		try {

			// This check comes first, so that offline no field is read and no loading indicator is
			// shown.
			if (!isNetworkAvailable()) {
				DialogUtils.showMessage(getActivity(), getString(R.string.msg_no_internet_connection));
				return;
			}
			
			String phoneNo = value_phone_number.getText().toString();
			String compText = value_content.getText().toString();
			
			// With no session the method does nothing, with no request and no message.
			if (appSession != null) {
	            appSession.isRequesting = true;

	            HashMap<String, Object> params = new HashMap<String, Object>();
	            params.put("ftthAccount", BitmapUtils.getFtthAccount(getContext()));
	            params.put("complainerPhone", phoneNo);
	            // confirm requires a non-empty type label, and the type picker sets the label
	            // together with typeId, so typeId here comes from the last type picked.
	            params.put("compTypeId", typeId);
	            params.put("compContent", compText);
	            params.put("language", appSession.language);
	            DialogUtils.showLoading(getContext());
	            requestObject("wsFtthAccountComplain", params, Object.class, new BaseFragment.ResponseCallback() {
	                @Override
	                public void onResponse(boolean success, Object obj) {

	                    try {
	                        DialogUtils.hideLoading();
	                        if (!success) {
	                            return;
	                        }

	                        // The reply is read as a map with a userMsg entry, and a failed cast
	                        // or a missing key throws and is logged by the catch below.
	                        HashMap resp = (HashMap) obj;
							DialogUtils.showMessage(getActivity(), resp.get("userMsg").toString());
	                    } catch (Exception ex) {
	                        Logger.logError("requestObject_Umoney", ex);
	                    }
	                }
	            });
	        }
			
        } catch (Exception ex) {
        	
            Logger.logError("register", ex);
        }

	}
	
	private void showGroupPicker() {
		// With no groups loaded, no dialog opens.
		if (complaintGroups == null || complaintGroups.size()==0) {
			return;
		}
		List<ListDialog.ListItem> listItems = new ArrayList<ListDialog.ListItem>();
		for( ModelFTTHComplaintGroup config : complaintGroups) {
			// The items are added in list order, so the position the dialog reports indexes
			// straight back into complaintGroups.
			listItems.add(new ListDialog.ListItem(config.compGroupName, 0));
		}
		ListDialog selectDialog = new ListDialog(
						getContext(), 
						listItems, 
						new ListDialog.ItemSelectListener() {
							@Override
							public void onItemSelected(ListDialog sender, int position) {
								sender.dismiss();

								value_complaint_group.setText(complaintGroups.get(position).compGroupName);

								groupId = complaintGroups.get(position).compGroupId;

								// a new group invalidates the previously chosen type
								value_complaint_type.setText("");
								typeId = "";
								// Dropping the cache makes selectType call loadComplaintTypes for
								// the new groupId instead of showing the old group's types.
								complaintTypes = null;
							}
						});
		selectDialog.show();
	}

	private void showTypePicker() {
		if (complaintTypes == null || complaintTypes.size()==0) {
			return;
		}
		List<ListDialog.ListItem> listItems = new ArrayList<ListDialog.ListItem>();
		for( ModelFTTHComplaintType config : complaintTypes) {
			listItems.add(new ListDialog.ListItem(config.compTypeName, 0));
		}
		ListDialog selectDialog = new ListDialog(
						getContext(), 
						listItems, 
						new ListDialog.ItemSelectListener() {
							@Override
							public void onItemSelected(ListDialog sender, int position) {
								sender.dismiss();

								value_complaint_type.setText(complaintTypes.get(position).compTypeName);
								typeId = complaintTypes.get(position).compTypeId;
							}
						});
		selectDialog.show();
	}

	protected void clearName() {
		value_full_name.setText("");
	}

	protected void clearPhone() {
		value_phone_number.setText("");
	}

	protected void clearContent() {
		value_content.setText("");
	}

	protected void selectGroup() {
		// When the server returns an empty list, every tap fetches again, because empty is treated
		// like not loaded.
		if (complaintGroups == null || complaintGroups.size()==0) {
			loadComplaintGroups();
		} else {
			showGroupPicker();
		}
	}

	protected void selectType() {
		if (complaintTypes == null || complaintTypes.size()==0) {
			loadComplaintTypes();
		} else {
			showTypePicker();
		}
	}

	/**
	 * Pressing the keyboard action on the name field moves focus to the phone field, and
	 * onEditPhone moves it on to the content.
	 */
	protected void onEditName() {
		value_phone_number.requestFocus();
	}

	protected void onEditPhone() {
		value_content.requestFocus();
	}

	protected void onEditPhoneNo() {
		// Each edit of the phone number clears any earlier invalid-number message.
		label_invalid_phone_no.setText("");
	}
	
	protected void confirm() {

		// Group and type are checked through their labels, which are set only by the pickers. A
		// phone of "  " trims to empty and gives the fill-all-info message.
		if ( TextUtils.isEmpty(value_complaint_group.getText().toString().trim())
				|| TextUtils.isEmpty(value_complaint_type.getText().toString().trim())
				|| TextUtils.isEmpty(value_content.getText().toString().trim())
				|| TextUtils.isEmpty(value_phone_number.getText().toString().trim())) {
				
				DialogUtils.showMessage(getContext(), getString(R.string.plz_fill_all_info));
				return;

		} else {
			// A number that InputUtils.normalizeMobileNumber maps to "" is rejected with an inline
			// message under the field instead of a dialog.
			if (InputUtils.normalizeMobileNumber(value_phone_number.getText().toString().trim()).isEmpty()) {
				label_invalid_phone_no.setText(getString(R.string.format_mobile_payment));
				return;
			} else {
				// The complaint is sent only if the user accepts this dialog.
				DialogUtils.showConfirm(getContext(), getString(R.string.do_you_want_to_send), new Runnable() {
					@Override
					public void run() {
						submitComplaint();
					}
				});
			}
		}
		
	}

}

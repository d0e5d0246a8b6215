/*
 * Complaint form for an FTTH account: the user picks a complaint group, then a type within it,
 * types the content and a phone number, and submits. Group and type lists are fetched on demand
 * from wsGetComplainGroup and wsGetComplainTypeByGroupId through the base fragment's requestList,
 * cached in fields and offered in a ListDialog. Choosing a group sets groupId and discards the
 * chosen type and the cached types. confirm validates the form and asks before submitComplaint
 * sends wsFtthAccountComplain. Name and phone are prefilled from the setters, which must run
 * before the view is created.
 */
package com.mq.myvtg.fragment.tabutilities.view_invoice.ftth;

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
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.InputUtils;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.model.ModelFTTHComplaintGroup;
import com.mq.myvtg.model.ModelFTTHComplaintType;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FrgmtReportErrorFTTH extends BaseFragment {

    /**
     * Package-private so the binding class in the same package can assign these views.
     */
    TextView value_complaint_group;
    TextView value_complaint_type;
    EditText value_content;
    EditText value_full_name;
    EditText value_phone_number;

    AppCompatTextView label_invalid_phone_no;

    /**
     * groupId is set by the group dialog and typeId by the type dialog. phoneNumber and fullName
     * only hold the prefill values given to the setters.
     */
    private String groupId;
    private String typeId;
    private String phoneNumber;
    private String fullName;

    /**
     * A null list means not loaded yet. selectGroup and selectType reuse a list only when it is
     * non-empty, so an empty result is fetched again on the next tap.
     */
    private List<ModelFTTHComplaintGroup> complaintGroups;
    private List<ModelFTTHComplaintType> complaintTypes;

    protected void clearContent() {
        value_content.setText("");
    }

    protected void clearName() {
        value_full_name.setText("");
    }

    protected void clearPhone() {
        value_phone_number.setText("");
    }

    /**
     * Checks run in order: four fields must be non-blank after trimming, then the phone must
     * normalize to a non-empty value, then the user confirms. Full name is never checked. A phone
     * of "   " fails the first check and shows the fill-all message.
     */
    protected void confirm() {
        if (TextUtils.isEmpty(value_complaint_group.getText().toString().trim())
                || TextUtils.isEmpty(value_complaint_type.getText().toString().trim())
                || TextUtils.isEmpty(value_content.getText().toString().trim())
                || TextUtils.isEmpty(value_phone_number.getText().toString().trim())
        ) {
            DialogUtils.showMessage(getContext(), getString(R.string.plz_fill_all_info));
            return;
        }

        // The normalized number is only tested for emptiness; submitComplaint sends the raw text
        // from the field. The error goes into the inline label, which onEditPhoneNo clears on the
        // next edit.
        if (InputUtils.normalizeMobileNumber(value_phone_number.getText().toString().trim()).length() == 0) {
            label_invalid_phone_no.setText(getString(R.string.format_mobile_payment));
            return;
        }
        // submitComplaint runs only if the user accepts this dialog.
        DialogUtils.showConfirm(
                getContext(),
                getString(R.string.do_you_want_to_send),
                new Runnable() {
                    @Override
                    public void run() {
                        submitComplaint();
                    }
                }
        );
    }

    /**
     * Loading is hidden on any response. On failure no dialog opens and complaintGroups stays
     * null, so the next selectGroup tries again.
     */
    private void loadComplaintGroups() {
        DialogUtils.showLoading(getContext());
        final String serviceName = "wsGetComplainGroup";
        requestList(
                serviceName,
                null,
                ModelFTTHComplaintGroup.class,
                new ResponseCallback () {
                    @Override
                    public void onResponse(boolean success, Object result) {
                        DialogUtils.hideLoading();
                        if (success) {
                            // Unchecked cast: relies on requestList delivering a list of the class
                            // passed above.
                            complaintGroups = (List<ModelFTTHComplaintGroup>) result;
                            showGroupDialog();
                        }
                    }
                }
        );
    }

    private void loadComplaintTypes() {
        // Types depend on the group, so nothing is requested until a group has been picked.
        if (TextUtils.isEmpty(groupId)) {
            DialogUtils.showMessage(getContext(), getString(R.string.plz_select_cmp_group_first));
            return;
        }
        HashMap<String, Object> requestObject = new HashMap<>();
        requestObject.put("compGroupId", groupId);
        DialogUtils.showLoading(getContext());
        final String serviceName = "wsGetComplainTypeByGroupId";
        requestList(
            serviceName,
            requestObject,
            ModelFTTHComplaintType.class,
            new ResponseCallback () {
                @Override
                public void onResponse(boolean success, Object result) {
                    DialogUtils.hideLoading();
                    if (success) {
                        complaintTypes = (List<ModelFTTHComplaintType>) result;
                        showTypeDialog();
                    }
                }
            }
        );
    }

    /**
     * The network check comes before anything else. When the session is null, nothing is sent and
     * no message is shown.
     */
    private void submitComplaint() {
        try {
            if (!isNetworkAvailable()) {
                DialogUtils.showMessage(getActivity(), getString(R.string.msg_no_internet_connection));
                return;
            }

            // This local shadows the phoneNumber field and reads the live, untrimmed field text
            // instead.
            String phoneNumber = value_phone_number.getText().toString();
            String content = value_content.getText().toString();

            if (appSession != null) {
                appSession.isRequesting = true;
                HashMap<String, Object> requestObject = new HashMap<>();
                requestObject.put("ftthAccount", BitmapUtils.getFtthAccount(getContext()));
                requestObject.put("complainerPhone", phoneNumber);
                // typeId matches the type label: both are set together in showTypeDialog and both
                // cleared on a group change. So confirm's check of the label ensures a type was
                // picked.
                requestObject.put("compTypeId", typeId);
                requestObject.put("compContent", content);
                requestObject.put("language", appSession.language);

                DialogUtils.showLoading(getContext());
                final String serviceName = "wsFtthAccountComplain";
                requestObject(
                        serviceName,
                        requestObject,
                        Object.class,
                        new ResponseCallback () {
                            @Override
                            public void onResponse(boolean success, Object result) {
                                try {
                                    DialogUtils.hideLoading();
                                    // A failed request shows nothing here.
                                    if (!success) {
                                        return;
                                    }
                                    // Expects a map holding userMsg. If the key is missing, the
                                    // resulting exception is caught below and logged, and no
                                    // message appears.
                                    HashMap<String, Object> response = (HashMap<String, Object>) result;
                                    DialogUtils.showMessage(getActivity(), response.get("userMsg").toString());
                                } catch (Exception e) {
                                    Logger.logError("requestObject_Umoney", e);
                                }
                            }
                        }
                );
            }
        } catch (Exception e) {
            Logger.logError("register", e);
        }
    }

    /**
     * Returns without any feedback when the list is null or empty, so a successful load with no
     * groups shows nothing.
     */
    private void showGroupDialog() {
        if (complaintGroups == null || complaintGroups.size() == 0) {
            return;
        }

        List<ListDialog.ListItem> items = new ArrayList<>();
        for (ModelFTTHComplaintGroup group: complaintGroups) {
            items.add(new ListDialog.ListItem(group.compGroupName, 0));
        }

        new ListDialog(
                getContext(),
                items,
                new ListDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(ListDialog dialog, int position) {
                        dialog.dismiss();
                        value_complaint_group.setText(complaintGroups.get(position).compGroupName);
                        // position indexes complaintGroups directly because the items were built
                        // in the same order.
                        groupId = complaintGroups.get(position).compGroupId;

                        // A new group invalidates the previously chosen type
                        value_complaint_type.setText("");
                        typeId = "";
                        // Dropping the cache makes the next selectType fetch types for the new
                        // groupId instead of showing the old group's types.
                        complaintTypes = null;
                    }
                }
        ).show();
    }

    private void showTypeDialog() {
        if (complaintTypes == null || complaintTypes.size() == 0) {
            return;
        }

        List<ListDialog.ListItem> items = new ArrayList<>();
        for (ModelFTTHComplaintType type: complaintTypes) {
            items.add(new ListDialog.ListItem(type.compTypeName, 0));
        }

        new ListDialog(
                getContext(),
                items,
                new ListDialog.ItemSelectListener() {
                    @Override
                    public void onItemSelected(ListDialog dialog, int position) {
                        dialog.dismiss();
                        value_complaint_type.setText(complaintTypes.get(position).compTypeName);
                        typeId = complaintTypes.get(position).compTypeId;
                    }
                }
        ).show();
    }

    /**
     * ButterKnife.bind must run before the setText calls, since it is what assigns the view
     * fields. Setting the phone text also fires the phone watcher, which clears the invalid-number
     * label.
     */
    public View createViews(int layout, LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(layout, container, false);
        ButterKnife.bind(this, rootView);
        setupHeader(rootView);
        value_full_name.setText(fullName);
        value_phone_number.setText(phoneNumber);
        return rootView;
    }

    /**
     * Returns this for chaining. A value set after createViews has run is not shown, because only
     * createViews copies it into the views.
     */
    public FrgmtReportErrorFTTH setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public FrgmtReportErrorFTTH setFullName(String fullName) {
        this.fullName = fullName;
        return this;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.report_error);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DialogUtils.setupWindow(getActivity().getWindow(), true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the view created earlier
        if (rootView != null) {
            return rootView;
        }
        return createViews(R.layout.frgmt_ftth_report_error, inflater, container);
    }

    /**
     * Editor action on the name moves focus to the phone field. onEditPhone then moves it on to
     * the content field.
     */
    protected void onEditName() {
        value_phone_number.requestFocus();
    }

    protected void onEditPhone() {
        value_content.requestFocus();
    }

    /**
     * Called on every change to the phone text, including programmatic ones such as clearPhone.
     */
    protected void onEditPhoneNo() {
        label_invalid_phone_no.setText("");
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

    /**
     * Shows cached groups, or loads them; a successful load then opens the dialog itself.
     */
    protected void selectGroup() {
        if (complaintGroups != null && complaintGroups.size() != 0) {
            showGroupDialog();
            return;
        }
        loadComplaintGroups();
    }

    /**
     * With no cached types, loadComplaintTypes either asks the user to pick a group first or
     * fetches the types for groupId.
     */
    protected void selectType() {
        if (complaintTypes != null && complaintTypes.size() != 0) {
            showTypeDialog();
            return;
        }
        loadComplaintTypes();
    }
}

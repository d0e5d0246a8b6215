/*
 * Shows the device's phone contacts in a selectable list and sends the chosen numbers, with the
 * user's old and new number, to the "wsChangeNumber" request. ContactLoadTask reads the contacts
 * once the READ_CONTACTS permission is granted and installs the adapter; ContactSearchTask filters
 * the same list in the background as the user types. Both tasks show loadingIcon while they run.
 * allContacts holds the full loaded list and allSelected tracks the check-all box. The Agree
 * button opens SendNotificationDialog, whose send action builds and posts the request and closes
 * this screen if it succeeds.
 */
package com.mq.myvtg.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mq.myvtg.adapter.ContactAdapter;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.model.ItemContact;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.SharedPrefs;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactSelectDialog extends BaseFragment implements View.OnClickListener {
    private TextView selectedCountView;
    private AppCompatCheckBox checkAllBox;
    private RecyclerView contactList;
    private ImageView closeButton;
    private Button agreeButton;
    private ImageView loadingIcon;
    private TextView titleView;
    private String userName;
    private ContactAdapter adapter;
    private ImageView searchIcon;
    private EditText searchInput;
    private ImageView searchButton;
    private ImageView closeSearchButton;
    /**
     * Full loaded list; it is replaced when loading finishes and is the source for every search
     * and for the "selected/total" counter.
     */
    private List<ItemContact> allContacts = new ArrayList<>();
    /**
     * True only after the check-all box selected everything; any later change to a single item
     * resets it to false in the adapter callback.
     */
    private boolean allSelected = false;
    private static final String TAG = ContactSelectDialog.class.getSimpleName();
    private String oldNumber, newNumber;
    /**
     * Set in showSendDialog from preferences and read later by sendChangeRequest, so the dialog
     * must be shown before the request is built.
     */
    private int templateType;

    private void onPermissionDenied() {

    }

    @SuppressLint("StaticFieldLeak")
    class ContactSearchTask extends AsyncTask<Void, Void, List<ItemContact>> {
        private final List<ItemContact> sourceContacts;
        private final List<ItemContact> matchedContacts;
        private final String query;

        ContactSearchTask(String query, List<ItemContact> sourceContacts) {
            this.query = query;
            this.sourceContacts = sourceContacts;
            this.matchedContacts = new ArrayList<>();
        }

        @Override
        protected List<ItemContact> doInBackground(Void... arg0) {
            for (int i = 0; i < this.sourceContacts.size(); i++) {
                if (this.sourceContacts.get(i).getName().toLowerCase().contains(this.query.toLowerCase()) || this.sourceContacts.get(i).getPhone().replace(" ", "").contains(this.query.replace(" ", ""))) {
                    this.matchedContacts.add(this.sourceContacts.get(i));
                }
            }
            return this.matchedContacts;
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onPostExecute(List<ItemContact> contacts) {
            super.onPostExecute(contacts);
            loadingIcon.setVisibility(View.GONE);
            // Passes true so the adapter knows it is showing a filtered subset rather than
            // allContacts.
            updateContactList(contacts, true);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingIcon.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("StaticFieldLeak")
    class ContactLoadTask extends AsyncTask<Void, Void, List<ItemContact>> {
        private String[] projection;
        @Override
        protected List<ItemContact> doInBackground(Void... voids) {
            // projection is filled in onPreExecute on the UI thread, which runs before this
            // background step.
            final Cursor phones = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            List<ItemContact> contacts = new ArrayList<>();
            if (phones != null) {
                if (phones.getCount() > 0) {
                    // Starts as a single space, so the first row is kept unless its name is also a
                    // single space.
                    String previousName = " ";
                    while (phones.moveToNext()) {
                        final String id = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                        final String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        final String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        final String photoUrl = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
                        // Rows are sorted by name; skip a row whose name equals the previous one
                        if (!name.equalsIgnoreCase(previousName)) {
                            contacts.add(new ItemContact(id, name, phoneNumber, photoUrl));
                            previousName = name;
                        }
                    }
                }
            }

            // The cursor is closed whether or not it had rows.
            if (phones != null) {
                phones.close();
            }
            return contacts;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(List<ItemContact> contactList) {
            selectedCountView.setText("0/" + contactList.size());
            loadingIcon.setVisibility(View.GONE);
            // Copies the result into a new list so allContacts and the adapter's list are separate
            // list objects.
            allContacts = new ArrayList<>();
            allContacts.addAll(contactList);
            setupAdapter(contactList);
        }

        @Override
        protected void onPreExecute() {
            loadingIcon.setVisibility(View.VISIBLE);
            projection = new String[]{ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_URI
            };
        }
    }

    /**
     * Runs only from the permission-granted callback set up in onCreateView.
     */
    private void loadContacts() {
            new ContactLoadTask().execute();
    }

    /**
     * Joins the selected phones with commas and no trailing comma, so three contacts give "a,b,c".
     */
    private void sendChangeRequest(String name, List<ItemContact> contactList) {
        StringBuilder receivers = new StringBuilder();
        for (int i = 0; i < contactList.size(); i++) {
            receivers.append(i < contactList.size() - 1 ? contactList.get(i).getPhone() + "," : contactList.get(i).getPhone());
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("isdn", appSession.getIsdn());
        data.put("name", name);
        data.put("oldIsdn", oldNumber);
        data.put("newIsdn", newNumber);
        data.put("receiverList", receivers.toString());
        data.put("templateType", String.valueOf(templateType));
        data.put("language", appSession.language);
        // Only a successful response closes this screen; on failure it stays open with the
        // selection kept.
        requestObject("wsChangeNumber", data, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object object) {
                if (success) {
                    goBack();
                }
            }
        });
    }

    /**
     * Replaces the rows shown without changing allContacts; isSearching is true for filtered
     * results and false when the full list is restored.
     */
    private void updateContactList(List<ItemContact> contactList, boolean isSearching) {
        adapter.setContacts(contactList, isSearching);
    }

    /**
     * Builds the real adapter over the loaded list and attaches it to the RecyclerView, replacing
     * the placeholder made in onCreateView.
     */
    @SuppressLint("SetTextI18n")
    private void setupAdapter(List<ItemContact> contacts) {
        // Runs on each selection change: the counter uses the full loaded size as its total, a
        // manual change clears the check-all state, and Agree is enabled only while at least one
        // contact is selected.
        adapter = new ContactAdapter(getContext(), contacts, () -> {
            int count = adapter.getSelected().size();
            selectedCountView.setText(count + "/" + contacts.size());
            if (allSelected) {
                checkAllBox.setChecked(false);
                allSelected = false;
            }
            agreeButton.setEnabled(count > 0);
        });
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        contactList.setLayoutManager(manager);
        contactList.setItemAnimator(new DefaultItemAnimator());
        contactList.setAdapter(adapter);
    }

    /**
     * templateType 1 means change mode, where the template shows both old and new numbers; any
     * other value uses the add-number template. The value defaults to 1 when not stored.
     */
    private void showSendDialog(List<ItemContact> contactList) {
        templateType = SharedPrefs.getInt(getActivity(), "template_type", 1);
        boolean changeMode = templateType == 1;
        // The send callback keeps the selected list so sendChangeRequest receives the same
        // contacts that were chosen here.
        SendNotificationDialog dialog = new SendNotificationDialog(getActivity(), userName, changeMode, oldNumber, newNumber, name -> sendChangeRequest(name, contactList));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Toggles between selecting and clearing every contact; Agree follows the new state,
            // and the counter is then recomputed from the adapter.
            case R.id.img_check_all:
                if (allSelected) {
                    checkAllBox.setChecked(false);
                    adapter.selectAll(false);
                    allSelected = false;
                    agreeButton.setEnabled(false);
                } else {
                    checkAllBox.setChecked(true);
                    adapter.selectAll(true);
                    allSelected = true;
                    agreeButton.setEnabled(true);
                }
                selectedCountView.setText(adapter.getSelected().size() + "/" + allContacts.size());
                break;
            case R.id.btn_agree:
                // A request needs between 1 and 1000 selected contacts; otherwise a message is
                // shown and no dialog opens.
                if (adapter.getSelected().size() == 0) {
                    DialogUtils.showMessage(getContext(), getString(R.string.label_msg_add_contact));
                } else if (adapter.getSelected().size() > 1000) {
                    DialogUtils.showMessage(getContext(), getString(R.string.label_msg_contact_count_error));
                } else {
                    showSendDialog(adapter.getSelected());
                }
                break;
            case R.id.btn_close:
                goBack();
                break;
            // Swaps the title bar for the search field and opens the keyboard on it.
            case R.id.btn_search:
                titleView.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
                searchInput.setVisibility(View.VISIBLE);
                closeSearchButton.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.VISIBLE);
                searchInput.requestFocus();
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
                break;
            // Leaving search clears the query, hides the keyboard, and shows the full list again.
            // The check-all box is checked when the selected count is not below the total, so 5 of
            // 5 checks it and 4 of 5 clears it.
            case R.id.btn_close_search:
                titleView.setVisibility(View.VISIBLE);
                searchButton.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                searchInput.setVisibility(View.GONE);
                searchInput.setText("");
                closeSearchButton.setVisibility(View.GONE);
                searchIcon.setVisibility(View.GONE);
                hideSoftKeyboard(searchInput);
                selectedCountView.setText(adapter.getSelected().size() + "/" + allContacts.size());
                checkAllBox.setChecked(!(adapter.getSelected().size() < allContacts.size()));
                updateContactList(allContacts, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dlg_contact_list, container, false);
        selectedCountView = rootView.findViewById(R.id.tv_selected);
        checkAllBox = rootView.findViewById(R.id.img_check_all);
        contactList = rootView.findViewById(R.id.recycler_contact);
        closeButton = rootView.findViewById(R.id.btn_close);
        agreeButton = rootView.findViewById(R.id.btn_agree);
        loadingIcon = rootView.findViewById(R.id.icon_loading);
        titleView = rootView.findViewById(R.id.tv_title);
        searchIcon = rootView.findViewById(R.id.ic_search);
        searchButton = rootView.findViewById(R.id.btn_search);
        closeSearchButton = rootView.findViewById(R.id.btn_close_search);
        searchInput = rootView.findViewById(R.id.edt_search);
        titleView.setVisibility(View.VISIBLE);
        searchButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        searchInput.setVisibility(View.GONE);
        closeSearchButton.setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);

        searchButton.setOnClickListener(this);
        closeSearchButton.setOnClickListener(this);

        agreeButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        checkAllBox.setOnClickListener(this);
        agreeButton.setEnabled(false);
        // Contacts load only if READ_CONTACTS is granted; on denial nothing loads and the list
        // stays empty.
        runWithPermissions(new String[]{Manifest.permission.READ_CONTACTS}, this::loadContacts,this::onPermissionDenied);
        userName = SharedPrefs.getString(getActivity(), "string_user_name", "");
        oldNumber = SharedPrefs.getString(getActivity(), "string_old_num", "");
        newNumber = SharedPrefs.getString(getActivity(), "string_new_num", "");
        String debugText = "onCreateView: " + oldNumber + " - " + newNumber;
        // Each edit with non-empty text starts a new ContactSearchTask over allContacts. Clearing
        // the field does not restore the list; that happens through btn_close_search.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = searchInput.getText().toString();
                if (query.length() > 0) {
                    new ContactSearchTask(query, allContacts).execute();
                }
            }
        });
        // Placeholder adapter that gives onClick and the search task a non-null adapter before
        // ContactLoadTask finishes. It is not attached to the RecyclerView and uses an empty list,
        // so its counter total is 0. setupAdapter replaces it once loading finishes.
        adapter = new ContactAdapter(getContext(), new ArrayList<>(), () -> {
            int count = adapter.getSelected().size();
            selectedCountView.setText(count + "/" + new ArrayList<>().size());
            if (allSelected) {
                checkAllBox.setChecked(false);
            }
            agreeButton.setEnabled(count > 0);
        });
        return rootView;
    }

}

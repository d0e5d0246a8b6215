/*
 * Lets the user pick a friend's phone number, check whether that number can be invited, and send
 * an invite that is confirmed with an OTP. When the view is built, and on each swipe, device
 * contacts are read in a background task behind a READ_CONTACTS request and listed; tapping a
 * contact fills the field and runs checkPhoneNo, which validates the number locally and then asks
 * the server for its status. Only status "2" enables the invite button, whose click runs
 * inviteFriend; a successful inviteFriend opens the OTP dialog, and the code typed there is sent
 * by inviteWithOtp, so the two server calls must come in that order. The text of edt_phone_no is
 * the shared state every request reads as the receiver.
 */
package com.mq.myvtg.fragment.tabmore.invite_install;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.mq.myvtg.adapter.ContactAdapter2;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.MyVTGApp;
import com.mq.myvtg.dialog.FlashMessageDialog;
import com.mq.myvtg.model.ItemContact;
import com.mq.myvtg.model.ModelInviteStatus;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.CodeLabel;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.InputUtils;
import com.mq.myvtg.util.PressAnimationTouchListener;
import com.telnemex.app.myunitel.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FrgmtInvite extends BaseFragment implements View.OnClickListener {

    EditText edt_phone_no;
    Button btn_invite;
    AppCompatTextView label_invalid_phone_no;
    ImageView btn_open_contact;
    RecyclerView recycler;
    /**
     * ender is shown once a status reply arrives and hidden again when the field is emptied,
     * trading places with the contact list.
     */
    View ender;
    TextView tv_isdn;
    /**
     * The swipe wrapper's spinner marks a contacts load in progress; onPostExecute or a permission
     * denial stops it.
     */
    SwipeRefreshLayout prl;
    ImageView imgClearPhone;

    @SuppressLint("StaticFieldLeak")
    class ContactsLoadTask extends AsyncTask<Void, Void, List<ItemContact>> {
        private String[] projection;

        @Override
        protected List<ItemContact> doInBackground(Void... voids) {
            // Rows come sorted by display name ascending, so repeated names normally sit next to
            // each other, which the skip test below depends on.
            Cursor phones = getContext().getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,null,null,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

            List<ItemContact> contacts = new ArrayList<>();
            // Starts as a single space so the first row has a non-null name to compare with; e.g.
            // rows Anna, anna, Bob yield Anna and Bob, keeping only the first number for Anna.
            String previousName = " ";
            if ( null != phones && phones.getCount() > 0) {
                while (phones.moveToNext()) {
                    String contactId = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                    String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String photoUri = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
                    // consecutive rows with the same name are skipped
                    if (!name.equalsIgnoreCase(previousName)) {
                        contacts.add(new ItemContact(contactId ,name,phoneNumber,photoUri));
                        previousName = name;
                    }
                }
            }
            // The cursor is closed whether or not it held rows; a null or empty result gives an
            // empty list.
            if(phones != null) phones.close();
            return contacts;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(List<ItemContact> contacts) {
            prl.setRefreshing(false);
            // Each load builds a fresh adapter; a tapped contact has its number normalized into
            // the field and is checked against the server straight away.
            recycler.setAdapter( new ContactAdapter2(getContext(), contacts, contact -> {
               edt_phone_no.setText(InputUtils.normalizeMobileNumber(contact.getPhone()));
               checkPhoneNo();
            }));
        }

        @Override
        protected void onPreExecute() {
            prl.setRefreshing(true);
            projection = new String[] {
                    ContactsContract.Contacts._ID
                    ,ContactsContract.Contacts.DISPLAY_NAME
                    , ContactsContract.CommonDataKinds.Phone.NUMBER
                    ,  ContactsContract.CommonDataKinds.Phone.PHOTO_URI
            };
        }
    }


    /**
     * Only stops the refresh spinner; the list keeps whatever it showed before.
     */
    private void onContactsPermissionDenied() {
        prl.setRefreshing(false);
    }

    /**
     * Both the swipe and the delayed first load go through here, so contacts are read only after
     * READ_CONTACTS is granted.
     */
    private void requestContactsThenLoad() {
        runWithPermissions(new String[]{ Manifest.permission.READ_CONTACTS }
                , () -> loadContacts()
                , () -> onContactsPermissionDenied());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Returns the view the base class holds in rootView instead of inflating again.
        if (rootView != null) return rootView;
        return createViews(R.layout.frgmt_invite, inflater, container);
    }

    public View createViews(@LayoutRes int layoutRes
            , LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(layoutRes, container, false);
        // Binding must come before any field is used, since every view field above is filled by
        // it.
        ButterKnife.bind(this, root);
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager( new LinearLayoutManager(getContext()));
        // The fragment passed in is the View.OnClickListener whose onClick handles these two ids.
        btn_open_contact.setOnTouchListener(new PressAnimationTouchListener(this));
        imgClearPhone.setOnTouchListener(new PressAnimationTouchListener(this));


        prl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestContactsThenLoad();
            }
        });
        // The first contacts load starts 400 ms after the views are built, on the thread that
        // created this Handler.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestContactsThenLoad();
            }
        }, 400);
        return root;
    }


    protected void onEditPhoneNo() {
        validatePhoneNo();
    }

    /**
     * Returns true only for a non-empty number that is not the user's own and starts with an
     * accepted prefix; each failure writes its own message into label_invalid_phone_no.
     */
    protected boolean validatePhoneNo() {
        // An empty field also switches the screen back to the contact list and hides the status
        // panel.
        if (edt_phone_no.length() <= 0) {
            label_invalid_phone_no.setText(getString(R.string.need_enter_phone));
            ender.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
            return false;
        }

        // phoneNoState is the raw text; the own-number test normalizes it, but the prefix test
        // does not: e.g. "912345" passes through the "9" branch while "0312345" fails all four
        // prefixes.
        String phoneNoState = edt_phone_no.getText().toString();
        if (BitmapUtils.normalizePhone(phoneNoState).equalsIgnoreCase(BitmapUtils.normalizePhone(appSession.getIsdn()))) {
            label_invalid_phone_no.setText(getString(R.string.invalid));
            return false;
        }
        else if (!phoneNoState.startsWith("856209") &&
                !phoneNoState.startsWith("0209") && !phoneNoState.startsWith("209") && !phoneNoState.startsWith("9")) {
            label_invalid_phone_no.setText(getString(R.string.format_transfer_wallet));
            return false;
        }
        // An empty label marks the number as valid.
        label_invalid_phone_no.setText("");
        return true;
    }
    /**
     * Sends the user's number, the normalized receiver and the language to wsCheckMyUnitelStatus
     * under a loading dialog, only after local validation passes.
     */
    protected void checkPhoneNo() {
        BitmapUtils.hideKeyboard(getContext());
        if (!validatePhoneNo()) return;

        HashMap<String, Object> formData = new HashMap<>();
        formData.put("isdn", appSession.getIsdn());
        formData.put("receiver", BitmapUtils.normalizePhone(edt_phone_no.getText().toString()));
        formData.put("language", appSession.language);

        DialogUtils.showLoading(getContext());
        requestObject("wsCheckMyUnitelStatus", formData, ModelInviteStatus.class, (success, result) -> {
            try {
                DialogUtils.hideLoading();
                // On failure the loading dialog closes and nothing else changes.
                if (!success) return;
                ModelInviteStatus modelInviteStatus = (ModelInviteStatus)result;
                // tv_isdn shows the field as it reads when the reply arrives, which may differ
                // from what was sent.
                tv_isdn.setText(edt_phone_no.getText().toString());

                // "0" and "1" show a disabled, half-faded button labelled used or invited; only
                // "2" enables it and wires its click to inviteFriend; any other value leaves the
                // button as it was.
                switch (modelInviteStatus.status) {
                    case "0": {
                        btn_invite.setText(getString(R.string.used));
                        btn_invite.setEnabled(false);
                        btn_invite.setAlpha(0.5f);
                        break;
                    }
                    case "1": {
                        btn_invite.setText(getString(R.string.invited));
                        btn_invite.setEnabled(false);
                        btn_invite.setAlpha(0.5f);
                        break;
                    }
                    case "2":{
                        btn_invite.setText(getString(R.string.invite));
                        btn_invite.setEnabled(true);
                        btn_invite.setAlpha(1f);
                        btn_invite.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                inviteFriend();
                            }
                        });
                        break;
                    }
                    default: { }
                }
                // Every successful reply, whatever its status, swaps the contact list for the
                // status panel.
                ender.setVisibility(View.VISIBLE);
                recycler.setVisibility(View.GONE);
            } catch (Exception e){ e.printStackTrace(); }
        });
    }

    /**
     * First invite step: the same fields as the status check with no OTP; the reply is read as a
     * map carrying userMsg.
     */
    protected void inviteFriend() {
        BitmapUtils.hideKeyboard(getContext());
        HashMap<String, Object> formData = new HashMap<>();
        formData.put("isdn", appSession.getIsdn());
        formData.put("receiver", BitmapUtils.normalizePhone(edt_phone_no.getText().toString()));
        formData.put("language", appSession.language);

        DialogUtils.showLoading(getContext());
        requestObject("wsInviteFriendInstallApp", formData, Object.class, (success, result) -> {
            try {
                DialogUtils.hideLoading();
                if (!success) return;
                // The OTP dialog opens before userMsg is read, so it stays open even if the cast
                // or lookup below throws and the catch prints it.
                showOtpDialog();
                HashMap<String, Object> map = (HashMap<String, Object>)result;
                DialogUtils.showFlashMessage(getContext(), map.get("userMsg").toString(), FlashMessageDialog.FlashType.Success, null);
            } catch (Exception e) { e.printStackTrace(); }
        }) ;
    }
    /**
     * Second invite step: the same request plus OtpOutside.
     */
    protected void inviteWithOtp(String otp) {
        BitmapUtils.hideKeyboard(getContext());
        HashMap<String, Object> formData = new HashMap<>();
        formData.put("isdn", appSession.getIsdn());
        formData.put("receiver", BitmapUtils.normalizePhone(edt_phone_no.getText().toString()));
        formData.put("language", appSession.language);
        formData.put("OtpOutside", otp);

        DialogUtils.showLoading(getContext());
        requestObject("wsInviteFriendInstallApp", formData, Object.class, (success, result) -> {
            try {
                DialogUtils.hideLoading();
                if (!success) return;
                // On success the button takes the same disabled invited look that status "1" gives
                // in checkPhoneNo.
                btn_invite.setText(getString(R.string.invited));
                btn_invite.setEnabled(false);
                btn_invite.setAlpha(0.5f);
                DialogUtils.showSuccess(getContext(), getString(R.string.invite_installing_successfully));
            } catch (Exception e) { e.printStackTrace(); }
        }) ;
    }
    private void loadContacts() {
        new ContactsLoadTask().execute();
    }

    /**
     * Request code 1 must match the check in onActivityResult; with no denial callback, a refused
     * permission does nothing.
     */
    private void openContactPicker() {
        runWithPermissions( new String[] {Manifest.permission.READ_CONTACTS}
                , new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        startActivityForResult(intent, 1);
                    }
                }, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled picks are ignored, so data is read only for an OK
        // result.
        if (requestCode != 1 || Activity.RESULT_OK != resultCode) return;

        // label is taken as the number and code is added to the error text when no number comes
        // back; the picked number only fills the field and, unlike a tap in the list, is not sent
        // to checkPhoneNo.
        CodeLabel contact = BitmapUtils.getContactFromUri(data.getData(), getActivity());
        if (null != contact && contact.label != null) {
            edt_phone_no.setText(InputUtils.normalizeMobileNumber(contact.label));
        } else {
            String error = getString(R.string.msg_not_found_phone_number) + " " +
                    ((contact != null && contact.code != null) ? contact.code : "");
            DialogUtils.showWarning(getActivity(), error);
        }
    }



    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.btn_open_contact:
                openContactPicker();
                break;
            case R.id.imgClearPhone:
                edt_phone_no.setText("");
                break;
            default:break;
        }
    }

    /**
     * Builds the OTP dialog; close and cancel only dismiss, while resend dismisses and repeats
     * inviteFriend, which opens a fresh dialog on success.
     */
    private void showOtpDialog() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        @SuppressLint("InflateParams")
        View view = inflater.inflate( R.layout.dlg_otp, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);

        AlertDialog dialog = builder.create();
        // The window background is replaced so only the inflated layout's own background shows.
        dialog.getWindow().setBackgroundDrawableResource(com.brirodor.R.drawable.transparent);

        ImageButton btn_close = view.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { dialog.dismiss(); }
        });

        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { dialog.dismiss(); }
        });
        Button btn_resend = view.findViewById(R.id.btn_resend);
        btn_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                inviteFriend();
            }
        });

        final EditText otpInput = view.findViewById(R.id.input_otp_code);

        // The keyboard action and btn_ok keep the same rule: an empty code warns and keeps the
        // dialog open, otherwise the dialog closes and inviteWithOtp sends the code; returning
        // false leaves the key event to default handling.
        otpInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (otpInput.length() <= 0) {
                    DialogUtils.showWarning(getActivity(), MyVTGApp.getInstance().getString(R.string.msg_warning_enter_otp));
                    return false;
                }
                String otp = otpInput.getText().toString();
                dialog.dismiss();
                inviteWithOtp(otp);
                return false;
            }
        });

        Button btn_ok = view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (otpInput.length() <= 0) {
                    DialogUtils.showWarning(getActivity(), MyVTGApp.getInstance().getString(R.string.msg_warning_enter_otp));
                    return;
                }
                String otp = otpInput.getText().toString();
                dialog.dismiss();
                inviteWithOtp(otp);
            }
        });
        // Focus and keyboard are requested only after show, once the dialog's window is on screen.
        dialog.show();
        BitmapUtils.focusAndShowKeyboard(otpInput, dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }
}

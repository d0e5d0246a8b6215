/*
 * Builds the change-number SMS template form. The user's name and current number are prefilled
 * from the session, a new number is typed or picked from contacts, and a preview with all three
 * values is rebuilt on each accepted edit. Watchers on the fields keep phoneValid, newNumberValid,
 * the clear icons and the add button in step. onClick re-checks the name and both flags before
 * hiding the keyboard, opening ContactSelectDialog and writing the values to SharedPrefs with
 * template_type 1. Contact picks go out through pickContact and return in onActivityResult, whose
 * setText calls feed back into the watchers.
 */
package com.mq.myvtg.fragment.sms.template;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.dialog.ContactSelectDialog;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.CodeLabel;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.InputUtils;
import com.mq.myvtg.util.PressAnimationTouchListener;
import com.mq.myvtg.util.SharedPrefs;
import com.telnemex.app.myunitel.R;

public class ChangeNumberFragment extends BaseFragment implements View.OnClickListener {

    private EditText nameInput, phoneInput, newPhoneInput;
    private ImageView clearNameIcon, clearPhoneIcon, clearNewPhoneIcon;
    private ImageView contactIcon, newContactIcon;
    private TextView sampleMessage;
    private Button addButton;
    /**
     * Written only by the two phone watchers. onClick requires both to be true, plus a non-empty
     * name, before it proceeds.
     */
    private boolean phoneValid = false, newNumberValid = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window shrink when the keyboard shows, so the three fields and the button are
        // not covered.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Nullable
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frgmt_sms_doiso, container, false);
        setupHeader(v);
        nameInput = v.findViewById(R.id.edt_name);
        phoneInput = v.findViewById(R.id.edt_phone_num);
        newPhoneInput = v.findViewById(R.id.edt_new_num);

        clearNameIcon = v.findViewById(R.id.iv_clear_name);
        clearPhoneIcon = v.findViewById(R.id.iv_clear_phone);
        clearNewPhoneIcon = v.findViewById(R.id.iv_clear_new_phone);

        contactIcon = v.findViewById(R.id.icContact);
        newContactIcon = v.findViewById(R.id.icNewContact);

        sampleMessage = v.findViewById(R.id.sample_msg);
        addButton = v.findViewById(R.id.btn_add_contact);

        // Each clear icon starts hidden when its field is empty. From then on, the watchers below
        // show or hide it.
        if (nameInput.getText().toString().length() == 0) clearNameIcon.setVisibility(View.GONE);
        if (phoneInput.getText().toString().length() == 0) clearPhoneIcon.setVisibility(View.GONE);
        if (newPhoneInput.getText().toString().length() == 0) clearNewPhoneIcon.setVisibility(View.GONE);

        // Any non-empty name enables the button and refreshes the preview, whatever the state of
        // the phone flags. Only afterTextChanged handles the clear icon.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    clearNameIcon.setVisibility(View.GONE);
                } else {
                    clearNameIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    addButton.setEnabled(true);
                    updateSampleMessage();
                } else {
                    addButton.setEnabled(false);
                }
            }
        });
        // Valid means at least three characters plus a non-empty result from
        // InputUtils.normalizeMobileNumber. For example, "09" fails the length check first, so the
        // icon is hidden and phoneValid is cleared.
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 3) {
                    if (InputUtils.normalizeMobileNumber(s.toString()).length() > 0) {
                        phoneValid = true;
                        addButton.setEnabled(true);
                        updateSampleMessage();
                    } else {
                        phoneValid = false;
                        addButton.setEnabled(false);
                    }
                    clearPhoneIcon.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneIcon.setVisibility(View.GONE);
                    phoneValid = false;
                    addButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Mirrors the phone watcher for the new number and drives newNumberValid.
        newPhoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 3) {
                    if (InputUtils.normalizeMobileNumber(s.toString()).length() > 0) {
                        newNumberValid = true;
                        addButton.setEnabled(true);
                        updateSampleMessage();
                    } else {
                        newNumberValid = false;
                        addButton.setEnabled(false);

                    }
                    clearNewPhoneIcon.setVisibility(View.VISIBLE);
                } else {
                    clearNewPhoneIcon.setVisibility(View.GONE);
                    newNumberValid = false;
                    addButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Because the watchers are already attached, prefilling the name and session ISDN runs
        // validation and can leave phoneValid true from the start.
        nameInput.setText(appSession.subMainInfo.name);
        phoneInput.setText(appSession.getIsdn());

        addButton.setOnClickListener(this);
        clearNameIcon.setOnClickListener(this);
        clearPhoneIcon.setOnClickListener(this);
        clearNewPhoneIcon.setOnClickListener(this);

        // The contact icons use a PressAnimationTouchListener around this fragment; their taps
        // reach the icContact and icNewContact cases in onClick.
        contactIcon = v.findViewById(R.id.icContact);
        contactIcon.setOnTouchListener(new PressAnimationTouchListener(this));
        newContactIcon = v.findViewById(R.id.icNewContact);
        newContactIcon.setOnTouchListener(new PressAnimationTouchListener(this));

        // Placed after the prefill, this resets the button to disabled even if a watcher enabled
        // it a moment earlier.
        addButton.setEnabled(false);
        return v;
    }

    /**
     * Unlike the add-number tab, this template takes the name, the current number and the new
     * number, in that order, as its three format arguments.
     */
    private void updateSampleMessage() {
        sampleMessage.setText(String.format(getContext().getResources().getString(R.string.label_template_change_number),
                nameInput.getText().toString(), phoneInput.getText().toString(), newPhoneInput.getText().toString()));
        if (sampleMessage.getVisibility() == View.GONE) {
            sampleMessage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The window token comes from the focused view, or from a fresh View when none has focus.
     * Nothing is hidden if the InputMethodManager is null.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_contact:
                // Enabling the button is not enough on its own, because the name watcher can
                // enable it by itself. This check is what guards saving.
                if (phoneValid && newNumberValid && nameInput.getText().toString().length() != 0) {
                    hideKeyboard(getActivity());
                    openFragment(new ContactSelectDialog());

                    // Same keys as the add-number tab. Only the template_type value tells the two
                    // forms apart.
                    SharedPrefs.putInt(getActivity(), "template_type", 1);//0 add number, 1 change number
                    SharedPrefs.putString(getActivity(), "string_user_name", nameInput.getText().toString());

                    SharedPrefs.putString(getActivity(), "string_old_num", phoneInput.getText().toString());
                    SharedPrefs.putString(getActivity(), "string_new_num", newPhoneInput.getText().toString());
                }
                return;

            case R.id.iv_clear_name:
                // Setting null empties the field and fires its watcher, which hides the clear icon
                // and, for a phone field, clears its flag and disables the button.
                nameInput.setText(null);
                break;

            case R.id.iv_clear_phone:
                phoneInput.setText(null);
                break;

            case R.id.iv_clear_new_phone:
                newPhoneInput.setText(null);
                break;
            case R.id.icContact:
                // The icons pass 1 and 2 directly. pickContact turns 2 into result code 0 for the
                // new-number field.
                pickContact(1);
                break;
            case R.id.icNewContact:
                pickContact(2);
                break;
        }
    }


    /**
     * Any code other than 1 becomes 0, matching the two branches in onActivityResult. The picker
     * intent is sent only after runWithPermissions grants READ_CONTACTS.
     */
    private void pickContact(final int requestCode) {
        runWithPermissions(new String[]{Manifest.permission.READ_CONTACTS}, new Runnable() {
            @Override
            public void run() {
                final Intent intent
                        = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                // result code 1 fills the current number, 0 the new number
                startActivityForResult(intent, requestCode == 1 ? 1 : 0);
            }
        }, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled or failed pick leaves both fields
        // unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            CodeLabel contact = BitmapUtils.getContactFromUri(data.getData(), getActivity());
            if (contact != null && contact.label != null) {
                // The normalized label goes through setText, so the phone watcher re-validates it
                // and updates phoneValid and the preview.
                phoneInput.setText(BitmapUtils.normalizePhone(contact.label));
            } else {
                // Builds the not-found message, appending the contact's code when one exists.
                // Otherwise only a trailing space follows the text.
                String msg = getString(R.string.msg_not_found_phone_number) + " " + (contact == null || contact.code == null ? "" : contact.code);
                DialogUtils.showMessage(getActivity(), msg);
            }
        } else if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            CodeLabel contact = BitmapUtils.getContactFromUri(data.getData(), getActivity());
            if (contact != null && contact.label != null) {
                // The new-number pick follows the same path into newPhoneInput and its watcher.
                newPhoneInput.setText(BitmapUtils.normalizePhone(contact.label));
            } else {
                String msg = getString(R.string.msg_not_found_phone_number) + " " + (contact == null || contact.code == null ? "" : contact.code);
                DialogUtils.showMessage(getActivity(), msg);
            }
        }
    }
}

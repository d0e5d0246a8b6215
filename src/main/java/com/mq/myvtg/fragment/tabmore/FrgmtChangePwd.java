/*
 * Reads the old, new and confirm passwords and checks them on the device. It then sends
 * wsChangePassword for the account given to setUserName. On success it shows a success dialog and
 * goes back; on failure it shows the returned message and stays open. setUserName has to be called
 * before the view is created, because the name is shown and sent as it stands, null included.
 */
package com.mq.myvtg.fragment.tabmore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

/**
 * Changes the sign-in password of an account (the mobile number, or an FTTH account):
 * wsChangePassword {username, oldPassword, newPassword}. The new password must differ from the old
 * one and be typed twice.
 */
public class FrgmtChangePwd extends BaseFragment {
    private String userName;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;

    /** The account whose password is changed. */
    public FrgmtChangePwd setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.label_change_pwd);
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view keeps the input fields bound on first creation, along with whatever was
        // typed in them.
        if (rootView != null) {
            return rootView;
        }
        View view = inflater.inflate(R.layout.frgmt_change_pwd, container, false);
        setupHeader(view);
        ((TextView) view.findViewById(R.id.txt_name)).setText(userName);
        oldPasswordInput = view.findViewById(R.id.input_old_pwd);
        newPasswordInput = view.findViewById(R.id.input_new_pwd);
        confirmPasswordInput = view.findViewById(R.id.input_confirm_pwd);
        view.findViewById(R.id.btn_change_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
        view.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        return view;
    }

    /**
     * The checks run in order and only the first failure is shown. With old "abc", new "abc" and
     * an empty confirm field, the same-password message appears, not the confirm one. Nothing is
     * trimmed, so "abc " and "abc" count as different passwords.
     */
    private void changePassword() {
        String oldPassword = oldPasswordInput.getText().toString();
        String newPassword = newPasswordInput.getText().toString();
        String error = null;
        if (oldPassword.isEmpty()) {
            error = getString(R.string.msg_change_pwd_enter_old_pass);
        } else if (newPassword.isEmpty()) {
            error = getString(R.string.msg_change_pwd_enter_new_pass);
        } else if (newPassword.equals(oldPassword)) {
            error = getString(R.string.msg_change_pwd_same_pass);
        } else if (!newPassword.equals(confirmPasswordInput.getText().toString())) {
            error = getString(R.string.msg_change_pwd_wrong_confirm);
        }
        if (error != null) {
            DialogUtils.showMessage(getActivity(), error);
            return;
        }
        // The keyboard is hidden only once the input has passed, so it stays up while the user
        // corrects an error.
        hideSoftKeyboard();
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", userName);
        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);
        requestObject("wsChangePassword", params, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object data) {
                // On failure, data is cast to String and shown as the error message.
                if (!success) {
                    showError((String) data);
                    return;
                }
                // The success dialog is shown first, then the screen goes back to the one that
                // opened it.
                DialogUtils.showSuccess(getActivity(), getString(R.string.success));
                goBack();
            }
        });
    }
}

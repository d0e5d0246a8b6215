/*
 * Lets a signed-in user change their iShare password using three digit-only password fields and a
 * submit button. Each field has its own PasswordTextWatcher, and all of them update three shared
 * flags. The watchers also show or hide each field's error text and clear icon, and they enable
 * the change button only while all three flags are true. Clicking the button passes the old text
 * and the confirmation text to changePassword. changePassword checks the network, encrypts both
 * values, sends wsChangePasswordIshare, then hides the loading dialog and returns to the previous
 * screen one second after the response.
 */
package com.mq.myvtg.fragment.tabmobile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.AnalyticsTracker;
import com.mq.myvtg.util.CryptoUtils;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

import java.util.HashMap;

public class ChangeIsharePasswordFragment extends BaseFragment {
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private TextView titleText;
    private Button changePwdButton;
    private Button closeButton;
    private ImageView clearOldPwdButton;
    private ImageView clearNewPwdButton;
    private ImageView clearConfirmPwdButton;
    private TextView errorOldPwdText;
    private TextView errorNewPwdText;
    private TextView errorConfirmPwdText;
    /**
     * Only PasswordTextWatcher writes these flags. At the end of every watcher branch the button
     * is enabled only if all three are true, so a change in any one field can disable it.
     */
    private boolean oldPwdFilled = false;
    private boolean newPwdValid = false;
    private boolean confirmPwdMatches = false;

    /**
     * One listener serves all five clickable views and picks its action by view id. A clear icon
     * sets its field to an empty string, which runs that field's watcher: the flag resets, the
     * clear icon hides and the "enter password" error appears.
     */
    private View.OnClickListener buttonListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_change_pwd:
                    changePwd();
                    break;
                case R.id.imgClearOldPwd:
                    oldPasswordInput.setText("");
                    break;
                case R.id.imgClearNewPwd:
                    newPasswordInput.setText("");
                    break;
                case R.id.imgClearConfPwd:
                    confirmPasswordInput.setText("");
                    break;
                case R.id.btn_close:
                    goBack();
                    break;
            }
        }
    };

    /**
     * Each watcher recomputes the flag for its own field and the flags of fields compared with it.
     * Editing the new password also re-checks confirmPwdMatches against the confirmation field.
     */
    private class PasswordTextWatcher implements TextWatcher {

        private View anchorView;

        private PasswordTextWatcher(View anchorView) {
            this.anchorView = anchorView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @SuppressLint("StringFormatInvalid")
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // anchorView tells this instance which of the three fields it watches, so one class
            // can handle all three by branching on the id.
            int viewId = anchorView.getId();
            if (viewId == R.id.input_old_pwd) {
                if (s.length() > 0) {
                    clearOldPwdButton.setVisibility(View.VISIBLE);
                    oldPwdFilled = true;
                    errorOldPwdText.setVisibility(View.GONE);
                } else {
                    oldPwdFilled = false;
                    errorOldPwdText.setText(getString(R.string.msg_change_pwd_enter_old_pass));
                    errorOldPwdText.setVisibility(View.VISIBLE);
                    clearOldPwdButton.setVisibility(View.GONE);
                }
                // Re-checks the new password against the edited old text, because editing the old
                // field can create or remove a match. Example: with old "1234" and new "1234",
                // newPwdValid is false; changing old to "12345" makes it true. Only the flag
                // changes here; the new field's error label keeps whatever it last showed.
                String newPwd = newPasswordInput.getText().toString();
                newPwdValid = newPwd.length() > 0 && !newPwd.equals(s.toString());

                // Every branch ends with this same gate, so the button always reflects the three
                // flags after any keystroke in any field.
                if (oldPwdFilled && newPwdValid && confirmPwdMatches) {
                    changePwdButton.setEnabled(true);
                } else {
                    changePwdButton.setEnabled(false);
                }
            } else if (viewId == R.id.input_new_pwd) {
                if (s.length() > 0) {
                    clearNewPwdButton.setVisibility(View.VISIBLE);
                    // Compared with the old field as it is now; later edits to the old field
                    // re-run this check.
                    if (s.toString().equals(oldPasswordInput.getText().toString())) {
                        newPwdValid = false;
                        errorNewPwdText.setText(getString(R.string.msg_change_pwd_same_pass));
                        errorNewPwdText.setVisibility(View.VISIBLE);
                    } else {
                        newPwdValid = true;
                        errorNewPwdText.setVisibility(View.GONE);
                    }
                } else {
                    newPwdValid = false;
                    errorNewPwdText.setText(getString(R.string.msg_change_pwd_enter_new_pass));
                    errorNewPwdText.setVisibility(View.VISIBLE);
                    clearNewPwdButton.setVisibility(View.GONE);
                }
                String confirmPwd = confirmPasswordInput.getText().toString();
                // The confirmation must be non-empty and equal to the new text. Example: new
                // "5678" with confirm "5678" gives true, while an empty confirmation gives false
                // even if the new field is also empty.
                confirmPwdMatches = confirmPwd.length() > 0 && confirmPwd.equals(s.toString());

                if (oldPwdFilled && newPwdValid && confirmPwdMatches) {
                    changePwdButton.setEnabled(true);
                } else {
                    changePwdButton.setEnabled(false);
                }
            } else if (viewId == R.id.input_confirm_pwd) {
                if (s.length() > 0) {
                    clearConfirmPwdButton.setVisibility(View.VISIBLE);
                    // Compares with the new field's current text; a later edit to the new field
                    // re-evaluates confirmPwdMatches in the branch above.
                    if (!s.toString().equals(newPasswordInput.getText().toString())) {
                        confirmPwdMatches = false;
                        errorConfirmPwdText.setText(getString(R.string.msg_change_pwd_wrong_confirm));
                        errorConfirmPwdText.setVisibility(View.VISIBLE);
                    } else {
                        confirmPwdMatches = true;
                        errorConfirmPwdText.setVisibility(View.GONE);
                    }
                } else {
                    confirmPwdMatches = false;
                    errorConfirmPwdText.setText(getString(R.string.msg_change_pwd_confirm_new_pass));
                    errorConfirmPwdText.setVisibility(View.VISIBLE);
                    clearConfirmPwdButton.setVisibility(View.GONE);
                }

                if (oldPwdFilled && newPwdValid && confirmPwdMatches) {
                    changePwdButton.setEnabled(true);
                } else {
                    changePwdButton.setEnabled(false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * The confirmation text is sent as the new password. The button is enabled only while it
     * equals the new field.
     */
    private void changePwd() {
        changePassword(oldPasswordInput.getText().toString(),
                confirmPasswordInput.getText().toString());
    }

    /**
     * Each field gets its own watcher instance anchored to itself so onTextChanged can tell the
     * fields apart. All three accept digits only and mask what is typed.
     */
    private void bindViews(View view) {
        oldPasswordInput = (EditText) view.findViewById(R.id.input_old_pwd);
        oldPasswordInput.addTextChangedListener(new PasswordTextWatcher(oldPasswordInput));
        oldPasswordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        newPasswordInput = (EditText) view.findViewById(R.id.input_new_pwd);
        newPasswordInput.addTextChangedListener(new PasswordTextWatcher(newPasswordInput));
        newPasswordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

        confirmPasswordInput = (EditText) view
                .findViewById(R.id.input_confirm_pwd);
        confirmPasswordInput.addTextChangedListener(new PasswordTextWatcher(confirmPasswordInput));
        confirmPasswordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    // ==================================================================================================
    // API CALL
    // ==================================================================================================

    public void changePassword(String oldPassword, String newPassword) {

        // Returns before any encryption or request when there is no connection, showing the base
        // class's noInternetMessage.
        if (!isNetworkAvailable()) {
            DialogUtils.showMessage(getActivity(), noInternetMessage);
            return;
        }

        String oldPasswordEncrypted = CryptoUtils.encrypt(oldPassword);
        // The encrypted new value is also sent as confirmNewPassword. Reusing it is consistent
        // because the button is enabled only while the confirmation equals the new password.
        String newPasswordEncrypted = CryptoUtils.encrypt(newPassword);

        HashMap<String, Object> params = new HashMap<>();
        params.put("isdn", appSession.getIsdn());
        params.put("language", appSession.language);
        params.put("oldPassword", oldPasswordEncrypted);
        params.put("newPassword", newPasswordEncrypted);
        params.put("confirmNewPassword", newPasswordEncrypted);

        // The callback does not branch on success or result: it hides the loading indicator and
        // schedules goBack after 1000 ms.
        requestObject("wsChangePasswordIshare", params, new ResponseCallback() {
            @Override
            public void onResponse(boolean success, Object result) {
                DialogUtils.hideLoading();

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        goBack();
                    }
                }, 1000L);
            }
        });
    }

    /**
     * Inflates the layout and wires the two buttons, the error texts and the clear icons. The
     * title text shows the session's ISDN.
     */
    public View createViews(int resId, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(resId, container, false);
        setupHeader(view);

        changePwdButton = (Button) view.findViewById(R.id.btn_change_pwd);
        closeButton = (Button) view.findViewById(R.id.btn_close);

        changePwdButton.setOnClickListener(buttonListener);
        changePwdButton.setText(getString(R.string.label_change_pwd_ishare_button));

        closeButton.setOnClickListener(buttonListener);
        titleText = (TextView) view.findViewById(R.id.txt_name);
        titleText.setText(appSession.getIsdn());

        errorOldPwdText = (TextView) view.findViewById(R.id.tv_error_old_pwd);
        errorNewPwdText = (TextView) view.findViewById(R.id.tv_error_new_pwd);
        errorConfirmPwdText = (TextView) view.findViewById(R.id.tv_error_confirm_pwd);

        clearOldPwdButton = (ImageView) view.findViewById(R.id.imgClearOldPwd);
        clearOldPwdButton.setOnClickListener(buttonListener);

        clearNewPwdButton = (ImageView) view.findViewById(R.id.imgClearNewPwd);
        clearNewPwdButton.setOnClickListener(buttonListener);

        clearConfirmPwdButton = (ImageView) view.findViewById(R.id.imgClearConfPwd);
        clearConfirmPwdButton.setOnClickListener(buttonListener);

        // Runs after the error texts and clear icons are assigned, because the watchers it
        // attaches write to those fields as soon as text changes.
        bindViews(view);

        LinearLayout llLayout = (LinearLayout) view.findViewById(R.id.ll_layout);
        llLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                // Hides the keyboard on any touch of the outer layout; returning false leaves the
                // event unconsumed so child views still get it.
                return false;
            }
        });

        ImageView imgLoading = (ImageView) view.findViewById(R.id.img_loading);

        return view;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.label_change_pwd_ishare);
    }

    @Override
    protected boolean isAuthRequired() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the existing rootView instead of inflating again, so the fields and their
        // watcher state are kept; createViews runs only when rootView is null.
        if (rootView != null)
            return rootView;
        return createViews(R.layout.frgmt_change_pwd, inflater, container);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Tracking and refreshData run on every resume, not just the first.
        AnalyticsTracker.trackScreen("Change Password");

        refreshData();
    }
}

/*
 * Runs a two-step phone sign-up screen. Text watchers check the phone number, password and
 * confirmation as the user types, and each field shows or hides its own error label. The sign-up
 * button is enabled only while none of those labels is VISIBLE. The first press calls
 * appSession.requestOtp with an empty code. On success the three fields are locked, the OTP area
 * and resend link appear, and the button is rebound so it sends the same request again with the
 * typed code. A successful second call shows a message and pops back to the login fragment after
 * 1.5 seconds.
 */
package com.mq.myvtg.fragment.account;

import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mq.myvtg.api.VoidResponseHandler;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.InputUtils;
import com.mq.myvtg.util.Logger;
import com.telnemex.app.myunitel.R;

public class SignUpFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private EditText phoneInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private EditText otpInput;

    private ImageView clearPhoneButton;
    private ImageView clearPasswordButton;
    private ImageView clearConfirmPasswordButton;

    private Button signUpButton;
    private Button resendButton;
    private Button signInButton;

    /**
     * The visibility of these labels is the form's validation state: VISIBLE means the field is
     * not acceptable, while INVISIBLE (set only by the watchers when a value passes) means it is.
     */
    private TextView phoneErrorLabel;
    private TextView passwordErrorLabel;
    private TextView confirmPasswordErrorLabel;

    private ImageView loadingImage;

    /**
     * Treats any state other than VISIBLE (INVISIBLE or GONE) as valid. It runs at the end of
     * every watcher callback and once when the view is first built, so the button always follows
     * the latest label states.
     */
    private void updateSignUpButtonState() {
        signUpButton.setEnabled(
                (phoneErrorLabel.getVisibility() != View.VISIBLE) &&
                        (passwordErrorLabel.getVisibility() != View.VISIBLE) &&
                        (confirmPasswordErrorLabel.getVisibility() != View.VISIBLE)
        );
    }

    /**
     * The watchers added here use the error labels, which onCreateView finds before this call, and
     * signUpButton, which is assigned just after it; the watchers only need these once the user
     * starts editing.
     */
    private void bindViews() {
        clearPhoneButton = rootView.findViewById(R.id.imgClearPhone);
        clearPasswordButton = rootView.findViewById(R.id.imgClearPwd);
        clearConfirmPasswordButton = rootView.findViewById(R.id.imgClearConfPwd);

        clearPhoneButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        clearConfirmPasswordButton.setOnClickListener(this);

        phoneInput = rootView.findViewById(R.id.input_phone_no);
        // The phone field is capped at 11 characters and the OTP field at 6.
        InputUtils.setMaxLength(phoneInput, 11);

        otpInput = rootView.findViewById(R.id.input_otp_code);
        InputUtils.setMaxLength(otpInput, 6);

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A non-empty value is passed through the normalizer; an emptied field instead
                // shows the "enter phone number" message and keeps whatever background the last
                // check set.
                if (charSequence.length() > 0) {
                    String cleanValue = String.valueOf(charSequence);
                    // An empty result means the number is not valid
                    cleanValue = InputUtils.normalizeMobileNumber(cleanValue);
                    if (cleanValue.length() == 0) {
                        phoneErrorLabel.setVisibility(View.VISIBLE);
                        phoneErrorLabel.setText(R.string.label_wrong_phone_number);
                        phoneInput.setBackgroundResource(R.drawable.bg_edt_error);
                    } else {
                        phoneErrorLabel.setVisibility(View.INVISIBLE);
                        phoneInput.setBackgroundResource(R.drawable.bg_edt_ok);
                    }
                    // The clear icon is shown only while the field has text, so clearing it hides
                    // the icon again through the empty branch.
                    clearPhoneButton.setVisibility(View.VISIBLE);
                } else {
                    phoneErrorLabel.setVisibility(View.VISIBLE);
                    phoneErrorLabel.setText(R.string.label_enter_phone_number);
                    clearPhoneButton.setVisibility(View.GONE);
                }

                updateSignUpButtonState();

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        passwordInput = rootView.findViewById(R.id.input_pwd);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    // Passwords of 1 to 7 characters are flagged, so 7 characters show the length
                    // error and 8 pass. The upper bound of 80 comes from the max-length filter
                    // applied at the end of bindViews.
                    if (charSequence.length() < 8) {
                        passwordErrorLabel.setVisibility(View.VISIBLE);
                        passwordErrorLabel.setText(getString(R.string.msd_invalid_password_length));
                        passwordInput.setBackgroundResource(R.drawable.bg_edt_error);
                    } else {
                        passwordErrorLabel.setVisibility(View.INVISIBLE);
                        passwordInput.setBackgroundResource(R.drawable.bg_edt_ok);
                    }
                    clearPasswordButton.setVisibility(View.VISIBLE);
                } else {
                    passwordErrorLabel.setVisibility(View.VISIBLE);
                    passwordErrorLabel.setText(getString(R.string.label_enter_password));
                    clearPasswordButton.setVisibility(View.GONE);
                }

                // Any password edit wipes the confirmation, so a confirmation that matched an
                // older password cannot stay accepted. This setText also fires the confirmation
                // watcher's empty branch, which hides its clear icon and re-runs the button check;
                // the next two lines then set the same label state.
                confirmPasswordInput.setText("");
                confirmPasswordErrorLabel.setText(getString(R.string.label_enter_confirm_password));
                confirmPasswordErrorLabel.setVisibility(View.VISIBLE);

                updateSignUpButtonState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        confirmPasswordInput = rootView.findViewById(R.id.input_confirm_pwd);
        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    // An exact, case-sensitive comparison of the two fields. For example,
                    // "Secret123" against "secret123" shows the mismatch error. This is the only
                    // place the confirmation label becomes INVISIBLE.
                    if (confirmPasswordInput.getText().toString().equals(passwordInput.getText().toString())) {
                        confirmPasswordErrorLabel.setVisibility(View.INVISIBLE);
                        confirmPasswordInput.setBackgroundResource(R.drawable.bg_edt_ok);
                    } else {
                        confirmPasswordErrorLabel.setText(getString(R.string.label_wrong_confirm_password));
                        confirmPasswordErrorLabel.setVisibility(View.VISIBLE);
                        confirmPasswordInput.setBackgroundResource(R.drawable.bg_edt_error);
                    }
                    clearConfirmPasswordButton.setVisibility(View.VISIBLE);
                } else {
                    confirmPasswordErrorLabel.setText(getString(R.string.label_enter_confirm_password));
                    confirmPasswordErrorLabel.setVisibility(View.VISIBLE);
                    clearConfirmPasswordButton.setVisibility(View.GONE);
                }

                updateSignUpButtonState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Both password fields share the same 80-character cap.
        InputUtils.setMaxLength(passwordInput, 80);
        InputUtils.setMaxLength(confirmPasswordInput, 80);
    }

    /**
     * This is the first step: the empty fourth argument to requestOtp asks the server to send a
     * code. The password is taken from the confirmation field, which the watchers accept only when
     * it equals the password.
     */
    private void submitRegistration() {
        if (isNetworkAvailable()) {
            DialogUtils.showLoading(getActivity());

            String phoneNumber = InputUtils.normalizeMobileNumber(phoneInput.getText().toString().trim());
            String userPassword = confirmPasswordInput.getText().toString();

            appSession.requestOtp(getActivity(), phoneNumber, userPassword, "", new VoidResponseHandler() {
                @Override
                protected void onSuccess(Object response) {
                    DialogUtils.hideLoading();
                    DialogUtils.showSuccess(getActivity(), getString(R.string.label_sign_up_enter_otp));

                    // After the code is sent, the three inputs are disabled and greyed out. This
                    // keeps the values used for verification the same as the ones the OTP was
                    // requested for.
                    rootView.findViewById(R.id.resend_otp).setVisibility(View.VISIBLE);

                    phoneInput.setEnabled(false);
                    phoneInput.setBackgroundResource(R.drawable.bg_edt_done);
                    clearPhoneButton.setVisibility(View.GONE);

                    passwordInput.setEnabled(false);
                    passwordInput.setBackgroundResource(R.drawable.bg_edt_done);
                    clearPasswordButton.setVisibility(View.GONE);

                    confirmPasswordInput.setEnabled(false);
                    confirmPasswordInput.setBackgroundResource(R.drawable.bg_edt_done);
                    clearConfirmPasswordButton.setVisibility(View.GONE);

                    rootView.findViewById(R.id.label_otp).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.label_enter_otp).setVisibility(View.VISIBLE);

                    signUpButton.setText(R.string.complete);
                    // Replacing the listener means later presses no longer reach onClick's
                    // btn_signup case and go straight to verification.
                    signUpButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the fields again at click time; because they are disabled,
                            // they still hold the values that were submitted.
                            verifyOtpAndRegister(InputUtils.normalizeMobileNumber(phoneInput.getText().toString().trim()), confirmPasswordInput.getText().toString());
                        }
                    });
                }

                @Override
                protected void onError(String errorCode, String errorMessage, int httpStatus) {
                    Logger.logError(logTag, "call register first time to get OTP error. " + errorMessage);
                    DialogUtils.hideLoading();
                    // The loading dialog is hidden either way, but with a null message the failure
                    // is only logged and the user sees no dialog.
                    if (errorMessage != null) {
                        DialogUtils.showError(getActivity(), errorMessage);
                    }
                }
            });
        } else {
            DialogUtils.showError(getActivity(), noInternetMessage);
        }
    }

    /**
     * Returns silently when either value is empty. For example, if the normalizer yields "" for
     * the number, a press does nothing. While the request runs, the resend button is swapped for
     * the loading image, and both callbacks swap them back.
     */
    private void resendOtp(String phoneNumber, String userPassword) {
        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(userPassword)) {
            return;
        }

        if (isNetworkAvailable()) {
            loadingImage.setVisibility(View.VISIBLE);
            resendButton.setVisibility(View.INVISIBLE);

            // The cast requires the img_loading view's drawable to be an AnimationDrawable; any
            // other drawable would throw a ClassCastException here.
            AnimationDrawable drawable = (AnimationDrawable) loadingImage.getDrawable();
            drawable.start();

            appSession.requestOtp(getActivity(), phoneNumber, userPassword, "", new VoidResponseHandler() {
                @Override
                protected void onSuccess(Object response) {
                    loadingImage.setVisibility(View.GONE);
                    resendButton.setVisibility(View.VISIBLE);
                }

                @Override
                protected void onError(String errorCode, String errorMessage, int httpStatus) {
                    Logger.logError(logTag, "resend OTP error. " + errorMessage);
                    if (errorMessage != null) {
                        DialogUtils.showError(getActivity(), errorMessage);
                    }
                    loadingImage.setVisibility(View.GONE);
                    resendButton.setVisibility(View.VISIBLE);
                }
            });
        } else {
            DialogUtils.showError(getActivity(), noInternetMessage);
        }
    }

    /**
     * Verification uses the same requestOtp call as the first step, but passes the trimmed code as
     * the fourth argument instead of an empty string.
     */
    private void verifyOtpAndRegister(String phoneNumber, String userPassword) {
        // A blank OTP is caught before the network check and shows a warning, whereas empty
        // credentials just return without any message.
        if (otpInput.getText().toString().trim().length() == 0) {
            DialogUtils.showWarning(getActivity(), getString(R.string.msg_warning_enter_otp));
            return;
        }

        if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(userPassword)) {
            return;
        }

        if (isNetworkAvailable()) {
            DialogUtils.showLoading(getActivity());
            appSession.requestOtp(getActivity(), phoneNumber, userPassword, otpInput.getText().toString().trim(), new VoidResponseHandler() {
                @Override
                protected void onSuccess(Object response) {
                    DialogUtils.hideLoading();
                    DialogUtils.showSuccess(getActivity(), getString(R.string.label_sign_up_success));
                    // The 1500 ms delay leaves the success message on screen before the back stack
                    // is popped to the login fragment, which is looked up by its simple class
                    // name.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            popBackStackTo(FrgmtLoginNew.class.getSimpleName());
                        }
                    }, 1500);
                }

                @Override
                protected void onError(String errorCode, String errorMessage, int httpStatus) {
                    Logger.logError(logTag, "Register error. " + errorMessage);
                    DialogUtils.hideLoading();
                    if (errorMessage != null) {
                        DialogUtils.showError(getActivity(), errorMessage);
                    }

                }
            });
        } else {
            DialogUtils.showError(getActivity(), noInternetMessage);
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.label_signup);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Any exception from the window setup is swallowed, for example one raised if
            // getActivity() returned null at this point.
            DialogUtils.setupWindow(getActivity().getWindow(), true);
        } catch (Exception ignored) {
        }
    }

    /**
     * One listener serves the three clear icons, the initial sign-up press and resend. Clearing a
     * field with setText("") runs its watcher, so the labels and the button state update as if the
     * user had erased the text.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.imgClearPhone:
                phoneInput.setText("");
                break;
            case R.id.imgClearPwd:
                passwordInput.setText("");
                break;
            case R.id.imgClearConfPwd:
                confirmPasswordInput.setText("");
                break;

            case R.id.btn_signup:
                submitRegistration();
                break;

            // Reads the current field values at press time. After the first step these fields are
            // disabled, so they match what was originally submitted.
            case R.id.btn_resend:
                String phoneNumber = phoneInput.getText().toString().trim();
                String userPassword = confirmPasswordInput.getText().toString();
                // Like the first request, the resend path normalizes the phone number before
                // sending.
                resendOtp(InputUtils.normalizeMobileNumber(phoneNumber), userPassword);
                break;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so the second time through none of the
        // setup below runs. Field contents, listeners and the rebound sign-up button all stay as
        // they were.
        if (rootView != null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.frgmt_signup_03, container, false);

        phoneErrorLabel = rootView.findViewById(R.id.label_enter_phone_number);
        passwordErrorLabel = rootView.findViewById(R.id.label_enter_password);
        confirmPasswordErrorLabel = rootView.findViewById(R.id.label_confirm);
        signInButton = rootView.findViewById(R.id.btn_signin);

        // ORing in UNDERLINE_TEXT_FLAG adds the underline while keeping the button's existing
        // paint flags.
        signInButton.setPaintFlags(signInButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBackStackTo(FrgmtLoginNew.class.getSimpleName());
            }
        });

        loadingImage = rootView.findViewById(R.id.img_loading);
        resendButton = rootView.findViewById(R.id.btn_resend);

        DialogUtils.setUnderlineText(resendButton, getString(R.string.label_resend));
        resendButton.setOnClickListener(this);

        bindViews();

        signUpButton = rootView.findViewById(R.id.btn_signup);
        signUpButton.setOnClickListener(this);

        setupHeader(rootView);

        // Touching the background hides the soft keyboard. Returning false leaves the event
        // unconsumed, so normal touch handling still proceeds.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                return false;
            }
        });

        // Sets the initial enabled state from whatever label visibility the layout starts with,
        // since no watcher has run yet.
        updateSignUpButtonState();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
        keyboardHandled = false;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }
}

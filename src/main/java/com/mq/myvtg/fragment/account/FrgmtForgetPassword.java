/*
 * Two-step password recovery screen driven by the isFirstOtpRequest flag. While the user types a
 * phone number, a text watcher checks it with InputUtils.normalizeMobileNumber, updates the hint
 * label and clear icon, and enables Continue only for a usable number. Continue or Resend calls
 * requestOtp(""), which sends the normalized number through appSession.requestOtp. The first
 * success goes through handleOtpResult, which locks the phone field, shows the OTP labels and
 * rewires Continue to submit the typed code. A later success shows a message and then pops back to
 * FrgmtLoginNew.
 */
package com.mq.myvtg.fragment.account;

import android.os.Bundle;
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
import com.telnemex.app.myunitel.R;

public class FrgmtForgetPassword extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private TextView labelEnterPhone;
    private ImageView imgClearPhone;
    private EditText phoneInput, otpInput;

    private Button btnResend, btnContinue;

    private String presetPhone;

    /**
     * Returns this so it can be chained when the fragment is built. The number is only applied in
     * onCreateView, and only when it is non-empty, so setting it after the view has been cached
     * has no effect.
     */
    public FrgmtForgetPassword setPresetPhone(String phone){
        presetPhone = phone;
        return this;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.label_forgot_password);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any exception from the window setup is swallowed, so the screen still opens without it.
        try {
            DialogUtils.setupWindow(getActivity().getWindow(), true);
        }catch (Exception ignored){
        }
    }

    /**
     * True while the next request asks for a code (otp ""). requestOtp's success handler sets it
     * to false after the first success, so the next success is treated as the final step. Continue
     * and Resend both set it back to true before requesting.
     */
    private boolean isFirstOtpRequest = true;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Clearing the text fires the watcher's empty branch, so the prompt returns, the icon
            // hides and Continue is disabled.
            case R.id.imgClearPhone:
                phoneInput.setText("");
                break;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned on later calls, so the typed number and the OTP
        // phase survive the view being recreated.
        if (rootView != null) {
            return rootView;
        }

        rootView = inflater.inflate(R.layout.frgmt_forget_pwd, container, false);

        labelEnterPhone = rootView.findViewById(R.id.label_enter_phone_number);

        btnResend = rootView.findViewById(R.id.btn_resend);
        DialogUtils.setUnderlineText(btnResend, getString(R.string.label_resend));
        btnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resend goes back to first-request mode and asks for a new code. A success then
                // shows the get-code message again and repeats the OTP-phase setup.
                isFirstOtpRequest = true;
                requestOtp("");

            }
        });

        initPhoneInput();

        btnContinue = rootView.findViewById(R.id.btn_continue);
        // This listener is only for the phone step. handleOtpResult replaces it after the first
        // success.
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFirstOtpRequest = true;
                requestOtp("");
            }
        });


        setupHeader(rootView);

        // Returns false so the touch is not consumed after the keyboard is hidden.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                return false;
            }
        });

        // setText fires the text watcher, so a preset number is validated and the Continue state
        // is set just as if it had been typed.
        if (!TextUtils.isEmpty(presetPhone)) {
            phoneInput.setText(presetPhone);
        }
        return rootView;
    }

    private void updateContinueButton() {
        // Continue is enabled only while the hint label is hidden, that is, when the field is
        // non-empty and normalizeMobileNumber returned a non-empty number.
        btnContinue.setEnabled(labelEnterPhone.getVisibility() == View.VISIBLE ? false : true);
    }

    private void initPhoneInput() {
        imgClearPhone = rootView.findViewById(R.id.imgClearPhone);
        imgClearPhone.setOnClickListener(this);
        phoneInput = rootView.findViewById(R.id.input_phone_no);
        // Caps the phone field at 11 characters.
        InputUtils.setMaxLength(phoneInput, 11);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text shows the prompt and hides the clear icon. Non-empty text shows the
                // wrong-number label when normalizeMobileNumber returns an empty string.
                if (s.length() > 0) {
                    String curText = String.valueOf(s);

                    String phone = InputUtils.normalizeMobileNumber(curText);
                    if (phone.length() == 0) {
                        labelEnterPhone.setVisibility(View.VISIBLE);
                        labelEnterPhone.setText(R.string.label_wrong_phone_number);
                    } else {
                        labelEnterPhone.setVisibility(View.INVISIBLE);
                    }
                    imgClearPhone.setVisibility(View.VISIBLE);
                } else {
                    labelEnterPhone.setVisibility(View.VISIBLE);
                    labelEnterPhone.setText(R.string.label_enter_phone_number);
                    imgClearPhone.setVisibility(View.GONE);
                }
                // Runs after both branches, so Continue always follows the label. Until the first
                // change, Continue keeps its state from the layout.
                updateContinueButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // init otp input
        otpInput = rootView.findViewById(R.id.input_otp_code);
        // Caps the OTP field at 6 characters.
        InputUtils.setMaxLength(otpInput, 6);
    }

    /**
     * Hides the loading dialog, then picks the dialog from the success flag and the phase. For a
     * first-step success with the get-code text, a success dialog is shown and the OTP phase is
     * set up. A final-step success shows a message whose dismissal pops back to the login screen.
     * Any failure shows an error. A null message skips every dialog, but a first-step success
     * still switches the phase.
     */
    public void handleOtpResult(boolean success, String message) {
        DialogUtils.hideLoading();
        if (message != null) {
            if(success && !isFirstOtpRequest){
                DialogUtils.showMessage(getActivity(), message, new Runnable() {
                    @Override
                    public void run() {
                        popBackStackTo(FrgmtLoginNew.class.getSimpleName());
                    }
                });
            }else
                if (success) {
                    DialogUtils.showSuccess(getActivity(), message);
                } else {
                    DialogUtils.showError(getActivity(), message);
                }
        }

        // Only a successful code request enters the OTP phase. A failure leaves the phone step
        // editable.
        if(success && isFirstOtpRequest) {
            phoneInput.setEnabled(false);
            phoneInput.setBackgroundResource(R.drawable.bg_edt_done);
            imgClearPhone.setVisibility(View.GONE);
            rootView.findViewById(R.id.label_otp).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.label_enter_otp).setVisibility(View.VISIBLE);

            btnContinue.setText(R.string.complete);
            // Continue now submits the code instead of requesting one. An empty OTP field gives a
            // warning and sends no request.
            btnContinue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (otpInput.getText().length() == 0) {
                        DialogUtils.showWarning(getContext(), getContext().getString(R.string.msg_warning_enter_otp));
                    } else {
                        requestOtp(otpInput.getText().toString());
                    }
                }
            });
        }
    }


    /**
     * Callers pass "" to ask for a code and the typed code to finish the reset. The phone check
     * and the network check each stop early with an error and no request.
     */
    public void requestOtp(String otp) {
        // The empty check uses the raw text. The number sent is trimmed and passed through
        // normalizeMobileNumber.
        if (phoneInput.getText().toString().length() == 0) {
            DialogUtils.showError(getActivity(), getString(R.string.msg_warning_enter_phone_number));
            return;
        }

        if(!isNetworkAvailable()){
            DialogUtils.showError(getActivity(), noInternetMessage);
            return;
        }

        DialogUtils.showLoading(getActivity());
        appSession.requestOtp(getActivity(), InputUtils.normalizeMobileNumber(phoneInput.getText().toString().trim()), otp, new VoidResponseHandler() {
            @Override
            protected void onSuccess(Object data) {

                // Order matters: handleOtpResult must still see the flag as true to enter the OTP
                // phase, and only afterwards is the flag cleared. For example, the first success
                // shows the get-code message and locks the phone field, and the next success pops
                // back to login.
                if (isFirstOtpRequest) {
                    handleOtpResult(true, getString(R.string.msg_forgot_pass_get_otp_success));
                    isFirstOtpRequest = false;
                } else {
                    handleOtpResult(true, getString(R.string.msg_forgot_pass_get_pass_success));
                }
            }

            @Override
            protected void onError(String errorCode, String message, int code) {
                // The flag is left unchanged, so a failed step can be retried from the same phase.
                handleOtpResult(false, message);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshData runs on every resume, and needsReload is then cleared.
        refreshData();
        needsReload = false;
    }

    @Override
    protected boolean shouldShowHeader() {
        return true;
    }
}

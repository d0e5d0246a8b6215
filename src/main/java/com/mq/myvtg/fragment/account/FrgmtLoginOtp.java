/*
 * OTP login screen for the number set through setPhoneNumber. Resend and Login share one click
 * listener, which ignores taps while isLoading is set. Resend starts a loading animation and calls
 * sendLoginOtp, and onRequestFinished restores the button and shows any error. Login sends the
 * typed code through appSession.loginOtp and, on success, caches the user and opens the main
 * screen. A language switch built in onActivityCreated toggles between "en" and "lo", repositions
 * the language badge and reapplies the app language and the screen's texts.
 */
package com.mq.myvtg.fragment.account;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mq.myvtg.api.LoginResponseHandler;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.MyVTGApp;
import com.mq.myvtg.model.ModelUserLogin;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.InputUtils;
import com.telnemex.app.myunitel.R;

import java.util.Locale;

public class FrgmtLoginOtp extends BaseFragment {

    private String phoneNumber;

    private Button btnResend;
    private EditText otpInput;
    private ImageView imgLoading;

    private AnimationDrawable loadingAnimation;

    /**
     * Returns this for chaining. The number is used both for resending the code and for the login
     * call.
     */
    public FrgmtLoginOtp setPhoneNumber(String phoneNumber){
        this.phoneNumber = phoneNumber;
        return this;
    }

    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupLanguageSwitch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window is set up on every view creation, before the cached-view check.
        DialogUtils.setupWindow(getActivity().getWindow(), true);
        if (rootView != null) return rootView;

        // layoutLogin is assigned here because setupLanguageSwitch in onActivityCreated looks up
        // all its language views through it.
        View rootView = inflater.inflate(R.layout.frgmt_login_02_version_02, container, false);
        layoutLogin = rootView.findViewById(R.id.layout_login);
        setupHeader(rootView);

        btnResend = rootView.findViewById(R.id.btn_resend);
        DialogUtils.setUnderlineText(btnResend, getString(R.string.label_resend));
        btnResend.setOnClickListener(resendClickListener);

        LinearLayout btnLogin = rootView.findViewById(R.id.btn_login);
        // The login button shares the resend listener, which tells the two apart by view id.
        btnLogin.setOnClickListener(resendClickListener);

        imgLoading = rootView.findViewById(R.id.img_loading);
        // The image's drawable must be an AnimationDrawable, or this cast fails.
        loadingAnimation = (AnimationDrawable) imgLoading.getDrawable();

        otpInput = rootView.findViewById(R.id.input_otp_code);
        InputUtils.setMaxLength(otpInput, 6);
        getContext();

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftKeyboard();
                return false;
            }
        });
        return rootView;
    }

    private View.OnClickListener resendClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // isLoading is set only by resendOtp and cleared in onRequestFinished, so both buttons
            // are ignored while a resend is in flight.
            if (isLoading) return;
            switch (v.getId()) {
                case R.id.btn_resend:
                    resendOtp();
                    break;
                case R.id.btn_login:
                    // validateOtpInput returns true when the field is empty, after showing a
                    // warning, so the login is skipped.
                    if (validateOtpInput()) return;
                    login(otpInput.getText().toString());
                    break;
            }
        }
    };

    private boolean isLoading = false;

    /**
     * Hides Resend and starts the spinner before sending. Without a network, only an error is
     * shown and isLoading stays false.
     */
    private void resendOtp() {
        if (isNetworkAvailable()) {
            btnResend.setVisibility(View.INVISIBLE);
            imgLoading.setVisibility(View.VISIBLE);

            loadingAnimation.start();
            isLoading = true;
            sendLoginOtp(phoneNumber);
        } else {
            DialogUtils.showError(getActivity(), noInternetMessage);
        }
    }

    @Override
    protected void onRequestFinished(boolean success, String message) {
        // Undoes every change made by resendOtp, whatever the result. A success shows nothing, and
        // a failure shows its message only when there is one.
        isLoading = false;
        loadingAnimation.stop();
        imgLoading.setVisibility(View.GONE);
        btnResend.setVisibility(View.VISIBLE);

        if(!success && message != null){
            DialogUtils.showError(getActivity(), message);
        }
    }

    /**
     * Null until setupLanguageSwitch runs in onActivityCreated. After that it holds the code shown
     * on the switch.
     */
    private String currentLanguage = null;

    private View layoutLogin;

    private TextView tvCurrentLanguage, tvNextLanguage;

    /**
     * APPLY DATA & CHECK LANGUAGE
     */
    private void setupLanguageSwitch() {
        // Any language other than "en" (ignoring case) selects the Lao layout. The session's
        // language is the saved one with the app's default ("en").
        currentLanguage = appSession.language;
        // The text views are looked up once and kept, so later calls reuse them.
        if (tvCurrentLanguage == null) {
            tvCurrentLanguage = layoutLogin.findViewById(R.id.textCurrentLanguage);
        }
        if (tvNextLanguage == null) {
            tvNextLanguage = layoutLogin.findViewById(R.id.textNextLanguage);
        }


        if (currentLanguage.equalsIgnoreCase("en")) {
            applyEnglishLayout();
        } else {
            applyLaoLayout();
        }
        ((MyVTGApp) getActivity().getApplication()).setLanguage(currentLanguage);
        updateResendUi();

        // The switch shows the name of the other language, which is what a tap selects, next to
        // the current code.
        tvNextLanguage.setText(getOtherLanguageName(currentLanguage));
        tvCurrentLanguage.setText(currentLanguage);

        // Toggles only between "en" and "lo". "en" becomes "lo", and any other value, such as "lo"
        // or an unexpected code, becomes "en".
        View.OnClickListener onSwitchLanguage = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentLanguage.equalsIgnoreCase("en")) {
                    currentLanguage = "lo";
                    applyLaoLayout();
                } else {
                    currentLanguage = "en";
                    applyEnglishLayout();
                }
                ((MyVTGApp) getActivity().getApplication()).setLanguage(currentLanguage);
                updateResendUi();

                tvNextLanguage.setText(getOtherLanguageName(currentLanguage));
                tvCurrentLanguage.setText(currentLanguage);
            }
        };

        RelativeLayout relativeSwitchLanguage = layoutLogin.findViewById(R.id.relativeSwitchLanguage);
        relativeSwitchLanguage.setOnClickListener(onSwitchLanguage);
    }


    private void applyEnglishLayout() {
        RelativeLayout relativeCurrentLanguage = layoutLogin.findViewById(R.id.relativeCurrentLanguage);
        // English layout: a 24dp square badge with no alignment rule, so it sits at the
        // container's start. The next-language text is padded 26dp on the left to clear it.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DialogUtils.dp(24), DialogUtils.dp(24));
        relativeCurrentLanguage.setLayoutParams(layoutParams);
        tvNextLanguage.setPadding(DialogUtils.dp(26), 0, DialogUtils.dp(8), 0);
    }

    private void applyLaoLayout() {
        RelativeLayout relativeCurrentLanguage = layoutLogin.findViewById(R.id.relativeCurrentLanguage);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DialogUtils.dp(24), DialogUtils.dp(24));
        // Lao layout: the same badge is aligned to the right edge of the next-language view, and
        // the padding flips to 26dp on the right.
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.relativeNextLanguage);
        relativeCurrentLanguage.setLayoutParams(layoutParams);
        tvNextLanguage.setPadding(DialogUtils.dp(8), 0, DialogUtils.dp(26), 0);
    }

    /**
     * UPDATE UI
     */
    private void updateResendUi() {
        // Re-sets each label from its resource so the texts follow the language just applied.
        TextView textResendOtpGuide = layoutLogin.findViewById(R.id.textResendOtpGuide);
        textResendOtpGuide.setText(R.string.label_not_receive_opt);
        TextView labelOtp = layoutLogin.findViewById(R.id.label_otp);
        labelOtp.setText(R.string.label_enter_otp);
        setLoginButtonText(R.string.label_btn_login);
        DialogUtils.setUnderlineText(btnResend, getString(R.string.label_resend));
    }

    private void setLoginButtonText(int labelId) {
        TextView textButtonLogin = layoutLogin.findViewById(R.id.textButtonLogin);
        // The null check lets this run when the layout has no textButtonLogin view.
        if (textButtonLogin != null) {
            textButtonLogin.setText(labelId);
        }
    }


    /**
     * Reads label_langue_name in the other language by building a temporary Resources with that
     * locale. For example, "en" gives the name read under the "lo" locale. The locale is then set
     * back to currLang and setLanguage(currLang) is reapplied, so the screen itself stays in
     * currLang.
     */
    private String getOtherLanguageName(String currLang) {
        Context ctx = getContext();
        Configuration configuration = ctx.getResources().getConfiguration();
        configuration.locale = new Locale(currLang.equals("en") ? "lo" : "en");
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = getActivity().getWindowManager();
        Display d = wm.getDefaultDisplay();
        d.getMetrics(metrics);
        String ret = new Resources(ctx.getAssets(), metrics, configuration).getString(R.string.label_langue_name);
        configuration.locale = new Locale(currLang.equals("en") ? "en" : "lo");
        ((MyVTGApp) getActivity().getApplication()).setLanguage(currLang);

        return ret;
    }

    /**
     * Returns true, after a warning, when no code is entered. Callers treat true as "stop".
     */
    private boolean validateOtpInput() {
        if (otpInput.getText().length() == 0) {
            DialogUtils.showWarning(getActivity(), getString(R.string.msg_warning_enter_otp));
            return true;
        }
        return false;
    }

    /**
     * On success the login is cached, the number is saved for the next login and the main screen
     * opens. A failure shows the gateway's message and leaves the screen unchanged. The session is
     * called directly (not through ActivityLogin.loginWithOtp), since this screen also runs inside
     * the tab activities, where FrgmtLoginNew is opened for a guest or an expired session.
     */
    private void login(String otp) {
        if (!isNetworkAvailable()) {
            DialogUtils.showMessage(getActivity(), noInternetMessage);
            return;
        }
        showLoading();
        appSession.loginOtp(getActivity(), phoneNumber, otp, new LoginResponseHandler() {
            @Override
            protected void onSuccess(Object data) {
                hideLoading();
                // hideLoading runs first, but the cache and navigation steps are skipped if the
                // fragment has already been removed.
                if (!isAdded()) return;
                // The handler's data is cast to ModelUserLogin before it is cached.
                ModelUserLogin.saveToCache(getActivity().getApplicationContext(), (ModelUserLogin) data);
                BitmapUtils.saveCurrentUserName(getContext(), phoneNumber);
                openMain();
            }

            @Override
            protected void onError(String errorCode, String message, int code) {
                hideLoading();
                if (isAdded() && message != null) {
                    DialogUtils.showMessage(getActivity(), message);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the password screen, nothing is refreshed here. Only needsReload is cleared.
        needsReload = false;
    }

    @Override
    protected boolean shouldShowHeader() {
        return true;
    }
}

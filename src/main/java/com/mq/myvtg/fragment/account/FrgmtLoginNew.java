package com.mq.myvtg.fragment.account;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mq.myvtg.api.LoginResponseHandler;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.base.MyVTGApp;
import com.mq.myvtg.model.ModelUserLogin;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.telnemex.app.myunitel.R;

/**
 * Sign-in screen with two tabs: Mobile (phone number and password, or an OTP sent to the number)
 * and FTTH (FTTH account and password, login type "1"). A successful sign-in is cached and the
 * main screen opens again with the new session. It is the root of ActivityFirst/ActivityLogin and
 * the screen opened when a guest must sign in or the session expired.
 */
public class FrgmtLoginNew extends BaseFragment {

    /** Set by ActivityMain once the force-update dialog was shown, so it is shown once per run. */
    public static boolean forceUpdateShown = false;

    ImageView ic_language_1, ic_language_2, ic_call_center_1, ic_call_center_2, imgEye;
    ImageView bottomLine_mobile, bottomLine_ftth;
    TextView lbl_mobile, lbl_ftth;
    View layout_language, layout_call_center, mobile, ftth, sign_in_3g_4g, signup_layout;

    private EditText input_phone_no, input_pwd;

    /** Launch flags of the host activity; this screen has no splash, so skipSplash is only kept. */
    private boolean skipSplash, logOut, autoLogOut;
    /** The selected tab; kept when the view is built again after a language change. */
    private boolean ftthSelected = false;

    public FrgmtLoginNew setSkipSplash(boolean skipSplash) {
        this.skipSplash = skipSplash;
        return this;
    }

    public FrgmtLoginNew setLogOut(boolean logOut) {
        this.logOut = logOut;
        return this;
    }

    public FrgmtLoginNew setAutoLogOut(boolean autoLogOut) {
        this.autoLogOut = autoLogOut;
        return this;
    }

    @Override
    protected boolean hasBackButton() {
        // After a sign-out the screen is the root of ActivityLogin: there is nothing to go back to.
        return !logOut && !autoLogOut;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) return rootView;
        return createViews(R.layout.frgmt_login_new, inflater, container);
    }

    private View createViews(int id, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(id, container, false);
        ButterKnife.bind(this, view);
        setupHeader(view);

        input_phone_no = view.findViewById(R.id.input_phone_no);
        input_pwd = view.findViewById(R.id.input_pwd);

        imgEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int inType = input_pwd.getInputType();
                if ((inType & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    inType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                } else {
                    inType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                }
                input_pwd.setInputType(inType);
            }
        });
        view.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        view.findViewById(R.id.tv_reset_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFragment(new FrgmtForgetPassword().setPresetPhone(ftthSelected ? null : getNumber()));
            }
        });
        sign_in_3g_4g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWithOtp();
            }
        });
        signup_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFragment(new FrgmtPolicy());
            }
        });
        layout_call_center.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.callPhone(getActivity(), getString(R.string.number_cskh));
            }
        });
        layout_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyVTGApp.getInstance().setLanguage("en".equalsIgnoreCase(appSession.language) ? "lo" : "en");
                refreshLabels();
            }
        });

        // The icons of the current language are shown: *_1 for English, *_2 for Lao.
        boolean english = "en".equalsIgnoreCase(appSession.language);
        ic_language_1.setVisibility(english ? View.VISIBLE : View.GONE);
        ic_language_2.setVisibility(english ? View.GONE : View.VISIBLE);
        ic_call_center_1.setVisibility(english ? View.VISIBLE : View.GONE);
        ic_call_center_2.setVisibility(english ? View.GONE : View.VISIBLE);

        selectTab(ftthSelected);
        return view;
    }

    protected void onClickMobile() {
        selectTab(false);
    }

    protected void onClickFtth() {
        selectTab(true);
    }

    /** Marks the selected tab and fills in the account last signed in with on it. */
    private void selectTab(boolean ftth) {
        ftthSelected = ftth;
        lbl_mobile.setSelected(!ftth);
        lbl_ftth.setSelected(ftth);
        bottomLine_mobile.setVisibility(ftth ? View.INVISIBLE : View.VISIBLE);
        bottomLine_ftth.setVisibility(ftth ? View.VISIBLE : View.INVISIBLE);
        sign_in_3g_4g.setVisibility(ftth ? View.GONE : View.VISIBLE);

        input_phone_no.setInputType(ftth ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_PHONE);
        input_phone_no.setHint(ftth ? R.string.please_enter_ftth_account : R.string.label_enter_phone_number);
        input_phone_no.setText(ftth ? BitmapUtils.getCurrentUserNameFtth(getContext())
                : BitmapUtils.getCurrentUserName(getContext()));
        input_pwd.setText("");
    }

    private String getNumber() {
        return input_phone_no.getText().toString().trim();
    }

    /** Checks the number field; shows what is missing and returns false when empty. */
    private boolean checkNumber() {
        if (getNumber().length() == 0) {
            DialogUtils.showMessage(getActivity(), getString(ftthSelected
                    ? R.string.please_enter_ftth_account : R.string.msg_warning_enter_phone_number));
            return false;
        }
        if (!isNetworkAvailable()) {
            DialogUtils.showMessage(getActivity(), noInternetMessage);
            return false;
        }
        return true;
    }

    private void login() {
        hideSoftKeyboard();
        if (!checkNumber()) return;
        final String user = getNumber();
        String password = input_pwd.getText().toString();
        if (password.length() == 0) {
            DialogUtils.showMessage(getActivity(), getString(R.string.msg_warning_enter_password));
            return;
        }
        final boolean ftthLogin = ftthSelected;
        showLoading();
        appSession.login(getActivity(), user, password, new LoginResponseHandler() {
            @Override
            protected void onSuccess(Object data) {
                hideLoading();
                if (!isAdded()) return;
                ModelUserLogin userLogin = (ModelUserLogin) data;
                if (ftthLogin) {
                    ModelUserLogin.saveToCacheFTTH(getActivity().getApplicationContext(), userLogin);
                    BitmapUtils.saveCurrentUserNameFtth(getActivity(), user);
                    BitmapUtils.setFtthAccount(getActivity(), user);
                } else {
                    ModelUserLogin.saveToCache(getActivity().getApplicationContext(), userLogin);
                    BitmapUtils.saveCurrentUserName(getActivity(), user);
                }
                openMain();
            }

            @Override
            protected void onError(String errorCode, String errorMessage, int code) {
                hideLoading();
                if (isAdded() && errorMessage != null) {
                    DialogUtils.showMessage(getActivity(), errorMessage);
                }
            }
        }, ftthLogin ? "1" : "");
    }

    /** Sends a sign-in OTP to the number typed; the OTP screen opens once it was sent. */
    private void loginWithOtp() {
        hideSoftKeyboard();
        if (!checkNumber()) return;
        showLoading();
        sendLoginOtp(getNumber());
    }

    @Override
    protected void onRequestFinished(boolean success, String message) {
        hideLoading();
        if (success) {
            openFragment(new FrgmtLoginOtp().setPhoneNumber(getNumber()));
        } else if (message != null) {
            DialogUtils.showMessage(getActivity(), message);
        }
    }
}

/*
 * Settings screen for the app lock: a PIN switch, a biometric switch, an auto-lock row and a
 * change-PIN row. Its state lives in SharedPrefs under KEY_PIN_ON, KEY_PIN_BIOMETRICS and
 * KEY_AUTO_LOCK. onResume reloads all three into pinEnabled and the widgets, so changes made on
 * FrgmtEnterPIN or FrgmtAutoLock appear on return. Turning the PIN on is handed to FrgmtEnterPIN
 * in create mode, while turning it off is written here. The biometric switch can only be turned on
 * while the PIN is on, and only by a successful BiometricPrompt.
 */
package com.mq.myvtg.fragment.tabmore.lock_app;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.biometric.BiometricPrompt;

import butterknife.ButterKnife;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.fragment.tabmore.MoreFragment;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.SharedPrefs;
import com.telnemex.app.myunitel.R;

import java.util.concurrent.Executor;

public class FrgmtLockApp extends BaseFragment {

    SwitchCompat sw_active_pin;
    SwitchCompat sw_active_fingerprint;
    View below;
    TextView txt_auto_lock;
    /**
     * Mirrors KEY_PIN_ON and is reloaded in onResume. It gates the fingerprint switch, auto_lock
     * and change_pin.
     */
    private boolean pinEnabled;
    /**
     * Built once in initBiometrics together with promptInfo; the fingerprint switch uses both to
     * ask for authentication.
     */
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;
    private Executor executor;

    /**
     * Only BIOMETRIC_SUCCESS from canAuthenticate yields true. The three listed error codes log
     * their reason, and any other code returns false silently. Called both when the user turns
     * biometrics on and in onResume, to drop a stored setting the device can no longer honour.
     */
    private boolean isBiometricAvailable() {
        androidx.biometric.BiometricManager biometricManager = androidx.biometric.BiometricManager.from(getContext());
        switch (biometricManager.canAuthenticate()) {
            case androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS:
                return true;
            case androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                Log.e("MY_APP_TAG", "No biometric features available on this device.");
                return false;
            case androidx.biometric.BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                Log.e("MY_APP_TAG", "Biometric features are currently unavailable.");
                return false;
            case androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                Log.e("MY_APP_TAG", "The user hasn't associated " + "any biometric credentials with their account.");
                return false;
            default:
                return false;
        }
    }

    /**
     * The main-thread executor makes the callbacks run on the UI thread, so they can touch the
     * switch directly. Only the success callback changes state. Errors and failed matches leave
     * the switch unchecked, because the listener unchecks it before calling authenticate.
     */
    private void initBiometrics() {
        try {
            executor = androidx.core.content.ContextCompat.getMainExecutor(getActivity());
            biometricPrompt = new BiometricPrompt(getActivity(), executor, new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                }

                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    // pinEnabled is already true here, because the fingerprint listener only
                    // reaches authenticate when it is. The switch is checked and true is stored
                    // only after a real match.
                    pinEnabled = true;
                    sw_active_fingerprint.setChecked(pinEnabled);
                    SharedPrefs.putBoolean(getContext(), "KEY_PIN_BIOMETRICS", pinEnabled);
                }
            });
            BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();
            builder.setTitle(getString(R.string.biometrics_security));
            builder.setSubtitle(getString(R.string.unlock_use_biometrics));
            builder.setNegativeButtonText(getString(R.string.btn_cancel));
            // Asks the system not to require an extra confirm tap after a passive match such as
            // face unlock.
            builder.setConfirmationRequired(false);
            promptInfo = builder.build();
        } catch (Exception ex) {
            // A failure while building the prompt is logged and swallowed, so the rest of the
            // screen still opens.
            Logger.logError("initBiometrics", ex);
        }
    }

    private void initListeners() {
        initBiometrics();
        sw_active_pin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                synchronized (this) {
                    // setChecked calls from code, such as those in onResume, also fire this
                    // listener. The isPressed check keeps only user taps; without it, onResume
                    // restoring a true value would reopen the PIN entry screen.
                    if (!compoundButton.isPressed()) {
                        return;
                    }

                    // Nothing is stored here. When the user comes back, onResume resets the switch
                    // from KEY_PIN_ON, so it shows whatever the PIN screen left stored.
                    if (b) {
                        openFragment(new FrgmtEnterPIN()
                                .setTitle(getString(R.string.enter_pin))
                                .setShowBiometric(false)
                                .setCreateMode(true));
                    } else {
                        // Dims the dependent rows to half opacity, matching onResume, and stores
                        // the PIN as off.
                        pinEnabled = false;
                        below.setAlpha(0.5f);
                        sw_active_pin.setChecked(pinEnabled);
                        SharedPrefs.putBoolean(getContext(), "KEY_PIN_ON", pinEnabled);
                    }
                }
            }
        });

        sw_active_fingerprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                synchronized (this) {
                    // This check runs before the isPressed filter, so it also reverts changes made
                    // from code. For example, onResume checking the switch while the PIN is off
                    // gets the switch flipped back to false at once.
                    if (!pinEnabled) {
                        sw_active_fingerprint.setChecked(false);
                        return;
                    }

                    // Changes made from code while the PIN is on are kept as they are and not
                    // written to SharedPrefs.
                    if (!compoundButton.isPressed()) {
                        return;
                    }

                    if (b) {
                        // The switch stays off until the success callback turns it on, so a
                        // cancelled or failed prompt leaves it unchecked.
                        sw_active_fingerprint.setChecked(false);
                        if (!isBiometricAvailable()) {
                            DialogUtils.showMessage(getContext(), getString(R.string.finger_face_not_support_on));
                        } else {
                            biometricPrompt.authenticate(promptInfo);
                        }
                    }

                    // In both branches the switch is unchecked at this point, so this stores
                    // false. True is written only by the success callback.
                    SharedPrefs.putBoolean(getContext(), "KEY_PIN_BIOMETRICS", sw_active_fingerprint.isChecked());
                }
            }
        });
    }

    /**
     * Pops the back stack to the entry named after MoreFragment's simple name. Returning true
     * marks the back press as handled.
     */
    @Override
    public boolean onBackPressed() {
        popBackStackTo(MoreFragment.class.getSimpleName());
        return true;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.lock_app);
    }

    /**
     * Click target wired by FrgmtLockApp_ViewBinding. It does nothing while the PIN is off, which
     * is when onResume dims these rows.
     */
    protected void auto_lock() {
        if (!pinEnabled) {
            return;
        }

        openFragment(new FrgmtAutoLock());
    }

    /**
     * Opens PIN entry with returnToConfirm set; like auto_lock, it is ignored while the PIN is
     * off.
     */
    protected void change_pin() {
        if (!pinEnabled) {
            return;
        }

        openFragment(new FrgmtEnterPIN()
                .setTitle(getString(R.string.enter_pin))
                .setShowBiometric(false)
                .setReturnToConfirm(true));
    }

    /**
     * ButterKnife.bind must run first, because setupHeader and initListeners use the bound switch,
     * row and text fields.
     */
    public View createViews(int layout, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(layout, container, false);
        ButterKnife.bind(this, view);
        setupHeader(view);

        initListeners();

        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the rootView the base class holds, so views are not inflated again and listeners
        // are not attached twice.
        if (rootView != null) {
            return rootView;
        } else {
            return createViews(R.layout.frgmt_lock_app, inflater, container);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reads KEY_PIN_ON, defaulting to false. The setChecked call then fires the PIN listener,
        // which ignores it because nothing is pressed.
        pinEnabled = SharedPrefs.getBoolean(getContext(), "KEY_PIN_ON", false);
        sw_active_pin.setChecked(pinEnabled);
        if (!pinEnabled) {
            below.setAlpha(0.5f);
        } else {
            below.setAlpha(1f);
        }

        // A stored true is cleared when the device can no longer authenticate. For example, if
        // canAuthenticate reports BIOMETRIC_ERROR_NONE_ENROLLED, the switch shows off and false is
        // written back.
        boolean biometricOn = SharedPrefs.getBoolean(getContext(), "KEY_PIN_BIOMETRICS", false);
        if (biometricOn) {
            if (!isBiometricAvailable()) {
                biometricOn = false;
                SharedPrefs.putBoolean(getContext(), "KEY_PIN_BIOMETRICS", biometricOn);
            }
        }
        sw_active_fingerprint.setChecked(biometricOn);

        // Auto-lock delay is stored in seconds
        int seconds = SharedPrefs.getInt(getContext(), "KEY_AUTO_LOCK", 1 * 60);
        switch (seconds) {
            case 0:
                txt_auto_lock.setText(R.string.right_now);
                break;
            case 30:
                txt_auto_lock.setText(R.string.thirty_seconds);
                break;
            case 60:
                txt_auto_lock.setText(R.string.one_minutes);
                break;
            case 2 * 60:
                txt_auto_lock.setText(R.string.two_minutes);
                break;
            case 5 * 60:
                txt_auto_lock.setText(R.string.five_minutes);
                break;
        }
    }
}

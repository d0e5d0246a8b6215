/*
 * Locks the app behind a four-digit PIN: each digit key appends to enteredPin, four dots mirror
 * its length, and the fourth digit either finishes the activity when it matches the PIN read from
 * BitmapUtils or clears the input and shakes the pad. If the stored biometrics flag is set and the
 * device can still authenticate, onCreate also builds a BiometricPrompt that opens itself after a
 * short delay. A successful scan goes through handlePinDigit with a sentinel value, so both unlock
 * paths end in finish(), and back presses are swallowed.
 */
package com.mq.myvtg.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.SharedPrefs;
import com.telnemex.app.myunitel.R;

import java.util.concurrent.Executor;

import org.apache.commons.lang.StringUtils;

public class ScreenPIN extends FragmentActivity {

    ImageView first;
    ImageView second;
    ImageView third;
    ImageView fourth;
    ImageView _finger_faceid;
    View pin;
    private Executor executor;
    private BiometricPrompt.PromptInfo promptInfo;
    private BiometricPrompt biometricPrompt;
    /**
     * Read once in onCreate and compared only when four digits have been typed.
     */
    private String savedPin;
    /**
     * Digits typed so far, never more than four characters; emptied after a mismatch and shortened
     * by _delete.
     */
    private String enteredPin = "";

    /**
     * Only BIOMETRIC_SUCCESS yields true; the three listed error codes are logged, and any other
     * code falls through as false without a log line.
     */
    private boolean isBiometricAvailable() {
        boolean can = false;
        BiometricManager mgr = BiometricManager.from(getApplicationContext());
        switch (mgr.canAuthenticate()) {
            case BiometricManager.BIOMETRIC_SUCCESS:
                can = true;
                break;
            case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
                Log.e("MY_APP_TAG", "No biometric features available on this device.");
                break;
            case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
                Log.e("MY_APP_TAG", "Biometric features are currently unavailable.");
                break;
            case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
                Log.e("MY_APP_TAG", "The user hasn't associated any biometric credentials with their account.");
                break;
        }
        return can;
    }

    private void initBiometrics() {
        try {
            // The main executor makes the callbacks run on the UI thread, where handlePinDigit
            // updates views and calls finish().
            executor = ContextCompat.getMainExecutor(getApplicationContext());
            biometricPrompt = new BiometricPrompt(this, executor,
                    new BiometricPrompt.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationFailed() {
                            super.onAuthenticationFailed();
                        }

                        @Override
                        public void onAuthenticationError(int i, CharSequence charSequence) {
                            super.onAuthenticationError(i, charSequence);
                        }

                        @Override
                        public void onAuthenticationSucceeded(final BiometricPrompt.AuthenticationResult result) {
                            super.onAuthenticationSucceeded(result);
                            // Only success has an effect here, finishing without checking the PIN;
                            // failures and errors leave the keypad as the way in.
                            handlePinDigit(-100);
                        }
                    });

            final BiometricPrompt.PromptInfo.Builder promptInfoBuilder = new BiometricPrompt.PromptInfo.Builder();
            promptInfoBuilder.setTitle(getString(R.string.biometrics_security));
            promptInfoBuilder.setSubtitle(getString(R.string.unlock_use_biometrics));
            promptInfoBuilder.setNegativeButtonText(getString(R.string.btn_cancel));
            // No extra confirm tap is asked for after a passive match such as a face scan.
            promptInfoBuilder.setConfirmationRequired(false);

            this.promptInfo = promptInfoBuilder.build();

            // The prompt is shown 500 ms later through a Handler on the current (main) thread's
            // Looper rather than directly inside onCreate.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    biometricPrompt.authenticate(promptInfo);
                }
            }, 500);

        } catch (Exception ex) {
            // Any failure while building the prompt is logged rather than thrown, so onCreate
            // still completes and the keypad works.
            Logger.logError("initBiometrics", ex);
        }
    }

    private void updatePinDots() {
        // Fills the first N dots for N typed digits; for example enteredPin "12" colours first and
        // second and greys third and fourth.
        first.setImageResource(enteredPin.length() >= 1 ? R.color.textColor_dlg_flash_msg : R.color.color_devider);
        second.setImageResource(enteredPin.length() >= 2 ? R.color.textColor_dlg_flash_msg : R.color.color_devider);
        third.setImageResource(enteredPin.length() >= 3 ? R.color.textColor_dlg_flash_msg : R.color.color_devider);
        fourth.setImageResource(enteredPin.length() >= 4 ? R.color.textColor_dlg_flash_msg : R.color.color_devider);
    }

    // Back navigation is blocked on the PIN screen.
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_enter_pin);
        ButterKnife.bind(this);

        savedPin = BitmapUtils.getSetupPin(this.getApplicationContext());
        // The stored preference is checked against the device: if biometrics were enabled but
        // canAuthenticate no longer succeeds, the flag is cleared so later launches skip the
        // prompt too.
        boolean hasBiomatrics = SharedPrefs.getBoolean(getApplicationContext(), "KEY_PIN_BIOMETRICS", false);
        if (hasBiomatrics && !isBiometricAvailable()) {
            SharedPrefs.putBoolean(getApplicationContext(), "KEY_PIN_BIOMETRICS", false);
            hasBiomatrics = false;
        }
        // INVISIBLE rather than GONE keeps the icon's layout space.
        _finger_faceid.setVisibility(hasBiomatrics ? View.VISIBLE : View.INVISIBLE);
        if (hasBiomatrics)
            initBiometrics();
    }

    protected void _0() {
        handlePinDigit(0);
    }

    protected void _1() {
        handlePinDigit(1);
    }

    protected void _2() {
        handlePinDigit(2);
    }

    protected void _3() {
        handlePinDigit(3);
    }

    protected void _4() {
        handlePinDigit(4);
    }

    protected void _5() {
        handlePinDigit(5);
    }

    protected void _6() {
        handlePinDigit(6);
    }

    protected void _7() {
        handlePinDigit(7);
    }

    protected void _8() {
        handlePinDigit(8);
    }

    protected void _9() {
        handlePinDigit(9);
    }

    protected void _delete() {
        // StringUtils.chop drops the last character and returns an empty string for empty input,
        // so delete with nothing typed changes nothing.
        enteredPin = StringUtils.chop(enteredPin);
        updatePinDots();
    }

    protected void _finger_faceid() {
        // Availability is checked again at tap time, since the sensor state can change after
        // onCreate.
        if (isBiometricAvailable())
            biometricPrompt.authenticate(promptInfo);
        else
            DialogUtils.showMessage(this.getApplicationContext(), this.getString(R.string.finger_face_not_support_on));
    }

    protected void handlePinDigit(int digit) {
        // -100 signals a successful biometric unlock
        if (digit == -100) {
            finish();
            return;
        }
        // Appends only while under four digits, so enteredPin never grows past the PIN length.
        if (enteredPin.length() < 4) {
            enteredPin += digit;
            updatePinDots();
        }

        // Under four digits, wait for more. At four, a mismatch (say 1235 typed, 1234 saved)
        // clears the input, empties the dots and shakes the pad container for 500 ms; a match
        // falls through to finish().
        if (enteredPin.length() < 4)
            return;
        else if (!enteredPin.equalsIgnoreCase(savedPin)) {
            enteredPin = "";
            updatePinDots();
            YoYo.with(Techniques.Shake)
                    .duration(500)
                    .playOn(pin);
            return;
        }
        finish();
    }
}

/*
 * A four-digit PIN pad that runs in one of several modes. The mode is chosen through chained
 * setters before the fragment is opened. Every keypad digit goes through processDigit, and a
 * biometric success sends the value -100 there too. Checks run in this order: the biometric value
 * with forceUnlock, create, return-to-confirm, verify-only, and last a comparison against the PIN
 * stored on the device, which is read whenever the views are built. Create and return-to-confirm
 * each open a second instance to confirm the entry. A confirmed PIN is saved, and the back stack
 * is then popped to FrgmtLockApp.
 */
package com.mq.myvtg.fragment.tabmore.lock_app;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.BitmapUtils;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.SharedPrefs;
import com.telnemex.app.myunitel.R;

import java.util.concurrent.Executor;

import org.apache.commons.lang.StringUtils;

public class FrgmtEnterPIN extends BaseFragment {
	ImageView first;
	ImageView second;
	ImageView third;
	ImageView fourth;
	ImageView _finger_faceid;
	/**
	 * Container for the four dots; it is shaken when the PIN is wrong.
	 */
	View pin;
	TextView label;
	private BiometricPrompt biometricPrompt;
	private BiometricPrompt.PromptInfo promptInfo;
	private Executor executor;

	private String title;
	/**
	 * createMode saves the first entry and asks for confirmation. enablePinLock switches the PIN
	 * lock on after a correct entry.
	 */
	private boolean createMode, enablePinLock;
	private boolean verifyOnly;
	private boolean showBiometricOption;
	private boolean returnToConfirm;
	/**
	 * If true, jump to FrgmtLockApp after input correct PIN
	 */
	private boolean forceUnlock;

	/**
	 * Grows one digit per tap, up to four characters.
	 */
	private String enteredPin = "";
	/**
	 * expectedPin is compared only in verifyOnly mode. storedPin is the saved PIN, loaded in
	 * createViews.
	 */
	private String expectedPin, storedPin;



	public FrgmtEnterPIN setReturnToConfirm(boolean returnToConfirm) {
		this.returnToConfirm = returnToConfirm;
		return this;
	}

	public FrgmtEnterPIN setVerifyOnly(boolean verifyOnly) {
		this.verifyOnly = verifyOnly;
		return this;
	}

	public FrgmtEnterPIN setShowBiometric(boolean show) {
		showBiometricOption = show;
		return this;
	}

	public FrgmtEnterPIN setForceUnlock(boolean forceUnLock) {
		this.forceUnlock = forceUnLock;
		return this;
	}

	public FrgmtEnterPIN setExpectedPin(String expectedPin) {
		this.expectedPin = expectedPin;
		return this;
	}

	public FrgmtEnterPIN setEnablePinLock(boolean enablePinLock) {
		this.enablePinLock = enablePinLock;
		return this;
	}

	/**
	 * Waits one second before clearing, so the fourth filled dot or the shake animation is visible
	 * before the dots reset.
	 */
	private void clearPinAfterDelay() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				enteredPin = "";
				refreshPinDots();
			}
		}, 1000);
	}

	public FrgmtEnterPIN setTitle(String title) {
		this.title = title;
		return this;
	}

	public FrgmtEnterPIN setCreateMode(boolean create) {
		createMode = create;
		return this;
	}

	protected void processDigit(int num) {
		// -100 is the value sent by a biometric success. It is handled here only when forceUnlock
		// is set.
		if (num == -100 && this.forceUnlock) {
			openFragment(new FrgmtLockApp());
			clearPinAfterDelay();
			return;
		}

		// Digits are appended until the PIN has four. For example, "123" plus 4 gives "1234",
		// which moves on to the mode checks. Shorter entries return at the next check.
		if (enteredPin.length() < 4) {
			enteredPin += num;
			refreshPinDots();
		}

		if (enteredPin.length() < 4) return;

		// Saves the first entry, then opens a confirm screen with enablePinLock set. That screen
		// reads this newly saved PIN as storedPin and checks it in unlock mode.
		if (createMode) {
			BitmapUtils.saveSetupPin(getContext(), enteredPin);
			openFragment(new FrgmtEnterPIN().setTitle(getString(R.string.confirm_pin)).setShowBiometric(false).setEnablePinLock(true));
			clearPinAfterDelay();
			return;
		}

		// Nothing is saved at this point. The new PIN is passed as expectedPin to a verify-only
		// screen, which saves it only if the second entry matches.
		if (returnToConfirm) {
			openFragment(new FrgmtEnterPIN().setTitle(getString(R.string.confirm_pin)).setShowBiometric(false).setVerifyOnly(true).setExpectedPin(enteredPin));
			clearPinAfterDelay();
			return;
		}

		if (verifyOnly) {
			if (enteredPin.equalsIgnoreCase(expectedPin)) {
				BitmapUtils.saveSetupPin(getContext(), enteredPin);
				// Pops back to the lock settings screen, using its simple class name as the
				// back-stack name.
				popBackStackTo(FrgmtLockApp.class.getSimpleName());
				clearPinAfterDelay();
			} else {
				clearPinAfterDelay();
				YoYo.with(Techniques.Shake).duration(500).playOn(this.pin);
			}

			return;
		}

		// unlock mode
		if (enteredPin.equalsIgnoreCase(storedPin)) {
			if (this.forceUnlock) {
				openFragment(new FrgmtLockApp());
				clearPinAfterDelay();
				return;
			}

			// Turns the lock flag on and returns to FrgmtLockApp. If no auto-lock value is set,
			// the default of 60 seconds is read and written back, so the key is then stored.
			if (enablePinLock) {
				SharedPrefs.putBoolean(getContext(), "KEY_PIN_ON", true);
				popBackStackTo(FrgmtLockApp.class.getSimpleName());
				clearPinAfterDelay();
				int autoLockSeconds = SharedPrefs.getInt(getContext(), "KEY_AUTO_LOCK", 60);
				SharedPrefs.putInt(getContext(), "KEY_AUTO_LOCK", autoLockSeconds);
			}
		} else {
			clearPinAfterDelay();
			YoYo.with(Techniques.Shake).duration(500).playOn(this.pin);
		}
	}


	/**
	 * Returns true only for BIOMETRIC_SUCCESS. The unavailable, not-enrolled and no-hardware cases
	 * are logged and return false, and any other code also returns false.
	 */
	private boolean canUseBiometrics() {
		BiometricManager biometricManager = BiometricManager.from(getContext());
		switch (biometricManager.canAuthenticate()) {
			case BiometricManager.BIOMETRIC_SUCCESS:
				return true;
			case BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE:
				Log.e("MY_APP_TAG", "Biometric features are currently unavailable.");
				return false;
			case BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED:
				Log.e("MY_APP_TAG", "The user hasn't associated " +
						    "any biometric credentials with their account.");
				return false;
			case BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE:
				Log.e("MY_APP_TAG", "No biometric features available on this device.");
				return false;
			default:
				return false;
		}
	}

	/**
	 * Builds the prompt with callbacks on the main thread. A successful authentication sends -100
	 * to processDigit. Errors and failed attempts only call the base class. The prompt opens by
	 * itself half a second later. Any exception is logged, and the prompt is left unbuilt.
	 */
	private void initBiometrics() {
		try {
			executor = ContextCompat.getMainExecutor(getActivity());
			biometricPrompt = new BiometricPrompt(getActivity(),
						      executor, new BiometricPrompt.AuthenticationCallback() {
						@Override
						public void onAuthenticationError(int errorCode, CharSequence errString) {
							super.onAuthenticationError(errorCode, errString);
						}

						@Override
						public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
							super.onAuthenticationSucceeded(result);
							processDigit(-100);
						}

						@Override
						public void onAuthenticationFailed() {
							super.onAuthenticationFailed();
						}
					});

			promptInfo = new BiometricPrompt.PromptInfo.Builder().setTitle(getString(R.string.biometrics_security)).setSubtitle(getString(R.string.unlock_use_biometrics)).setNegativeButtonText(
				getString(R.string.btn_cancel)).setConfirmationRequired(false).build();

			new Handler().postDelayed(
				new Runnable() {
					@Override
					public void run() {
						biometricPrompt.authenticate(promptInfo);
					}
				}, 500);
		} catch (Exception ex) {
			Logger.logError("initBiometrics", ex);
		}
	}

	/**
	 * Click handler for the biometric button. Support is checked again here, and a message is
	 * shown when biometrics cannot be used.
	 */
	protected void _finger_faceid() {
		if (!canUseBiometrics()) {
			DialogUtils.showMessage(this.getContext(), getString(R.string.finger_face_not_support_on));
		}
		else {
			biometricPrompt.authenticate(promptInfo);
		}
	}

	/**
	 * Dot n is filled once the PIN has at least n digits. For example, "12" fills the first two
	 * dots and greys the other two. The fourth dot's reversed test gives the same result.
	 */
	private void refreshPinDots() {
		first.setImageResource(enteredPin.length() >= 1 ? R.color.textColor_dlg_flash_msg : R.color.color_devider);
		second.setImageResource(enteredPin.length() >= 2 ? R.color.textColor_dlg_flash_msg : R.color.color_devider);
		third.setImageResource(enteredPin.length() >= 3 ? R.color.textColor_dlg_flash_msg : R.color.color_devider);
		fourth.setImageResource(enteredPin.length() < 4 ? R.color.color_devider : R.color.textColor_dlg_flash_msg);
	}

	/**
	 * Binding runs first so the view fields exist. The saved PIN is read again every time the
	 * views are built.
	 */
	public View createViews(int layout, LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(layout, container, false);
		ButterKnife.bind(this, view);
		setupHeader(view);
		setBottomBarVisible(false);
		label.setText(title);
		storedPin = BitmapUtils.getSetupPin(getContext());
		if (showBiometricOption) {
			boolean enableBiometrics = SharedPrefs.getBoolean(getContext(), "KEY_PIN_BIOMETRICS", false);
			if (enableBiometrics) {
				if (!canUseBiometrics()) {
					enableBiometrics = false;
					// The stored preference is cleared when the device can no longer authenticate,
					// so the button stays hidden from then on.
					SharedPrefs.putBoolean(getContext(), "KEY_PIN_BIOMETRICS", false);
				}
			}

			_finger_faceid.setVisibility(enableBiometrics ? View.VISIBLE : View.INVISIBLE);
			if (enableBiometrics) initBiometrics();
		} else _finger_faceid.setVisibility(View.INVISIBLE);
		return view;
	}

	@Override
	protected String getTitle() {
		return title;
	}

	@Override
	protected boolean shouldShowHeader() {
		return true;
	}

	/**
	 * In create and return-to-confirm modes, back jumps straight to FrgmtLockApp and reports the
	 * event as handled. forceUnlock is checked first, and every other mode leaves back to the base
	 * class.
	 */
	@Override
	public boolean onBackPressed() {
		if (forceUnlock) return super.onBackPressed();

		if (createMode) {popBackStackTo(FrgmtLockApp.class.getSimpleName()); return true;}
		if (enablePinLock) return super.onBackPressed();
		if(returnToConfirm) {popBackStackTo(FrgmtLockApp.class.getSimpleName()); return true;}
		if (verifyOnly) return super.onBackPressed();

		return super.onBackPressed();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView != null) return rootView;
		return createViews(R.layout.frgmt_screen_enter_pin, inflater, container);
	}

	/**
	 * Keypad handlers for digits 0 to 9, bound by the view binding; each passes its digit to
	 * processDigit.
	 */
	protected void _0() {
		processDigit(0);
	}
	protected void _1() {
		processDigit(1);
	}
	protected void _2() {
		processDigit(2);
	}
	protected void _3() {
		processDigit(3);
	}
	protected void _4() {
		processDigit(4);
	}
	protected void _5() {
		processDigit(5);
	}
	protected void _6() {
		processDigit(6);
	}
	protected void _7() {
		processDigit(7);
	}
	protected void _8() {
		processDigit(8);
	}
	protected void _9() {
		processDigit(9);
	}

	/**
	 * StringUtils.chop removes the last character, and an empty PIN stays empty.
	 */
	protected void _delete() {
		enteredPin = StringUtils.chop(enteredPin);
		refreshPinDots();
	}
}

/*
 * Runs the shake-to-spin lucky wheel game. onCreate starts two requests: wsGetAllPlayTurn gives
 * the remaining turns, and wsGetSubType gives the SIM and sub types that pick the wheel picture
 * and the map from gift code to slot. A shake from ShakeDetector calls trySpin when isListener and
 * isReady are both true. trySpin goes on only if the network is up and the SIM type is known.
 * performSpin then starts the WheelSpinner and, in parallel, asks wsGetNewGift for the prize,
 * whose code is turned into a slot and handed to the spinner. When the spinner reports back, the
 * result is shown, and isReady and the navigation buttons, cut off during the spin, are restored.
 */
package com.mq.myvtg.fragment.lucky;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.os.Vibrator;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.dialog.LuckyGiftDialog;
import com.mq.myvtg.fragment.shake.ShakeDetector;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.WheelSpinner;
import com.mq.myvtg.model.newshakemodel.ModelGetNewGift;
import com.mq.myvtg.model.newshakemodel.ModelGetSubType;
import com.mq.myvtg.model.newshakemodel.ModelGetTurnNumber;
import com.telnemex.app.myunitel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class LuckyWheelFragment extends BaseFragment implements View.OnClickListener {
	private LinearLayout btnBack, btnRules, btnHistory, btnShare, btnCallCenter;
	/**
	 * Gate for shakes. It is false until the turn count arrives or a no-turn dialog is closed, and
	 * false again from the start of each spin until its outcome is handled.
	 */
	private boolean isReady = false;
	private Sensor shakeSensor;
	private SensorManager mSensorManager;
	/**
	 * True only when registering the shake detector in onResume succeeded; otherwise shakes are
	 * ignored.
	 */
	private boolean isListener = false;
	private boolean resultPending;
	/**
	 * Mirrors whether the navigation click listeners are attached; onBackPressed swallows Back
	 * while it is false.
	 */
	private boolean enableButtons = true;
	private MediaPlayer mp;
	private ImageView imgBigWheel, imgLuckyWheel;
	private WheelSpinner imageSpinner;
	/**
	 * Maps a gift code from wsGetNewGift to a wheel slot from 1 to 12; setupGiftIds rebuilds it
	 * for the SIM type.
	 */
	private HashMap<String, Integer> giftIdMap = new HashMap<String, Integer>();
	/**
	 * Remaining turns, updated from both the wsGetAllPlayTurn and the wsGetNewGift responses.
	 */
	private int numberOfTurn = 0;
	private ModelGetNewGift newGift;
	private Animation luckyImageAnimation;
	/**
	 * Both stay -1 until wsGetSubType succeeds, and trySpin refuses to spin while simType is -1.
	 */
	private int subType = -1;
	private int simType = -1;
	private int spinStatus = -1;
    private TextView tvRemainingShakeTime;

	/**
	 * Detaching the listeners, rather than hiding the views, keeps the buttons visible but inert
	 * while the wheel turns.
	 */
	private void disableButtons() {
		btnBack.setOnClickListener(null);
		btnRules.setOnClickListener(null);
		btnHistory.setOnClickListener(null);
		btnShare.setOnClickListener(null);
		btnCallCenter.setOnClickListener(null);
		enableButtons = false;
	}

    /**
     * isReady is cleared first so further shakes are ignored while this spin, or its no-turn
     * dialog, is still on screen.
     */
    private void performSpin() {
        isReady = false;
        if (isNetworkAvailable()) {
            // With no turns left, no spin or request happens; closing the no-turn dialog re-arms
            // isReady.
            if (numberOfTurn <= 0) {
                showDialog(false, "", new LuckyGiftDialog.LuckyGiftListener() {
                    @Override
                    public void onCloseClicked(LuckyGiftDialog dialog) {
                        stopSound();
                        dialog.dismiss();
                        isReady = true;
                    }
                });
                return;
            }

            vibrate(1500);

            // play start spin sound
            playSpinSound();

            // Buttons are cut off before the spin starts so the user cannot leave mid-animation.
            // Each outcome branch below calls enableButtons again, either directly or when its
            // dialog closes.
            disableButtons();

            imageSpinner.startSpin(new WheelSpinner.SpinResultListener() {
                @Override
                public void onSpinResult(int finger_wheel, String msg) {
                    // Any slot other than -1 is treated as a win, and its message is shown in a
                    // has-turn dialog.
                    if (finger_wheel != -1) {
                        playDoneSound();
                        LuckyGiftDialog.LuckyGiftListener listener = new LuckyGiftDialog.LuckyGiftListener() {
                            @Override
                            public void onCloseClicked(LuckyGiftDialog dialog) {
                                enableButtons();
                                isReady = true;
                                resultPending = false;
                                stopSound();
                                dialog.dismiss();
                            }
                        };

                        showDialog(true, msg, listener);
                    } else {
                        stopSound();
                        if (spinStatus == 2) {
                            numberOfTurn = 0;
                            tvRemainingShakeTime.setText(getString(R.string.lucky_text_view_shake_time, String.valueOf(numberOfTurn)));
                            showDialog(true, "", new LuckyGiftDialog.LuckyGiftListener() {
                                @Override
                                public void onCloseClicked(LuckyGiftDialog dialog) {
                                    enableButtons();
                                    dialog.dismiss();
                                    isReady = true;
                                }
                            });
                        } else {
                            enableButtons();
                            isReady = true;
                            DialogUtils.showToast(getContext(), getString(R.string.noti_get_config_error_new));
                        }
                    }
                }
            });

            // The gift request goes out after the spin has started, so the wheel is already
            // turning while the server picks the prize; setResult then hands the slot and message
            // to the spinner.
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("gameCode", "LUCKYGAME_2018");
            params.put("isdn", appSession.getIsdn());
            params.put("language", appSession.language.toUpperCase());
            params.put("subType", subType);
            params.put("simType", simType);

            requestObject("wsGetNewGift", params, ModelGetNewGift.class, new ApiListCallback() {
                @Override
                public void onResponse(boolean success, Object data) {
                    newGift = null;
                    if (success && data != null) {
                        newGift = (ModelGetNewGift) data;
                        int number_of_wheel = getGiftId(newGift.giftCode);
                        imageSpinner.setResult(number_of_wheel, newGift.giftMsg);
                        numberOfTurn = newGift.numOfTurn;
                        // A negative numOfTurn leaves the label as it was.
                        if (numberOfTurn >= 0) {
                            tvRemainingShakeTime.setVisibility(View.VISIBLE);
                            tvRemainingShakeTime.setText(getString(R.string.lucky_text_view_shake_time, String.valueOf(numberOfTurn)));
                        }
                    } else {
                        resultPending = false;
                        stopSound();
                        // On failure the wheel is sent to the "LUCKY" slot, which every SIM
                        // type's layout has.
                        int number_of_wheel = getGiftId("LUCKY");
                        imageSpinner.setResult(number_of_wheel, "");
                    }
                }
            });
        } else {
            DialogUtils.showToast(getContext(), getString(R.string.msg_no_internet_connection));
            isReady = true;
        }
    }

	private void enableButtons() {
		btnBack.setOnClickListener(this);
		btnRules.setOnClickListener(this);
		btnHistory.setOnClickListener(this);
		btnShare.setOnClickListener(this);
		btnCallCenter.setOnClickListener(this);
		enableButtons = true;
	}

	/**
	 * Fetches the remaining turns. With one or more, it shows the count and arms isReady;
	 * otherwise it shows the no-turn dialog and arms isReady only once that dialog is closed. On
	 * failure, the config-error toast appears only if the network is up.
	 */
	private void loadTurnCount() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("language", appSession.language.toLowerCase());
		params.put("isdn", appSession.getIsdn());
		params.put("gameCode", "LUCKYGAME_2018");
		params.put("subType", appSession.getIsdn());

		requestObject("wsGetAllPlayTurn", params, ModelGetTurnNumber.class, new ResponseCallback() {
			@Override
			public void onResponse(boolean success, Object data) {
				if (success) {
					ModelGetTurnNumber response = (ModelGetTurnNumber) data;
					numberOfTurn = response.numOfTurn;
					if (numberOfTurn > 0) {
                        tvRemainingShakeTime.setVisibility(View.VISIBLE);
                        tvRemainingShakeTime.setText(getString(R.string.lucky_text_view_shake_time, String.valueOf(numberOfTurn)));
                        isReady = true;
                    } else {
                        showDialog(false, "", new LuckyGiftDialog.LuckyGiftListener() {
                            @Override
                            public void onCloseClicked(LuckyGiftDialog dialog) {
                                stopSound();
                                dialog.dismiss();
                                isReady = true;
                            }
                        });
                    }

				} else if (isNetworkAvailable()) {
					DialogUtils.showToast(getContext(), getString(R.string.noti_get_config_error_new));
				}
			}
		});
	}

	/**
	 * Get subType from sim info
	 */
	private void loadSubType() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("isdn", appSession.getIsdn());
		params.put("gameCode", "LUCKYGAME_2018");

		requestObject("wsGetSubType", params, ModelGetSubType.class, new ResponseCallback() {
			@Override
			public void onResponse(boolean success, Object data) {
				if (success) {
					ModelGetSubType response = (ModelGetSubType) data;
					// simType selects both the slot map and the wheel picture; once it is set,
					// trySpin can proceed.
					simType = response.simType;
					subType = response.subType;
					//set data id before show
					setupGiftIds(simType);
					setWheelImage(simType);
				}
			}
		});
	}


	/**
	 * A missing connection and an unknown SIM type both end in the same no-connection toast.
	 */
	private void trySpin() {
		if (isNetworkAvailable() && (simType != -1)) {
			performSpin();
		} else {
			DialogUtils.showToast(getActivity(), getString(R.string.msg_no_internet_connection));
		}
	}

	/**
	 * Play sound lucky background sound
	 */
	private void playDoneSound() {
		// stopSound first releases any earlier player, so only one MediaPlayer is held at a time;
		// the done sound plays once.
		stopSound();
		mp = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.lucky_done);
		mp.setLooping(false);
		mp.start();
	}

	/**
	 * Play sound spin background sound
	 */
	private void playSpinSound() {
		stopSound();
		mp = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.lucky_spin);
		// Looping keeps the spin sound going until stopSound runs on a result, a failure or a
		// pause.
		mp.setLooping(true);
		mp.start();
	}

	private ShakeDetector mShakeDetector;

	private void setupShakeSensor() {
		// The SensorManager and the detector are created once and kept across later calls; only
		// the sensor lookup repeats.
		if (mSensorManager == null) {
			mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
		}

		if (mSensorManager != null) {
			// getDefaultSensor gives null on a device without an accelerometer, and then onResume
			// never registers the detector.
			shakeSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}

		if (mShakeDetector == null) {
			mShakeDetector = new ShakeDetector();
			mShakeDetector.setOnShakeListener(new ShakeDetector.OnShakeListener() {
				@Override
				public void onShake(int count) {

					// The shake count is ignored: any shake while registered and ready triggers a
					// spin attempt.
					if (isListener && isReady) {
						trySpin();
					}
				}
			});
		}
	}

	/**
	 * Request user a share
	 */
	private void requestShare() {
		if (isNetworkAvailable()) {
			// Storage write permission comes first because captureScreen writes the shared image
			// to external storage.
			runWithPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new Runnable() {
				@Override
				public void run() {
					shareToFacebook();
				}
			}, null);
		} else {
			DialogUtils.showToast(getActivity(), getString(R.string.msg_no_internet_connection));
		}
	}

	/**
	 * Open share dialog
	 */
	private void shareToFacebook() {
		if (isAppInstalled(getString(R.string.package_name_facebook), getActivity().getPackageManager())) {
			StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
			StrictMode.setVmPolicy(policy);

			ArrayList<Uri> uris = new ArrayList<Uri>();
			File screenCapture = captureScreen();
			// If the capture fails, the share intent is still sent, with an empty stream list.
			if (screenCapture != null) {
				uris.add(Uri.fromFile(screenCapture));
			}


			try {
				Intent share = new Intent();
				share.setAction(Intent.ACTION_SEND_MULTIPLE);
				share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
				share.setType("*/*");
				share.setPackage(getString(R.string.package_name_facebook));
				startActivity(share);
			} catch (Exception e) {
				// Any failure to start the targeted package's activity shows the not-installed
				// message.
				DialogUtils.showToast(getActivity(), getString(R.string.msg_facebook_not_install));
			}
		} else {
			DialogUtils.showToast(getActivity(), getString(R.string.msg_facebook_not_install));
		}
	}

	/**
	 * Stop all sound
	 */
	private void stopSound() {
		// mp is stopped if it is playing, then released and cleared.
		try {
			if (mp != null) {
				if (mp.isPlaying()) {
					mp.stop();
				}
				mp.release();
				mp = null;
			}
		} catch (Exception e) {
			// Errors from a player in a bad state are printed, not thrown, so callers such as
			// onPause carry on.
			e.printStackTrace();
		}
	}

	private File captureScreen() {
		Date now = new Date();
		DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

		// The file is named after the current time in milliseconds, so each capture gets a new
		// file in the external storage root.
		try {
			// create bitmap screen capture
			String mPath = Environment.getExternalStorageDirectory().toString() + "/" + now.getTime() + ".jpg";
			View screenView = getActivity().getWindow().getDecorView().getRootView();
			// The drawing cache must be on to read the decor view's pixels, and the bitmap is
			// taken from it before the cache is turned off again.
			screenView.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(screenView.getDrawingCache());
			screenView.setDrawingCacheEnabled(false);

			File imageFile = new File(mPath);

			FileOutputStream outputStream = new FileOutputStream(imageFile);
			int quality = 100;
			// Quality 100 is JPEG's highest setting.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
			outputStream.flush();
			outputStream.close();

			return imageFile;
		} catch (Throwable e) {
			// Any Throwable, including running out of memory, is logged, and the method returns
			// null.
			Logger.logError("Throwable: " + e.getMessage());
		}
		return null;
	}

	private void showDialog(final boolean hasTurn, final String msg, final LuckyGiftDialog.LuckyGiftListener listener) {
		// The dialog is built 200 ms later on the calling thread's looper, using whatever activity
		// the fragment has at that moment.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				LuckyGiftDialog dialog = new LuckyGiftDialog(getActivity(), hasTurn, msg, listener);
				dialog.show();
			}
		}, 200);
	}

	private boolean isAppInstalled(String packageName, PackageManager pm) {
		boolean appInstalled;
		try {
			// Only whether the lookup succeeds matters; NameNotFoundException means the package is
			// absent.
			pm.getPackageInfo(packageName, 0);
			appInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			appInstalled = false;
		}
		return appInstalled;
	}

	/**
	 * Slots run from 1 to 12, matching the 12 passed to WheelSpinner. Putting a key twice keeps
	 * the later value, so in the else branch ADDTURN ends at 10, 50MB at 12 and LUCKY at 11,
	 * although getGiftId answers 1 for LUCKY before it looks at this map.
	 */
	private void setupGiftIds(int type) {
		if (type == 0) {
			giftIdMap = new HashMap<>();
			giftIdMap.put("LUCKY", 1);
			giftIdMap.put("1000MB", 2);
			giftIdMap.put("REFILL_CARD_50", 3);
			giftIdMap.put("10MB", 4);
			giftIdMap.put("20MB", 5);
			giftIdMap.put("ADDTURN", 6);
			giftIdMap.put("100MB", 7);
			giftIdMap.put("5MINUTE", 8);
			giftIdMap.put("500MB", 9);
			giftIdMap.put("DISCOUNT_CALL_40", 10);
			giftIdMap.put("CALL300KIP", 11);
			giftIdMap.put("50MB", 12);
		} else {
			giftIdMap = new HashMap<>();
			giftIdMap.put("LUCKY", 1);
			giftIdMap.put("1000MB", 2);
			giftIdMap.put("ADDTURN", 3);
			giftIdMap.put("10MB", 4);
			giftIdMap.put("100MB", 5);
			giftIdMap.put("50MB", 6);
			giftIdMap.put("300MB", 7);
			giftIdMap.put("20MB", 8);
			giftIdMap.put("500MB", 9);
			giftIdMap.put("ADDTURN", 10);
			giftIdMap.put("LUCKY", 11);
			giftIdMap.put("50MB", 12);
		}
	}

	private void setWheelImage(int simType) {
		int imageId;
		// simType 1 picks one picture set and any other value picks the other. A language of "lo"
		// chooses the lo variant, and anything else the en one.
		if (simType == 1) {
			imageId = appSession.language.equals("lo") ? R.drawable.ic_lt_lao : R.drawable.ic_lt_en;
		} else {
			imageId = appSession.language.equals("lo") ? R.drawable.ic_mb_lao : R.drawable.ic_mb_en;
		}

		Drawable drawable = getResources().getDrawable(imageId);
		imgBigWheel.setImageDrawable(drawable);
	}

	/**
	 * Phone vibrate
	 *
	 * @param duration vibration time in milliseconds
	 */
	private void vibrate(int duration) {
		Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		if (v != null)
			v.vibrate(duration);
	}

	@SuppressLint("StringFormatMatches")
	private void bindViews(View view) {
		int deviceWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		int deviceHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();

		imgBigWheel = view.findViewById(R.id.image_big_wheel);
		ImageView imgLuckyWheel1 = view.findViewById(R.id.image_lucky_wheel_1);
		imgLuckyWheel = view.findViewById(R.id.image_lucky_wheel_2);
		luckyImageAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.lucky_text);

		// If wsGetSubType answered before the view was built, the real wheel is set up now.
		// Otherwise placeholder pictures in the session language are shown, and loadSubType fills
		// in the wheel later.
		if (simType != -1) {
			setupGiftIds(simType);
			setWheelImage(simType);
		} else {
			if (appSession.language.equals("lo")) {
				imgLuckyWheel.setImageResource(R.drawable.lucky_wheel_2_lo);
				imgLuckyWheel1.setImageResource(R.drawable.luck_wheel_lo);
			} else {
				imgLuckyWheel.setImageResource(R.drawable.lucky_wheel_2_en);
				imgLuckyWheel1.setImageResource(R.drawable.lucky_wheel_en);
			}
		}

		btnBack = view.findViewById(R.id.btn_back);
		btnRules = view.findViewById(R.id.btn_rule);
		btnHistory = view.findViewById(R.id.btn_history);
		btnShare = view.findViewById(R.id.btn_share);

		btnCallCenter = view.findViewById(R.id.layout_call_center);
		tvRemainingShakeTime = view.findViewById(R.id.tv_remaining_shake_time);
		tvRemainingShakeTime.setText(getString(R.string.lucky_text_view_shake_time, numberOfTurn));

		// The 12 here matches the 12 slots in each giftIdMap layout.
		imageSpinner = new WheelSpinner(12, imgBigWheel);

		enableButtons();
	}

	/**
	 * giftCode must be non-null. LUCKY always resolves to 1 whatever the map holds, and codes the
	 * current map lacks give -1; for example, 300MB under SIM type 0 gives -1.
	 */
	private int getGiftId(String giftCode) {
		if (giftCode.equals("LUCKY"))
			return 1;
		else if (giftIdMap.containsKey(giftCode)) {
			return giftIdMap.get(giftCode);
		} else {
			return -1;
		}
	}

	/**
	 * Lifecycle methods
	 */

	@Override
	public void onResume() {
		super.onResume();
		// The lucky-text animation restarts on every resume.
		imgLuckyWheel.startAnimation(luckyImageAnimation);
		if (shakeSensor != null) {
			// isListener takes registerListener's result, so a failed registration disables shakes
			// and triggers the unsupported toast below.
			isListener = mSensorManager.registerListener(mShakeDetector, shakeSensor, SensorManager.SENSOR_DELAY_UI);
		}

		// Without an accelerometer, isListener keeps its last value; it starts false, so the toast
		// shows.
		if (!isListener) {
			DialogUtils.showToast(getContext(), getString(R.string.msg_not_support_shake));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupShakeSensor();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DialogUtils.hideKeyboard(getActivity());
		// Both requests start before the view is created, so their answers may arrive before or
		// after bindViews.
		loadTurnCount();
		loadSubType();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View currentView;
		// A cached rootView is reused without binding views again.
		if (rootView != null) {
			currentView = rootView;
		} else {
			currentView = inflater.inflate(R.layout.frgmt_lucky_new, container, false);
			bindViews(currentView);
		}

		return currentView;
	}

	@Override
	public void onPause() {
		try {
			// Errors from unregistering are ignored, so the sound is still stopped and
			// super.onPause still runs.
			mSensorManager.unregisterListener(mShakeDetector);
		} catch (Exception e) {
		}
		stopSound();
		super.onPause();
	}

	@Override
	public boolean onBackPressed() {
		// While a spin has the buttons disabled, Back is reported as handled so the screen stays.
		if (enableButtons) {
			return super.onBackPressed();
		} else {
			return true;
		}
	}

	/**
	 * Event click methods
	 *
	 * @param v - View clicked
	 */

	@Override
	public void onClick(View v) {
		int id = v.getId();
		BaseFragment fragment = null;

		switch (id) {
			case R.id.btn_rule:
				fragment = new LuckyRulesFragment();
				break;

			case R.id.btn_history:
				fragment = new LuckyHistoryFragment();
				break;

			case R.id.btn_share:
				requestShare();
				break;

            case R.id.btn_back:
                goBack();
                break;

            case R.id.layout_call_center:
                DialogUtils.callPhone(getActivity(), "109");
                break;

            // Restores the buttons and shake readiness when a close button's click reaches this
            // listener.
            case R.id.btn_close:
                enableButtons();
                isReady = true;
                break;

            default:
                break;
        }
        // Only rules and history build a fragment, so only they open one; the other cases act
        // inside the switch.
        if(id ==  R.id.btn_rule || id ==  R.id.btn_history)
		    openFragment(fragment);
	}
}

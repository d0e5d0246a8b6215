/*
 * Drives one outgoing SIP voice or video call inside a dialog fragment. On start, if the network
 * is up and no call is active, it builds a Retrofit client and asks the account API for this
 * user's device. If that device has no SIP credentials, it creates one with a random password. The
 * SIP username and password that come back go to connectToCallService, which is empty here. Once
 * registration succeeds the fragment dials callNumber, and once the call connects a one-second
 * timer renders the elapsed mm:ss into textTime. Failures show dialogs whose retry repeats either
 * the device lookup or the connect step, depending on requestAccountSuccess, while isCalling stops
 * a second dial.
 */
package com.brirodor.frgmnt;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import voip.sip.phone.CallManager;
import voip.sip.phone.callback.CallListener;
import voip.sip.phone.callback.RegistrationCallback;

import com.brirodor.BriroDor;
import com.brirodor.R;
import com.brirodor.api.IRequestAccountAPIService;
import com.brirodor.dialog.CustomDialog;
import com.brirodor.model.CreateDeviceModel;
import com.brirodor.model.CreateDeviceModelRequestData;
import com.brirodor.model.GetDeviceModel;
import com.brirodor.model.GetDeviceModelRequestData;
import com.brirodor.util.LogUtil;
import com.brirodor.util.SecurityUtil;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.xuchongyang.easyphone.service.LinphoneService;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.security.SecureRandom;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.linphone.core.LinphoneCall;

public class FrgmtBaseCall extends BaseFrgmt implements CallListener {
    protected String callNumber;
    /**
     * Boxed Boolean that callConnected and registrationOk unbox, so it must be set before either
     * runs or they throw a NullPointerException.
     */
    protected Boolean isVideo;
    private IRequestAccountAPIService apiService;
    protected boolean isOnResume = true;
    protected boolean isSpeakerOn = false;
    /**
     * Written without null checks by outgoingInit, registrationOk, callConnected and every timer
     * tick, so it must be assigned before any of these fire.
     */
    protected TextView textTime;
    protected Timer timer;
    /**
     * Elapsed seconds of the connected call: incremented on the timer thread, read on the main
     * thread, and reset to 0 by stopCountCallTime.
     */
    private int second = 0;
    /**
     * Becomes true only after setAccount and register both return normally; doTryAgain uses it to
     * choose which step to repeat.
     */
    private boolean requestAccountSuccess = false;
    private String baseUrl = "";
    /**
     * One SecureRandom shared by every call to generateRandomChars.
     */
    private static final Random random = new SecureRandom();
    /**
     * 62 symbols: 10 digits plus 26 lowercase and 26 uppercase letters.
     */
    private static final String ALLOWED_CHARACTERS = "0123456789qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM";

    /**
     * Params use for request account
     */
    protected String apiUserName;
    protected String apiToken;
    /**
     * Key for the HMAC in getHashing; it comes from config in the constructor and setHashingKey
     * can replace it.
     */
    protected String hashingKey;
    protected String apiAccountId;

    /**
     * Taken from the config's sipProxy value; proxy copies it and is the server passed to
     * CallManager.setAccount.
     */
    protected String domain;
    protected String proxy;
    protected String userName;
    protected String password;
    /**
     * Fixed at "5060" by handleSipAccount.
     */
    protected String port;
    /**
     * Set true right after callTo in registrationOk and cleared by callReleased and doEndCall.
     * While true, onStart and checkNetWorkConnection skip the device lookup, and a repeated
     * registrationOk does not dial again.
     */
    public boolean isCalling = false;

    /**
     * Reads the SDK config, so BriroDor.instance must already be initialised when this
     * fragment is constructed. The SIP proxy starts out equal to the domain.
     */
    public FrgmtBaseCall() {
        baseUrl = BriroDor.instance.getConfig().baseUrl;
        domain = BriroDor.instance.getConfig().sipProxy;
        hashingKey = BriroDor.instance.getConfig().hashingKey;
        apiAccountId = BriroDor.instance.getConfig().accountId;
        proxy = domain;
    }


    /**
     * Retries from where setup stopped. Before credentials are registered it restarts the whole
     * chain from getDeviceId; after that it only re-runs connectToCallService with the userName
     * and password already stored.
     */
    private void doTryAgain() {
        if (!requestAccountSuccess) {
            getDeviceId();
        }
        else {
            connectToCallService();
        }
    }

    /**
     * Appends length characters, each drawn independently and uniformly from candidateChars. A
     * length of 0 returns "", and an empty candidateChars with a positive length throws, because
     * nextInt rejects a bound of 0.
     */
    public static String generateRandomChars(String candidateChars, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(candidateChars.charAt(random.nextInt(candidateChars
                    .length())));
        }
        return sb.toString();
    }

    /**
     * Eight symbols from the 62-character set; createDevice sends the result as the new device's
     * password.
     */
    private String getRandomPassword() {
        return generateRandomChars(ALLOWED_CHARACTERS, 8);
    }


    /**
     * Shown when the device lookup returns HTTP 401. Both cancelling and pressing the button close
     * the screen and then call triggerTokenInvalid on BriroDor.instance. Any exception while
     * building or showing the dialog is only logged.
     */
    private void showCloseDialog() {
        try {
            CustomDialog dialog = new CustomDialog(getActivity());
            dialog.setTitle("").setMess(getString(R.string.error_create_dial_call)).hideButtonNegative()
                    .setButtonPositive(getString(R.string.label_btn_close), null).setListener(new CustomDialog.Listener() {
                @Override
                public void onCancel(CustomDialog dialog) {
                    super.onCancel(dialog);
                    doCloseDialog();
                    BriroDor.instance.triggerTokenInvalid();

                }

                @Override
                public void onOK(CustomDialog dialog) {
                    dialog.dismiss();
                    doCloseDialog();
                    BriroDor.instance.triggerTokenInvalid();

                }
            }).show();
        } catch (Exception ex) {
            LogUtil.d("", ex);
        }
    }


    @Override
    public void callConnected() {
        Log.e("BaseFrgmt", "callConnected>>>>>>>>>>>>>>>: ");
        // Shows 00:00 at once, because the timer's first tick comes one second later.
        textTime.setText(String.format("%02d:%02d", 0, 0));
        startCountCallTime();
        if (isVideo) {
            setPreviewSize();
        }
    }

    /**
     * Only closes the screen; isCalling is cleared separately in callReleased.
     */
    @Override
    public void callEnd() {
        Log.e("BaseFrgmt", "callEnd>>>>>>>>>>>>>>>>>>>>: ");
        doCloseDialog();
    }

    @Override
    public void callReleased() {
        Log.e("BaseFrgmt", "callReleased: >>>>>>>>>>>>>>>>");
        isCalling = false;
    }

    /**
     * Entry point of the setup chain, reached from onStart and from the network dialog's retry.
     * When online and idle it rebuilds apiService first, because getDeviceId uses it; when online
     * during a call it does nothing.
     */
    @Override
    protected void checkNetWorkConnection() {
        if (!isNetworkConnected()) {
            showNotConnectNetworkDialog();
        } else if (!isCalling) {
            initApiService();
            getDeviceId();
        }
    }

    /**
     * Empty here, so a device lookup ends without registering anything unless an override does the
     * SIP step.
     */
    protected void connectToCallService() {
    }

    /**
     * Registers the call callbacks, then asks for the given permissions and signs in to the SIP server once granted.
     */
    protected void connectToCallServiceWithPemission(String[] permissions) {
        // Does nothing when the fragment is detached, since both the callback setup and the
        // permission check need a context.
        if (getContext() != null && isAdded()) {
            // Adds a registration callback each time this runs, with this fragment as the
            // CallListener.
            CallManager.addCallbacks(new RegistrationCallback() {
                @Override
                public void registrationFailed() {
                    super.registrationFailed();
                    Log.e("BaseFrgmt", "registrationFailed:>>>>>>>>>>>>>>> ");
                }

                @Override
                public void registrationOk() {
                    super.registrationOk();
                    Log.e("BaseFrgmt", "registrationOk >>>>>>>>>>>>>>>>>>>>>: ");
                    if (!isCalling) {
                        Log.e("calling>>>>>>>>>>>>>>>", "" + isCalling);
                        // The speaker is on unless a wired headset is plugged in.
                        CallManager.setSpeakerOn(isOnSpeaker());
                        textTime.setText(getString(R.string.chat_dial_message_call_connecting));
                        CallManager.callTo(callNumber, isVideo);
                        isCalling = true;
                    }
                }
            }, this);
            Permissions.check(getContext(), permissions, null, null, new PermissionHandler() {
                @Override
                public void onGranted() {
                    Log.e("CallSupport", "connectToCallService>>>>>>>>>>>>" + userName + ">>>" + proxy);
                    try {
                        // Uses the credentials stored by handleSipAccount. If either call throws,
                        // the flag stays as it was and doTryAgain picks the retry step from it.
                        CallManager.setAccount(userName, password, proxy);
                        CallManager.register();
                        requestAccountSuccess = true;
                    } catch (Exception ex) {
                        Log.e("CallSupport", "Exception doTryAgain>>>>>>>>>" + ex.getMessage());
                        doTryAgain();
                    }
                }

                @Override
                public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                    // Denied and permanently blocked permissions both lead to the same dialog,
                    // which closes the screen.
                    showNotiPermissionDialog();
                }

                @Override
                public boolean onBlocked(Context context, ArrayList<String> blockedList) {
                    showNotiPermissionDialog();
                    return true;
                }
            });
        }
    }

    @Override
    public void error() {
        Log.e("BaseFrgmt", "callError>>>>>>>>>>>>>>>>: ");
        // Any call error offers a retry, which goes through doTryAgain.
        showTryAgainDialog();
    }

    @Override
    public void incomingCall(LinphoneCall call) {

    }

    /**
     * Builds a new client on every call, with 30-second connect, read and write timeouts and BASIC
     * logging of request and response lines. Retrofit's baseUrl throws if the configured string is
     * not a valid HTTP or HTTPS URL.
     */
    protected void initApiService() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(30, TimeUnit.SECONDS);
        httpClient.readTimeout(30, TimeUnit.SECONDS);
        httpClient.writeTimeout(30, TimeUnit.SECONDS);

        httpClient.addInterceptor(interceptor);
        Retrofit.Builder retrofitBuild = new Retrofit.Builder();
        retrofitBuild.baseUrl(baseUrl);
        retrofitBuild.addConverterFactory(GsonConverterFactory.create());
        retrofitBuild.client(httpClient.build());
        apiService = retrofitBuild.build().create(IRequestAccountAPIService.class);
    }

    /**
     * Initialises CallManager with this context only when
     * com.xuchongyang.easyphone.service.a_2.b() returns false. The method is synchronized, so two
     * threads using this instance cannot both pass that check at once.
     */
    public synchronized void initLinphone() {
        Log.e("BaseFrgmt", "-------start_detection init linphone");
        if (!com.xuchongyang.easyphone.service.a_2.b()) {
            CallManager.init(getContext());
        }
    }

    /**
     * Shown when permissions are denied; both cancelling and pressing the button close the screen.
     */
    protected void showNotiPermissionDialog() {
        try {
            CustomDialog dialog = new CustomDialog(getContext());
            dialog.setTitle("").setMess(getString(R.string.message_error_request_permission)).hideButtonNegative()
                    .setButtonPositive(getString(R.string.label_btn_close), null).setListener(new CustomDialog.Listener() {
                @Override
                public void onCancel(CustomDialog dialog) {
                    super.onCancel(dialog);
                    doCloseDialog();
                }

                @Override
                public void onOK(CustomDialog dialog) {
                    dialog.dismiss();
                    doCloseDialog();
                }
            }).show();
        } catch (Exception ex) {
            LogUtil.d("", ex);
        }
    }

    @Override
    protected boolean isNetworkConnected() {
        // True only when an active network exists and is connected.
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * Returns true, meaning use the speakerphone, unless a wired headset is connected.
     */
    protected boolean isOnSpeaker() {
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        return !am.isWiredHeadsetOn();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the orientation so that sensor rotation does not recreate the call screen.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        // Runs before onStart, so the engine is set up before checkNetWorkConnection can lead to
        // register and callTo.
        initLinphone();
        isNetworkConnected();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The empty onBackPressed means the back key is ignored; the dialog closes only through
        // its own actions and the error dialogs.
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
            }
        };
        return dialog;
    }

    @Override
    public void onDestroy() {
        // Stops the timer before the call engine is torn down.
        super.onDestroy();
        stopCountCallTime();
        CallManager.destroy();
        LinphoneService.b();
        LinphoneService.c();

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("", "onPause");
        // Pauses CallManager whenever the fragment pauses; onResume resumes it.
        CallManager.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        CallManager.resume();
        // While this screen is visible, the volume keys control the voice-call stream.
        getActivity().setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skips setup during a call, so returning to the screen mid-call does not repeat the
        // lookup.
        if (!isCalling) {
            checkNetWorkConnection();
        }
    }

    @Override
    public void outgoingInit() {
        Log.e("BaseFrgmt", "outgoingInit: ");
        // Replaces the connecting text set in registrationOk with the calling text.
        textTime.setText(getString(R.string.chat_dial_message_call_calling));
    }

    public void setApiAccountId(String apiAccountId) {
        this.apiAccountId = apiAccountId;
    }

    public void setApiToken(String apiToken) {
        this.apiToken = apiToken;
    }

    public void setHashingKey(String hashingKey) {
        this.hashingKey = hashingKey;
    }

    /**
     * Must be set before onStart, because apiUserName is both in the lookup request and the input
     * to getHashing.
     */
    public void setApiUserName(String apiUserName) {
        this.apiUserName = apiUserName;
    }

    protected void setPreviewSize() {

    }

    /**
     * Create device
     */
    protected void createDevice() {
        // Posts the HMAC, apiUserName and a fresh random password under apiAccountId.
        // handleSipAccount receives the credentials from the response's sip block. A failed
        // transport, a non-2xx status (for which Retrofit gives a null body), or a missing sip
        // block all show the retry dialog.
        String hashingParam = getHashing();
        String password = getRandomPassword();

        CreateDeviceModelRequestData createDeviceModelRequestData = new CreateDeviceModelRequestData(hashingParam, apiUserName, password);
        CreateDeviceModel inputModel = new CreateDeviceModel();
        Call<CreateDeviceModel> call = apiService.createDeviceModel(apiAccountId, createDeviceModelRequestData);
        Log.e("BaseFrgmt", "createDevice api >>>>>>>>>>>>>>>>>>>>>: " + apiAccountId + inputModel.toString());
        call.enqueue(new Callback<CreateDeviceModel>() {
            @Override
            public void onResponse(Call<CreateDeviceModel> call, Response<CreateDeviceModel> response) {
                CreateDeviceModel data = response.body();
                if (data == null || data.sip == null) {
                    showTryAgainDialog();
                } else {
                    handleSipAccount(data.sip);
                    Log.e("BaseFrgmt", "CreateDeviceModel  onResponse >>>>>>>>>>>>>>>>>>>>>: ");
                }
            }

            @Override
            public void onFailure(Call<CreateDeviceModel> call, Throwable t) {
                Log.e("CallSupport", "create device error>>>>>>>>>>");
                showTryAgainDialog();
            }
        });
    }

    /**
     * End call and go back
     */
    protected void doEndCall() {
        // Clears isCalling before ending the call, then stops the timer and leaves the screen.
        isCalling = false;
        CallManager.endCall();
        stopCountCallTime();
        goBack();
    }

    /**
     * Get device
     */
    protected void getDeviceId() {
        // Four outcomes. A 401 shows the close dialog. A null body, which includes any other
        // non-2xx status, shows the retry dialog. A device with no sip block or no sip password
        // leads to createDevice. Otherwise the stored credentials go to handleSipAccount. For
        // example, a 200 whose sip.password is null leads to createDevice.
        final String hashingParam = getHashing();
        GetDeviceModelRequestData requestData = new GetDeviceModelRequestData(hashingParam, apiUserName);
        Call<GetDeviceModel> call = apiService.getDeviceId(apiAccountId, requestData);
        Log.e("CallSupport", "request data>>>>>>>>>>>" + requestData.data.name);
        call.enqueue(new Callback<GetDeviceModel>() {
            @Override
            public void onResponse(Call<GetDeviceModel> call, Response<GetDeviceModel> response) {
                if (response.code() == 401) {
                    showCloseDialog();
                } else {
                    GetDeviceModel data = response.body();
                    if (data == null) {
                        showTryAgainDialog();
                    } else {
                        if (data.sip == null || (data.sip != null && data.sip.password == null)) {
                            createDevice();
                        } else {
                            handleSipAccount(data.sip);
                        }
                        Log.e("CallSupport", "get device status:>>>>>>>>>>>>>> ");
                    }

                }

            }

            @Override
            public void onFailure(Call<GetDeviceModel> call, Throwable t) {
                Log.e("CallSupport", "get device error>>>>>>>>>>>" + t.getMessage());
                showTryAgainDialog();
            }
        });


    }

    /**
     * Computes SecurityUtil.hmac over apiUserName and hashingKey. A SignatureException yields
     * null, and that null is then sent as the hash in the request.
     */
    protected String getHashing() {
        String hashingParam;
        try {
            hashingParam = SecurityUtil.hmac(apiUserName, hashingKey);
        } catch (SignatureException e) {
            hashingParam = null;
        }
        return hashingParam;
    }

    /**
     * Both API paths end here: the create path and the existing-device path store the credentials
     * the same way and then connect.
     */
    protected void handleSipAccount(CreateDeviceModel.SipModel sipModel) {
        userName = sipModel.username;
        password = sipModel.password;
        port = "5060";
        connectToCallService();
    }

    protected void setupVideoViews() {

    }

    /**
     * Offline dialog: retry runs the whole network check again, while close or cancel close the
     * screen.
     */
    @Override
    protected void showNotConnectNetworkDialog() {
        try {
            CustomDialog dialog = new CustomDialog(getContext());
            dialog.setTitle("").setMess(getString(R.string.message_error_connect_network))
                    .setButtonPositive(getString(R.string.label_btn_try_again), null)
                    .setButtonNegative(getString(R.string.label_btn_close), null).setListener(new CustomDialog.Listener() {
                @Override
                public void onCancel(CustomDialog dialog) {
                    super.onCancel(dialog);
                    doCloseDialog();
                }

                @Override
                public void onClose(CustomDialog dialog) {
                    super.onClose(dialog);
                    doCloseDialog();
                }

                @Override
                public void onOK(CustomDialog dialog) {
                    dialog.dismiss();
                    checkNetWorkConnection();
                }
            }).show();
        } catch (Exception ex) {
            LogUtil.d("", ex);
        }
    }


    /**
     * Retry dialog for API and call errors: retry calls doTryAgain, while close or cancel close
     * the screen.
     */
    protected void showTryAgainDialog() {
        try {
            CustomDialog dialog = new CustomDialog(getActivity());
            dialog.setTitle("").setMess(getString(R.string.message_error_create_video_call))
                    .setButtonNegative(getString(R.string.label_btn_close), null)
                    .setButtonPositive(getString(R.string.label_btn_try_again), null).setListener(new CustomDialog.Listener() {
                @Override
                public void onCancel(CustomDialog dialog) {
                    super.onCancel(dialog);
                    doCloseDialog();
                }

                @Override
                public void onClose(CustomDialog dialog) {
                    super.onClose(dialog);
                    doCloseDialog();
                }

                @Override
                public void onOK(CustomDialog dialog) {
                    dialog.dismiss();
                    doTryAgain();
                }
            }).show();
        } catch (Exception ex) {
            LogUtil.d("", ex);
        }
    }


    protected void startCountCallTime() {
        // Cancels any running timer and resets second first, so a reconnect never runs two timers
        // or carries on an old count.
        stopCountCallTime();
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's background thread. The text update is posted to the main
                // looper, where runOnUiThread then runs it at once. For example, second 75 shows
                // "01:15", and 6000 shows "100:00". If the fragment is detached, getActivity() is
                // null; the exception is logged and the timer keeps ticking.
                second++;
                try {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        textTime.setText(String.format("%02d:%02d", second / 60, second % 60));

                                    }
                                });

                            } catch (Exception ex) {
                                LogUtil.d("", ex);
                            }

                        }
                    });
                } catch (Exception ex) {
                    LogUtil.d("", ex);
                }
            }
        }, 1000, 1000);
    }

    /**
     * Calling this with no timer, or twice, is harmless; cancel on an already cancelled Timer has
     * no effect, and the count is reset each time.
     */
    protected void stopCountCallTime() {
        if (timer != null) {
            timer.cancel();
        }
        second = 0;
    }
}

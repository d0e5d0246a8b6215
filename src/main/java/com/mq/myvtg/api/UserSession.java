package com.mq.myvtg.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.mq.myvtg.base.MyVTGApp;
import com.mq.myvtg.model.ModelSubInfo;
import com.mq.myvtg.model.ModelSubMainInfo;
import com.mq.myvtg.model.ModelUserLogin;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.SharedPrefs;
import com.telnemex.app.myunitel.BuildConfig;
import com.telnemex.app.myunitel.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The signed-in user's session and the client of the operator's API gateway.
 * <p>
 * Every web service is one HTTP POST to {@code <base>api/ws} with the JSON body
 * {"wsCode", "sessionId", "token", "isdn", "language", "wsRequest": {params}}; the base address is
 * the system property "myvtg.apigw", by default BuildConfig.APIGW. The call runs on a background
 * thread and its handler is called back on the main thread. Login-type services answer the user at
 * the top level of the envelope; a successful login is also stored here (userLogin, or ftthLogin
 * for an FTTH login).
 */
public class UserSession {
    /** System property naming the gateway base address (ending with or without '/'). */
    public static final String GATEWAY_PROPERTY = "myvtg.apigw";

    private static final String KEY_LANGUAGE = "KEY_CURRENT_LANG";
    private static final String KEY_USER_LOGIN = "KEY_MODEL_USER_LOGIN";
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "api-ws-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private static Handler mainHandler;
    private static UserSession instance;

    /** Where a login answer is stored. */
    private enum LoginTarget { NONE, MOBILE, FTTH }

    /** "en" or "lo"; sent with every call. */
    public String language = "en";
    /** The mobile login (username, sessionId, token); null for a guest. */
    public ModelUserLogin userLogin;
    /** The FTTH login, when the user signed in with an FTTH account. */
    public ModelUserLogin ftthLogin;
    /** Set at start when no signed-in user was found. */
    public boolean needsLogin;
    /** True while nobody is signed in. */
    public boolean isGuest = true;
    /** The last wsGetSubMainInfo answer. */
    public ModelSubMainInfo subMainInfo;
    /** Answer of wsGetSubInfo (More tab), shared with the screens that prefill the holder's name. */
    public ModelSubInfo subInfo;
    /** Set once a screen has asked for the U-Money e-wallet info of the signed-in number. */
    public boolean ewalletRequested;
    /** The last wsGetSubAccountInfo answer (balances), set by the mobile home screens. */
    public com.mq.myvtg.model.ModelSubAccountInfo subAccountInfo;
    /** Set by screens when they send a wallet request (payments, OTPs, look-ups). */
    public boolean isRequesting;
    /** Set by the loyalty screens when they ask for the member's rank or score; nobody reads it yet. */
    public boolean rankNeedsRefresh;

    public static synchronized UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    /** Replaces the session; null makes the next getInstance() start a fresh one. */
    public static synchronized void setInstance(UserSession session) {
        instance = session;
    }

    /** A fresh session takes the saved language and the cached signed-in user, if any. */
    public UserSession() {
        Context context = MyVTGApp.getInstance();
        if (context != null) {
            language = SharedPrefs.getString(context, KEY_LANGUAGE, "en");
            userLogin = ModelUserLogin.loadFromCache(context);
        }
        isGuest = currentLogin() == null;
        needsLogin = isGuest;
    }

    // ---------------------------------------------------------------- who is signed in

    /** The subscriber's number: the login user name, else the number of subMainInfo, else "". */
    public String getIsdn() {
        if (userLogin != null && !TextUtils.isEmpty(userLogin.username)) {
            return userLogin.username;
        }
        if (subMainInfo != null && !TextUtils.isEmpty(subMainInfo.isdn)) {
            return subMainInfo.isdn;
        }
        return "";
    }

    /**
     * "1" prepaid, "2" postpaid: the subType of the login answer, else derived from subMainInfo, else
     * "".
     */
    public String getSubType() {
        ModelUserLogin login = currentLogin();
        if (login != null && !TextUtils.isEmpty(login.json)) {
            try {
                String subType = new JSONObject(login.json).optString("subType", "");
                if (!subType.isEmpty()) {
                    return subType;
                }
            } catch (JSONException ignored) {
            }
        }
        if (subMainInfo != null) {
            return subMainInfo.isTraTruoc() ? "1" : "2";
        }
        return "";
    }

    public boolean isPrepaid() {
        return "1".equals(getSubType());
    }

    // ---------------------------------------------------------------- account services

    /** wsLogin {username, password, loginType}; loginType "" or "0" mobile, "1" FTTH. */
    public void login(Activity activity, String user, String pass, LoginResponseHandler handler, String loginType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", user);
        params.put("password", pass);
        params.put("loginType", loginType == null ? "" : loginType);
        send(activity, "wsLogin", params, handler, "1".equals(loginType) ? LoginTarget.FTTH : LoginTarget.MOBILE);
    }

    /** wsAutoLogin {token}: a new session for a saved token. */
    public void autoLogin(Activity activity, String token, LoginResponseHandler handler) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        send(activity, "wsAutoLogin", params, handler, LoginTarget.MOBILE);
    }

    /** wsLoginOtp {isdn, otp}. */
    public void loginOtp(Activity activity, String isdn, String otp, LoginResponseHandler handler) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("isdn", isdn);
        params.put("otp", otp);
        send(activity, "wsLoginOtp", params, handler, LoginTarget.MOBILE);
    }

    /** wsLogout: ends the session on the gateway; the local session is left to clearSession. */
    public void logout(Context context, VoidResponseHandler handler) {
        send(context, "wsLogout", new HashMap<String, Object>(), handler, LoginTarget.NONE);
    }

    /**
     * Forgets the signed-in user (and subMainInfo); with clearCache also the cached logins and
     * subMainInfo, so the next start is a guest start.
     */
    public void clearSession(boolean clearCache) {
        userLogin = null;
        ftthLogin = null;
        subMainInfo = null;
        subInfo = null;
        subAccountInfo = null;
        isGuest = true;
        needsLogin = true;
        Context context = MyVTGApp.getInstance();
        if (clearCache && context != null) {
            SharedPrefs.putString(context, KEY_USER_LOGIN, "");
            ModelUserLogin.clearCacheFTTH(context);
            SharedPrefs.putString(context, ModelSubMainInfo.CACHE_KEY, "");
        }
    }

    /** Forgot password, wsForgotPassword {isdn, otp}: an empty otp sends an OTP, then the OTP gets a new password by SMS. */
    public void requestOtp(Activity activity, String phone, String otp, VoidResponseHandler handler) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("isdn", phone);
        params.put("otp", otp == null ? "" : otp);
        send(activity, "wsForgotPassword", params, handler, LoginTarget.NONE);
    }

    /** Sign-up, wsRegister {isdn, password, otp}: an empty otp sends an OTP, then the OTP creates the account. */
    public void requestOtp(Activity activity, String phone, String password, String otp, VoidResponseHandler handler) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("isdn", phone);
        params.put("password", password);
        params.put("otp", otp == null ? "" : otp);
        send(activity, "wsRegister", params, handler, LoginTarget.NONE);
    }

    /** Any web service, its result mapped as the ApiCallback says. */
    public void callWebService(Activity activity, String ws, HashMap<String, Object> params, ApiCallback callback) {
        send(activity, ws, params, callback, LoginTarget.NONE);
    }

    /**
     * Sends any web service; the handler gets the whole answer in parseResponse (the raw envelope
     * with the result JSON), then onSuccess or onError on the main thread. params may be null.
     */
    public void request(Context context, String ws, Map<String, Object> params, ApiResponseHandler handler) {
        send(context, ws, params, handler, LoginTarget.NONE);
    }

    // ---------------------------------------------------------------- transport

    /** The gateway base address, always ending with '/'. */
    public static String gatewayBaseUrl() {
        String base = System.getProperty(GATEWAY_PROPERTY, BuildConfig.APIGW);
        return base.endsWith("/") ? base : base + "/";
    }

    private ModelUserLogin currentLogin() {
        return userLogin != null ? userLogin : ftthLogin;
    }

    private String buildBody(String ws, Map<String, Object> params) throws JsonProcessingException {
        ModelUserLogin login = currentLogin();
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("wsCode", ws);
        body.put("sessionId", login != null && login.sessionId != null ? login.sessionId : "");
        body.put("token", login != null && login.token != null ? login.token : "");
        body.put("isdn", getIsdn());
        body.put("language", language);
        body.put("wsRequest", params != null ? params : new HashMap<String, Object>());
        return ApiCallback.MAPPER.writeValueAsString(body);
    }

    private void send(Context context, final String ws, Map<String, Object> params,
                      final ApiResponseHandler handler, final LoginTarget target) {
        Context appContext = context != null ? context.getApplicationContext() : null;
        final Context strings = appContext != null ? appContext : MyVTGApp.getInstance();
        final String body;
        try {
            body = buildBody(ws, params);
        } catch (JsonProcessingException e) {
            Logger.logError("UserSession", "cannot encode " + ws, e);
            main().post(new Runnable() {
                @Override
                public void run() {
                    fail(handler, ApiResponseHandler.ERROR_PARSE, text(strings, R.string.msg_server_error_unknown), 0);
                }
            });
            return;
        }
        final String url = gatewayBaseUrl() + "api/ws";
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                String answer = null;
                boolean reached = false;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
                    connection.setReadTimeout(READ_TIMEOUT_MS);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    connection.setRequestProperty("Accept", "application/json");
                    byte[] bytes = body.getBytes(UTF8);
                    connection.setFixedLengthStreamingMode(bytes.length);
                    OutputStream out = connection.getOutputStream();
                    try {
                        out.write(bytes);
                    } finally {
                        out.close();
                    }
                    status = connection.getResponseCode();
                    reached = true;
                    InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    answer = in == null ? null : readAll(in);
                } catch (IOException e) {
                    Logger.logError("UserSession", ws + " failed: " + e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final int finalStatus = status;
                final String finalAnswer = answer;
                final boolean finalReached = reached;
                main().post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(handler, target, strings, finalReached, finalStatus, finalAnswer);
                    }
                });
            }
        });
    }

    /** On the main thread: parse the answer and call the handler. */
    private void deliver(ApiResponseHandler handler, LoginTarget target, Context strings,
                         boolean reached, int status, String answer) {
        if (handler == null) {
            return;
        }
        JSONObject json = null;
        if (answer != null) {
            try {
                json = new JSONObject(answer);
            } catch (JSONException ignored) {
            }
        }
        if (json == null) {
            if (reached) {
                fail(handler, ApiResponseHandler.ERROR_PARSE, text(strings, R.string.msg_server_error_unknown), status);
            } else {
                fail(handler, ApiResponseHandler.ERROR_NETWORK, text(strings, R.string.message_error_connect_network), 0);
            }
            return;
        }
        Object result;
        try {
            result = handler.parseResponse(json);
        } catch (ApiException e) {
            String code = json.optString("errorCode", "");
            if (e.isSessionExpired()) {
                code = ApiResponseHandler.SESSION_EXPIRED;
            } else if (code.isEmpty() || ApiResponseHandler.SUCCESS.equals(code)) {
                code = ApiResponseHandler.ERROR_PARSE;
            }
            String message = e.getMessage() != null ? e.getMessage() : text(strings, R.string.msg_server_error_unknown);
            fail(handler, code, message, status);
            return;
        } catch (RuntimeException e) {
            Logger.logError("UserSession", "cannot read answer", e);
            fail(handler, ApiResponseHandler.ERROR_PARSE, text(strings, R.string.msg_server_error_unknown), status);
            return;
        }
        if (target != LoginTarget.NONE && result instanceof ModelUserLogin) {
            if (target == LoginTarget.FTTH) {
                ftthLogin = (ModelUserLogin) result;
            } else {
                userLogin = (ModelUserLogin) result;
            }
            isGuest = false;
            needsLogin = false;
        }
        handler.onSuccess(result);
    }

    private static void fail(ApiResponseHandler handler, String code, String message, int status) {
        if (handler == null) {
            return;
        }
        if (!ApiResponseHandler.SESSION_EXPIRED.equals(code) && handler.retry()) {
            return;
        }
        handler.onError(code, message, status);
    }

    private static String text(Context context, int resId) {
        try {
            return context != null ? context.getString(resId) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            return new String(buffer.toByteArray(), UTF8);
        } finally {
            in.close();
        }
    }

    private static synchronized Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * FTTH password reset, wsResetPasswordFtth {account, otp}: a new password for the FTTH account
     * is sent to its contact number (otp "" when none is asked).
     */
    public void resetFtthPassword(Activity activity, String account, String otp, VoidResponseHandler handler) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("otp", otp == null ? "" : otp);
        send(activity, "wsResetPasswordFtth", params, handler, LoginTarget.NONE);
    }

    /** The subscriber id ("subId") of the login answer, else "". */
    public String getSubId() {
        ModelUserLogin login = currentLogin();
        if (login != null && !TextUtils.isEmpty(login.json)) {
            try {
                return new JSONObject(login.json).optString("subId", "");
            } catch (JSONException ignored) {
            }
        }
        return "";
    }

    /** Whether the signed-in number has a U-Money wallet: flag "isUmoney" ("1") of the login answer. */
    public boolean isUMoneyLinked() {
        ModelUserLogin login = currentLogin();
        if (login != null && !TextUtils.isEmpty(login.json)) {
            try {
                return "1".equals(new JSONObject(login.json).optString("isUmoney", ""));
            } catch (JSONException ignored) {
            }
        }
        return false;
    }

    /**
     * Whether the subscriber's identity is registered with the operator: the main info
     * (wsGetSubMainInfo) names a customer record (custId). False until subMainInfo is loaded.
     */
    public boolean isAuthorized() {
        return subMainInfo != null && !TextUtils.isEmpty(subMainInfo.custId);
    }
}

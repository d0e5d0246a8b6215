package com.mq.myvtg.config;

import android.content.Context;

import com.mq.myvtg.api.ApiCallback;
import com.mq.myvtg.api.UserSession;
import com.mq.myvtg.model.ModelAppConfigWrapper;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.util.SharedPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds the app configuration the screens query: which functions are enabled. init(Context) loads
 * it from the saved copy, a JSON object kept in SharedPrefs under KEY_FUNCTION_CONFIG that maps
 * each function code to {"enable": true|false}, e.g. {"recharge": {"enable": true}}. clear()
 * drops the held configuration; the next getInstance() starts empty until init is called again.
 * init also asks the gateway (wsGetAppConfig: {"appConfig": "{\"functions\": {...}}"}) and, when it
 * answers, saves and holds its "functions".
 */
public class AppConfigManager {
    private static final String TAG = "AppConfigManager";
    public static final String KEY_FUNCTION_CONFIG = "KEY_FUNCTION_CONFIG";

    private static AppConfigManager instance;

    private final HashMap<String, FunctionConfig> configs = new HashMap<>();

    private AppConfigManager() {
    }

    public static synchronized AppConfigManager getInstance() {
        if (instance == null) {
            instance = new AppConfigManager();
        }
        return instance;
    }

    public static synchronized void clear() {
        instance = null;
    }

    /**
     * Replaces the held configuration with the saved one. Nothing saved, or unreadable JSON, leaves
     * it empty.
     */
    public synchronized void init(final Context context) {
        load(context);
        UserSession.getInstance().request(context, "wsGetAppConfig", null,
                new ApiCallback(ApiCallback.ResponseType.Object, ModelAppConfigWrapper.class) {
                    @Override
                    protected void onSuccess(Object data) {
                        try {
                            JSONObject functions = new JSONObject(((ModelAppConfigWrapper) data).appConfig).optJSONObject("functions");
                            if (functions != null) {
                                SharedPrefs.putString(context, KEY_FUNCTION_CONFIG, functions.toString());
                                load(context);
                            }
                        } catch (JSONException | RuntimeException e) {
                            Logger.logError(TAG, "wsGetAppConfig answer is not readable", e);
                        }
                    }
                });
    }

    private synchronized void load(Context context) {
        configs.clear();
        String json = SharedPrefs.getString(context, KEY_FUNCTION_CONFIG, "");
        if (json == null || json.length() == 0) {
            return;
        }
        try {
            JSONObject root = new JSONObject(json);
            Iterator<String> keys = root.keys();
            while (keys.hasNext()) {
                String code = keys.next();
                JSONObject item = root.optJSONObject(code);
                boolean enable = item != null ? item.optBoolean("enable", false) : root.optBoolean(code, false);
                configs.put(code, new FunctionConfig(code, enable));
            }
        } catch (JSONException e) {
            Logger.logError(TAG, "saved function config is not valid JSON", e);
            configs.clear();
        }
    }

    /**
     * The configuration of one function, or null when the function is not configured.
     */
    public synchronized FunctionConfig getConfig(String key) {
        return configs.get(key);
    }

    /** The app configuration of wsGetAppConfig (home dashboard slots), once loaded; null before. */
    private com.mq.myvtg.model.ModelAppConfig appConfig;

    public synchronized com.mq.myvtg.model.ModelAppConfig getAppConfig() {
        return appConfig;
    }

    public synchronized void setAppConfig(com.mq.myvtg.model.ModelAppConfig appConfig) {
        this.appConfig = appConfig;
    }
}

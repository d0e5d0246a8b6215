/*
 * Keeps a logged-in user's username, session id, token and user type, parsed by Jackson, together
 * with the raw JSON text they came from. That text is stored in SharedPrefs under one key for the
 * main login and another for FTTH. Loading parses the stored text and keeps it in json; saving
 * writes only json, so field edits made after parsing are not stored.
 */
package com.mq.myvtg.model;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mq.myvtg.util.SharedPrefs;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelUserLogin {
    @JsonProperty("username")
    public String username;

    @JsonProperty("sessionId")
    public String sessionId = "";

    @JsonProperty("token")
    public String token = "";
    @JsonProperty("userType")
    public String userType = "";

    /**
     * Filled by the load methods and the only thing the save methods write, so it must be set
     * before saving.
     */
    public String json;

    public static final String TOKEN_FILENAME = "Login_Token";

    /**
     * Empties the FTTH entry rather than removing it, so loadFromCacheFTTH then falls into its
     * catch and returns null.
     */
    public static void clearCacheFTTH(Context context) {
        SharedPrefs.putString(context, "KEY_MODEL_USER_FTTH", "");
    }

    public static ModelUserLogin loadFromCache(Context context) {
        String json = SharedPrefs.getString(context, "KEY_MODEL_USER_LOGIN", "");
        ObjectMapper objectMapper = new ObjectMapper();
        ModelUserLogin modelUserLogin = null;
        try {

            // An empty or unparsable entry throws and yields null; a null parse result also ends
            // in the catch, because setting json on it throws.
            modelUserLogin = objectMapper.readValue(json, ModelUserLogin.class);
            modelUserLogin.json = json;
        } catch (Exception e) {
            modelUserLogin = null;
        }
        return modelUserLogin;
    }

    public static ModelUserLogin loadFromCacheFTTH(Context context) {
        String json = SharedPrefs.getString(context, "KEY_MODEL_USER_FTTH", "");
        ObjectMapper objectMapper = new ObjectMapper();
        ModelUserLogin modelUserLogin = null;
        try {

            modelUserLogin = objectMapper.readValue(json, ModelUserLogin.class);
            modelUserLogin.json = json;
        } catch (Exception e) {
            modelUserLogin = null;
        }
        return modelUserLogin;
    }

    /**
     * The session id lives under its own key, apart from the cached login model, and comes back as
     * an empty string if it was never saved.
     */
    public static String loadSessionId(Context context){
        return SharedPrefs.getString(context, "KEY_SESSION_ID", "");
    }

    public static void saveSessionId(Context context, String sessionId){
        SharedPrefs.putString(context, "KEY_SESSION_ID", sessionId);
    }

    public static void saveToCache(Context context, ModelUserLogin model) {
        SharedPrefs.putString(context,"KEY_MODEL_USER_LOGIN", model.json);
    }

    public static void saveToCacheFTTH(Context context, ModelUserLogin model) {
        SharedPrefs.putString(context, "KEY_MODEL_USER_FTTH", model.json);
    }
}

package com.mq.myvtg.model;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mq.myvtg.util.SharedPrefs;

/**
 * Main subscriber info answered by wsGetSubMainInfo: the holder's name and number, the main and
 * promotion balances, the remaining data volume and the current data package. Cached as JSON in the
 * shared preferences under KEY_MODEL_SUB_MAIN_INFO.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelSubMainInfo {
    /** Preference key of the cached JSON. */
    public static final String CACHE_KEY = "KEY_MODEL_SUB_MAIN_INFO";

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public String name = "";
    public String isdn = "";
    public String custId = "";
    public String avatar_url = "";
    /** Main balance. */
    public double mainAcc;
    /** Promotion balance. */
    public double proAcc;
    /** Remaining data volume. */
    public double dataVolume;
    public String dataPkgName = "";
    /** Payment type as the gateway sends it: 0 prepaid, 1 postpaid. */
    public double prePost;
    /** Postpaid debt. */
    public double debPost;

    /** True for a prepaid ("tra truoc") line. */
    @JsonIgnore
    public boolean isTraTruoc() {
        return prePost == 0;
    }

    /** Stores this object as JSON; a write failure leaves the previous cache in place. */
    public void saveToCache(Context context) {
        try {
            SharedPrefs.putString(context, CACHE_KEY, MAPPER.writeValueAsString(this));
        } catch (Exception ignored) {
        }
    }

    /** The cached info, or null when nothing (readable) is cached. */
    public static ModelSubMainInfo loadFromCache(Context context) {
        String json = SharedPrefs.getString(context, CACHE_KEY, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return MAPPER.readValue(json, ModelSubMainInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "ModelSubMainInfo{name=" + name + ", isdn=" + isdn + ", custId=" + custId
                + ", mainAcc=" + mainAcc + ", proAcc=" + proAcc + ", dataVolume=" + dataVolume
                + ", dataPkgName=" + dataPkgName + ", prePost=" + prePost + ", debPost=" + debPost + "}";
    }
}

package com.mq.myvtg.model.cache;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.mq.myvtg.util.SharedPrefs;

/**
 * A response kept as JSON in the shared preferences under a key the subclass names
 * ({@link #getKey()}).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ModelCache {
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    protected abstract String getKey();

    public void saveToCache(Context context) {
        try {
            SharedPrefs.putString(context, getKey(), MAPPER.writeValueAsString(this));
        } catch (Exception ignored) {
        }
    }

    /** The object stored under key, or null when none (readable) is stored. */
    public static Object loadFromCache(Context context, String key, Class<?> cls) {
        String json = SharedPrefs.getString(context, key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return MAPPER.readValue(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}

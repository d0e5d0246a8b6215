package com.mq.myvtg.model.cache;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.mq.myvtg.api.UserSession;
import com.mq.myvtg.util.SharedPrefs;

/**
 * Parent of the responses that screens keep as an offline cache (shown at once on the next start,
 * then refreshed over the network). One entry per model class and subscriber, stored as JSON in the shared
 * preferences; {@link #language} records the language the data was fetched in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelCacheExt {
    private static final String KEY_PREFIX = "KEY_CACHE_";

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

    /** Language of the cached data; null when the data does not depend on the language. */
    @JsonProperty("language")
    public String language;

    /** True when the cache may be shown in this language. */
    public boolean isCacheValid(String language) {
        return this.language == null || this.language.equals(language);
    }

    /** One entry per model class and subscriber, so another user never sees this one's data. */
    private static String key(Class<?> cls) {
        return KEY_PREFIX + cls.getName() + "_" + UserSession.getInstance().getIsdn();
    }

    /** Stores this object as the cache of cls; a write failure keeps the old entry. */
    public void saveModelToCache(Context context, Class<? extends ModelCacheExt> cls) {
        if (context == null) {
            return;
        }
        try {
            SharedPrefs.putString(context, key(cls), MAPPER.writeValueAsString(this));
        } catch (Exception ignored) {
        }
    }

    /** The cache of cls, or null when none (readable) is stored. */
    public static ModelCacheExt loadModelFromCache(Context context, Class<? extends ModelCacheExt> cls) {
        if (context == null) {
            return null;
        }
        String json = SharedPrefs.getString(context, key(cls), "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return MAPPER.readValue(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static void clearCache(Context context, Class<? extends ModelCacheExt> cls) {
        if (context != null) {
            SharedPrefs.removeKeys(context, new String[]{key(cls)});
        }
    }
}

/*
 * Detail of one data package, loaded from ModelCache under one fixed key. The static loader and
 * getKey share KEY, so every package detail uses the same cache slot, whatever its code.
 */
package com.mq.myvtg.model;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.mq.myvtg.model.cache.ModelCache;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelDataPackageDetail extends ModelCache {

    @JsonProperty(value = "code")
    public String code;

    @JsonProperty(value = "name")
    public String name;

    @JsonProperty(value = "fullDes")
    public String fullDes;

    @JsonProperty(value = "imgDesUrl")
    public String imgDesUrl;

    @JsonProperty(value = "regState")
    public int regState;

    @JsonProperty(value = "enableAct")
    public int enableAct;

    @JsonProperty(value = "state")
    public int state = 0;

    /**
     * True only for regState 1; every other value, including the default 0, counts as not
     * registered.
     */
    public boolean isRegistered() {
        return regState == 1;
    }

    private static final String KEY = "wsGetDataPackageDetailByCode";

    /**
     * The cast relies on ModelCache returning an instance of the class passed in.
     */
    public static ModelDataPackageDetail loadFromCache(Context context) {
        return (ModelDataPackageDetail) ModelCache.loadFromCache(context, KEY, ModelDataPackageDetail.class);
    }

    @Override
    protected String getKey() {
        return KEY;
    }
}

package com.mq.myvtg.model;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.mq.myvtg.model.cache.ModelCacheExt;

/**
 * Balances of the subscriber (wsGetSubAccountInfo): prepaid main/promotion accounts, postpaid
 * charges/debt, remaining data; kept as an offline cache.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelSubAccountInfo extends ModelCacheExt {
    /** Name of the main package. */
    @JsonProperty("name")
    public String name;

    @JsonProperty("dataPkgName")
    public String dataPkgName;

    @JsonProperty("mainAcc")
    public double mainAcc;

    @JsonProperty("proAcc")
    public double proAcc;

    @JsonProperty("prePost")
    public double prePost;

    @JsonProperty("debPost")
    public double debPost;

    @JsonProperty("dataVolume")
    public int dataVolume;

    public void saveToCache(Context context) {
        saveModelToCache(context, ModelSubAccountInfo.class);
    }

    public static ModelSubAccountInfo loadFromCache(Context context) {
        return (ModelSubAccountInfo) loadModelFromCache(context, ModelSubAccountInfo.class);
    }
}

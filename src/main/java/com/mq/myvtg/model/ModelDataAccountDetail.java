/*
 * Jackson reads this from JSON, ignoring unknown keys, and ModelCacheExt stores it per subscriber
 * under a key built from this class name and the session's number.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.mq.myvtg.model.cache.ModelCacheExt;

import java.util.List;

/** Data account of the subscriber (wsGetDataAccountDetail), kept as an offline cache. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelDataAccountDetail extends ModelCacheExt {
    @JsonProperty("totalVolume")
    public String totalVolume;

    @JsonProperty("totalVolumeStr")
    public String totalVolumeStr;

    /**
     * Stays null when the answer has no dataPackages key.
     */
    @JsonProperty("dataPackages")
    public List<ModelMainPackage> dataPackages;
}

/*
 * Binds one store entry from JSON on top of ModelBase and ignores unknown keys. Coordinates and
 * distance are doubles, so a missing key reads as 0.0.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelStore extends ModelBase{

    /**
     * addr and address are distinct keys, and each is filled only when present in the JSON.
     */
    @JsonProperty("addr")
    public String addr;
    @JsonProperty("address")
    public String address;
    @JsonProperty("cityId")
    public String cityId;
    @JsonProperty("distance")
    public double distance;
    @JsonProperty("districtId")
    public String districtId;
    @JsonProperty("districtName")
    public String districtName;
    @JsonProperty("isdn")
    public String isdn;
    /**
     * latitude and longitude default to 0.0 when absent, which this class cannot tell apart from a
     * real zero coordinate.
     */
    @JsonProperty("latitude")
    public double latitude;
    @JsonProperty("longitude")
    public double longitude;
    @JsonProperty("openTime")
    public String openTime;
    @JsonProperty("provinceName")
    public String provinceName;
    @JsonProperty("storeName")
    public String storeName;


}

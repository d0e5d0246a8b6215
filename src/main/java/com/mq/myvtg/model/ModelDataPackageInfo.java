/*
 * Jackson-bound data package record extending ModelBasePageData. It has the detail fields plus pay
 * type, volume, price and unit.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelDataPackageInfo extends ModelBasePageData {

    @JsonProperty("code")
    public String code;

    @JsonProperty("name")
    public String name;

    @JsonProperty("fullDes")
    public String fullDes;

    @JsonProperty("imgDesUrl")
    public String imgDesUrl;

    @JsonProperty("regState")
    public int regState;

    @JsonProperty("enableAct")
    public int enableAct;

    @JsonProperty("payType")
    public String payType;

    @JsonProperty("volume")
    public int volume;

    @JsonProperty("price")
    public int price;

    @JsonProperty(value = "unit")
    public String unit;

    @JsonProperty(value = "state")
    public int state = 0;

    /**
     * True only when regState equals 1.
     */
    public boolean isRegistered() {
        return regState == 1;
    }
}

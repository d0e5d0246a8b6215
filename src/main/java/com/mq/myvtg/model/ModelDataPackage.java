/*
 * Data package entry bound by Jackson. Its description getters fall back between fields when
 * shortDes is absent.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelDataPackage extends ModelBase {

    @JsonProperty("code")
    public String code;

    @JsonProperty("des")
    private String des;

    @JsonProperty("shortDes")
    private String shortDes;

    @JsonProperty("imgDesUrl")
    public String imgDesUrl;

    @JsonProperty("iconUrl")
    public String iconUrl;

    @JsonProperty("payType")
    public String payType;

    /**
     * Boxed Integer, so it is null when the key is missing; unboxing it then throws.
     */
    @JsonProperty("isRegisterAble")
    public Integer isRegisterAble;

    public boolean alreadyRegistered;

    @JsonProperty("isMultPlan")
    public boolean isMultPlan;

    @JsonProperty("state")
    public int state = 0;

    /**
     * Prefers shortDes and otherwise returns code, never des: with shortDes null, des "x" and code
     * "C", this returns "C".
     */
    public String getDes() {
        return shortDes == null ? code : shortDes;
    }

    public void setDes(String des) {
        this.des = des;
    }

    /**
     * Prefers shortDes and otherwise returns des; in the same example it returns "x".
     */
    public String getShortDes() {
        return shortDes == null ? des : shortDes;
    }

    public void setShortDes(String shortDes) {
        this.shortDes = shortDes;
    }
}

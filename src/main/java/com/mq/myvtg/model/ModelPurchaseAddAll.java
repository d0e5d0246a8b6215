/*
 * Binds one entry of a JSON list. The two is-prefixed flags arrive as strings, not booleans, while
 * state is an int.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelPurchaseAddAll {
    @JsonProperty("code")
    public String code;
    @JsonProperty("iconUrl")
    public String iconUrl;
    @JsonProperty("isMultPlan")
    public String isMultPlan;
    @JsonProperty("isRegisterAble")
    public String isRegisterAble;
    @JsonProperty("name")
    public String name;
    @JsonProperty("shortDes")
    public String shortDes;
    /**
     * Defaults to 0 when the key is absent.
     */
    @JsonProperty("state")
    public int state;

}

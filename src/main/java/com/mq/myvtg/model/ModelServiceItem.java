package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One service of a group (wsGetAllServices, wsGetCurrentUsedServices, wsGetCurrentUsedSubServices):
 * the service (code, name, images, descriptions) and its sub package to subscribe (subCode, subName,
 * subPrice per unit). state: 0 not subscribed, 1 subscribed, 2 being processed. The name comes from
 * ModelBase. Unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelServiceItem extends ModelBase {
    @JsonProperty("code")
    public String code;
    @JsonProperty("des")
    public String des;
    @JsonProperty("shortDes")
    public String shortDes;
    @JsonProperty("iconUrl")
    public String iconUrl;
    @JsonProperty("imgDesUrl")
    public String imgDesUrl;
    @JsonProperty("subCode")
    public String subCode;
    @JsonProperty("subName")
    public String subName;
    @JsonProperty("subShortDes")
    public String subShortDes;
    @JsonProperty("subPrice")
    public double subPrice;
    @JsonProperty("unit")
    public String unit;
    @JsonProperty("state")
    public int state;
    /** 1 when the user may register / cancel the service in the app. */
    @JsonProperty("isRegisterAble")
    public int isRegisterAble;
    /** Cell style of the service in its group (1 icon cell, 2 and 3 picture cells, else plain). */
    @JsonProperty("serviceGroupType")
    public int serviceGroupType;

    public boolean alreadyRegistered;

    public String getName() {
        return name;
    }

    /** shortDes, or des when there is no short one. */
    public String getShortDes() {
        return shortDes == null ? des : shortDes;
    }

    /** des, or shortDes when there is no full one. */
    public String getDes() {
        return des == null ? shortDes : des;
    }
}

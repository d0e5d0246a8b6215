/*
 * Jackson-bound gift entry with code, multiplier, description, name, type and value as strings
 * plus an int isUmoney; unknown keys are ignored and toString prints all seven fields.
 */
package com.mq.myvtg.model.xbox;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelGift {
    /**
     * The key is matched exactly as written, so the payload must use gifCode.
     */
    @JsonProperty("gifCode")
    public String gifCode;
    @JsonProperty("multiplier")
    public String multiplier;
    @JsonProperty("giftDes")
    public String giftDes;
    @JsonProperty("giftName")
    public String giftName;
    @JsonProperty("giftType")
    public String giftType;
    @JsonProperty("giftValue")
    public String giftValue;
    /**
     * Primitive int, so an absent key reads as 0.
     */
    @JsonProperty("isUmoney")
    public int isUmoney;

    /**
     * isUmoney is printed in quotes like the string fields, for example isUmoney='1'.
     */
    @Override
    public String toString() {
        return "ModelGift{" +
                "gifCode='" + gifCode + '\'' +
                ", multiplier='" + multiplier + '\'' +
                ", giftDes='" + giftDes + '\'' +
                ", giftName='" + giftName + '\'' +
                ", giftType='" + giftType + '\'' +
                ", giftValue='" + giftValue + '\'' +
                ", isUmoney='" + isUmoney + '\'' +
                '}';
    }
}

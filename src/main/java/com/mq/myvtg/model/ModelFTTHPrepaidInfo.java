/*
 * Prepaid FTTH charge details bound by Jackson. contractId and subId are longs and chargeMonth is
 * an int, so these default to 0 when absent, while the money and date values stay strings and are
 * null when absent.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelFTTHPrepaidInfo {

    @JsonProperty(value = "isdn")
    public String isdn;

    @JsonProperty(value = "contractId")
    public long contractId;

    @JsonProperty(value = "subId")
    public long subId;

    @JsonProperty(value = "chargeCode")
    public String chargeCode;

    @JsonProperty(value = "chargeMonth")
    public int chargeMonth;

    @JsonProperty(value = "expDiscountDate")
    public String expDiscountDate;

    @JsonProperty(value = "chargeTotal")
    public String chargeTotal;

    @JsonProperty(value = "discount")
    public String discount;

    @JsonProperty(value = "expiredDate")
    public String expiredDate;

    @JsonProperty(value = "pricePackage")
    public String pricePackage;

    @JsonProperty(value = "lastPaymentAmount")
    public String lastPaymentAmount;

    @JsonProperty(value = "lastUpdateDate")
    public String lastUpdateDate;
}

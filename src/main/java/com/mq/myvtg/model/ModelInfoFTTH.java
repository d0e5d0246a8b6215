/*
 * FTTH subscription info bound by Jackson with the same seventeen keys as ModelAccFTTH. startDate
 * is a long that defaults to 0; every other field is a string.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelInfoFTTH {

    @JsonProperty(value = "contractNo")
    public String contractNo;
    @JsonProperty(value = "actStatus")
    public String actStatus;
    @JsonProperty(value = "promotionCode")
    public String promotionCode;
    @JsonProperty(value = "accountNo")
    public String accountNo;
    @JsonProperty(value = "status")
    public String status;
    @JsonProperty(value = "subId")
    public String subId;
    @JsonProperty(value = "custId")
    public String custId;
    @JsonProperty(value = "subType")
    public String subType;
    @JsonProperty(value = "startDate")
    public long startDate;
    @JsonProperty(value = "address")
    public String address;
    @JsonProperty(value = "expireDate")
    public String expireDate;
    @JsonProperty(value = "contractId")
    public String contractId;
    @JsonProperty(value = "custName")
    public String custName;
    @JsonProperty(value = "monthlyFee")
    public String monthlyFee;
    @JsonProperty(value = "isdn")
    public String isdn;
    @JsonProperty(value = "productCode")
    public String productCode;
    @JsonProperty(value = "isShowDebit")
    public String isShowDebit;

}

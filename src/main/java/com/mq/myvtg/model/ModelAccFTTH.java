/*
 * Jackson binds one FTTH account record into public fields and skips unknown keys. It has the same
 * seventeen keys as ModelInfoFTTH.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelAccFTTH {
    @JsonProperty(value = "accountNo")
    public String accountNo;
    @JsonProperty(value = "actStatus")
    public String actStatus;
    @JsonProperty(value = "address")
    public String address;
    @JsonProperty(value = "contractId")
    public String contractId;
    @JsonProperty(value = "contractNo")
    public String contractNo;
    @JsonProperty(value = "custId")
    public String custId;
    @JsonProperty(value = "custName")
    public String custName;
    @JsonProperty(value = "expireDate")
    public String expireDate;
    /**
     * Held as text rather than boolean, so callers compare strings.
     */
    @JsonProperty(value = "isShowDebit")
    public String isShowDebit;
    @JsonProperty(value = "isdn")
    public String isdn;
    @JsonProperty(value = "monthlyFee")
    public String monthlyFee;
    @JsonProperty(value = "productCode")
    public String productCode;
    @JsonProperty(value = "promotionCode")
    public String promotionCode;
    /**
     * This is the only numeric field and must arrive as a JSON number; when the key is absent it
     * stays 0.
     */
    @JsonProperty(value = "startDate")
    public long startDate;
    @JsonProperty(value = "status")
    public String status;
    @JsonProperty(value = "subId")
    public String subId;
    @JsonProperty(value = "subType")
    public String subType;
}

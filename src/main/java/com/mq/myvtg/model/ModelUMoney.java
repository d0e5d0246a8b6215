/*
 * Maps one JSON entry whose values are all strings except custType, an int that reads 0 when
 * missing. Unknown keys are ignored.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelUMoney {
    @JsonProperty("custDes")
    public String custDes;
    @JsonProperty("custType")
    public int custType;
    @JsonProperty("eMoneyValue")
    public String eMoneyValue;
    @JsonProperty("fieldID")
    public String fieldID;
    @JsonProperty("value")
    public String value;

}

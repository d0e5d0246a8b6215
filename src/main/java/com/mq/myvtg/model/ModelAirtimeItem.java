/*
 * One airtime offer. It carries both balance and SIM fields, so the same type appears under
 * ModelAirtimeCredit and ModelAirtimeData.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelAirtimeItem {

    @JsonProperty("airtimeType")
    public int airtimeType;

    @JsonProperty("balanceType")
    public int balanceType;

    @JsonProperty("balanceName")
    public String balanceName;

    @JsonProperty("simType")
    public int simType;

    @JsonProperty("simTypeName")
    public String simTypeName;

    @JsonProperty("airtimeCode")
    public String airtimeCode;

    /**
     * A string, so sorting by it is textual: "10" sorts before "9".
     */
    @JsonProperty("order")
    public String order;

    /**
     * A whole-number int, defaulting to 0 when the key is absent.
     */
    @JsonProperty("price")
    public int price;

    @JsonProperty("shortDes")
    public String shortDes;

    @JsonProperty("imgDesUrl")
    public String imgDesUrl;

    @JsonProperty("iconUrl")
    public String iconUrl;

    @JsonProperty("note")
    public String note;

}

/*
 * FTTH bill statement with string ids and total, plus a list of Printext lines.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelFTTHInvoiceStatement {
    @JsonProperty(value = "chargeReportId")
    public String chargeReportId;
    @JsonProperty(value = "name")
    public String name;
    @JsonProperty(value = "address")
    public String address;
    @JsonProperty(value = "billCycle")
    public String billCycle;
    @JsonProperty(value = "contractId")
    public String contractId;
    @JsonProperty(value = "subId")
    public String subId;
    @JsonProperty(value = "totCharge")
    public String totCharge;

    /**
     * Starts as an empty list, so an absent key leaves it empty rather than null; an explicit JSON
     * null still replaces it.
     */
    @JsonProperty("lstPrintext")
    public List<Printext> lstPrintext = new ArrayList<>();

}

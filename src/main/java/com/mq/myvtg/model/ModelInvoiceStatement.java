/*
 * Invoice statement with long chargeReportId and subId. It lacks JsonIgnoreProperties, so with
 * Jackson's defaults an unknown key fails parsing unless the mapper is configured otherwise.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ModelInvoiceStatement {

    @JsonProperty(value = "chargeReportId")
    public long chargeReportId;
    @JsonProperty(value = "name")
    public String name;
    @JsonProperty(value = "address")
    public String address;
    @JsonProperty(value = "billCycle")
    public String billCycle;
    @JsonProperty(value = "contractId")
    public String contractId;
    @JsonProperty(value = "subId")
    public long subId;
    @JsonProperty(value = "totCharge")
    public String totCharge;


}

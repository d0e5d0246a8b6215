/*
 * Holds one receipt from a JSON reply. Amounts, tax and dates are kept as strings, and only the
 * three ids are held as long. Undeclared keys are skipped, and a missing id key leaves 0.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelReceipt {
    @JsonProperty("address")
    public String address;
    @JsonProperty("amountTax")
    public String amountTax;
    @JsonProperty("bankDate")
    public String bankDate;
    @JsonProperty("blockNo")
    public String blockNo;
    @JsonProperty("collectionGroupName")
    public String collectionGroupName;
    @JsonProperty("collectionStaffCode")
    public String collectionStaffCode;
    @JsonProperty("custId")
    public String custId;
    @JsonProperty("custName")
    public String custName;
    /**
     * Both the field and the key are spelled districName, and the JSON key must match that
     * spelling exactly to be read.
     */
    @JsonProperty("districName")
    public String districName;
    @JsonProperty("invoiceNo")
    public String invoiceNo;
    /**
     * invoiceNo and invoiceNumber are separate keys and are filled independently of each other.
     */
    @JsonProperty("invoiceNumber")
    public String invoiceNumber;
    @JsonProperty("invoiceUsedId")
    public long invoiceUsedId;
    @JsonProperty("isdn")
    public String isdn;
    /**
     * paymentAmount, paymentAmountFormat and paymentAmountOrg are three separate strings taken
     * from the reply; nothing here derives one from another.
     */
    @JsonProperty("paymentAmount")
    public String paymentAmount;
    @JsonProperty("paymentAmountFormat")
    public String paymentAmountFormat;
    @JsonProperty("paymentAmountOrg")
    public String paymentAmountOrg;
    @JsonProperty("paymentId")
    public long paymentId;
    @JsonProperty("provinceName")
    public String provinceName;
    @JsonProperty("saleTransId")
    public long saleTransId;
    @JsonProperty("serialNo")
    public String serialNo;
    @JsonProperty("tax")
    public String tax;

}

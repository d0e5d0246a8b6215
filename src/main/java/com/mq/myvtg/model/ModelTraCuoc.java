/*
 * Binds a JSON object that holds fee amounts as doubles and record counts as ints. Any key absent
 * from the reply reads as 0.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelTraCuoc {
    @JsonProperty("basic")
    public double basic;
    @JsonProperty("callFee")
    public double callFee;
    /**
     * The Java name callRecords differs from its key callRc, as do otherRecords and smsRecords,
     * while dataRc and vasRc keep the key's name. Code must refer to the Java names.
     */
    @JsonProperty("callRc")
    public int callRecords;
    @JsonProperty("dataFee")
    public double dataFee;
    @JsonProperty("dataRc")
    public int dataRc;
    @JsonProperty("monthlyFee")
    public double monthlyFee;
    @JsonProperty("otherFee")
    public double otherFee;
    @JsonProperty("otherRc")
    public int otherRecords;
    @JsonProperty("prom")
    public double prom;
    @JsonProperty("smsFee")
    public double smsFee;
    @JsonProperty("smsRc")
    public int smsRecords;
    @JsonProperty("vasFee")
    public double vasFee;
    @JsonProperty("vasRc")
    public int vasRc;

}

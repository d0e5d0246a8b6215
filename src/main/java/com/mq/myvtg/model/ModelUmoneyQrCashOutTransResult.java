/*
 * Holds the transaction id and date-time returned in a JSON reply, both kept as unparsed strings,
 * and ignores other keys.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelUmoneyQrCashOutTransResult {

    @JsonProperty("transactionDateTime")
    public String transactionDateTime;

    @JsonProperty("transactionId")
    public String transactionId;

}

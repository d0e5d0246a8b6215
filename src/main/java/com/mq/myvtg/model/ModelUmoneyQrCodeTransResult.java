/*
 * Carries transactionId and transactionDateTime as plain strings from a JSON reply and ignores
 * other keys.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelUmoneyQrCodeTransResult {

    @JsonProperty("transactionDateTime")
    public String transactionDateTime;
    @JsonProperty("transactionId")
    public String transactionId;

}

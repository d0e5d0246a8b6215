/*
 * Holds a response from JSON with three Strings, userMsg, errorCode and message; a missing key
 * leaves its field null.
 */
package com.mq.myvtg.model.notichangenumber;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelNotiChangeNumber {
    @JsonProperty("userMsg")
    public String userMsg;
    @JsonProperty("errorCode")
    public String errorCode;
    @JsonProperty("message")
    public String message;
}

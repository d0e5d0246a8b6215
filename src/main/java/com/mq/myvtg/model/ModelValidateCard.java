/*
 * Jackson target for a card validation reply: error code, a string object, a message, a
 * user-facing message and the raw web-service response; other fields are ignored.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelValidateCard {
    @JsonProperty("errorCode")
    public String errorCode;

    @JsonProperty("object")
    public String object;

    @JsonProperty("message")
    public String message;

    @JsonProperty("userMsg")
    public String userMsg;

    @JsonProperty("wsResponse")
    public String wsResponse;
}

/*
 * Holds a single status string from the invite response.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelInviteStatus {
    @JsonProperty("status")
    public String status;
}

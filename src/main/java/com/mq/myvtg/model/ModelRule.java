/*
 * Holds one JSON key, inviteRule, as a string and ignores any other key in the object.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelRule {
    @JsonProperty("inviteRule")
    public String inviteRule;

}

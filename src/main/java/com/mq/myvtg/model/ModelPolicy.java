/*
 * Carries one JSON key, policyContent, as a string; any other key is ignored during parsing.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelPolicy {
    @JsonProperty("policyContent")
    public String policyContent;

}

/*
 * Wraps a single rule String from JSON; other keys in the input are ignored.
 */
package com.mq.myvtg.model.newshakemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelRules{
    @JsonProperty("rule")
    public String rule;
}

/*
 * Reads simType and subType as ints; either key missing from the JSON leaves that field at 0.
 */
package com.mq.myvtg.model.newshakemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelGetSubType {
    @JsonProperty("simType")
    public int simType;
    @JsonProperty("subType")
    public int subType;
}

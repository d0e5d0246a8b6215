/*
 * Jackson-mapped group of value-added services: a numeric type, its name, and the service items it
 * contains.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelVAS {
    @JsonProperty("vasType")
    public int vasType;
    @JsonProperty("vasTypeName")
    public String vasTypeName;
    @JsonProperty("services")
    public List<ModelServiceItem> services;
}

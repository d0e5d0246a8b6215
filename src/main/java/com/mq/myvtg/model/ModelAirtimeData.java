/*
 * Jackson-bound group of airtime items listed under one SIM type and its name, with unknown keys
 * ignored.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelAirtimeData {

    @JsonProperty("simTypeName")
    public String simTypeName;

    @JsonProperty("simType")
    public int simType;

    @JsonProperty("services")
    public List<ModelAirtimeItem> services;
}

/*
 * Jackson-bound group of airtime items listed under one balance name and type, with unknown keys
 * ignored.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelAirtimeCredit {

    @JsonProperty("balanceName")
    public String balanceName;

    @JsonProperty("balanceType")
    public int balanceType;

    @JsonProperty("services")
    public List<ModelAirtimeItem> services;
}

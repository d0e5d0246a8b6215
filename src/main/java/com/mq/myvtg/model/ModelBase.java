package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Parent of the named models (stores, packages, list rows); ModelFilter matches on name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelBase {
    @JsonProperty("name")
    public String name;
}

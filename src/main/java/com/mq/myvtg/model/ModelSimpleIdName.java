package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** An id and a name (province, district, precinct...); the name comes from ModelBase. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelSimpleIdName extends ModelBase {
    @JsonProperty("id")
    public String id;
}

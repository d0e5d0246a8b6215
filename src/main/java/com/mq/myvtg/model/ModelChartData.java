/*
 * One chart point: a time label and a float charge total, bound by Jackson.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelChartData {
    @JsonProperty(value = "time")
    public String time;
    @JsonProperty(value = "totalCharge")
    public float totalCharge;
}

/*
 * Holds one detail row from a JSON reply. The numeric fields are primitives, so missing keys read
 * as 0, and unknown keys are dropped.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelPostageDetailInfo {
    @JsonProperty("direction")
    public int direction;
    @JsonProperty("duration")
    public int duration;
    @JsonProperty("isdn")
    public String isdn;
    /**
     * Declared as a long, so values beyond the int range still fit.
     */
    @JsonProperty("start_time")
    public long start_time;
    @JsonProperty("total")
    public int total;
    @JsonProperty("value")
    public double value;

}

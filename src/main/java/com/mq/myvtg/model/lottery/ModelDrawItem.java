/*
 * Maps one draw entry from JSON, binding snake_case keys such as draw_id and start_time to
 * camelCase fields and keeping every value, times included, as an unparsed String.
 */
package com.mq.myvtg.model.lottery;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelDrawItem {
    @JsonProperty("draw_id")
    public String drawId;
    @JsonProperty("draw_no")
    public String drawNo;
    @JsonProperty("status")
    public String status;
    @JsonProperty("start_time")
    public String startTime;
    @JsonProperty("end_time")
    public String endTime;
}

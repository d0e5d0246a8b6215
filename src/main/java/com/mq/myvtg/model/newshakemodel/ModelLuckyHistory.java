/*
 * One history entry read from JSON: gift code, description and time, all kept as Strings with the
 * time unparsed.
 */
package com.mq.myvtg.model.newshakemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelLuckyHistory{
    @JsonProperty("giftCode")
    public String giftCode;
    @JsonProperty("giftDesc")
    public String giftDesc;
    @JsonProperty("time")
    public String time;
}

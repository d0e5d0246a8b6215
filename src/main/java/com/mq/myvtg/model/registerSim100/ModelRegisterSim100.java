/*
 * Jackson-bound record of one isdn with the date it was added and the first and last promotion
 * dates, all as unparsed strings; unknown JSON keys are ignored.
 */
package com.mq.myvtg.model.registerSim100;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelRegisterSim100 {

    @JsonProperty("isdn")
    public String isdn;
    @JsonProperty("dateAddIsdn")
    public String dateAddIsdn;
    @JsonProperty("firstDatePromotion")
    public String firstDatePromotion;
    @JsonProperty("lastDatePromotion")
    public String lastDatePromotion;
}

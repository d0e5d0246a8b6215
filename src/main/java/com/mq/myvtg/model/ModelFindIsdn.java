package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** A number for sale (wsFindIsdnToBuy) and its price. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelFindIsdn {
    @JsonProperty("isdn")
    public String isdn;

    @JsonProperty("price")
    public int price;

    /** Set on the screen once this number has been bought. */
    public boolean isAlreadyBuy;
}

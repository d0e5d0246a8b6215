/*
 * Carries a gift result read from JSON: three text fields plus the numOfTurn count.
 */
package com.mq.myvtg.model.newshakemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelGetNewGift{
    @JsonProperty("giftCode")
    public String giftCode;
    @JsonProperty("giftDesc")
    public String giftDesc;
    /**
     * As a primitive int, numOfTurn reads as 0 when the key is absent.
     */
    @JsonProperty("numOfTurn")
    public int numOfTurn;
    @JsonProperty("giftMsg")
    public String giftMsg;
}

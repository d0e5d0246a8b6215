/*
 * Carries the two strings giftQrCode and redeemCode from a JSON reply and ignores any other key.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelResultGift {
    @JsonProperty("giftQrCode")
    public String giftQrCode;
    @JsonProperty("redeemCode")
    public String redeemCode;

}

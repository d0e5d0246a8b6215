/*
 * Reads the listAccountPoint array from JSON into a list of ModelAccPt entries, each pairing a
 * pointType with a pointValue.
 */
package com.mq.myvtg.model.privilege;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelLoyaltyGetAccPt {
    @JsonProperty("listAccountPoint")
    public List<ModelAccPt> listAccountPoint;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ModelAccPt {
        /**
         * Both values are longs, so each reads as 0 when its key is absent.
         */
        @JsonProperty("pointType")
        public long pointType;
        @JsonProperty("pointValue")
        public long pointValue;

    }
}

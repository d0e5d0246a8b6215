/*
 * Wraps the single int numOfTurn, which stays 0 if the JSON lacks it.
 */
package com.mq.myvtg.model.newshakemodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelGetTurnNumber {
    @JsonProperty("numOfTurn")
    public int numOfTurn;
}

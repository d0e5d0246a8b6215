/*
 * Jackson target for a SIM list reply: the JSON "object" array becomes the ModelBuySim list,
 * beside an error code and message.
 */
package com.mq.myvtg.model.buysim;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ObjectBuySim {
    @JsonProperty("object")
    public List<ModelBuySim> modelBuySims;


    @JsonProperty("errorCode")
    public String errorCode;

    @JsonProperty("errorMessage")
    public String errorMessage;
}

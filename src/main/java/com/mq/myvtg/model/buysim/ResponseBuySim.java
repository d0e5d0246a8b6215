/*
 * SIM purchase reply with error code and message; object is untyped, so Jackson fills it with
 * generic JSON values.
 */
package com.mq.myvtg.model.buysim;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseBuySim {
    @JsonProperty("errorCode")
    public String errorCode;

    @JsonProperty("errorMessage")
    public String errorMessage;

    @JsonProperty("object")
    public Object object;

}

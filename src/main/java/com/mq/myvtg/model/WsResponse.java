package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "wsResponse" block of a gateway answer (GetSubInfo). responseCode "0" means success, as
 * FtthRegisterSim100Fragment reads it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WsResponse {

    @SerializedName("responseCode")
    @Expose
    public String responseCode;
}

package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/** Description of a service (wsGetServiceInfo): name, HTML description, banner, fee, lock state. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelServiceInfo {
    @JsonProperty("name")
    public String name;

    @JsonProperty("fullDes")
    public String fullDes;

    @JsonProperty("imgDesUrl")
    public String imgDesUrl;

    @JsonProperty("price")
    public int price;

    /** 1 when outgoing calls are blocked. */
    @JsonProperty("lockState")
    public int lockState;
}

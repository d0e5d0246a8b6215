/*
 * Holds the id, internalHref and name of one entry from a JSON reply, all as strings, and skips
 * unknown keys.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelUMoneyQrService {
    @JsonProperty("id")
    public String id;
    @JsonProperty("internalHref")
    public String internalHref;
    @JsonProperty("name")
    public String name;

}

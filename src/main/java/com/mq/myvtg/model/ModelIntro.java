/*
 * Intro page texts, each defaulting to "" so absent keys give empty strings, not null.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelIntro {
    @JsonProperty("introduction")
    public String introduction = "";

    /**
     * The JSON key is literally "benifit"; changing it stops the value binding.
     */
    @JsonProperty("benifit")
    public String benifit = "";

    @JsonProperty("policy")
    public String policy = "";
}

/*
 * Holds one JSON key, numOfNotifyNotRead, kept as a string; any other key in the reply is skipped
 * rather than failing the parse.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelNotiNotRead {
    @JsonProperty("numOfNotifyNotRead")
    public String numOfNotifyNotRead;

}

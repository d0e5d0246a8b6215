/*
 * Server update notice with an int version and type plus title and content text; the ints default
 * to 0 when absent.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelForceUpdateVersion {
    @JsonProperty("version")
    public int version;

    @JsonProperty("type")
    public int type;

    @JsonProperty("title")
    public String title;

    @JsonProperty("content")
    public String content;
}

/*
 * Jackson-mapped pair of a text and its textKey; any other JSON fields are ignored.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Printext {
    @JsonProperty("text")
    public String text;

    @JsonProperty("textKey")
    public String textKey;
}

/*
 * Holds one item from JSON with desc, imgUrl and title, all strings, and ignores unrecognised
 * keys.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelUmoneyIntro {
    @JsonProperty("desc")
    public String desc;
    @JsonProperty("imgUrl")
    public String imgUrl;
    @JsonProperty("title")
    public String title;

}

/*
 * Jackson-mapped web game entry: a name, image and game URLs, and integer on-flags for Android and
 * iOS.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ModelWebgame {
    @JsonProperty("name")
    public String name;

    @JsonProperty("urlImg")
    public String urlImg;

    @JsonProperty("urlGame")
    public String urlGame;

    @JsonProperty("androidOn")
    public int androidOn;

    @JsonProperty("iosOn")
    public int iosOn;
}

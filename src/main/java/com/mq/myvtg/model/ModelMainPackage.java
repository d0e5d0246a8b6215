package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * A data package of the subscriber (wsGetDataAccountDetail). Dates and volumes come as text;
 * the *Str variants are preferred when present.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelMainPackage {
    @JsonProperty("code")
    public String code;

    @JsonProperty("name")
    public String name;

    @JsonProperty("expiredDate")
    public String expiredDate;

    @JsonProperty("expiredDateStr")
    public String expiredDateStr;

    @JsonProperty("volume")
    public String volume;

    @JsonProperty("volumeStr")
    public String volumeStr;

    /** Volumes that can be bought on top of the package. */
    @JsonProperty("pakagesToBuy")
    public List<ModelDataVolumeLevel> pakagesToBuy;
}

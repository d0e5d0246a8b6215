/*
 * Groups four lists of ModelRange read from a JSON object with upper-case keys. A key missing from
 * the JSON leaves its list null, not empty, so callers must check before iterating.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelRangeYourself {
    @JsonProperty("DATA_RANGE")
    public List<ModelRange> DATA_RANGE;
    @JsonProperty("EXTRA_DATE_RANGE")
    public List<ModelRange> EXTRA_DATE_RANGE;
    @JsonProperty("PACKAGE_PRICE_DATE_RANGE")
    public List<ModelRange> PACKAGE_PRICE_DATE_RANGE;
    @JsonProperty("VOICE_RANGE")
    public List<ModelRange> VOICE_RANGE;

}

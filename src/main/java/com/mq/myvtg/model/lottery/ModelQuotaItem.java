/*
 * Holds a code and a money amount from JSON, both as Strings, so no number parsing happens on
 * read.
 */
package com.mq.myvtg.model.lottery;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelQuotaItem {
    @JsonProperty("code")
    public String code;
    @JsonProperty("money")
    public String money;
}

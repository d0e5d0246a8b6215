/*
 * Jackson-bound holder for a single exchangeCode string read from JSON; any other keys in the
 * payload are skipped on binding.
 */
package com.mq.myvtg.model.privilege;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelPrivilegeScoreToGift {

    @JsonProperty("exchangeCode")
    public String exchangeCode;

}

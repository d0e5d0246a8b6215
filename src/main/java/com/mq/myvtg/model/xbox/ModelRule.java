/*
 * Jackson-bound holder of one rule string, ignoring other keys; toString shows it as
 * ModelRule{rule='...'}.
 */
package com.mq.myvtg.model.xbox;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelRule {
    @JsonProperty("rule")
    public String rule;

    @Override
    public String toString() {
        return "ModelRule{" +
                "rule='" + rule + '\'' +
                '}';
    }
}

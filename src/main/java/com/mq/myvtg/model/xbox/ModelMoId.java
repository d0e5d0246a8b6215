/*
 * Jackson-bound moId with a long delayTime and an int maxRetryCheckMo; absent numbers read as 0,
 * unknown keys are ignored, and toString prints the numbers unquoted.
 */
package com.mq.myvtg.model.xbox;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelMoId {
    @JsonProperty("moId")
    public String moId;
    @JsonProperty("delayTime")
    public long delayTime;
    @JsonProperty("maxRetryCheckMo")
    public int maxRetryCheckMo;

    @Override
    public String toString() {
        return "ModelMoId{" +
                "moId='" + moId + '\'' +
                ", delayTime=" + delayTime +
                ", maxRetryCheckMo=" + maxRetryCheckMo +
                '}';
    }
}

/*
 * Jackson-bound response with a list of ModelService entries and an isLaptop flag; unknown keys
 * are ignored.
 */
package com.mq.myvtg.model.xbox;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class XboxServiceResponse {

    @JsonProperty("listService")
    public List<ModelService> listService;

    /**
     * Boxed Integer, so an absent key stays null rather than 0, and unboxing it then throws
     * NullPointerException.
     */
    @JsonProperty("isLaptop")
    public Integer isLaptop;

    @Override
    public String toString() {
        return "XboxServiceResponse{" +
                "isLaptop=" + isLaptop +
                ", listServices=" + listService +
                '}';
    }
}

/*
 * Jackson-bound history item holding a time string and listGiftWin as one string rather than a
 * list; toString prints both quoted, and unknown keys are ignored.
 */
package com.mq.myvtg.model.xbox;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelItemHistory {
    @JsonProperty("time")
    public String time;
    @JsonProperty("listGiftWin")
    public String listGiftWin;

    @Override
    public String toString() {
        return "ModelItemHistory{" +
                "time='" + time + '\'' +
                ", listGiftWin='" + listGiftWin + '\'' +
                '}';
    }
}

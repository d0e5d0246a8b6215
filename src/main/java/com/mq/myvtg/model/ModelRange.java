/*
 * Binds a range row from JSON and makes rows comparable by their orders field, so a list of them
 * sorts ascending by orders.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelRange implements Comparable<ModelRange>{
    @JsonProperty("maxRange")
    public long maxRange;
    @JsonProperty("minRange")
    public long minRange;
    @JsonProperty("orders")
    public long orders;
    @JsonProperty("simType")
    public String simType;
    @JsonProperty("value")
    public double value;

    /**
     * Returns the difference of the orders values cast to int. For example, orders 3 against 5
     * gives -2, so the first sorts ahead, and equal orders give 0.
     */
    @Override
    public int compareTo(ModelRange o) {
        return (int) (this.orders - o.orders);
    }
}

/*
 * Exposes max and min as read-only doubles through getters. Both read 0.0 until filled, and
 * unknown keys are ignored.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelUmoneyMoneyTransfer {

    private double max;

    private double min;

    public double getMax() {
        return max;
    }

    public double getMin() {
        return min;
    }
}

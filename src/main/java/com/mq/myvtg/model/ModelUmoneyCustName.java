/*
 * Exposes two strings, custName and serviceType, read-only through getters. Unknown JSON keys are
 * skipped, and no setters exist.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelUmoneyCustName {

    private String custName;

    private String serviceType;

    public String getCustName() {
        return custName;
    }

    public String getServiceType() {
        return serviceType;
    }
}

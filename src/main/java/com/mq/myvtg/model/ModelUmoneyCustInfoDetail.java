/*
 * Holds customer details in private string fields that are exposed only through getters, so other
 * code can read them but never change them. No setters or constructors are declared, and unknown
 * JSON keys are ignored.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelUmoneyCustInfoDetail {

    private String subId;
    private String subType;
    private String serviceType;
    private String isdn;
    private String gender;
    private String birthDate;
    private String idNo;
    private String idType;

    private String custID;

    private String fullAddress;

    private String standard;

    private String customerName;

    public String getBirthDate() {
        return birthDate;
    }

    public String getCustID() {
        return custID;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getGender() {
        return gender;
    }

    public String getIdNo() {
        return idNo;
    }

    public String getIdType() {
        return idType;
    }

    public String getIsdn() {
        return isdn;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getStandard() {
        return standard;
    }

    public String getSubId() {
        return subId;
    }

    public String getSubType() {
        return subType;
    }
}

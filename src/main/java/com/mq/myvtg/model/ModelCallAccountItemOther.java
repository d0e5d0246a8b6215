package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** One further balance of the call account (wsGetCallAccountDetail "others"): name, amount text, expiry. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelCallAccountItemOther {
    public String name;
    /** The amount as the gateway formats it, e.g. "150.00". */
    public String value;
    /** Expiry, epoch milliseconds. */
    public Long expiredDate;
}

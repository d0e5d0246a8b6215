package com.mq.myvtg.model.buysim;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One SIM from the buy-SIM list. isSelect starts false for every new item and is toggled by
 * selection.
 */
public class ModelBuySim {
    @JsonProperty("phoneNumber")
    public String phoneNumber;

    @JsonProperty("price")
    public int price;

    @JsonProperty("stockModelId")
    public String stockModelId;

    @JsonProperty("stockModelCode")
    public String stockModelCode;

    @JsonProperty("stockModelName")
    public String stockModelName;

    // bien de biet sim chon hay sim the dang chon
    public boolean isSelect = false;

}

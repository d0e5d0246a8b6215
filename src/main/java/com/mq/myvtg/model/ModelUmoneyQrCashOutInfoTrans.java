/*
 * Binds bonus, fee, receiverName and receiverPhone from a JSON reply as strings. Here fee is text,
 * unlike the int fee in ModelUmoneyQrCodeInfoTrans.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelUmoneyQrCashOutInfoTrans {

    @JsonProperty("bonus")
    public String bonus;
    @JsonProperty("fee")
    public String fee;
    @JsonProperty("receiverName")
    public String receiverName;
    @JsonProperty("receiverPhone")
    public String receiverPhone;

}

/*
 * Binds fee as an int, which reads 0 when the key is missing, plus receiverName and receiverPhone
 * as strings. Unknown keys are skipped.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelUmoneyQrCodeInfoTrans {

    @JsonProperty("fee")
    public int fee;
    @JsonProperty("receiverName")
    public String receiverName;
    @JsonProperty("receiverPhone")
    public String receiverPhone;

}

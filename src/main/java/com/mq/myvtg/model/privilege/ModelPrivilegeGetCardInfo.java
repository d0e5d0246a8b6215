/*
 * Holds card details read from JSON; the Java fields use all-lowercase names while the annotations
 * keep the camelCase JSON keys, so renaming a field does not change which key it binds to.
 */
package com.mq.myvtg.model.privilege;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelPrivilegeGetCardInfo  {

    @JsonProperty("cardName")
    public String cardname;
    @JsonProperty("rankId")
    public String rankid;
    @JsonProperty("cardNumber")
    public String cardnumber;
    @JsonProperty("startDate")
    public String startdate;
    @JsonProperty("expireDate")
    public String expiredate;
    /**
     * status is an int, so it reads as 0 when the key is missing.
     */
    @JsonProperty("status")
    public int status;
    @JsonProperty("isdn")
    public String isdn;

}

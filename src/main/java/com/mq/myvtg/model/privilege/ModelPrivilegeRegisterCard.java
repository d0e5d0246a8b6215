/*
 * Reads the cardNumber String from a JSON response and skips any other keys.
 */
package com.mq.myvtg.model.privilege;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelPrivilegeRegisterCard {

    @JsonProperty("cardNumber")
    public String cardNumber;       //So The
}

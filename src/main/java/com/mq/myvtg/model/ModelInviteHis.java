/*
 * One invite record: receiver, time text and an int status that defaults to 0.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelInviteHis {

    @JsonProperty("receiver")
    public String receiver;

    @JsonProperty("inviteTime")
    public String inviteTime;

    @JsonProperty("inviteStatus")
    public int inviteStatus;
}

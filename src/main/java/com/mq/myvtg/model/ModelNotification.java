/*
 * Jackson fills the public fields of one notification from a JSON object whose keys match the
 * annotations, and it ignores unknown keys instead of rejecting the object. All times arrive as
 * strings and are stored without parsing.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelNotification {
    @JsonProperty("endTime")
    public String endTime;
    @JsonProperty("iconUrl")
    public String iconUrl;
    @JsonProperty("imageUrl")
    public String imageUrl;
    @JsonProperty("insertTime")
    public String insertTime;
    /**
     * Held as an int, so a missing isRead key leaves 0 rather than null.
     */
    @JsonProperty("isRead")
    public int isRead;
    @JsonProperty("message")
    public String message;
    @JsonProperty("messageDetail")
    public String messageDetail;
    /**
     * Also an int, so it stays 0 when the key is absent.
     */
    @JsonProperty("notificationId")
    public int notificationId;
    @JsonProperty("notificationType")
    public String notificationType;
    @JsonProperty("receivedTime")
    public String receivedTime;
    @JsonProperty("serviceCode")
    public String serviceCode;
    @JsonProperty("serviceName")
    public String serviceName;
    @JsonProperty("startTime")
    public String startTime;
    @JsonProperty("title")
    public String title;

}

/*
 * Maps one pop-up entry from JSON onto public string fields and skips unknown keys. Every field,
 * including ids, counts and times, stays text, so callers convert values themselves.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelPopUp {
    @JsonProperty("approved")
    public String approved;
    @JsonProperty("createdBy")
    public String createdBy;
    @JsonProperty("createdTime")
    public String createdTime;
    @JsonProperty("description")
    public String description;
    @JsonProperty("endTime")
    public String endTime;
    @JsonProperty("id")
    public String id;
    @JsonProperty("imgUrl")
    public String imgUrl;
    @JsonProperty("name")
    public String name;
    @JsonProperty("orderPopup")
    public String orderPopup;
    @JsonProperty("popupType")
    public String popupType;
    @JsonProperty("serviceCode")
    public String serviceCode;
    @JsonProperty("showNumber")
    public String showNumber;
    @JsonProperty("startTime")
    public String startTime;
    @JsonProperty("status")
    public String status;
    /**
     * The JSON key is updatedTime while the Java field is updateTime. Renaming the field keeps the
     * binding, but changing the annotation value stops the key from being read.
     */
    @JsonProperty("updatedTime")
    public String updateTime;
    @JsonProperty("updatedBy")
    public String updatedBy;
    @JsonProperty("urlLink")
    public String urlLink;

}

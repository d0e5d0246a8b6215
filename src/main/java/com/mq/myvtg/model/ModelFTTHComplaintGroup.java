/*
 * One complaint group, bound by Jackson: a string id, code and display name, with unknown keys
 * ignored.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelFTTHComplaintGroup {

    @JsonProperty(value = "compGroupId")
    public String compGroupId;

    @JsonProperty(value = "compGroupCode")
    public String compGroupCode;

    @JsonProperty(value = "compGroupName")
    public String compGroupName;
}

/*
 * One complaint type, bound by Jackson: a string id, code and display name, with unknown keys
 * ignored.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelFTTHComplaintType {

    @JsonProperty(value = "compTypeId")
    public String compTypeId;

    @JsonProperty(value = "compTypeCode")
    public String compTypeCode;

    @JsonProperty(value = "compTypeName")
    public String compTypeName;
}

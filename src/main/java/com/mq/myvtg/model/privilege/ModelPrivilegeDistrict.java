/*
 * Holds a district id and name from JSON, both Strings, with unknown keys skipped.
 */
package com.mq.myvtg.model.privilege;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelPrivilegeDistrict  {

    @JsonProperty("id")
    public String id;
    @JsonProperty("name")
    public String name;
}

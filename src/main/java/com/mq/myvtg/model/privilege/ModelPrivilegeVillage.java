/*
 * Jackson-bound id and name pair, both kept as strings; JSON keys other than these two are ignored
 * when binding.
 */
package com.mq.myvtg.model.privilege;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelPrivilegeVillage {

    @JsonProperty("id")
    public String id;
    @JsonProperty("name")
    public String name;

}

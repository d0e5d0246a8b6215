/*
 * Holds a city id and name, either read from JSON or built directly in code.
 */
package com.mq.myvtg.model.privilege;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelPrivilegeCity {


    @JsonProperty("name")
    public String name;
    @JsonProperty("id")
    public String id;



    /**
     * Jackson needs this no-argument constructor because declaring the two-argument one removes
     * the implicit default.
     */
    public ModelPrivilegeCity() {
        super();
    }

    public ModelPrivilegeCity(String cId, String cName) {
        this.id = cId;
        this.name = cName;
    }
}

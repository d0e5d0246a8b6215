/*
 * Holds one ranking history entry from JSON: the rank id, its start and expire dates, the isdn and
 * audit fields, all as Strings.
 */
package com.mq.myvtg.model.privilege;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelPrivilegeGetRankingHistory {


    @JsonProperty("rankId")
    public String rankid;
    @JsonProperty("startDate")
    public String startdate;
    /**
     * Here the key is expireDate, bound to the lowercase field expiredate.
     */
    @JsonProperty("expireDate")
    public String expiredate;
    @JsonProperty("isdn")
    public String isdn;
    @JsonProperty("updatedBy")
    public String updatedBy;
    @JsonProperty("updatedTime")
    public String updatedTime;

}

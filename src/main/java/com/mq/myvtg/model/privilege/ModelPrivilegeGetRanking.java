/*
 * Holds one subscriber's ranking record read from JSON, with every value, scores and dates
 * included, kept as a String.
 */
package com.mq.myvtg.model.privilege;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelPrivilegeGetRanking  {

    @JsonProperty("startDate")
    public String startDate;
    /**
     * The key is exprireDate exactly as spelled, so a JSON expireDate key would not fill this
     * field and is skipped as unknown.
     */
    @JsonProperty("exprireDate")
    public String exprireDate;
    @JsonProperty("isdn")
    public String isdn;
    @JsonProperty("subId")
    public String subId;
    @JsonProperty("rankId")
    public String rankId;
    @JsonProperty("subType" )
    public String subType;
    @JsonProperty("scoreE1E2")
    public String scoreE1E2;
    @JsonProperty("score")
    public String score;
    @JsonProperty("lastNumber")
    public String lastNumber;
    @JsonProperty("scoreIdType")
    public String scoreIdType;
    @JsonProperty("updatedTime")
    public String updatedTime;
    @JsonProperty("updatedBy")
    public String updatedBy;
}

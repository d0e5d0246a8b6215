/*
 * Reads a score change history from JSON. Entries can arrive under listPointTransferHistory or
 * under object, and each key fills its own list of ModifyScore while the other list stays null.
 * total is kept as a String.
 */
package com.mq.myvtg.model.privilege;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelPrivilegeGetModifyScoreHistory {



    @JsonProperty("listPointTransferHistory")
    public List<ModifyScore> listPointTransferHistory;
    @JsonProperty("object")
    public List<ModifyScore> scorelist ;
    @JsonProperty("total")
    public String total ;

    /**
     * ModifyScore skips unknown keys, like the outer class.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ModifyScore {
        @JsonProperty("score")
        public String score;
        @JsonProperty("createDate")
        public String createDate;
        @JsonProperty("reasonId")
        public String reasonid;
        @JsonProperty("updatedTime")
        public String updatedTime;
        @JsonProperty("updatedBy")
        public String updatedBy;
        @JsonProperty("isdn")
        public String isdn;
        @JsonProperty("description")
        public String description;
        /**
         * amount is the only numeric field, a long that reads as 0 when absent; score itself is a
         * String.
         */
        @JsonProperty("amount")
        public long amount;
        @JsonProperty("reasonName")
        public String reasonName;
        @JsonProperty("transferTypeName")
        public String transferTypeName;
        @JsonProperty("scoreTypeId")
        public String scoretypeid;
    }
}

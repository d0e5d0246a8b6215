/*
 * Reads listRankDefine from JSON into RankDefine entries, each with a rank id, name, description
 * and point range, and makes those entries sortable by rank id.
 */
package com.mq.myvtg.model.privilege;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelPrivilegeListRankDefine {

    @JsonProperty("listRankDefine")
    public List<RankDefine> listRankDefine;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RankDefine implements Comparable<RankDefine>{
        @JsonProperty("minPoint")
        public int minPoint;
        @JsonProperty("rankId")
        public int rankId;
        @JsonProperty("description")
        public String description;
        @JsonProperty("rankName")
        public String rankName;
        @JsonProperty("maxPoint")
        public int maxPoint;

        @Override
        public int compareTo(RankDefine rankDefine) {
            // The subtraction gives the sign for ascending order: rankId 3 against 1 returns 2, so
            // 3 sorts after 1. Equal ids compare as 0, and the point bounds play no part.
            return (this.rankId - rankDefine.rankId);
        }
    }
}

/*
 * Reads an isdn and a scoreList array from JSON; each Score pairs a score with a scoreTypeId, both
 * as Strings.
 */
package com.mq.myvtg.model.privilege;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelPrivilegeGetScore {


    @JsonProperty("isdn")
    public String isdn;

    @JsonProperty("scoreList")
    public List<Score> scorelist;

    /**
     * Score lacks ignoreUnknown, so unknown keys in an entry follow the mapper's own setting.
     */
    public static class Score {
        @JsonProperty("score")
        public String score;
        @JsonProperty("scoreTypeId")
        public String scoretypeid;


    }
}

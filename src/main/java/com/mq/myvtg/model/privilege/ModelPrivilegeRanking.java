/*
 * Wraps the accountRankDTO object from JSON, whose nested ModelAccRankDTO keeps an end date and a
 * rank name as Strings; the wrapper field stays null if the key is absent.
 */
package com.mq.myvtg.model.privilege;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelPrivilegeRanking {
    @JsonProperty("accountRankDTO")
    public ModelAccRankDTO accountRankDTO;

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ModelAccRankDTO {
        @JsonProperty("endDate")
        public String endDate;
        @JsonProperty("rankName")
        public String rankName;
    }
}

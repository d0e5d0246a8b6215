/*
 * Reads the cardHistories array from JSON into historyList, one History entry per array element.
 */
package com.mq.myvtg.model.privilege;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelPrivilegeGetCardHistory {



    @JsonProperty("cardHistories")
    public List<History> historyList;

    /**
     * History lacks the ignoreUnknown annotation, so an unknown key inside an entry follows the
     * mapper's own setting, which in Jackson fails by default.
     */
    public static class History {
        @JsonProperty("cardNumber")
        public String cardnumber;
        @JsonProperty("giftId")
        public String giftid;
        @JsonProperty("giftName")
        public String giftname;
        @JsonProperty("dateTime")
        public String datetime;
        @JsonProperty("price")
        public int price;
    }
}

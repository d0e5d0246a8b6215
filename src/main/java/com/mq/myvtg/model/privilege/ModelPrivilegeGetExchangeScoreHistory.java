/*
 * Reads an exchange history response from JSON: the array under the key object becomes
 * historyExchanges, and total stays a String. Each HistoryExchange entry holds one exchange
 * record, with price as the only number and every other value, dates included, kept as an unparsed
 * String.
 */
package com.mq.myvtg.model.privilege;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelPrivilegeGetExchangeScoreHistory {



    /**
     * The JSON key is the generic name object; the field name is only what Java callers use, so
     * renaming the field does not affect parsing.
     */
    @JsonProperty("object")
    public List<HistoryExchange> historyExchanges;
    @JsonProperty("total")
    public String total;

    /**
     * HistoryExchange carries no ignoreUnknown annotation, so an unknown key inside an entry
     * follows the mapper's own setting instead of being skipped.
     */
    public static class HistoryExchange {
        @JsonProperty("giftId")
        public String giftid;
        @JsonProperty("exchangeCode")
        public String exchangeCode;
        /**
         * price is a long and reads as 0 when absent, while score, listed below it, is a String.
         */
        @JsonProperty("price")
        public long price;
        @JsonProperty("receiveAddress")
        public String receiveAddress;
        @JsonProperty("receiveDate")
        public String receiveDate;
        @JsonProperty("score")
        public String score;
        @JsonProperty("updatedTime")
        public String updatedTime;
        @JsonProperty("status")
        public String status;
        @JsonProperty("exchangeDate")
        public String exchangeDate;
        @JsonProperty("updatedBy")
        public String updatedBy;
        @JsonProperty("isdn")
        public String isdn;
        @JsonProperty("giftName")
        public String giftname;
        @JsonProperty("partnerName")
        public String partnerName;
        @JsonProperty("dateTime")
        public String datetime;
        @JsonProperty("receivePhone")
        public String receivePhone;
        @JsonProperty("lockDateTime")
        public String lockDateTime;
        @JsonProperty("cityId")
        public String cityId;
        @JsonProperty("reasonId")
        public String reasonId;
        @JsonProperty("exchangeType")
        public String exchangeType;
        @JsonProperty("addTimeExpire")
        public String addTimeExpire;
        @JsonProperty("villageId")
        public String villageId;
        @JsonProperty("districtId")
        public String districtId;
    }
}

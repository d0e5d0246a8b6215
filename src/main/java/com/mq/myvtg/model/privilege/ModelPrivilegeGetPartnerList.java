/*
 * Reads a partner list from JSON: the array under object becomes partnerlist, and total stays a
 * String. Each Partner entry holds contact details, location ids and audit fields, all as Strings.
 */
package com.mq.myvtg.model.privilege;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelPrivilegeGetPartnerList{



    @JsonProperty("object")
    public List<Partner> partnerlist;
    @JsonProperty("total")
    public String total ;

    /**
     * Partner has no ignoreUnknown annotation, so unknown keys inside an entry follow the mapper's
     * own setting.
     */
    public static class Partner {
        @JsonProperty("partnerId")
        public String partnerid;
        @JsonProperty("logo")
        public String logo;
        @JsonProperty("partnerName")
        public String partnername;
        @JsonProperty("bankAccount")
        public String bankaccount;
        @JsonProperty("address")
        public String address;
        @JsonProperty("phoneNumber")
        public String phoneNumber;
        @JsonProperty("website")
        public String website;
        @JsonProperty("status")
        public String status;
        @JsonProperty("createdTime")
        public String createdTime;
        @JsonProperty("updatedTime")
        public String updatedTime;
        @JsonProperty("createdBy")
        public String createdBy;
        /**
         * The JSON key here is updatedby in lowercase, not updatedBy as in the other classes, so
         * the input must use that exact key for the field to fill.
         */
        @JsonProperty("updatedby")
        public String updatedby;
        @JsonProperty("cityId")
        public String cityId;
        @JsonProperty("districtId")
        public String districtId;
        @JsonProperty("villageId")
        public String villageId;

    }
}

/*
 * Holds the detail of one gift read from JSON. It includes plain lists of image and store strings
 * and a storeListDetail list of StoreDetail entries with location and contact data for each store.
 * Every scalar here is a String, price and score included, so no numeric parsing happens on read.
 */
package com.mq.myvtg.model.privilege;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelPrivilegeGetGifDetail {

    @JsonProperty("price")
    public String price;
    @JsonProperty("giftType")
    public String gifttype;
    @JsonProperty("imageList")
    public List<String> imageList;
    @JsonProperty("giftName")
    public String giftname;
    @JsonProperty("partnerId")
    public String partnerId;
    @JsonProperty("image")
    public String image;
    @JsonProperty("status")
    public String status;
    @JsonProperty("score")
    public String score;
    @JsonProperty("description")
    public String description;
    @JsonProperty("updatedTime")
    public String updatedTime;
    @JsonProperty("startDate")
    public String startdate;
    @JsonProperty("expireDate")
    public String expiredate;
    @JsonProperty("partnerName")
    public String partnerName;
    /**
     * storeList holds plain strings, while storeListDetail below holds structured StoreDetail
     * objects; the two are read independently, and either is null when its key is absent.
     */
    @JsonProperty("storeList")
    public List<String> storeList;
    @JsonProperty("updatedBy")
    public String updatedBy;
    @JsonProperty("giftId")
    public String giftid;
    @JsonProperty("giftLevel")
    public String giftLevel;
    @JsonProperty("giftCode")
    public String giftCode;
    @JsonProperty("storeListDetail")
    public List<StoreDetail> storeListDetail;

    /**
     * StoreDetail has no ignoreUnknown annotation, so an unknown key inside a store entry follows
     * the mapper's own setting.
     */
    public static class StoreDetail {
        @JsonProperty("status")
        public String status;
        @JsonProperty("storeName")
        public String storeName;
        @JsonProperty("partnerId")
        public String partnerId;
        @JsonProperty("partnerName")
        public String partnerName;
        @JsonProperty("cityId")
        public String cityId;
        @JsonProperty("districtId")
        public String districtId;
        @JsonProperty("villageId")
        public String villageId;
        @JsonProperty("address")
        public String address;
        /**
         * The field and its key are both spelled longtitude, so the JSON must use that exact
         * spelling; it and latitude both stay as Strings.
         */
        @JsonProperty("longtitude")
        public String longtitude;
        @JsonProperty("latitude")
        public String latitude;
        @JsonProperty("storeId")
        public String storeId;
        @JsonProperty("description")
        public String description;
        @JsonProperty("phoneNumber")
        public String phoneNumber;
        @JsonProperty("openTime")
        public String openTime;

    }
}

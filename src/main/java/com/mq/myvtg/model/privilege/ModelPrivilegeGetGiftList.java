/*
 * Reads a gift list response from JSON whose gifts can arrive under several keys.
 * listPointTransferHistoryDetail, gifts and listGift each map straight to a list of Gift, while
 * object maps to a list of GiftType groups that each hold their own gifts. Only keys present in
 * the input are filled, so the other lists stay null. Gift and GiftType both skip unknown keys.
 */
package com.mq.myvtg.model.privilege;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelPrivilegeGetGiftList {



    @JsonProperty("listPointTransferHistoryDetail")
    public List<Gift> listPointTransferHistoryDetail;

    @JsonProperty("gifts")
    public List<Gift> gifts;

    @JsonProperty("listGift")
    public List<Gift> listGift;

    /**
     * The key object yields grouped gifts, one GiftType per group name, so reaching a Gift through
     * it takes two levels of list.
     */
    @JsonProperty("object")
    public List<GiftType> object;

    @JsonProperty("total")
    public String total;



    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Gift {
        @JsonProperty("giftId")
        public String giftId;
        @JsonProperty("partnerId")
        public String partnerId;
        @JsonProperty("status")
        public String status;
        @JsonProperty("score")
        public String score;
        @JsonProperty("description")
        public String description;
        @JsonProperty("giftGroupId")
        public String giftGroupId;
        @JsonProperty("updatedTime")
        public String updatedTime;
        @JsonProperty("startDate")
        public String startDate;
        @JsonProperty("expireDate")
        public String expireDate;
        @JsonProperty("partnerName")
        public String partnerName;
        @JsonProperty("storeList")
        public List<String> storeList;
        @JsonProperty("updatedBy")
        public String updatedBy;
        @JsonProperty("image")
        public String image;
        @JsonProperty("giftName")
        public String giftName;
        /**
         * price and giftCost are doubles and the three point fields are longs, each defaulting to
         * 0 when absent, unlike score, which is a String.
         */
        @JsonProperty("price")
        public double price;
        @JsonProperty("giftType")
        public String giftType;
        @JsonProperty("giftCode")
        public String giftCode;

        @JsonProperty("imageList")
        public List<String> imageList;

        @JsonProperty("redeemPoint")
        public long redeemPoint;
        @JsonProperty("giftPoint")
        public long giftPoint;
        @JsonProperty("point")
        public long point;
        @JsonProperty("giftLevel")
        public String giftLevel;

        @JsonProperty("giftCost")
        public double giftCost;

        @JsonProperty("giftQrCode")
        public String giftQrCode;
        @JsonProperty("exchangeCode")
        public String exchangeCode;

        @JsonProperty("imageGift")
        public String imageGift;

        @JsonProperty("imageUrl")
        public String imageUrl;

        /**
         * imageBase64 is kept as the raw String from JSON; nothing in this class decodes it.
         */
        @JsonProperty("imageBase64")
        public String imageBase64;

        @JsonProperty("exchangeDate")
        public String exchangeDate;
        /**
         * quantity is an int and reads as 0 when missing.
         */
        @JsonProperty("quantity")
        public int quantity;

    }
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GiftType {
        @JsonProperty("giftTypeName")
        public String giftTypeName;
        @JsonProperty("gifts")
        public List<Gift> gifts;
    }
}

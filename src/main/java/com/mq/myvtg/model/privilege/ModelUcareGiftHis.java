/*
 * Jackson-bound gift-history payload: a total kept as a string plus four lists of the same Gift
 * shape, each under its own JSON key, so one type can read responses that put their entries under
 * different names. Only the keys present in a given response are filled, and the others stay null,
 * so callers must pick the non-null list. Unknown keys are ignored at every level, including
 * inside Gift.
 */
package com.mq.myvtg.model.privilege;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelUcareGiftHis {
    /**
     * Kept as a string, so a numeric total arrives unparsed and callers convert it themselves.
     */
    @JsonProperty("total")
    public String total;
    /**
     * Each of these four lists holds Gift entries; a list whose key is absent stays null rather
     * than empty.
     */
    @JsonProperty("object")
    public List<Gift> object;
    @JsonProperty("gifts")
    public List<Gift> gifts;
    @JsonProperty("listGift")
    public List<Gift> listGift;
    @JsonProperty("listPointTransferHistoryDetail")
    public List<Gift> listPointTransferHistoryDetail;

    /**
     * Wraps only a gifts list of the same Gift shape; any keys beside it are ignored.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class GiftType {

        @JsonProperty("gifts")
        public List<Gift> gifts;
    }

    /**
     * One gift or history entry; which fields are filled depends on the response it came from, and
     * no field is required for binding.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Gift {
        @JsonProperty("updatedBy")
        public String updatedBy;
        /**
         * Date and time fields here are plain strings with no parsing or format check on binding.
         */
        @JsonProperty("updatedTime")
        public String updatedTime;
        @JsonProperty("giftName")
        public String giftName;
        @JsonProperty("giftQrCode")
        public String giftQrCode;
        /**
         * Price and score are strings, so a non-numeric value binds without error.
         */
        @JsonProperty("price")
        public String price;
        @JsonProperty("expireDate")
        public String expireDate;
        @JsonProperty("startDate")
        public String startDate;
        @JsonProperty("giftCode")
        public String giftCode;
        @JsonProperty("giftId")
        public String giftId;
        /**
         * point, giftPoint, quantity and redeemPoint are primitive ints, so an absent key reads as
         * 0 and cannot be told apart from a real 0.
         */
        @JsonProperty("point")
        public int point;
        @JsonProperty("giftPoint")
        public int giftPoint;
        @JsonProperty("image")
        public String image;
        @JsonProperty("imageBase64")
        public String imageBase64;
        @JsonProperty("imageList")
        public List<String> imageList;
        @JsonProperty("imageUrl")
        public String imageUrl;
        @JsonProperty("quantity")
        public int quantity;
        @JsonProperty("giftLevel")
        public String giftLevel;
        @JsonProperty("description")
        public String description;
        @JsonProperty("score")
        public String score;
        @JsonProperty("partnerId")
        public String partnerId;
        @JsonProperty("partnerName")
        public String partnerName;
        @JsonProperty("giftType")
        public String giftType;
        @JsonProperty("giftGroupId")
        public String giftGroupId;
        @JsonProperty("status")
        public String status;
        /**
         * The JSON key is matched exactly as written, so changing this string stops the exchange
         * date from binding.
         */
        @JsonProperty("exchangDate")
        public String exchangDate;
        @JsonProperty("imageGift")
        public String imageGift;
        @JsonProperty("storeList")
        public List<String> storeList;
        @JsonProperty("exchangeCode")
        public String exchangeCode;

        @JsonProperty("redeemPoint")
        public int redeemPoint;
    }
}

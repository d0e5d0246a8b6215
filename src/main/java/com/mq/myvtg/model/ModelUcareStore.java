/*
 * Binds one entry from JSON on top of ModelBase and nests a list of ModelStore under
 * storeListDetail. Each item in that list is parsed by ModelStore's own rules.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelUcareStore extends ModelBase{
    @JsonProperty("description")
    public String description;
    @JsonProperty("giftName")
    public String giftName;
    /**
     * Held as an int, so a missing giftPoint reads 0, while price stays a string.
     */
    @JsonProperty("giftPoint")
    public int giftPoint;
    @JsonProperty("imageUrl")
    public String imageUrl;
    @JsonProperty("partnerName")
    public String partnerName;
    @JsonProperty("price")
    public String price;
    /**
     * Left null, not empty, when the key is absent.
     */
    @JsonProperty("storeListDetail")
    public List<ModelStore> storeListDetail;

}

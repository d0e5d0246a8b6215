/*
 * Holds one customer record read from JSON, with every value kept as a String, including the date
 * of birth and the value under isUmoney. Each field takes the JSON key named in its annotation,
 * and a key absent from the input leaves its field null. The class extends ModelCacheExt, so
 * whatever that base class defines comes with these fields.
 */
package com.mq.myvtg.model.customer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.mq.myvtg.model.cache.ModelCacheExt;

/**
 * Keys in the response that match no field are skipped instead of making the whole read fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerInfo extends ModelCacheExt {
    @JsonProperty("responseCode")
    public String responseCode;
    @JsonProperty("fullName")
    public String fullName;
    @JsonProperty("gender")
    public String gender;
    @JsonProperty("nationalities")
    public String nationalities;
    @JsonProperty("doB")
    public String doB;
    @JsonProperty("idType")
    public String idType;
    @JsonProperty("idNo")
    public String idNo;
    @JsonProperty("standard")
    public String standard;
    @JsonProperty("province")
    public String province;
    @JsonProperty("provinceName")
    public String provinceName;
    @JsonProperty("district")
    public String district;
    @JsonProperty("districtName")
    public String districtName;
    @JsonProperty("precinct")
    public String precinct;
    @JsonProperty("precinctName")
    public String precinctName;
    @JsonProperty("image1")
    public String image1;
    @JsonProperty("image2")
    public String image2;
    @JsonProperty("image3")
    public String image3;
    @JsonProperty("cusType")
    public String cusType;
    @JsonProperty("subType")
    public String subType;
    @JsonProperty("description")
    public String description;
    @JsonProperty("isUmoney")
    public String isUmoney;
}

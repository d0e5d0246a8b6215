/*
 * Jackson-bound service entry with code, name, id, price, value and gift box count, all kept as
 * strings; unknown keys are ignored.
 */
package com.mq.myvtg.model.xbox;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelService {

    @JsonProperty("serviceCode")
    public String serviceCode;
    @JsonProperty("serviceName")
    public String serviceName;
    @JsonProperty("serviceId")
    public String serviceId;
    @JsonProperty("price")
    public String price;
    @JsonProperty("value")
    public String value;
    @JsonProperty("numGiftBox")
    public String numGiftBox;

    /**
     * Prints every field except numGiftBox, so that count never appears in the string.
     */
    @Override
    public String toString() {
        return "ModelService{" +
                "serviceCode='" + serviceCode + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", serviceId='" + serviceId + '\'' +
                ", price='" + price + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}

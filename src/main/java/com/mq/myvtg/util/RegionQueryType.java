/*
 * Pairs each region level with a key string and a web-service name, such as District with
 * "KEY_DISTRICT" and "wsGetDistricts".
 */
package com.mq.myvtg.util;

public enum RegionQueryType {
    Province("KEY_PROVINCE", "wsGetProvinces"),
    District("KEY_DISTRICT", "wsGetDistricts");

    private String key;
    private String endpointName;

    RegionQueryType(String key, String endpointName){
        this.key = key;
        this.endpointName = endpointName;
    }

    public String getEndpointName() {
        return this.endpointName;
    }

    public String getKey(){
        return this.key;
    }
}

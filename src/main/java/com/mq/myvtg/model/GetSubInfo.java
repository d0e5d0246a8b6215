/*
 * Response envelope carrying Gson and Jackson annotations, so either library can fill it. The
 * SerializedName values match the field names, which means Jackson's setter-based binding and Gson
 * map the same keys, and Jackson drops unknown keys.
 */
package com.mq.myvtg.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetSubInfo {

    @SerializedName("errorCode")
    @Expose
    private String errorCode;

    /**
     * Typed as Object, so the parser stores whatever JSON shape arrives, such as a string, map or
     * list, and callers must check its type.
     */
    @SerializedName("message")
    @Expose
    private Object message;

    @SerializedName("object")
    @Expose
    private Object object;

    @SerializedName("wsResponse")
    @Expose
    private WsResponse wsResponse;

    public String getErrorCode() {
        return errorCode;
    }

    public Object getMessage() {
        return message;
    }

    public Object getObject() {
        return object;
    }

    public WsResponse getWsResponse() {
        return wsResponse;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setWsResponse(WsResponse wsResponse) {
        this.wsResponse = wsResponse;
    }
}

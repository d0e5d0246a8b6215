/*
 * Response envelope with message, error code, user message, record count, a list of complaint rows
 * and an untyped object.
 */
package com.mq.myvtg.model.reportFtth;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class HistoryReportErrorFTTH {

    @JsonProperty("message")
    public String message;

    @JsonProperty("errorCode")
    public String errorCode;

    @JsonProperty("userMsg")
    public String userMsg;

    @JsonProperty("totalRecord")
    public int totalRecord;

    /**
     * Filled from the wsResponse key, not from a key matching the field name.
     */
    @JsonProperty("wsResponse")
    public List<CellHistoryReportErrorFTTH> ftthList;

    @JsonProperty("object")
    public Object object;

}

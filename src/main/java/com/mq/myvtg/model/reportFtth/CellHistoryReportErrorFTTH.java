/*
 * One complaint row with account, time, group, type and status as strings; no ignoreUnknown is
 * set, so an extra key fails binding unless the mapper allows it.
 */
package com.mq.myvtg.model.reportFtth;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CellHistoryReportErrorFTTH {

    @JsonProperty("accountFtth")
    public String accountFtth;

    @JsonProperty("complainTime")
    public String complainTime;

    @JsonProperty("complainGroup")
    public String complainGroup;

    @JsonProperty("complainType")
    public String complainType;

    @JsonProperty("complainStatus")
    public String complainStatus;

}

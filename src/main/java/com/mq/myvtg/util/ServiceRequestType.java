/*
 * Each constant carries a fixed request code string returned by getCode; for example, DoiSim gives
 * "CHANGE_SIM". UngTien and Airtime carry distinct codes.
 */
package com.mq.myvtg.util;

public enum ServiceRequestType {
    MuaSo("BUY_ISDN"),
    DoiSo("CHANGE_ISDN"),
    KhoiPhucSo("RESTORE_ISDN"),
    DoiSim("CHANGE_SIM"),
    KhoaChieuGoiDi("BLOCK_GOING_CALL"),
    ChuyenTien("TRANSFER_MONEY"),
    UngTien("AIR_TIME"),
    Airtime("AIRTIME"),
    AirtimeData("AIRTIMEDATA"),
    ;

    String code;
    ServiceRequestType(String code){
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

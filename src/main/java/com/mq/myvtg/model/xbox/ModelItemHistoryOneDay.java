/*
 * Holder of type, description, multiplier and an int isUmoney with no JSON annotations, so any
 * mapping uses the field names directly; toString prints all four.
 */
package com.mq.myvtg.model.xbox;

public class ModelItemHistoryOneDay {
    public String giftType;
    public String giftDes;
    public String multiplier;
    public int isUmoney;

    @Override
    public String toString() {
        return "ModelItemHistoryOneDay{" +
                "giftType='" + giftType + '\'' +
                ", giftDes='" + giftDes + '\'' +
                ", multiplier='" + multiplier + '\'' +
                ", isUmoney='" + isUmoney + '\'' +
                '}';
    }
}

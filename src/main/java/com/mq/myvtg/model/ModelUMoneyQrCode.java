/*
 * Plain holder of three public strings that are set and read directly; no annotations rename or
 * filter them.
 */
package com.mq.myvtg.model;

public class ModelUMoneyQrCode {

    public String amount;
    public String cust_mobile;
    public String role;
}

package com.mq.myvtg.model.buysim;

/**
 * orderTypeCode is an int here, while ModelPackageSim keeps orderType as a string.
 */
public class ProdutBuySim {
    public String productTypeCode;
    public String productName;
    public String productCode;
    public int orderTypeCode; // 0 Truoc thoi gian - 1 Sau thoi gian
    public String orderTypeName; // bang trenn
    public int quantity;
    public int productId;
    public int price;
}

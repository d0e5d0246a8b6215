/*
 * Request parameters for a SIM purchase order: customer id, name, contact phone and ID document,
 * note, address codes and full address, an app code and the products ordered.
 */
package com.mq.myvtg.model.buysim;

import java.util.List;

public class ParamBuySim {
    public String cusId;
    public String cusName;
    public String contactPhone;
    public String idNo;
    public String idType;
    public String note;
    public String districtCode;
    public String fullAddress;
    public String provinceCode;
    public String precinctCode;
    public String appCode;
    public List<ProdutBuySim> products;
}

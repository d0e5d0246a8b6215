package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Detail of one service (wsGetServiceDetailByServiceCode, wsGetFtthServiceDetailByServiceCode), one
 * page of ServiceDetailFragment. isRegisterAble is 1 when its packages may be registered / cancelled
 * in the app. Unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelServiceDetail extends ModelBasePageData {
    public String code;
    public String name;
    public String fullDes;
    public String imgDesUrl;
    public String webLink;
    public int isRegisterAble;
    public List<ModelServiceDetailSubPackage> packages;
}

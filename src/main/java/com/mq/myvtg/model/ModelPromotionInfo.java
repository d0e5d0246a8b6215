package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** Answer of wsGetPromotionInfo: one promotion page (name, HTML description, picture). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelPromotionInfo extends ModelBasePageData {
    public String code;
    public String name;
    /** HTML. */
    public String fullDes;
    public String imgDesUrl;
    /** 1 when the promotion can be bought (register button shown). */
    public int enableAct;

    public boolean canBuy() {
        return enableAct == 1;
    }
}

package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One row of the promotions list (wsGetNewPromotions); its detail is fetched by code
 * (wsGetPromotionInfo). name is in ModelBase, so the list filter matches on it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelPromotion extends ModelBase {
    public String code;
    public String shortDes;
    public String iconUrl;
    /** 1 when the promotion can be bought (subscribe button shown). */
    public int enableAct;

    public boolean canBuy() {
        return enableAct == 1;
    }
}

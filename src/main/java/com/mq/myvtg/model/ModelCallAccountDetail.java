package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.mq.myvtg.model.cache.ModelCacheExt;

import java.util.List;

/**
 * Call account of the subscriber (wsGetCallAccountDetail): main and promotion balances with their
 * expiry, further balances, and for postpaid lines the estimated, remaining and previous-month
 * debt. Kept as an offline cache.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelCallAccountDetail extends ModelCacheExt {

    /** A balance and its expiry (epoch milliseconds); either may be missing. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Balance {
        public Double money;
        public Long expiredDate;
    }

    public Balance mainAcc;
    public Balance promAcc;
    public List<ModelCallAccountItemOther> others;
    public Double prePost;
    public Double debPost;
    public Double debPreMonthPost;
}

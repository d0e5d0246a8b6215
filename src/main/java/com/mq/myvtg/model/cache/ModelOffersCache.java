package com.mq.myvtg.model.cache;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.mq.myvtg.model.ModelPromotion;

import java.util.ArrayList;
import java.util.List;

/** Offline cache of the promotions list: the rows loaded so far, the next page and whether more exist. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelOffersCache extends ModelCacheExt {
    public List<ModelPromotion> listPromotion = new ArrayList<>();
    public int currentPage;
    public boolean needLoadMore;
}

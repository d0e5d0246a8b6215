package com.mq.myvtg.model.cache;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.mq.myvtg.model.ModelNews;

import java.util.ArrayList;
import java.util.List;

/** Offline cache of the news list: the rows loaded so far, the next page and whether more exist. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelNewsCache extends ModelCacheExt {
    public List<ModelNews> listNews = new ArrayList<>();
    public int currentPage;
    public boolean needLoadMore;
}

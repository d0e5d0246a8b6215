package com.mq.myvtg.model.cache;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.mq.myvtg.model.ModelServiceGroup;

import java.util.List;

/** Offline copy of the recommended service groups (wsGetAllServices). Unknown keys are ignored. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelServicesRecommendCache extends ModelCacheExt {
    public List<ModelServiceGroup> listServicesRecommend;
}

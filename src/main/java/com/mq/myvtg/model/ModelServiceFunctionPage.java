package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.mq.myvtg.model.cache.ModelCacheExt;

/** Answer of wsGetServiceFuntionPage: the HTML of a service function page, kept in the cache. Unknown keys are ignored. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelServiceFunctionPage extends ModelCacheExt {
    public String serviceFunctionPage;
}

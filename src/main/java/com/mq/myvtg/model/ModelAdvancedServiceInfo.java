package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.mq.myvtg.model.cache.ModelCacheExt;

/**
 * Answer of wsGetAdvancedServiceInfo: the address of a value added service's web page, kept in the
 * cache with the language it was fetched in. Unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelAdvancedServiceInfo extends ModelCacheExt {
    public String servicePage;

    /** The page address when it was fetched in language, else null. */
    public String getServicePage(String language) {
        return isCacheValid(language) ? servicePage : null;
    }
}

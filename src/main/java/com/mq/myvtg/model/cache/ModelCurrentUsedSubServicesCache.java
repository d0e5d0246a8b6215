package com.mq.myvtg.model.cache;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.mq.myvtg.model.ModelServiceItem;

import java.util.List;

/**
 * Offline copy of the services currently used by the subscriber (wsGetCurrentUsedSubServices),
 * stored with the language it was fetched in. Unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelCurrentUsedSubServicesCache extends ModelCacheExt {
    public List<ModelServiceItem> listPackage;

    public void setListPackage(List<ModelServiceItem> list, String language) {
        listPackage = list;
        this.language = language;
    }

    /** The stored list when it was fetched in language, else null. */
    public List<ModelServiceItem> getListPackage(String language) {
        return isCacheValid(language) ? listPackage : null;
    }
}

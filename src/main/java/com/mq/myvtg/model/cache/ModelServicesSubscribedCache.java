package com.mq.myvtg.model.cache;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.mq.myvtg.model.ModelServiceItem;

import java.util.List;

/**
 * Offline copy of the services the user has subscribed to (wsGetCurrentUsedServices), kept under a
 * key (the language it was fetched in). Unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelServicesSubscribedCache extends ModelCacheExt {
    public List<ModelServiceItem> listPackage;
    public String listKey;

    public void setListPackage(List<ModelServiceItem> list, String key) {
        listPackage = list;
        listKey = key;
    }

    /** The stored list when it was stored under key, else null. */
    public List<ModelServiceItem> getListPackage(String key) {
        return key != null && key.equals(listKey) ? listPackage : null;
    }
}

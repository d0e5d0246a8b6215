package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.mq.myvtg.model.cache.ModelCacheExt;

/**
 * Subscriber info answered by wsGetSubInfo: the holder's name and number, the line type and the
 * avatar. Kept as the More tab's offline cache.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelSubInfo extends ModelCacheExt {
    public String name;
    public String isdn;
    /** "1" prepaid, "2" postpaid. */
    public String subType;
    public String custId;
    public String avatar_url;

    /** True for a prepaid ("tra truoc") line. */
    @JsonIgnore
    public boolean isTraTruoc() {
        return "1".equals(subType);
    }
}

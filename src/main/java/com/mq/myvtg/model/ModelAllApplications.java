package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.mq.myvtg.model.cache.ModelCacheExt;

import java.util.List;

/** The app catalogue (wsGetAllApps), kept as an offline cache. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelAllApplications extends ModelCacheExt {
    @JsonProperty("apps")
    public List<App> apps;

    /** One app; the name comes from ModelBase. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class App extends ModelBase {
        @JsonProperty("iconUrl")
        public String iconUrl;

        /** Store link of the Android app. */
        @JsonProperty("androidLink")
        public String androidLink;
    }
}

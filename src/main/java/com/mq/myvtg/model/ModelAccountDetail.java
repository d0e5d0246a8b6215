/*
 * Cached account detail grouped into titled sections, each holding title, value and exp strings.
 * The list is tied to the language stored in the inherited language field.
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.mq.myvtg.model.cache.ModelCacheExt;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelAccountDetail extends ModelCacheExt {

    public static class ModelAccountDetailItem {
        @JsonProperty(value = "title")
        public String title;

        @JsonProperty(value = "values")
        public List<Value> values;
    }

    public static class Value {
        @JsonProperty(value = "exp")
        public String exp;
        @JsonProperty(value = "title")
        public String title;
        @JsonProperty(value = "value")
        public String value;
    }

    private List<ModelAccountDetailItem> listAccountDetails = new ArrayList<>();

    /**
     * Returns the list only when the requested language matches the stored one, ignoring case; for
     * example, stored "en" with "EN" returns it, while "vi" returns null.
     */
    public List<ModelAccountDetailItem> getListAccountDetails(String lang) {
        return language.equalsIgnoreCase(lang) ? listAccountDetails : null;
    }

    /**
     * Replaces the language but appends to the existing list, so a second call accumulates entries
     * from both calls.
     */
    public void setListAccountDetails(List<ModelAccountDetailItem> listAccountDetails, String language) {
        this.language = language;
        this.listAccountDetails.addAll(listAccountDetails);
    }
}

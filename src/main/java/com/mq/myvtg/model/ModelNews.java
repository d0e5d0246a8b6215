package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * One row of the news list (wsGetNews). The detail is fetched by id (wsGetNewsDetail); name is the
 * headline (ModelBase, so the list filter matches on it).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelNews extends ModelBase {
    public String id;
    public String iconUrl;
    public Date publishDate;

    public ModelNews() {
    }

    public ModelNews(String id, String name, String iconUrl) {
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
    }
}

package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** Answer of wsGetNewsDetail: one news page (headline, picture, HTML content). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelNewsDetail extends ModelBasePageData {
    public String name;
    public String imgDesUrl;
    /** HTML. */
    public String content;
}

package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One hot news banner (wsGetHotNews): type 0 service, 1 promotion, 2 news; newsId is the code of
 * what it points at. Unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelHotNews {
    public String newsId;
    public int type;
    public String advImgUrl;
}

package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/** A group of services (wsGetAllServices). Unknown keys are ignored. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelServiceGroup {
    public String groupCode;
    public String groupName;
    public List<ModelServiceItem> services;
}

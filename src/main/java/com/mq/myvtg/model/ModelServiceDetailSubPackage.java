package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** One package of a service detail; regisState is true when the user has it. Unknown keys are ignored. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelServiceDetailSubPackage {
    public String code;
    public String name;
    public String shortDes;
    public String price;
    public boolean regisState;
}

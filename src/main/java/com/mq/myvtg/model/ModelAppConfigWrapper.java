/*
 * Holds the app configuration as one raw string under the key "appConfig".
 */
package com.mq.myvtg.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelAppConfigWrapper {
    public String appConfig;
}

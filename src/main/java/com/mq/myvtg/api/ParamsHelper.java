/*
 * Returns the parameter map as given, whatever endpoint is named.
 */
package com.mq.myvtg.api;

import java.util.Map;

public final class ParamsHelper {
    public static Map<String, Object> passThrough(String endPoint, Map<String, Object> params) {
        return params;
    }
}

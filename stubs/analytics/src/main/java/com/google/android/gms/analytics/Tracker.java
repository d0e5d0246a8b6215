/*
 * Stands in for Google Analytics (play-services-analytics), which can't be had here. It records hits
 * in memory only: nothing is sent anywhere. Only the members util/AnalyticsTracker.java calls exist.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps every hit given to send, in order. */
public class Tracker {
    private final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    Tracker() {
    }

    public void send(Map<String, String> params) {
        hits.add(params == null ? new HashMap<String, String>() : new HashMap<String, String>(params));
    }
}

/*
 * Stands in for Google Analytics (play-services-analytics), which can't be had here. It records hits
 * in memory only: nothing is sent anywhere. Only the members util/AnalyticsTracker.java calls exist.
 */
package com.google.android.gms.analytics;

import android.content.Context;

/** Entry point: hands out trackers. One instance per process, as in the real library. */
public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** The real library reads the tracker settings from this XML resource; the stand-in ignores it. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}

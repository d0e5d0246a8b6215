/*
 * Sends Google Analytics event hits through one shared Tracker built from the global_tracker XML
 * config. initTracker must run before any track method, because each one calls send on the static
 * field, which stays null until then. Screen views are sent as plain events, with category "View"
 * and the screen name as the action.
 */
package com.mq.myvtg.util;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.telnemex.app.myunitel.R;

public final class AnalyticsTracker {

  private static Tracker tracker;

  public static void initTracker(Context context) {
    tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.global_tracker);
  }

  public static void trackScreen(String screenName) {
    trackEvent("View", screenName);
  }

  public static void trackEvent(String category, String action) {
    tracker.send(new HitBuilders.EventBuilder().setAction(action).setCategory(category).build());
  }

  public static void trackEvent(String category, String action, String label) {
    tracker.send(new HitBuilders.EventBuilder().setAction(action).setCategory(category).setLabel(label).build());
  }

  public static void trackEvent(String category, String action, String label, long value) {
    tracker.send(new HitBuilders.EventBuilder().setAction(action).setCategory(category).setLabel(label).setValue(value).build());
  }

}

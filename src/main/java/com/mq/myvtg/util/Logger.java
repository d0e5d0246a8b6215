/*
 * Wraps android.util.Log so that every message is written under the single tag "MQLog", with the
 * caller's tag in brackets before the text. Each level is gated by comparing logLevel with the Log
 * constants; logLevel stays VERBOSE, so every gate passes.
 */
package com.mq.myvtg.util;

import android.util.Log;

public class Logger {
  private static final String LOG_TAG = "MQLog";
  private static int logLevel = Log.VERBOSE;

  private static String formatMessage(String tag, String msg) {
    // A null or empty tag leaves the message unchanged, while tag "q" with message "x" gives "[q]
    // x".
    return (tag == null || tag.length() <= 0) ? msg : "[" + tag + "] " + msg;
  }

  /**
   * Gives the class's simple name, plus a space and the message when there is one, such as
   * "IOException timeout"; null gives an empty string.
   */
  public static String getThrowableMessage(Throwable ex) {
    if(ex == null)
      return "";
    String msg = ex.getClass().getSimpleName() + (ex.getMessage() != null ? " " + ex.getMessage() : "");
    return msg;
  }

  public static void logDebug(String msg) {
    logDebug(null, msg);
  }

  public static void logDebug(String tag, String msg) {
    // the message is formatted but not written out
    if(logLevel <= Log.DEBUG)
      formatMessage(tag, msg);
  }

  public static void logError(String tag, String msg, Throwable tr) {
    if(logLevel >= Log.VERBOSE)
      Log.e(LOG_TAG, formatMessage(tag, msg), tr);
  }

  public static void logError(String msg, Throwable tr) {
    logError(null, msg, tr);
  }

  public static void logError(String msg) {
    logError(null, msg);
  }

  public static void logError(String tag, String msg) {
    if(logLevel <= Log.ERROR)
      Log.e(LOG_TAG, formatMessage(tag, msg));
  }

  /**
   * ex must be non-null: the message step handles null, but printStackTrace does not.
   */
  public static void logError(Throwable ex) {
    logError(getThrowableMessage(ex));
    ex.printStackTrace();
  }

  // logError with Tag param
  public static void logError2(String tag, Throwable ex) {
    logError(tag, getThrowableMessage(ex));
    ex.printStackTrace();
  }

  public static void logInfo(String tag, String msg, Throwable tr) {
    if(logLevel >= Log.VERBOSE)
      Log.i(LOG_TAG, formatMessage(tag, msg), tr);
  }

  public static void logInfo(String msg, Throwable tr) {
    logInfo(null, msg, tr);
  }

  public static void logVerbose(String tag, String msg) {
    // the message is formatted but not written out
    if(logLevel <= Log.VERBOSE)
      formatMessage(tag, msg);
  }

  public static void logWarn(String msg) {
    logWarn(null, msg);
  }

  public static void logWarn(String tag, String msg) {
    if(logLevel <= Log.WARN)
      Log.w(LOG_TAG, formatMessage(tag, msg));
  }
}

/*
 * Holds one global, mutable debug flag that stays false unless other code sets it.
 */
package com.mq.myvtg.util;

public final class AppConfig {
  public static boolean debugMode = false;
}

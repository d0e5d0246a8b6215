/*
 * Static logging front end that filters messages against a minimum level held in mLevel and writes
 * error, info and warning messages to android.util.Log under the single tag TAG. A caller's own
 * tag is never used as the Android tag; addPrefix folds it into the message text instead. Each
 * one-argument overload passes a null tag, so its message goes out without a prefix.
 */
package com.brirodor.util;

import android.util.Log;

public class LogUtil {
    /**
     * Values 2 through 6 match the android.util.Log priorities VERBOSE, DEBUG, INFO, WARN and
     * ERROR; DISABLED sits above all of them.
     */
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARNING = 5;
    public static final int ERROR = 6;
    public static final int DISABLED = 7;

    private static final String TAG = "MQLog";

    /**
     * Minimum level to emit; starting at VERBOSE lets every level's check pass.
     */
    private static int mLevel = VERBOSE;

    /**
     * Only static methods are used, so no instances are made.
     */
    private LogUtil() {
    }

    /**
     * A null or empty tag returns message unchanged; otherwise tag "Net" and message "timeout"
     * become "[Net] timeout".
     */
    private static String addPrefix(final String tag, final String message) {
        if (null == tag || tag.length() <= 0) {
            return message;
        } else {
            return "[" + tag + "] " + message;
        }
    }

    public static void d(final String message) {
        d(null, message);
    }

    public static void d(final String tag, final String message) {
        // A two-argument call is dropped when its level is below mLevel: with mLevel at WARNING
        // (5), DEBUG (3) returns here.
        if (DEBUG < mLevel) {
            return;
        }

        // Debug output is not written to the system log
        String taggedMessage = addPrefix(tag, message);
    }

    public static void d(final String tag, final String message, final Throwable t) {
        if (mLevel < VERBOSE) {
            return;
        }

        String taggedMessage = addPrefix(tag, message);
    }

    public static void d(final String message, final Throwable t) {
        d(null, message, t);
    }

    public static void e(final String message) {
        e(null, message);
    }

    public static void e(final String tag, final String message) {
        // Passes unless mLevel is DISABLED (7), since ERROR is 6.
        if (ERROR < mLevel) {
            return;
        }

        String taggedMessage = addPrefix(tag, message);
        Log.e(TAG, taggedMessage);
    }

    public static void e(final String tag, final String message, final Throwable t) {
        // The Throwable overloads test only mLevel < VERBOSE, so they pass at any mLevel of
        // VERBOSE or higher, whatever their own level.
        if (mLevel < VERBOSE) {
            return;
        }

        String taggedMessage = addPrefix(tag, message);
        // Log.e with a Throwable appends its stack trace to the entry.
        Log.e(TAG, taggedMessage, t);

    }

    public static void e(final String message, final Throwable t) {
        e(null, message, t);
    }

    public static void i(final String message) {
        i(null, message);
    }

    public static void i(final String tag, final String message) {
        // Dropped once mLevel is WARNING or higher.
        if (INFO < mLevel) {
            return;
        }

        String taggedMessage = addPrefix(tag, message);
        Log.i(TAG, taggedMessage);
    }

    public static void i(final String tag, final String message, final Throwable t) {
        if (mLevel < VERBOSE) {
            return;
        }

        String taggedMessage = addPrefix(tag, message);
        Log.i(TAG, taggedMessage, t);
    }

    public static void i(final String message, final Throwable t) {
        i(null, message, t);
    }

    public static void v(final String message) {
        v(null, message);
    }

    public static void v(final String tag, final String message) {
        if (VERBOSE < mLevel) {
            return;
        }

        // Verbose output is not written to the system log
        String taggedMessage = addPrefix(tag, message);
    }

    public static void v(final String tag, final String message, final Throwable t) {
        if (mLevel < VERBOSE) {
            return;
        }

        String taggedMessage = addPrefix(tag, message);
    }

    public static void v(final String message, final Throwable t) {
        v(null, message, t);
    }

    public static void w(final String message) {
        w(null, message);
    }

    public static void w(final String tag, final String message) {
        if (WARNING < mLevel) {
            return;
        }

        String taggedMessage = addPrefix(tag, message);
        Log.w(TAG, taggedMessage);
    }

    public static void w(final String tag, final String message, final Throwable t) {
        if (mLevel < VERBOSE) {
            return;
        }

        String taggedMessage = addPrefix(tag, message);
        Log.w(TAG, taggedMessage, t);
    }

    public static void w(final String message, final Throwable t) {
        w(null, message, t);
    }
}

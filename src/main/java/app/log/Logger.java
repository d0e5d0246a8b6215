/*
 * Static logging helpers. formatMessage adds "[tag] " in front of the message when the tag is not
 * empty. For example, tag "BaseFrgmt" with "x" gives "[BaseFrgmt] x". Each method compares
 * logLevel, which starts at VERBOSE, with a level. Only logWarning passes its text to
 * android.util.Log, using the tag "MQLog".
 */
package app.log;

import android.util.Log;

public class Logger {

    private static int logLevel = Log.VERBOSE;

    /**
     * A null or empty tag returns the message unchanged.
     */
    private static String formatMessage(String tag, String msg){
        String ret = msg;

        if( tag != null && tag.length() > 0 )
            ret = "[" + tag + "] " + msg;

        return ret;
    }

    public static void logThrowable( String tag, String msg, Throwable tr )
    {
        if( logLevel >= Log.VERBOSE )
        {
            formatMessage(tag, msg);
        }
    }

    public static void logException(String msg, Throwable tr )
    {
        // No tag is passed, so the message gets no prefix.
        logThrowable( null, msg, tr );
    }

    public static void logDebug(String tag, String msg) {
        if( logLevel <=  Log.VERBOSE ) {
            formatMessage(tag, msg);
        }
    }

    public static void logWarning(String tag, String msg) {
        // With logLevel at VERBOSE, which is below WARN, this condition holds and warnings are
        // written.
        if( logLevel <= Log.WARN ) {
            Log.w("MQLog", formatMessage(tag, msg));
        }
    }
}

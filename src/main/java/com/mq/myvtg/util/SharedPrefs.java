/*
 * Saves and reads strings, booleans and ints in one private preferences file, which every method
 * reopens through the application context. Each write uses apply, so it returns before the value
 * reaches disk, while later reads already see it.
 */
package com.mq.myvtg.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All the app's small saved values (session, language, PIN settings, pending notification...) in
 * one preferences file.
 */
public final class SharedPrefs {
    /**
     * Changing this name would leave every value saved under the old name unread.
     */
    private static final String PREFS_NAME = "myvtg_prefs";

    private static SharedPreferences prefs(Context context) {
        // Going through the application context means an activity or a service reaches the same
        // file; a null context throws here.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    /**
     * Removes every saved value.
     */
    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }

    public static void removeKeys(Context context, String[] keys) {
        // All removals share one editor and one apply, so they take effect together.
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}

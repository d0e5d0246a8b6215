package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

/**
 * Callbacks for a permission request. Subclasses must supply onDenied, onGranted and onBlocked.
 */
public abstract class a_2 {

    /**
     * Denied is called whenever a permission is not granted. By default this is also
     * called when a permission is just blocked.
     * @param context context.
     * @param deniedPermissions denied permissions array.
     */
    public abstract void onDenied(Context context, ArrayList<String> deniedPermissions);

    /**
     * Granted is called whenever all the requested permissions are granted.
     */
    public abstract void onGranted();

    /**
     * Called for permissions that are blocked.
     * @param context context.
     * @param blockedList blocked permissions list.
     */
    public abstract boolean onBlocked(Context context, ArrayList<String> blockedList);

    /**
     * Called whenever user just ticked 'Never ask again'.
     * By default, this will call {@link #onDenied}.
     * Override this method to perform your own action.
     * @param context context.
     * @param justBlockedList just blocked permissions list.
     * @param deniedList denied permissions list.
     */
    public void onJustBlocked(Context context, ArrayList<String> justBlockedList, ArrayList<String> deniedList) {
        // The log line is built only when b_2.a is true. Either way, onDenied receives deniedList,
        // not justBlockedList.
        if (b_2.a) {
            StringBuilder allBlocked = new StringBuilder("Just set not to ask again:");
            for (String justBlocked : justBlockedList) {
                allBlocked.append(" ").append(justBlocked);
            }
            b_2.a(allBlocked.toString());
        }
        // An override that skips super loses this forwarding to onDenied.
        onDenied(context, deniedList);
    }

}

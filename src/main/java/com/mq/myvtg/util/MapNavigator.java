package com.mq.myvtg.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

/** Directions to a place: handed to the maps app, or to the browser when there is none. */
public class MapNavigator {

    public static void openDirections(Activity activity, LatLng destination) {
        if (activity == null || destination == null) {
            return;
        }
        Uri uri = Uri.parse("https://www.google.com/maps/dir/?api=1&destination="
                + destination.latitude + "," + destination.longitude);
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Logger.logError("MapNavigator", "no app to show directions");
        }
    }
}

/*
 * Receives JSON event strings from game-page scripts and acts on their "evt" field, keeping the
 * activity it finishes for a quit event.
 */
package com.mq.myvtg.fragment.entertainment.game;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.mq.myvtg.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class WebGameInterface {

    private final Activity activity;

    WebGameInterface(Activity context) {
        activity = context;
    }

    // Called from the game page; a "Quit" event closes the hosting activity.
    @JavascriptInterface
    public void handleListenerFromJavascrip(String event) throws JSONException {
        JSONObject obj = null;
        try {
            obj = new JSONObject(event);
        } catch (JSONException e) {
            Logger.logInfo("WebGameInterface", e);
        }
        // Malformed JSON is logged and ignored.
        if (obj == null) return;
        // A JSON object with no "evt" key throws a JSONException back to the caller. Any "evt"
        // value other than "Quit" is ignored.
        String evt = obj.getString("evt");
        switch (evt) {
            case "Quit":
                activity.finish();
                break;
        }
    }
}

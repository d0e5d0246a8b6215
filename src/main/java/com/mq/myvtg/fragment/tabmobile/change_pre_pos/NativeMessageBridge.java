/*
 * Receives string messages from the web page through the JavaScript interface and acts on the
 * hosting fragment. Each message must be a JSON object with command and data fields. Command 1
 * shows data in a dialog and goes back when the dialog closes, command 2 goes back at once, and
 * any other command does nothing.
 */
package com.mq.myvtg.fragment.tabmobile.change_pre_pos;

import android.webkit.JavascriptInterface;

import com.mq.myvtg.base.BaseFragment;
import com.mq.myvtg.util.DialogUtils;
import com.mq.myvtg.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeMessageBridge{
    private final BaseFragment fragment;
    public NativeMessageBridge(BaseFragment fragment){
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void onSendMessageToNative(String strMessage){
        try{
            JSONObject jsonMsg = null;
            try {
                jsonMsg = new JSONObject(strMessage);
            } catch (JSONException e) {
                Logger.logInfo("WebPkgTransInterface",e);
            }
            if (jsonMsg==null){
                return;
            }
            String cmd = jsonMsg.getString("command");
            String message = jsonMsg.getString("data");
            switch (cmd){
                case "1":
                    DialogUtils.showMessage(fragment.getContext(), message, new Runnable() {
                        @Override public void run() {
                            fragment.goBack();
                        }
                    });
                    break;
                case "2":
                    fragment.goBack();
                    break;
            }
        }catch(Exception ex){
            Logger.logInfo("onSendMessageToNative",ex);
        }
    }

}

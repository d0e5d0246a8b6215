/*
 * Result of a server action, with a check for success and a dialog that shows the server's
 * message.
 */
package com.mq.myvtg.model;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.mq.myvtg.util.DialogUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ModelDoAction {
    @JsonProperty("wsResponse")
    public String wsResponse;

    @JsonProperty("errorCode")
    public int errorCode;

    @JsonProperty("message")
    public String message;

    @JsonProperty("userMsg")
    public String userMsg;

    /**
     * Codes 0 and 1000 both count as success, and a missing errorCode defaults to 0, so it also
     * passes.
     */
    public boolean isSuccess() {
        return errorCode == 0 || errorCode == 1000;
    }

    /**
     * Shows message, not userMsg, and does nothing when message is null; for example, code 1000
     * opens the success dialog.
     */
    public void showUserMsg(Context context) {
        if (message == null) {
            return;
        }
        if (isSuccess())
            DialogUtils.showSuccess(context, message);
        else DialogUtils.showError(context, message);
    }

}

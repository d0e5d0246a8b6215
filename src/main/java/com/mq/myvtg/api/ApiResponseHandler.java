package com.mq.myvtg.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the answer of one web service sent through {@link UserSession}. The gateway answers
 * {"errorCode": "S200", "errorMessage": ..., "result": ...}; a subclass turns the answer into its
 * result in {@link #parseResponse}, and exactly one of {@link #onSuccess} or {@link #onError} is then
 * called on the main thread (unless {@link #retry} took the failure over).
 */
public abstract class ApiResponseHandler {
    /** The envelope code of a successful call; an answer without errorCode counts as this too. */
    public static final String SUCCESS = "S200";
    /** The envelope code of an expired or unknown session. */
    public static final String SESSION_EXPIRED = "S401";
    /** errorCode given to onError when the gateway could not be reached. */
    public static final String ERROR_NETWORK = "NETWORK";
    /** errorCode given to onError when the answer could not be read or mapped. */
    public static final String ERROR_PARSE = "PARSE";

    /**
     * Turns the whole answer into the value handed to onSuccess. Throws ApiException for a gateway
     * error (see checkResponseError) or an answer it cannot read.
     */
    protected abstract Object parseResponse(JSONObject responseJson) throws ApiException;

    /**
     * Returns when errorCode is absent or "S200"; otherwise throws an ApiException carrying the
     * gateway's errorMessage and errorCode, so isSessionExpired() is true for "S401".
     */
    protected void checkResponseError(JSONObject responseJson) throws JSONException, ApiException {
        String errorCode = responseJson.has("errorCode") && !responseJson.isNull("errorCode")
                ? responseJson.getString("errorCode")
                : SUCCESS;
        if (SUCCESS.equals(errorCode)) {
            return;
        }
        String errorMessage = responseJson.has("errorMessage") && !responseJson.isNull("errorMessage")
                ? responseJson.getString("errorMessage")
                : null;
        throw new ApiException(1, "Error from API Gateway, errorCode: " + errorCode
                + ", errorMessage: " + errorMessage, errorMessage, errorCode);
    }

    /** Called with the value parseResponse returned. */
    protected abstract void onSuccess(Object data);

    /**
     * Called when the call failed: errorCode is the gateway's code ("S401" for an expired session),
     * or ERROR_NETWORK / ERROR_PARSE; errorMessage is meant for the user; code is the HTTP status (0
     * when no answer came).
     */
    protected void onError(String errorCode, String errorMessage, int code) {
    }

    /**
     * Asked before onError (not for an expired session): return true after sending the call again,
     * and onError is skipped. By default nothing is retried.
     */
    public boolean retry() {
        return false;
    }
}

/*
 * Handles responses that carry no value: it runs only the inherited error check, returns null on
 * success and rethrows JSON errors as type 3.
 */
package com.mq.myvtg.api;

import com.mq.myvtg.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class VoidResponseHandler extends ApiResponseHandler {
    @Override
    protected Object parseResponse(JSONObject responseJson) throws ApiException {
        try {
            checkResponseError(responseJson);
            return null;
        } catch (JSONException e) {
            throw new ApiException(3, Logger.getThrowableMessage(e), null);
        }
    }
}

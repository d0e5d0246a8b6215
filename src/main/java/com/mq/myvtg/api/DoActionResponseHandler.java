/*
 * Turns an API response into a ModelDoAction. The inherited error check runs first, then the
 * "result" object is mapped with Jackson.
 */
package com.mq.myvtg.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.model.ModelDoAction;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DoActionResponseHandler extends ApiResponseHandler {
    @Override
    protected Object parseResponse(JSONObject responseJson) throws ApiException {
        try {
            ObjectMapper mapper = new ObjectMapper();
            checkResponseError(responseJson);
            JSONObject result = responseJson.getJSONObject("result");
            // With the result present, its text is mapped; unknown JSON or mapping failures land
            // in the catch below.
            if (result == null) {
                return null;
            }
            return mapper.readValue(result.toString(), ModelDoAction.class);
        } catch (JSONException | IOException e) {
            // Type 3 carries the throwable text only in the superclass message; getMessage here
            // returns null because errorMessage is null.
            throw new ApiException(3, Logger.getThrowableMessage(e), null);
        }
    }
}

/*
 * Converts a login response into ModelUserLogin or throws. A missing errorCode counts as success
 * (S200), and then the whole response is mapped with Jackson and its raw text is kept on the
 * model. Any other code is logged and thrown as type 1 with the server's errorMessage. JSON or
 * mapping failures become type 3.
 */
package com.mq.myvtg.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.mq.myvtg.util.Logger;
import com.mq.myvtg.model.ModelUserLogin;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LoginResponseHandler extends ApiResponseHandler {
    @Override
    protected Object parseResponse(JSONObject responseJson) throws ApiException {
        ObjectMapper mapper = new ObjectMapper();

        try {
            // For example, {"errorCode":"E12"} takes the error branch, while a body without
            // errorCode is treated as S200.
            String errorCode = responseJson.has("errorCode")
                    ? responseJson.getString("errorCode")
                    : "S200";
            if (errorCode.equals("S200")) {
                String loginJson = responseJson.toString();
                ModelUserLogin userLogin = mapper.readValue(loginJson, ModelUserLogin.class);
                // Keeps the exact JSON text that was mapped, alongside the parsed fields.
                userLogin.json = loginJson;
                return userLogin;
            } else {
                String errorMessage = null;

                // A missing or non-string errorMessage makes getString throw; it is swallowed, so
                // the log then reads "errorMessage: null".
                try {
                    errorMessage = responseJson.getString("errorMessage");
                } catch (Exception ignored) {
                }

                String message = "Error from API Gateway, errorCode: " + errorCode + ", errorMessage: " + errorMessage;
                Logger.logError("ResponseLogin", message);
                throw new ApiException(1, message, errorMessage);
            }
        } catch (JSONException | IOException e) {
            throw new ApiException(3, Logger.getThrowableMessage(e), null);
        }
    }
}

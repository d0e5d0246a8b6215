package com.mq.myvtg.api;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.mq.myvtg.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * A response handler that maps the envelope's "result" with Jackson:
 * <ul>
 * <li>model null or Object.class: the plain Jackson value (a LinkedHashMap for an object, an
 * ArrayList for an array);</li>
 * <li>ResponseType.Object: an object result becomes one model, an array result a List of models;</li>
 * <li>ResponseType.List: an array result becomes a List of models; an object result with exactly
 * one array field gives that list, any other object a one-element list; no result gives an empty
 * list.</li>
 * </ul>
 * Used by UserSession.callWebService and by BaseFragment's request helpers.
 */
public abstract class ApiCallback extends ApiResponseHandler {

    public enum ResponseType {
        Object, List
    }

    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);

    private final ResponseType type;
    private final Class<?> model;

    public ApiCallback(ResponseType type, Class<?> model) {
        this.type = type == null ? ResponseType.Object : type;
        this.model = model;
    }

    @Override
    protected Object parseResponse(JSONObject responseJson) throws ApiException {
        try {
            checkResponseError(responseJson);
            Object result = responseJson.has("result") ? responseJson.get("result") : null;
            return mapResult(result, type, model);
        } catch (JSONException | IOException e) {
            throw new ApiException(3, Logger.getThrowableMessage(e), null);
        }
    }

    /** Maps an org.json result value (JSONObject, JSONArray, primitive, null) as described above. */
    public static Object mapResult(Object result, ResponseType type, Class<?> model) throws IOException {
        boolean asList = type == ResponseType.List;
        if (result == null || result == JSONObject.NULL) {
            return asList ? new ArrayList<Object>() : null;
        }
        JsonNode node;
        if (result instanceof JSONObject || result instanceof JSONArray) {
            node = MAPPER.readTree(result.toString());
        } else {
            node = MAPPER.valueToTree(result);
        }
        boolean raw = model == null || model == Object.class;

        if (node.isObject() && asList) {
            JsonNode onlyArray = null;
            int arrays = 0;
            for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext(); ) {
                JsonNode value = it.next().getValue();
                if (value.isArray()) {
                    arrays++;
                    onlyArray = value;
                }
            }
            if (arrays == 1) {
                node = onlyArray;
            } else {
                ArrayNode wrapped = MAPPER.createArrayNode();
                wrapped.add(node);
                node = wrapped;
            }
        }

        if (raw) {
            return MAPPER.treeToValue(node, Object.class);
        }
        if (node.isArray()) {
            JavaType listType = MAPPER.getTypeFactory().constructCollectionType(ArrayList.class, model);
            return MAPPER.readerFor(listType).readValue(node);
        }
        return MAPPER.readerFor(model).readValue(node);
    }
}

package com.fennerix.proxy.framework.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers for JSON text that never throw.
 */
public class StringUtil {

    /**
     * The text as a JSON object, or an empty object when it is not one.
     */
    public static JSONObject toJSON(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException | NullPointerException e) {
            // Both null text and malformed text end here, so callers never get null back.
            return new JSONObject();
        }
    }
}

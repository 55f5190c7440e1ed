/*
 * Stand-in for the NetworkBench APM agent: the app calls these hooks around its
 * lifecycle methods, clicks, JSON, SQLite, bitmap and HTTP calls. Here each hook does the wrapped
 * work itself (where it wraps one) and measures nothing.
 */
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static String toString(JSONObject object) {
        return object.toString();
    }
}

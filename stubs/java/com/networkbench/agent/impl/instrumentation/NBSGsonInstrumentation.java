// Stand-in for the Tingyun (networkbench) APM agent: its wrapper around Gson reads and writes.
// A Gson handed in does the work; the app's own Gson helpers are read with a plain Gson.
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class NBSGsonInstrumentation {

    private static final Gson DEFAULT = new Gson();

    private static Gson gsonOf(Object converter) {
        return converter instanceof Gson ? (Gson) converter : DEFAULT;
    }

    public static <T> T fromJson(Object converter, String json, Class<T> classOfT) {
        return gsonOf(converter).fromJson(json, classOfT);
    }

    public static <T> T fromJson(Object converter, String json, Type typeOfT) {
        return gsonOf(converter).fromJson(json, typeOfT);
    }

    public static String toJson(Object converter, Object src) {
        return gsonOf(converter).toJson(src);
    }
}

/*
 * Stand-in for the NetworkBench APM agent: the app calls these hooks around its
 * lifecycle methods, clicks, JSON, SQLite, bitmap and HTTP calls. Here each hook does the wrapped
 * work itself (where it wraps one) and measures nothing.
 */
package com.networkbench.agent.impl.instrumentation;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class NBSOkHttp3Instrumentation {

    public static OkHttpClient builderInit(OkHttpClient.Builder builder) {
        return builder.build();
    }

    public static Call newCall(OkHttpClient client, Request request) {
        return client.newCall(request);
    }
}

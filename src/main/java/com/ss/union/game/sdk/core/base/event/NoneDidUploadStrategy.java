/*
 * Sends a single event straight to the log endpoint in one HTTP request, wrapping the shared
 * header and the event in one JSON root. onEvent builds the event body in logEvent. postEvent adds
 * the header, initialising it first when needed, and postJson sends the result gzip-compressed.
 * The optional callback reports success only when the server echoes the magic tag with the message
 * "success". HTTP errors, other replies and exceptions thrown before sending all report failure.
 */
package com.ss.union.game.sdk.core.base.event;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

import unnamed.CommonParamsProvider;
import unnamed.EventData;
import unnamed.EventParams;
import unnamed.HttpCallback;
import unnamed.HttpRequest;
import unnamed.HttpResponse;
import unnamed.RequestInfo;

public class NoneDidUploadStrategy implements INetUploadStrategy {

    /**
     * Shared eager instance, returned by getInstance.
     */
    public static NoneDidUploadStrategy INSTANCE = new NoneDidUploadStrategy();

    public static NoneDidUploadStrategy getInstance() {
        return INSTANCE;
    }

    public void onEvent(String label, String event_type) {
        onEvent(label, event_type, null);
    }

    public void onEvent(String label, String event_type, SendLogCallback callback) {
        // Fixed defaults: no event value, error code 0, value 0, no log id and no extra fields.
        logEvent(label, event_type, null, 0, 0, null, null, callback);
    }

    @Override
    public int handle() {
        return -1;
    }

    private void logEvent(String category,
                          String event_type,
                          String event_value,
                          int error_code,
                          long value,
                          String logid,
                          Map<String, Object> ext,
                          SendLogCallback callback) {
        // An empty label drops the event without calling the callback.
        if (TextUtils.isEmpty(category)) {
            return;
        }

        JSONObject jsonObj = new JSONObject();
        try {
            // value is always sent, even when it is 0. The other fields are added only when
            // non-empty or non-zero.
            jsonObj.put("value", value);

            if (!TextUtils.isEmpty(event_type)) {
                jsonObj.put("event_type_value", event_type);
            }
            if (error_code != 0) {
                jsonObj.put("error_code", error_code);
            }
            if (!TextUtils.isEmpty(logid)) {
                jsonObj.put("logid", logid);
            }
            if (!TextUtils.isEmpty(event_value)) {
                jsonObj.put("event_value", event_value);
            }
            if (!TextUtils.isEmpty(category)) {
                jsonObj.put("label", category);
            }
            if (ext != null && !ext.isEmpty()) {
                for (Map.Entry<String, Object> entry : ext.entrySet()) {
                    String key = entry.getKey();
                    Object val = entry.getValue();
                    // Entries with an empty key or a null value are skipped. A key that matches a
                    // built-in field such as "label" overwrites it.
                    if (!TextUtils.isEmpty(key) && null != val) {
                        jsonObj.put(key, val);
                    }
                }
            }
        } catch (Throwable t) {
        }
        // Any error while building jsonObj is swallowed above, so the fields put before the error
        // are still sent.
        EventData eventData = new EventData(new EventParams(event_type, jsonObj));
        postEvent(eventData, callback);
    }

    /**
     * 组装header与事件数据后上报
     */
    private void postEvent(EventData eventData, final SendLogCallback callback) {
        try {
            JSONObject root = new JSONObject();
            root.put("magic_tag", "ss_app_log");
            // The header is initialised lazily here, so an event sent before the ids arrive still
            // triggers an init attempt. The header is attached even when that attempt fails.
            if (!EventJSONHeaders.getInstance().isInitSuccess()) {
                EventJSONHeaders.getInstance().init();
            }
            root.put("header", EventJSONHeaders.getInstance().getJSONObject());
            root.put("event", eventData.toJson());
            // Appends the current time in milliseconds as a timestamp query parameter.
            String url = INetUploadStrategy.DISTRIBUTION_LOG_URL + "?timestamp=" + System.currentTimeMillis();
            postJson(url, root.toString(), callback);
        } catch (Throwable t) {
            // Covers failures before the request is issued, such as JSON building or header init
            // throwing.
            if (callback != null) {
                callback.onFailure();
            }
        }
    }

    private void postJson(String url, String body, final SendLogCallback callback) {
        // The body is gzip-compressed with a matching Content-Encoding header and sent as JSON
        // without encryption, with common parameters added.
        HttpRequest request = (HttpRequest) CommonParamsProvider.post(url)
                .gzip(true)
                .header("Content-Encoding", "gzip")
                .header("Content-Type", "application/json; charset=utf-8")
                .encrypt(false)
                .commonParams(true);
        ((HttpRequest) request.json(body))
                .request(new HttpCallback() {

                    @Override
                    public void onRequestFailed(RequestInfo requestInfo, HttpResponse response) {
                        onPostFailed((HttpRequest) requestInfo, (HttpResponse<JSONObject, HttpRequest>) response);
                    }

                    @Override
                    public void onRequestSuccess(RequestInfo requestInfo, HttpResponse response) {
                        onPostSucceeded((HttpRequest) requestInfo, (HttpResponse<JSONObject, HttpRequest>) response);
                    }

                    public void onPostFailed(HttpRequest request, HttpResponse<JSONObject, HttpRequest> response) {
                        // Runs the base HttpCallback handling before notifying the caller.
                        super.onRequestFailed(request, response);
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }

                    public void onPostSucceeded(HttpRequest request, HttpResponse<JSONObject, HttpRequest> response) {
                        super.onRequestSuccess(request, response);
                        boolean success = false;
                        JSONObject object = response.data;
                        if (object != null) {
                            String tag = object.optString("magic_tag");
                            String msg = object.optString("message");
                            // A reply such as {"magic_tag":"ss_app_log","message":"success"}
                            // counts as success. An HTTP success with a missing body or any other
                            // message reports failure.
                            if ("ss_app_log".equals(tag) && "success".equals(msg)) {
                                success = true;
                            }
                        }
                        if (success) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            if (callback != null) {
                                callback.onFailure();
                            }
                        }
                    }

                });
    }

    public interface SendLogCallback {
        void onFailure();

        void onSuccess();
    }
}

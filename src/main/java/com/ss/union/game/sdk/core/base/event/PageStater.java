/*
 * Collects analytics events from callers on any thread and hands them to EventDispatcher from the
 * shared TeaSafeThread. init must run first: it picks the upload strategy, initializes
 * EventInitializer, installs a handler on TeaSafeThread that logs exceptions thrown by queued
 * work, and sets the dispatcher flush interval. Each onEvent overload records the call time on the
 * caller's thread. On the worker, it builds a JSON object whose event_value holds the parameters
 * as one string, then enqueues it. postEvent and the V1 helpers enqueue an object the caller built
 * instead. The notify methods relay storage and upload results to one registered trace callback on
 * the main thread.
 */
package com.ss.union.game.sdk.core.base.event;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StringUtils;
import unnamed.EventInitializer;
import unnamed.EventParams;
import unnamed.EventDispatcher;
import unnamed.LogUtils;
import unnamed.DefaultNetUploadStrategy;

/**
 * 页面统计
 */
public class PageStater {

    /**
     * Ten days in milliseconds: 1000 * 3600 * 24 * 10 = 864,000,000, which still fits in int
     * arithmetic, so the product does not overflow before it is widened to long.
     */
    public static final long EXPIRE_DURATION_MILLIS = 1000 * 3600 * 24 * 10; // 10天

    public static void init(Context context, InitConfig config) {
        // A null config falls back to a default InitConfig, so uploadStrategy then comes from that
        // default's netUploadStrategy.
        InitConfig useConfig = config == null ? new InitConfig() : config;
        uploadStrategy = useConfig.netUploadStrategy;
        EventInitializer.init(context);
        // Throwables that escape tasks on the shared worker reach this handler and are only
        // logged, so one failing event does not end the loop that later events run on.
        TeaSafeThread.getInst().install(new TeaSafeThread.ExceptionHandler() {
            @Override
            public void handlerException(Thread thread, Throwable e) {
                LogUtils.warn("catchEventException", e);
            }
        });
        EventDispatcher.setFlushInterval(5L);
    }

    /**
     * Runs the flush on the shared TeaSafeThread, the same thread every onEvent overload enqueues
     * from, instead of on the caller's thread.
     */
    public static void eagerFlush() {
        TeaSafeThread.getInst().ensureTeaThreadLite(new Runnable() {
            @Override
            public void run() {
                EventDispatcher.flush();
            }
        });
    }

    public static void runOnMainThread(Runnable r) {
        if (r == null) {
            return;
        }
        // On the main thread the runnable runs inline, so the callback is delivered before this
        // method returns; from any other thread it is posted to mainHandler and this method
        // returns at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    /**
     * Behaves exactly like postEvent, so the object passed in is modified by adding the timestamp.
     */
    public static void sendEvent(String eventType, JSONObject value) {
        postEvent(eventType, value);
    }

    /**
     * Holds at most one callback: registering replaces the previous one and registering null
     * removes it. It is volatile so the main thread sees a callback set from another thread.
     */
    public static volatile EventRequestTraceCallback traceCallback;

    public static EventRequestTraceCallback getTraceCallback() {
        return traceCallback;
    }

    /**
     * The callback is read when the posted runnable runs, not when notify is called, so a callback
     * registered or cleared in between decides whether this result is delivered.
     */
    public static void notifyEventDeleteResult(final boolean success, final String eventType, final long count) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                EventRequestTraceCallback traceCallback = getTraceCallback();
                if (traceCallback != null) {
                    traceCallback.onEventDeleteResult(success, eventType, count);
                }
            }
        });
    }


    /**
     * The same List instance reaches the callback, so changes the caller makes to ids before the
     * main thread runs are visible to it.
     */
    public static void notifyLogRequestResult(final boolean success, final List<Long> ids) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                EventRequestTraceCallback traceCallback = getTraceCallback();
                if (traceCallback != null) {
                    traceCallback.onLogRequestResult(success, ids);
                }
            }
        });
    }

    public static void notifyEventInsertResult(final boolean success, final String eventType, final long count) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                EventRequestTraceCallback traceCallback = getTraceCallback();
                if (traceCallback != null) {
                    traceCallback.onEventInsertResult(success, eventType, count);
                }
            }
        });
    }

    /**
     * interface for event request
     */
    public static INetUploadStrategy uploadStrategy = new DefaultNetUploadStrategy();

    /**
     * Returns DefaultNetUploadStrategy until init replaces it with the strategy from the config.
     */
    public static INetUploadStrategy getUploadStrategy() {
        return uploadStrategy;
    }

    public static void registerLogRequestCallback(EventRequestTraceCallback callback) {
        traceCallback = callback;
    }

    /**
     * Implementations receive insert, delete and upload results on the main thread through the
     * notify methods of this class.
     */
    public interface EventRequestTraceCallback {
        void onEventInsertResult(boolean success, String eventType, long count);

        void onEventDeleteResult(boolean success, String eventType, long count);

        void onLogRequestResult(boolean success, List<Long> ids);

        void onEventDiscard(int count);

        void onEventExpired(List<Long> count);
    }


    /**
     * Bound to the main looper when the class loads, so anything posted here runs on the main
     * thread whichever thread posts it.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shallow copy: the key names are collected first and passed to the JSONObject(JSONObject,
     * String[]) constructor, which copies those mappings into a new object, while nested objects
     * and arrays stay shared with the original. Null input gives null, and if copying throws, the
     * original object itself is returned, so callers cannot count on a distinct instance.
     */
    public static JSONObject copyJsonObject(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        List<String> keys = new LinkedList<>();
        Iterator<String> iterator = obj.keys();
        if (iterator == null) {
            return null;
        }
        while (iterator.hasNext()) {
            keys.add(iterator.next());
        }
        try {
            return new JSONObject(obj, keys.toArray(new String[0]));
        } catch (Exception e) {
            e.printStackTrace();
            return obj;
        }
    }

    public static void onEvent(final String eventName, final JSONObject eventObject) {
        // The copy and the timestamp are both taken on the caller's thread. Later changes the
        // caller makes to eventObject therefore do not reach the queued event, and the time is
        // that of the call, not of dispatch.
        final JSONObject copiedObject = copyJsonObject(eventObject);
        final long timeStamp = System.currentTimeMillis();
        TeaSafeThread.getInst().ensureTeaThreadLite(new Runnable() {
            @Override
            public void run() {
                // An empty or null name drops the event silently, even though the copy was already
                // made.
                if (StringUtils.isEmpty(eventName)) {
                    return;
                }
                JSONObject param = copiedObject;
                if (param == null) {
                    param = new JSONObject();
                }
                JSONObject value = new JSONObject();
                try {
                    // Parameters are stored as one JSON string, not a nested object: {"level":3}
                    // becomes event_value = "{\"level\":3}".
                    value.put("event_value", param.toString());
                    value.put("reserved_field_time_stamp", timeStamp);
                } catch (Exception e) {
                    LogUtils.error("事件参数解析失败", e);
                }
                // Enqueued even if a put above failed, carrying whatever fields were written
                // before the exception.
                EventDispatcher.enqueue(new EventParams(eventName, value));
            }
        });
    }

    /**
     * Unlike the JSONObject overload, the Bundle is read on the worker thread, so changes the
     * caller makes to it after this call may still be seen.
     */
    public static void onEvent(final String eventName, final Bundle params) {
        final long timeStamp = System.currentTimeMillis();
        TeaSafeThread.getInst().ensureTeaThreadLite(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(eventName)) {
                    return;
                }
                JSONObject object = new JSONObject();
                if (params != null) {
                    for (String key : params.keySet()) {
                        // Example: a Bundle {score: 10, name: "a", tags: String[]} yields
                        // {"score":10,"name":"a"}, and tags is logged as a lost parameter.
                        Object value = params.get(key);
                        // 仅保留 String、Number、Boolean 类型
                        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                            try {
                                object.put(key, value);
                            } catch (Exception e) {
                                LogUtils.error("事件参数解析失败", e);
                            }
                        } else {
                            LogUtils.warn("丢失事件参数: key=" + key + ",value=" + value, null);
                        }
                    }
                }
                JSONObject value = new JSONObject();
                try {
                    value.put("event_value", object.toString());
                    value.put("reserved_field_time_stamp", timeStamp);
                } catch (Exception e) {
                    LogUtils.error("事件参数解析失败", e);
                }
                EventDispatcher.enqueue(new EventParams(eventName, value));
            }
        });
    }

    /**
     * Values are Strings or null, and a null value fails the instanceof test, so that entry is
     * dropped with a warning. As with the Bundle overload, the map is iterated later on the worker
     * thread, not at the call.
     */
    public static void onEvent(final String eventName, final Map<String, String> params) {
        final long timeStamp = System.currentTimeMillis();
        TeaSafeThread.getInst().ensureTeaThreadLite(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(eventName)) {
                    return;
                }
                JSONObject object = new JSONObject();
                if (params != null) {
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        String key = param.getKey();
                        Object value = param.getValue();
                        // 仅保留 String、Number、Boolean 类型
                        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                            try {
                                // A put that throws, such as one for a null key, is logged, and
                                // only that entry is skipped.
                                object.put(key, value);
                            } catch (Exception e) {
                                LogUtils.error("事件参数解析失败", e);
                            }
                        } else {
                            LogUtils.warn("丢失事件参数: key=" + key + ",value=" + value, null);
                        }
                    }
                }
                JSONObject value = new JSONObject();
                try {
                    value.put("event_value", object.toString());
                    value.put("reserved_field_time_stamp", timeStamp);
                } catch (Exception e) {
                    LogUtils.error("事件参数解析失败", e);
                }
                EventDispatcher.enqueue(new EventParams(eventName, value));
            }
        });
    }

    /**
     * interface for v1
     */
    public static class V1 {

        /**
         * Each shorter overload passes defaults: null event_value, code 0, duration 0, empty
         * log_extra and no extras. The full overload omits the empty and zero fields, except
         * value, which is always written, here as 0.
         */
        public static void onEvent(String label, String event) {
            onEvent(label, event, null, 0, 0, "", null);
        }

        public static void onEvent(String label, String event, String event_value) {
            onEvent(label, event, event_value, 0, 0, "", null);
        }

        public static void onEvent(String label, String event, String event_value, int event_code) {
            onEvent(label, event, event_value, event_code, 0, "", null);
        }

        public static void onEvent(String label, String event, String event_value, int event_code, long duration) {
            onEvent(label, event, event_value, event_code, duration, "", null);
        }

        public static void onEvent(String label, String event, String event_value, int event_code, long duration, String log_extra) {
            onEvent(label, event, event_value, event_code, duration, log_extra, null);
        }

        /**
         * Builds the object on the caller's thread and sends it under the name event. label must
         * be non-empty, but event may be empty. Example: ("page", "click", null, 5, 120, "", null)
         * gives {"value":120,"event_type_value":"click","error_code":5,"label":"page"}.
         */
        public static void onEvent(String label, String event, String event_value, int event_code, long duration, String log_extra, Map<String, Object> event_ext) {
            if (TextUtils.isEmpty(label)) { // label不能为空
                return;
            }
            JSONObject obj = new JSONObject();
            try {
                obj.put("value", duration);

                // event_type
                if (!TextUtils.isEmpty(event)) {
                    obj.put("event_type_value", event);
                }
                if (event_code != 0) {
                    obj.put("error_code", event_code);
                }
                if (!TextUtils.isEmpty(log_extra)) {
                    obj.put("logid", log_extra);
                }

                // event_value
                if (!TextUtils.isEmpty(event_value)) {
                    obj.put("event_value", event_value);
                }

                // label
                if (!TextUtils.isEmpty(label)) {
                    obj.put("label", label);
                }

                if (event_ext != null && !event_ext.isEmpty()) {
                    Set<Map.Entry<String, Object>> entries = event_ext.entrySet();
                    for (Map.Entry<String, Object> entry : entries) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        // Extras are written after the fixed fields, so an extra key such as label
                        // or value overwrites the fixed one.
                        if (!TextUtils.isEmpty(key) && value != null) { // 不允许键和值为空
                            obj.put(key, value);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.warn("onEvent fail", e);
            }
            // Sent even if filling the object stopped at a JSONException, with only the fields
            // written before it.
            PageStater.sendEvent(event, obj);
        }
    }

    /**
     * Unlike onEvent, the caller's object is enqueued as it is rather than wrapped under
     * event_value, and it is changed in place on the worker thread. A null object is enqueued as
     * null, and the event name is not checked.
     */
    public static void postEvent(final String eventName, final JSONObject eventObject) {
        final long timeStamp = System.currentTimeMillis();
        TeaSafeThread.getInst().ensureTeaThreadLite(new Runnable() {
            @Override
            public void run() {
                if (eventObject != null) {
                    try {
                        // The timestamp is the call time; if this put throws, the error is ignored
                        // and the event is still enqueued without it.
                        eventObject.put("reserved_field_time_stamp", timeStamp);
                    } catch (Exception e) {
                        // ignore
                    }
                }
                EventDispatcher.enqueue(new EventParams(eventName, eventObject));
            }
        });
    }

}

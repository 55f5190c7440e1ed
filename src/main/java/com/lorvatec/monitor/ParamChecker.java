package com.lorvatec.monitor;

import java.util.Iterator;
import java.util.Map;

/**
 * Checks user properties before they are stored: entries with an empty key or a null value are
 * dropped (and logged).
 */
public class ParamChecker {

    public static void checkMap(Map<String, Object> params) {
        if (params == null) {
            return;
        }
        Iterator<Map.Entry<String, Object>> it = params.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = it.next();
            if (entry.getKey() == null || entry.getKey().isEmpty() || entry.getValue() == null) {
                Logger.log(Constants.TAG, "EGUser property dropped: " + entry.getKey());
                it.remove();
            }
        }
    }
}

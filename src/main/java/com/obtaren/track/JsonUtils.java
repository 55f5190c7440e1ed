package com.obtaren.track;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description: Json工具类
 */
public class JsonUtils {

    /**
     * 向JSON中添加值, 先检查提交传入的value是否为空, 再检查指定属性是否存在。如果value不为空且属性不存在, 则在JSON中添加属性
     */
    public static void putValueWithContext(Context context, JSONObject json, String key, Object value,
                                           boolean isEncrypt) {
        try {
            if (value == null || TextUtils.isEmpty(value.toString()) || StringLookup.get("").equalsIgnoreCase(value.toString())) {
                return;
            }

            if (json.has(key)) {
                return;
            } else {
                json.put(key, value);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * 向JSON中添加属性
     */
    public static void putValue(JSONObject json, String key, Object value) {
        try {
            if (TextUtils.isEmpty(key)) {
                return;
            }

            if (value == null || TextUtils.isEmpty(value.toString()) || StringLookup.get("").equalsIgnoreCase(value.toString())) {
                return;
            }

            if (json.has(key)) {
                return;
            } else {
                json.put(key, value);
            }
        } catch (Throwable t) {
        }
    }

    /**
     * 从JSONObject解析keySet
     *
     * @param jsonString
     * @return
     */
    public static Set<String> parseKeySet(String jsonString) {
        Set<String> keySet = new HashSet<String>();
        try {
            jsonString = jsonString.replaceAll(StringLookup.get(""), "").replaceAll(StringLookup.get(""), "");
            String[] strSet = jsonString.split(StringLookup.get(""));
            if (strSet != null && strSet.length > 0) {
                for (int i = 0; i < strSet.length; i++) {
                    String content = strSet[i];
                    keySet.add(content.substring(1, content.length() - 1));
                }
            }
        } catch (Throwable e) {
        }
        return keySet;
    }

    /**
     * 将JSONArray转换为List<String>
     *
     * @param array
     * @return
     */
    public static List<String> toStringList(JSONArray array) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            String ite = array.optString(i);
            if (TextUtils.isEmpty(ite) || list.contains(ite)) continue;
            list.add(ite);
        }
        return list;
    }

    /**
     * 将JSONArray合并
     *
     * @param formerArray
     * @param afterArray
     * @return
     */
    public static JSONArray mergeArrays(JSONArray formerArray, JSONArray afterArray) {

        if (formerArray == null) {
            formerArray = new JSONArray();
        }

        if (afterArray == null) {
            return formerArray;
        }

        for (int i = 0; i < afterArray.length(); i++) {
            Object myObj = afterArray.opt(i);
            if (myObj == null) {
                continue;
            }
            formerArray.put(myObj);
        }
        return formerArray;
    }


}

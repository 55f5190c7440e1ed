package com.obtaren.track;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import org.json.JSONObject;

public class JsonConfigCache {
    private File cacheFile = new File(StringLookup.get(""));
    private JSONObject cacheJson = null;
    private Context context = null;

    private JsonConfigCache() {
    }

    public static JsonConfigCache getInstance(Context context) {
        return SingletonHolder.instance.initContext(context);
    }

    public int getInt(String key, int defaultValue) {
        try {
            if (loadCache() && cacheJson.has(key)) {
                return cacheJson.getInt(key);
            }
        } catch (Throwable e) {
            //ignore
        }
        return defaultValue;
    }

    private boolean loadCache() {
        try {
            if (cacheFile.exists()) {
                if (cacheJson == null) {
                    String cacheStr = FileHelper.getInstance(context).readFile(cacheFile);
                    if (TextUtils.isEmpty(cacheStr)) {
                        return false;
                    }
                    cacheJson = new JSONObject(cacheStr);
                    if (cacheJson.length() <= 0) {
                        return false;
                    }
                }
                return true;
            }
        } catch (Throwable e) {

        }
        return false;
    }

    private JsonConfigCache initContext(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
        return SingletonHolder.instance;
    }

    static class SingletonHolder {
        private static final JsonConfigCache instance = new JsonConfigCache();
    }
}

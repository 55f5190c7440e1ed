package unnamed;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters every SDK request and page carries: the SDK's aid, the device and the app, plus
 * what the SDK put in.
 */
public class CommonParamsProvider {
    private static final Map<String, String> params = new LinkedHashMap<>();

    public static synchronized void initWithAid(Context context, String aid) {
        params.put("aid", aid);
        params.put("device_platform", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("device_model", Build.MODEL);
        if (context != null) {
            params.put("package", context.getPackageName());
        }
    }

    public static synchronized void putParam(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public static synchronized Map<String, String> getParams() {
        return new HashMap<>(params);
    }

    public static Map<String, String> getCommonParams() {
        return getParams();
    }
}

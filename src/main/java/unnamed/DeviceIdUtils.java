package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device ids for the event header: the open udid is the system's Android id, the client udid a
 * random id made once and kept.
 */
public class DeviceIdUtils {

    public static String getOpenUdid(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getClientUdid(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("lg_device_id", Context.MODE_PRIVATE);
        String id = sp.getString("clientudid", null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("clientudid", id).apply();
        }
        return id;
    }
}

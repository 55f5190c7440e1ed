package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Values of the app's form posts: who posts, and a value made safe for a form field. */
public class ParamUtil {

    /** The logged-in user's uid, else this device's id. */
    public static String getUserId(Context context) {
        String uid = UserAccountPrefs.getInstance().getString("uid");
        return TextUtils.isEmpty(uid) ? DeviceInfoUtils.getDeviceIdOrUuid(context) : uid;
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}

package unnamed;

import android.content.Context;

/**
 * Whether the SDK must not read the device yet: until the player agreed to the privacy terms
 * (lg_privacy_agreed in the SDK's settings).
 */
public class InitStateUtils {
    public static final String KEY_PRIVACY_AGREED = "lg_privacy_agreed";

    public static boolean isRestricted(Context context) {
        if (context == null) {
            return true;
        }
        return !context.getSharedPreferences(LocalConfig.DEFAULT_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_PRIVACY_AGREED, false);
    }
}

/*
 * Static wrappers pass each typed get and put to AppSettings with the caller's context and key.
 * The named accessors below fix a key and use the application instance as the context. Both push
 * times default to 0, and all three switches default to true, so each switch stays on until false
 * is stored under its key.
 */
package unnamed;

import android.content.Context;

import com.tortemex.news2.IfengNewsApp;

/**
 * Values kept in the app's default preferences (the same file AppSettings uses), and the push and
 * popup switches stored there.
 */
public class PrefUtil {

    /**
     * These keys share the default preferences file with every other AppSettings key, so reusing
     * one of these names anywhere else would share its value.
     */
    private static final String LAST_PUSH_TIME = "last_push_time";
    private static final String LAST_FLOAT_PUSH_TIME = "last_float_push_time";
    private static final String DEVICE_ID_ALLOWED = "device_id_allowed";
    private static final String NEWBIE_POPUP_ALLOWED = "newbie_popup_allowed";
    private static final String TRIAL_FEE_DIALOG_ALLOWED = "trial_fee_dialog_allowed";

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return AppSettings.getBoolean3(context, key, defValue);
    }

    /**
     * Takes a boxed Boolean, so a primitive argument is autoboxed on the way in.
     */
    public static void putBoolean(Context context, String key, Boolean value) {
        AppSettings.putBoolean(context, key, value);
    }

    public static String getString(Context context, String key, String defValue) {
        return AppSettings.getString3(context, key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        AppSettings.putString(context, key, value);
    }

    public static int getInt(Context context, String key, int defValue) {
        return AppSettings.getInt3(context, key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        AppSettings.putInt(context, key, value);
    }

    public static long getLong(Context context, String key, long defValue) {
        return AppSettings.getLong3(context, key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        AppSettings.putLong(context, key, value);
    }

    /**
     * A result of 0 means either that no push time was saved or that 0 itself was stored; the two
     * cases can't be told apart.
     */
    public static long getLastPushTime() {
        return getLong(IfengNewsApp.getInstance(), LAST_PUSH_TIME, 0L);
    }

    public static void setLastPushTime(long time) {
        putLong(IfengNewsApp.getInstance(), LAST_PUSH_TIME, time);
    }

    /**
     * The float push time has its own key, so setting one push time leaves the other unchanged.
     */
    public static long getLastFloatPushTime() {
        return getLong(IfengNewsApp.getInstance(), LAST_FLOAT_PUSH_TIME, 0L);
    }

    public static void setLastFloatPushTime(long time) {
        putLong(IfengNewsApp.getInstance(), LAST_FLOAT_PUSH_TIME, time);
    }

    /** The user's switch for reading device identifiers; on until turned off. */
    public static boolean isDeviceIdAllowed() {
        return getBoolean(IfengNewsApp.getInstance(), DEVICE_ID_ALLOWED, true);
    }

    public static boolean isNewbiePopupAllowed() {
        return getBoolean(IfengNewsApp.getInstance(), NEWBIE_POPUP_ALLOWED, true);
    }

    /**
     * Storing false switches the popup off for later isNewbiePopupAllowed calls; storing true
     * gives the same result as never setting it.
     */
    public static void setNewbiePopupAllowed(boolean allowed) {
        putBoolean(IfengNewsApp.getInstance(), NEWBIE_POPUP_ALLOWED, allowed);
    }

    public static boolean isTrialFeeDialogAllowed() {
        return getBoolean(IfengNewsApp.getInstance(), TRIAL_FEE_DIALOG_ALLOWED, true);
    }

    /**
     * Works like the newbie popup switch, but on its own key.
     */
    public static void setTrialFeeDialogAllowed(boolean allowed) {
        putBoolean(IfengNewsApp.getInstance(), TRIAL_FEE_DIALOG_ALLOWED, allowed);
    }
}

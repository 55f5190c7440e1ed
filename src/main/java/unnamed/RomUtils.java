/*
 * Identifies the phone's vendor ROM by reading system properties through the getprop command, for
 * compatibility checks elsewhere. checkRom caches the first key that matches in currentRom, and
 * after that every check only compares against that key, so the first positive check decides the
 * answers for the rest of the process. The is-methods are thin wrappers over checkRom, and isEmui
 * also falls back to DeviceUtils. getRomVersion tests the ROMs in a fixed order and reads the
 * version property of the first one that matches.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 主要用于判断手机版本，方便做兼容
 */

public class RomUtils {

    /**
     * Stays empty until some check matches, and nothing here ever clears it.
     */
    private static String currentRom = "";
    private static final String PROP_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    private static final String PROP_EMUI_VERSION = "ro.build.version.emui";

    private static final String PROP_OPPO_VERSION = "ro.build.version.opporom";

    private static final String PROP_VIVO_VERSION = "ro.vivo.os.version";

    private static final String PROP_SMARTISAN_VERSION = "ro.smartisan.version";

    private static final String KEY_VERSION_EMUI = "EMUI";

    private static final String KEY_VERSION_MIUI = "MIUI";

    private static final String KEY_VERSION_OPPO = "OPPO";

    private static final String KEY_VERSION_VIVO = "VIVO";

    private static final String KEY_VERSION_SMARTISAN = "SMARTISAN";

    private static final String TAG = "RomUtils";
    private static final String LOG_ROM = "isEmui is  ";


    public static boolean isEmui() {
        AppLogger.debug(TAG,LOG_ROM+currentRom);
        if(!TextUtils.isEmpty(currentRom) && KEY_VERSION_EMUI.equals(currentRom)) {
            return true;
        }
        // When currentRom already holds another key, checkRom answers false without reading
        // properties, yet the DeviceUtils fallback below can still return true and replace the
        // cached key.
        boolean isEmui = checkRom(KEY_VERSION_EMUI);
        if(isEmui){
            return true;
        }
        isEmui =  DeviceUtils.isEmui();
        if(isEmui){
            currentRom = KEY_VERSION_EMUI;
        }

        return isEmui;
    }

    public static boolean isMiui() {
        AppLogger.debug(TAG,"isMiui is  "+currentRom);
        return checkRom(KEY_VERSION_MIUI);
    }


    public static boolean isVivo() {
        return checkRom(KEY_VERSION_VIVO);
    }


    public static boolean isOppo() {
        return checkRom(KEY_VERSION_OPPO);
    }


    public static boolean isFlyme() {
        return checkRom("FLYME");
    }

    /**
     * The push guide sends the user to the app's notification settings, a page that exists from
     * Android 8.0 (API 26).
     */
    public static boolean supportsPushGuide() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * News over the lock screen: MIUI, Vivo and Oppo hide an app's window over the keyguard behind
     * a permission of their own, which the app cannot ask for, so they are left out.
     */
    public static boolean isLockScreenSupported() {
        return !isMiui() && !isVivo() && !isOppo();
    }

    /**
     * 检查rom类型是否一样
     *
     * @param rom
     * @return
     */
    private static boolean checkRom(String rom) {
        // Starts true, so each property case only has to clear it when the property reads as null
        // or empty.
        boolean result = true;
        if (!TextUtils.isEmpty(currentRom)) {
            return currentRom.equals(rom);
        }
        // A miss is not cached, so each repeated check for an absent ROM runs getprop again.
        switch (rom) {
            case KEY_VERSION_EMUI:
                if (TextUtils.isEmpty(getSystemProperty(PROP_EMUI_VERSION))) {
                    result = false;
                }
                break;
            case KEY_VERSION_MIUI:
                if (TextUtils.isEmpty(getSystemProperty(PROP_MIUI_VERSION_NAME))) {
                    result = false;
                }
                break;
            case KEY_VERSION_OPPO:
                if (TextUtils.isEmpty(getSystemProperty(PROP_OPPO_VERSION))) {
                    result = false;
                }
                break;
            case KEY_VERSION_VIVO:
                if (TextUtils.isEmpty(getSystemProperty(PROP_VIVO_VERSION))) {
                    result = false;
                }
                break;
            case KEY_VERSION_SMARTISAN:
                if (TextUtils.isEmpty(getSystemProperty(PROP_SMARTISAN_VERSION))) {
                    result = false;
                }
                break;
            // Keys without a property case, such as the one isFlyme passes, are compared with the
            // upper-cased manufacturer, which is replaced by that key when Build.DISPLAY contains
            // it in any case.
            default:
                String manufacturer = Build.MANUFACTURER;
                if (Build.DISPLAY.toUpperCase().contains("FLYME")) {
                    manufacturer = "FLYME";
                }
                if (manufacturer.toUpperCase().equals(rom)) {
                    result = true;
                } else {
                    result = false;
                }
        }
        if (result) {
            currentRom = rom;
        }
        AppLogger.debug(TAG,"check end currentType is  " + currentRom + "  value  is " + result +" name is " + rom);

        return result;
    }

    /**
     * 获取ROM版本
     *
     * @return
     */
    public static String getRomVersion() {
        // The order matters: because the first match is cached, an earlier check that succeeds
        // rules out all later ones. With no match, the upper-cased manufacturer is returned
        // instead of a version.
        if (isEmui()) {
            return getSystemProperty(PROP_EMUI_VERSION);
        } else if (isMiui()) {
            return getSystemProperty(PROP_MIUI_VERSION_NAME);
        } else if (isOppo()) {
            return getSystemProperty(PROP_OPPO_VERSION);
        } else if (isVivo()) {
            return getSystemProperty(PROP_VIVO_VERSION);
        } else {
            return Build.MANUFACTURER.toUpperCase();
        }
    }

    /**
     * 读取系统属性
     *
     * @param propName
     * @return
     */
    private static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        Process p = null;
        try {
            // Runs getprop in a child process and keeps only its first output line; a null result
            // means the read failed or no output came.
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            AppLogger.errorWithThrowable(TAG, "Unable to read prop " + propName, ex);
            return null;
        } finally {
            // The finally block runs on success and failure alike, closing the reader and the
            // error stream and destroying the child process on each call.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                FileUtils.closeQuietly(p.getErrorStream());
                p.destroy();
            }
        }
        return line;
    }

}

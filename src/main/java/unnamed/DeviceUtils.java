/*
 * Device and URL helpers: pulls an embedded url or a live id out of a link, shortens text, and
 * decides which vendor push channel the device can use. The methods named is...Supported each
 * return false when the IfengNewsApp instance is missing. They then pair a RomUtils ROM test with
 * either a vendor SDK call or a reflection probe. Any exception along the way becomes false.
 * isEmui and hasHuaweiPushService probe the system by reflection instead of calling an SDK.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.tortemex.news2.IfengNewsApp;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.vivo.push.PushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Method;

public class DeviceUtils {

    /**
     * Returns the "url" query parameter with "&amp;" turned into "&". Without one, returns the
     * input only if it is http or https, else null. Null or empty input is returned unchanged.
     */
    public static String extractUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        String embeddedUrl = null;
        Uri uri = Uri.parse(url);
        // Only hierarchical URIs are queried, because Uri.getQueryParameter throws
        // UnsupportedOperationException on opaque ones such as mailto:x; those fall through to the
        // http check below.
        if (uri.isHierarchical()) {
            embeddedUrl = uri.getQueryParameter("url");
        }

        if (!TextUtils.isEmpty(embeddedUrl)) {
            embeddedUrl = embeddedUrl.replace("&amp;", "&");
            return embeddedUrl;
        } else {
            // A link with a non-web scheme and no embedded url gives null, which lets callers tell
            // an unusable link from a usable one.
            if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                return url;
            } else {
                return null;
            }
        }
    }

    /**
     * The liveId query parameter wins, then aid. With neither, or when parsing throws
     * (getQueryParameter on an opaque URI), the whole input comes back. So the result is null or
     * empty only when the input was.
     */
    public static String extractLiveId(final String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        try {
            Uri uri = Uri.parse(url);
            String liveId = uri.getQueryParameter("liveId");
            if (!TextUtils.isEmpty(liveId)) {
                return liveId;
            }

            String aid = uri.getQueryParameter("aid");
            if (!TextUtils.isEmpty(aid)) {
                return aid;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * The result is exactly maxLength long including the dots, for example ("abcdefghij", 6) gives
     * "abc...". Inputs of 3 characters or fewer, and a maxLength below 3, come back unchanged.
     */
    public static String ellipsize(String input, int maxLength) {
        if (input == null || input.length() <= maxLength) {
            return input;
        }
        // A maxLength of exactly 3 passes both checks and gives just "...", e.g. ("abcd", 3).
        if (input.length() <= 3 || maxLength < 3) {
            return input;
        }
        return input.substring(0, maxLength - 3) + "...";
    }

    // region Prefix
    private static final String[] regionSuffixes = {"市", "特别行政区"};

    /**
     * Public and mutable; prefixLength below is computed once when the class initialises, so
     * assigning a new prefix later leaves it at the old length.
     */
    public static String prefix = "IMCP";
    public static int prefixLength = prefix.length();
    // endregion

    public static boolean isXiaomiPushSupported() {
        // With no application object there is no Context to hand to MiPushClient, so the answer is
        // false rather than a crash.
        if (IfengNewsApp.getInstance() == null) {
            return false;
        }
        return RomUtils.isMiui() && MiPushClient.shouldUseMIUIPush(IfengNewsApp.getInstance());
    }

    public static boolean isHuaweiPushSupported() {
        if (IfengNewsApp.getInstance() == null) {
            return false;
        }
        return RomUtils.isEmui() && hasHuaweiPushService();
    }

    /**
     * Reads the ro.build.version.emui system property through the hidden
     * android.os.SystemProperties.get(String). Any non-empty value counts as true, and any
     * reflection failure falls through to false.
     */
    public static boolean isEmui() {
        Method m;
        String result = null;
        Class[] argsClass = new Class[1];
        argsClass[0] = String.class;
        Object[] args = new Object[1];
        args[0] = "ro.build.version.emui";
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            m = clazz.getDeclaredMethod("get", argsClass);
            // get is static, so the receiver passed to invoke is ignored.
            result = (String) m.invoke(clazz, args);
            if (!TextUtils.isEmpty(result)) {
                if (AppConfig.debug) {
                    AppLogger.verbose("", "get EMUI version is:" + result);
                }
                return true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (LinkageError e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Loads PushServiceTools and scans its declared methods for one named
     * broadcastOrStartSelfService. If the class is absent, ClassNotFoundException is raised and
     * the result is false. Both outcomes are logged under the FilterUtils tag.
     */
    public static boolean hasHuaweiPushService() {
        try {
            Class clientClass = Class.forName("com.huawei.android.pushagent.utils.tools.PushServiceTools");
            Method[] m = clientClass.getDeclaredMethods();
            if (m != null) {
                for (int i = 0; i < m.length; i++) {
                    String methodName = m[i].getName();
                    if (!TextUtils.isEmpty(methodName) && methodName.equals("broadcastOrStartSelfService")) {
                        AppLogger.verbose("FilterUtils", "isHuaweiPushValid return true");
                        return true;
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (LinkageError e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppLogger.verbose("FilterUtils", "isHuaweiPushValid return false");
        return false;
    }

    public static boolean isPushChannelSupported() {
        if (IfengNewsApp.getInstance() == null) {
            return false;
        }

        boolean isPushByOwnChannelSupported = false;
        try {
            // OPPO 手机且支持其推送通道
            isPushByOwnChannelSupported = RomUtils.isOppo() && OppoPushUtils.isSupportPush(IfengNewsApp.getInstance());
        } catch (Exception e) {
            isPushByOwnChannelSupported = false;
        }

        return isPushByOwnChannelSupported;
    }

    public static boolean isVivoPushSupported() {
        if (IfengNewsApp.getInstance() == null) {
            return false;
        }

        boolean isPushByOwnChannelSupported = false;
        try {
            // PushClient is created only when RomUtils.isVivo() holds; an exception from the SDK
            // means unsupported.
            isPushByOwnChannelSupported = RomUtils.isVivo() && PushClient.getInstance(IfengNewsApp.getInstance()).isSupport();
        } catch (Exception e) {
            isPushByOwnChannelSupported = false;
        }

        return isPushByOwnChannelSupported;
    }

    public static boolean isMeizuBrand() {
        if (IfengNewsApp.getInstance() == null) {
            return false;
        }

        boolean isMeizuBrand = false;
        try {
            // Uses the application context; an exception from MzSystemUtils is printed and leaves
            // the result false.
            isMeizuBrand = MzSystemUtils.isBrandMeizu(IfengNewsApp.getInstance().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isMeizuBrand;
    }

    /** The device id (see DeviceUtil.getDeviceId). */
    public static String getDeviceId(android.content.Context context) {
        return DeviceUtil.getDeviceId(context);
    }

    /** Web views before KitKat draw in software; their hardware layer leaves blank or torn pages. */
    public static boolean needsSoftwareLayer() {
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT;
    }
}

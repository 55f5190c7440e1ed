/*
 * Gathers device and app identity values such as IP address, model, OS version,
 * signing-certificate digests and a per-install user key, keeps launch and crash counters, and
 * builds report URLs and small view helpers, all as static methods. The user key comes from
 * getAuthenticationId, which tries several sources in order: a cloud UUID on Lemur or YunOS, then
 * a stored key, then a temporary key while privacy is not agreed, then the encoded Android ID, and
 * finally a random UUID; the result is then persisted. getBusinessAndroidId, getImei and
 * getUuidFromPrefs share the "uuid" preferences file and its device_uuid entry, so before privacy
 * agreement they all return the same random value. Counters must be written before they are read:
 * recordAppOpen before getDailyOpenNum, and recordCrash before isCrashLimitReached.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.NotificationInfo;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.ConfigurationInfo;
import com.tortemex.news2.bean.IfengLocation;
import com.tortemex.news2.util.StatisticUtil;
import com.calrebex.news.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * @description 常用工具类
 */
@NBSInstrumented
public class DeviceUtil {
    /**
     * Walks every interface and each of its addresses in the order the system lists them, and
     * returns the first address that is neither loopback nor link-local, whether IPv4 or IPv6.
     * Both enumerations are null-checked because getNetworkInterfaces may return null. Returns
     * "unknown_ip" when no address qualifies or when enumeration throws a SocketException.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null
                    && en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr != null
                        && enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            AppLogger.verbose("TAG", ex.toString());
        }
        return "unknown_ip";
    }

    public static String getLocalIpAddressUnderscore() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null
                    && en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr != null
                        && enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                        String hostAddress = inetAddress.getHostAddress().toString();
                        return hostAddress.replace('.', '_');
                    }
                }
            }
        } catch (SocketException ex) {
            AppLogger.verbose("TAG", ex.toString());
        }
        return "unknown_ip";
    }


    /**
     * 获取app版本号
     */
    public static String getAppVersionName(Context context) {
        // The cached AppConfig.appVersionName takes priority over the package-manager lookup. Any
        // failure is swallowed, so a null context or a failed lookup yields "".
        String versionName = "";
        try {
            if (AppConfig.appVersionName != null) {
                versionName = AppConfig.appVersionName;
            } else if (context != null) {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    /** The file name (without ".apk") the app's own installed package is kept under: package and version. */
    public static String getApkBaseName(Context context) {
        // When the version name is unknown this ends in a bare underscore, for example the package
        // name followed by "_".
        return context.getPackageName() + "_" + getAppVersionName(context);
    }

    /**
     * 获取手机描述。手机型号,手机品牌,例如nubia_nx507j,nubia
     *
     * @return
     */
    public static String getDeviceDescriptor() {
        // Model comes first, then brand; spaces become underscores and the whole string is
        // lowercased. For example, model "NX507J" with brand "nubia" gives "nx507j,nubia". An
        // empty brand is replaced with "android".
        String brand = getBrand();
        if (TextUtils.isEmpty(brand)) {
            brand = "android";
        }
        String deviceModel = getDeviceModel();
        return (deviceModel + "," + brand).replaceAll(" ", "_").toLowerCase();
    }

    /**
     * Uses the opposite order to getDeviceDescriptor, so the same device gives "nubia_nx507j".
     */
    public static String getDeviceDescriptorUnderscore() {
        String brand = getBrand();
        if (TextUtils.isEmpty(brand)) {
            brand = "android";
        }
        String deviceModel = getDeviceModel();
        return (brand + "_" + deviceModel).replaceAll(" ", "_").toLowerCase();
    }

    public static String getDeviceModelDashed() {
        // Only spaces are replaced; case is kept.
        return Build.MODEL.replace(" ", "-");
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * @description 获取设备名
     */
    public static String getDeviceName() {
        return Build.DEVICE;
    }

    /**
     * 获取系统版本。例如android_4.3
     */
    public static String getAndroidVersionId() {
        // Prefers the mapped version name and falls back to Build.VERSION.RELEASE, giving values
        // such as "android_4.3".
        AndroidVersionMap map = AndroidVersionMap.getInstance();
        String versionName = map.getVersionName();
        if (versionName == null) {
            return "android_" + Build.VERSION.RELEASE;
        } else {
            return "android_" + versionName;
        }
    }

    /**
     * 获取系统版本号
     */
    public static String getSystemVersion() {
        // Uses the same source order as getAndroidVersionId, without the "android_" prefix.
        AndroidVersionMap map = AndroidVersionMap.getInstance();
        String versionName = map.getVersionName();
        if (versionName == null) {
            return Build.VERSION.RELEASE;
        } else {
            return versionName;
        }
    }

    /**
     * where appUserKey is stored into shared prefs.
     */
    public static String getAuthenticationId(Context context) {
        // "0" is the value of last resort, returned when every other source yields nothing.
        String defaultId = "0";

        //Lemur 虚拟机或 YunOS 系统上优先使用云 UUID 作为 userKey
        if (isLemurOrYunos()) {
            // A cloud UUID other than "0" is returned at once: it is not stored and the privacy
            // state is not checked.
            defaultId = getAliyunUuid();
            if (!"0".equals(defaultId)) {
                return defaultId;
            }
        }

        // A null context only gets this far after the cloud check, so it can still receive a cloud
        // UUID.
        if (context == null) {
            return defaultId;
        }

        // Once a key is stored it always wins, so the derivation below runs only until the first
        // successful store.
        String userKey = AppSettings.getString3(context, "app_user_key", "");
        if (!TextUtils.isEmpty(userKey)) {
            return userKey;
        }
        // 还未同意隐私时，不要获取隐私数据
        if (!PrivacyDialogUtil.isPrivacyAgreed()) {
            // Before agreement the temporary key is returned and nothing is written under
            // app_user_key. After agreement the real key is derived on the next call, so the two
            // values differ.
            AppLogger.warn("Utils", "not agree privacy, can't getAuthenticationID, see ApplicationInitHelper.java");
            return getTempAuthenticationId(context);
        }

        // Privacy is agreed here, so this takes the real path and yields the "v001"-encoded
        // Android ID, or "" when the system ID is empty or is the excluded value.
        String androidId = DeviceUtil.getBusinessAndroidId(context, true);
        if (TextUtils.isEmpty(androidId)) {
            SharedPreferences pre = context.getSharedPreferences(
                    "uuid", Context.MODE_PRIVATE);
            // Falls back to the shared device_uuid, the same value the pre-agreement paths return.
            userKey = DeviceUtil.getOrCreateDeviceUuid(pre);
            if (AppConfig.debug) {
                ToastUtil.show(context, userKey + "我是uuid啦");
            }
        } else {
            userKey = androidId;
        }
        // Persisting here makes later calls return from the check above without touching the
        // Android ID again.
        AppSettings.putString(context, "app_user_key", userKey);

        // An empty result falls back to defaultId, "0".
        return !TextUtils.isEmpty(userKey) ? userKey : defaultId;
    }

    /**
     * 当权限或者其它什么原因导致获取不到AndroidId也取不到UUID的时候，所以需要一个临时的id用于sign验证时用。
     */
    public static String getTempAuthenticationId(Context context) {
        // Reusing the stored temporary key keeps the id stable across calls made before agreement.
        String userKey = AppSettings.getString3(context, "temp_app_user_key", "");
        if (!TextUtils.isEmpty(userKey)) {
            return userKey;
        }
        try {
            UUID uuid = UUID.randomUUID();
            String localUuid = uuid.toString();
            // A random UUID with its dashes stripped leaves 32 lowercase hex characters.
            userKey = localUuid.replaceAll("-", "");
            if (!TextUtils.isEmpty(userKey)) {
                AppSettings.putString(context, "temp_app_user_key", userKey);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        // "0" appears only when no key could be produced, for example when UUID generation throws
        // before userKey is assigned.
        return TextUtils.isEmpty(userKey) ? "0" : userKey;
    }

    public static String getTempUserKey(Context context) {
        // A plain read that returns "" until getTempAuthenticationId has created the key.
        return AppSettings.getString3(context, "temp_app_user_key", "");
    }

    private static boolean hasPhonePermission(Context context) {
        // Below Android M permissions are granted at install, so the check always passes. On newer
        // systems any exception counts as not granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        try {
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE")
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true for null, for strings shorter than 2, or when every character equals the first.
     * For example, "1111" loses every "1" and leaves "", so it is true; "1211" leaves "2", so it
     * is false. Callers therefore also discard short values.
     */
    private static boolean isRepeatedDigits(String s) {
        if (s == null || s.length() < 2) {
            return true;
        }
        String first = s.substring(0, 1);
        String replaced = s.replace(first, "");
        return replaced.length() == 0;
    }

    public static String getBusinessAndroidId(Context context, boolean encrypt) {
        // Before agreement this returns the shared device_uuid and stores nothing, and the encrypt
        // flag has no effect.
        if (!PrivacyDialogUtil.isPrivacyAgreed()) {
            AppLogger.warn("Utils", "not agree privacy, can't getBusinessAndroidID, see ApplicationInitHelper.java");
            SharedPreferences pre = context.getSharedPreferences(
                    "uuid", Context.MODE_PRIVATE);
            return DeviceUtil.getOrCreateDeviceUuid(pre);
        }
        //获取业务androidid，是由原始android id编码转换而来
        String businessAndroidID = AppSettings.getString3(context, "app_androidid_key", "");
        // The cached value short-circuits every later call, so encrypt only matters on the call
        // that first stores a value.
        if (!TextUtils.isEmpty(businessAndroidID)) {
            return businessAndroidID;
        }
        //获取原始AndroidID并存储
        String originAndroidID = getAndroidId(context);
        if (AppConfig.debug) {
            ToastUtil.show(context, originAndroidID + "拿到啦");
        }
        // 记录是否编码（1表示编码，0表示不编码）以及原始AndroidID
        AppSettings.putString(context, "app_androidid_es", encrypt ? "1" : "0");
        // Stores the encode flag and the raw ID next to the business ID, so readers can tell how
        // the stored value was produced.
        AppSettings.putString(context, "app_androidid_origin_key", originAndroidID);
        // 对originAndroidID编码
        if (encrypt) {
            // encodeForUrl turns an empty ID into "". An empty value is then stored, the isEmpty
            // check above fails again on the next call, and the lookup is retried.
            originAndroidID = encodeForUrl(originAndroidID, "v001");
        }
        businessAndroidID = originAndroidID;
        AppSettings.putString(context, "app_androidid_key", businessAndroidID);
        return businessAndroidID;
    }

    private static String getAndroidId(Context context) {
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Returns "" for an empty ID or for the one excluded value, so callers treat both cases as
        // unavailable.
        if (!TextUtils.isEmpty(androidID) && !"9774d56d682e549c".equalsIgnoreCase(androidID)) {
            return androidID;
        } else {
            return "";
        }
    }

    public static String getAndroidIdFromSettings(Context context) {
        return getAndroidId(context);
    }

    public static String getUserKey(@NonNull Context context) {
        return getAuthenticationId(context);
    }

    public static String getImei(Context context) {
        // 还未同意隐私时，不要获取隐私数据
        if (!PrivacyDialogUtil.isPrivacyAgreed()) {
            SharedPreferences pre = context.getSharedPreferences(
                    "uuid", Context.MODE_PRIVATE);
            return DeviceUtil.getOrCreateDeviceUuid(pre);
        }


        // Without the permission this returns "" even when a value is already cached or stored.
        if (!hasPhonePermission(context)) {
            return "";
        }
        // An empty in-memory value does not count as cached, so a failed lookup is retried on the
        // next call.
        if (!TextUtils.isEmpty(AppConfig.imei)) {
            return AppConfig.imei;
        }
        String imei = "";
        String storeImei = AppSettings.getString3(
                context,
                "imei", "");
        if (!TextUtils.isEmpty(storeImei)) {
            AppConfig.imei = storeImei;
            return AppConfig.imei;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            // The value is rejected if it is empty, shorter than 8 characters, one repeated
            // character, or one of the fixed values listed. Exceptions from the telephony call are
            // caught below, leaving imei as "".
            imei = null == tm ? "" : tm.getDeviceId();
            //若为空、<8位或者纯重复则置空；刷机厂家的IMEI默认格式
            if (TextUtils.isEmpty(imei) || imei.length() < 8 || isRepeatedDigits(imei) ||
                    "004999010640000".equals(imei)
                    || "352751019523267".equals(imei)
                    || "353867052181927".equals(imei)
                    || "358673013795895".equals(imei)
                    || "353163056681595".equals(imei)
                    || "352273017386340".equals(imei)
                    || "353627055437761".equals(imei)
                    || "351869058577423".equals(imei))
                imei = "";

            // The result is cached in memory even when it is empty, but the check above ignores an
            // empty cache.
            AppConfig.imei = imei;

            // Only a non-empty value is persisted, so an empty result is not stored.
            if (!TextUtils.isEmpty(imei)) {
                AppSettings.putString(
                        context,
                        "imei", imei);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * 获取客户端的UUID设备号。
     *
     * @param context
     * @return
     */
    public static String getUuidFromPrefs(Context context) {
        // Reads the same store as the fallback paths of getBusinessAndroidId and getImei, so all
        // three return the same id.
        SharedPreferences pre = context.getSharedPreferences(
                "uuid", Context.MODE_PRIVATE);
        return DeviceUtil.getOrCreateDeviceUuid(pre);
    }

    public static String getOrCreateDeviceUuid(SharedPreferences pre) {
        final String prefKey = "device_uuid";

        // On the first call the value is created and persisted. Later calls return the stored
        // value, so it stays fixed until the preferences are cleared.
        String uuid = pre.getString(prefKey, null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = generateUuid();
            pre.edit().putString(prefKey, uuid).apply();
        }
        return uuid;
    }

    public static String generateUuid() {
        // Produces 32 lowercase hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    public static void recordAppOpen(Context context) {
        // Call this once per launch. It sets the install time once, then bumps the total launch
        // count, the count of distinct launch days and the daily launch count.
        SharedPreferences pre = context.getSharedPreferences("push_switch_sp", Context.MODE_PRIVATE);

        // 记录app第一次安装时间
        long installTime = pre.getLong("push_switch_install_time", -1);
        if (installTime == -1) {
            long currentTime = System.currentTimeMillis();
            pre.edit().putLong("push_switch_install_time", currentTime).apply();
        }

        // 记录累计启动次数
        int appOpenNum = pre.getInt("app_open_num", 0);
        pre.edit().putInt("app_open_num", appOpenNum + 1).apply();

        // The date is formatted with the default time zone, so "day" means the device's local
        // calendar day.
        String curDayReal = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        String curDay = pre.getString("app_open_current_day", "");
        // The first launch of a new day stores that day and adds one to the day count.
        if (!curDayReal.equals(curDay)) {
            pre.edit().putString("app_open_current_day", curDayReal).apply();
            // 记录启动天数
            int appOpenDays = pre.getInt("app_open_days", 0);
            pre.edit().putInt("app_open_days", appOpenDays + 1).apply();
        }
        //记录每天启动次数
        updateDailyOpenCount(context, curDayReal, curDay);
    }


    /**
     * The count restarts on a new day: the first launch of a day stores 1, and each later launch
     * that day stores the previous value plus 1.
     */
    private static void updateDailyOpenCount(Context context, String curDayReal, String curDay) {
        SharedPreferences pre = context.getSharedPreferences("push_switch_sp", Context.MODE_PRIVATE);
        int appOpenNumDaily = curDayReal.equals(curDay) ? pre.getInt("app_open_num_daily", 0) : 0;
        pre.edit().putInt("app_open_num_daily", appOpenNumDaily + 1).apply();
    }

    public static int getDailyOpenNum(Context context) {
        if (context == null) {
            return 0;
        }
        SharedPreferences pre = context.getSharedPreferences("push_switch_sp", Context.MODE_PRIVATE);
        // No date check is made on read, so until recordAppOpen runs today this returns the count
        // from the last launch day.
        return pre.getInt("app_open_num_daily", 0);
    }


    /**
     * Seconds since the epoch, stored as a string on the first call and returned unchanged
     * afterwards. Returns "" if preferences access fails.
     */
    public static String getFirstLoginTime(Context context) {
        String firstLoginTime = "";
        try {
            SharedPreferences pre = context.getSharedPreferences("FirstLogin",
                    Context.MODE_PRIVATE);
            firstLoginTime = pre.getString("firstLoginTime", null);
            if (TextUtils.isEmpty(firstLoginTime)) {
                firstLoginTime = (System.currentTimeMillis() / 1000) + "";
                SharedPreferences.Editor editor = pre.edit();
                editor.putString("firstLoginTime", firstLoginTime);
                editor.apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
            firstLoginTime = "";
        }
        return firstLoginTime;
    }

    /** ROMs whose OAID the app reads through their own service, not the device id SDK. */
    public static boolean isRomExcluded() {
        return RomUtils.isEmui() || RomUtils.isMiui();
    }

    /** Systems before Android 10 have no OAID. */
    public static boolean isSystemExcluded() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    /** Whether today is the day of the app's first start (see getFirstLoginTime). */
    public static boolean isFirstDay(Context context) {
        String first = getFirstLoginTime(context);
        // The stored seconds are multiplied by 1000 so DateUtil.isToday receives milliseconds.
        return !TextUtils.isEmpty(first) && DateUtil.isToday(Long.parseLong(first) * 1000L);
    }

    public static boolean isSdkAtLeast11() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;// 11
    }

    /** Whether input fields may show the e-mail suggestion dropdown (from Android 3.0 on). */
    public static boolean isSuggestionEnabled() {
        return isSdkAtLeast11();
    }

    /**
     * 系统中是否有可以处理此intent的Activity组件
     */
    public static boolean isIntentResolvable(Intent intent) {
        // Uses the application's package manager. Returns false when no activity matches or when
        // the query throws.
        if (intent == null) {
            return false;
        }

        PackageManager packageManager = IfengNewsApp.getInstance().getPackageManager();
        if (packageManager == null) {
            return false;
        }
        List<ResolveInfo> list = null;
        try {
            list = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
        }
        if (list == null || list.isEmpty()) {
            return false;
        }

        return true;
    }

    public static String getLocationAddress() {
        // Returns the saved address URL-encoded as UTF-8, or "" when no location is saved. If
        // encoding throws, the raw address is returned.
        IfengLocation savedLocation = LocationManager.getInstance().getSavedLocation();
        String address = "";
        if (null != savedLocation) {
            address = savedLocation.getAddress();
            try {
                address = URLEncoder.encode(address, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return address;
    }

    public static String getLatitudeString() {
        IfengLocation savedLocation = LocationManager.getInstance().getSavedLocation();
        // Returns "" when no location has been saved.
        return null != savedLocation ? String.valueOf(savedLocation.getLatitude()) : "";
    }

    public static String getLongitudeString() {
        IfengLocation savedLocation = LocationManager.getInstance().getSavedLocation();
        return null != savedLocation ? String.valueOf(savedLocation.getLongitude()) : "";
    }

    /**
     * 获取当前app签名对应的MD5。
     */
    public static String getSignatureMd5(Context context) {
        // MD5 of the first signing certificate, written as colon-separated uppercase hex: 16 bytes
        // give 47 characters such as "AB:CD:…". Any failure, including an empty signature array,
        // yields "".
        if (context == null) {
            return "";
        }
        String sig = "";
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            Signature signature = signatures[0];
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(signature.toByteArray());
            byte[] digest = md5.digest();
            if (digest != null) {
                sig = bytesToHexColon(digest);
            }
        } catch (Exception ex) {
            sig = "";
        }
        return sig;
    }

    /**
     * Same steps with SHA-1: 20 bytes give 59 characters. Here the variable md5 holds the SHA-1
     * digest.
     */
    public static String getSignatureSha1(Context context) {
        if (context == null) {
            return "";
        }
        String sig = "";
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            Signature signature = signatures[0];
            MessageDigest md5 = MessageDigest.getInstance("SHA1");
            md5.update(signature.toByteArray());
            byte[] digest = md5.digest();
            if (digest != null) {
                sig = bytesToHexColon(digest);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            sig = "";
        }
        return sig;
    }

    /**
     * 将byte 数组转成字符串，并且用":" 做分隔隔开各个十六进制数
     */
    private static String bytesToHexColon(byte[] b) {
        // A separator goes only between bytes, so {0x0A, 0xFF} becomes "0A:FF".
        StringBuffer buff = new StringBuffer();
        for (int i = 0, len = b.length; i < len; i++) {
            appendHexByte(b[i], buff);
            if (i < len - 1) {
                buff.append(":");
            }
        }
        return buff.toString();
    }

    /**
     * The high nibble is written first, then the low nibble. Masking the sign-extended byte keeps
     * the index within 0 to 15: for (byte)0xFF, (-1 & 0xF0) >> 4 is 15, giving "F", and -1 & 0x0F
     * is 15, giving "F".
     */
    private static void appendHexByte(byte v, StringBuffer buff) {
        char hexData[] = {'0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        buff.append(hexData[(v & 0xF0) >> 4]);
        buff.append(hexData[((int) v & 0x0F)]);
    }

    /**
     * 将数字计数转换为万为单位的字符串
     * 例如23456=2.3万
     *
     * @param number
     * @return
     */
    public static String formatCount(int number) {
        // Values above 9999 are divided by 10000 and shown with one decimal using DecimalFormat's
        // default half-even rounding. For example, 23456 gives "2.3万", 10000 gives "1.0万" and
        // 99999 rounds to "10.0万". Negative numbers pass through unchanged.
        if (number > 9999) {
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            String result = decimalFormat.format((float) number / 10000);
            return result + "万";
        } else {
            return String.valueOf(number);
        }
    }

    public static String formatCountString(@NonNull String numberStr) {
        // Input that cannot be parsed is returned as it is, or "0" when empty or null, since a
        // null input makes parseInt throw. For example, "abc" stays "abc" and "23456" becomes
        // "2.3万".
        int number = 0;
        try {
            number = Integer.parseInt(numberStr);
        } catch (Exception e) {
            return TextUtils.isEmpty(numberStr) ? "0" : numberStr;
        }

        return formatCount(number);
    }

    /**
     * 获取生产商
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取品牌
     *
     * @return
     */
    public static String getBrand() {
        return Build.BRAND;
    }

    public static boolean areNotificationsEnabled2(Context context) {
        // Reports enabled when the check itself throws.
        boolean familyRunning = true;
        try {
            familyRunning = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return familyRunning;
    }

    /**
     * 检查通知渠道是否可用
     */
    public static boolean isChannelEnabled(Context context, @NonNull NotificationInfo.NotifyChannel notifyChannel) {
        // The NotificationInfo is built only to obtain the channel id that belongs to this
        // channel.
        NotificationInfo notificationInfo = NotificationInfo
                .builder()
                .setChannel(notifyChannel)
                .build(context);

        boolean isChannelEnabled = true;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Below Android O there are no channels, so the result is always true. On O and later it
        // is false when the channel has not been created or its importance is NONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(notificationInfo.getChannelId());
            isChannelEnabled = notificationChannel != null && notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }

        return isChannelEnabled;
    }

    /**
     * 进入应用的设置页面，进行通知设置
     */
    public static void openAppSettings(Context context) {
        // Opens the system details screen for this app's own package. Any exception, such as no
        // activity handling the intent, is only logged.
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", IfengNewsApp.getInstance().getPackageName(), null);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isLemurOrYunos() {
        // Checks the JVM name for "lemur" and a Java system property, not an Android system
        // property.
        return (System.getProperty("java.vm.name") != null && System.getProperty("java.vm.name").toLowerCase().contains("lemur")) || System.getProperty("ro.yunos.version") != null;
    }

    private static String getAliyunUuid() {
        // Two property names are tried in order, with "false" as the absent marker; "0" means
        // neither exists.
        String cloudUUID = getSystemProperty("ro.aliyun.clouduuid", "false");
        if (!"false".equals(cloudUUID)) {
            return cloudUUID;
        }
        cloudUUID = getSystemProperty("ro.sys.aliyun.clouduuid", "false");
        if (!"false".equals(cloudUUID)) {
            return cloudUUID;
        }
        return "0";
    }

    /**
     * Calls SystemProperties.get(String, String) by reflection. Any reflection failure returns
     * defaultValue.
     */
    private static String getSystemProperty(String name, String defaultValue) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getter = systemProperties.getMethod("get", new Class<?>[]{String.class, String.class});
            return (String) getter.invoke(null, new Object[]{name, defaultValue});
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }


    public static boolean isCrashLimitReached(Context context) {
        // Returns true when context is null. The defaults are 2 crashes within 7200 seconds (2
        // hours), and non-positive configured values fall back to these defaults.
        if (context == null) {
            return true;
        }

        int crashNum = AppSettings.getInt3(context, "user_crash_num_record", 0);
        int crashFirstTime = AppSettings.getInt3(context, "user_first_crash_time_seconds", 0);

        int configCrashNum = AppSettings.getInt3(context, "server_config_crash_num", 2);
        configCrashNum = configCrashNum > 0 ? configCrashNum : 2;

        int configCrashTime = AppSettings.getInt3(context, "server_config_crash_time_seconds", 2 * 60 * 60);
        configCrashTime = configCrashTime > 0 ? configCrashTime : 2 * 60 * 60;

        int currentTime = (int) (System.currentTimeMillis() / 1000);

        // 崩溃次数已达上限
        if (crashNum >= configCrashNum) {
            // 仍在限制时间内，清除记录并返回true
            if (currentTime - crashFirstTime < configCrashTime) {
                AppSettings.remove(context, "user_crash_num_record");
                AppSettings.remove(context, "user_first_crash_time_seconds");

                return true;
            } else {
                // 已过限制时间，重新开始计数
                AppSettings.putInt(context, "user_crash_num_record", 1);
                AppSettings.putInt(context, "user_first_crash_time_seconds", currentTime);
                return false;
            }
        }

        // Below the limit nothing changes and false is returned.
        return false;
    }

    public static void saveCrashConfig(Context context, int crashNum, int crashTime) {
        if (context == null) {
            return;
        }
        // Values are stored as given; non-positive values are replaced with the defaults when
        // isCrashLimitReached reads them.
        AppSettings.putInt(context, "server_config_crash_num", crashNum);
        AppSettings.putInt(context, "server_config_crash_time_seconds", crashTime);
    }

    public static void recordCrash(@NonNull Context context) {
        int crashNum = AppSettings.getInt3(context, "user_crash_num_record", 0);
        int currentTime = (int) (System.currentTimeMillis() / 1000);

        crashNum++;
        // The first time is written only when the counter moves from 0 to 1, so the window is
        // measured from the first crash since the last reset.
        if (crashNum == 1) {
            AppSettings.putInt(context, "user_first_crash_time_seconds", currentTime);
        }
        AppSettings.putInt(context, "user_crash_num_record", crashNum);
    }

    /**
     * 为url追加屏幕密度、状态栏高度等信息并返回
     *
     * @return
     */
    public static String buildUrlWithParams(String params) {
        // AppConfig.reportUrl is a format string filled with the density bucket. The status-bar
        // height comes next, then params is appended verbatim, so params must carry its own "&"
        // separator.
        String netinfo = String.format(AppConfig.reportUrl, buildUserAgent());
        // 状态栏高度
        netinfo += "&statusHeight=" + DeviceInfoUtils.getCachedStatusBarHeightPx();

        // 与间接数据参数拼接
        if (!TextUtils.isEmpty(params)) {
            netinfo += params;
        }

        return UrlBuilder.appendParams(netinfo);
    }

    /**
     * 上报安装
     */
    public static String buildInstallUrl() {
        // appendParams runs before newInstall is added, so that flag comes after the common
        // parameters.
        String url = UrlBuilder.appendParams(String.format(AppConfig.reportUrl, buildUserAgent()));
        if (AppConfig.isNewInstall) {
            url += "&newInstall=1";
        }
        return url;
    }

    /**
     * 上报客户端事件
     *
     * @param eventId       事件标识
     * @param eventType     事件类型
     * @param eventPosition 事件位置
     * @return
     */
    public static String buildEventUrl(String eventId, String eventType, String eventPosition) {
        // The three values are concatenated without URL encoding.
        String url = AppConfig.eventReportUrl + "?eventId=" + eventId
                + "&eventType=" + eventType
                + "&eventPosition=" + eventPosition;

        return UrlBuilder.appendEventParams(url);
    }

    public static String buildCitySwitchUrl(Channel channel) {
        String channelId = "";
        if (channel != null) {
            // The local, auto and house channels map to fixed strings and other channels use their
            // id. A null channel gives "".
            channelId = ChannelFragmentFactory.isLocalChannel(channel) ? "local"
                    : ChannelFragmentFactory.isAutoChannel(channel) ? "auto" : ChannelFragmentFactory.isHouseChannel(channel) ? "house" : channel.getId();
        }
        String url = String.format(AppConfig.citySwitchUrl, channelId);

        url = UrlBuilder.appendParams(url);

        AppLogger.verbose("buildCitySwitchUrl", "params = " + url);

        return url;
    }

    /**
     * Despite its name, this returns a density bucket: "3" up to 320 dpi, "4" up to 480 dpi and
     * "5" above that. For example, 440 dpi gives "4".
     */
    private static String buildUserAgent() {
        Display display = ((WindowManager) IfengNewsApp.getInstance().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int dpi = metrics.densityDpi;
        String userAgent;
        if (dpi <= 320) {
            userAgent = "3";
        } else if (dpi <= 480) {
            userAgent = "4";
        } else {
            userAgent = "5";
        }
        return userAgent;
    }

    public static boolean isFeatureEnabled() {
        return AppConfig.featureEnabled;
    }

    @WorkerThread
    public static void reportStatistics(ArrayList<String> packagenames) {
        // Joins the names with "|" and removes the trailing separator, so [a, b] becomes "a|b". A
        // single empty name leaves "|", which is under the length threshold and so is not trimmed.
        if (packagenames == null || packagenames.isEmpty()) {
            return;
        }
        StringBuilder apps = new StringBuilder();
        for (String packagename : packagenames) {
            apps.append(packagename).append("|");
        }
        if (apps.length() > 1) {
            apps.deleteCharAt(apps.length() - 1);
        }
        StatisticUtil.sendAppListInfo(apps.toString());
    }

    public static boolean isPackageInstalled(@NonNull PackageManager pm, String packageName) {
        try {
            // Returns false when the package is not installed or when the lookup throws for any
            // reason.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            return packageInfo != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 应用中的标签
     */
    public static String getAppLabel(Context context) {
        try {
            // Returns "" when the lookup or label loading throws.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            CharSequence label = packageInfo.applicationInfo.loadLabel(context.getPackageManager());
            return label.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * The Wi-Fi MAC address the system reports, or "" when there is none.
     */
    public static String getMacAddress(Context context) {
        // Returns "" when there is no Wi-Fi service, no connection info, or a null address.
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    public static String getBluetoothAddress() {
        // Reads the adapter's private mService field and calls getAddress on it by reflection.
        // Returns null when the service is null, the result is not a String, or any step throws,
        // including when there is no adapter.
        try {
            //使用反射获取bluetoothAdapter
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            //这里使用反射以获取bluetoothService。
            Field bluetoothServiceField = bluetoothAdapter.getClass().getDeclaredField("mService");

            //mService是私有属性，需要将它的访问权设置为true。
            bluetoothServiceField.setAccessible(true);

            //通过get方法获取mService的值
            Object bluetoothManagerService = bluetoothServiceField.get(bluetoothAdapter);

            //判断bluetoothService是否为null, 为null直接返回null
            if (bluetoothManagerService == null) {
                return null;
            }

            //通过反射调用getAddress方法获取地址
            Method getAddressMethod = bluetoothManagerService.getClass().getMethod("getAddress");
            Object addressObject = getAddressMethod.invoke(bluetoothManagerService);

            //判断addressObject是否为null，且是否为String类型
            if (addressObject != null && addressObject instanceof String) {
                //addressObject强转为String类型
                return (String) addressObject;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void assertMainThread() {
        // Throws on any thread other than main, in every build.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("it must be runed into ui thread.");
        }
    }

    public static void assertNotMainThread() {
        // Only debug builds check; in release builds this does nothing.
        if (AppConfig.debug && Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("it must be not runed into ui thread.");
        }
    }

    /**
     * 获取OPPO ROM版本。
     * 若获取失败，返回0。
     *
     * @return 系统的ROM版本
     */
    public static float getOppoRomVersion() {
        // Reads ro.build.version.opporom, drops the first character, keeps the first dot and
        // removes later dots. For example, "V5.2.1" → "5.2.1" → head "5." + tail "21" → 5.21, and
        // "V7" → "7" → 7.0. An empty or missing value throws in substring and yields 0.
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method method = systemProperties.getDeclaredMethod("get", String.class);

            String version = (String) method.invoke(systemProperties, "ro.build.version.opporom");
            String removeV = version.trim().substring(1);
            int firstPointIndex = removeV.indexOf(".") + 1;
            String headTwoLetters = removeV.substring(0, firstPointIndex);
            String tail = removeV.substring(firstPointIndex);
            if (tail.length() > 0) {
                tail = tail.replace(".", "");
            }
            String versionStr = headTwoLetters + tail;
            return Float.parseFloat(versionStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0.0f;
    }

    /**
     * 应用服务端动态配置
     *
     * @param configuration
     */
    public static void applyConfiguration(ConfigurationInfo configuration) {
        // Non-positive values leave the current AppConfig settings untouched.
        if (configuration == null) {
            return;
        }
        // 服务端配置文章过期时间
        long newsExpiredTimeMillis = configuration.getRecommendNewsExpiredTimeMillis();
        // 新闻强制刷新时间
        long newsForceRefreshTimeMillis = configuration.getNewsForceRefreshTimeMillis();
        if (newsExpiredTimeMillis > 0) {
            AppConfig.recommendNewsExpiredTimeMillis = newsExpiredTimeMillis;
        }
        if (newsForceRefreshTimeMillis > 0) {
            AppConfig.newsForceRefreshTimeMillis = newsForceRefreshTimeMillis;
        }
    }

    /** The device's memory, e.g. "3720MB". */
    public static String getRamInfo() {
        // The value is the whole device's memory in megabytes with an "MB" suffix.
        return DeviceInfoUtils.getTotalMemoryMb(IfengNewsApp.getInstance()) + "MB";
    }

    public static String getUserAgent() {
        // getUserAgent and getPlatformInfo return the same value.
        return UserAgentHelper.getUserAgent();
    }

    public static String getPlatformInfo() {
        return UserAgentHelper.getUserAgent();
    }

    public static String getSystemPropertyViaLoader(String property) {
        // Returns "" when the class or method cannot be loaded or the call fails.
        String ret = "";
        try {
            Context context = IfengNewsApp.getInstance();
            ClassLoader cl = context.getClassLoader();
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] paramTypes = {String.class};
            Method get = SystemProperties.getMethod("get", paramTypes);
            //参数
            Object[] params = {new String(property)};
            ret = (String) get.invoke(SystemProperties, params);
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * 编码的方法
     *
     * @param origin 原始数据
     * @param es     结果前缀
     * @return 编码串
     */
    public static String encodeForUrl(String origin, String es) {
        // 原始数据为空时返回空串
        String userKey = "";
        // Steps in order: UTF-8 bytes are Base64-encoded with no line wrap, "+" and "=" are
        // replaced by fixed six-character tokens, each group of 4 characters is reversed, and es
        // is prepended. For example, "abc" → "YWJj" → "jJWY", giving "v001jJWY" with es "v001".
        // "/" is left unchanged.
        if (TextUtils.isEmpty(origin)) {
            return userKey;
        }
        try {
            StringBuilder builder = new StringBuilder();
            String encodeStr = Base64.encodeToString(origin.getBytes("UTF-8"), Base64.NO_WRAP);
            builder.append(encodeStr);
            encodeStr = encodeStr.replace("+", "001afg");
            encodeStr = encodeStr.replace("=", "043rfg");
            List<StringBuilder> buildLists = new ArrayList<>();
            int lenth = encodeStr.length();
            // depth is the group count, rounded up. For example, "ab" → "YWI=" → "YWI043rfg",
            // which has length 9, so depth is 3 and remainder is 1.
            int depth = (int) Math.ceil(lenth * 1.0 / 4);
            int remainder = lenth % 4;
            // 每4个字符为一组并逐组反转
            for (int i = 0; i < depth; i++) {
                int end = 4 * (i + 1);
                if (remainder != 0) {
                    // Only the last group is shortened, and only when the length is not a multiple
                    // of 4. In the example the groups are "YWI0", "43rf" and "g", which reverse to
                    // "0IWYfr34g".
                    if (i == depth - 1) {
                        end = 4 * i + remainder;
                    }
                }
                buildLists.add(new StringBuilder(encodeStr.substring(4 * i, end)).reverse());
            }

            for (StringBuilder b : buildLists) {
                userKey += b.toString();
            }
            userKey = es + userKey;
            buildLists.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userKey;
    }

    /**
     * 构造携带ltoken的表单请求体
     */
    /** A POST body with nothing in it. */
    public static RequestBody emptyRequestBody() {
        // The body has zero length and a null media type.
        return RequestBody.create(null, new byte[0]);
    }

    public static RequestBody buildLtokenFormBody() {
        // A null ltoken is sent as an empty value rather than being left out.
        return new FormBody.Builder()
                .add("ltoken", AppConfig.ltoken == null ? "" : AppConfig.ltoken).build();
    }

    public static Bitmap captureView(View view, boolean limitHeight) {
        // Returns null for a null view or one that has not been laid out, with zero width or
        // height.
        if (view == null) {
            return null;
        }
        Bitmap bitmap = null;

        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        if (viewHeight == 0 || viewWidth == 0) {
            return null;
        }

        // 设置生成屏幕截图时所使用的屏幕高度的上限
        int viewMaxHeight = DeviceInfoUtils.getScreenHeight(view.getContext()) * 2;
        // With limitHeight set and a view taller than twice the screen height, the bitmap is cut
        // to that height and only the top part is drawn. ARGB_4444 uses 2 bytes per pixel, so
        // 1080×2000 takes 4,320,000 bytes, the count that is logged.
        boolean notSupport = limitHeight && viewHeight > viewMaxHeight;
        if (notSupport) {
            bitmap = Bitmap.createBitmap(viewWidth, viewMaxHeight, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);

        } else {
            bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
        }
        AppLogger.verbose("loadBitmapFromView", " width is " + bitmap.getByteCount());
        return bitmap;
    }

    /**
     * 截图前的条件：检查view的高度是否超出
     *
     * @return
     */
    public static boolean isViewTall(View view) {
        boolean isLongView;
        if (view == null) {
            isLongView = false;
        } else {
            // Uses the same twice-screen-height threshold as captureView. A null view gives false.
            int viewMaxHeight = DeviceInfoUtils.getScreenHeight(view.getContext()) * 2;
            isLongView = view.getHeight() > viewMaxHeight;
        }
        return isLongView;
    }


    /**
     * Android 5.0以下系统上重设选择框的按钮样式。
     */
    public static void resetCheckBoxStyle(CheckBox... checkBoxes) {
        // Has an effect only below Lollipop. Each non-null box gets an empty StateListDrawable as
        // its button, so no button image is drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (checkBoxes == null) {
            return;
        }
        int len = checkBoxes.length;
        for (int i = 0; i < len; i++) {
            CheckBox checkBox = checkBoxes[i];
            if (checkBox != null) {
                StateListDrawable bg = new StateListDrawable();
                checkBox.setButtonDrawable(bg);
            }
        }
    }

    /**
     * 获取图片路径
     *
     * @param context    context
     * @param drawableId 资源ID
     * @return
     */
    public static String getResourceUri(Context context, int drawableId) {
        Resources resources = context.getResources();
        String uriPath = "android.resource" + "://" +
                resources.getResourcePackageName(drawableId) + '/' +
                resources.getResourceTypeName(drawableId) + '/' +
                resources.getResourceEntryName(drawableId);

        return Uri.parse(uriPath).toString();
    }

    /**
     * @param context context
     * @return Bitmap
     */
    public static Bitmap renderViewToBitmap(Context context, View view, int width, int height) {
        // AT_MOST lets the view size itself up to the given bounds. Laying it out at the origin
        // makes getWidth and getHeight equal the measured size, so the content must measure larger
        // than zero for createBitmap.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas is filled with the transparent color resource before the view is drawn.
        canvas.drawColor(context.getResources().getColor(R.color.transparent));
        view.draw(canvas);

        return bitmap;
    }

    /**
     * 判断app是否在前台运行
     */
    public static boolean isAppInForeground() {
        ActivityManager mActivityManager = (ActivityManager) IfengNewsApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        String mPackageName = IfengNewsApp.getInstance().getPackageName();
        // Only the process named exactly like the package, and only with IMPORTANCE_FOREGROUND,
        // counts. Returns false when the list is null or the package name is empty.
        List<ActivityManager.RunningAppProcessInfo> rapiList = mActivityManager.getRunningAppProcesses();
        if (rapiList == null || StringUtils.isEmpty(mPackageName)) {
            return false;
        }
        for (final ActivityManager.RunningAppProcessInfo rapi : rapiList) {
            if (mPackageName.equals(rapi.processName) && rapi.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static String getDefaultId(Context context) {
        // Returns "0", the same fallback getAuthenticationId uses; context is ignored.
        return "0";
    }

    public static String getNullValue() {
        return null;
    }

    public static String getDeviceId(Context context) {
        // getDeviceId, getUnikey and getUserKey all return getAuthenticationId, so they share its
        // order of sources and what it stores.
        return getAuthenticationId(context);
    }

    public static String getUnikey(Context context) {
        return getAuthenticationId(context);
    }

    public static String getAppVersion(Context context) {
        return getAppVersionName(context);
    }

    public static String getModel() {
        return getDeviceModel();
    }

    public static String getOsVersion() {
        return getSystemVersion();
    }

    public static boolean isNotificationEnabled(Context context) {
        return areNotificationsEnabled2(context);
    }

    public static boolean isGrantedPermission(Context context) {
        // Returns the notification-enabled state from areNotificationsEnabled2.
        return areNotificationsEnabled2(context);
    }

    public static String encryptParam(String origin, String es) {
        return encodeForUrl(origin, es);
    }

    public static String getBaseConfigUrl() {
        return UrlBuilder.build(AppConfig.clientBaseConfigUrl);
    }

    public static boolean isScreenOn() {
        android.os.PowerManager pm = (android.os.PowerManager) IfengNewsApp.getInstance().getSystemService(Context.POWER_SERVICE);
        // Returns false when the power service is unavailable.
        return pm != null && pm.isInteractive();
    }

    public static int generateViewId() {
        // generateViewId and generateId both call View.generateViewId, so the ids come from the
        // same sequence.
        return View.generateViewId();
    }

    public static int generateId() {
        return View.generateViewId();
    }
}

/*
 * Builds and holds one shared JSON header describing the app, device and SDK, which the event
 * uploads attach to every log they send. init fills app info first and aborts if that fails. It
 * adds device info only once the SDK core reports a successful start, then adds SDK info. The
 * update methods write device ids, user data and other keys into the same object at any time. init
 * counts as successful only when bd_did, install_id and device_brand are all present, so callers
 * retry it until those values exist. A preference file keeps the last known MAC address for runs
 * where it cannot be read.
 */
package com.ss.union.game.sdk.core.base.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ss.union.game.sdk.common.util.NetworkUtils;
import com.ss.union.game.sdk.common.util.RomUtils;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ContextProvider;
import unnamed.DeviceIdUtils;
import unnamed.HashUtils;
import unnamed.InitStateUtils;
import unnamed.LocalConfig;
import unnamed.LogUtils;
import unnamed.StringUtils;

public class EventJSONHeaders {

    public static final String VERSION_CODE = "version_code"; //唯一的版本号
    // Android
    public static final String TIMEZONE = "timezone";//时区
    public static final String ACCESS = "access";//联网方式,wifi,4G,3C
    public static final String OS = "os";//操作系统
    public static final String OS_VERSION = "os_version";//操作系统版本
    public static final String OS_API = "os_api"; //api 版本号
    public static final String ROM = "rom";//rom 版本号
    public static final String DEVICE_MODEL = "device_model";//设备型号
    public static final String LANGUAGE = "language";//设备当前语言设定
    public static final String RESOLUTION = "resolution"; // 设备屏幕尺寸
    public final static String BUILD_SERIAL = "build_serial";
    public static final String DISPLAY_DENSITY = "display_density";//屏幕密度等级
    public static final String DENSITY_DPI = "density_dpi";//屏幕密度dpi
    public static final String MAC_ADDRESS = "mc";//mac地址
    public static final String CARRIER = "carrier";//运行商
    public static final String SIG_HASH = "sig_hash";//包签名Hash
    public static final String ENVIRONMENT = "environment"; //环境

    // account
    public static final String OPEN_ID = "open_id"; //openId
    public static final String IS_ADULT = "is_adult"; //是否成人
    public static final String ACCOUNT_TYPE = "account_type"; // 账户类型


    public static final String DEVICE_BRAND = "device_brand";
    public final static String UDID = "udid";
    public final static String OPENUDID = "openudid";
    public final static String CLIENT_UDID = "clientudid";
    public final static String INSTALL_ID = "install_id";
    public final static String BD_DID = "bd_did";
    public final static String OAID = "oaid"; //移动安全联盟标识
    @Deprecated
    public final static String AID = "aid";

    public final static String LOCAL_APP_ID = "local_app_id";      // AppId
    public final static String SDK_VERSION_CODE = "sdk_version";      // SDK lg版本号
    public final static String SDK_VERSION_NAME = "sdk_version_name";    // SDK lg版本名

    public static final String SDK_TYPE = "sdk_type";      // SDK 类型
    public static final String AD_SDK_VERSION = "ad_sdk_version";  // 广告SDK版本号
    public static final String DY_VERSION = "dy_version";
    public static final String TT_VERSION = "tt_version";

    public static final String APPLOG_VERSION = "applog_version";  // applog版本号

    public static final String ONLINE_APP_ID = "online_appid";
    public static final String PACKAGE = "package";
    public static final String CHANNEL = "channel";            //渠道号
    public static final String DISPLAY_NAME = "display_name";  //应用名称
    public static final String APP_VERSION = "app_version";

    /**
     * Eagerly created shared instance; getInstance and setUnityParam both go through it.
     */
    public static EventJSONHeaders instance = new EventJSONHeaders();

    /**
     * The single header object is changed in place. getJSONObject hands out this same reference,
     * so later updates also appear in a header taken earlier.
     */
    public volatile JSONObject header = new JSONObject();

    /**
     * Only init sets this flag. It stays false until a run finds did, iid and brand all filled.
     */
    public volatile boolean initSuccess = false; //是否初始化成功

    /**
     * header中的从本地缓存中获取的不变信息，存储统计文件
     */
    public static class HeaderStatsStore {
        /**
         * Name of the preference file. Values stored here survive restarts, unlike the in-memory
         * header.
         */
        public static final String STATS_FILE = "lg_event_header_stats";
        public static final String MAC_ADDR_KEY = "mac_addr";

        /**
         * 获取记录的值
         */
        public static String loadValue(String key) {
            // Returns "" when nothing has been stored for key.
            return readValue(key);
        }

        /**
         * 保存记录的值
         */
        public static void saveValue(String key, String value) {
            writeValue(key, value);
        }

        public static String readValue(String key) {
            return LocalConfig.getInstance(STATS_FILE).getString(key, "");
        }

        public static void writeValue(String key, String value) {
            LocalConfig.getInstance(STATS_FILE).put(key, value);
        }
    }

    private void onHeaderInit() {
    }

    public static EventJSONHeaders getInstance() {
        return instance;
    }

    public static void setUnityParam(String key, String value) {
        // Writes an arbitrary key straight into the shared header, overwriting any value already
        // stored under that key.
        EventJSONHeaders.getInstance().update(key, value);
    }

    private int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public JSONObject getJSONObject() {
        return header;
    }

    public String getOpenUDID(Context context) {
        // Uses the value already in the header and asks DeviceIdUtils only when the header has
        // none, for example before fillDeviceInfo has run.
        String openudid = header.optString(OPENUDID);
        if (!TextUtils.isEmpty(openudid)) {
            return openudid;
        }
        openudid = DeviceIdUtils.getOpenUdid(context);
        return openudid;
    }

    /**
     * Reconciles a freshly read value, passed as key, with the copy stored under storageKey. An
     * empty fresh value with "aa" stored returns "aa". A fresh "bb" that differs from a stored
     * "aa" is saved and returned. A fresh value equal to the stored one is returned without a
     * write. A null with nothing stored returns "".
     */
    private String syncStoredValue(String key, String storageKey) {
        String stored = HeaderStatsStore.loadValue(storageKey);
        if (TextUtils.isEmpty(key) && !TextUtils.isEmpty(stored)) {
            return stored;
        }
        if (!TextUtils.isEmpty(key) && !TextUtils.equals(key, stored)) {
            HeaderStatsStore.saveValue(storageKey, key);
        }
        return key == null ? "" : key;
    }

    /**
     * 初始化Header
     */
    public boolean init() {
        Context context = ContextProvider.getContext();
        //1、填充app信息
        if (!fillAppInfo(header, context)) {
            // App info is required. On failure the header is left partly filled, initSuccess is
            // not touched and false is returned.
            LogUtils.error("header初始化，请求必要的版本号信息失败", null);
            return false;
        }

        //2、填充设备信息
        if (LGSDKCore.isSdkInitSuccess()) {
            // Device info waits for the SDK core to start. Until then the header lacks
            // device_brand and init reports false, so a later call fills it in.
            fillDeviceInfo();
        }

        //3、填充SDK信息
        fillSdkInfo();

        onHeaderInit();

        //4、设置初始化标识
        initSuccess = !TextUtils.isEmpty(header.optString(BD_DID))
                && !TextUtils.isEmpty(header.optString(INSTALL_ID))
                && !TextUtils.isEmpty(header.optString(DEVICE_BRAND));
        // did and iid arrive through updateDid and updateIid. A call made before those are set
        // therefore yields false even when every fill step succeeded.
        if (!initSuccess) {
            LogUtils.error("header初始化，请求必要参数did｜iid失败", null);
        } else {
            LogUtils.info("header初始化成功");
        }
        return initSuccess;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public void update(String key, String value) {
        try {
            header.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateOaid(String oaid) {
        try {
            header.put("oaid", oaid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateOnlineAppId(String appId) {
        try {
            header.put("online_appid", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateDid(String did) {
        try {
            header.put(BD_DID, did);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateIid(String iid) {
        try {
            header.put(INSTALL_ID, iid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateUserInfo(String openId, String accountType, boolean adult) {
        try {
            // is_adult is stored as 1 or 0. Any exception is dropped silently, and keys put before
            // it stay in place.
            header.put(OPEN_ID, openId);
            header.put(ACCOUNT_TYPE, accountType);
            header.put(IS_ADULT, adult ? 1 : 0);
        } catch (Exception e) {
        }
    }

    public void updateDeviceAdultInfo(boolean adult) {
        try {
            header.put(IS_ADULT, adult ? 1 : 0);
        } catch (Exception e) {
        }
    }

    /**
     * Writes package, OS and app version data into object. Returns false when any step throws,
     * such as the package lookup, and keys already written stay in place.
     */
    private boolean fillAppInfo(JSONObject object, Context context) {
        try {
            //包名
            String applicationName = context.getPackageName();
            object.put(PACKAGE, applicationName);
            object.put(OS, "Android");
            object.put(OS_VERSION, Build.VERSION.RELEASE);
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(applicationName, 0);
            //'app_version': '18.8.2',
            object.put(APP_VERSION, packageInfo.versionName);
            //'version_code': '18082',
            object.put(VERSION_CODE, packageInfo.versionCode);
            //显示名
            if (packageInfo.applicationInfo != null && packageInfo.applicationInfo.labelRes > 0) {
                // The display name is added only when the manifest label is a string resource. A
                // literal label gives labelRes 0, and the key is then omitted.
                object.put(DISPLAY_NAME, context.getString(packageInfo.applicationInfo.labelRes));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Maps densityDpi to a bucket name using the lower bound of each Android density constant. For
     * example, 420 dpi is below XXHIGH (480) and so gives "xhdpi", while 640 or more gives
     * "xxxhdpi".
     */
    private String getDensityLabel(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int dpi = displayMetrics.densityDpi;
        if (dpi < DisplayMetrics.DENSITY_MEDIUM) {
            return "ldpi";
        } else if (dpi < DisplayMetrics.DENSITY_HIGH) {
            return "mdpi";
        } else if (dpi < DisplayMetrics.DENSITY_XHIGH) {
            return "hdpi";
        } else if (dpi < DisplayMetrics.DENSITY_XXHIGH) {
            return "xhdpi";
        } else if (dpi < DisplayMetrics.DENSITY_XXXHIGH) {
            return "xxhdpi";
        } else {
            return "xxxhdpi";
        }
    }

    /**
     * 更新设备信息相关
     */

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private void fillDeviceInfo() {
        // Each group of lookups has its own try block. A failure in one group, such as a missing
        // permission for the telephony calls, still lets the other groups fill their keys.
        Context context = ContextProvider.getContext();
        String deviceId = null;
        String carrier = null;

        //最基本不需要请求权限的
        try {
            //Android 版本号
            header.put(OS_API, Build.VERSION.SDK_INT);
            //获取设备型号
            header.put(DEVICE_MODEL, Build.MODEL);
            //获取屏幕信息
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            String densityLabel = getDensityLabel(context);
            header.put(DISPLAY_DENSITY, densityLabel);
            header.put(DENSITY_DPI, displayMetrics.densityDpi);
            //分辨率
            String displayText = displayMetrics.heightPixels + "x" + displayMetrics.widthPixels;
            // Height comes first, so a portrait screen of 2400 by 1080 pixels gives "2400x1080".
            header.put(RESOLUTION, displayText);
            //获取设备品牌
            header.put(DEVICE_BRAND, Build.BRAND.toLowerCase());

            // 设备硬件序列号
            header.put(BUILD_SERIAL, Build.SERIAL);

        } catch (Exception e) {
        }

        try {
            Locale locale = context.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            if (!StringUtils.isEmpty(language)) {
                header.put(LANGUAGE, language);
            }

            String macAddress = NetworkUtils.getMacAddress();
            // When no MAC address can be read now, this falls back to the one saved on an earlier
            // run. A newly read address is stored for later runs.
            macAddress = syncStoredValue(macAddress, "mac_addr");
            if (!StringUtils.isEmpty(macAddress)) {
                header.put(MAC_ADDRESS, macAddress);
            }

            //时区
            int timeZone = TimeZone.getDefault().getRawOffset() / (3600 * 1000);
            // The offset is counted in whole hours, with division truncating toward zero. UTC+5:30
            // gives 5, UTC-3:30 gives -3, and UTC+14 is clamped to 12.
            if (timeZone < -12) {
                timeZone = -12;
            }
            if (timeZone > 12) {
                timeZone = 12;
            }
            header.put(TIMEZONE, timeZone);
            String access = NetworkUtils.getNetworkAccessType(); // 网络状态
            if (access != null) {
                header.put(ACCESS, access);
            }
        } catch (Exception ignored) {
        }

        try {
            TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            assert phoneManager != null;
            // Any failure here is only logged. deviceId then stays null and udid is not added.
            deviceId = phoneManager.getDeviceId();
        } catch (Exception ex) {
            LogUtils.info("failed to get imei: " + ex.getMessage());
        }

        try {
            TelephonyManager phoneManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            assert phoneManager != null;
            carrier = phoneManager.getNetworkOperatorName();
        } catch (Exception e) {
            LogUtils.error("failed to getNetworkOperatorName: ", e);
        }

        // The ROM label is the incremental build string, prefixed with "MIUI-" on MIUI devices.
        StringBuilder rom = new StringBuilder();
        try {
            if (RomUtils.isMiui()) {
                rom.append("MIUI-");
            }
            rom.append(Build.VERSION.INCREMENTAL);
        } catch (Throwable ignored) {

        }

        String openudid = DeviceIdUtils.getOpenUdid(context);
        String clientudid = DeviceIdUtils.getClientUdid(context);
        try {
            // Only non-empty values are written, so a key skipped here keeps whatever an earlier
            // call left in the header.
            if (!StringUtils.isEmpty(deviceId)) {
                header.put(UDID, deviceId);
            }

            if (!StringUtils.isEmpty(carrier)) {
                header.put(CARRIER, carrier);
            }

            if (!StringUtils.isEmpty(clientudid)) {
                header.put(CLIENT_UDID, clientudid);
            }

            if (!StringUtils.isEmpty(openudid)) {
                header.put(OPENUDID, openudid);
            }

            if (!StringUtils.isEmpty(Build.BRAND)) {
                // "brand" keeps its original case, while device_brand above is lowercased.
                header.put("brand", Build.BRAND);
            }

            if (rom.length() > 0) {
                header.put(EventJSONHeaders.ROM, rom.toString());
            }
        } catch (JSONException e) {
            LogUtils.error("prepareUDID exception: ", e);
        }

    }

    /**
     * Hashes the first signing certificate of the app's own package and stores it as sig_hash. The
     * key stays unset when package info is missing, the signature list is empty, the hash is null
     * or any exception occurs.
     */
    private void fillSignatureHash(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (pi == null || pi.signatures == null || pi.signatures.length < 1) {
                return;
            }

            Signature signature = pi.signatures[0];

            if (signature == null) {
                return;
            }

            String sigHash = HashUtils.digest(signature.toByteArray());
            if (sigHash != null) {
                header.put(SIG_HASH, sigHash);
            }
        } catch (Exception e) {
            LogUtils.error("failed to get package signature: ", e);
        }
    }

    /**
     * Writes the SDK identity, channel, version and environment keys. A JSONException stops the
     * remaining puts, but the signature step still runs.
     */
    private void fillSdkInfo() {
        Context context = ContextProvider.getContext();
        try {
            header.put(LOCAL_APP_ID, AppIdManager.lgAppID());

            header.put(SDK_TYPE, "distribution_sdk");

            header.put(CHANNEL, ConfigManager.AppConfig.appChannel());

            header.put(SDK_VERSION_CODE, SDKVersion.LG_SDK_VERSION_CODE);
            header.put(SDK_VERSION_NAME, SDKVersion.LG_SDK_VERSION_NAME);

            // Follows LGUris.isReleaseEnv, so debug builds report "sandbox".
            header.put(ENVIRONMENT, LGUris.isReleaseEnv() ? "production" : "sandbox");

            header.put(AD_SDK_VERSION, SDKVersion.SDK_VERSION_AD_PANGOLIN);
            header.put(DY_VERSION, "0.0.1.3");
            header.put(APPLOG_VERSION, SDKVersion.SDK_VERSION_APPLOG);
        } catch (JSONException e) {
            LogUtils.warn("initAppInfo fail:", e);
        }

        //获取包签名信息
        if (!InitStateUtils.isRestricted(context)) {
            // The signature lookup is skipped whenever InitStateUtils reports the context as
            // restricted.
            fillSignatureHash(context);
        }
    }
}

package com.obtaren.track;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 设备信息
 */
public class DeviceInfo5 {

    private DeviceInfo5() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < 17; i++) {
            stringBuilder.append(StringLookup.decode(""));
            if (!placeholders.contains(stringBuilder.toString())) {
                placeholders.add(stringBuilder.toString());
            }
        }
    }


    public static DeviceInfo5 getInstance(Context context) {
        if (SingletonHolder.instance.context == null) {
            SingletonHolder.instance.context = ContextHolder.initAndGet(context);
        }
        return SingletonHolder.instance;
    }

    /**
     * 获取内部唯一ID
     *
     * @return
     */
    @SuppressLint("MissingPermission")
    public String getUniqueId() {
        // 1. 初始化返回数据
        String uniqueId = "";
        String imei = "";
        String imsi = "";
        // 获取IMSI出错时不再从缓存中补全
        boolean cacheAllowed = false;
        try {
            if (context != null) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(StringLookup.decode(""));
                // 2. 有权限时尝试获取IMEI和IMSI
                if (PermissionChecker.hasPermission(context, StringLookup.decode("")) || PermissionChecker.hasPermission(context, StringLookup.decode(""))) {
                    // 2.1 尝试获取IMEI
                    imei = tm.getDeviceId();
                    // 2.2 尝试获取IMSI
                    try {
                        imsi = tm.getSubscriberId();
                        cacheAllowed = true;
                    } catch (Throwable t) {
                    }
                } else {
                    cacheAllowed = true;
                }
            }
        } catch (Throwable t) {
        }
        // 3. 当IMEI或IMSI为空时，尝试从缓存中获取
        if (cacheAllowed && (TextUtils.isEmpty(imei) || TextUtils.isEmpty(imsi))) {
            try {
                List<String> values = DeviceIdCollector.getInstance().collectValues(context);
                if (values.size() > 0) {
                    imei = values.get(0);
                }
                List<String> slots = DeviceIdCollector.getInstance().collectSlots(context);
                if (slots.size() > 0) {
                    imsi = slots.get(0);
                }
            } catch (Throwable t) {
            }
        }
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // 4. 尝试获取AndroidId
            String value = getSettingsString(contentResolver, StringLookup.decode(""));
            // 5. 拼装唯一标识符
            uniqueId = (TextUtils.isEmpty(imei) ? StringLookup.decode("") : imei) + StringLookup.decode("") + (TextUtils.isEmpty(imsi) ? StringLookup.decode("") : imsi) + StringLookup.decode("") + (TextUtils.isEmpty(value) ? StringLookup.decode("") : value);
        } catch (Throwable t) {
        }
        // 6. 返回唯一标识符
        return uniqueId;
    }

    public String getSettingsString(ContentResolver contentResolver, String key) {
        String value;
        value = Settings.System.getString(contentResolver, key);
        return value;
    }

    public String getOaid() {
        String oaid = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String string = SpHelper.getString(context, StringLookup.decode(""), "");
            if (!TextUtils.isEmpty(string)) {
                oaid = string;
            }
        }
        return oaid;
    }

    private DisplayMetrics getDisplayMetrics() {
        DisplayMetrics dm = null;
        try {
            dm = context.getApplicationContext().getResources().getDisplayMetrics();
        } catch (Throwable t) {
        }
        return dm;
    }

    public String getScreenSize() {
        String ret = "";
        try {
            ret = getDisplayMetrics().widthPixels + StringLookup.decode("") + getDisplayMetrics().heightPixels;
        } catch (Throwable t) {
        }
        return ret;
    }

    public String getDensityDpi() {
        String ret = "";
        try {
            ret = String.valueOf(getDisplayMetrics().densityDpi);
        } catch (Throwable t) {

        }
        return ret;

    }

    /**
     * 获取 Sim 卡的 MCC+MNC
     * 1. 通过 TelephonyManager.getSimOperator 获取
     * 2. 通过  getResources().getConfiguration().mcc/mnc 获取
     *
     * @return
     */
    public String getSimOperatorCode() {
        String ret = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringLookup.decode(""));
            ret = tm.getSimOperator();

            //返回值MCC+MNC
            if (ret.isEmpty()) {
                int mccs = context.getResources().getConfiguration().mcc;
                if (mccs != 0) {
                    int mnc = context.getResources().getConfiguration().mnc;
                    if (mnc != 65535) {
                        ret += mnc;
                    }
                }
            }
        } catch (Throwable t) {
        }
        return ret;
    }

    /**
     * 获取 Sim 卡的运营商名字  (SIM卡)
     *
     * @return
     */
    public String getSimOperatorName() {
        String ret = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringLookup.decode(""));
            ret = tm.getSimOperatorName();
        } catch (Throwable t) {
        }
        return ret;
    }

    /**
     * MCC + MNC
     *
     * @return
     */
    public String getNetworkOperator() {
        String ret = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringLookup.decode(""));
            String temp = tm.getNetworkOperator();
            if (!placeholders.contains(temp)) {
                ret = temp;
            }
        } catch (Throwable t) {
        }
        return ret;
    }

    /**
     * 获取当前已注册的运营商名字
     *
     * @return
     */
    public String getNetworkOperatorName() {
        String ret = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(StringLookup.decode(""));
            ret = tm.getNetworkOperatorName();
        } catch (Throwable t) {
        }
        return ret;
    }

    public String getAppName() {
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            return (String) pm.getApplicationLabel(appInfo);
        } catch (Throwable t) {
            return "";
        }
    }

    public String getPackageName() {
        try {
            return context.getPackageName();
        } catch (Throwable t) {
            return "";
        }
    }

    public String getAppVersion() {
        try {
            PackageInfo packageInfo = null;
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0);
            int versionCode = packageInfo.versionCode;
            String versionName = packageInfo.versionName;
            return versionName + StringLookup.decode("") + versionCode;
        } catch (Throwable t) {
            return "";
        }
    }

    public String getSignatureHash() {
        try {
            Signature signature = getSignature();
            byte[] signatureBytes = signature.toByteArray();
            return digest(signatureBytes);
        } catch (Throwable t) {
            return "";
        }
    }


    public String digest(byte[] data) {
        try {
            String ret = "";
            MessageDigest digest = MessageDigest.getInstance(StringLookup.decode(""));
            byte[] b;
            digest.update(data);
            b = digest.digest();
            ret = toHex(b);
            return ret;
        } catch (Throwable t) {
            return "";
        }
    }

    public String getSignatureDigest() {
        try {
            Signature signature = getSignature();
            byte[] signatureBytes = signature.toByteArray();
            MessageDigest md = MessageDigest.getInstance(StringLookup.decode(""));
            byte[] digestBytes = md.digest(signatureBytes);
            return toHex(digestBytes);
        } catch (Throwable t) {
            return "";
        }
    }


    private Signature getSignature() {
        Signature signature = null;
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                PackageInfo packageInfo;
                packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                signature = packageInfo.signatures[0];
            }
        } catch (Throwable t) {
        }
        return signature;
    }

    public void applyIntentExtras(Intent intent) {
        try {
            int product = intent.getIntExtra(StringLookup.decode(""), 0);
            int brand = intent.getIntExtra(StringLookup.decode(""), 0);
            int model = intent.getIntExtra(StringLookup.decode(""), 0);
            int manufacturer = intent.getIntExtra(StringLookup.decode(""), 0);
            int osVersion = intent.getIntExtra(StringLookup.decode(""), 0);
            String serial = intent.getStringExtra(StringLookup.decode(""));
            int sdkVersion = intent.getIntExtra(StringLookup.decode(""), 0);

            if (product != 2 && product != 5) {
                AppConfig.intentFlagEnabled = false;
            } else if (osVersion == 2) {
                AppConfig.intentFlagEnabled = true;
            } else if (osVersion == 1) {
                AppConfig.intentFlagEnabled = false;
            } else {
                AppConfig.intentFlagEnabled = false;
            }

            DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();

            deviceInfo.setProductName(String.valueOf(product));
            deviceInfo.setBrand(String.valueOf(brand));
            deviceInfo.setModel(String.valueOf(model));
            deviceInfo.setManufacturer(String.valueOf(manufacturer));
            deviceInfo.setOsVersion(String.valueOf(osVersion));
            deviceInfo.setSerial(serial);
            deviceInfo.setSdkVersion(String.valueOf(sdkVersion));
        } catch (Throwable t) {

        }
    }

    public String getFontScale() {
        try {
            return context.getResources().getConfiguration().fontScale + "";
        } catch (Throwable t) {
            return StringLookup.decode("");
        }
    }

    /**
     * 获取AndroidId
     *
     * @return
     */
    public String getAndroidId() {
        ContentResolver contentResolver = context.getContentResolver();
        return getSettingsString(contentResolver, StringLookup.decode(""));
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }


    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * 时区名字
     *
     * @return
     */
    public String getTimeZoneName() {
        String ret = "";
        try {
            ret = (TimeZone.getDefault()).getDisplayName(false, TimeZone.SHORT);
        } catch (Throwable t) {
        }
        return ret;
    }

    public String getSupportedAbis() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String[] abis = Build.SUPPORTED_ABIS;
                return joinNonEmpty(abis);
            }
        } catch (Throwable t) {
        }
        return "";
    }

    public String getSupported32BitAbis() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return joinNonEmpty(Build.SUPPORTED_32_BIT_ABIS);
            }
        } catch (Throwable t) {

        }
        return "";
    }

    public String getSupported64BitAbis() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return joinNonEmpty(Build.SUPPORTED_64_BIT_ABIS);
            }
        } catch (Throwable t) {

        }
        return "";
    }

    public String getCachedOaid() {
        String oaid = "";
        try {
            oaid = SpHelper.getString(context, StringLookup.decode(""), "");
            if (oaid.isEmpty()) {
                oaid = "";
            }
        } catch (Throwable t) {
        }
        return oaid;
    }

    private String toHex(byte[] bytes) {
        StringBuffer md5str = new StringBuffer();
        //把数组每一字节换成16进制连成字符串
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            if (0 != i) {
                md5str.append(StringLookup.decode(""));
            }

            digital = bytes[i];
            if (digital < 0) {
                digital += 256;
            }
            String hs = Integer.toHexString(digital).toUpperCase(Locale.US);
            // 转换为两位
            if (hs.length() == 1) {
                md5str.append(StringLookup.decode(""));
            }
            md5str.append(hs);
        }
        return md5str.toString();
    }

    private String joinNonEmpty(String[] array) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < array.length; i++) {
                if (!TextUtils.isEmpty(array[i])) {
                    stringBuilder.append(array[i]);
                    stringBuilder.append(StringLookup.decode(""));
                }
            }
            if (stringBuilder.length() > 0) {
                String joined = stringBuilder.toString();
                joined = joined.substring(0, joined.length() - 1);
                return joined;
            }
            return "";
        } catch (Throwable t) {
            return null;
        }
    }

    public List<String> placeholders = new ArrayList<String>();
    private Context context;

    public String getUserAgent(Context context) {
        String userAgent = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(ContextHolder.initAndGet(context));
            } catch (Throwable ex) {
                userAgent = System.getProperty(StringLookup.decode(""));
            }
        } else {
            userAgent = System.getProperty(StringLookup.decode(""));
        }
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        int length = userAgent.length();
        for (; i < length; ++i) {
            char c = userAgent.charAt(i);
            if ((c > 0x1f) && (c < 0x7f)) {
                stringBuilder.append(c);
            } else {
                stringBuilder.append(String.format(StringLookup.decode(""), (int) c));
            }
        }
        userAgent = stringBuilder.toString();
        return userAgent;
    }

    public String getTargetSdkVersion(Context context){
        return String.valueOf(context.getApplicationInfo().targetSdkVersion);
    }

    static class SingletonHolder {
        private static final DeviceInfo5 instance = new DeviceInfo5();
    }

}

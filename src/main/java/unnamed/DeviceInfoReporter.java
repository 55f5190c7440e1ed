/*
 * Reports a description of the device to an ad endpoint, at most once per calendar day and only
 * after the privacy prompt has been handled. sendDeviceInfo checks the stored last-send time, gets
 * request parameters from buildClientInfo, which encodes the map from collectClientInfo, sends
 * them and then stores the current time. collectClientInfo also writes the map's string form to
 * AppConfig.deviceInfo, so calling it alone refreshes that value without sending anything. The
 * private helpers supply package version codes, a system build time and a carrier number.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.util.TaoBaoParamJniUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class DeviceInfoReporter {

    public static void sendDeviceInfo() {
        if (!PrivacyDialogUtil.isPrivacyHandled()) {
            return;
        }
        // -1 means nothing has been sent yet, so the daily check is skipped and a report goes out.
        long lastSendInfo = AppSettings.getLong(IfengNewsApp.getInstance(), "last_send_device_info_millis", -1L);

        if (lastSendInfo != -1L && DateUtil.isToday(lastSendInfo)) {
            return; // 已经上报过, 不再上报
        }

        HashMap<String, String> params = buildClientInfo();
          // No result of the request is checked here before the send time is stored.
          HttpClientHolder.getInstance().request(UrlConstants.sendDeviceInfoToAdUrl, params);
        // 记录上报时间
        AppSettings.putLong(IfengNewsApp.getInstance(), "last_send_device_info_millis", System.currentTimeMillis());
    }

    private static HashMap<String, String> buildClientInfo() {
        ClientInfoMap clientInfoMap = collectClientInfo();
        // Only the encoded form is always sent, under "clientInfo". Debug builds also send the raw
        // text under "clientInfo_debug", which is why the map is sized for two entries.
        String clientInfo = DeviceUtil.encodeForUrl(clientInfoMap.toString(), "$2");
        HashMap<String, String> params = new HashMap<String, String>(2);
        if (AppConfig.debug) {
            params.put("clientInfo_debug", clientInfoMap.toString());
        }
        params.put("clientInfo", clientInfo);
        return params;
    }

    /**
     * Fills a ClientInfoMap with identifiers, screen metrics, OS and build data, and version codes
     * of two fixed packages. The result is logged and kept in AppConfig.deviceInfo before it is
     * returned.
     */
    public static ClientInfoMap collectClientInfo() {
        ClientInfoMap clientInfoMap = new ClientInfoMap();
        // The sign is computed from the encoded authentication id with the fixed suffix
        // "ifengNews" appended.
        clientInfoMap.put("sign", ChannelIdGenerator.sign(ChannelIdGenerator.encode(DeviceUtil.getAuthenticationId(IfengNewsApp.getInstance())) + "ifengNews"));
        clientInfoMap.put("model", DeviceUtil.getModel());
        clientInfoMap.put("device", DeviceUtil.getDeviceName());
        clientInfoMap.put("os_version", DeviceUtil.getOsVersion());
        clientInfoMap.put("os_type", "android");
        clientInfoMap.put("screen_density", DeviceInfoUtils.getScreenDensityDpi(IfengNewsApp.getInstance()) + "");
        clientInfoMap.put("screen_width", String.valueOf(DeviceInfoUtils.getScreenWidth(IfengNewsApp.getInstance())));
        clientInfoMap.put("screen_height", String.valueOf(DeviceInfoUtils.getScreenHeight(IfengNewsApp.getInstance())));
        clientInfoMap.put("carries", String.valueOf(getCarrierType()));
        clientInfoMap.put("uid", DeviceUtil.getAuthenticationId(IfengNewsApp.getInstance()));
        clientInfoMap.put("imei", DeviceUtil.getImei(IfengNewsApp.getInstance()));
        clientInfoMap.put("mac", DeviceUtil.getMacAddress(IfengNewsApp.getInstance()));
        clientInfoMap.put("language", Locale
          .getDefault().getLanguage());
        clientInfoMap.put("manufacturer", DeviceUtil.getManufacturer());
        clientInfoMap.put("brand", DeviceUtil.getBrand());
        clientInfoMap.put("android_id", DeviceUtil.getBusinessAndroidId(IfengNewsApp.getInstance(), true));
        clientInfoMap.put("rom_version", RomUtils.getRomVersion());
        clientInfoMap.put("sys_cpmpiling_time", getSysBuildTime());
        // ssid and wifi_mac are always sent as empty strings.
        clientInfoMap.put("ssid", "");
        clientInfoMap.put("wifi_mac", "");
        clientInfoMap.put("verCodeOfHms", getAppVersionCode("com.huawei.hwid"));
        clientInfoMap.put("verCodeOfAG", getAppVersionCode("com.huawei.appmarket"));
        clientInfoMap.put("boot_mark", TaoBaoParamJniUtils.getBootParam());
        clientInfoMap.put("update_mark", TaoBaoParamJniUtils.getUpdateParam());

        // adAid is added only when a non-empty "device_oaid" setting is stored; otherwise the key
        // is absent rather than empty.
        String adAid = AppSettings.getString(IfengNewsApp.getInstance(), "device_oaid", "");
        if (!TextUtils.isEmpty(adAid)) {
            clientInfoMap.put("adAid", adAid);
        }
        AppConfig.deviceInfo = clientInfoMap.toString();
        AppLogger.verbose("SendClientInfoToAdUtils", "deviceInfo = " + AppConfig.deviceInfo);
        return clientInfoMap;
    }

    /**
     * Returns the installed package's version code as text, or "" when the lookup throws, for
     * example NameNotFoundException when the package is not installed.
     */
    private static String getAppVersionCode(String packages) {
        String versionCod = "";
        try {
            PackageInfo packageInfo = IfengNewsApp.getInstance().getPackageManager().getPackageInfo(packages, 0);
            versionCod = packageInfo.versionCode + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCod;
    }

    /**
     * Above API level N this returns Build.TIME as text. Otherwise it takes the last six
     * whitespace-separated tokens of the first line of /proc/version. It returns them only if they
     * parse with the pattern "EEE MMM d HH:mm:ss z yyyy", and returns "" in every other case.
     */
    private static String getSysBuildTime() {
        BufferedReader buffReader = null;
        FileReader fReader = null;
        String buildTimeArrNum;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            return String.valueOf(Build.TIME);
        }

        try {
            fReader = new FileReader("/proc/version");
            buffReader = new BufferedReader(fReader, 8 * 1024);
            // An empty file gives a null line; the resulting NullPointerException is caught below
            // and "" is returned.
            String[] buildTimeArr = buffReader.readLine().split("\\s+");
            if (buildTimeArr == null || buildTimeArr.length < 6) {
                return "";
            }

            StringBuilder strBuilder = new StringBuilder();

            // Walks back from the last token and inserts each one at the front, so the original
            // order is kept. With the length check above, exactly six tokens are joined.
            for (int i = buildTimeArr.length - 1; i >= buildTimeArr.length - 6 && i >= 0; i--) {
                strBuilder.insert(0, buildTimeArr[i] + " ");
            }
            buildTimeArrNum = strBuilder.toString().trim();

            SimpleDateFormat format = new SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy", Locale.US);
            // The parsed value is discarded; the parse only checks the format, and a
            // ParseException leads to "".
            format.parse(buildTimeArrNum);
        } catch (Throwable e) {
            return "";
        } finally {
            if (buffReader != null)
                try {
                    buffReader.close();
                } catch (Exception e) {
                }
            if (fReader != null)
                try {
                    fReader.close();
                } catch (Exception e) {
                }
        }
        return buildTimeArrNum;
    }

    /**
     * Maps the carrier display name to 1, 2 or 3 for three fixed names. Any other value, including
     * null, gives 0, because equals is called on the literal.
     */
    private static int getCarrierType() {
        String carrierName = DeviceInfoUtils.getCarrierName(IfengNewsApp.getInstance());
        if ("中国移动".equals(carrierName)) {
            return 1;
        } else if ("中国联通".equals(carrierName)) {
            return 2;
        } else if ("中国电信".equals(carrierName)) {
            return 3;
        } else {
            return 0;
        }
    }
}

package com.obtaren.track;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceInfo3 {
    private DeviceInfo3() {
    }

    static class InstanceHolder {
        private static DeviceInfo3 instance = new DeviceInfo3();
    }

    public static DeviceInfo3 getInstance() {
        return InstanceHolder.instance;
    }

    public JSONObject collectDeviceInfo(Context context) {
        JSONObject deviceInfo = new JSONObject();
        try {
            context = ContextHolder.initAndGet(context);
            if (!SpHelper.getBoolean(context, StringLookup.lookup(""), true)) {
                return null;
            }
            DeviceInfo5 device = DeviceInfo5.getInstance(context);
            JsonUtils.putValueWithContext(context, deviceInfo, StringLookup.lookup(""), StringLookup.lookup(""), FieldKeys.systemName);
            JsonUtils.putValueWithContext(context, deviceInfo, StringLookup.lookup(""), android.os.Build.VERSION.RELEASE, FieldKeys.osVersion);
            JsonUtils.putValueWithContext(context, deviceInfo, StringLookup.lookup(""), android.os.Build.BRAND, FieldKeys.brand);
            JsonUtils.putValueWithContext(context,deviceInfo, StringLookup.lookup(""),device.getUniqueId(), FieldKeys.uniqueId);
            JsonUtils.putValueWithContext(context,deviceInfo,  StringLookup.lookup(""),device.getOaid(), FieldKeys.oaid);
            JsonUtils.putValueWithContext(context,deviceInfo,  StringLookup.lookup(""), android.os.Build.MODEL, FieldKeys.model);
            JsonUtils.putValueWithContext(context,deviceInfo,  StringLookup.lookup(""),  DeviceInfo4.getSerialNumber(), FieldKeys.serialNumber);
            JsonUtils.putValueWithContext(context,deviceInfo,   StringLookup.lookup(""),device.getScreenSize(), FieldKeys.screenSize);
            JsonUtils.putValueWithContext(context,deviceInfo,   StringLookup.lookup(""),device.getDensityDpi(), FieldKeys.densityDpi);
            JsonUtils.putValueWithContext(context,deviceInfo,   StringLookup.lookup(""),device.getSimOperatorCode(), FieldKeys.simOperatorCode);
            JsonUtils.putValueWithContext(context,deviceInfo,   StringLookup.lookup(""),device.getSimOperatorName(), FieldKeys.simOperatorName);
            JsonUtils.putValueWithContext(context,deviceInfo,   StringLookup.lookup(""),device.getNetworkOperator(), FieldKeys.networkOperator);
            JsonUtils.putValueWithContext(context,deviceInfo,   StringLookup.lookup(""),device.getNetworkOperatorName(), FieldKeys.networkOperatorName);

            JsonUtils.putValueWithContext(context,deviceInfo,   StringLookup.lookup(""),DeviceIdCollector.getInstance().joinValues(context), FieldKeys.deviceIds);
            JsonUtils.putValueWithContext(context,deviceInfo,   StringLookup.lookup(""),DeviceIdCollector.getInstance().joinSlots(context), FieldKeys.deviceIdSlots);


            JsonUtils.putValueWithContext(context,deviceInfo,  StringLookup.lookup(""), DeviceInfo4.getChannel(context), FieldKeys.channel);
            JsonUtils.putValueWithContext(context,deviceInfo,  StringLookup.lookup(""), DeviceInfo4.getAppKey(context), FieldKeys.appKey);
            JsonUtils.putValueWithContext(context,deviceInfo,  StringLookup.lookup(""),device.getAppName(), FieldKeys.appName); 
            JsonUtils.putValueWithContext(context,deviceInfo,  StringLookup.lookup(""),String.valueOf(android.os.Build.VERSION.SDK_INT), FieldKeys.apiLevel);
            JsonUtils.putValueWithContext(context,deviceInfo,  StringLookup.lookup(""),device.getPackageName(), FieldKeys.packageName);
            JsonUtils.putValueWithContext(context,deviceInfo,  StringLookup.lookup(""), StringLookup.lookup(""), FieldKeys.sdkVersion);
            JsonUtils.putValueWithContext(context,deviceInfo,  StringLookup.lookup(""),device.getAppVersion(), FieldKeys.appVersion);
            JsonUtils.putValueWithContext(context,deviceInfo, StringLookup.lookup(""), device.getSignatureHash(), FieldKeys.signatureHash);
            JsonUtils.putValueWithContext(context,deviceInfo, StringLookup.lookup(""), device.getSignatureDigest(), FieldKeys.signatureDigest);

            JsonUtils.putValueWithContext(context,deviceInfo, StringLookup.lookup(""), device.getUserAgent(context), FieldKeys.userAgent);
            JsonUtils.putValueWithContext(context, deviceInfo, StringLookup.lookup(""), device.getTargetSdkVersion(context), FieldKeys.targetSdkVersion);

            /****************  设备状态 *********************/
            if (SpHelper.getBoolean(context, StringLookup.lookup(""), FieldKeys.deviceState)) {

                JsonUtils.putValueWithContext(context,deviceInfo,  StringLookup.lookup(""), NetworkState.getInstance(context).isMobileConnected() ? StringLookup.lookup("") : StringLookup.lookup(""),FieldKeys.mobileConnected);
                JsonUtils.putValueWithContext(context,deviceInfo,  StringLookup.lookup(""), NetworkState.getInstance(context).isProxyEnabled() ? StringLookup.lookup("") : StringLookup.lookup(""),FieldKeys.proxyEnabled);
                JsonUtils.putValueWithContext(context,deviceInfo,  StringLookup.lookup(""), NetworkState.getInstance(context).isWifiConnected() ? StringLookup.lookup("") : StringLookup.lookup(""),FieldKeys.wifiConnected);
                JsonUtils.putValueWithContext(context,deviceInfo,  StringLookup.lookup(""), DeviceInfo4.isRooted() ? StringLookup.lookup("") : StringLookup.lookup(""), FieldKeys.rooted);// root 判断

            }

            if (SpHelper.getBoolean(context,StringLookup.lookup(""), FieldKeys.settingsInfo)) {
                JsonUtils.putValueWithContext(context,deviceInfo,  StringLookup.lookup(""), device.getFontScale(), FieldKeys.fontScale);
                JsonUtils.putValueWithContext(context,deviceInfo,  StringLookup.lookup(""), device.getAndroidId(), FieldKeys.androidId);
                JsonUtils.putValueWithContext(context,deviceInfo,  StringLookup.lookup(""), device.getLanguage(), FieldKeys.language);
                JsonUtils.putValueWithContext(context,deviceInfo,  StringLookup.lookup(""), device.getCountry(), FieldKeys.country);
                JsonUtils.putValueWithContext(context,deviceInfo,  StringLookup.lookup(""), device.getTimeZoneName(), FieldKeys.timeZone);
            }
            //安装列表
            if (SpHelper.getBoolean(context,StringLookup.lookup(""), FieldKeys.appList)) {
                JSONArray plist = AppListCollector.getInstance(context).getAppList();
                if (plist != null && plist.length() > 0) {
                    deviceInfo.put(StringLookup.lookup(""), plist);
                }
            }

            //设备属性
            JSONObject build = new JSONObject();

            if (SpHelper.getBoolean(context,StringLookup.lookup(""), FieldKeys.deviceData)) {
                DeviceInfo2 data = DeviceInfo2.getInstance();
                JsonUtils.putValueWithContext(context,build,StringLookup.lookup(""), data.getProductName(), FieldKeys.productName);
                JsonUtils.putValueWithContext(context,build,StringLookup.lookup(""), data.getBrand(), FieldKeys.deviceBrand);
                JsonUtils.putValueWithContext(context,build,StringLookup.lookup(""), data.getModel(), FieldKeys.deviceModel);
                JsonUtils.putValueWithContext(context,build,StringLookup.lookup(""), data.getManufacturer(), FieldKeys.manufacturer);
                JsonUtils.putValueWithContext(context,build,StringLookup.lookup(""), data.getOsVersion(), FieldKeys.systemVersion);
                JsonUtils.putValueWithContext(context,build,StringLookup.lookup(""), data.getSerial(), FieldKeys.serial);
                JsonUtils.putValueWithContext(context,build,StringLookup.lookup(""), data.getSdkVersion(), FieldKeys.systemSdkVersion);
            }

            if (SpHelper.getBoolean(context,StringLookup.lookup(""), FieldKeys.buildProps)) {

                JsonUtils.putValueWithContext(context,build,StringLookup.lookup(""), String.format(StringLookup.lookup(""), android.os.Build.CPU_ABI, android.os.Build.CPU_ABI2), FieldKeys.cpuAbi);
                JsonUtils.putValueWithContext(context,build,StringLookup.lookup(""), android.os.Build.ID, FieldKeys.buildId);
                JsonUtils.putValueWithContext(context,build,StringLookup.lookup(""), android.os.Build.DISPLAY, FieldKeys.display);
                JsonUtils.putValueWithContext(context,build,StringLookup.lookup(""), android.os.Build.PRODUCT, FieldKeys.product);
                JsonUtils.putValueWithContext(context,build,StringLookup.lookup(""), android.os.Build.DEVICE, FieldKeys.device);
                JsonUtils.putValueWithContext(context,build,StringLookup.lookup(""), android.os.Build.BOARD, FieldKeys.board);
                JsonUtils.putValueWithContext(context,build,StringLookup.lookup(""), android.os.Build.BOOTLOADER, FieldKeys.bootloader);
                JsonUtils.putValueWithContext(context,build,StringLookup.lookup(""), android.os.Build.HARDWARE, FieldKeys.hardware);
                JsonUtils.putValueWithContext(context,build,StringLookup.lookup(""), device.getSupportedAbis(), FieldKeys.supportedAbis);
                JsonUtils.putValueWithContext(context,build,StringLookup.lookup(""), device.getSupported32BitAbis(), FieldKeys.supported32BitAbis);
                JsonUtils.putValueWithContext(context,build,StringLookup.lookup(""), device.getSupported64BitAbis(), FieldKeys.supported64BitAbis);
                JsonUtils.putValueWithContext(context,build,StringLookup.lookup(""), android.os.Build.TYPE, FieldKeys.buildType);
                JsonUtils.putValueWithContext(context,build,StringLookup.lookup(""), android.os.Build.TAGS, FieldKeys.buildTags);
                JsonUtils.putValueWithContext(context,build,StringLookup.lookup(""), android.os.Build.FINGERPRINT, FieldKeys.fingerprint);
                JsonUtils.putValueWithContext(context,build,StringLookup.lookup(""), android.os.Build.getRadioVersion(), FieldKeys.radioVersion);
                JsonUtils.putValueWithContext(context,build,StringLookup.lookup(""), android.os.Build.VERSION.INCREMENTAL, FieldKeys.incremental);
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                    JsonUtils.putValueWithContext(context,build,StringLookup.lookup(""), android.os.Build.VERSION.BASE_OS, FieldKeys.baseOs);
                    JsonUtils.putValueWithContext(context,build,StringLookup.lookup(""), android.os.Build.VERSION.SECURITY_PATCH, FieldKeys.securityPatch);
                    JsonUtils.putValueWithContext(context,build,StringLookup.lookup(""),String.valueOf(android.os.Build.VERSION.PREVIEW_SDK_INT), FieldKeys.previewSdkInt);
                }
                JsonUtils.putValueWithContext(context,build,StringLookup.lookup(""), String.valueOf(android.os.Build.VERSION.SDK_INT), FieldKeys.sdkInt);
                JsonUtils.putValueWithContext(context,build,StringLookup.lookup(""), android.os.Build.VERSION.CODENAME, FieldKeys.codename);
                JsonUtils.putValueWithContext(context,build,StringLookup.lookup(""), device.getCachedOaid(), FieldKeys.cachedOaid);
            }
            deviceInfo.put(StringLookup.lookup(""), build);

        } catch (Throwable t) {
        }
        return deviceInfo;
    }
}

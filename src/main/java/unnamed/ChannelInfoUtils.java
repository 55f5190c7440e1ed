/*
 * Fills static app configuration at startup from two sources, in a fixed order. init first reads
 * packaged channel info through WalleChannelReader, which may set the publish id and several
 * switches. It then looks for a preinstall publish id in a system property and, failing that, in
 * an XML file. Because that step runs last, any non-empty preinstall id overwrites the packaged
 * id, while the packaged switches stay as set.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Xml;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.upgrade.UpgradeConfig;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class ChannelInfoUtils {

    public static void init() {
        preloadChannelInfo();
        getHuaweiPreloadInfo();
    }

    private static void preloadChannelInfo() {
        try {
            // Any exception is caught below. It stops the remaining updates, leaving values
            // already written in place and the default publish id untouched if it was not yet
            // replaced.
            final WalleChannelInfo channelInfo = WalleChannelReader.getChannelInfo(IfengNewsApp.getInstance());
            if (channelInfo == null) {
                AppLogger.verbose("ChannelInfoUtils", "WalleChannelReader channelInfo: null, default: " + AppConfig.publishId);
                return;
            }

            String channel = channelInfo.getChannel();
            AppLogger.verbose("ChannelInfoUtils", "channel: " + channel);
            // An empty channel string keeps the existing publish id, but the extra info is still
            // read.
            if (!TextUtils.isEmpty(channel)) {
                AppConfig.publishId = channel;
            }

            Map<String, String> extraInfo = channelInfo.getExtraInfo();
            if (extraInfo == null || extraInfo.isEmpty()) {
                AppLogger.verbose("ChannelInfoUtils", "WalleChannelReader extraInfo: " + extraInfo);
                return;
            }
            AppLogger.verbose("ChannelInfoUtils", "channel extraInfo: " + extraInfo.toString());

            // Keys match without regard to case. Each switch becomes true only for the value
            // "true" in any case, so null or any other text sets it false. version_flag is copied
            // as given, and unknown keys are ignored.
            for (String key : extraInfo.keySet()) {
                String value = extraInfo.get(key);
                if ("enable_ad".equalsIgnoreCase(key)) {
                    UrlConstants.enableAd = "true".equalsIgnoreCase(value);
                }
                if ("isopen_autoupdate".equalsIgnoreCase(key)) {
                    UpgradeConfig.isOpenAutoUpdate = "true".equalsIgnoreCase(value);
                }
                if ("special_userkey".equalsIgnoreCase(key)) {
                    AppConfig.specialUserKey = "true".equalsIgnoreCase(value);
                }
                if ("isDEBUG".equalsIgnoreCase(key)) {
                    AppConfig.isDebug = "true".equalsIgnoreCase(value);
                }
                if ("enablePush".equalsIgnoreCase(key)) {
                    AppConfig.enablePush = "true".equalsIgnoreCase(value);
                }
                if ("version_flag".equalsIgnoreCase(key)) {
                    AppConfig.versionFlag = value;
                }
                if ("shuzilm_state".equalsIgnoreCase(key)) {
                    AppConfig.shuzilmState = "true".equalsIgnoreCase(value);
                }
                if ("allow_only_read".equalsIgnoreCase(key)) {
                    AppConfig.allowOnlyRead = "true".equalsIgnoreCase(value);
                }
            }
        } catch (Exception e) {
            AppLogger.warn("ChannelInfoUtils", "Failed to init publish_id, default: " + AppConfig.publishId + " exception: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 从系统属性或分发文件读取预装渠道号
     */
    private static void getHuaweiPreloadInfo() {
        // The system property takes precedence. The file is read only when the property is empty.
        String publishId = getSystemProperty("ro.channel.com.ifeng.news2");
        if (TextUtils.isEmpty(publishId)) {
            publishId = readPublishIdFromFile();
        }
        AppLogger.info("ChannelInfoUtils", "preloadChannelInfo : " + publishId);
        if (!TextUtils.isEmpty(publishId)) {
            // 预装渠道号优先级更高，没有渠道号用原来的
            AppConfig.publishId = publishId;
            AppLogger.verbose("ChannelInfoUtils", "Overwrite channel info via SysProp on pre install devices, current channel: " + AppConfig.publishId);
        }
    }

    /**
     * Calls android.os.SystemProperties.get through reflection. invoke receives the Class object
     * as target, which a static method ignores. Any failure is logged and yields an empty string.
     */
    private static String getSystemProperty(String key) {

        String success = "";
        try {
            Class aclass = Class.forName("android.os.SystemProperties");
            Method method = aclass.getDeclaredMethod("get", String.class);
            success = (String) method.invoke(aclass, key);
        } catch (Exception e) {
            AppLogger.error("ChannelInfoUtils", "getHuaweiPreloadInfo Exception" + e.getMessage());
        }
        return success;
    }


    /**
     * Scans the whole document, and each publish_id start tag overwrites the result with the
     * following event's text, so the last such tag wins. A missing file or a parse error returns
     * whatever was found so far.
     */
    private static String readPublishIdFromFile() {
        String publishId = "";
        String path = getPublishIdPath();

        if (TextUtils.isEmpty(path)) {
            return publishId;
        }

        FileInputStream inputStream = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                return publishId;
            }

            inputStream = new FileInputStream(file);
            XmlPullParser parser = Xml.newPullParser(); //由android.util.Xml创建一个XmlPullParser实例
            parser.setInput(inputStream, "UTF-8");

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if ("publish_id".equals(name)) {
                            // Steps to the tag's content before reading it. The loop's own next
                            // call then moves past that content.
                            eventType = parser.next();
                            publishId = parser.getText();
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            AppLogger.error("ChannelInfoUtils", "readPublishId Exception: " + e.getMessage());
            e.printStackTrace();
        } finally {
            // The finally block closes the stream on every exit once it is open, including parse
            // failures. A close error is ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        return publishId;
    }

    /**
     * Reads the file location from a system property. It falls back to the fixed distribution.xml
     * path when the property is empty or reflection fails, so the returned path is never empty.
     */
    private static String getPublishIdPath() {
        String path = "";
        try {
            Class aclass = Class.forName("android.os.SystemProperties");
            Method method = aclass.getDeclaredMethod("get", String.class);
            path = (String) method.invoke(aclass, "ro.ifeng.publishid.path");
        } catch (Exception e) {
            AppLogger.error("ChannelInfoUtils", "getPublishIdPath Exception: " + e.getMessage());
            e.printStackTrace();
            path = "";
        }

        if (TextUtils.isEmpty(path)) {
            path = "/system/etc/distribution.xml";
        }
        return path;
    }
}

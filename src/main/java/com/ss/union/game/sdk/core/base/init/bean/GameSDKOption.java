/*
 * Holds the options the SDK gets from its server. parse accepts a response only when status is 0
 * and it has a data object, then passes that same data object to each section's parse method,
 * which fills its own fields in place. Every section is created eagerly with defaults, so a
 * missing key leaves a usable object instead of null. VideoShareConfig can be sent through a
 * Parcel, and VideoConfig can be written back to JSON.
 */
package com.ss.union.game.sdk.core.base.init.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSDKOption {
    /**
     * Stays -1 until parsed; parse returns an object only when this is 0.
     */
    public int status = -1;
    /**
     * Comes from server_timestamp, or from the device clock at parse time when that key is
     * missing.
     */
    public long serverTimestamp;
    public VideoConfig videoConfig = new VideoConfig();
    public ShareVideosConfig shareVideosConfig = new ShareVideosConfig();
    public SplashAdConfig splashAdConfig = new SplashAdConfig();
    public AntiAddictionConfig antiAddictionConfig = new AntiAddictionConfig();
    public UpgradeConfig upgradeConfig = new UpgradeConfig();
    public AgeTipsConfig ageTipsConfig = new AgeTipsConfig();
    public IdentifyAwardConfig identifyAwardConfig = new IdentifyAwardConfig();
    public AnnouncementConfig announcementConfig = new AnnouncementConfig();
    public PrivacyConfig privacyConfig = new PrivacyConfig();
    public OtherConfig otherConfig = new OtherConfig();

    public static class VideoConfig {

        public static final String KEY_VIDEO_CONFIG = "video_config";
        public static final String KEY_EDITING_CONFIG = "editing_config";
        public static final String KEY_EFFECT = "effect";
        public static final String KEY_BGM = "bgm";
        public static final String KEY_USE_HUAWEI_ENCODING = "use_huawei_encoding";
        public static final String KEY_SHARING_TOPIC = "sharing_topic";
        public static final String KEY_DOWNLOAD_URL = "download_url";
        public static final String KEY_CHECKSUM = "checksum";

        public String sharingTopic;
        /**
         * Default true; it is kept when editing_config is absent, and optBoolean also yields true
         * when the key is missing.
         */
        public boolean useHuaweiEncoding = true;
        public String effectDownloadUrl;
        public String effectChecksum;
        public String bgmDownloadUrl;
        public String bgmChecksum;

        /**
         * Builds {sharing_topic, editing_config:{encoding flag, effect:{download_url, checksum},
         * bgm:{download_url, checksum}}}, the shape parseVideoConfig reads under video_config,
         * without that outer wrapper; org.json drops keys whose value is null.
         */
        public JSONObject toJson() {
            JSONObject result = new JSONObject();
            try {
                result.put(KEY_SHARING_TOPIC, sharingTopic);
                JSONObject editing = new JSONObject();
                editing.put(KEY_USE_HUAWEI_ENCODING, useHuaweiEncoding);
                JSONObject effect = new JSONObject();
                effect.put(KEY_DOWNLOAD_URL, effectDownloadUrl);
                effect.put(KEY_CHECKSUM, effectChecksum);
                JSONObject bgm = new JSONObject();
                bgm.put(KEY_DOWNLOAD_URL, bgmDownloadUrl);
                bgm.put(KEY_CHECKSUM, bgmChecksum);
                editing.put(KEY_EFFECT, effect);
                editing.put(KEY_BGM, bgm);
                result.put(KEY_EDITING_CONFIG, editing);
            } catch (JSONException e) {
                // Returns whatever had been put before the failure.
                return result;
            }

            return result;
        }

        /**
         * optString returns "" for a missing key, so once a parent object exists its string fields
         * become "" rather than null; fields of an absent effect or bgm object keep their old
         * values.
         */
        public void parseVideoConfig(JSONObject data) {
            if (data == null) return;
            JSONObject video_config = data.optJSONObject(KEY_VIDEO_CONFIG);
            if (video_config == null) return;
            sharingTopic = video_config.optString(KEY_SHARING_TOPIC);

            JSONObject editing_config = video_config.optJSONObject(KEY_EDITING_CONFIG);
            // Returning here leaves the encoding flag and all download fields as they were.
            if (editing_config == null) return;
            useHuaweiEncoding = editing_config.optBoolean(KEY_USE_HUAWEI_ENCODING, true);
            JSONObject effect = editing_config.optJSONObject(KEY_EFFECT);
            if (effect != null) {
                effectDownloadUrl = effect.optString(KEY_DOWNLOAD_URL);
                effectChecksum = effect.optString(KEY_CHECKSUM);
            }
            JSONObject bgm = editing_config.optJSONObject(KEY_BGM);
            if (bgm != null) {
                bgmDownloadUrl = bgm.optString(KEY_DOWNLOAD_URL);
                bgmChecksum = bgm.optString(KEY_CHECKSUM);
            }

        }
    }

    public static class VideoShareConfig implements Parcelable {
        public static final int TYPE_FIRST = 1;
        public static final int TYPE_SECOND = 2;

        public static final String KEY_VIDEO_ID = "video_id";
        public static final String KEY_VIDEO_URL = "video_url";
        public static final String KEY_COVER_IMAGE = "cover_image";
        public static final Creator<VideoShareConfig> CREATOR = new Creator<VideoShareConfig>() {
            @Override
            public VideoShareConfig createFromParcel(Parcel source) {
                return new VideoShareConfig(source);
            }

            @Override
            public VideoShareConfig[] newArray(int size) {
                return new VideoShareConfig[size];
            }
        };

        public int videoId;
        public String videoUrl;
        public String coverImage;
        /**
         * parseList never sets this; it is only carried through the Parcel round trip.
         */
        public int reserved;

        public static boolean isTypeSecond(int type) {
            return type == TYPE_SECOND;
        }

        /**
         * A null array gives the shared empty list; an element that is not an object throws
         * JSONException and is skipped, so the result can be shorter than the array; a missing
         * video_id becomes 0.
         */
        public static List<VideoShareConfig> parseList(JSONArray jsonArray) {
            if (jsonArray == null) return Collections.emptyList();
            List<VideoShareConfig> result = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    VideoShareConfig item = new VideoShareConfig();
                    JSONObject obj = jsonArray.getJSONObject(i);
                    item.videoId = obj.optInt(KEY_VIDEO_ID);
                    item.videoUrl = obj.optString(KEY_VIDEO_URL);
                    item.coverImage = obj.optString(KEY_COVER_IMAGE);
                    result.add(item);
                } catch (JSONException e) {
                    continue;
                }
            }
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in the Parcel constructor, or the fields
            // shift.
            dest.writeInt(this.videoId);
            dest.writeString(this.videoUrl);
            dest.writeString(this.coverImage);
            dest.writeInt(this.reserved);
        }

        public VideoShareConfig() {

        }

        public VideoShareConfig(Parcel in) {
            this.videoId = in.readInt();
            this.videoUrl = in.readString();
            this.coverImage = in.readString();
            this.reserved = in.readInt();
        }
    }

    public static class ShareVideosConfig {

        public static final String KEY_SHARE_VIDEOS = "share_videos";

        /**
         * optInt gives 0 when share_count is missing.
         */
        public int shareCount;
        public List<VideoShareConfig> videoList;

        public int getShareCount() {
            return shareCount;
        }

        public void parseShareVideosConfig(JSONObject data) {
            if (data == null) return;
            JSONObject share_videos = data.optJSONObject(KEY_SHARE_VIDEOS);
            if (share_videos == null) return;

            shareCount = share_videos.optInt("share_count");
            // A missing video_list gives an empty list; videoList stays null only while
            // share_videos has never been seen.
            videoList = VideoShareConfig.parseList(share_videos.optJSONArray("video_list"));

        }

        public List<VideoShareConfig> getVideoList() {
            return videoList;
        }
    }

    public static class SplashAdConfig {

        public static final String KEY_SPLASH_AD = "splash_ad";
        public static final String KEY_GROUP = "group";
        public static final String KEY_ENABLE = "enable";
        public static final String KEY_FREQUENCY = "frequency";

        public String group;
        public int enableFlag;
        public int frequency;
        public JSONObject rawJson;
        public boolean experimentEligible = false;


        public String getRawJsonString() {
            return rawJson == null ? "" : rawJson.toString();
        }

        public void parseSplashAdConfig(JSONObject data) {
            if (data == null) return;
            try {
                // 开屏广告
                JSONObject splash_ad = data.optJSONObject(KEY_SPLASH_AD);
                if (splash_ad != null) {
                    // Keeps the splash_ad object itself, so getRawJsonString returns it with every
                    // key, not just the parsed ones.
                    rawJson = splash_ad;
                    group = splash_ad.optString(KEY_GROUP);
                    enableFlag = splash_ad.optInt(KEY_ENABLE);
                    frequency = splash_ad.optInt(KEY_FREQUENCY);
                    // Only the four known groups set this; it is never set back to false, so a
                    // later parse with another group keeps it true.
                    if ("A".equals(group) || "B1".equals(group) || "B2".equals(group) || "B3".equals(group)) {
                        experimentEligible = true;
                    }
                }
            } catch (Exception e) {
                return;
            }
        }

        public boolean isEnabled() {
            // Only 1 counts; optInt gives 0 when enable is missing, which reads as disabled.
            return enableFlag == 1;
        }

        public boolean isExperimentEligible() {
            return this.experimentEligible;
        }

        /**
         * valueOf can't throw here because only the four enum names get through; e.g. "B2" gives
         * B2, while "C", "" or null give A.
         */
        public SplashGroup getSplashGroup() {
            if(!TextUtils.isEmpty(group) &&("A".equals(group) || "B1".equals(group) || "B2".equals(group) || "B3".equals(group))){
              return SplashGroup.valueOf(group) ;
            }
           return  SplashGroup.A;
        }

        public enum SplashGroup {
            A("A"),
            B1("B1"),
            B2("B2"),
            B3("B3");
            public  String value;

            SplashGroup(String value) {
                this.value = value;

            }

            public String getValue() {

                return value;
            }
        }
    }

    public static class AntiAddictionConfig {
        public static final String KEY_ANTI_ADDICTION_CONFIG = "anti_addiction_config";

        /**
         * Account and device use the same type but are parsed from separate sub-objects,
         * account_config and device_config.
         */
        public IdentifyValidateConfig accountConfig = new IdentifyValidateConfig();
        public IdentifyValidateConfig deviceConfig = new IdentifyValidateConfig();
        public IdentifyStyleConfig identifyConfig = new IdentifyStyleConfig();

        public void parseAntiAddictionConfig(JSONObject data) {
            if (data == null) return;
            JSONObject anti_addiction_config = data.optJSONObject(KEY_ANTI_ADDICTION_CONFIG);
            if (anti_addiction_config == null) return;
            accountConfig.parseIdentifyValidateConfig(anti_addiction_config.optJSONObject("account_config"));
            deviceConfig.parseIdentifyValidateConfig(anti_addiction_config.optJSONObject("device_config"));
            identifyConfig.parseIdentifyStyleConfig(anti_addiction_config.optJSONObject("identify_config"));

        }
    }

    public static class IdentifyValidateConfig {

        public int deviceIdentifyLinkExpire;
        /**
         * Defaults hold when identify_validate_popup_config is absent; show falls back to true and
         * closable to false.
         */
        public boolean showPopup = true;
        public boolean closable = false;

        public void parseIdentifyValidateConfig(JSONObject data) {
            if (data == null) return;
            JSONObject identify_validate_popup_config = data.optJSONObject("identify_validate_popup_config");
            if (identify_validate_popup_config != null) {
                showPopup = identify_validate_popup_config.optBoolean("show", true);
                closable = identify_validate_popup_config.optBoolean("closable", false);
            }
            // A missing key keeps the current value, 0 on a fresh object.
            deviceIdentifyLinkExpire = data.optInt("device_identify_link_expire", deviceIdentifyLinkExpire);
        }
    }

    public static class IdentifyStyleConfig {

        public String identifyStyle = "default2";
        public String awemeIdentifyDialogText = "";

        public void parseIdentifyStyleConfig(JSONObject data) {
            if (data == null) return;
            // Falls back to the current value, so "default2" and "" survive a missing key.
            identifyStyle = data.optString("identify_style", identifyStyle);
            awemeIdentifyDialogText = data.optString("aweme_identify_dialog_text", awemeIdentifyDialogText);
        }
    }

    public static class UpgradeConfig {

        public static final String KEY_UPGRADE_CONFIG = "upgrade_config";
        public static final String KEY_APK_URL = "ApkUrl";
        public static final String KEY_LANDING_PAGE = "LandingPage";


        public String updateInfo;
        public String version;
        public String upgradeType;
        public String apkUrl;
        public boolean forced;

        public void parseUpgradeConfig(JSONObject data) {
            if (data == null) return;
            JSONObject upgrade_config = data.optJSONObject(KEY_UPGRADE_CONFIG);
            if (upgrade_config != null) {
                // Each string defaults to "" when upgrade_config exists; all fields stay null or
                // false when it does not.
                updateInfo = upgrade_config.optString("info", "");
                version = upgrade_config.optString("version", "");
                upgradeType = upgrade_config.optString("upgrade_type", "");
                apkUrl = upgrade_config.optString("url", "");
                forced = upgrade_config.optBoolean("is_forced", false);
            }
        }
    }

    public static class AgeTipsConfig {

        public String ageTips;

        public void parseAgeTipsConfig(JSONObject data) {
            if (data == null) return;
            // Read straight from data, not from a nested section object like the others.
            ageTips = data.optString("age_tips", "");
        }
    }

    public static class IdentifyAwardConfig {
        public static final String KEY_AWARD_ENABLE = "award_enable";
        public static final String KEY_AWARD_NAME = "award_name";
        public static final String KEY_AWARD_ICON = "award_icon";
        public static final String KEY_AWARD_BANNER = "award_banner";
        public static final String KEY_AWARD_NAME_FOR_BANNER = "award_name_for_banner";
        public static final String KEY_AWARD_CUSTOM_INFO = "award_custom_info";


        public boolean awardEnabled;
        public String awardName;
        public String awardIcon;
        public String awardBanner;
        public String awardNameForBanner;
        public String awardCustomInfo;

        public void parseIdentifyAwardConfig(JSONObject data) {
            if (data == null) return;
            JSONObject identify_award_config = data.optJSONObject("identify_award_config");
            if (identify_award_config != null) {
                // optBoolean gives false when award_enable is missing.
                awardEnabled = identify_award_config.optBoolean(KEY_AWARD_ENABLE);
                awardName = identify_award_config.optString(KEY_AWARD_NAME, "");
                awardIcon = identify_award_config.optString(KEY_AWARD_ICON, "");
                awardBanner = identify_award_config.optString(KEY_AWARD_BANNER, "");
                awardNameForBanner = identify_award_config.optString(KEY_AWARD_NAME_FOR_BANNER, "");
                awardCustomInfo = identify_award_config.optString(KEY_AWARD_CUSTOM_INFO, "");
            }
        }
    }

    public static class AnnouncementConfig {
        public static final String KEY_ANNOUNCEMENT_URL = "announcement_url";

        public String announcementUrl;

        public void parseAnnouncementConfig(JSONObject data) {
            if (data == null) return;
            JSONObject announcement_config = data.optJSONObject("announcement_config");
            if (announcement_config != null) {
                announcementUrl = announcement_config.optString(KEY_ANNOUNCEMENT_URL, "");
            }
        }
    }

    public static class PrivacyConfig {

        public static final String KEY_PRIVACY_H5_URL = "privacy_h5_url";

        public String privacyH5Url;

        public void parsePrivacyConfig(JSONObject data) {
            if (data == null) return;
            JSONObject privacy_config = data.optJSONObject("privacy_config");
            if (privacy_config != null) {
                privacyH5Url = privacy_config.optString(KEY_PRIVACY_H5_URL, "");
            }
        }
    }

    public static class OtherConfig {

        public boolean catchEnabled = false;
        public boolean adnDetectEnabled = true;
        public boolean skipCouponEnabled = false;

        public void parseOtherConfig(JSONObject data) {
            if (data == null) return;
            // The key is "OtherConfig", unlike the snake_case keys of the other sections.
            JSONObject other_config = data.optJSONObject("OtherConfig");
            if (other_config != null) {
                // Each flag keeps its current default when its key is missing.
                catchEnabled = other_config.optBoolean("enable_catch", catchEnabled);
                adnDetectEnabled = other_config.optBoolean("enable_adn_detect", adnDetectEnabled);
                skipCouponEnabled = other_config.optBoolean("enable_skip_coupon", skipCouponEnabled);
            }
        }
    }

    /**
     * Returns null for a null argument (the NPE is caught), for any status other than 0, e.g.
     * {"status":1}, and for {"status":0} with no data object.
     */
    public static GameSDKOption parse(JSONObject jsonObject) {
        try {
            GameSDKOption gameSDKOption = new GameSDKOption();
            gameSDKOption.status = jsonObject.optInt("status", -1);
            if (gameSDKOption.status != 0) return null;
            gameSDKOption.serverTimestamp = jsonObject.optLong("server_timestamp", System.currentTimeMillis());
            JSONObject data = jsonObject.optJSONObject("data");

            if (data == null) return null;
            // Each section reads its own key from the same data object, so the order of these
            // calls doesn't change the result.
            gameSDKOption.videoConfig.parseVideoConfig(data);
            gameSDKOption.shareVideosConfig.parseShareVideosConfig(data);
            gameSDKOption.splashAdConfig.parseSplashAdConfig(data);
            gameSDKOption.antiAddictionConfig.parseAntiAddictionConfig(data);
            gameSDKOption.upgradeConfig.parseUpgradeConfig(data);
            gameSDKOption.ageTipsConfig.parseAgeTipsConfig(data);
            gameSDKOption.identifyAwardConfig.parseIdentifyAwardConfig(data);
            gameSDKOption.announcementConfig.parseAnnouncementConfig(data);
            gameSDKOption.privacyConfig.parsePrivacyConfig(data);
            gameSDKOption.otherConfig.parseOtherConfig(data);
            return gameSDKOption;
        } catch (Throwable e) {
            return null;
        }

    }


}

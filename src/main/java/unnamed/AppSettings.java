/*
 * Wraps Android SharedPreferences as static typed getters and putters. Most of them use the app's
 * default preference store, and two small side files hold subscription data. The named accessors
 * each fix a key and a default, and take their Context from IfengNewsApp.getInstance(). The
 * generic methods take the Context and key from the caller instead. Every read goes through
 * getString3, getInt3, getLong3, getFloat2 or getBoolean3, and every write through a putter that
 * opens its own editor and calls apply(). The class keeps no state apart from key constants, so
 * the stored values are all that callers share, and changing a key string makes data saved under
 * the old name unreachable.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.IfengNewsApp;

/**
 * <p>功能描述：一些设置</p>
 */
public class AppSettings {

    /**
     * 上次保存的应用版本号
     */
    private static final String APP_VERSION = "app_version";
    /**
     * The key text is what goes to disk, so it must stay exactly as written for values already
     * saved under it to be found.
     */
    private static final String NOTIFICATION_SEARCH_NEW_WORD_KEY = "notification_search_new_wrod_key";

    /**
     * Holds the editor popup click threshold; getEditorClickScreenCount falls back to 3 when it is
     * unset.
     */
    public static final String EDITOR_CLICK_SCREEN = "showEditorClickScreen";

    /**
     * Keys for the last account used with SMS login and with password login; both getters return
     * an empty string when nothing has been saved.
     */
    public static final String LAST_SMS_LOGIN_ACCOUNT = "last_sms_login_account";
    public static final String LAST_PSW_LOGIN_ACCOUNT = "last_psw_login_account";
    public static final String PULL_BOTTOM_TO_BACK = "pull_bottom_to_back";

    /**
     * Written as an int by setPushPlatformKey; this class offers no typed getter for it, so it can
     * only be read back through getInt.
     */
    public static final String PUSH_PLATFORM_KEY = "push_platform_key";

    /**
     * Timestamps and a counter for closed push prompts; each typed getter below returns 0 until
     * its value is first written.
     */
    public static final String PUSH_FLOAT_CLOSE_TIME = "push_float_close_time";
    public static final String PUSH_COMMENT_FLOAT_CLOSE_TIME = "push_comment_float_close_time";
    public static final String PUSH_DIALOG_CLOSE_TIME = "push_dialog_close_time";
    public static final String PUSH_DIALOG_CLOSE_COUNT = "push_dialog_close_count";

    /**
     * Public, non-final key names with no dedicated accessor in this class; values under them are
     * reached only through the generic get and put methods.
     */
    public static String delayEndOpenKey = "delay_end_open";
    public static String newReportErrorLogOpenKey = "new_report_error_log_open";
    public static String logReportCrashOpenKey = "log_report_crash_open";
    public static String logReportSlowRequestTimeKey = "log_report_slow_request_time";
    public static String logReportSlowRequestSamplingKey = "log_report_slow_request_sampling";
    public static String logReportSlowRequestUidListKey = "log_report_slow_request_uid_list";
    public static String delayEndTimeKey = "delay_end_time";

    /**
     * This is the only read helper that accepts a null Context: it returns defValue without
     * touching preferences, and getString inherits this guard by delegating here. A key stored
     * with a different type makes SharedPreferences throw ClassCastException.
     */
    public static String getString3(Context context, String key, String defValue) {
        if (context == null) {
            return defValue;
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(key, defValue);
    }

    public static int getInt3(@NonNull Context context, String key, int defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt(key, defaultValue);
    }

    public static long getLong3(Context context, String key, long defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getLong(key, defaultValue);
    }

    public static float getFloat2(Context context, String key, float defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getFloat(key, defaultValue);
    }

    public static boolean getBoolean3(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Each putter opens a fresh editor for a single key and calls apply(). apply() updates the
     * in-memory values at once and writes to disk in the background without reporting failure, so
     * two puts in a row are two separate edits.
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * The value is a boxed Boolean that is unboxed for the editor, so passing null throws
     * NullPointerException.
     */
    public static void putBoolean(Context context, String key, Boolean value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putFloat(Context context, String key, float value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    /**
     * Once the key is removed, every getter for it falls back to its default again.
     */
    public static void remove(Context context, String key) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * Works on a separate preference file named subscriptionTag, not the default store, and
     * clear() empties every entry in that file.
     */
    public static void clearSubscriptionTag(Context context) {
        SharedPreferences pref = context.getSharedPreferences("subscriptionTag", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Writes under the caller's key in the file last_in_subscription_time, which putLastInMyTime
     * also uses; passing last_in_my_time as the key overwrites that value.
     */
    public static void putSubscriptionTime(Context context, String key, long time) {
        SharedPreferences preferences = context.getSharedPreferences("last_in_subscription_time", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, time);
        editor.apply();
    }

    public static void putLastInMyTime(Context context, long lastInMyTime) {
        SharedPreferences preferences = context.getSharedPreferences("last_in_subscription_time", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("last_in_my_time", lastInMyTime);
        editor.apply();
    }

    //统计应用启动次数
    private static final String APP_OPEN_NUM = "app_open_num";

    /**
     * Returns 0 before the first increment.
     */
    public static int getAppOpenNum(Context context) {
        return getInt3(context, APP_OPEN_NUM, 0);
    }

    /**
     * Reads the count and then writes it back in two separate calls, not as a single edit.
     * Example: a stored 4 is read and 5 is written.
     */
    public static void increaseAppOpenNum(Context context) {
        int appOpenNum = getAppOpenNum(context);
        if (appOpenNum > Integer.MAX_VALUE) {
            appOpenNum = 0;
        }
        appOpenNum++;
        putInt(context, key_app_open_num, appOpenNum);
    }

    /**
     * Public alias holding the same string as the private APP_OPEN_NUM, so the read in
     * getAppOpenNum and the write in increaseAppOpenNum reach the same entry.
     */
    public static final String key_app_open_num = "app_open_num";

    // 用户同意隐私协议后的启动次数
    private static final String OPEN_NUM_AFTER_AGREE_PRIVACY = "open_num_after_agree_privacy";

    /**
     * getAppOpenCount and setAppOpenCount use this same key; the value is 0 until it is first
     * incremented or set.
     */
    public static int getOpenNumAfterAgreePrivacy() {
        return getInt3(IfengNewsApp.getInstance(), OPEN_NUM_AFTER_AGREE_PRIVACY, 0);
    }

    /**
     * Acts only after privacy has been agreed and while
     * AppConfig.openNumAfterAgreePrivacyIncreased is false. After adding one it sets that flag, so
     * further calls do nothing while the flag stays true. Example: stored 2, flag false, privacy
     * agreed gives 3 and sets the flag; a second call leaves 3.
     */
    public static void increaseOpenNumAfterAgreePrivacy() {
        if (!AppConfig.openNumAfterAgreePrivacyIncreased.get() && PrivacyDialogUtil.isPrivacyAgreed()) {
            int appOpenNum = getOpenNumAfterAgreePrivacy();
            AppSettings.putInt(IfengNewsApp.getInstance(), OPEN_NUM_AFTER_AGREE_PRIVACY, appOpenNum + 1);
            AppConfig.openNumAfterAgreePrivacyIncreased.set(true);
        }
    }

    /**
     * 设置当前版本
     *
     * @param version 外部版本
     */
    public static void setAppVersion(String version) {
        // Overwrites the previous value; until this is first called, getAppVersion returns an
        // empty string.
        AppSettings.putString(IfengNewsApp.getInstance(), APP_VERSION, version);
    }

    /**
     * 获取上次统计的版本号
     */
    public static String getAppVersion() {
        return getString3(IfengNewsApp.getInstance(), APP_VERSION, "");
    }

    private static final String SHARE_SUCCESS_COUNT = "share_success_count";

    /**
     * 设置分享的成功次数
     *
     * @param shareSuccessCount 分享的的成功次数
     */

    public static void setShareSuccessCount(int shareSuccessCount) {
        AppSettings.putInt(IfengNewsApp.getInstance(), SHARE_SUCCESS_COUNT, shareSuccessCount);
    }

    /**
     * 获取user分享成功的次数
     *
     * @return 保存在本地的number
     */
    public static int getShareSuccessCount() {
        return getInt3(IfengNewsApp.getInstance(), SHARE_SUCCESS_COUNT, 0);
    }

    public static boolean isNotificationSearchNewWord() {
        return getBoolean3(IfengNewsApp.getInstance(), NOTIFICATION_SEARCH_NEW_WORD_KEY, false);
    }

    public static void setNotificationSearchNewWord(boolean searchNewWordNotify) {
        putBoolean(IfengNewsApp.getInstance(), NOTIFICATION_SEARCH_NEW_WORD_KEY, searchNewWordNotify);
    }

    private static final String SHU_MEI_SDK_OPEN = "is_shu_mei_sdk_open";

    /**
     * Defaults to true, so the flag reads as open until false is stored. The Tao Bao, APK download
     * dialog, install report and both recommendation flags also default to true.
     */
    public static boolean isShuMeiSdkOpen() {
        return getBoolean3(IfengNewsApp.getInstance(), SHU_MEI_SDK_OPEN, true);
    }

    public static void setShuMeiSdkOpen(boolean shuMeiSdkOpen) {
        putBoolean(IfengNewsApp.getInstance(), SHU_MEI_SDK_OPEN, shuMeiSdkOpen);
    }


    private static final String TAO_BAO_SDK_OPEN = "is_tao_bao_param_open";

    public static boolean isTaoBaoParamOpen() {
        return getBoolean3(IfengNewsApp.getInstance(), TAO_BAO_SDK_OPEN, true);
    }

    public static void setTaoBaoParamOpen(boolean flag) {
        putBoolean(IfengNewsApp.getInstance(), TAO_BAO_SDK_OPEN, flag);
    }

    private static final String APK_DOWNLOAD_DIALOG_OPEN = "isApkDownloadDialogOpen";

    public static boolean isApkDownloadDialogOpen() {
        return getBoolean3(IfengNewsApp.getInstance(), APK_DOWNLOAD_DIALOG_OPEN, true);
    }

    public static void setApkDownloadDialogOpen(boolean open) {
        putBoolean(IfengNewsApp.getInstance(), APK_DOWNLOAD_DIALOG_OPEN, open);
    }

    private static final String LOCATION_PERMISSION_DIALOG = "requested_location_permission";

    public static boolean isLocationPermissionRequested() {
        return getBoolean3(IfengNewsApp.getInstance(), LOCATION_PERMISSION_DIALOG, false);
    }

    public static void setLocationPermissionRequested(boolean open) {
        putBoolean(IfengNewsApp.getInstance(), LOCATION_PERMISSION_DIALOG, open);
    }

    private static final String LORVATEC_ENABLE_SETTING = "lorvatec_enable_setting";

    /**
     * The Lorvatec, Jiguang, preload, follow-channel refresh, non-disturbance and hot-news flags
     * all read false when never written.
     */
    public static boolean isLorvatecEnabled() {
        return getBoolean3(IfengNewsApp.getInstance(), LORVATEC_ENABLE_SETTING, false);
    }

    public static void setLorvatecEnabled(boolean enable) {
        putBoolean(IfengNewsApp.getInstance(), LORVATEC_ENABLE_SETTING, enable);
    }

    private static final String JIGUANG_ENABLE_SETTING = "jiguang_enable_setting";

    public static boolean isJiguangEnabled() {
        return getBoolean3(IfengNewsApp.getInstance(), JIGUANG_ENABLE_SETTING, false);
    }

    public static void setJiguangEnabled(boolean enable) {
        putBoolean(IfengNewsApp.getInstance(), JIGUANG_ENABLE_SETTING, enable);
    }

    private static final String PRELOAD_ENABLE_SETTING = "preload_enable_setting";

    /**
     * This flag has no setter of its own; setPreloadEnabledAndCacheLength writes it together with
     * the cache length.
     */
    public static boolean isPreloadEnabled() {
        return getBoolean3(IfengNewsApp.getInstance(), PRELOAD_ENABLE_SETTING, false);
    }

    private static final String INSTALL_REPORT_ENABLE_SETTING = "install_report_enable_setting";

    public static void setInstallReportEnabled(boolean enable) {
        putBoolean(IfengNewsApp.getInstance(), INSTALL_REPORT_ENABLE_SETTING, enable);
    }

    public static boolean isInstallReportEnabled() {
        return getBoolean3(IfengNewsApp.getInstance(), INSTALL_REPORT_ENABLE_SETTING, true);
    }

    private static final String FOLLOW_CHANNEL_LIST_REFRESH_ENABLE_SETTING = "is_need_refresh_follow_channel_list";

    public static boolean isFollowChannelListRefreshNeeded() {
        return getBoolean3(IfengNewsApp.getInstance(), FOLLOW_CHANNEL_LIST_REFRESH_ENABLE_SETTING, false);
    }

    public static void setFollowChannelListRefreshNeeded(boolean enable) {
        putBoolean(IfengNewsApp.getInstance(), FOLLOW_CHANNEL_LIST_REFRESH_ENABLE_SETTING, enable);
    }

    private static final String PRELOAD_CACHE_LENGTH = "preload_cache_length";

    /**
     * Falls back to 120_000L until setPreloadEnabledAndCacheLength stores a value.
     */
    public static long getPreloadCacheLength() {
        return getLong3(IfengNewsApp.getInstance(), PRELOAD_CACHE_LENGTH, 120_000L);
    }

    /**
     * The flag is stored before the length, each in its own apply() edit.
     */
    public static void setPreloadEnabledAndCacheLength(boolean preloadEnableSetting, long preloadCacheLengthSetting) {
        putBoolean(IfengNewsApp.getInstance(), PRELOAD_ENABLE_SETTING, preloadEnableSetting);
        putLong(IfengNewsApp.getInstance(), PRELOAD_CACHE_LENGTH, preloadCacheLengthSetting);
    }

    private static final String ACTIVE_TASK_REPORT_VERSION = "active_task_report_version";

    public static void setActiveTaskReportVersion(String activeTaskReportVersion) {
        putString(IfengNewsApp.getInstance(), ACTIVE_TASK_REPORT_VERSION, activeTaskReportVersion);
    }

    /**
     * Defaults to null rather than an empty string, so a version that was never saved is distinct
     * from one saved as empty.
     */
    public static String getActiveTaskReportVersion() {
        return getString3(IfengNewsApp.getInstance(), ACTIVE_TASK_REPORT_VERSION, null);
    }

    /**
     * 弹窗展示的点击屏幕次数
     *
     * @return int
     */
    public static int getEditorClickScreenCount() {
        // Falls back to 3 when unset. The getter uses the application instance and the setter a
        // caller Context, but both resolve to the package's one default preference file.
        return getInt3(IfengNewsApp.getInstance(), EDITOR_CLICK_SCREEN, 3);
    }

    /**
     * 设置弹窗展示的点击屏幕次数
     *
     * @param times 次数
     */
    public static void setEditorClickScreenCount(Context context, int times) {
        putInt(context, EDITOR_CLICK_SCREEN, times);
    }

    public static String getLastSmsLoginAccount(Context context) {
        return getString3(context, LAST_SMS_LOGIN_ACCOUNT, "");
    }

    public static void setLastSmsLoginAccount(Context context, String account) {
        putString(context, LAST_SMS_LOGIN_ACCOUNT, account);
    }

    public static String getLastPswLoginAccount(Context context) {
        return getString3(context, LAST_PSW_LOGIN_ACCOUNT, "");
    }

    public static void setLastPswLoginAccount(Context context, String account) {
        putString(context, LAST_PSW_LOGIN_ACCOUNT, account);
    }

    public static boolean isPullBottomToBack(Context context) {
        return getBoolean3(context, PULL_BOTTOM_TO_BACK, false);
    }

    public static void setPullBottomToBack(Context context, boolean b) {
        putBoolean(context, PULL_BOTTOM_TO_BACK, b);
    }


    /**
     * The key literal appears inline both here and in setSplashAdRequestTimeout, so the two
     * strings must stay identical; the read falls back to 500L.
     */
    public static long getSplashAdRequestTimeout(Context context) {
        return getLong3(context, "splash_ad_request_timeout", 500L);
    }

    public static void setSplashAdRequestTimeout(Context context, long timeout) {
        putLong(context, "splash_ad_request_timeout", timeout);
    }

    public static void setPushPlatformKey(Context context, int value) {
        putInt(context, PUSH_PLATFORM_KEY, value);
    }

    public static void setPushDialogCloseTime(long pushFloatCloseTime) {
        putLong(IfengNewsApp.getInstance(), PUSH_DIALOG_CLOSE_TIME, pushFloatCloseTime);
    }

    /**
     * 0 means no close time has been stored yet.
     */
    public static long getPushDialogCloseTime() {
        return getLong3(IfengNewsApp.getInstance(), PUSH_DIALOG_CLOSE_TIME, 0L);
    }

    public static void setPushDialogCloseCount(int pushFloatCloseCount) {
        putInt(IfengNewsApp.getInstance(), PUSH_DIALOG_CLOSE_COUNT, pushFloatCloseCount);
    }

    public static int getPushDialogCloseCount() {
        return getInt3(IfengNewsApp.getInstance(), PUSH_DIALOG_CLOSE_COUNT, 0);
    }

    public static void setPushFloatCloseTime(long pushFloatCloseTime) {
        putLong(IfengNewsApp.getInstance(), PUSH_FLOAT_CLOSE_TIME, pushFloatCloseTime);
    }

    public static long getPushFloatCloseTime() {
        return getLong3(IfengNewsApp.getInstance(), PUSH_FLOAT_CLOSE_TIME, 0L);
    }

    public static void setPushCommentFloatCloseTime(long pushCommentFloatCloseTime) {
        putLong(IfengNewsApp.getInstance(), PUSH_COMMENT_FLOAT_CLOSE_TIME, pushCommentFloatCloseTime);
    }

    public static long getPushCommentFloatCloseTime() {
        return getLong3(IfengNewsApp.getInstance(), PUSH_COMMENT_FLOAT_CLOSE_TIME, 0L);
    }

    private static final String ONE_CLICK_LOGIN = "one_click_login";

    /** Whether the server offers one-click (carrier) login. */
    public static void setOneClickLogin(boolean enabled) {
        putBoolean(IfengNewsApp.getInstance(), ONE_CLICK_LOGIN, enabled);
    }

    private static final String SETTING_REMIND = "setting_remind";

    /**
     * Stores one composed string, SETTING_REMIND:uid:setting, so the uid current at write time is
     * saved with it. Example: uid 42 and setting on give setting_remind:42:on, and a null
     * AppConfig.currentUid is concatenated as the text null.
     */
    public static void setSettingRemind(String setting) {
        String uid = AppConfig.currentUid;
        AppSettings.putString(IfengNewsApp.getInstance(), SETTING_REMIND, SETTING_REMIND + ":" + uid + ":" + setting);
    }

    /**
     * Returns the whole composed string, not only the setting part, or an empty string when never
     * set.
     */
    public static String getSettingRemind() {
        return getString3(IfengNewsApp.getInstance(), SETTING_REMIND, "");
    }

    private static final String PUSH_ALL_SETTING = "push_all_setting";

    public static boolean isPushAllSettingOn() {
        // Java evaluates the default argument on every call, so DeviceUtil.isNotificationEnabled
        // runs even when a value is stored. Once setPushAllSetting has stored a value, that value
        // wins over the system state.
        return getBoolean3(IfengNewsApp.getInstance(), PUSH_ALL_SETTING, DeviceUtil.isNotificationEnabled(IfengNewsApp.getInstance()));
    }

    public static void setPushAllSetting(boolean value) {
        AppSettings.putBoolean(IfengNewsApp.getInstance(), PUSH_ALL_SETTING, value);
    }

    private static final String NON_DISTURBANCE = "non_disturbance";

    public static boolean isNonDisturbance() {
        return getBoolean3(IfengNewsApp.getInstance(), NON_DISTURBANCE, false);
    }

    public static void setNonDisturbance(boolean value) {
        AppSettings.putBoolean(IfengNewsApp.getInstance(), NON_DISTURBANCE, value);
    }

    private static final String HOT_NEWS_PUSH = "hot_news_push";

    public static boolean isHotNewsPush() {
        return getBoolean3(IfengNewsApp.getInstance(), HOT_NEWS_PUSH, false);
    }

    public static void setHotNewsPush(boolean value) {
        AppSettings.putBoolean(IfengNewsApp.getInstance(), HOT_NEWS_PUSH, value);
    }

    // 推荐开关
    private static final String PRIVATE_RECOMMEND = "private_recom";

    public static boolean isPrivateRecom() {
        return getBoolean3(IfengNewsApp.getInstance(), PRIVATE_RECOMMEND, true);
    }

    public static void setPrivateRecom(boolean b) {
        AppSettings.putBoolean(IfengNewsApp.getInstance(), PRIVATE_RECOMMEND, b);
    }

    public static final String PRIVATE_AD_RECOMMEND = "private_ad_recom";

    public static boolean isPrivateAdRecom() {
        return getBoolean3(IfengNewsApp.getInstance(), PRIVATE_AD_RECOMMEND, true);
    }

    public static void setPrivateAdRecom(boolean b) {
        AppSettings.putBoolean(IfengNewsApp.getInstance(), PRIVATE_AD_RECOMMEND, b);
    }

    private static final String NIGHT_MODE = "pageMode";

    /* 判断是否开启夜间 */
    public static boolean isNightMode() {
        // Only a stored value equal to night, ignoring case, counts as night mode; day, any other
        // text or an absent key give false. The isEmpty check keeps equalsIgnoreCase from being
        // called on null.
        String pageMode = getString3(IfengNewsApp.getInstance(), NIGHT_MODE, "day");
        return !TextUtils.isEmpty(pageMode) && pageMode.equalsIgnoreCase("night");
    }

    public static void setNightMode(boolean isNight) {
        // Writes exactly night or day, the two values isNightMode tells apart.
        putString(IfengNewsApp.getInstance(), NIGHT_MODE, isNight ? "night" : "day");
    }

    private static final String FOLLOW_SYSTEM_NIGHT_MODE = "mode_night_follow_system";

    /* 判断是否跟随系统开启夜间 */
    public static boolean isFollowSystemNightMode() {
        String system = getString3(IfengNewsApp.getInstance(), FOLLOW_SYSTEM_NIGHT_MODE, "not_follow_system");
        // Unlike isNightMode this comparison is case-sensitive, so only the exact follow_system
        // written by setFollowSystemNightMode returns true.
        return TextUtils.equals(system, "follow_system");
    }

    public static void setFollowSystemNightMode(boolean isOpenSystem) {
        putString(IfengNewsApp.getInstance(), FOLLOW_SYSTEM_NIGHT_MODE, isOpenSystem ? "follow_system" : "not_follow_system");
    }

    public static final String NORMAL_ITEM_TEXT_WIDTH = "normal_item_text_width";

    public static void setNormalItemTextWidth(String width) {
        putString(IfengNewsApp.getInstance(), NORMAL_ITEM_TEXT_WIDTH, width);
    }

    public static String getNormalItemTextWidth() {
        // Returns null when nothing was stored; the width is kept as the string it was given.
        return getString3(IfengNewsApp.getInstance(), NORMAL_ITEM_TEXT_WIDTH, null);
    }

    private static final String DOC_HOT_COMMENT_TIP_CLOSE_SETTING = "doc_hot_comment_tip_close_setting";

    /**
     * 评论引导
     * @param close false:开启引导; true:关闭引导
     */
    public static void setDocHotCommentTipCloseSetting(boolean close) {
        putBoolean(IfengNewsApp.getInstance(), DOC_HOT_COMMENT_TIP_CLOSE_SETTING, close);
    }

    public static boolean isDocHotCommentTipCloseSetting() {
        // Defaults to true, so the tip counts as closed until false is stored.
        return getBoolean3(IfengNewsApp.getInstance(), DOC_HOT_COMMENT_TIP_CLOSE_SETTING, true);
    }

    /**
     * These generic accessors take a caller-chosen key and delegate to the numbered helper of
     * their type. As a result, getString keeps the null-Context guard and the others do not.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getBoolean3(context, key, defaultValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return getString3(context, key, defValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getLong3(context, key, defaultValue);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getInt3(context, key, defaultValue);
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        return getFloat2(context, key, defaultValue);
    }

    private static final String LOCAL_APP_VERSION = "local_app_version";
    private static final String FIRST_OPEN_TIME = "push_alert_first_open_time";
    private static final String PUSH_ALERT_TIMES = "push_alert_times";
    private static final String LAST_PUSH_ALERT_TIME = "last_push_alert_time";

    /** The app version the open counts were last reset for. */
    public static String getLocalAppVersion() {
        // Empty string when no version has been stored.
        return getString3(IfengNewsApp.getInstance(), LOCAL_APP_VERSION, "");
    }

    public static void setLocalAppVersion(String version) {
        putString(IfengNewsApp.getInstance(), LOCAL_APP_VERSION, version);
    }

    /** Opens since the privacy agreement (reset when the app version changes). */
    public static int getAppOpenCount() {
        // Reads the same OPEN_NUM_AFTER_AGREE_PRIVACY entry that increaseOpenNumAfterAgreePrivacy
        // raises. setAppOpenCount overwrites it directly, so setAppOpenCount(0) restarts the count
        // without touching the increment's flag guard.
        return getOpenNumAfterAgreePrivacy();
    }

    public static void setAppOpenCount(int count) {
        putInt(IfengNewsApp.getInstance(), OPEN_NUM_AFTER_AGREE_PRIVACY, count);
    }

    /** Start of the current push-permission reminder period; 0 before the first. */
    public static long getFirstOpenTime() {
        return getLong3(IfengNewsApp.getInstance(), FIRST_OPEN_TIME, 0L);
    }

    public static void setFirstOpenTime(long time) {
        putLong(IfengNewsApp.getInstance(), FIRST_OPEN_TIME, time);
    }

    /** How often the push-permission reminder was shown. */
    public static int getPushAlertTimes() {
        return getInt3(IfengNewsApp.getInstance(), PUSH_ALERT_TIMES, 0);
    }

    public static void setPushAlertTimes(int times) {
        putInt(IfengNewsApp.getInstance(), PUSH_ALERT_TIMES, times);
    }

    /**
     * 0 when no reminder time has been stored.
     */
    public static long getLastPushAlertTime() {
        return getLong3(IfengNewsApp.getInstance(), LAST_PUSH_ALERT_TIME, 0L);
    }

    public static void setLastPushAlertTime(long time) {
        putLong(IfengNewsApp.getInstance(), LAST_PUSH_ALERT_TIME, time);
    }
}

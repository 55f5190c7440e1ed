/*
 * Loads start-up settings from two JSON text files and copies their values into shared static
 * fields and a channel store. Each file is looked up first among the app's private files and, if
 * opening or reading it fails, among the bundled assets. The main config is parsed with Gson's
 * tree parser and walked key by key: a non-empty string for a key replaces the matching static
 * field, and a missing, null or non-string value leaves that field as it was. The channel file is
 * parsed into a ChannelOnlineEntity only while the channel repository is empty, then passed to
 * ChannelSyncHelper.saveChannels. A separate helper compares dotted version strings.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tortemex.news2.bean.ChannelOnlineEntity;
import com.tortemex.news2.upgrade.UpgradeConfig;
import com.tortemex.news2.util.StatisticUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Static-only helper with no instance state. The two loading entry points are static synchronized,
 * so they share the class lock: a config load and a channel load never run at the same time, and
 * two calls of the same loader queue behind each other. The file readers, the two parsers,
 * getConfigString and the version check take no lock and can run from any thread at any time.
 */
@NBSInstrumented
public class ConfigLoader {
    /**
     * Tag passed to every AppLogger call in this class, so config and channel messages can be
     * filtered together under one tag. The stack traces printed by the readers and by
     * getConfigString do not go through AppLogger and do not carry this tag.
     */
    private static final String logTag = "bgl";

    /**
     * 解析客户端配置文件 config.txt
     *
     * @param context 上下文
     */
    public static synchronized void loadConfig(Context context) {
        // readFile returns null when neither the private file nor the asset can be read, and
        // returns an empty string for an empty private file. In both cases parseConfigFile returns
        // at its first check without touching any field, so every value set at class load or by an
        // earlier call stays in place.
        String configString = readFile(context, "config.txt");
        try {
            // All parsing happens before the first field is assigned, so malformed JSON, or a top
            // level that is an array or a bare value instead of an object, throws before anything
            // changes. The exception is caught below and logged, and it never reaches the caller.
            parseConfigFile(context, configString);
        } catch (Exception e1) {
            // Logged with the throwable and swallowed, so the caller cannot tell a failed load
            // from a successful one; checking the fields is the only way to see which values took
            // effect.
            AppLogger.errorWithThrowable(logTag, "parse config.txt error, in parseConfigFile", e1);
        }
    }

    /**
     * Seeds the channel store from channel_config.txt only while it is empty. Once the repository
     * reports at least one channel, the file is neither read nor parsed, so later edits to the
     * file have no effect until the store is emptied.
     */
    public static synchronized void loadChannelConfig(Context context) {
        ChannelRepository repository = new ChannelRepository();

        // Any count above zero ends the method here, before the timer starts. A count of zero, or
        // a negative value should the repository ever return one, falls through to the file load.
        long channelCount = repository.getChannelCount();
        if (channelCount > 0) {
            // The size is logged only on this early-exit path; the load path below logs its
            // duration instead.
            AppLogger.verbose(logTag, "channel database is not empty. size = " + channelCount);
            return;
        }

        // The start time feeds only the duration log below. The measured span covers the file read
        // and the JSON parse but not the save, which runs after the log line.
        long start = System.currentTimeMillis();
        String channelString = readFile(context, "channel_config.txt");
        // parseChannelConfig catches every exception it meets and returns null in that case, so
        // entity can be null here. The check below guards only the setAdditional call.
        ChannelOnlineEntity entity = parseChannelConfig(channelString);
        if (entity != null) {
            // Clearing the additional value means saveChannels receives the entity without it,
            // whatever the file held for that part.
            entity.setAdditional(null);
        }
        // Example: with a start of 1000 ms and a current time of 1042 ms when this line runs, the
        // message reports a duration of 42ms.
        AppLogger.verbose(logTag, "read and parse channel config: duration = "
                + (System.currentTimeMillis() - start) + "ms");
        // Called even when entity is null, so saveChannels receives whatever the parse produced.
        // The repository count above is the only check that keeps this from running over an
        // existing set of channels.
        ChannelSyncHelper.saveChannels(entity);
    }

    /**
     * 读取app内部文件
     *
     * @param ctx      上下文对象
     * @param filename 要读的文件名
     * @return 文件内容字符串
     */
    public static String readFile(Context ctx, String filename) {
        // Declared outside the try so the finally block can reach it. It stays null when
        // openFileInput itself throws, for example when the private file does not exist, and the
        // close is then skipped.
        FileInputStream fis = null;
        try {
            // openFileInput opens a file in the app's private files directory, so a copy saved
            // there under the same name takes precedence over the bundled asset. If it is absent,
            // or if any later step in this try throws, the catch falls back to the asset with the
            // same name.
            fis = ctx.openFileInput(filename);
            // On a local file stream, available() gives the remaining byte count, which sizes one
            // buffer for the whole file, and a single read then fills it. An empty private file
            // gives a zero-length buffer and an empty string. That is a successful read, so it
            // does not fall back to the asset.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            // Decodes with the platform default charset, which is UTF-8 on Android, so the file
            // must be written in UTF-8 for non-ASCII text to come through unchanged.
            return new String(buffer);
        } catch (Exception e) {
            // 读取内部文件失败时,读取安装包内的同名文件
            return readAssetFile(ctx, filename);
        } finally {
            // By the time this runs, the value from the try or catch is already computed, so
            // closing the stream cannot change what the caller gets. A failed close is only
            // printed.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取asset内的文件
     *
     * @param context  Context
     * @param fileName 文件名
     * @return 文件内容
     */
    public static String readAssetFile(Context context, String fileName) {
        // Stays null if the asset does not exist. In that case open throws, the method returns
        // null, and the close below is skipped.
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open(fileName);
            // Sizes one buffer from available() and fills it with a single read, the same approach
            // readFile uses for the private file.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            // Decoded with the same default charset as readFile, so both sources give the same
            // text for the same bytes.
            return new String(buffer);
        } catch (Exception e) {
            // Any failure here, including a missing asset, ends in null. Callers treat null as no
            // file: loadConfig does this through TextUtils.isEmpty, and loadChannelConfig does it
            // through the parse.
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the parsed entity, or null if building the parser or parsing the text throws. It
     * never rethrows, so a null check is all callers need.
     */
    public static ChannelOnlineEntity parseChannelConfig(String string) {
        ChannelOnlineEntity channelOnlineEntity = null;
        try {
            // A new Gson instance is built on each call, with a custom adapter registered for the
            // primitive int type. Every int field that this parser meets in ChannelOnlineEntity
            // and the types nested inside it is therefore read through IntegerTypeAdapter. Boxed
            // Integer fields are not covered, because Integer.TYPE is int.class, not
            // Integer.class.
            Gson jsonHelper = new GsonBuilder().registerTypeAdapter(Integer.TYPE, new IntegerTypeAdapter()).create();
            // The variable is declared as Gson, so this check is true for every non-null value and
            // the instrumented fromJson path is the one taken.
            channelOnlineEntity = jsonHelper instanceof Gson
                    ? NBSGsonInstrumentation.fromJson(jsonHelper, string, ChannelOnlineEntity.class)
                    : jsonHelper.fromJson(string,
                    ChannelOnlineEntity.class);
        } catch (Exception e) {
            // Logged with the throwable and swallowed. channelOnlineEntity is still null at this
            // point, because the assignment above never completed.
            AppLogger.errorWithThrowable(logTag, "parse channel_config.txt error, in parseChannelConfig", e);
        }
        return channelOnlineEntity;
    }

    /**
     * 解析config.txt的内容
     *
     * @param context 上下文
     * @param string  文件内容字符串
     * @throws Exception 异常
     */
    private static void parseConfigFile(Context context, String string) throws Exception {
        // key is reassigned just before each lookup and read only by the call that follows it.
        // Each block below reads its own key and writes its own field, so adding or removing a
        // block does not affect the others.
        String key;
        // TextUtils.isEmpty is true for both null and the empty string. This is the path taken
        // when readFile found neither source or read an empty private file, and no field is
        // modified.
        if (TextUtils.isEmpty(string))
            return;
        // Throws on malformed JSON or on a top level that is not an object, before any field is
        // assigned. loadConfig catches and logs the exception.
        JsonObject editor = JsonParser.parseString(string).getAsJsonObject();
        if (editor == null)
            return;
        // 版本号
        key = "version";
        // Unlike every other key, version is always written: an absent, null, non-string or empty
        // value becomes the built-in default, so configVersion is never left empty after a
        // successful parse. Example: {"version":7} gives "7", because getAsString returns a JSON
        // number as its text; {"version":""} gives the default.
        String tempValue = getConfigString(editor, key);
        if (TextUtils.isEmpty(tempValue))
            tempValue = "7.35.0";
        AppConfig.configVersion = tempValue;
        //广告配置
        parseAdConfig(editor);
        // 升级
        key = "upgrade";
        // From here on, each block follows one rule: a non-empty string replaces the field, and
        // anything else keeps the value the field had before this call. Example: {"upgrade":"abc"}
        // sets checkUrl to "abc". {"upgrade":""}, {"upgrade":null} or no upgrade key at all leaves
        // it unchanged, so a reload can replace values but never clear them.
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            // This target is on UpgradeConfig, not AppConfig, and the next two keys write to
            // StatisticUtil. A search through AppConfig alone will not find these three settings.
            UpgradeConfig.checkUrl = tempValue;
        }
        // 数据统计上传
        key = "statics";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            // statics and statics_post fill two separate StatisticUtil fields. A file can set
            // either one without the other, and the one it omits keeps its earlier value.
            StatisticUtil.stadigUrl = tempValue;
        }
        //数据统计POST上传
        key = "statics_post";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            StatisticUtil.backupStadigUrl = tempValue;
        }
        //获取评论信息

        key = "getComment";
        // getComment is a different key from get_comments further down, and each fills its own
        // field. The lookup is exact and case-sensitive, so the JSON has to use the key text
        // exactly as written here.
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.getCommentUrl = tempValue;
        }

        // 发表评论
        key = "sendComment";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.sendCommentUrl = tempValue;
        }
        // 详情
        key = "detail";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.detailUrl = tempValue;
        }
        // 添加同步收藏请求
        key = "syncAddColletion";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            // The key strings syncAddColletion and syncDelColletion are matched against the JSON
            // exactly as spelled, so any file that sets these values must use the same spelling.
            AppConfig.syncAddColletionUrl = tempValue;
        }
        // 删除同步收藏请求
        key = "syncDelColletion";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.syncDelColletionUrl = tempValue;
        }
        // 清除所有收藏请求
        key = "clearAllCollection";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.clearAllCollectionUrl = tempValue;
        }
        // 按docId同步删除收藏请求
        key = "syncDelColletionByDocId";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            // syncDelColletionByDocId is a separate key from syncDelColletion above. Setting only
            // one of them leaves the other field unchanged.
            AppConfig.syncDelColletionByDocIdUrl = tempValue;
        }
        // 获取收藏信息
        key = "getCollectionData";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.getCollectionDataUrl = tempValue;
        }
        // 获取调查问卷发送url
        key = "surveySendUrl";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.surveySendUrl = tempValue;
        }
        // 视频详情
        key = "videoDetailUrl";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.videoDetailUrl = tempValue;
        }
        // 视频详情V2
        key = "videoDetailUrlV2";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.videoDetailUrlV2 = tempValue;
        }
        // 视频详情相关视频
        key = "videoDetailRelativeUrl";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.videoDetailRelativeUrl = tempValue;
        }
        //相关视频
        key = "related_videos_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            // related_videos_url and videoDetailRelativeUrl are independent keys with separate
            // fields. Neither one falls back to the other when it is missing.
            AppConfig.relatedVideosUrl = tempValue;
        }

        // 检测手机是否绑定
        key = "checkMobileUrl";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.checkMobileUrl = tempValue;
        }

        // 登录
        key = "loginUrl";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.loginUrl = tempValue;
        }
        // 忘记密码
        key = "userForgotPwdUrl";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.userForgotPwdUrl = tempValue;
        }
        // 绑定第三方账号
        key = "bind_third_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.bindThirdUrl = tempValue;
        }
        // 设置昵称
        key = "setNicknameUrl";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.setNicknameUrl = tempValue;
        }
        // 获取用户信息
        key = "getUserInfoUrl";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.getUserInfoUrl = tempValue;
        }
        // 剪切图片
        key = "imageCutUrl";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.imageCutUrl = tempValue;
        }
        // 上传视频
        key = "uploadVideoUrl";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.uploadVideoUrl = tempValue;
        }
        // 支持评论
        key = "supportComment";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.supportCommentUrl = tempValue;
        }
        // 我的关注列表
        key = "myFollowList";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.myFollowListUrl = tempValue;
        }
        // 添加关注
        key = "addFollow";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.addFollowUrl = tempValue;
        }
        // 取消关注
        key = "cancelFollow";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.cancelFollowUrl = tempValue;
        }

        // 获取用户订阅列表
        key = "subscribeGetListwithUser";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            // JsonObject lookups are case-sensitive, so the key must keep its lowercase w in
            // subscribeGetListwithUser even though the field spells it WithUser.
            AppConfig.subscribeGetListWithUserUrl = tempValue;
        }

        // 消息盒子，未读消息
        key = "msgboxunreadcount";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            // The key is all lowercase with no separators, unlike the camel-cased field it fills.
            // Only the exact lowercase form in the file is recognised.
            AppConfig.msgBoxUnreadCountUrl = tempValue;
        }

        // 获取Profile用户的信息
        key = "user_info_get";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.userInfoGetUrl = tempValue;
        }
        // 更新头像和昵称
        key = "updateImgAndName";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.updateImgAndNameUrl = tempValue;
        }
        // 新版更新头像和昵称
        key = "newUpdateImgAndName";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            // updateImgAndName and newUpdateImgAndName are read independently. A file that
            // supplies only the new key leaves updateImgAndNameUrl at its earlier value.
            AppConfig.newUpdateImgAndNameUrl = tempValue;
        }
        // 获取审核状态
        key = "getCheckingState";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.getCheckingStateUrl = tempValue;
        }
        // 登录初始化
        key = "loginInitUrl";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.loginInitUrl = tempValue;
        }
        // 支持上传
        key = "support_upload";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.supportUploadUrl = tempValue;
        }
        // 举报
        key = "accusation_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.accusationUrl = tempValue;
        }
        //修改个人信息
        key = "user_edit_info";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.userEditInfoUrl = tempValue;
        }
        // 评论列表中的举报
        key = "comment_list_report";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.commentListReportUrl = tempValue;
        }
        // 粉丝列表
        key = "ifeng_fans_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.ifengFansUrl = tempValue;
        }
        // 关注列表
        key = "ifeng_follows_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.ifengFollowsUrl = tempValue;
        }
        // 用户升级
        key = "user_upgrade";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.userUpgradeUrl = tempValue;
        }
        // 用户升级检测
        key = "user_upgrade_check";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.userUpgradeCheckUrl = tempValue;
        }
        // 热搜词
        key = "hot_words";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.hotWordsUrl = tempValue;
        }
        // 推荐搜索
        key = "recommend_search_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.recommendSearchUrl = tempValue;
        }
        // 意见反馈
        key = "feed_back";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.feedBackUrl = tempValue;
        }

        // 城市列表
        key = "switch_cities";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.switchCitiesUrl = tempValue;
        }

        //用户中心广告请求地址
        key = "usercenter_ad_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.userCenterAdUrl = tempValue;
        }
        //dislike原因url
        key = "dislike_reason_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.dislikeReasonUrl = tempValue;
        }
        //广告dislike原因url
        key = "addislike_reason_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            // addislike_reason_url is a separate key from dislike_reason_url just above. The two
            // values land in different fields, and either one can be missing.
            AppConfig.adDislikeReasonUrl = tempValue;
        }
        //用户实时信息接口
        key = "user_realtime_info_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.userRealtimeInfoUrl = tempValue;
        }
        //获取用户web信息接口
        key = "user_web_info_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.userWebInfoUrl = tempValue;
        }
        //获取在线频道信息接口
        key = "channel_online_info";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.channelOnlineInfoUrl = tempValue;
        }
        //同步用户信息接口

        key = "sync_user_profile";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.syncUserProfileUrl = tempValue;
        }
        // 徽章墙接口
        key = "user_medal_wall_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.userMedalWallUrl = tempValue;
        }
        // 徽章详情接口
        key = "user_medal_detail_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.userMedalDetailUrl = tempValue;
        }
        // 用户加金币接口
        key = "user_add_expand_coin_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.userAddExpandCoinUrl = tempValue;
        }
        // 搜索详情-订阅
        key = "search_detail_subscription_new";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.searchDetailSubscriptionNewUrl = tempValue;
        }
        // 搜索详情-频道
        key = "search_detail_channel";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.searchDetailChannelUrl = tempValue;
        }
        // 股票信息
        key = "stock_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.stockUrl = tempValue;
        }
        // 股票wap页
        key = "stock_wap_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.stockWapUrl = tempValue;
        }
        // 获取香港股票信息
        key = "hkstock_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.hkStockUrl = tempValue;
        }
        // 港股wap页
        key = "hkstock_wap_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.hkStockWapUrl = tempValue;
        }
        // 获取区块链信息
        key = "blockChain";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.blockChainUrl = tempValue;
        }
        // 上传通讯录
        key = "upload_contacts";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.uploadContactsUrl = tempValue;
        }
        //获取日期和天气信息的接口
        key = "front_page_date_and_weather_info";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.frontPageDateAndWeatherInfoUrl = tempValue;
        }
        //获取当前时间的接口
        key = "current_millisecond";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.currentMillisecondUrl = tempValue;
        }
        // 上送用户对意见反馈的补充信息
        key = "user_feed_back_message";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.userFeedBackMessageUrl = tempValue;
        }
        // 获取意见反馈回复的接口地址
        key = "user_feed_back_return";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.userFeedBackReturnUrl = tempValue;
        }
        // 评论举报接口
        key = "comment_report";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.commentReportUrl = tempValue;
        }
        //客户端基础配置
        key = "client_base_config";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.clientBaseConfigUrl = tempValue;
        }
        //上传推送clientId的url
        key = "upload_push_chlientid_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            // The key is matched as spelled, with chlientid, although the field is named
            // uploadPushClientIdUrl. A file using any other spelling leaves the field unchanged.
            AppConfig.uploadPushClientIdUrl = tempValue;
        }
        //获取评论列表url
        key = "comment_list";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.commentListUrl = tempValue;
        }
        // 获取评论
        key = "get_comments";
        // get_comments, comment_list and get_child_comment each fill a separate field. They do not
        // share a value, so a file has to list each one it wants to change.
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.getCommentsUrl = tempValue;
        }
        // 获取二级评论列表
        key = "get_child_comment";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.getChildCommentUrl = tempValue;
        }
        //删除评论接口
        key = "comment_delete";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.commentDeleteUrl = tempValue;
        }
        //直播tab
        key = "live_tab_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.liveTabUrl = tempValue;
        }
        //用户页说明
        key = "user_page_instruction";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.userPageInstructionUrl = tempValue;
        }
        // 同步分享
        key = "sync_share_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.syncShareUrl = tempValue;
        }

        // 点赞或者回复评论
        key = "comment_interact_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.commentInteractUrl = tempValue;
        }
        //获取消息列表(点赞的和回复的)

        key = "get_message_list";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.getMessageListUrl = tempValue;
        }
        //获取回复详情

        key = "get_reply_message";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.getReplyMessageUrl = tempValue;
        }
        //获取点赞消息

        key = "get_like_message";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.getLikeMessageUrl = tempValue;
        }
        //获取点赞详情

        key = "get_praise_detail";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.getPraiseDetailUrl = tempValue;
        }
        //删除消息

        key = "delete_message";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.deleteMessageUrl = tempValue;
        }
        //用户中心主页
        key = "user_center_main_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.userCenterMainUrl = tempValue;
        }
        //举报用户
        key = "report_user_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.reportUserUrl = tempValue;
        }
        //上传订阅
        key = "upLoadSubcription";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.uploadSubscriptionUrl = tempValue;
        }
        //获取流量配置
        key = "get_flow_config";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.getFlowConfigUrl = tempValue;
        }
        // 图形验证码获取
        key = "login_sms_graph_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.loginSmsGraphUrl = tempValue;
        }

        // 获取验证码(新)
        key = "login_sms_code_new_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.loginSmsCodeNewUrl = tempValue;
        }

        // 免密码登录
        key = "login_no_passworld_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            // The key text login_no_passworld_url differs from the field name loginNoPasswordUrl.
            // Only the key spelling counts when the file is read.
            AppConfig.loginNoPasswordUrl = tempValue;
        }
        // 注册协议地址
        key = "userRegistProtocolUrl";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.userRegistProtocolUrl = tempValue;
        }
        // 网络协议使用条款地址
        key = "networkUsingProtocolUrl";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.networkUsingProtocolUrl = tempValue;
        }
        //自媒体——主页面信息
        key = "wemeida_main_page_info";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            // The key is spelled wemeida while the field uses wemedia. Files must use the key
            // spelling for the value to be picked up.
            AppConfig.wemediaMainPageInfoUrl = tempValue;
        }
        //短视频详情上下滑
        key = "short_video_detail_updown_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.shortVideoDetailUpDownUrl = tempValue;
        }
        //短视频推送
        key = "short_video_push_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.shortVideoPushUrl = tempValue;
        }
        //文章相关
        key = "doc_relation_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.docRelationUrl = tempValue;
        }
        //用于用户行为上报
        key = "user_action_report_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.userActionReportUrl = tempValue;
        }
        // 一键绑定手机号
        key = "simple_bind_mobile";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.simpleBindMobileUrl = tempValue;
        }
        // 更换绑定手机号
        key = "rebind_mobile";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.rebindMobileUrl = tempValue;
        }
        // 检测验证码
        key = "check_sms_code";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.checkSmsCodeUrl = tempValue;
        }
        // 绑定手机号
        key = "bind_mobile";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.bindMobileUrl = tempValue;
        }

        // 推送历史记录
        key = "push_history";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.pushHistoryUrl = tempValue;
        }

        // 错误字符信息上传
        key = "wrong_caracter";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            // The key wrong_caracter is matched literally, even though the field is named
            // wrongCharacterUrl.
            AppConfig.wrongCharacterUrl = tempValue;
        }

        // 获取UGC id
        key = "ugc_get_id";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.ugcGetIdUrl = tempValue;
        }

        // 传输上传
        key = "transmission_upload";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.transmissionUploadUrl = tempValue;
        }

        // 获取UGC信息
        key = "ugc_get_info";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.ugcGetInfoUrl = tempValue;
        }

        // 获取锁屏信息流
        key = "lock_screen_get_info";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.lockScreenGetInfoUrl = tempValue;
        }
        // 通知栏搜索热词
        key = "notification_hot_search_word_info";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.notificationHotSearchWordInfoUrl = tempValue;
        }

        //搜索主界面
        key = "search_page_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.searchPageUrl = tempValue;
        }
        //搜索结果页-综合
        key = "search_result_all_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.searchResultAllUrl = tempValue;
        }
        //搜索结果页-图视频
        key = "search_result_pic_video_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.searchResultPicVideoUrl = tempValue;
        }
        //搜索结果页-声音
        key = "search_result_audio_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.searchResultAudioUrl = tempValue;
        }

        key = "active_task";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            // This block has no description of its own, but it follows the same rule as the rest:
            // a non-empty string for active_task replaces activeTaskUrl, and anything else keeps
            // its earlier value.
            AppConfig.activeTaskUrl = tempValue;
        }
        //详情页活跃上报接口
        key = "detail_active_report_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.detailActiveReportUrl = tempValue;
        }
        //注销的接口
        key = "cancle_account_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            // The key cancle_account_url is matched as written, although the field is named
            // cancelAccountUrl. parseStatisticConfig runs right after this block and before the
            // next key is read.
            AppConfig.cancelAccountUrl = tempValue;
        }
        // 后台统计上报
        parseStatisticConfig(editor);
        // weibo分享接口
        key = "weibo_share_info";
        // The four backend statistic keys handled by parseStatisticConfig were applied just before
        // this block. Their position in the sequence has no effect on the result, because none of
        // the fields overlap.
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.weiboShareInfoUrl = tempValue;
        }
        key = "video_immersion_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.videoImmersionUrl = tempValue;
        }
        key = "app_get_unikey_url";
        // app_get_unikey_url and app_check_unikey_url fill two separate fields, and neither lookup
        // depends on the other having been set.
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.appGetUniKeyUrl = tempValue;
        }
        key = "app_check_unikey_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.appCheckUniKeyUrl = tempValue;
        }
        key = "jiguang_login_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            // The login key and the quick-login key that follows are independent, so a file can
            // override one and leave the other at its earlier value.
            AppConfig.jiguangLoginUrl = tempValue;
        }
        key = "jiguang_quick_login_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.jiguangQuickLoginUrl = tempValue;
        }
        key = "new_video_short_list_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.newVideoShortListUrl = tempValue;
        }
        //用户清除个人信息
        key = "upload_clear_personal_info_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.uploadClearPersonalInfoUrl = tempValue;
        }
        //调查问卷详情
        key = "survey_detail_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.surveyDetailUrl = tempValue;
        }
        //日志上报配置
        key = "log_report_config_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.logReportConfigUrl = tempValue;
        }
        //热点列表
        key = "hotSpotList_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.hotSpotListUrl = tempValue;
        }
        //广场——推荐
        key = "square_remd_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.squareRecommendUrl = tempValue;
        }
        //广场——fhs
        key = "square_fhs_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.squareFhsUrl = tempValue;
        }
        //栏目类型列表
        key = "colum_type_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            // colum_type_url and colum_detail_url are matched with the spelling colum, while their
            // fields use column.
            AppConfig.columnTypeUrl = tempValue;
        }
        //栏目详情
        key = "colum_detail_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.columnDetailUrl = tempValue;
        }
        //TV 新闻列表
        key = "ifeng_tv_newslist";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.ifengTvNewsListUrl = tempValue;
        }

        //获取根评论
        key = "get_root_comment_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.getRootCommentUrl = tempValue;
        }

        //消息推送开关
        key = "messages_pushswitch";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.messagesPushSwitchUrl = tempValue;
        }
        //用户退出
        key = "userbasic_quit";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.userBasicQuitUrl = tempValue;
        }

        //微信注册登录
        key = "wxchatLoginUrl";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            // Each login provider in this run has three separate keys, for login, bind and unbind.
            // A file that sets only the login key leaves the matching bind and unbind fields
            // unchanged.
            AppConfig.wxchatLoginUrl = tempValue;
        }
        //微信关联手机号
        key = "wxchatBindUrl";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.wxchatBindUrl = tempValue;
        }
        //微信解除关联手机号
        key = "wxchatUnbindUrl";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.wxchatUnbindUrl = tempValue;
        }
        //QQ注册登录
        key = "qqLoginUrl";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.qqLoginUrl = tempValue;
        }
        //QQ关联手机号
        key = "qqBindUrl";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.qqBindUrl = tempValue;
        }
        //QQ解除关联手机号
        key = "qqUnbindUrl";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.qqUnbindUrl = tempValue;
        }
        //WEIBO注册登录
        key = "weiboLoginUrl";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.weiboLoginUrl = tempValue;
        }
        //WEIBO关联手机号
        key = "weiboBindUrl";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.weiboBindUrl = tempValue;
        }
        //WEIBO解除关联手机号
        key = "weiboUnbindUrl";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.weiboUnbindUrl = tempValue;
        }
        //第三方登录是否关联账户接口
        key = "checkBindAccountUrl";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            // checkBindAccountUrl uses the same text for the key and the field, unlike most
            // entries, but it follows the same non-empty rule.
            AppConfig.checkBindAccountUrl = tempValue;
        }

        //第三方账号快速登录
        key = "snsFastPass";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.snsFastPassUrl = tempValue;
        }

        //凭证快速登录
        key = "credentialFastPass";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.credentialFastPassUrl = tempValue;
        }

        // 文章详情预加载
        key = "doc_detail_preload";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.docDetailPreloadUrl = tempValue;
        }

        //推送消息
        key = "push_message";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.pushMessageUrl = tempValue;
        }

        //推荐头像
        key = "recommend_avatar_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.recommendAvatarUrl = tempValue;
        }

        //TV详情
        key = "phoenixTvDetail";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.phoenixTvDetailUrl = tempValue;
        }

        key = "phoenixTvReview";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.phoenixTvReviewUrl = tempValue;
        }

        //视频搜索
        key = "video_search_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.videoSearchUrl = tempValue;
        }

        //截屏分享
        key = "screen_share_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.screenShareUrl = tempValue;
        }

        //检测友盟域名
        key = "check_umeng_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.checkUmengUrl = tempValue;
        }
        //问答详情页地址
        key = "q_a_detail_page_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.qaDetailPageUrl = tempValue;
        }
        //回答点赞(赞同回答)：
        key = "reply_like_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.replyLikeUrl = tempValue;
        }
        //回答点踩(取消赞同)
        key = "reply_unlike_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.replyUnlikeUrl = tempValue;
        }
        //提问
        key = "ask_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.askUrl = tempValue;
        }

        //vip兑换
        key = "vip_code_exchange";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            // Each vip key below fills its own field. There is no shared base value, so changing
            // one endpoint means listing that key in the file.
            AppConfig.vipCodeExchangeUrl = tempValue;
        }
        //vip兑换记录
        key = "vip_code_exchange_list";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.vipCodeExchangeListUrl = tempValue;
        }
        //vip兑换说明
        key = "vip_code_exchange_instruction";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.vipCodeExchangeInstructionUrl = tempValue;
        }
        //vip购买记录
        key = "vip_buy_history";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.vipBuyHistoryUrl = tempValue;
        }
        //vip广场
        key = "vip_square";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.vipSquareUrl = tempValue;
        }
        //vip免费订单
        key = "vip_create_free_order";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.vipCreateFreeOrderUrl = tempValue;
        }
        //vip积分订单
        key = "vip_create_credit_order";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.vipCreateCreditOrderUrl = tempValue;
        }
        //vip鉴权
        key = "vip_auth";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.vipAuthUrl = tempValue;
        }


        //关闭推送原因上报
        key = "push_off_reason_report";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.pushOffReasonReportUrl = tempValue;
        }
        //批量添加关注
        key = "batch_add_follows";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.batchAddFollowsUrl = tempValue;
        }
        //用户偏好问题上报
        key = "user_preference_question_report";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.userPreferenceQuestionReportUrl = tempValue;
        }

        //用户偏好
        key = "user_preference_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.userPreferenceUrl = tempValue;
        }

        //合辑详情
        key = "collectionDetails";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            // collectionDetails and collectionRelatedVideos are read independently into two
            // fields, and either can be absent.
            AppConfig.collectionDetailsUrl = tempValue;
        }

        //合辑相关视频
        key = "collectionRelatedVideos";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.collectionRelatedVideosUrl = tempValue;
        }

        //H5预加载
        key = "h5_preload";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.h5PreloadUrl = tempValue;
        }

        //自媒体问卷
        key = "wemedia_talk_survey";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.wemediaTalkSurveyUrl = tempValue;
        }

        //置顶评论
        key = "commentTop";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.commentTopUrl = tempValue;
        }

        //TV栏目自媒体中心
        key = "tv_column_wemedia_center";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.tvColumnWemediaCenterUrl = tempValue;
        }

        //cow配置
        key = "cow_config";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.cowConfigUrl = tempValue;
        }

        //新闻卡片
        key = "newscard_list";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.newsCardListUrl = tempValue;
        }

        key = "newscard_like_list";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            // The four newscard-related keys here and the device_shareconfig key have no
            // description of their own. Each fills its own AppConfig field under the same
            // non-empty rule.
            AppConfig.newsCardLikeListUrl = tempValue;
        }

        key = "report_newscard_like";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.reportNewsCardLikeUrl = tempValue;
        }

        key = "report_newscard_cancel_like";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.reportNewsCardCancelLikeUrl = tempValue;
        }

        key = "device_shareconfig";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.deviceShareConfigUrl = tempValue;
        }


        //cropImg
        key = "crop_img";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.cropImgUrl = tempValue;
        }

        //市场主页
        key = "market_main_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            // The four market keys, for main, list, vote and rule, are read one by one, so any
            // subset of them may be present in the file.
            AppConfig.marketMainUrl = tempValue;
        }
        //市场列表
        key = "market_list_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.marketListUrl = tempValue;
        }

        //市场投票
        key = "market_vote_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.marketVoteUrl = tempValue;
        }

        //市场规则
        key = "market_rule_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.marketRuleUrl = tempValue;
        }

        //奥运频道
        key = "olympic";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.olympicUrl = tempValue;
        }

        //奥运品牌
        key = "olympic_brand";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.olympicBrandUrl = tempValue;
        }

        //音频分类
        key = "audio_category";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            // The audio keys in this run, down to audio_hot_rank, each fill a distinct field.
            // audio_category and audio_category_data are two keys, not one nested value.
            AppConfig.audioCategoryUrl = tempValue;
        }
        //音频分类数据请求
        key = "audio_category_data";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.audioCategoryDataUrl = tempValue;
        }
        //音频频道请求
        key = "audio_channel_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.audioChannelUrl = tempValue;
        }
        //音频猜你喜欢
        key = "audio_guess_like_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.audioGuessLikeUrl = tempValue;
        }
        //音频专辑请求
        key = "audio_album";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.audioAlbumUrl = tempValue;
        }
        //音频排行榜分类导航数据请求
        key = "audio_hot_rank_nav";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.audioHotRankNavUrl = tempValue;
        }
        //音频排行榜数据请求
        key = "audio_hot_rank";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.audioHotRankUrl = tempValue;
        }
        // 用户检测
        key = "user_check";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.userCheckUrl = tempValue;
        }

        // 应用商店信息上报
        key = "appmarket_info_report";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.appMarketInfoReportUrl = tempValue;
        }

        // VIP视频
        key = "lb_vip_video_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.lbVipVideoUrl = tempValue;
        }
        //音频订阅
        key = "audio_sub";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.audioSubUrl = tempValue;
        }
        key = "audio_sub_list";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            // audio_sub_list is a separate key from audio_sub above, with its own field.
            AppConfig.audioSubListUrl = tempValue;
        }
        // 扫码
        key = "scan_qrcode";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            // This is the last key read. Any key in the file that is not named in this method,
            // parseAdConfig or parseStatisticConfig is ignored, so a new setting needs its own
            // block here and a field to receive it.
            AppConfig.scanQrcodeUrl = tempValue;
        }
    }

    /**
     * 解析广告配置
     */
    private static void parseAdConfig(JsonObject editor) {
        // Called from parseConfigFile right after version, with the same JsonObject. Its targets
        // are UrlConstants fields, and it applies the same non-empty rule, so a missing ad key
        // keeps the earlier UrlConstants value.
        String key, tempValue;
        //封面故事接口
        key = "splash_ad_cover_story_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            // These keys are read from the top level of the same object, not from a nested
            // section, so in the file they sit beside the other config keys.
            UrlConstants.splashAdCoverStoryUrl = tempValue;
        }
        //预下载接口
        key = "splash_ad_pre_download_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            UrlConstants.splashAdPreDownloadUrl = tempValue;
        }
        //客户端广告接口
        key = "client_adv_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            UrlConstants.clientAdvUrl = tempValue;
        }

        //向广告上送设备信息接口
        key = "send_device_info_to_ad_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            UrlConstants.sendDeviceInfoToAdUrl = tempValue;
        }

        //视频贴片广告配置
        key = "ad_video_patch_config";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            UrlConstants.adVideoPatchConfigUrl = tempValue;
        }
        //视频前后贴片广告接口
        key = "ad_video_pre_and_after";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            // ad_video_patch_config and ad_video_pre_and_after are read as two independent keys
            // into two fields.
            UrlConstants.adVideoPreAndAfterUrl = tempValue;
        }

        //广告zip重新加载接口
        key = "advert_zip_reload_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            UrlConstants.advertZipReloadUrl = tempValue;
        }

        //广告暂停接口
        key = "ad_pause";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            // ad_pause is the last ad key. A file supplying none of these keys leaves every
            // UrlConstants field touched here unchanged.
            UrlConstants.adPauseUrl = tempValue;
        }
    }

    /**
     * 解析后台统计上报配置
     */
    private static void parseStatisticConfig(JsonObject editor) {
        // Reads four keys that share the prefix backend_statistic_report_, each into its own
        // AppConfig field. Values that are missing or empty keep whatever the field held before.
        String key, tempValue;
        key = "backend_statistic_report_base_info_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.backendStatisticReportBaseInfoUrl = tempValue;
        }

        key = "backend_statistic_report_page_info_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.backendStatisticReportPageInfoUrl = tempValue;
        }

        key = "backend_statistic_report_client_info_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.backendStatisticReportClientInfoUrl = tempValue;
        }

        key = "backend_statistic_report_sta_info_url";
        tempValue = getConfigString(editor, key);
        if (!TextUtils.isEmpty(tempValue)) {
            AppConfig.backendStatisticReportStaInfoUrl = tempValue;
        }
    }

    /**
     * 获取config下key的返回值
     *
     * @param configEditor 配置JSON对象
     * @param key          key
     * @return key对应的value值
     */
    private static String getConfigString(JsonObject configEditor, String key) {
        try {
            // A missing key makes get return null, and the call then throws NullPointerException.
            // A JSON null, an object, or an array with other than one element makes getAsString
            // throw. Each of these becomes null below. Numbers, booleans and one-element arrays
            // come back as text: true gives "true", and ["x"] gives "x".
            return configEditor.get(key).getAsString();
        } catch (Exception e) {
            // A trace is printed for each failed lookup and does not name the key. A file that
            // omits many keys therefore prints one trace per missing key on every load, and this
            // is the normal case, not an error.
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 用来判断版本大小,a<b返回true
     */
    public static boolean isVersionAtMost(String a,String b){
        // Walks the segments only as far as the shorter version and decides at the first segment
        // whose text differs, returning true when a's segment is numerically less than or equal to
        // b's. ("1.2","1.3") gives true. ("1.10","1.9") compares 10 with 9 and gives false.
        // ("1.2","1.2") and ("1.2","1.2.1") find no differing segment and give false.
        try{
            // split takes a regular expression, so the dot is escaped. An unescaped dot would
            // match every character and leave an empty array, and the loop would then never run.
            String[] aStrings = a.split("\\.");
            String[] bStrings = b.split("\\.");
            for(int i=0;i<aStrings.length&&i<bStrings.length;i++){
                // Segments are compared as text first, so equal text moves on without being
                // parsed. Different text that names the same number, such as "01" and "1", reaches
                // the parse and returns true, because 1 <= 1.
                if(!aStrings[i].equals(bStrings[i])){
                    // A non-numeric differing segment, such as "2a", throws NumberFormatException,
                    // which the catch turns into false. A null argument ends the same way, through
                    // the NullPointerException from split.
                    return Integer.parseInt(aStrings[i])<=Integer.parseInt(bStrings[i]);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached when every shared segment matches or after any exception. Equal versions, and a
        // version that is a prefix of the other in either direction, therefore all give false.
        return false;
    }
}

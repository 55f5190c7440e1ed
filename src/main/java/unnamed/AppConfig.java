/*
 * Holds the app's global settings as public static fields: a base address, many endpoint URL
 * strings built on it, and runtime flags, counters, cached objects and shared collections that
 * other code reads and writes directly. Initializers run once, in textual order, at class
 * initialization, so SERVER and SCREEN_WIDTH are fixed then, and screenWidth can copy SCREEN_WIDTH
 * only because that field is declared first. URL fields either end in "?" for a caller-built
 * query, hold String.format placeholders, or end in a path or "key=" for a value. Most fields are
 * non-final, so a reassignment reaches every later reader, with no locking.
 */
package unnamed;

public class AppConfig {

    /**
     * The one setting for the news backend: every base url below starts with it. It is read from
     * the system property news.server and defaults to the stand-in server on this machine
     * (stubs/java/stubserver/NewsServer).
     */
    public static final String SERVER = System.getProperty("news.server", "http://127.0.0.1:8765");


    /**
     * SERVER is read once, when the class initializes, so a news.server property set after the
     * first use of AppConfig changes none of these strings. This one is filled with String.format:
     * String.format(ACCUMULATOR_URL_FORMAT, "abc") gives SERVER followed by "/accumulator?p1=abc".
     * String.format inserts the argument's text with no URL encoding, so a value holding "&", "="
     * or spaces must be encoded by the caller first, or it splits the query.
     */
    public static String ACCUMULATOR_URL_FORMAT = SERVER + "/accumulator?p1=%s";

    /**
     * A shared, unsynchronized list; each adapter added here stays reachable, together with
     * whatever it references, until it is removed. It is a different list from
     * subscriptionAdapters, so adding to one does not show in the other.
     */
    public static java.util.List<android.widget.BaseAdapter> ADAPTER_LIST = new java.util.ArrayList<>();

    /**
     * Starts false and is independent of adEnabled; setting one leaves the other unchanged, so
     * code that reads the other field still sees its own value.
     */
    public static boolean AD_ENABLED;

    /**
     * Ends in "?", so the caller appends the parameters directly, joined with "&" among
     * themselves.
     */
    public static String AL_REQUEST = SERVER + "/account_login?";

    /**
     * Null until some code assigns it, as are the other String fields without an initializer;
     * concatenating it before then yields the text "null".
     */
    public static String APP_ID;

    /**
     * Holds the same text as audioAlbumUrl, but each field is built separately at class
     * initialization, so reassigning one does not change the other.
     */
    public static String AUDIO_ALBUM_URL = SERVER + "/audio_album?";

    /** One article to listen to: the document id follows. */
    public static String AUDIO_DETAIL_URL = SERVER + "/audio_detail/";

    /** The user's audio play history, one page (from 1) a request. */
    public static String AUDIO_HISTORY = SERVER + "/audio_history?page=%d";

    /**
     * A raw list with no element type: anything can be added, each element read back is an Object
     * that must be cast, and a cast to the wrong type throws ClassCastException at run time.
     */
    public static java.util.List CACHED_LIST = new java.util.ArrayList();

    public static String CHANGE_PASSWORD_URL = SERVER + "/change_password?";

    public static String CHANNELS_URL = SERVER + "/channels?";

    public static String CHECK_ACCOUNT_BIND_URL = SERVER + "/check_account_bind?";

    /**
     * Takes three arguments; String.format fills the placeholders by position, so swapping two
     * arguments swaps them in the query without any error.
     */
    public static String COLUMN_WEMEDIA_CENTER_URL = SERVER + "/column_wemedia_center?p1=%s&p2=%s&p3=%s";

    /**
     * The third key is "p" rather than "p3"; arguments still go in by position, as in
     * String.format(COMMENT_REPLY_URL, "a", "b", 2) giving "/comment_reply?p1=a&p2=b&p=2" after
     * SERVER.
     */
    public static String COMMENT_REPLY_URL = SERVER + "/comment_reply?p1=%s&p2=%s&p=%s";

    public static String DELETE_MESSAGE = SERVER + "/delete_message?p1=%s";

    /**
     * An int with no initializer, so it is 0 until assigned; a test such as count >=
     * COMMENT_SHOW_THRESHOLD holds for every count from 0 up before then.
     */
    public static int COMMENT_SHOW_THRESHOLD;

    /**
     * One of several separate debug switches (debug, debugEnabled, debugLog, debugMode, isDebug,
     * isDebugConfig, debugWebView); each starts false and each is set on its own.
     */
    public static boolean DEBUG;

    public static int DEFAULT_AUTO_PLAY_NO_DISPLAY_COUNT;

    public static String DIGITAL_UNION_ID;

    public static boolean ENABLE_SIGN_CHECK;

    /**
     * The id is appended right after "followid=" with no separator added; FOLLOW_LIST_URL works
     * the same way with "guid=". A second parameter after the id needs an "&" from the caller.
     */
    public static String FANS_LIST_URL = SERVER + "/fans_list?followid=";

    public static String FEEDBACK_HISTORY_URL = SERVER + "/feedback_history?p1=%s";

    public static String FEEDBACK_STATUS_URL = SERVER + "/feedback_status?p1=%s&p2=%s";

    /**
     * Same text as feedbackUrl, built as a separate field; both take two arguments, for p1 and p2
     * in that order.
     */
    public static String FEEDBACK_URL = SERVER + "/feedback?p1=%s&p2=%s";

    public static String FOLLOW_LIST_URL = SERVER + "/follow_list?guid=";

    public static String FORGET_PASSWORD_URL = SERVER + "/forget_password?";

    public static String GALLERY_URL = SERVER + "/gallery?";

    public static String GRAPH_CODE_URL = SERVER + "/graph_code?";

    public static String LEVEL_URL = SERVER + "/level?";

    public static String LOGIN_BY_CREDENTIAL_URL = SERVER + "/login_by_credential?";
    public static String JG_TOKEN_LOGIN_URL = SERVER + "/jg_token_login?";

    /**
     * Same text as loginUrl but a separate field; a reassignment made to one is not seen through
     * the other.
     */
    public static String LOGIN_URL = SERVER + "/login?";

    public static String MARKET_BET_LIST_URL = SERVER + "/market_bet_list?";

    public static String MARKET_BET_URL = SERVER + "/market_bet?";

    public static String MARKET_INFO_URL = SERVER + "/market_info?";

    public static String MARKET_RULE_URL = SERVER + "/market_rule?";

    public static String MEDAL_WALL_URL = SERVER + "/medal_wall?";

    public static String MSG_LIST_URL = SERVER + "/msg_list?";

    public static String MY_SUBSCRIPTION_URL = SERVER + "/my_subscription?";

    public static String NICK_NAME_UPDATE_URL = SERVER + "/nick_name_update?p1=%s&p2=%s";

    /**
     * Separate from nightMode, isNightMode and dayMode; all start false, and nothing in this class
     * keeps them in step, so a writer has to update each one its readers rely on.
     */
    public static boolean NIGHT_MODE;

    public static String PERSON_INFO_URL = SERVER + "/person_info?p1=%s&p2=%s&p3=%s";

    /**
     * Three positional arguments, p1 to p3; passing fewer makes String.format throw
     * MissingFormatArgumentException.
     */
    public static String PRAISE_DETAIL_URL = SERVER + "/praise_detail?p1=%s&p2=%s&p3=%s";

    public static String PRIVACY_POLICY_URL = SERVER + "/privacy_policy?";
    /** Reports a privacy switch of the settings (key and val appended). */
    public static String switchReportUrl = SERVER + "/switch_report?";
    /** Asks the server to clear the user's personal information. */
    public static String clearPersonalInfoUrl = SERVER + "/clear_personal_info?";
    /** "1" once the user cleared the personal information in the privacy settings. */
    public static String personalInfoCleared;

    public static String PUBLISH_URL = SERVER + "/publish?";

    public static String PUSH_HISTORY_URL_FORMAT = SERVER + "/push_history?p1=%s&p2=%s&p3=%s";

    public static String PUSH_SETTING_REPORT_URL = SERVER + "/push_setting_report?";

    public static String QQ_BIND_URL_NAME;

    public static String QQ_UNBIND_URL_NAME;

    public static String QR_CODE_IDENTIFY_URL = SERVER + "/qr_code_identify?";

    public static String REC_SUBSCRIPTION_URL = SERVER + "/rec_subscription?";

    /**
     * 0 until assigned, as is refreshInterval, which is a different field; with an interval of 0
     * any check that elapsed time is at least the interval passes at once.
     */
    public static int REFRESH_INTERVAL;

    /**
     * Ends in "?", so parameters go straight after it; REPORT_URL_FORMAT holds the same path
     * without the "?", and a caller appending a query to that one must add the "?" itself.
     */
    public static String REPORT_URL = SERVER + "/report?";

    public static String REPORT_URL_FORMAT = SERVER + "/report";

    public static String REPLY_WEB_URL = SERVER + "/reply_web?p1=%s&p2=%s&p3=%s&p4=%s";

    public static String REPORT_COMMENT_URL = SERVER + "/report_comment?p1=%s&p2=%s&p3=%s&p4=%s";

    public static String ROOT_COMMENT_URL = SERVER + "/root_comment?p1=%s";

    /**
     * Same text as checkPhoneUrl, built separately; the single argument goes after "p1=".
     */
    public static String R_SMS_REQUEST = SERVER + "/check_phone?p1=%s";

    public static String SCREEN_SHARE_SHORT_URL = SERVER + "/screen_share_short?";

    /** The screen's width in pixels (the sport live's record hint is half of it). */
    public static int SCREEN_WIDTH = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;

    /**
     * String.format(SEARCH_CHANNEL_URL, word) puts the word in as it is; a word with spaces or
     * non-ASCII letters must already be URL-encoded, since no encoding happens here.
     */
    public static String SEARCH_CHANNEL_URL = SERVER + "/search_channel?p1=%s";

    public static String SEARCH_KEYWORD_URL = SERVER + "/search_keyword?key=%s";

    public static String SEND_SMS_URL = SERVER + "/send_sms?";

    /** The app version: the remind's key, as setSettingRemind stores it (currentUid) and IfengTabMainActivity looks for it. */
    public static String SETTING_REMIND_KEY;

    public static String SHOPPING_RECORD_URL = SERVER + "/shopping_record?";

    public static String SINA_BIND_URL_NAME;

    public static String SINA_LOGIN_URL = SERVER + "/sina_login?";

    public static String SINA_UNBIND_URL_NAME;

    public static String SPORT_LIVE_DOMAIN = SERVER + "/sport_live?";

    /**
     * SPORT_LIVE_DOMAIN is the same path with an open "?", while this form takes one argument for
     * p1; sportLiveUrl is a third, separate copy of the open form.
     */
    public static String SPORT_LIVE_URL = SERVER + "/sport_live?p1=%s";

    public static String SQUARE_ORIGINAL_URL = SERVER + "/square_original?";

    public static String SQUARE_RCMD_URL = SERVER + "/square_rcmd?";

    /**
     * No "?" at the end, so it is a bare path and a query appended to it needs its own "?". The
     * same holds for USER_MSG_URL, eventReportUrl and dislikeReportUrl.
     */
    public static String STATISTIC_UPLOAD_URL = SERVER + "/statistic_upload";

    public static String STOCK_URL = SERVER + "/stock?";

    public static String SUBSCRIPTION_CATEGORY_URL = SERVER + "/subscription_category?";

    public static String SURVEY_SUBMIT_URL = SERVER + "/survey_submit?";

    public static String TAB_URL_FIRST;

    public static String TAB_URL_FOURTH;

    public static String TAB_URL_SECOND;

    public static String TAB_URL_THIRD;

    public static String TENQQ_LOGIN_URL = SERVER + "/tenqq_login?";

    /**
     * One placeholder after "id=": String.format(THEME_URL, "12") ends in "/theme?id=12".
     */
    public static String THEME_URL = SERVER + "/theme?id=%s";

    public static String UNREAD_MESSAGE_URL = SERVER + "/unread_message?p1=%s&p2=%s";

    public static String UPDATE_USER_INFO_URL = SERVER + "/update_user_info?p1=%s&p2=%s";

    public static String UPLOAD_AVATAR_URL = SERVER + "/upload_avatar?";

    public static String UPLOAD_CHANNELS_URL = SERVER + "/upload_channels?p1=%s";
    /** Like and unlike of a reply, by the reply's id. */
    public static String REPLY_LIKE_URL = SERVER + "/reply_like?id=%s";
    /**
     * Same text as REPLY_LIKE_URL apart from the path, filled the same way; replyUnlikeUrl holds
     * the open "?" form of this path as a separate field.
     */
    public static String REPLY_UNLIKE_URL = SERVER + "/reply_unlike?id=%s";

    public static String USER_AGREEMENT_URL = SERVER + "/user_agreement?";

    public static String USER_COMMENT_MSG_URL = SERVER + "/user_comment_msg?";

    public static String USER_CENTER_AD_URL = SERVER + "/user_center_ad?";

    public static String USER_CHECKING_URL = SERVER + "/user_checking?";

    public static String USER_FEEDBACK_URL = SERVER + "/user_feedback?p1=%s";

    /**
     * Holds a URL string ending in "?"; firstFreePayType is built the same way on its own path.
     */
    public static String defaultPayType = SERVER + "/vip_pay?";

    public static String firstFreePayType = SERVER + "/vip_first_free_pay?";

    /**
     * Uses %s for the page, so an int or a String both format, 3 giving "page=3"; AUDIO_HISTORY
     * uses %d and accepts only integer types, throwing IllegalFormatConversionException for a
     * String.
     */
    public static String VIP_BUY_HISTORY = SERVER + "/vip_buy_history?page=%s";

    public static String VIP_CODE_EXCHANGE = SERVER + "/vip_code_exchange?";

    public static String VIP_CODE_EXCHANGE_INSTRUCTION = SERVER + "/vip_code_exchange_instruction?";

    public static String VIP_CODE_EXCHANGE_LIST = SERVER + "/vip_code_exchange_list?page=%s";

    public static String VIP_SQUARE_URL = SERVER + "/vip_square?";

    public static String USER_INFO_URL = SERVER + "/user_info?p1=%s&p2=%s&p3=%s";

    /**
     * Five positional placeholders; String.format throws MissingFormatArgumentException when given
     * fewer than five arguments and ignores any extra ones.
     */
    public static String USER_MAIN_LIST_URL = SERVER + "/user_main_list?p1=%s&p2=%s&p3=%s&p4=%s&p5=%s";

    public static String USER_MESSAGE_URL = SERVER + "/user_message?p1=%s&p2=%s";

    public static String USER_MSG_URL = SERVER + "/user_msg";
    public static String USER_MSG_LIKE_URL = SERVER + "/user_msg_like?";

    public static String USER_PREFERENCE_SETTING_URL = SERVER + "/user_preference_setting?";

    public static String USER_PREFERENCE_URL = SERVER + "/user_preference?";

    public static String USER_REAL_TIME_INFO_URL = SERVER + "/user_real_time_info?p1=%s";

    /**
     * Four placeholders, p1 to p4, filled in argument order.
     */
    public static String USER_URL_FORMAT = SERVER + "/user?p1=%s&p2=%s&p3=%s&p4=%s";

    public static String VIDEO_LIST_URL = SERVER + "/video_list?";

    public static String WECHAT_BIND_URL_NAME;

    public static String WECHAT_LOGIN_URL = SERVER + "/wechat_login?";

    public static String WECHAT_UNBIND_URL_NAME;

    public static String WEIBO_SHARE_INFO_URL = SERVER + "/weibo_share_info?p1=%s&p2=%s";

    public static String WEMEDIA_MAIN_PAGE_URL = SERVER + "/wemedia_main_page?";

    public static String WEMEDIA_URL_FORMAT = SERVER + "/wemedia?p1=%s&p2=%s&p3=%s";

    /**
     * Same text as WEMEDIA_MAIN_PAGE_URL; the two are separate fields, so one can be reassigned
     * while the other keeps its built value.
     */
    public static String WE_MEDIA_MAIN_PAGE_URL = SERVER + "/wemedia_main_page?";

    public static String accountCancelUrl = SERVER + "/account_cancel?";

    public static String accusationUrl = SERVER + "/accusation?";

    public static String activeTaskUrl = SERVER + "/active_task?";

    public static String activityUrl = SERVER + "/activity?";

    public static String adDislikeReasonUrl = SERVER + "/ad_dislike_reason?";

    public static boolean adEnabled;

    /**
     * Null until assigned; calling contains or size on it before then throws NullPointerException,
     * unlike the lists here that start as empty ArrayLists.
     */
    public static java.util.List<String> adJumpWhiteList;

    /**
     * Starts empty and is shared; ArrayList allows duplicates, so adding the same subscription
     * twice keeps both entries.
     */
    public static java.util.List<com.tortemex.news2.bean.AdSubscriptionBean> adSubscriptions = new java.util.ArrayList<>();

    public static String addCollectUrl = SERVER + "/add_collect?";

    public static String addFollowUrl = SERVER + "/add_follow?";

    public static boolean allowOnlyRead;

    public static String apkDir;

    public static boolean apkDownloadManagerEnabled;

    public static String appCheckUniKeyUrl = SERVER + "/app_check_uni_key?";

    public static String appGetUniKeyUrl = SERVER + "/app_get_uni_key?";

    /**
     * Starts false at class initialization and stays so until some code sets it.
     */
    public static boolean appLaunched;

    public static String appMarketInfoReportUrl = SERVER + "/app_market_info_report?";

    public static String appVersion;

    public static String appVersionName;

    /** A user's comment list; %s is the user's guid. */
    public static String userCommentsUrl = SERVER + "/user_comments?guid=%s";

    public static String articleUrlFormat = SERVER + "/article?p1=%s";

    public static String articleWidth;

    /**
     * Keys are named topicId and cateId, but filling is still positional: the first argument goes
     * to topicId, the second to cateId.
     */
    public static String askUrl = SERVER + "/ask?topicId=%s&cateId=%s";

    public static String audioAlbumUrl = SERVER + "/audio_album?";

    /**
     * Mixes %s and %d: String.format(audioCategoryDataUrl, "7", "hot", 2) ends in
     * "id=7&tag=hot&page=2", while passing the page as the String "2" throws
     * IllegalFormatConversionException.
     */
    public static String audioCategoryDataUrl = SERVER + "/audio_category_data?id=%s&tag=%s&page=%d";

    public static String audioCategoryUrl = SERVER + "/audio_category?";

    public static String audioChannelUrl = SERVER + "/audio_channel?";

    public static String audioDetailUrl = SERVER + "/audio_detail?p1=%s&p2=%s";

    public static String audioGuessLikeUrl = SERVER + "/audio_guess_like?";

    public static String audioHotRankNavUrl = SERVER + "/audio_hot_rank_nav?";

    public static String audioHotRankUrl = SERVER + "/audio_hot_rank?";

    public static String audioSubListUrl = SERVER + "/audio_sub_list?";

    public static String audioSubUrl = SERVER + "/audio_sub?";

    public static String audioSubscribeUrl = SERVER + "/audio_subscribe?";

    /**
     * Declared as Object, so readers must cast to whatever type the writer stored; it and the
     * other Object fields start null.
     */
    public static Object autoPlayLength;

    public static Object autoPlayNetwork;

    public static int autoPlayNoDisplayCount;

    public static int autoPlayRepeatCount;

    public static String autoPlaySwitch;

    /**
     * A long with default 0; compared with System.currentTimeMillis(), a value of 0 is already in
     * the past.
     */
    public static long autoRefreshExpireTime;

    public static boolean autoUpGuideEnabled;

    public static boolean autoUpGuideShown;

    public static String backendStatisticReportBaseInfoUrl = SERVER + "/backend_statistic_report_base_info?";

    public static String backendStatisticReportClientInfoUrl = SERVER + "/backend_statistic_report_client_info?";

    public static String backendStatisticReportPageInfoUrl = SERVER + "/backend_statistic_report_page_info?";

    public static String backendStatisticReportStaInfoUrl = SERVER + "/backend_statistic_report_sta_info?";

    public static String batchAddFollowsUrl = SERVER + "/batch_add_follows?";

    public static String batchSubscribeUrl = SERVER + "/batch_subscribe?";

    public static String bindCheckUrl = SERVER + "/bind_check?";

    public static String bindMobileUrl = SERVER + "/bind_mobile?";

    public static String bindPhoneUrl = SERVER + "/bind_phone?";

    /**
     * Four placeholders, p1 to p4; each argument is inserted unencoded.
     */
    public static String bindThirdAccountUrl = SERVER + "/bind_third_account?p1=%s&p2=%s&p3=%s&p4=%s";

    public static String bindThirdUrl = SERVER + "/bind_third?";

    public static String blockChainUrl = SERVER + "/block_chain?";

    /**
     * CharSequence fields like this start null and may hold a String, a StringBuilder or another
     * CharSequence; String.equals is false against a StringBuilder with the same text, so
     * comparisons go through toString().
     */
    public static CharSequence blockEntryUrl;

    public static CharSequence blockUrl;

    public static boolean brandAdFullShown;

    public static boolean brandAdNormalShown;

    public static Object browseTimeOpenHotComment;

    public static Object videoSubscriptionsUrl;


    public static boolean useSmallFont;

    /**
     * cacheEffectiveTime, cacheExpireTime and cacheTime are three distinct longs, all 0 until
     * assigned.
     */
    public static long cacheEffectiveTime;

    public static long cacheExpireTime;

    public static long cacheTime;

    public static String caiReportUrl = SERVER + "/cai_report?p1=%s";

    public static String cancelAccountUrl = SERVER + "/cancel_account?";

    public static String cancelFollowUrl = SERVER + "/cancel_follow?";

    public static String cardNewsUrl = SERVER + "/card_news?";

    public static Object cardScene;

    public static boolean centerAdEnabled;

    /** The ad of each channel (by channel id) that the ad config names. */
    public static java.util.Map<String, com.tortemex.news2.plutus.core.model.bean.AdMaterial> channelAdConfigs = new java.util.HashMap<>();


    public static String channelId;

    /**
     * Four placeholders: String.format(channelListUrlFormat, "a", "b", "c", "d") ends in
     * "p1=a&p2=b&p3=c&p4=d".
     */
    public static String channelListUrlFormat = SERVER + "/channel_list?p1=%s&p2=%s&p3=%s&p4=%s";

    public static String channelOnlineInfoUrl = SERVER + "/channel_online_info?";

    public static String channelSquareUrl = SERVER + "/channel_square?";

    public static String channelTopNavType;

    public static Object channelUpdate;

    public static boolean chatModeEnabled;

    public static String checkBindAccountUrl = SERVER + "/check_bind_account?";

    public static String checkMobileUrl = SERVER + "/check_mobile?";

    /**
     * One argument after "p1="; R_SMS_REQUEST holds the same text in a separate field.
     */
    public static String checkPhoneUrl = SERVER + "/check_phone?p1=%s";

    public static String checkSmsCodeUrl = SERVER + "/check_sms_code?";

    public static String checkUmengUrl = SERVER + "/check_umeng?";

    public static String choiceUrl = SERVER + "/choice?";

    public static String citySwitchUrl = SERVER + "/city_switch?p1=%s";

    public static String clearAllCollectionUrl = SERVER + "/clear_all_collection?";

    public static Object clearPersonalFlag;

    public static Object clientBaseConfig;

    public static String clientBaseConfigUrl = SERVER + "/client_base_config?";

    /**
     * Typed holder for the config bean, distinct from the untyped clientBaseConfig and from
     * clientBaseConfigUrl; the two holders start null and are set independently.
     */
    public static com.tortemex.news2.bean.ClientBaseConfigBean clientConfig;

    public static Object closeCountNotHotComment;

    /**
     * Both values are inserted as given; a List passed straight in prints as "[a, b]", so lists
     * have to be joined into one string before formatting.
     */
    public static String mySubListUrl = SERVER + "/mysub_list?ids=%s&times=%s";

    public static String collectPageUrl = SERVER + "/collect_page?p1=%s&p2=%s&p3=%s";

    public static String collectionDetailsUrl = SERVER + "/collection_details?";

    public static String collectionRelatedVideosUrl = SERVER + "/collection_related_videos?";

    public static String columnDetailUrl = SERVER + "/column_detail?";

    public static String columnTypeUrl = SERVER + "/column_type?";

    public static int commentCloseOnceCount;

    public static Object commentCurrent;

    /**
     * Takes one argument for p1; commentDeleteUrl is the same path with an open "?" for a
     * caller-built query.
     */
    public static String commentDeleteFormat = SERVER + "/comment_delete?p1=%s";

    public static String commentDeleteUrl = SERVER + "/comment_delete?";

    public static Object commentEntrance;

    public static String commentHint;

    public static String commentInteractUrl = SERVER + "/comment_interact?";

    /**
     * The page key is "p", filled by the second argument after p1.
     */
    public static String commentListFormat = SERVER + "/comment_list?p1=%s&p=%s";

    public static String commentListReportUrl = SERVER + "/comment_list_report?";

    /**
     * Starts null, unlike commentListFormat, which is a built format string.
     */
    public static CharSequence commentListUrl;

    /**
     * Raw list, null until assigned; commentTimes and commentSendTimes are further separate raw
     * lists, and none of them shares storage with commentTimestamps.
     */
    public static java.util.List commentPostTimes;

    public static Object commentPrompt;

    public static String commentReportUrl = SERVER + "/comment_report?";

    public static CharSequence commentSupportPrompt;

    public static java.util.List commentTimes;

    /**
     * Holds Long values; adding a long primitive autoboxes it, and remove with an int argument
     * removes by index, so removing a timestamp by value needs a Long object.
     */
    public static java.util.List<Long> commentTimestamps = new java.util.ArrayList<>();

    public static String commentTopFormat = SERVER + "/comment_top?p1=%s";

    public static String commentTopUrl = SERVER + "/comment_top?";

    public static Object commentVoiceOpen;

    public static String configVersion;

    public static com.tortemex.news2.bean.ConfigurationInfo configurationInfo;

    public static long continuePlayTime;

    public static int controlPlaySec;

    public static int controlVoiceSec;

    public static String cowConfigUrl = SERVER + "/cow_config?";

    /** Whether video hosts are resolved ahead, and the address found (as "http://ip/"). */
    public static boolean videoDnsOpen;
    /**
     * Null until an address is stored; videoDnsOpen starts false.
     */
    public static String videoDnsIp;

    public static String credentialFastPassUrl = SERVER + "/credential_fast_pass?";

    public static String cropImgUrl = SERVER + "/crop_img?";

    public static String currentMillisecondUrl = SERVER + "/current_millisecond?";

    public static String currentUid;

    public static String wonderfulMomentUrl = SERVER + "/wonderful_moment?";

    /**
     * A long that starts at 0; used as a divisor before being set, it makes long division throw
     * ArithmeticException.
     */
    public static long dayMillis;

    public static boolean dayMode;

    public static boolean debug;

    public static boolean debugEnabled;

    public static boolean debugLog;

    public static boolean debugMode;

    public static boolean debugWebView;

    public static String decryptUrl = SERVER + "/decrypt?";

    public static Object defaultBackReasonTitle;

    public static Object defaultBackReasons;

    public static CharSequence defaultCommentHint;

    /**
     * A String; numeric use needs Integer.parseInt or similar, which throws NumberFormatException
     * on null or on text that is not a number.
     */
    public static String defaultDownRetainCount;

    public static boolean defaultMute;

    public static java.util.List<String> defaultSelectedStatistics;

    public static String defaultVideoAdUrl = SERVER + "/default_video_ad?";

    public static String deleteAllCollectUrl = SERVER + "/delete_all_collect?";

    public static String deleteCollectByIdUrl = SERVER + "/delete_collect_by_id?";

    public static String deleteCollectUrl = SERVER + "/delete_collect?";

    public static String deleteMessageUrl = SERVER + "/delete_message?";

    public static String detailActiveReportUrl = SERVER + "/detail_active_report?";

    public static boolean detailOpened;

    public static String detailUrl = SERVER + "/detail?";

    public static String deviceInfo;

    public static String deviceNew;

    public static String deviceOld;

    public static String deviceShareConfigUrl = SERVER + "/device_share_config?";

    public static String digitalUnionId;

    public static String dingReportUrl = SERVER + "/ding_report?p1=%s";

    public static boolean disableAutoMute;

    public static boolean disableFlowToast;

    public static String dislikeReasonUrl = SERVER + "/dislike_reason?";

    /** Where a dislike is reported: the item's aid, title, uid and reason follow as a query. */
    public static String dislikeReportUrl = SERVER + "/dislike_report";

    public static String docDetailPreloadUrl = SERVER + "/doc_detail_preload?";

    public static String docRelationUrl = SERVER + "/doc_relation?";

    /**
     * One placeholder for p1; docUrlFormat takes the same single argument on a different path.
     */
    public static String docStatusUrlFormat = SERVER + "/doc_status?p1=%s";

    public static String docUrlFormat = SERVER + "/doc?p1=%s";

    public static boolean downloadManagerEnabled;

    public static Object downsyRetainOldNew;

    public static long dplStartTime;

    public static Object dplSuccessUrls;

    public static Object dpsUrls;

    public static boolean enablePush;

    public static String eventReportUrl = SERVER + "/event_report";

    public static boolean exitOnClose;

    public static com.tortemex.news2.channel.entity.Extension extension;

    public static boolean featureEnabled;

    public static String feedBackUrl = SERVER + "/feed_back?";

    public static String feedbackUrl = SERVER + "/feedback?p1=%s&p2=%s";

    public static String fileInfoUrl = SERVER + "/file_info?p1=%s&p2=%s&p3=%s";

    public static boolean fileLogEnabled;

    public static String financeEntryUrl = SERVER + "/finance_entry?";

    public static String financeUrl = SERVER + "/finance?";

    public static boolean floatPushDisabled;

    public static boolean floatPushShown;

    /**
     * A static Bitmap reference keeps the bitmap in memory for as long as the field points at it;
     * setting it to null drops that reference. screenshotBitmap works the same way.
     */
    public static android.graphics.Bitmap floatWinBitmap;

    public static long flowToastDelay;

    public static long flowToastDuration;

    public static String flowWindowUrl = SERVER + "/flow_window?";

    public static long fmCacheFlag;

    public static String fmChannelListUrl = SERVER + "/fm_channel_list?";

    public static String fmListUrl = SERVER + "/fm_list?p1=%s&p2=%s&p3=%s";

    public static String fmParams = SERVER + "/fm_home?";

    public static String fmPayUrl = SERVER + "/fm_pay?";

    /** Buys programs of an FM album with the user's coins: pid, and all=1 or ids=a,b. */
    public static String fmPurchaseUrl = SERVER + "/fm_purchase?";

    public static boolean foldEnabled;

    public static boolean foldSwitchOn;

    public static boolean fontSettingPending;

    public static boolean fontSizeChanged;

    public static boolean fontSizeDirty;

    public static boolean fontUpdatePending;

    public static String freshUrl = SERVER + "/fresh?";

    public static String frontPageDateAndWeatherInfoUrl = SERVER + "/front_page_date_and_weather_info?";

    public static String gameUrl = SERVER + "/game?";

    public static java.util.List garbageFeedbackReasons;

    public static CharSequence garbageFeedbackTitle;

    public static String getCheckingStateUrl = SERVER + "/get_checking_state?";

    public static String getChildCommentUrl = SERVER + "/get_child_comment?";

    public static String getCollectionDataUrl = SERVER + "/get_collection_data?";

    public static String getCommentUrl = SERVER + "/get_comment?";

    public static String getCommentsUrl = SERVER + "/get_comments?";

    public static String getFlowConfigUrl = SERVER + "/get_flow_config?";

    public static String getLikeMessageUrl = SERVER + "/get_like_message?";

    public static String getMessageListUrl = SERVER + "/get_message_list?";

    public static String getPraiseDetailUrl = SERVER + "/get_praise_detail?";

    public static String getReplyMessageUrl = SERVER + "/get_reply_message?";

    public static String getRootCommentUrl = SERVER + "/get_root_comment?";

    public static CharSequence getShareUrl;

    public static String getUserInfoUrl = SERVER + "/get_user_info?";

    /**
     * Null until assigned; indexing it before then throws NullPointerException.
     */
    public static int[] guideBackgrounds;

    /** The ids of the H5 packages whose preload failed, listed on the settings debug panel. */
    public static final java.util.Set<String> h5PreloadFailIds = new java.util.HashSet<>();

    /**
     * Starts empty and only grows as text is appended; StringBuilder is not synchronized, so
     * appends from several threads can interleave.
     */
    public static StringBuilder h5Error = new StringBuilder();

    public static String h5PreloadUrl = SERVER + "/h5_preload?";

    public static String happyplayImgUrl = SERVER + "/happyplay_img?";

    public static boolean hdVideoEnabled;

    public static long headlineSearchTime;

    public static String hkStockEntryUrl = SERVER + "/hk_stock_entry?";

    public static String hkStockUrl = SERVER + "/hk_stock?";

    public static String hkStockWapUrl = SERVER + "/hk_stock_wap?";

    public static String hkStocksUrl = SERVER + "/hk_stocks?";

    public static String homePageUrl = SERVER + "/home_page?";

    public static String defaultHotListUrl = SERVER + "/hot_list?";

    public static String hotSearchUrl = SERVER + "/hot_search?";

    public static String hotSpotListUrl = SERVER + "/hot_spot_list?";

    public static String hotWordsUrl = SERVER + "/hot_words?";

    public static String ifengFansUrl = SERVER + "/ifeng_fans?";

    public static String ifengFollowsUrl = SERVER + "/ifeng_follows?";

    public static String ifengTvNewsListUrl = SERVER + "/ifeng_tv_news_list?";

    /**
     * Null until assigned; prefixing a path with it before then yields the text "null".
     */
    public static String imageCdnHost;

    public static String imageCutUrl = SERVER + "/image_cut?";

    public static String imageResizeUrl = SERVER + "/image_resize?";

    public static String imei;

    public static String importantNewsUrl = SERVER + "/important_news?p1=%s";

    /**
     * Raw, initially empty list; elements come back as Object.
     */
    public static java.util.List insertedFullVideoIds = new java.util.ArrayList();

    public static boolean installDialogShown;

    public static String interestSubmitUrl = SERVER + "/interest_submit?";

    public static boolean isDebug;

    public static boolean isDebugConfig;

    public static boolean isFirstLaunch;

    public static boolean isMobileData;

    public static boolean isMute;

    public static boolean isNewInstall;

    public static boolean isNightMode;

    public static boolean isUpgradeDownloaded;

    public static String jiguangLoginUrl = SERVER + "/jiguang_login?";

    public static String jiguangQuickLoginUrl = SERVER + "/jiguang_quick_login?";

    public static String jinliPackageUrl = SERVER + "/jinli_package?";

    public static String jinliReceiveUrl = SERVER + "/jinli_receive?";

    public static com.tortemex.news2.bean.Channel jumpChannel;

    public static String jumpChannelUrl;

    public static boolean keepFontScale;

    /**
     * 0 until set, so a time difference computed as now minus this value equals now itself.
     */
    public static long lastAdJumpTime;

    public static Object lastLabelStaticIds;

    public static String latestUrlFormat = SERVER + "/latest?p1=%s&p2=%s";

    public static int launchCount;

    /**
     * Filled with uid first, then type.
     */
    public static String lbVipVideoUrl = SERVER + "/lb_vip_video?uid=%s&type=%s";

    /** The pictures that show how to cast to a TV and how the TV app opens; no picture shows while unset. */
    public static String castGuideImageUrl;

    public static String deepLinkGuideImageUrl;

    /** Whether the cast SDK stays bound after the cast screen closes. */
    public static boolean keepCastSdkAlive;

    public static int likeMsgCount;

    public static long listExpireTime;

    public static Object listPositions;

    public static Object listPreload;

    public static String liveBaseUrl = SERVER + "/live_base?";

    public static String liveChannelUrl = SERVER + "/live_channel?";

    public static String liveChineseUrl = SERVER + "/live_chinese?";

    public static String liveHongkongUrl = SERVER + "/live_hongkong?";

    public static String liveInfoUrl = SERVER + "/live_info?";

    public static String livePostUrl = SERVER + "/live_post?";

    public static String liveShareUrl = SERVER + "/live_share?p1=%s";

    public static String liveTabUrl = SERVER + "/live_tab?";

    public static String liveTokenUrl = SERVER + "/live_token?";

    public static CharSequence loadingMaskType;

    /**
     * Shared, initially empty, unsynchronized list; readers and writers on different threads see
     * no locking here.
     */
    public static java.util.List<com.tortemex.news2.bean.LocalFollowBean> localFollowList = new java.util.ArrayList<>();

    public static CharSequence localRegionMode;

    public static CharSequence localSubscriptionUrl;

    public static Object locationParam;

    public static boolean lockScreenDefaultOn;

    public static boolean lockScreenEnabled;

    public static String lockScreenGetInfoUrl = SERVER + "/lock_screen_get_info?";

    public static String logReportConfigUrl = SERVER + "/log_report_config?";

    public static String loginInitUrl = SERVER + "/login_init?";

    public static String loginNoPasswordUrl = SERVER + "/login_no_password?";

    public static String loginSmsCodeNewUrl = SERVER + "/login_sms_code_new?";

    public static String loginSmsGraphUrl = SERVER + "/login_sms_graph?";

    public static String loginUrl = SERVER + "/login?";

    public static String ltoken;

    public static String mallUrl;

    public static String marketListUrl = SERVER + "/market_list?";

    public static String marketMainUrl = SERVER + "/market_main?";

    public static String marketRuleUrl = SERVER + "/market_rule?";

    public static String marketVoteUrl = SERVER + "/market_vote?";

    public static CharSequence mediaPlayerType;

    public static String messagesPushSwitchUrl = SERVER + "/messages_push_switch?";

    public static String messagesPushUrl = SERVER + "/messages_push?";

    public static int minCommentsNum;

    public static java.util.List<String> miniProgramChannelIds;

    public static com.tortemex.news2.share.MiniProgramSwitch miniProgramSwitch;

    public static java.util.List<String> miniProgramTypes;

    public static boolean mobileDataNoticeDisabled;

    public static boolean mobileFlowToastDisabled;

    public static boolean mobilePlayAllowed;

    public static String msgBoxUnreadCountUrl = SERVER + "/msg_box_unread_count?";

    public static boolean multiWindowTipShown;

    public static String myAccountUrl = SERVER + "/my_account?";

    public static String myBuyUrl;

    public static String myFollowListUrl = SERVER + "/my_follow_list?";

    public static String mySubscribeUrlFormat = SERVER + "/my_subscribe?p1=%s&p2=%s";

    public static Object needExtend;

    public static boolean needPreload;

    public static Object needUpgradeTip;

    public static String negativeOneId;

    public static String negativeOneUrl = SERVER + "/negative_one?";

    public static String networkProtocolUrl = SERVER + "/network_protocol?";

    public static String networkUsingProtocolUrl = SERVER + "/network_using_protocol?";

    public static java.util.List newChannelNames;

    public static String newUpdateImgAndNameUrl = SERVER + "/new_update_img_and_name?";

    public static String newVideoShortListUrl = SERVER + "/new_video_short_list?";

    public static String newsCardLikeListUrl = SERVER + "/news_card_like_list?";

    public static String newsCardListUrl = SERVER + "/news_card_list?";

    public static long newsForceRefreshTimeMillis;

    public static String newsIdUrlFormat = SERVER + "/news_id?p1=%s";

    public static boolean nightMode;

    public static String notificationHotSearchWordInfoUrl = SERVER + "/notification_hot_search_word_info?";

    public static String olympicBrandUrl = SERVER + "/olympic_brand?";

    /**
     * Page as %s, so 2 or "2" both give "page=2".
     */
    public static String olympicUrl = SERVER + "/olympic?page=%s";

    public static boolean onlyReadEnabled;

    /**
     * A final reference to an AtomicBoolean that starts false; compareAndSet(false, true) succeeds
     * for exactly one caller, so a one-time step guarded by it happens once per process even
     * across threads.
     */
    public static final java.util.concurrent.atomic.AtomicBoolean openNumAfterAgreePrivacyIncreased = new java.util.concurrent.atomic.AtomicBoolean();

    public static java.util.List pendingAdIds = new java.util.ArrayList();

    public static long pendingTrackingTime;

    /**
     * Null until assigned, unlike pendingAdIds above, which starts as an empty list.
     */
    public static java.util.List<String> pendingTrackingUrls;

    public static String personalInfoUrl = SERVER + "/personal_info?";

    public static String phoenixTvDetailUrl = SERVER + "/phoenix_tv_detail?";

    public static String phoenixTvReviewUrl = SERVER + "/phoenix_tv_review?";

    /**
     * Starts empty; ArrayList.contains compares by equals, so an id string matches only an
     * identical string.
     */
    public static java.util.List<String> playedDynamicAdIds = new java.util.ArrayList<>();

    /**
     * Starts empty; a VideoInfo is found by contains or removed by remove(Object) only as that
     * class's equals decides.
     */
    public static java.util.List<com.tortemex.news2.bean.video.VideoInfo> playedVideoList = new java.util.ArrayList<>();

    public static Object preferLiveStream;

    public static boolean preferLiveUrlOnWifi;

    public static String preloadCacheKey;

    public static Object preloadCacheLength;

    public static com.tortemex.news2.bean.Channel preloadChannel;

    public static boolean preloadEnabled;

    public static boolean preloadFromNetwork;

    public static Object preloadUnits;

    public static int previewVolumeDownSeconds;

    public static boolean previewVolumeEnabled;

    public static boolean privacyRetryEnabled;

    public static boolean privacySkipEnabled;

    public static String publishId;

    public static Object pushBackUpDown;

    public static String pushCode;

    public static boolean pushDialogShown;

    public static String pushHistoryUrl = SERVER + "/push_history?";

    public static com.tortemex.news2.bean.statistics.PushMessageBean pushMessageBean;

    public static String pushMessageUrl = SERVER + "/push_message?";

    public static String pushOffReasonReportUrl = SERVER + "/push_off_reason_report?";

    public static String pushSwitchUrl = SERVER + "/push_switch?";

    /**
     * Filled as id, order, page: String.format(qaDetailPageUrl, "5", "hot", 1) ends in
     * "id=5&order=hot&page=1".
     */
    public static String qaDetailPageUrl = SERVER + "/qa_detail_page?id=%s&order=%s&page=%s";

    public static String qqBindUrl = SERVER + "/qq_bind?";

    public static String qqLoginUrl = SERVER + "/qq_login?";

    public static String qqUnbindUrl = SERVER + "/qq_unbind?";

    public static String quickBindPhoneUrl = SERVER + "/quick_bind_phone?";

    public static Object r;

    public static String reasonUrl = SERVER + "/reason?";

    public static String rebindMobileUrl = SERVER + "/rebind_mobile?";

    public static String recommendAvatarUrl = SERVER + "/recommend_avatar?";

    public static long recommendNewsExpiredTimeMillis;

    public static String recommendSearchUrl = SERVER + "/recommend_search?";

    public static java.util.List redDotChannelIds;

    public static String referrerReportUrl = SERVER + "/referrer_report?";

    public static long refreshExpireTime;

    public static int refreshInterval;

    public static long refreshTipDuration;

    public static String relatedVideosUrl = SERVER + "/related_videos?p1=%s";

    public static String relativeVideoUrl = SERVER + "/relative_video?";

    /** Milliseconds in one unit of the push reminders' intervals (remi_inte). */
    public static long remindIntervalUnit = 1000L;

    public static boolean replaceVideoHostEnabled;

    public static String replyLikeUrl = SERVER + "/reply_like?";

    public static int replyMsgCount;

    public static String replyUnlikeUrl = SERVER + "/reply_unlike?";

    public static String reportNewsCardCancelLikeUrl = SERVER + "/report_news_card_cancel_like?";

    public static String reportNewsCardLikeUrl = SERVER + "/report_news_card_like?";

    /**
     * One placeholder after p1; REPORT_URL holds the same path with an open "?", built separately.
     */
    public static String reportUrl = SERVER + "/report?p1=%s";

    /**
     * Four named keys filled in order; title and content go in unencoded, so text with "&" or "#"
     * splits the query unless the caller encodes it first.
     */
    public static String reportUrlFormat = SERVER + "/report?docid=%s&title=%s&commentid=%s&content=%s";

    public static String reportUserUrl = SERVER + "/report_user?";

    public static String returnLabelStaticId;

    /**
     * Shared String-to-String map; put on an existing key replaces the earlier value, and get on
     * an unknown key returns null.
     */
    public static java.util.HashMap<String, String> savedStates = new java.util.HashMap<>();

    public static String scanQrcodeUrl = SERVER + "/scan_qrcode?";

    public static String screenShareUrl = SERVER + "/screen_share?";

    /** The screen's width in pixels (the photo-text live's record hint is 5/12 of it). */
    public static int screenWidth = SCREEN_WIDTH;

    public static android.graphics.Bitmap screenshotBitmap;

    public static String searchAudioUrlFormat = SERVER + "/search_audio?p1=%s";

    public static String searchDetailChannelUrl = SERVER + "/search_detail_channel?";

    public static String searchDetailSubscriptionNewUrl = SERVER + "/search_detail_subscription_new?";

    public static String searchHotUrl = SERVER + "/search_hot?";

    public static String searchPageUrl = SERVER + "/search_page?";

    public static String searchResultAllUrl = SERVER + "/search_result_all?";

    public static String searchResultAudioUrl = SERVER + "/search_result_audio?";

    public static String searchResultPicVideoUrl = SERVER + "/search_result_pic_video?";

    public static String searchSubscriptionUrlFormat = SERVER + "/search_subscription?p1=%s&p2=%s&p3=%s";

    public static String searchTextUrlFormat = SERVER + "/search_text?p1=%s";

    public static String searchUrl = SERVER + "/search?p1=%s";

    public static String searchVideoUrlFormat = SERVER + "/search_video?p1=%s";

    public static String secondPageUrl = SERVER + "/second_page?";

    /**
     * Raw HashSet, null until assigned; once set, it keeps each distinct element once.
     */
    public static java.util.HashSet selectedChannelNames;

    public static String sendCommentUrl = SERVER + "/send_comment?";

    public static long serverTime;

    public static String serverTimeUrl = SERVER + "/server_time?";

    public static String setNicknameUrl = SERVER + "/set_nickname?";

    public static CharSequence shareImagePath;

    public static String shortVideoDetailUpDownUrl = SERVER + "/short_video_detail_up_down?";

    /**
     * get on a key with nothing cached returns null rather than an empty list; a list put here is
     * stored by reference, so later changes to that list show through the map.
     */
    public static java.util.Map<String, java.util.ArrayList<com.tortemex.news2.channel.entity.ChannelItemBean>> shortVideoListCache = new java.util.HashMap<>();

    public static Object shortVideoPlayMode;

    public static String shortVideoPushUrl = SERVER + "/short_video_push?";

    public static String shortVideoListUrl = SERVER + "/short_video_list?";

    public static String showConfigNetwork;

    public static int showConfigNum;

    public static boolean showConfigSwitch;

    public static long showConfigTime;

    public static boolean showCustomMute;

    public static Object shuzilmState;

    public static String simpleBindMobileUrl = SERVER + "/simple_bind_mobile?";

    public static boolean skipMobileToast;

    public static String snsFastPassUrl = SERVER + "/sns_fast_pass?";

    public static boolean specialUserKey;

    public static boolean speechEnabled;

    public static com.tortemex.news2.advertise.splash.bean.SplashLinkAnimBean splashData;

    public static boolean splashEnabled;

    public static String sportApiBaseUrl = SERVER + "/sport_api_base?";

    public static String sportDataUrl = SERVER + "/sport_data?p1=%s";

    public static String sportLiveAdv;

    public static String sportLiveUrl = SERVER + "/sport_live?";

    public static String sportShareUrl = SERVER + "/sport_share?";

    public static String squareFhsUrl = SERVER + "/square_fhs?";

    public static String squareRecommendUrl = SERVER + "/square_recommend?";

    public static String staticId;

    public static Object staticIdCache;

    public static String stockUrl = SERVER + "/stock?";

    public static String stockWapUrl = SERVER + "/stock_wap?";

    /**
     * Two placeholders, p1 then p2.
     */
    public static String subStatusUrlFormat = SERVER + "/sub_status?p1=%s&p2=%s";

    public static String subchannelInfoUrl = SERVER + "/subchannel_info?p1=%s";

    public static String subscribeAddUrl = SERVER + "/subscribe_add?p1=%s";

    public static String subscribeCancelUrl = SERVER + "/subscribe_cancel?p1=%s";

    public static String subscribeGetListWithUserUrl = SERVER + "/subscribe_get_list_with_user?";

    public static String subscribeQueryUrl = SERVER + "/subscribe_query?";

    public static Object subscribedItems;

    /** The lists of the open subscription pages, to be redrawn when a subscription changes. */
    public static java.util.List<android.widget.BaseAdapter> subscriptionAdapters = new java.util.ArrayList<>();

    public static com.tortemex.news2.bean.SubscriptionBean subscriptionBean;

    public static String subscriptionCategoryUrl = SERVER + "/subscription_category?";

    public static boolean subscriptionChanged;

    /**
     * Shared and initially empty; duplicates are kept.
     */
    public static java.util.List<com.tortemex.news2.bean.SubscriptionItem> subscriptionItems = new java.util.ArrayList<>();

    public static String subscriptionListUrl = SERVER + "/subscription_list?";

    public static String subscriptionUrl = SERVER + "/subscription?";

    public static String supportCommentUrl = SERVER + "/support_comment?";

    public static Object supportHd;

    public static String supportUploadUrl = SERVER + "/support_upload?";

    public static boolean suppressInstallDialog;

    public static String surveyDetailUrl = SERVER + "/survey_detail?";

    public static String surveyQuestionsUrl = SERVER + "/survey_questions?";

    public static String surveySendUrl = SERVER + "/survey_send?";

    public static String surveyUrl = SERVER + "/survey?";

    public static boolean swipeBackEnabled;

    public static String switchCitiesUrl = SERVER + "/switch_cities?";

    public static boolean switchedMuteVolume;

    public static String syncAddColletionUrl = SERVER + "/sync_add_colletion?";

    public static String syncDelColletionByDocIdUrl = SERVER + "/sync_del_colletion_by_doc_id?";

    public static String syncDelColletionUrl = SERVER + "/sync_del_colletion?";

    public static String syncShareUrl = SERVER + "/sync_share?";

    public static String syncUserProfileUrl = SERVER + "/sync_user_profile?";

    public static int systemMsgCount;

    public static int tabRedDotState;

    public static String talkShareUrlFormat = SERVER + "/talk_share?p1=%s&p2=%s&p3=%s";

    public static String talkUrlFormat = SERVER + "/talk?p1=%s";

    public static String tempApkPath;

    public static boolean themeFlag;

    public static String thirdPartyBindPhoneUrl = SERVER + "/third_party_bind_phone?";

    public static String tokenCheckUrl = SERVER + "/token_check?";

    public static boolean trafficTipsDisabled;

    public static String transmissionUploadUrl = SERVER + "/transmission_upload?";

    public static String tvColumnWemediaCenterUrl = SERVER + "/tv_column_wemedia_center?";

    public static String ugcGetIdUrl = SERVER + "/ugc_get_id?";

    public static String ugcGetInfoUrl = SERVER + "/ugc_get_info?";

    public static String unikey;

    public static Object unreadLike;

    public static Object unreadReply;

    public static Object unreadSystem;

    public static Object updateDownloadFinished;

    public static String updateImgAndNameUrl = SERVER + "/update_img_and_name?";

    public static String uploadBlockUrl = SERVER + "/upload_block?";

    public static String uploadClearPersonalInfoUrl = SERVER + "/upload_clear_personal_info?";

    public static String uploadContactsUrl = SERVER + "/upload_contacts?";

    /**
     * Three placeholders, p1 to p3, inserted unencoded.
     */
    public static String uploadInitUrl = SERVER + "/upload_init?p1=%s&p2=%s&p3=%s";

    public static String uploadPushClientIdUrl = SERVER + "/upload_push_client_id?";

    public static String uploadSubscriptionUrl = SERVER + "/upload_subscription?";

    public static String uploadUserInfoUrl = SERVER + "/upload_user_info?";

    public static String uploadVideoUrl = SERVER + "/upload_video?";

    public static Object useInsetFeedbackVideo;

    public static boolean useMiniProgramPreview;

    public static boolean useRetainedDeviceId;

    public static String userActionReportUrl = SERVER + "/user_action_report?";

    public static String userAddExpandCoinUrl = SERVER + "/user_add_expand_coin?";

    public static String userAgent;

    public static Object userAgentSuffix;

    public static String userApiUrlFormat = SERVER + "/user_api?p1=%s&p2=%s";

    public static String userBasicQuitUrl = SERVER + "/user_basic_quit?";

    public static String userCenterAdUrl = SERVER + "/user_center_ad?";

    public static String userCenterMainUrl = SERVER + "/user_center_main?";

    public static String userCheckUrl = SERVER + "/user_check?";

    public static String userEditInfoUrl = SERVER + "/user_edit_info?";

    public static String userFeedBackMessageUrl = SERVER + "/user_feed_back_message?";

    public static String userFeedBackReturnUrl = SERVER + "/user_feed_back_return?";

    public static String userForgotPwdUrl = SERVER + "/user_forgot_pwd?";

    public static String userId;

    public static String userInfoGetUrl = SERVER + "/user_info_get?";

    public static String userKey;

    public static String userMedalDetailUrl = SERVER + "/user_medal_detail?";

    public static String userMedalWallUrl = SERVER + "/user_medal_wall?";

    public static String userPageInstructionUrl = SERVER + "/user_page_instruction?";

    /**
     * Starts empty; same put and get rules as savedStates.
     */
    public static java.util.Map<String, String> userPageUrls = new java.util.HashMap<>();

    public static String userPreferenceQuestionReportUrl = SERVER + "/user_preference_question_report?";

    public static String userPreferenceUrl = SERVER + "/user_preference?";

    public static String userRealtimeInfoUrl = SERVER + "/user_realtime_info?";

    public static String userRegistProtocolUrl = SERVER + "/user_regist_protocol?";

    public static String userUpgradeCheckUrl = SERVER + "/user_upgrade_check?";

    public static String userUpgradeUrl = SERVER + "/user_upgrade?";

    public static String userWebInfoUrl = SERVER + "/user_web_info?";

    public static Object versionFlag;

    public static String versionName;

    public static com.tortemex.news2.bean.VideoAdConfig videoAdConfig;

    public static String videoAdConfigUrl = SERVER + "/video_ad_config?";

    public static String videoColumnIdUrl = SERVER + "/video_column_id?p1=%s";

    /**
     * Two placeholders, p1 then p2.
     */
    public static String videoColumnListUrl = SERVER + "/video_column_list?p1=%s&p2=%s";

    public static String videoDetailRelativeUrl = SERVER + "/video_detail_relative?";

    /**
     * One placeholder; videoDetailUrlV2 takes the same argument on the video_detail_v2 path, so
     * swapping one for the other changes only the path.
     */
    public static String videoDetailUrl = SERVER + "/video_detail?p1=%s";

    public static String videoDetailUrlV2 = SERVER + "/video_detail_v2?p1=%s";

    public static boolean videoErrorReplaceIp;

    public static String videoHostIpv4;

    public static String videoImmersionUrl = SERVER + "/video_immersion?";

    public static String videoListUrl = SERVER + "/video_list?";

    public static String videoPlayerType;

    public static String videoSearchUrl = SERVER + "/video_search?";

    public static long videoSettingTipDuration;

    public static int videoSettingTipMaxCount;

    public static String videoShareUrl = SERVER + "/video_share?p1=%s";

    public static boolean videoTipEnabled;

    public static String videoUrl = SERVER + "/video?";

    public static String videoUrlFormat = SERVER + "/video?p1=%s";

    public static int videoViewHeight;

    public static String viewTimeUrl = SERVER + "/view_time?";

    public static String vipAuthUrl = SERVER + "/vip_auth?";

    public static String vipBuyHistoryUrl = SERVER + "/vip_buy_history?";

    public static String vipCodeExchangeInstructionUrl = SERVER + "/vip_code_exchange_instruction?";

    public static String vipCodeExchangeListUrl = SERVER + "/vip_code_exchange_list?";

    public static String vipCodeExchangeUrl = SERVER + "/vip_code_exchange?";

    public static String vipCreateCreditOrderUrl = SERVER + "/vip_create_credit_order?";

    public static String vipCreateFreeOrderUrl = SERVER + "/vip_create_free_order?";

    public static Object vipLink;

    public static String vipSquareUrl = SERVER + "/vip_square?";

    public static String voteOptionUrl = SERVER + "/vote_option?p1=%s&p2=%s";

    /**
     * Same text as voteUrlFormat, built separately, so reassigning one leaves the other as it was.
     */
    public static String voteUrl = SERVER + "/vote?p1=%s";

    public static String voteUrlFormat = SERVER + "/vote?p1=%s";

    public static String weWorkAgentId;

    public static String weWorkAppId;

    public static String weWorkSchema;

    public static String weatherUrl = SERVER + "/weather?";

    /**
     * Takes one argument for p1; weatherUrl is the open "?" form of the same path.
     */
    public static String weatherUrlFormat = SERVER + "/weather?p1=%s";

    public static String weiboBindUrl = SERVER + "/weibo_bind?";

    public static String weiboLoginUrl = SERVER + "/weibo_login?";

    public static String weiboShareInfoUrl = SERVER + "/weibo_share_info?";

    public static String weiboUnbindUrl = SERVER + "/weibo_unbind?";

    public static String wemediaMainPageInfoUrl = SERVER + "/wemedia_main_page_info?";

    public static String wemediaTalkSurveyUrl = SERVER + "/wemedia_talk_survey?";

    public static CharSequence writeCommentHint;

    public static String wrongCharacterUrl = SERVER + "/wrong_character?";

    public static String wxchatBindUrl = SERVER + "/wxchat_bind?";

    public static String wxchatLoginUrl = SERVER + "/wxchat_login?";

    public static String wxchatUnbindUrl = SERVER + "/wxchat_unbind?";

    /**
     * Raw list, null until assigned, separate from commentTimes and commentPostTimes.
     */
    public static java.util.List commentSendTimes;

    public static void currentTime() {
        
    }

    public static void getCurrentTime() {
        
    }

    /** The time of a list's refresh as its header shows it, e.g. "08:05". */
    public static String getRefreshTime() {
        // Builds a new SimpleDateFormat on each call, so no instance of that non-thread-safe class
        // is shared; HH is the 24-hour clock, so 8:05 in the evening prints as "20:05", in the
        // default time zone.
        return new java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault()).format(new java.util.Date());
    }

    public static void getRefreshTimeText() {
        
    }

    public static void now() {
        
    }
}

package unnamed;

public class AppConfig {

    // ---- generated members
    public static String ACCUMULATOR_URL_FORMAT;

    public static Object ADAPTER_LIST;

    public static boolean AD_ENABLED;

    public static String AL_REQUEST;

    public static String APP_ID;

    public static String AUDIO_ALBUM_URL;

    public static java.util.List CACHED_LIST;

    public static Object CACHE_FLAG;

    public static String CHANGE_PASSWORD_URL;

    public static String CHANNELS_URL;

    public static String CHECK_ACCOUNT_BIND_URL;

    public static String COLUMN_WEMEDIA_CENTER_URL;

    public static String COMMENT_REPLY_URL;

    public static int COMMENT_SHOW_THRESHOLD;

    public static boolean DEBUG;

    public static int DEFAULT_AUTO_PLAY_NO_DISPLAY_COUNT;

    public static String DIGITAL_UNION_ID;

    public static Object ENABLE_SIGN_CHECK;

    public static String FANS_LIST_URL;

    public static String FEEDBACK_HISTORY_URL;

    public static String FEEDBACK_STATUS_URL;

    public static String FEEDBACK_URL;

    public static Object FOLLOW_CONFIG;

    public static String FOLLOW_LIST_URL;

    public static String FORGET_PASSWORD_URL;

    public static Object FRAGMENT_POSITION_MAP;

    public static String GALLERY_URL;

    public static String GRAPH_CODE_URL;

    public static Object INSERT_FULL_VIDEO_IDS;

    public static String LEVEL_URL;

    public static String LOGIN_BY_CREDENTIAL_URL;

    public static String LOGIN_URL;

    public static String MARKET_BET_LIST_URL;

    public static String MARKET_BET_URL;

    public static String MARKET_INFO_URL;

    public static String MARKET_RULE_URL;

    public static String MEDAL_WALL_URL;

    public static String MSG_LIST_URL;

    public static String MY_SUBSCRIPTION_URL;

    public static String NICK_NAME_UPDATE_URL;

    public static boolean NIGHT_MODE;

    public static String PERSON_INFO_URL;

    public static String PRAISE_DETAIL_URL;

    public static String PRIVACY_POLICY_URL;

    public static String PUBLISH_URL;

    public static String PUSH_HISTORY_URL_FORMAT;

    public static String PUSH_SETTING_REPORT_URL;

    public static String QQ_BIND_URL_NAME;

    public static String QQ_UNBIND_URL_NAME;

    public static String QR_CODE_IDENTIFY_URL;

    public static String REC_SUBSCRIPTION_URL;

    public static int REFRESH_INTERVAL;

    public static String REPORT_URL;

    public static String REPORT_URL_FORMAT;

    public static String ROOT_COMMENT_URL;

    public static Object R_SMS_REQUEST;

    public static String SCREEN_SHARE_SHORT_URL;

    public static int SCREEN_WIDTH;

    public static String SEARCH_CHANNEL_URL;

    public static String SEARCH_KEYWORD_URL;

    public static String SEND_SMS_URL;

    public static String SETTING_REMIND_KEY;

    public static String SHOPPING_RECORD_URL;

    public static String SINA_BIND_URL_NAME;

    public static String SINA_LOGIN_URL;

    public static String SINA_UNBIND_URL_NAME;

    public static String SPORT_LIVE_DOMAIN;

    public static String SPORT_LIVE_URL;

    public static String SQUARE_ORIGINAL_URL;

    public static String SQUARE_RCMD_URL;

    public static CharSequence STATISTIC_UPLOAD_URL;

    public static String STOCK_URL;

    public static String SUBSCRIPTION_CATEGORY_URL;

    public static String SURVEY_SUBMIT_URL;

    public static String TAB_URL_FIRST;

    public static String TAB_URL_FOURTH;

    public static String TAB_URL_SECOND;

    public static String TAB_URL_THIRD;

    public static String TENQQ_LOGIN_URL;

    public static String THEME_URL;

    public static String UNREAD_MESSAGE_URL;

    public static String UPDATE_USER_INFO_URL;

    public static String UPLOAD_AVATAR_URL;

    public static String UPLOAD_CHANNELS_URL;

    public static String USER_AGREEMENT_URL;

    public static String USER_CENTER_AD_URL;

    public static String USER_CHECKING_URL;

    public static String USER_FEEDBACK_URL;

    public static String USER_INFO_URL;

    public static String USER_MAIN_LIST_URL;

    public static String USER_MESSAGE_URL;

    public static String USER_MSG_URL;

    public static String USER_PREFERENCE_SETTING_URL;

    public static String USER_PREFERENCE_URL;

    public static String USER_REAL_TIME_INFO_URL;

    public static String USER_URL_FORMAT;

    public static String VIDEO_LIST_URL;

    public static String WECHAT_BIND_URL_NAME;

    public static String WECHAT_LOGIN_URL;

    public static String WECHAT_UNBIND_URL_NAME;

    public static String WEIBO_SHARE_INFO_URL;

    public static String WEMEDIA_MAIN_PAGE_URL;

    public static String WEMEDIA_URL_FORMAT;

    public static String WE_MEDIA_MAIN_PAGE_URL;

    public static String accountCancelUrl;

    public static String accusationUrl;

    public static String activeTaskUrl;

    public static String activityUrl;

    public static String adDislikeReasonUrl;

    public static boolean adEnabled;

    public static Object adJumpWhiteList;

    public static Object adSubscriptions;

    public static String addCollectUrl;

    public static String addFollowUrl;

    public static boolean allowOnlyRead;

    public static String apkDir;

    public static boolean apkDownloadManagerEnabled;

    public static String appCheckUniKeyUrl;

    public static String appGetUniKeyUrl;

    public static boolean appLaunched;

    public static String appMarketInfoReportUrl;

    public static String appVersion;

    public static String appVersionName;

    public static Object aq;

    public static String articleUrlFormat;

    public static String articleWidth;

    public static String askUrl;

    public static String audioAlbumUrl;

    public static String audioCategoryDataUrl;

    public static String audioCategoryUrl;

    public static String audioChannelUrl;

    public static String audioDetailUrl;

    public static String audioGuessLikeUrl;

    public static String audioHotRankNavUrl;

    public static String audioHotRankUrl;

    public static String audioSubListUrl;

    public static String audioSubUrl;

    public static String audioSubscribeUrl;

    public static Object autoPlayLength;

    public static Object autoPlayNetwork;

    public static int autoPlayNoDisplayCount;

    public static int autoPlayRepeatCount;

    public static boolean autoPlaySwitch;

    public static long autoRefreshExpireTime;

    public static boolean autoUpGuideEnabled;

    public static boolean autoUpGuideShown;

    public static String backendStatisticReportBaseInfoUrl;

    public static String backendStatisticReportClientInfoUrl;

    public static String backendStatisticReportPageInfoUrl;

    public static String backendStatisticReportStaInfoUrl;

    public static String batchAddFollowsUrl;

    public static String batchSubscribeUrl;

    public static Object bb;

    public static String bindCheckUrl;

    public static String bindMobileUrl;

    public static String bindPhoneUrl;

    public static String bindThirdAccountUrl;

    public static String bindThirdUrl;

    public static String blockChainUrl;

    public static CharSequence blockEntryUrl;

    public static CharSequence blockUrl;

    public static boolean brandAdFullShown;

    public static boolean brandAdNormalShown;

    public static Object browseTimeOpenHotComment;

    public static Object cB;

    public static java.util.List cL;

    public static boolean cV;

    public static long cacheEffectiveTime;

    public static long cacheExpireTime;

    public static long cacheTime;

    public static String caiReportUrl;

    public static String cancelAccountUrl;

    public static String cancelFollowUrl;

    public static String cardNewsUrl;

    public static Object cardScene;

    public static boolean centerAdEnabled;

    public static String certLoginUrl;

    public static java.util.Map channelAdConfigs;

    public static Object channelConfig;

    public static String channelId;

    public static String channelListUrlFormat;

    public static String channelOnlineInfoUrl;

    public static String channelSquareUrl;

    public static int channelTopNavType;

    public static Object channelUpdate;

    public static boolean chatModeEnabled;

    public static String checkBindAccountUrl;

    public static String checkMobileUrl;

    public static String checkPhoneUrl;

    public static String checkSmsCodeUrl;

    public static String checkUmengUrl;

    public static String choiceUrl;

    public static String citySwitchUrl;

    public static String clearAllCollectionUrl;

    public static Object clearPersonalFlag;

    public static Object clientBaseConfig;

    public static String clientBaseConfigUrl;

    public static Object clientConfig;

    public static Object closeCountNotHotComment;

    public static Object closeReasonConfig;

    public static Object co;

    public static String collectPageUrl;

    public static String collectionDetailsUrl;

    public static String collectionRelatedVideosUrl;

    public static String columnDetailUrl;

    public static String columnTypeUrl;

    public static int commentCloseOnceCount;

    public static Object commentCurrent;

    public static String commentDeleteFormat;

    public static String commentDeleteUrl;

    public static Object commentEntrance;

    public static CharSequence commentHint;

    public static String commentInteractUrl;

    public static String commentListFormat;

    public static String commentListReportUrl;

    public static CharSequence commentListUrl;

    public static java.util.List commentPostTimes;

    public static Object commentPrompt;

    public static String commentReportUrl;

    public static CharSequence commentSupportPrompt;

    public static java.util.List commentTimes;

    public static java.util.List commentTimestamps;

    public static String commentTopFormat;

    public static String commentTopUrl;

    public static Object commentVoiceOpen;

    public static Object configInfo;

    public static String configVersion;

    public static Object configuration;

    public static com.tortemex.news2.bean.ConfigurationInfo configurationInfo;

    public static long continuePlayTime;

    public static int controlPlaySec;

    public static int controlVoiceSec;

    public static String cowConfigUrl;

    public static String credentialFastPassUrl;

    public static String cropImgUrl;

    public static String currentMillisecondUrl;

    public static String currentUid;

    public static String dU;

    public static long dayMillis;

    public static boolean dayMode;

    public static boolean debug;

    public static boolean debugEnabled;

    public static boolean debugLog;

    public static boolean debugMode;

    public static boolean debugWebView;

    public static String decryptUrl;

    public static Object defaultBackReasonTitle;

    public static Object defaultBackReasons;

    public static CharSequence defaultCommentHint;

    public static CharSequence defaultDownRetainCount;

    public static boolean defaultMute;

    public static List<String> defaultSelectedStatistics;

    public static String defaultVideoAdUrl;

    public static String deleteAllCollectUrl;

    public static String deleteCollectByIdUrl;

    public static String deleteCollectUrl;

    public static String deleteMessageUrl;

    public static String detailActiveReportUrl;

    public static boolean detailOpened;

    public static String detailUrl;

    public static Object deviceInfo;

    public static String deviceNew;

    public static String deviceOld;

    public static String deviceShareConfigUrl;

    public static CharSequence digitalUnionId;

    public static String dingReportUrl;

    public static Object disableAutoMute;

    public static boolean disableFlowToast;

    public static String dislikeReasonUrl;

    public static String docDetailPreloadUrl;

    public static String docRelationUrl;

    public static String docStatusUrlFormat;

    public static String docUrlFormat;

    public static boolean downloadManagerEnabled;

    public static Object downsyRetainOldNew;

    public static long dplStartTime;

    public static Object dplSuccessUrls;

    public static Object dpsUrls;

    public static boolean enablePush;

    public static String eventReportUrl;

    public static boolean exitOnClose;

    public static com.tortemex.news2.channel.entity.Extension extension;

    public static boolean featureEnabled;

    public static String feedBackUrl;

    public static String feedbackUrl;

    public static String fileInfoUrl;

    public static boolean fileLogEnabled;

    public static String financeEntryUrl;

    public static String financeUrl;

    public static boolean floatPushDisabled;

    public static boolean floatPushShown;

    public static Object floatWinBitmap;

    public static long flowToastDelay;

    public static long flowToastDuration;

    public static String flowWindowUrl;

    public static Object fmCacheFlag;

    public static String fmChannelListUrl;

    public static String fmListUrl;

    public static Object fmParams;

    public static String fmPayUrl;

    public static boolean foldEnabled;

    public static boolean foldSwitchOn;

    public static boolean fontSettingPending;

    public static boolean fontSizeChanged;

    public static boolean fontSizeDirty;

    public static boolean fontUpdatePending;

    public static String freshUrl;

    public static String frontPageDateAndWeatherInfoUrl;

    public static String gameUrl;

    public static java.util.List garbageFeedbackReasons;

    public static CharSequence garbageFeedbackTitle;

    public static String getCheckingStateUrl;

    public static String getChildCommentUrl;

    public static String getCollectionDataUrl;

    public static String getCommentUrl;

    public static String getCommentsUrl;

    public static String getFlowConfigUrl;

    public static String getLikeMessageUrl;

    public static String getMessageListUrl;

    public static String getPraiseDetailUrl;

    public static String getReplyMessageUrl;

    public static String getRootCommentUrl;

    public static CharSequence getShareUrl;

    public static String getUserInfoUrl;

    public static Object guideBackgrounds;

    public static Object h5PreloadFailIds;

    public static String h5PreloadUrl;

    public static String happyplayImgUrl;

    public static boolean hdVideoEnabled;

    public static long headlineSearchTime;

    public static String hkStockEntryUrl;

    public static String hkStockUrl;

    public static String hkStockWapUrl;

    public static String hkStocksUrl;

    public static String homePageUrl;

    public static String hotSearchUrl;

    public static String hotSpotListUrl;

    public static String hotWordsUrl;

    public static String ifengFansUrl;

    public static String ifengFollowsUrl;

    public static String ifengTvNewsListUrl;

    public static CharSequence imageCdnHost;

    public static String imageCutUrl;

    public static String imageResizeUrl;

    public static CharSequence imei;

    public static String importantNewsUrl;

    public static Object insertFullVideoIds;

    public static java.util.List insertedFullVideoIds;

    public static boolean installDialogShown;

    public static String interestSubmitUrl;

    public static boolean isDebug;

    public static boolean isDebugConfig;

    public static boolean isFirstLaunch;

    public static boolean isMobileData;

    public static boolean isMute;

    public static boolean isNewInstall;

    public static boolean isNightMode;

    public static boolean isUpgradeDownloaded;

    public static String jiguangLoginUrl;

    public static String jiguangQuickLoginUrl;

    public static String jinliPackageUrl;

    public static String jinliReceiveUrl;

    public static Object jumpChannel;

    public static CharSequence jumpChannelUrl;

    public static boolean keepFontScale;

    public static long lastAdJumpTime;

    public static Object lastLabelStaticIds;

    public static String latestUrlFormat;

    public static int launchCount;

    public static String lbVipVideoUrl;

    public static int likeMsgCount;

    public static long listExpireTime;

    public static Object listPositions;

    public static Object listPreload;

    public static String liveBaseUrl;

    public static String liveChannelUrl;

    public static String liveChineseUrl;

    public static String liveHongkongUrl;

    public static String liveInfoUrl;

    public static String livePostUrl;

    public static String liveShareUrl;

    public static String liveTabUrl;

    public static String liveTokenUrl;

    public static CharSequence loadingMaskType;

    public static java.util.List localFollowList;

    public static CharSequence localRegionMode;

    public static CharSequence localSubscriptionUrl;

    public static Object locationParam;

    public static boolean lockScreenDefaultOn;

    public static boolean lockScreenEnabled;

    public static String lockScreenGetInfoUrl;

    public static String logReportConfigUrl;

    public static String loginInitUrl;

    public static String loginNoPasswordUrl;

    public static String loginSmsCodeNewUrl;

    public static String loginSmsGraphUrl;

    public static String loginUrl;

    public static String ltoken;

    public static CharSequence mallUrl;

    public static String marketListUrl;

    public static String marketMainUrl;

    public static String marketRuleUrl;

    public static String marketVoteUrl;

    public static CharSequence mediaPlayerType;

    public static String messagesPushSwitchUrl;

    public static String messagesPushUrl;

    public static int minCommentsNum;

    public static Object miniProgramChannelIds;

    public static boolean miniProgramSwitch;

    public static Object miniProgramTypes;

    public static boolean mobileDataNoticeDisabled;

    public static boolean mobileFlowToastDisabled;

    public static boolean mobilePlayAllowed;

    public static String msgBoxUnreadCountUrl;

    public static boolean multiWindowTipShown;

    public static String myAccountUrl;

    public static CharSequence myBuyUrl;

    public static String myFollowListUrl;

    public static String mySubscribeUrlFormat;

    public static Object needExtend;

    public static Object needPreload;

    public static Object needUpgradeTip;

    public static String negativeOneId;

    public static String negativeOneUrl;

    public static String networkProtocolUrl;

    public static String networkUsingProtocolUrl;

    public static java.util.List newChannelNames;

    public static String newUpdateImgAndNameUrl;

    public static String newVideoShortListUrl;

    public static String newsCardLikeListUrl;

    public static String newsCardListUrl;

    public static long newsForceRefreshTimeMillis;

    public static String newsIdUrlFormat;

    public static boolean nightMode;

    public static String notificationHotSearchWordInfoUrl;

    public static String olympicBrandUrl;

    public static String olympicUrl;

    public static boolean onlyReadEnabled;

    public static java.util.List openNumAfterAgreePrivacyIncreased;

    public static java.util.List pendingAdIds;

    public static long pendingTrackingTime;

    public static List<String> pendingTrackingUrls;

    public static String personalInfoUrl;

    public static String phoenixTvDetailUrl;

    public static String phoenixTvReviewUrl;

    public static java.util.List playedDynamicAdIds;

    public static java.util.List playedVideoList;

    public static Object preferLiveStream;

    public static Object preferLiveUrlOnWifi;

    public static String preloadCacheKey;

    public static Object preloadCacheLength;

    public static Object preloadChannel;

    public static boolean preloadEnabled;

    public static boolean preloadFromNetwork;

    public static Object preloadUnits;

    public static Object previewVolumeDownSeconds;

    public static boolean previewVolumeEnabled;

    public static boolean privacyRetryEnabled;

    public static boolean privacySkipEnabled;

    public static String publishId;

    public static Object pushBackUpDown;

    public static String pushCode;

    public static boolean pushDialogShown;

    public static String pushHistoryUrl;

    public static Object pushMessageBean;

    public static String pushMessageUrl;

    public static String pushOffReasonReportUrl;

    public static Object pushRemindConfig;

    public static String pushSwitchUrl;

    public static String qaDetailPageUrl;

    public static String qqBindUrl;

    public static String qqLoginUrl;

    public static String qqUnbindUrl;

    public static String quickBindPhoneUrl;

    public static Object r;

    public static String reasonUrl;

    public static String rebindMobileUrl;

    public static String recommendAvatarUrl;

    public static long recommendNewsExpiredTimeMillis;

    public static String recommendSearchUrl;

    public static java.util.List redDotChannelIds;

    public static String referrerReportUrl;

    public static long refreshExpireTime;

    public static int refreshInterval;

    public static Object refreshIntervalInBackground;

    public static long refreshTipDuration;

    public static String relatedVideosUrl;

    public static String relativeVideoUrl;

    public static Object remindIntervalUnit;

    public static boolean replaceVideoHostEnabled;

    public static String replyLikeUrl;

    public static int replyMsgCount;

    public static String replyUnlikeUrl;

    public static String reportNewsCardCancelLikeUrl;

    public static String reportNewsCardLikeUrl;

    public static String reportUrl;

    public static String reportUrlFormat;

    public static String reportUserUrl;

    public static CharSequence returnLabelStaticId;

    public static Object savedStates;

    public static String scanQrcodeUrl;

    public static String screenShareUrl;

    public static int screenWidth;

    public static Object screenshotBitmap;

    public static Object scrollPositions;

    public static String searchAudioUrlFormat;

    public static String searchDetailChannelUrl;

    public static String searchDetailSubscriptionNewUrl;

    public static CharSequence searchHotUrl;

    public static String searchPageUrl;

    public static String searchResultAllUrl;

    public static String searchResultAudioUrl;

    public static String searchResultPicVideoUrl;

    public static String searchSubscriptionUrlFormat;

    public static String searchTextUrlFormat;

    public static String searchUrl;

    public static String searchVideoUrlFormat;

    public static String secondPageUrl;

    public static java.util.HashSet selectedChannelNames;

    public static String sendCommentUrl;

    public static long serverTime;

    public static String serverTimeUrl;

    public static String setNicknameUrl;

    public static CharSequence shareImagePath;

    public static java.util.Map shortVideoCache;

    public static String shortVideoDetailUpDownUrl;

    public static java.util.List shortVideoListCache;

    public static Object shortVideoPlayMode;

    public static String shortVideoPushUrl;

    public static String showConfigNetwork;

    public static boolean showConfigNum;

    public static boolean showConfigSwitch;

    public static boolean showConfigTime;

    public static boolean showCustomMute;

    public static Object shuzilmState;

    public static String simpleBindMobileUrl;

    public static boolean skipMobileToast;

    public static String snsFastPassUrl;

    public static String specialUserKey;

    public static boolean speechEnabled;

    public static com.tortemex.news2.advertise.splash.bean.SplashLinkAnimBean splashData;

    public static boolean splashEnabled;

    public static String sportApiBaseUrl;

    public static String sportDataUrl;

    public static CharSequence sportLiveAdv;

    public static String sportLiveUrl;

    public static String sportShareUrl;

    public static String squareFhsUrl;

    public static String squareRecommendUrl;

    public static String staticId;

    public static Object staticIdCache;

    public static String stockUrl;

    public static String stockWapUrl;

    public static String subStatusUrlFormat;

    public static String subchannelInfoUrl;

    public static String subscribeAddUrl;

    public static String subscribeCancelUrl;

    public static String subscribeGetListWithUserUrl;

    public static String subscribeQueryUrl;

    public static Object subscribedItems;

    public static Object subscriptionAdapters;

    public static com.tortemex.news2.bean.SubscriptionBean subscriptionBean;

    public static String subscriptionCategoryUrl;

    public static boolean subscriptionChanged;

    public static java.util.List subscriptionItems;

    public static String subscriptionListUrl;

    public static String subscriptionUrl;

    public static String supportCommentUrl;

    public static Object supportHd;

    public static String supportUploadUrl;

    public static Object suppressInstallDialog;

    public static String surveyDetailUrl;

    public static String surveyQuestionsUrl;

    public static String surveySendUrl;

    public static String surveyUrl;

    public static boolean swipeBackEnabled;

    public static String switchCitiesUrl;

    public static Object switchedMuteVolume;

    public static String syncAddColletionUrl;

    public static String syncDelColletionByDocIdUrl;

    public static String syncDelColletionUrl;

    public static String syncShareUrl;

    public static String syncUserProfileUrl;

    public static int systemMsgCount;

    public static Object tabRedDotState;

    public static String talkShareUrlFormat;

    public static String talkUrlFormat;

    public static String tempApkPath;

    public static boolean themeFlag;

    public static String thirdPartyBindPhoneUrl;

    public static String tokenCheckUrl;

    public static boolean trafficTipsDisabled;

    public static String transmissionUploadUrl;

    public static String tvColumnWemediaCenterUrl;

    public static String ugcGetIdUrl;

    public static String ugcGetInfoUrl;

    public static String unikey;

    public static Object unreadLike;

    public static Object unreadReply;

    public static Object unreadSystem;

    public static Object updateDownloadFinished;

    public static String updateImgAndNameUrl;

    public static String uploadBlockUrl;

    public static String uploadClearPersonalInfoUrl;

    public static String uploadContactsUrl;

    public static String uploadInitUrl;

    public static String uploadPushClientIdUrl;

    public static String uploadSubscriptionUrl;

    public static String uploadUserInfoUrl;

    public static String uploadVideoUrl;

    public static Object useInsetFeedbackVideo;

    public static boolean useMiniProgramPreview;

    public static boolean useRetainedDeviceId;

    public static String userActionReportUrl;

    public static String userAddExpandCoinUrl;

    public static CharSequence userAgent;

    public static Object userAgentSuffix;

    public static String userApiUrlFormat;

    public static String userBasicQuitUrl;

    public static String userCenterAdUrl;

    public static String userCenterMainUrl;

    public static String userCheckUrl;

    public static String userEditInfoUrl;

    public static String userFeedBackMessageUrl;

    public static String userFeedBackReturnUrl;

    public static String userForgotPwdUrl;

    public static String userId;

    public static String userInfoGetUrl;

    public static String userKey;

    public static String userMedalDetailUrl;

    public static String userMedalWallUrl;

    public static String userPageInstructionUrl;

    public static java.util.Map userPageUrls;

    public static String userPreferenceQuestionReportUrl;

    public static String userPreferenceUrl;

    public static String userRealtimeInfoUrl;

    public static String userRegistProtocolUrl;

    public static String userUpgradeCheckUrl;

    public static String userUpgradeUrl;

    public static String userWebInfoUrl;

    public static Object versionFlag;

    public static String versionName;

    public static Object videoAdConfig;

    public static String videoAdConfigUrl;

    public static String videoColumnIdUrl;

    public static String videoColumnListUrl;

    public static String videoDetailRelativeUrl;

    public static String videoDetailUrl;

    public static Object videoDetailUrlV2;

    public static String videoErrorReplaceIp;

    public static Object videoHostIpv4;

    public static String videoImmersionUrl;

    public static String videoListUrl;

    public static int videoPlayerType;

    public static String videoSearchUrl;

    public static long videoSettingTipDuration;

    public static int videoSettingTipMaxCount;

    public static String videoShareUrl;

    public static boolean videoTipEnabled;

    public static String videoUrl;

    public static String videoUrlFormat;

    public static int videoViewHeight;

    public static String viewTimeUrl;

    public static String vipAuthUrl;

    public static String vipBuyHistoryUrl;

    public static String vipCodeExchangeInstructionUrl;

    public static String vipCodeExchangeListUrl;

    public static String vipCodeExchangeUrl;

    public static String vipCreateCreditOrderUrl;

    public static String vipCreateFreeOrderUrl;

    public static Object vipLink;

    public static String vipSquareUrl;

    public static String voteOptionUrl;

    public static String voteUrl;

    public static String voteUrlFormat;

    public static String weWorkAgentId;

    public static String weWorkAppId;

    public static String weWorkSchema;

    public static String weatherUrl;

    public static String weatherUrlFormat;

    public static String weiboBindUrl;

    public static String weiboLoginUrl;

    public static String weiboShareInfoUrl;

    public static String weiboUnbindUrl;

    public static String wemediaMainPageInfoUrl;

    public static String wemediaTalkSurveyUrl;

    public static CharSequence writeCommentHint;

    public static String wrongCharacterUrl;

    public static String wxchatBindUrl;

    public static String wxchatLoginUrl;

    public static String wxchatUnbindUrl;

    public static java.util.List z;

    public static void a() {
        
    }

    public static void currentRefreshTime() {
        
    }

    public static void currentTime() {
        
    }

    public static void getCurrentTime() {
        
    }

    public static void getRefreshTime() {
        
    }

    public static void getRefreshTimeText() {
        
    }

    public static void now() {
        
    }
}

/*
 * Turns raw response text into typed beans: static factory methods hand out ResponseParser
 * implementations, and most implementations forward parse to a named method that binds the text
 * with Gson, fastjson or org.json. The parsers keep no state that changes between calls; most
 * build a fresh Gson per call, while GsonParser keeps one for its lifetime. The nested parsers
 * differ mainly in failure handling: some rethrow every failure as ParseException with offset 0,
 * some log and return null, some return null silently, a few return an empty object or list, and
 * three have no catch at all. Several parsers hand the text back unchanged, and a few reshape or
 * hand-map JSON before or instead of binding it.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.tortemex.news2.DeleteCollectionResultBean;
import com.tortemex.news2.advertise.splash.bean.AdvertZipReloadBean;
import com.tortemex.news2.advertise.splash.bean.SplashAdList;
import com.tortemex.news2.advertise.splash.bean.SplashAdPreDownloadBean;
import com.tortemex.news2.advertise.splash.bean.SplashCoverUnit;
import com.tortemex.news2.advertise.video.bean.PreAdBean;
import com.tortemex.news2.bean.AddOrCancelSubscription;
import com.tortemex.news2.bean.AddSubScriptCategoryBean;
import com.tortemex.news2.bean.AddSubscriptListBean;
import com.tortemex.news2.bean.AudioCategoryBean;
import com.tortemex.news2.bean.AudioCategoryData;
import com.tortemex.news2.bean.AudioHotRankBean;
import com.tortemex.news2.bean.AudioHotRankNavBean;
import com.tortemex.news2.bean.AudioSubscribeResultBean;
import com.tortemex.news2.bean.BaseBean;
import com.tortemex.news2.bean.BindBean;
import com.tortemex.news2.bean.BlockChainBean;
import com.tortemex.news2.bean.CardLikeBean;
import com.tortemex.news2.bean.CardNewsBean;
import com.tortemex.news2.bean.ChannelOnlineEntity;
import com.tortemex.news2.bean.CheckAccountBindBean;
import com.tortemex.news2.bean.CheckSmsBean;
import com.tortemex.news2.bean.ClientBaseConfigBean;
import com.tortemex.news2.bean.CodeDataMsgBean;
import com.tortemex.news2.bean.CollectionCallbackUnit;
import com.tortemex.news2.bean.CollectionUnit;
import com.tortemex.news2.bean.ColumBaseBean;
import com.tortemex.news2.bean.CommentTop;
import com.tortemex.news2.bean.ConfigurationInfo;
import com.tortemex.news2.bean.DateAndWeatherBean;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.FinanceMarketBean;
import com.tortemex.news2.bean.FlowWinInfo;
import com.tortemex.news2.bean.FollowAndFansChannelInfo;
import com.tortemex.news2.bean.H5PreLoadBean;
import com.tortemex.news2.bean.HKBean;
import com.tortemex.news2.bean.HotHeaderNavBean;
import com.tortemex.news2.bean.HotThemeListPageBean;
import com.tortemex.news2.bean.IfengProvince;
import com.tortemex.news2.bean.IfengTvListBean;
import com.tortemex.news2.bean.MarketBaseBean;
import com.tortemex.news2.bean.MarketListBean;
import com.tortemex.news2.bean.MessagesPushSwitchBean;
import com.tortemex.news2.bean.MiPushInfoBean;
import com.tortemex.news2.bean.MiPushPayLoad;
import com.tortemex.news2.bean.MyHomePageSubscriptionBean;
import com.tortemex.news2.bean.NewHotRankListBean;
import com.tortemex.news2.bean.OlympicBrandBean;
import com.tortemex.news2.bean.PhoenixTvColumnBean;
import com.tortemex.news2.bean.PhoenixTvLiveReviewBean;
import com.tortemex.news2.bean.PhoenixTvReviewListBean;
import com.tortemex.news2.bean.PraiseBean;
import com.tortemex.news2.bean.ProvinceList;
import com.tortemex.news2.bean.PushHistoryBean;
import com.tortemex.news2.bean.QrCodeIdentifyBean;
import com.tortemex.news2.bean.QualityReadingBean;
import com.tortemex.news2.bean.ScreenShareShortUrlBean;
import com.tortemex.news2.bean.SearchKeyWord;
import com.tortemex.news2.bean.SearchSubscriptionNewList;
import com.tortemex.news2.bean.ShareConfigBean;
import com.tortemex.news2.bean.ShortVideoDetailBean;
import com.tortemex.news2.bean.SlideUnit;
import com.tortemex.news2.bean.SportListBean;
import com.tortemex.news2.bean.SubQueryUnit;
import com.tortemex.news2.bean.SubscribeResultBean;
import com.tortemex.news2.bean.SupportBean;
import com.tortemex.news2.bean.SurveyHttpResult;
import com.tortemex.news2.bean.TVColumnWemediaCenterBean;
import com.tortemex.news2.bean.TalkDetailBean;
import com.tortemex.news2.bean.ThirdAccountLoginBean;
import com.tortemex.news2.bean.TokenCheckBean;
import com.tortemex.news2.bean.TopicDetailUnits;
import com.tortemex.news2.bean.UmengControlBean;
import com.tortemex.news2.bean.UploadMessage;
import com.tortemex.news2.bean.UploadPushTokenBean;
import com.tortemex.news2.bean.UploadUserInfoBean;
import com.tortemex.news2.bean.UserAccountCallbackUnit;
import com.tortemex.news2.bean.UserAccountImageCallback;
import com.tortemex.news2.bean.UserCheckingState;
import com.tortemex.news2.bean.UserCommentsMsgBean;
import com.tortemex.news2.bean.UserCreditMessage;
import com.tortemex.news2.bean.UserFeedBackBean;
import com.tortemex.news2.bean.UserLoginBean;
import com.tortemex.news2.bean.UserMsgLikeBean;
import com.tortemex.news2.bean.UserPersonInfo;
import com.tortemex.news2.bean.UserPointsAndCoinMessage;
import com.tortemex.news2.bean.VIPBuyHistoryListBean;
import com.tortemex.news2.bean.VIPCodeExchangeBean;
import com.tortemex.news2.bean.VIPCodeExchangeInstructionBean;
import com.tortemex.news2.bean.VIPCodeExchangeListBean;
import com.tortemex.news2.bean.VIPProductOrderBean;
import com.tortemex.news2.bean.VIPSquareBean;
import com.tortemex.news2.bean.VipCheckRightsBean;
import com.tortemex.news2.bean.WeMediaMainPageInfoBean;
import com.tortemex.news2.bean.WeMediaPageBean;
import com.tortemex.news2.bean.WeiboShareinfoBean;
import com.tortemex.news2.bean.ad.AdPauseDataBean;
import com.tortemex.news2.bean.ad.AdPreAndAfterBean;
import com.tortemex.news2.bean.event.EventActionResponse;
import com.tortemex.news2.bean.module_list.CustomListRootBean;
import com.tortemex.news2.bean.new_topic.NewTopicResult;
import com.tortemex.news2.bean.statistics.AdDislikeReasonBean;
import com.tortemex.news2.bean.statistics.DislikeReasonBean;
import com.tortemex.news2.bean.statistics.PushMessageBean;
import com.tortemex.news2.bean.user_main.UserMainRootData;
import com.tortemex.news2.bean.video.PhoenixTvDetailBean;
import com.tortemex.news2.bean.video.VideoDetailBean;
import com.tortemex.news2.bean.video.VideoDetailBeanV2;
import com.tortemex.news2.bean.video.VideoRelativeBean;
import com.tortemex.news2.channel.entity.AudioChannelBean;
import com.tortemex.news2.channel.entity.AudioGuessLikeBean;
import com.tortemex.news2.channel.entity.ChannelListUnits;
import com.tortemex.news2.channel.entity.MyUserPreferenceSetting;
import com.tortemex.news2.channel.entity.UploadChannelBean;
import com.tortemex.news2.comment.new_comment.CommentsBean;
import com.tortemex.news2.comment.new_comment.RootCommentsBean;
import com.tortemex.news2.cow_config.bean.CowConfigBean;
import com.tortemex.news2.listen_audio.data.AudioAlbumBean;
import com.tortemex.news2.picvideo_util.entity.ReplayBean;
import com.tortemex.news2.plutus.core.model.bean.PlutusBean;
import com.tortemex.news2.push.IPushBean;
import com.tortemex.news2.search.bean.SearchHotListUnits;
import com.tortemex.news2.usercenter.bean.UserCenterAdBean;
import com.tortemex.news2.usercenter.bean.UserMessageBean;
import com.tortemex.news2.usercenter.bean.UserRealTimeInfo;
import com.tortemex.news2.util.logreport.LogReportConfig;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ResponseParsers {

    /**
     * Binds the whole text to MySubchannelInfo through GsonParser, so a mapping failure reaches
     * the caller as ParseException rather than as a null result.
     */
    public static ResponseParser<com.tortemex.news2.bean.MySubchannelInfo> createMySubchannelInfoParser() {
        return new GsonParser<>(com.tortemex.news2.bean.MySubchannelInfo.class);
    }

    /**
     * MarketBaseParser prints a mapping failure and returns null, so callers must test for null
     * instead of catching ParseException.
     */
    public static ResponseParser<MarketBaseBean> createMarketBaseParser() {
        return new MarketBaseParser();
    }

    /**
     * Same failure handling as createMarketBaseParser: printed, then null.
     */
    public static ResponseParser<MarketListBean> createMarketListParser() {
        return new MarketListParser();
    }

    /**
     * A failure while binding HotThemeListPageBean is printed and turned into null, not thrown.
     */
    public static ResponseParser<HotThemeListPageBean> createHotThemeListPageParser() {
        return new HotThemeListPageParser();
    }

    /**
     * Generic Gson binding; the parser instance and its Gson can be reused for many responses of
     * this kind.
     */
    public static ResponseParser<FollowAndFansChannelInfo> createFollowAndFansChannelParser() {
        return new GsonParser<>(FollowAndFansChannelInfo.class);
    }

    /**
     * Null or empty text returns null before Gson runs. A mapping failure is printed, prefixed
     * with a fixed message, passed to SplashAdHelper.logLoadFail, and also ends in null.
     */
    public static ResponseParser<SplashAdPreDownloadBean> createSplashAdPreDownloadParser() {
        return new SplashAdPreDownloadParser();
    }

    /**
     * The method reference to passThrough serves as the parser, which requires ResponseParser to
     * have a single abstract method. The text comes back exactly as it was given, including null.
     */
    public static ResponseParser<String> createPassthroughParser() {
        return ResponseParsers::passThrough;
    }

    /**
     * Unlike most parsers here, a JSON null or empty body gives an empty TopicDetailUnits rather
     * than null, while malformed text throws ParseException.
     */
    public static ResponseParser<TopicDetailUnits> createTopicDetailParser() {
        return new TopicDetailParser();
    }

    /**
     * UserAccountCallbackParser swallows failures without printing them, so null is the only sign
     * that binding failed.
     */
    public static ResponseParser<UserAccountCallbackUnit> createUserAccountCallbackParser() {
        return new UserAccountCallbackParser();
    }

    public static ResponseParser<UserAccountImageCallback> createUserAccountImageParser() {
        return new GsonParser<>(UserAccountImageCallback.class);
    }

    /**
     * Generic binding; a ParseException from this parser always wraps an exception raised by Gson,
     * with offset 0.
     */
    public static ResponseParser<ThirdAccountLoginBean> createThirdAccountLoginParser() {
        return new GsonParser<>(ThirdAccountLoginBean.class);
    }

    public static ResponseParser<SurveyHttpResult> createSurveyResultParser() {
        return new GsonParser<>(SurveyHttpResult.class);
    }

    /**
     * One of six identity parsers here, with createPassthroughParser, createEchoTextParser,
     * createPassthroughTextParser, createRawTextParser and createVerbatimTextParser; each returns
     * its input text unchanged, so the caller must interpret the text itself.
     */
    public static ResponseParser<String> createIdentityTextParser() {
        return new IdentityTextParser();
    }

    /**
     * SlideUnitParser has no catch, so Gson's runtime exceptions escape unwrapped rather than as
     * ParseException.
     */
    public static ResponseParser<SlideUnit> createSlideUnitParser() {
        return new SlideUnitParser();
    }

    /**
     * Binding failures become ParseException; there is no null guard, so null text reaches Gson
     * directly.
     */
    public static ResponseParser<IPushBean> createPushBeanParser() {
        return new PushBeanParser();
    }

    public static ResponseParser<MiPushInfoBean> createMiPushInfoParser() {
        return new GsonParser<>(MiPushInfoBean.class);
    }

    public static ResponseParser<MiPushPayLoad> createMiPushPayloadParser() {
        return new GsonParser<>(MiPushPayLoad.class);
    }

    /**
     * Returns the concrete DocUnitParser rather than the interface, so callers can call
     * parseDocUnit, which also prepares the body and stamps its expiry.
     */
    public static DocUnitParser createDocUnitParser() {
        return new DocUnitParser();
    }

    /**
     * Null or empty text returns null without parsing, and a binding failure is printed and also
     * gives null.
     */
    public static ResponseParser<SplashAdList> createSplashAdListParser() {
        return new SplashAdListParser();
    }

    /**
     * Accepts either a JSON array of beans or a single bean object and returns a list in both
     * cases; null or empty text, and most failures, give null.
     */
    public static ResponseParser<List<PlutusBean>> createPlutusBeanListParser() {
        return new PlutusBeanListParser();
    }

    /**
     * Two parsers target UploadMessage. This one binds fields by name with Gson and throws
     * ParseException on failure, while createUploadMessageParser maps keys by hand and accepts
     * fileUrl as either a string or an object keyed by format.
     */
    public static ResponseParser<UploadMessage> createUploadMessageGsonParser() {
        return new GsonParser<>(UploadMessage.class);
    }

    /**
     * The hand-mapped variant returns null on any JSON failure instead of throwing; see
     * UploadMessageParser for the fileUrl fallback order.
     */
    public static ResponseParser<UploadMessage> createUploadMessageParser() {
        return new UploadMessageParser();
    }

    /**
     * ReplayParser reads the response by hand with org.json and returns null for a code of 1, a
     * missing field, or no playable URL.
     */
    public static ResponseParser<ReplayBean> createReplayParser() {
        return new ReplayParser();
    }

    /**
     * Null input gives null, and binding failures surface as ParseException.
     */
    public static ResponseParser<AddSubScriptCategoryBean> createAddSubScriptCategoryParser() {
        return new AddSubScriptCategoryParser();
    }

    /**
     * Same null and failure rules as createAddSubScriptCategoryParser, for AddSubscriptListBean.
     */
    public static ResponseParser<AddSubscriptListBean> createAddSubscriptListParser() {
        return new AddSubscriptListParser();
    }

    public static ResponseParser<ColumBaseBean> createColumBaseParser() {
        return new GsonParser<>(ColumBaseBean.class);
    }

    /** A page of the forum's community list from its JSON. */
    public static ResponseParser<com.tortemex.news2.lun_tan.bean.CommunityListDataBean> createCommunityListParser() {
        return new GsonParser<>(com.tortemex.news2.lun_tan.bean.CommunityListDataBean.class);
    }

    /** The groups a forum note may be posted in, from their JSON. */
    public static ResponseParser<com.tortemex.news2.lun_tan.bean.CommunityPublishGroupBean> createCommunityPublishGroupParser() {
        return new GsonParser<>(com.tortemex.news2.lun_tan.bean.CommunityPublishGroupBean.class);
    }

    /**
     * Generic Gson binding of ReportBody; failures become ParseException.
     */
    public static ResponseParser<com.tortemex.news2.bean.ReportBody> createReportBodyParser() {
        return new GsonParser<>(com.tortemex.news2.bean.ReportBody.class);
    }

    /** A forum community's header from its JSON. */
    public static ResponseParser<com.tortemex.news2.lun_tan.bean.CommunityHeadBean> createCommunityHeadParser() {
        return new GsonParser<>(com.tortemex.news2.lun_tan.bean.CommunityHeadBean.class);
    }

    /** A page of a forum community's notes from its JSON. */
    public static ResponseParser<com.tortemex.news2.lun_tan.bean.CommunityDetailListBean> createCommunityDetailListParser() {
        return new GsonParser<>(com.tortemex.news2.lun_tan.bean.CommunityDetailListBean.class);
    }

    /** A forum note from its JSON. */
    public static ResponseParser<com.tortemex.news2.lun_tan.bean.NoteDetailBean> createNoteDetailParser() {
        return new GsonParser<>(com.tortemex.news2.lun_tan.bean.NoteDetailBean.class);
    }

    /** A page of a forum note's comments from its JSON. */
    public static ResponseParser<com.tortemex.news2.lun_tan.bean.NoteCommentsBean> createNoteCommentsParser() {
        return new GsonParser<>(com.tortemex.news2.lun_tan.bean.NoteCommentsBean.class);
    }

    /**
     * Binds text straight to ChannelListUnits. createChannelListJsonParser differs by first
     * reshaping a code-0 object's data.feeds into a one-element array before the same binding.
     */
    public static ResponseParser<ChannelListUnits> createChannelListParser() {
        return new ChannelListParser();
    }

    public static ResponseParser<com.tortemex.news2.bean.HotFocusInfo> createHotFocusParser() {
        return new GsonParser<>(com.tortemex.news2.bean.HotFocusInfo.class);
    }

    /**
     * Failures are printed and become null.
     */
    public static ResponseParser<SearchHotListUnits> createSearchHotListParser() {
        return new SearchHotListParser();
    }

    /**
     * Reshapes a code-0 object before binding; a missing code or data field ends in null rather
     * than an exception.
     */
    public static ResponseParser<ChannelListUnits> createChannelListJsonParser() {
        return new ChannelListJsonParser();
    }

    /**
     * VideoDetailParser prints a binding failure and returns null.
     */
    public static ResponseParser<VideoDetailBean> createVideoDetailParser() {
        return new VideoDetailParser();
    }

    /**
     * WeMediaPageParser swallows failures silently and returns null.
     */
    public static ResponseParser<WeMediaPageBean> createWeMediaPageParser() {
        return new WeMediaPageParser();
    }

    public static ResponseParser<SubQueryUnit> createSubQueryParser() {
        return new GsonParser<>(SubQueryUnit.class);
    }

    /**
     * Generic binding; one GsonParser instance holds one Gson for all its calls.
     */
    public static ResponseParser<AddOrCancelSubscription> createAddOrCancelSubscriptionParser() {
        return new GsonParser<>(AddOrCancelSubscription.class);
    }

    public static ResponseParser<SubscribeResultBean> createSubscribeResultParser() {
        return new GsonParser<>(SubscribeResultBean.class);
    }

    public static ResponseParser<AudioSubscribeResultBean> createAudioSubscribeResultParser() {
        return new GsonParser<>(AudioSubscribeResultBean.class);
    }

    /**
     * Null input returns null; any binding failure is printed and rethrown as ParseException. The
     * user-center, token, config and dislike parsers that follow share this pattern.
     */
    public static ResponseParser<UserMessageBean> createUserMessageParser() {
        return new UserMessageParser();
    }

    public static ResponseParser<UserFeedBackBean> createUserFeedBackParser() {
        return new UserFeedBackParser();
    }

    public static ResponseParser<UserRealTimeInfo> createUserRealTimeInfoParser() {
        return new UserRealTimeInfoParser();
    }

    public static ResponseParser<TokenCheckBean> createTokenCheckParser() {
        return new TokenCheckParser();
    }

    public static ResponseParser<CowConfigBean> createCowConfigParser() {
        return new CowConfigParser();
    }

    public static ResponseParser<UserCenterAdBean> createUserCenterAdParser() {
        return new UserCenterAdParser();
    }

    /**
     * Binds a single DislikeReasonBean, whereas createAdDislikeReasonListParser binds a JSON array
     * into a list.
     */
    public static ResponseParser<DislikeReasonBean> createDislikeReasonParser() {
        return new DislikeReasonParser();
    }

    /**
     * Reads a JSON array into a List through a TypeToken; null returns null and failures become
     * ParseException.
     */
    public static ResponseParser<List<AdDislikeReasonBean>> createAdDislikeReasonListParser() {
        return new AdDislikeReasonListParser();
    }

    public static ResponseParser<PushMessageBean> createPushMessageParser() {
        return new PushMessageParser();
    }

    public static ResponseParser<ConfigurationInfo> createConfigurationInfoParser() {
        return new ConfigurationInfoParser();
    }

    public static ResponseParser<PreAdBean> createPreAdParser() {
        return new PreAdParser();
    }

    /**
     * Null text returns null; failures are rethrown as ParseException.
     */
    public static ResponseParser<DateAndWeatherBean> createDateAndWeatherParser() {
        return new DateAndWeatherParser();
    }

    public static ResponseParser<MyHomePageSubscriptionBean> createMyHomePageSubscriptionParser() {
        return new MyHomePageSubscriptionParser();
    }

    public static ResponseParser<TVColumnWemediaCenterBean> createTvColumnWeMediaCenterParser() {
        return new TvColumnWeMediaCenterParser();
    }

    public static ResponseParser<PraiseBean> createPraiseParser() {
        return new PraiseParser();
    }

    /**
     * ChannelOnlineParser is the parser here that registers a custom int adapter before binding;
     * failures are printed and give null.
     */
    public static ResponseParser<ChannelOnlineEntity> createChannelOnlineParser() {
        return new ChannelOnlineParser();
    }

    public static ResponseParser<UserCreditMessage> createUserCreditParser() {
        return new GsonParser<>(UserCreditMessage.class);
    }

    /**
     * Generic binding; failures become ParseException rather than null.
     */
    public static ResponseParser<UserPointsAndCoinMessage> createUserPointsParser() {
        return new GsonParser<>(UserPointsAndCoinMessage.class);
    }

    public static ResponseParser<CheckSmsBean> createCheckSmsParser() {
        return new GsonParser<>(CheckSmsBean.class);
    }

    /**
     * Generic binding of the login response; a ParseException here wraps the exception Gson
     * raised.
     */
    public static ResponseParser<UserLoginBean> createUserLoginParser() {
        return new GsonParser<>(UserLoginBean.class);
    }

    public static ResponseParser<SupportBean> createSupportParser() {
        return new GsonParser<>(SupportBean.class);
    }

    /**
     * Null input returns null, and a binding failure is printed and returns null too, so the two
     * cases look the same to the caller.
     */
    public static ResponseParser<List<SearchKeyWord>> createSearchKeywordListParser() {
        return new SearchKeywordListParser();
    }

    /**
     * Malformed text gives an empty list rather than null, which callers can iterate directly;
     * null text still gives null.
     */
    public static ResponseParser<List<FinanceMarketBean>> createFinanceMarketListParser() {
        return new FinanceMarketListParser();
    }

    /**
     * HkParser has no catch, so Gson's exceptions reach the caller unwrapped.
     */
    public static ResponseParser<HKBean> createHkParser() {
        return new HkParser();
    }

    /**
     * Like createHkParser, BlockChainParser lets Gson's exceptions escape unwrapped.
     */
    public static ResponseParser<BlockChainBean> createBlockChainParser() {
        return new BlockChainParser();
    }

    /**
     * A binding failure gives a freshly constructed SearchSubscriptionNewList instead of null.
     */
    public static ResponseParser<SearchSubscriptionNewList> createSearchSubscriptionParser() {
        return new SearchSubscriptionParser();
    }

    /**
     * The full generic type ProvinceList<IfengProvince> is passed to Gson so the elements are
     * built as IfengProvince.
     */
    public static ResponseParser<ProvinceList<IfengProvince>> createProvinceListParser() {
        return new ProvinceListParser();
    }

    /**
     * Returns the integer under the top-level key ts, or null when the key is missing, the value
     * is not an int, or the text is not a JSON object.
     */
    public static ResponseParser<Integer> createTimestampParser() {
        return new TimestampParser();
    }

    /**
     * Identity parser: returns the text unchanged.
     */
    public static ResponseParser<String> createEchoTextParser() {
        return new EchoTextParser();
    }

    /**
     * CollectionUnitParser, like the collection and push-switch parsers after it, swallows
     * failures silently and returns null.
     */
    public static ResponseParser<CollectionUnit> createCollectionUnitParser() {
        return new CollectionUnitParser();
    }

    public static ResponseParser<MyUserPreferenceSetting> createUserPreferenceSettingParser() {
        return new UserPreferenceSettingParser();
    }

    public static ResponseParser<CollectionCallbackUnit> createCollectionCallbackParser() {
        return new CollectionCallbackParser();
    }

    public static ResponseParser<MessagesPushSwitchBean> createMessagesPushSwitchParser() {
        return new MessagesPushSwitchParser();
    }

    public static ResponseParser<DeleteCollectionResultBean> createDeleteCollectionResultParser() {
        return new DeleteCollectionResultParser();
    }

    public static ResponseParser<PushHistoryBean> createPushHistoryParser() {
        return new PushHistoryParser();
    }

    /**
     * Failures are printed and become null.
     */
    public static ResponseParser<UserPersonInfo> createUserPersonInfoParser() {
        return new UserPersonInfoParser();
    }

    public static ResponseParser<UserCommentsMsgBean> createUserCommentsMsgParser() {
        return new GsonParser<>(UserCommentsMsgBean.class);
    }

    public static ResponseParser<UserMsgLikeBean> createUserMsgLikeParser() {
        return new GsonParser<>(UserMsgLikeBean.class);
    }

    /**
     * ClientBaseConfigParser is public with an implicit public constructor, so it can also be
     * created without this factory.
     */
    public static ResponseParser<ClientBaseConfigBean> createClientBaseConfigParser() {
        return new ClientBaseConfigParser();
    }

    /**
     * FlowWinInfoParser, like createClientBaseConfigParser's class, can also be built directly;
     * failures are printed and give null.
     */
    public static ResponseParser<FlowWinInfo> createFlowWinInfoParser() {
        return new FlowWinInfoParser();
    }

    /**
     * Returns the concrete parser type so callers can call parseUploadPushToken for a typed
     * result.
     */
    public static UploadPushTokenParser createUploadPushTokenParser() {
        return new UploadPushTokenParser();
    }

    /**
     * Returns the concrete type; binding failures become ParseException.
     */
    public static AdvertZipReloadParser createAdvertZipReloadParser() {
        return new AdvertZipReloadParser();
    }

    public static UploadChannelParser createUploadChannelParser() {
        return new UploadChannelParser();
    }

    /**
     * Returns the concrete type; null text gives null and failures become ParseException.
     */
    public static UserMainRootParser createUserMainRootParser() {
        return new UserMainRootParser();
    }

    /**
     * Null text returns null, and a binding failure is printed and also returns null.
     */
    public static ResponseParser<BaseBean> createBaseBeanParser() {
        return new BaseBeanParser();
    }

    public static UploadUserInfoParser createUploadUserInfoParser() {
        return new UploadUserInfoParser();
    }

    /**
     * Concrete return type; failures become ParseException.
     */
    public static UserCheckingStateParser createUserCheckingStateParser() {
        return new UserCheckingStateParser();
    }

    /**
     * Identity parser: returns the text unchanged.
     */
    public static ResponseParser<String> createPassthroughTextParser() {
        return new PassthroughTextParser();
    }

    /**
     * Identity parser: returns the text unchanged.
     */
    public static ResponseParser<String> createRawTextParser() {
        return new RawTextParser();
    }

    /**
     * Binding failures become ParseException; there is no null guard before Gson.
     */
    public static ResponseParser<BindBean> createBindParser() {
        return new BindParser();
    }

    /**
     * Concrete return type so callers can call parseWeMediaMainPage directly.
     */
    public static WeMediaMainPageParser createWeMediaMainPageParser() {
        return new WeMediaMainPageParser();
    }

    /**
     * Failures are printed and become null.
     */
    public static ResponseParser<EventActionResponse> createEventActionParser() {
        return new EventActionParser();
    }

    /**
     * Null text returns null before any Gson instance is made; failures become ParseException.
     */
    public static NewTopicResultParser createNewTopicResultParser() {
        return new NewTopicResultParser();
    }

    /**
     * IfengTvListParser is typed, so parse already returns IfengTvListBean; failures are printed
     * and give null.
     */
    public static IfengTvListParser createIfengTvListParser() {
        return new IfengTvListParser();
    }

    /**
     * Reads a JSON array of splash covers. Null or empty text, or any binding failure, returns
     * null, and the failure is only printed. The anonymous TypeToken subclass carries the
     * List<SplashCoverUnit> type so Gson builds SplashCoverUnit elements rather than generic maps.
     */
    public static List<SplashCoverUnit> parseSplashCovers(String result) {
        List<SplashCoverUnit> bean = null;
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(result)) {
            try {
                Type type = new TypeToken<List<SplashCoverUnit>>() {
                }.getType();
                bean = gson.fromJson(result, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bean;
    }

    /**
     * WeiboShareInfoParser drops failures without printing and returns null.
     */
    public static ResponseParser<WeiboShareinfoBean> createWeiboShareInfoParser() {
        return new WeiboShareInfoParser();
    }

    /**
     * Identity parser: returns the text unchanged.
     */
    public static ResponseParser<String> createVerbatimTextParser() {
        return new VerbatimTextParser();
    }

    /**
     * Failures are swallowed silently; a null config is the only sign of trouble.
     */
    public static ResponseParser<LogReportConfig> createLogReportConfigParser() {
        return new LogReportConfigParser();
    }

    /**
     * Binds with fastjson rather than Gson, so field mapping follows fastjson's rules; failures
     * become ParseException.
     */
    public static ResponseParser<CustomListRootBean> createCustomListRootParser() {
        return new CustomListRootParser();
    }

    /**
     * Also fastjson-based, with the same failure handling as createCustomListRootParser.
     */
    public static ResponseParser<QualityReadingBean> createQualityReadingParser() {
        return new QualityReadingParser();
    }

    public static ResponseParser<CheckAccountBindBean> createCheckAccountBindParser() {
        return new GsonParser<>(CheckAccountBindBean.class);
    }

    /**
     * Null text returns null; binding failures become ParseException.
     */
    public static ResponseParser<H5PreLoadBean> createH5PreLoadParser() {
        return new H5PreLoadParser();
    }

    public static ResponseParser<TalkDetailBean> createTalkDetailParser() {
        return new TalkDetailParser();
    }

    public static ResponseParser<HotHeaderNavBean> createHotHeaderNavParser() {
        return new HotHeaderNavParser();
    }

    /**
     * Null text returns null; failures are rethrown as ParseException.
     */
    public static ResponseParser<ShareConfigBean> createShareConfigParser() {
        return new ShareConfigParser();
    }

    /**
     * The third fastjson-based parser here, alongside the quality-reading and custom-list parsers.
     */
    public static ResponseParser<CommentTop> createCommentTopParser() {
        return new CommentTopParser();
    }

    public static ResponseParser<NewHotRankListBean> createNewHotRankListParser() {
        return new NewHotRankListParser();
    }

    /**
     * Null gives null and failures become ParseException, as for the other card and hot-rank
     * parsers.
     */
    public static ResponseParser<CardNewsBean> createCardNewsParser() {
        return new CardNewsParser();
    }

    public static ResponseParser<CardLikeBean> createCardLikeParser() {
        return new CardLikeParser();
    }

    /**
     * The Phoenix TV detail, column, review list and live review parsers all return null for null
     * and rethrow failures as ParseException.
     */
    public static ResponseParser<PhoenixTvDetailBean> createPhoenixTvDetailParser() {
        return new PhoenixTvDetailParser();
    }

    public static ResponseParser<PhoenixTvColumnBean> createPhoenixTvColumnParser() {
        return new PhoenixTvColumnParser();
    }

    public static ResponseParser<PhoenixTvReviewListBean> createPhoenixTvReviewListParser() {
        return new PhoenixTvReviewListParser();
    }

    /**
     * Returns the concrete SportListParser; failures are printed and give null.
     */
    public static SportListParser createSportListParser() {
        return new SportListParser();
    }

    /**
     * Returns the concrete type; OlympicBrandParser prints failures and returns null.
     */
    public static OlympicBrandParser createOlympicBrandParser() {
        return new OlympicBrandParser();
    }

    public static ResponseParser<AudioCategoryBean> createAudioCategoryParser() {
        return new AudioCategoryParser();
    }

    /**
     * The audio channel, album and guess-like parsers are typed and print failures before
     * returning null, unlike the audio category and hot-rank parsers, which rethrow.
     */
    public static AudioChannelParser createAudioChannelParser() {
        return new AudioChannelParser();
    }

    public static AudioAlbumParser createAudioAlbumParser() {
        return new AudioAlbumParser();
    }

    public static AudioGuessLikeParser createAudioGuessLikeParser() {
        return new AudioGuessLikeParser();
    }

    /**
     * Null text returns null; failures become ParseException.
     */
    public static ResponseParser<AudioCategoryData> createAudioCategoryDataParser() {
        return new AudioCategoryDataParser();
    }

    public static ResponseParser<AudioHotRankNavBean> createAudioHotRankNavParser() {
        return new AudioHotRankNavParser();
    }

    public static ResponseParser<AudioHotRankBean> createAudioHotRankParser() {
        return new AudioHotRankParser();
    }

    public static ResponseParser<PhoenixTvLiveReviewBean> createPhoenixTvLiveReviewParser() {
        return new PhoenixTvLiveReviewParser();
    }

    /**
     * Concrete return type; failures are printed and give null.
     */
    public static ScreenShareShortUrlParser createScreenShareShortUrlParser() {
        return new ScreenShareShortUrlParser();
    }

    /**
     * The VIP factories below return concrete types, each of whose parsers prints a binding
     * failure and returns null.
     */
    public static VipBuyHistoryParser createVipBuyHistoryParser() {
        return new VipBuyHistoryParser();
    }

    public static VipCodeExchangeParser createVipCodeExchangeParser() {
        return new VipCodeExchangeParser();
    }

    public static VipCodeExchangeListParser createVipCodeExchangeListParser() {
        return new VipCodeExchangeListParser();
    }

    public static VipCodeExchangeInstructionParser createVipCodeExchangeInstructionParser() {
        return new VipCodeExchangeInstructionParser();
    }

    public static VipSquareParser createVipSquareParser() {
        return new VipSquareParser();
    }

    public static VipProductOrderParser createVipProductOrderParser() {
        return new VipProductOrderParser();
    }

    public static VipCheckRightsParser createVipCheckRightsParser() {
        return new VipCheckRightsParser();
    }

    /**
     * VideoDetailV2Parser prints failures and returns null rather than throwing.
     */
    public static ResponseParser<VideoDetailBeanV2> createVideoDetailV2Parser() {
        return new VideoDetailV2Parser();
    }

    /**
     * Ad pause and pre/after parsers print failures and return null.
     */
    public static ResponseParser<AdPauseDataBean> createAdPauseDataParser() {
        return new AdPauseDataParser();
    }

    public static ResponseParser<AdPreAndAfterBean> createAdPreAndAfterParser() {
        return new AdPreAndAfterParser();
    }

    /**
     * Concrete return type; failures are printed and give null.
     */
    public static UmengControlParser createUmengControlParser() {
        return new UmengControlParser();
    }

    /**
     * No null guard; failures become ParseException.
     */
    public static ResponseParser<CodeDataMsgBean> createCodeDataParser() {
        return new CodeDataParser();
    }

    /**
     * No null guard; failures become ParseException with offset 0.
     */
    public static ResponseParser<QrCodeIdentifyBean> createQrCodeParser() {
        return new QrCodeParser();
    }

    /**
     * Declared to throw ParseException only to match ResponseParser.parse for the method
     * reference; it never throws and returns its argument unchanged.
     */
    private static String passThrough(String json) throws ParseException {
        return json;
    }

    /**
     * Implements the raw ResponseParser, so parse is declared to return Object and the factory's
     * typed return type is applied through an unchecked conversion; call parseQrCode for the typed
     * result. Many parsers below follow the same raw pattern.
     */
    static class QrCodeParser implements ResponseParser {
        private QrCodeParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parseQrCode(result);
        }

        /**
         * There is no null guard, so null input reaches the Gson call. Any failure is logged and
         * rethrown as ParseException with offset 0.
         */
        public QrCodeIdentifyBean parseQrCode(String result) throws ParseException {
            QrCodeIdentifyBean bean;
            try {
                Gson gson = new Gson();
                bean = gson.fromJson(result, QrCodeIdentifyBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return bean;
        }
    }

    /**
     * No null check precedes the Gson call, so null text goes straight to Gson; any exception it
     * raises is printed and rethrown as ParseException with offset 0.
     */
    static class CodeDataParser implements ResponseParser {
        private CodeDataParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parseCodeData(result);
        }

        public CodeDataMsgBean parseCodeData(String result) throws ParseException {
            CodeDataMsgBean bean;
            try {
                Gson gson = new Gson();
                bean = gson.fromJson(result, CodeDataMsgBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return bean;
        }
    }

    /**
     * Prints a failure and returns null, so malformed text and an absent result look the same to
     * the caller despite the throws clause.
     */
    static class UmengControlParser implements ResponseParser {
        private UmengControlParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parseUmengControl(result);
        }

        public UmengControlBean parseUmengControl(String result) throws ParseException {
            UmengControlBean bean = null;
            Gson gson = new Gson();
            try {
                bean = gson.fromJson(result, UmengControlBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bean;
        }
    }

    /**
     * parse only forwards to parseAdPreAndAfter; a Gson failure is printed and the method returns
     * null instead of throwing ParseException.
     */
    static class AdPreAndAfterParser implements ResponseParser {
        private AdPreAndAfterParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parseAdPreAndAfter(result);
        }

        public AdPreAndAfterBean parseAdPreAndAfter(String result) throws ParseException {
            AdPreAndAfterBean adPause = null;
            Gson gson = new Gson();
            try {
                adPause = gson.fromJson(result, AdPreAndAfterBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return adPause;
        }
    }

    /**
     * Same shape as AdPreAndAfterParser: a fresh Gson per call, failures printed, null returned.
     */
    static class AdPauseDataParser implements ResponseParser {
        private AdPauseDataParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parseAdPauseData(result);
        }

        public AdPauseDataBean parseAdPauseData(String result) throws ParseException {
            AdPauseDataBean adPause = null;
            Gson gson = new Gson();
            try {
                adPause = gson.fromJson(result, AdPauseDataBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return adPause;
        }
    }

    /**
     * Binds VideoDetailBeanV2 with a fresh Gson; failures are printed and give null, so callers
     * test the result rather than catching.
     */
    static class VideoDetailV2Parser implements ResponseParser {
        private VideoDetailV2Parser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parseVideoDetailV2(result);
        }

        public VideoDetailBeanV2 parseVideoDetailV2(String result) throws ParseException {
            VideoDetailBeanV2 advert = null;
            Gson gson = new Gson();
            try {
                advert = gson.fromJson(result, VideoDetailBeanV2.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return advert;
        }
    }

    /**
     * Public but raw, unlike the other VIP parsers, which declare their bean type; parse therefore
     * returns Object. Failures are printed and give null.
     */
    public static class VipCheckRightsParser implements ResponseParser {
        private VipCheckRightsParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parseVipCheckRights(result);
        }

        public VipCheckRightsBean parseVipCheckRights(String result) throws ParseException {
            VipCheckRightsBean bean = null;
            Gson gson = new Gson();
            try {
                bean = gson.fromJson(result, VipCheckRightsBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bean;
        }
    }

    /**
     * Typed ResponseParser, so parse returns the bean without a cast; a failure is printed and
     * becomes null.
     */
    static class VipProductOrderParser implements ResponseParser<VIPProductOrderBean> {
        private VipProductOrderParser() {
        }

        @Override
        public VIPProductOrderBean parse(String result) throws ParseException {
            return parseVipProductOrder(result);
        }

        public VIPProductOrderBean parseVipProductOrder(String result) throws ParseException {
            VIPProductOrderBean bean = null;
            Gson gson = new Gson();
            try {
                bean = gson.fromJson(result, VIPProductOrderBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bean;
        }
    }

    /**
     * Typed; a binding failure is printed and returns null.
     */
    public static class VipSquareParser implements ResponseParser<VIPSquareBean> {
        private VipSquareParser() {
        }

        @Override
        public VIPSquareBean parse(String result) throws ParseException {
            return parseVipSquare(result);
        }

        public VIPSquareBean parseVipSquare(String result) throws ParseException {
            VIPSquareBean bean = null;
            Gson gson = new Gson();
            try {
                bean = gson.fromJson(result, VIPSquareBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bean;
        }
    }

    /**
     * Typed; failures are printed and become null rather than ParseException.
     */
    public static class VipCodeExchangeInstructionParser implements ResponseParser<VIPCodeExchangeInstructionBean> {
        private VipCodeExchangeInstructionParser() {
        }

        @Override
        public VIPCodeExchangeInstructionBean parse(String result) throws ParseException {
            return parseVipCodeExchangeInstruction(result);
        }

        public VIPCodeExchangeInstructionBean parseVipCodeExchangeInstruction(String result) throws ParseException {
            VIPCodeExchangeInstructionBean bean = null;
            Gson gson = new Gson();
            try {
                bean = gson.fromJson(result, VIPCodeExchangeInstructionBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bean;
        }
    }

    /**
     * Typed; failures are printed and become null.
     */
    public static class VipCodeExchangeListParser implements ResponseParser<VIPCodeExchangeListBean> {
        private VipCodeExchangeListParser() {
        }

        @Override
        public VIPCodeExchangeListBean parse(String result) throws ParseException {
            return parseVipCodeExchangeList(result);
        }

        public VIPCodeExchangeListBean parseVipCodeExchangeList(String result) throws ParseException {
            VIPCodeExchangeListBean bean = null;
            Gson gson = new Gson();
            try {
                bean = gson.fromJson(result, VIPCodeExchangeListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bean;
        }
    }

    /**
     * Typed; failures are printed and become null.
     */
    public static class VipCodeExchangeParser implements ResponseParser<VIPCodeExchangeBean> {
        private VipCodeExchangeParser() {
        }

        @Override
        public VIPCodeExchangeBean parse(String result) throws ParseException {
            return parseVipCodeExchange(result);
        }

        public VIPCodeExchangeBean parseVipCodeExchange(String result) throws ParseException {
            VIPCodeExchangeBean bean = null;
            Gson gson = new Gson();
            try {
                bean = gson.fromJson(result, VIPCodeExchangeBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bean;
        }
    }

    /**
     * Typed; failures are printed and become null.
     */
    public static class VipBuyHistoryParser implements ResponseParser<VIPBuyHistoryListBean> {
        private VipBuyHistoryParser() {
        }

        @Override
        public VIPBuyHistoryListBean parse(String result) throws ParseException {
            return parseVipBuyHistory(result);
        }

        public VIPBuyHistoryListBean parseVipBuyHistory(String result) throws ParseException {
            VIPBuyHistoryListBean bean = null;
            Gson gson = new Gson();
            try {
                bean = gson.fromJson(result, VIPBuyHistoryListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bean;
        }
    }

    /**
     * Raw parser; a binding failure is printed and returns null.
     */
    static class ScreenShareShortUrlParser implements ResponseParser {
        private ScreenShareShortUrlParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parseScreenShareShortUrl(result);
        }

        public ScreenShareShortUrlBean parseScreenShareShortUrl(String result) throws ParseException {
            ScreenShareShortUrlBean bean = null;
            Gson gson = new Gson();
            try {
                bean = gson.fromJson(result, ScreenShareShortUrlBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bean;
        }
    }

    /**
     * The null test sits inside the try, so only the Gson call can raise the exception that is
     * rethrown; the audio, Phoenix TV, card, share and hot-rank parsers below repeat this shape.
     */
    static class PhoenixTvLiveReviewParser implements ResponseParser {
        private PhoenixTvLiveReviewParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parsePhoenixTvLiveReview(result);
        }

        /**
         * Null input returns null without parsing. Empty or malformed text makes the Gson call
         * fail, and that failure is rethrown as ParseException.
         */
        public PhoenixTvLiveReviewBean parsePhoenixTvLiveReview(String result) throws ParseException {
            PhoenixTvLiveReviewBean bean = null;
            Gson gson = new Gson();
            try {
                if (result != null) {
                    bean = gson.fromJson(result, PhoenixTvLiveReviewBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return bean;
        }
    }

    /**
     * Same null and rethrow rules as PhoenixTvLiveReviewParser, for AudioHotRankBean.
     */
    static class AudioHotRankParser implements ResponseParser {
        private AudioHotRankParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parseAudioHotRank(result);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public AudioHotRankBean parseAudioHotRank(String result) throws ParseException {
            AudioHotRankBean bean = null;
            Gson gson = new Gson();
            try {
                if (result != null) {
                    bean = gson.fromJson(result, AudioHotRankBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return bean;
        }
    }

    /**
     * Same shape as AudioHotRankParser, for the navigation bean.
     */
    static class AudioHotRankNavParser implements ResponseParser {
        private AudioHotRankNavParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parseAudioHotRankNav(result);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public AudioHotRankNavBean parseAudioHotRankNav(String result) throws ParseException {
            AudioHotRankNavBean bean = null;
            Gson gson = new Gson();
            try {
                if (result != null) {
                    bean = gson.fromJson(result, AudioHotRankNavBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return bean;
        }
    }

    /**
     * Same null and rethrow shape as the other audio category parser.
     */
    static class AudioCategoryDataParser implements ResponseParser {
        private AudioCategoryDataParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parseAudioCategoryData(result);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public AudioCategoryData parseAudioCategoryData(String result) throws ParseException {
            AudioCategoryData bean = null;
            Gson gson = new Gson();
            try {
                if (result != null) {
                    bean = gson.fromJson(result, AudioCategoryData.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return bean;
        }
    }

    /**
     * Public with the implicit public constructor, so code outside this class can create it
     * without the factory; failures are printed and give null.
     */
    public static class AudioGuessLikeParser implements ResponseParser<AudioGuessLikeBean> {
        @Override
        public AudioGuessLikeBean parse(String result) throws ParseException {
            return parseAudioGuessLike(result);
        }

        public AudioGuessLikeBean parseAudioGuessLike(String result) throws ParseException {
            AudioGuessLikeBean bean = null;
            Gson gson = new Gson();
            try {
                bean = gson.fromJson(result, AudioGuessLikeBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bean;
        }
    }

    /**
     * Public and typed; failures are printed and become null.
     */
    public static class AudioAlbumParser implements ResponseParser<AudioAlbumBean> {
        @Override
        public AudioAlbumBean parse(String result) throws ParseException {
            return parseAudioAlbum(result);
        }

        public AudioAlbumBean parseAudioAlbum(String result) throws ParseException {
            AudioAlbumBean bean = null;
            Gson gson = new Gson();
            try {
                bean = gson.fromJson(result, AudioAlbumBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bean;
        }
    }

    /**
     * Public and typed; failures are printed and become null.
     */
    public static class AudioChannelParser implements ResponseParser<AudioChannelBean> {
        @Override
        public AudioChannelBean parse(String result) throws ParseException {
            return parseAudioChannel(result);
        }

        public AudioChannelBean parseAudioChannel(String result) throws ParseException {
            AudioChannelBean bean = null;
            Gson gson = new Gson();
            try {
                bean = gson.fromJson(result, AudioChannelBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bean;
        }
    }

    /**
     * Rethrowing variant among the audio parsers; see parseAudioCategory for its null rule.
     */
    static class AudioCategoryParser implements ResponseParser {
        private AudioCategoryParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parseAudioCategory(result);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public AudioCategoryBean parseAudioCategory(String result) throws ParseException {
            AudioCategoryBean bean = null;
            Gson gson = new Gson();
            try {
                if (result != null) {
                    bean = gson.fromJson(result, AudioCategoryBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return bean;
        }
    }

    /**
     * Public but raw, so parse returns Object; a failure is printed and gives null.
     */
    public static class OlympicBrandParser implements ResponseParser {
        private OlympicBrandParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parseOlympicBrand(result);
        }

        public OlympicBrandBean parseOlympicBrand(String result) throws ParseException {
            OlympicBrandBean bean = null;
            Gson gson = new Gson();
            try {
                bean = gson.fromJson(result, OlympicBrandBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bean;
        }
    }

    /**
     * Typed; failures are printed and give null.
     */
    public static class SportListParser implements ResponseParser<SportListBean> {
        private SportListParser() {
        }

        @Override
        public SportListBean parse(String result) throws ParseException {
            return parseSportList(result);
        }

        public SportListBean parseSportList(String result) throws ParseException {
            SportListBean bean = null;
            Gson gson = new Gson();
            try {
                bean = gson.fromJson(result, SportListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bean;
        }
    }

    /**
     * Rethrowing variant with the null test inside the try.
     */
    static class PhoenixTvReviewListParser implements ResponseParser {
        private PhoenixTvReviewListParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parsePhoenixTvReviewList(result);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public PhoenixTvReviewListBean parsePhoenixTvReviewList(String result) throws ParseException {
            PhoenixTvReviewListBean bean = null;
            Gson gson = new Gson();
            try {
                if (result != null) {
                    bean = gson.fromJson(result, PhoenixTvReviewListBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return bean;
        }
    }

    /**
     * Rethrowing variant with the null test inside the try.
     */
    static class PhoenixTvColumnParser implements ResponseParser {
        private PhoenixTvColumnParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parsePhoenixTvColumn(result);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public PhoenixTvColumnBean parsePhoenixTvColumn(String result) throws ParseException {
            PhoenixTvColumnBean phoenixTvColumnBean = null;
            Gson gson = new Gson();
            try {
                if (result != null) {
                    phoenixTvColumnBean = gson.fromJson(result, PhoenixTvColumnBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return phoenixTvColumnBean;
        }
    }

    /**
     * Rethrowing variant with the null test inside the try.
     */
    static class PhoenixTvDetailParser implements ResponseParser {
        private PhoenixTvDetailParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parsePhoenixTvDetail(result);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public PhoenixTvDetailBean parsePhoenixTvDetail(String result) throws ParseException {
            PhoenixTvDetailBean bean = null;
            Gson gson = new Gson();
            try {
                if (result != null) {
                    bean = gson.fromJson(result, PhoenixTvDetailBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return bean;
        }
    }

    /**
     * Rethrowing variant with the null test inside the try.
     */
    static class CardLikeParser implements ResponseParser {
        private CardLikeParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parseCardLike(result);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public CardLikeBean parseCardLike(String result) throws ParseException {
            CardLikeBean bean = null;
            Gson gson = new Gson();
            try {
                if (result != null) {
                    bean = gson.fromJson(result, CardLikeBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return bean;
        }
    }

    /**
     * Rethrowing variant with the null test inside the try.
     */
    static class CardNewsParser implements ResponseParser {
        private CardNewsParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parseCardNews(result);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public CardNewsBean parseCardNews(String result) throws ParseException {
            CardNewsBean bean = null;
            Gson gson = new Gson();
            try {
                if (result != null) {
                    bean = gson.fromJson(result, CardNewsBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return bean;
        }
    }

    /**
     * Rethrowing variant with the null test inside the try.
     */
    static class NewHotRankListParser implements ResponseParser {
        private NewHotRankListParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parseNewHotRankList(result);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public NewHotRankListBean parseNewHotRankList(String result) throws ParseException {
            NewHotRankListBean bean = null;
            Gson gson = new Gson();
            try {
                if (result != null) {
                    bean = gson.fromJson(result, NewHotRankListBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return bean;
        }
    }

    /**
     * Raw fastjson parser; QualityReadingParser and CustomListRootParser follow the same pattern
     * for other beans.
     */
    static class CommentTopParser implements ResponseParser {
        private CommentTopParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseCommentTop(json);
        }

        /**
         * Uses fastjson's JSON.parseObject instead of Gson. Any exception from it is logged and
         * rethrown as ParseException with offset 0.
         */
        public CommentTop parseCommentTop(String json) throws ParseException {
            try {
                return JSON.parseObject(json, CommentTop.class);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
        }
    }

    /**
     * Rethrowing variant with the null test inside the try.
     */
    static class ShareConfigParser implements ResponseParser {
        private ShareConfigParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parseShareConfig(result);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public ShareConfigBean parseShareConfig(String result) throws ParseException {
            ShareConfigBean bean = null;
            Gson gson = new Gson();
            try {
                if (result != null) {
                    bean = gson.fromJson(result, ShareConfigBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return bean;
        }
    }

    /**
     * Rethrowing variant with the null test inside the try.
     */
    static class HotHeaderNavParser implements ResponseParser {
        private HotHeaderNavParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parseHotHeaderNav(result);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public HotHeaderNavBean parseHotHeaderNav(String result) throws ParseException {
            HotHeaderNavBean bean = null;
            Gson gson = new Gson();
            try {
                if (result != null) {
                    bean = gson.fromJson(result, HotHeaderNavBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return bean;
        }
    }

    /**
     * Rethrowing variant with the null test inside the try.
     */
    static class TalkDetailParser implements ResponseParser {
        private TalkDetailParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parseTalkDetail(result);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public TalkDetailBean parseTalkDetail(String result) throws ParseException {
            TalkDetailBean bean = null;
            Gson gson = new Gson();
            try {
                if (result != null) {
                    bean = gson.fromJson(result, TalkDetailBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return bean;
        }
    }

    /**
     * Rethrowing variant with the null test inside the try.
     */
    static class H5PreLoadParser implements ResponseParser {
        private H5PreLoadParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parseH5PreLoad(result);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public H5PreLoadBean parseH5PreLoad(String result) throws ParseException {
            H5PreLoadBean bean = null;
            Gson gson = new Gson();
            try {
                if (result != null) {
                    bean = gson.fromJson(result, H5PreLoadBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return bean;
        }
    }

    static class QualityReadingParser implements ResponseParser {
        private QualityReadingParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseQualityReading(json);
        }

        /**
         * Delegates the whole binding to fastjson's JSON.parseObject, so field naming and type
         * coercion follow fastjson's rules rather than Gson's; any exception is printed and
         * becomes ParseException with offset 0.
         */
        public QualityReadingBean parseQualityReading(String json) throws ParseException {
            try {
                return JSON.parseObject(json, QualityReadingBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
        }
    }

    static class CustomListRootParser implements ResponseParser {
        private CustomListRootParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseCustomListRoot(json);
        }

        /**
         * Same fastjson binding and rethrow as parseQualityReading, for CustomListRootBean.
         */
        public CustomListRootBean parseCustomListRoot(String json) throws ParseException {
            try {
                return JSON.parseObject(json, CustomListRootBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
        }
    }

    static class LogReportConfigParser implements ResponseParser {
        private LogReportConfigParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parseLogReportConfig(result);
        }

        /**
         * The catch block is empty, so a failure leaves no trace and the method returns null.
         */
        public LogReportConfig parseLogReportConfig(String result) throws ParseException {
            LogReportConfig logReportConfig = null;
            Gson gson = new Gson();
            try {
                logReportConfig = gson.fromJson(result, LogReportConfig.class);
            } catch (Exception e) {
            }
            return logReportConfig;
        }
    }

    static class VerbatimTextParser implements ResponseParser {
        private VerbatimTextParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseVerbatimText(json);
        }

        /**
         * Returns the text unchanged; the throws clause only matches the interface.
         */
        public String parseVerbatimText(String json) throws ParseException {
            return json;
        }
    }

    static class WeiboShareInfoParser implements ResponseParser {
        private WeiboShareInfoParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseWeiboShareInfo(json);
        }

        /**
         * Failures are dropped without printing and the method returns null.
         */
        public WeiboShareinfoBean parseWeiboShareInfo(String json) throws ParseException {
            WeiboShareinfoBean bean = null;
            Gson gson = new Gson();
            try {
                bean = gson.fromJson(json, WeiboShareinfoBean.class);
            } catch (Exception e) {
            }
            return bean;
        }
    }

    public static class IfengTvListParser implements ResponseParser<IfengTvListBean> {
        @Override
        public IfengTvListBean parse(String result) throws ParseException {
            return parseIfengTvList(result);
        }

        /**
         * Public typed parser; a fresh Gson per call, failures printed, null returned.
         */
        public IfengTvListBean parseIfengTvList(String result) throws ParseException {
            IfengTvListBean bean = null;
            Gson gson = new Gson();
            try {
                bean = gson.fromJson(result, IfengTvListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bean;
        }
    }

    /**
     * Public raw parser; the null check sits outside the try, so null text never creates a Gson
     * instance.
     */
    public static class NewTopicResultParser implements ResponseParser {
        @Override
        public Object parse(String result) throws ParseException {
            return parseNewTopicResult(result);
        }

        /**
         * Null input returns null without parsing. Any failure of the Gson call is rethrown as
         * ParseException with offset 0.
         */
        public NewTopicResult parseNewTopicResult(String result) throws ParseException {
            NewTopicResult bean = null;
            if (result != null) {
                try {
                    Gson gson = new Gson();
                    bean = gson.fromJson(result, NewTopicResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return bean;
        }
    }

    public static class EventActionParser implements ResponseParser {
        @Override
        public Object parse(String result) throws ParseException {
            return parseEventAction(result);
        }

        /**
         * Failures are printed and become null rather than ParseException.
         */
        public EventActionResponse parseEventAction(String result) throws ParseException {
            EventActionResponse bean = null;
            Gson gson = new Gson();
            try {
                bean = gson.fromJson(result, EventActionResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bean;
        }
    }

    /**
     * ResponseParsers has no factory for this parser, so callers construct it directly, which its
     * public implicit constructor allows.
     */
    public static class ShortVideoDetailParser implements ResponseParser {
        @Override
        public Object parse(String result) throws ParseException {
            return parseShortVideoDetail(result);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public ShortVideoDetailBean parseShortVideoDetail(String result) throws ParseException {
            ShortVideoDetailBean bean = null;
            Gson gson = new Gson();
            try {
                if (result != null) {
                    bean = gson.fromJson(result, ShortVideoDetailBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return bean;
        }
    }

    /**
     * Like ShortVideoDetailParser, it has no factory here and is built directly by callers.
     */
    public static class VideoRelativeParser implements ResponseParser {
        @Override
        public Object parse(String result) throws ParseException {
            return parseVideoRelative(result);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public VideoRelativeBean parseVideoRelative(String result) throws ParseException {
            VideoRelativeBean bean = null;
            Gson gson = new Gson();
            try {
                if (result != null) {
                    bean = gson.fromJson(result, VideoRelativeBean.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return bean;
        }
    }

    public static class WeMediaMainPageParser implements ResponseParser {
        private WeMediaMainPageParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parseWeMediaMainPage(result);
        }

        /**
         * There is no null guard, so null text reaches Gson; every exception from Gson is printed
         * and becomes ParseException.
         */
        public WeMediaMainPageInfoBean parseWeMediaMainPage(String json) throws ParseException {
            try {
                Gson gson = new Gson();
                return gson.fromJson(json, WeMediaMainPageInfoBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
        }
    }

    static class BindParser implements ResponseParser {
        private BindParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseBind(json);
        }

        /**
         * Same unguarded binding and rethrow as parseWeMediaMainPage, for BindBean.
         */
        public BindBean parseBind(String json) throws ParseException {
            try {
                Gson gson = new Gson();
                return gson.fromJson(json, BindBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
        }
    }

    static class RawTextParser implements ResponseParser {
        private RawTextParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseRawText(json);
        }

        /**
         * Returns the text unchanged.
         */
        public String parseRawText(String json) throws ParseException {
            return json;
        }
    }

    static class PassthroughTextParser implements ResponseParser {
        private PassthroughTextParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parsePassthroughText(json);
        }

        /**
         * Returns the text unchanged.
         */
        public String parsePassthroughText(String json) throws ParseException {
            return json;
        }
    }

    public static class UserCheckingStateParser implements ResponseParser {
        private UserCheckingStateParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseUserCheckingState(json);
        }

        /**
         * Unguarded binding; failures are printed and become ParseException.
         */
        public UserCheckingState parseUserCheckingState(String json) throws ParseException {
            try {
                Gson gson = new Gson();
                return gson.fromJson(json, UserCheckingState.class);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
        }
    }

    static class UploadUserInfoParser implements ResponseParser {
        private UploadUserInfoParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseUploadUserInfo(json);
        }

        /**
         * Unguarded binding; failures are printed and become ParseException.
         */
        public UploadUserInfoBean parseUploadUserInfo(String json) throws ParseException {
            try {
                Gson gson = new Gson();
                return gson.fromJson(json, UploadUserInfoBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
        }
    }

    static class BaseBeanParser implements ResponseParser {
        private BaseBeanParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseBaseBean(json);
        }

        /**
         * The null test is outside the try, so null text returns null without parsing, and a
         * binding failure is printed and also returns null.
         */
        public BaseBean parseBaseBean(String json) throws ParseException {
            BaseBean bean = null;
            Gson helper = new Gson();
            if (json != null) {
                try {
                    bean = helper.fromJson(json, BaseBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return bean;
        }
    }

    /**
     * Public raw parser reached through the factory; see parseUserMainRoot for its null and
     * failure rules.
     */
    public static class UserMainRootParser implements ResponseParser {
        private UserMainRootParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parseUserMainRoot(result);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public UserMainRootData parseUserMainRoot(String result) throws ParseException {
            UserMainRootData bean = null;
            Gson gson = new Gson();
            if (result != null) {
                try {
                    bean = gson.fromJson(result, UserMainRootData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }

            return bean;
        }
    }

    /**
     * No factory in ResponseParsers; null text returns null, and a failure is printed and also
     * returns null.
     */
    public static class RootCommentsParser implements ResponseParser {
        @Override
        public Object parse(String result) throws ParseException {
            return parseRootComments(result);
        }

        public RootCommentsBean parseRootComments(String result) throws ParseException {
            RootCommentsBean commentsBean = null;
            Gson gson = new Gson();
            if (result != null) {
                try {
                    commentsBean = gson.fromJson(result, RootCommentsBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return commentsBean;
        }
    }

    /**
     * Typed and built directly by callers; null text or a binding failure gives null.
     */
    public static class CommentsParser implements ResponseParser<CommentsBean> {
        @Override
        public CommentsBean parse(String result) throws ParseException {
            return parseComments(result);
        }

        public CommentsBean parseComments(String result) throws ParseException {
            CommentsBean commentsBean = null;
            Gson gson = new Gson();
            if (result != null) {
                try {
                    commentsBean = gson.fromJson(result, CommentsBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return commentsBean;
        }
    }

    /**
     * Null guard outside the try; failures become ParseException.
     */
    static class UploadChannelParser implements ResponseParser {
        private UploadChannelParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parseUploadChannel(result);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public UploadChannelBean parseUploadChannel(String result) throws ParseException {
            UploadChannelBean bean = null;
            Gson gson = new Gson();
            if (result != null) {
                try {
                    bean = gson.fromJson(result, UploadChannelBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }

            return bean;
        }
    }

    public static class AdvertZipReloadParser implements ResponseParser {
        private AdvertZipReloadParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parseAdvertZipReload(result);
        }

        /**
         * No null guard; every Gson failure becomes ParseException with offset 0.
         */
        public AdvertZipReloadBean parseAdvertZipReload(String result) throws ParseException {
            try {
                Gson gson = new Gson();
                return gson.fromJson(result, AdvertZipReloadBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
        }
    }

    static class UploadPushTokenParser implements ResponseParser {
        private UploadPushTokenParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parseUploadPushToken(result);
        }

        /**
         * No null guard; every Gson failure becomes ParseException with offset 0.
         */
        public UploadPushTokenBean parseUploadPushToken(String result) throws ParseException {
            try {
                Gson gson = new Gson();
                return gson.fromJson(result, UploadPushTokenBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
        }
    }

    public static class FlowWinInfoParser implements ResponseParser {
        @Override
        public Object parse(String json) throws ParseException {
            return parseFlowWinInfo(json);
        }

        /**
         * Public with the implicit constructor; failures are printed and become null.
         */
        public FlowWinInfo parseFlowWinInfo(String json) throws ParseException {
            FlowWinInfo flowWinInfo = null;
            Gson gson = new Gson();
            try {
                flowWinInfo = gson.fromJson(json, FlowWinInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return flowWinInfo;
        }
    }

    public static class ClientBaseConfigParser implements ResponseParser {
        @Override
        public Object parse(String result) throws ParseException {
            return parseClientBaseConfig(result);
        }

        /**
         * Public with the implicit constructor; failures are printed and become null.
         */
        public ClientBaseConfigBean parseClientBaseConfig(String result) throws ParseException {
            ClientBaseConfigBean bean = null;
            Gson gson = new Gson();
            try {
                bean = gson.fromJson(result, ClientBaseConfigBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bean;
        }
    }

    static class UserPersonInfoParser implements ResponseParser {
        private UserPersonInfoParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseUserPersonInfo(json);
        }

        /**
         * Failures are printed and become null.
         */
        public UserPersonInfo parseUserPersonInfo(String json) throws ParseException {
            UserPersonInfo userPersonInfo = null;
            Gson gson = new Gson();
            try {
                userPersonInfo = gson.fromJson(json, UserPersonInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return userPersonInfo;
        }
    }

    static class UserPreferenceSettingParser implements ResponseParser {
        private UserPreferenceSettingParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseUserPreferenceSetting(json);
        }

        /**
         * Empty catch: a failure returns null without printing.
         */
        public MyUserPreferenceSetting parseUserPreferenceSetting(String json) throws ParseException {
            MyUserPreferenceSetting userPreferenceSetting = null;
            Gson gson = new Gson();
            try {
                userPreferenceSetting = gson.fromJson(json, MyUserPreferenceSetting.class);
            } catch (Exception e) {
            }
            return userPreferenceSetting;
        }
    }

    /**
     * Normalises two response shapes to a list: an array binds through a TypeToken for
     * ArrayList<PlutusBean>, and a lone object is wrapped in a one-element list.
     */
    static class PlutusBeanListParser implements ResponseParser {
        private PlutusBeanListParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parsePlutusBeanList(json);
        }

        public List<PlutusBean> parsePlutusBeanList(String result) throws ParseException {
            List<PlutusBean> pvBeans = null;
            // TextUtils.isEmpty covers both null and zero-length text, and either returns null
            // before any parsing.
            if (TextUtils.isEmpty(result)) {
                return pvBeans;
            }
            // The bracket test looks at the raw text, so leading or trailing whitespace around an
            // array sends it to the single-bean branch, where Gson meets an array instead of an
            // object, fails, and the catch returns null.
            try {
                // A bracketed payload is a list, anything else is a single bean
                if (result.startsWith("[") && result.endsWith("]")) {
                    Type type = new TypeToken<ArrayList<PlutusBean>>() {
                    }.getType();
                    Gson gson = new Gson();
                    pvBeans = gson.fromJson(result, type);
                } else {
                    Gson gson = new Gson();
                    PlutusBean adPlutusBean = gson.fromJson(result, PlutusBean.class);
                    // Gson returns null for the text null, so a literal JSON null leaves pvBeans
                    // null rather than an empty list.
                    if (adPlutusBean != null) {
                        pvBeans = new ArrayList<PlutusBean>();
                        pvBeans.add(adPlutusBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Example: "[[]]" passes the bracket test, but its inner [] cannot bind to a
                // PlutusBean, so Gson throws; this check then turns that exact text into an empty
                // list instead of null.
                if ("[[]]".equals(result)) {
                    return new ArrayList<PlutusBean>();
                }
                // Any other failure discards a partly built result and returns null.
                pvBeans = null;
            }
            return pvBeans;
        }
    }

    static class DeleteCollectionResultParser implements ResponseParser {
        private DeleteCollectionResultParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parseDeleteCollectionResult(result);
        }

        /**
         * Empty catch: failures return null silently.
         */
        public DeleteCollectionResultBean parseDeleteCollectionResult(String result) throws ParseException {
            DeleteCollectionResultBean deleteCollectionResultBean = null;
            Gson gson = new Gson();
            try {
                deleteCollectionResultBean = gson.fromJson(result, DeleteCollectionResultBean.class);
            } catch (Exception e) {
            }
            return deleteCollectionResultBean;
        }
    }

    static class MessagesPushSwitchParser implements ResponseParser {
        private MessagesPushSwitchParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseMessagesPushSwitch(json);
        }

        /**
         * Empty catch: failures return null silently.
         */
        public MessagesPushSwitchBean parseMessagesPushSwitch(String json) throws ParseException {
            MessagesPushSwitchBean messagesPushSwitchBean = null;
            Gson gson = new Gson();
            try {
                messagesPushSwitchBean = gson.fromJson(json, MessagesPushSwitchBean.class);
            } catch (Exception e) {
            }
            return messagesPushSwitchBean;
        }
    }

    static class CollectionCallbackParser implements ResponseParser {
        private CollectionCallbackParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseCollectionCallback(json);
        }

        /**
         * Empty catch: failures return null silently.
         */
        public CollectionCallbackUnit parseCollectionCallback(String result) throws ParseException {
            CollectionCallbackUnit collectionCallbackUnit = null;
            Gson gson = new Gson();
            try {
                collectionCallbackUnit = gson.fromJson(result, CollectionCallbackUnit.class);
            } catch (Exception e) {
            }
            return collectionCallbackUnit;
        }
    }

    static class CollectionUnitParser implements ResponseParser {
        private CollectionUnitParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parseCollectionUnit(result);
        }

        /**
         * Empty catch: failures return null silently.
         */
        public CollectionUnit parseCollectionUnit(String result) throws ParseException {
            CollectionUnit collectionUnit = null;
            Gson gson = new Gson();
            try {
                collectionUnit = gson.fromJson(result, CollectionUnit.class);
            } catch (Exception e) {
            }
            return collectionUnit;
        }
    }

    /**
     * One of three parsers here without a catch, with HkParser and SlideUnitParser.
     */
    static class BlockChainParser implements ResponseParser {
        private BlockChainParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parseBlockChain(result);
        }

        /**
         * Null or empty text returns null without parsing. There is no catch, so anything the Gson
         * call throws reaches the caller unwrapped and not as ParseException.
         */
        public BlockChainBean parseBlockChain(String result) throws ParseException {
            BlockChainBean blockChainBean = null;
            Gson gson = new Gson();
            if (!TextUtils.isEmpty(result)) {
                blockChainBean = gson.fromJson(result, BlockChainBean.class);
            }
            return blockChainBean;
        }
    }

    static class HkParser implements ResponseParser {
        private HkParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseHk(json);
        }

        /**
         * Null or empty text returns null. There is no catch, so anything the Gson call throws
         * reaches the caller unwrapped.
         */
        public HKBean parseHk(String result) throws ParseException {
            HKBean hKBean = null;
            Gson gson = new Gson();
            if (!TextUtils.isEmpty(result)) {
                hKBean = gson.fromJson(result, HKBean.class);
            }
            return hKBean;
        }
    }

    static class FinanceMarketListParser implements ResponseParser {
        private FinanceMarketListParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseFinanceMarketList(json);
        }

        /**
         * A binding failure yields an empty ArrayList rather than null, so callers can iterate
         * without a null test on malformed input; null text still reaches Gson, which returns null
         * for it.
         */
        public List<FinanceMarketBean> parseFinanceMarketList(String result) throws ParseException {
            List<FinanceMarketBean> financeMarketBeanList = null;
            Gson gson = new Gson();
            try {
                Type type = new TypeToken<List<FinanceMarketBean>>() {
                }.getType();
                financeMarketBeanList = gson.fromJson(result, type);
            } catch (Exception e) {
                // The failure is not printed; the empty list is the only result the caller sees.
                financeMarketBeanList = new ArrayList<FinanceMarketBean>();
            }
            return financeMarketBeanList;
        }
    }

    static class SearchSubscriptionParser implements ResponseParser {
        private SearchSubscriptionParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseSearchSubscription(json);
        }

        /**
         * A failure is replaced by a new, empty SearchSubscriptionNewList, so the caller cannot
         * tell malformed text from an empty search.
         */
        public SearchSubscriptionNewList parseSearchSubscription(String result) throws ParseException {
            SearchSubscriptionNewList searchBean = null;
            Gson gson = new Gson();
            try {
                searchBean = gson.fromJson(result, SearchSubscriptionNewList.class);
            } catch (Exception e) {
                searchBean = new SearchSubscriptionNewList();
            }
            return searchBean;
        }
    }

    static class SlideUnitParser implements ResponseParser {
        private SlideUnitParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseSlideUnit(json);
        }

        /**
         * Only null is short-circuited; empty text still reaches the Gson call. There is no catch,
         * so anything it throws reaches the caller unwrapped.
         */
        public SlideUnit parseSlideUnit(String result) throws ParseException {
            SlideUnit slideUnits = null;
            Gson gson = new Gson();
            if (result != null) {
                slideUnits = gson.fromJson(result, SlideUnit.class);
            }
            return slideUnits;
        }
    }

    static class SplashAdPreDownloadParser implements ResponseParser {
        private SplashAdPreDownloadParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseSplashAdPreDownload(json);
        }

        /**
         * TextUtils.isEmpty returns null for both null and zero-length text before Gson is created
         * for use.
         */
        public SplashAdPreDownloadBean parseSplashAdPreDownload(String result) throws ParseException {
            SplashAdPreDownloadBean splashAdPre = null;
            Gson gson = new Gson();
            if (!TextUtils.isEmpty(result)) {
                try {
                    splashAdPre = gson.fromJson(result, SplashAdPreDownloadBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The failure message, after a fixed prefix, is also handed to
                    // SplashAdHelper.logLoadFail, so splash load failures are reported beyond the
                    // stack trace.
                    SplashAdHelper.logLoadFail("requestSplashAdSource fail : " + e.getMessage());
                }
            }
            return splashAdPre;
        }
    }

    static class SplashAdListParser implements ResponseParser {
        private SplashAdListParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseSplashAdList(json);
        }

        /**
         * Empty or null text returns null; a binding failure is printed and also gives null.
         */
        public SplashAdList parseSplashAdList(String result) throws ParseException {
            SplashAdList splashAdList = null;
            Gson gson = new Gson();
            if (!TextUtils.isEmpty(result)) {
                try {
                    splashAdList = gson.fromJson(result, SplashAdList.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return splashAdList;
        }
    }

    static class ChannelOnlineParser implements ResponseParser {
        private ChannelOnlineParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseChannelOnline(json);
        }

        /**
         * Null text returns null; a failure is printed and returns null rather than throwing.
         */
        public ChannelOnlineEntity parseChannelOnline(String result) throws ParseException {
            ChannelOnlineEntity bean = null;
            if (result != null) {
                try {
                    // This is the only parser here that builds its instance through GsonBuilder with
                    // IntegerTypeAdapter passed for int.class, instead of using a plain Gson. Keep
                    // that pairing when changing how the instance is built.
                    Gson gson = new GsonBuilder().registerTypeAdapter(int.class, new IntegerTypeAdapter()).create();
                    bean = gson.fromJson(result, ChannelOnlineEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return bean;
        }
    }

    static class PraiseParser implements ResponseParser {
        private PraiseParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parsePraise(json);
        }

        /**
         * Null is returned early, before the try; other failures become ParseException.
         */
        public PraiseBean parsePraise(String json) throws ParseException {
            PraiseBean praiseBean = null;
            Gson gson = new Gson();
            if (null == json) {
                return null;
            }
            try {
                praiseBean = gson.fromJson(json, PraiseBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return praiseBean;
        }
    }

    /**
     * Null guard outside the try; failures become ParseException.
     */
    static class TvColumnWeMediaCenterParser implements ResponseParser {
        private TvColumnWeMediaCenterParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseTvColumnWeMediaCenter(json);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public TVColumnWemediaCenterBean parseTvColumnWeMediaCenter(String result) throws ParseException {
            TVColumnWemediaCenterBean tvColumnCenter = null;
            Gson gson = new Gson();
            if (result != null) {
                try {
                    tvColumnCenter = gson.fromJson(result, TVColumnWemediaCenterBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return tvColumnCenter;
        }
    }

    /**
     * Null guard outside the try; failures become ParseException.
     */
    static class MyHomePageSubscriptionParser implements ResponseParser {
        private MyHomePageSubscriptionParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseMyHomePageSubscription(json);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public MyHomePageSubscriptionBean parseMyHomePageSubscription(String result) throws ParseException {
            MyHomePageSubscriptionBean mySubscribeList = null;
            Gson gson = new Gson();
            if (result != null) {
                try {
                    mySubscribeList = gson.fromJson(result, MyHomePageSubscriptionBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return mySubscribeList;
        }
    }

    /**
     * Null guard outside the try; failures become ParseException.
     */
    static class DateAndWeatherParser implements ResponseParser {
        private DateAndWeatherParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseDateAndWeather(json);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public DateAndWeatherBean parseDateAndWeather(String result) throws ParseException {
            DateAndWeatherBean data = null;
            Gson gson = new Gson();
            if (result != null) {
                try {
                    data = gson.fromJson(result, DateAndWeatherBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return data;
        }
    }

    /**
     * Null guard outside the try; failures become ParseException.
     */
    static class PreAdParser implements ResponseParser {
        private PreAdParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parsePreAd(json);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public PreAdBean parsePreAd(String result) throws ParseException {
            PreAdBean data = null;
            Gson gson = new Gson();
            if (result != null) {
                try {
                    data = gson.fromJson(result, PreAdBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return data;
        }
    }

    /**
     * Null guard outside the try; failures become ParseException.
     */
    static class ConfigurationInfoParser implements ResponseParser {
        private ConfigurationInfoParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseConfigurationInfo(json);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public ConfigurationInfo parseConfigurationInfo(String result) throws ParseException {
            ConfigurationInfo data = null;
            Gson gson = new Gson();
            if (result != null) {
                try {
                    data = gson.fromJson(result, ConfigurationInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return data;
        }
    }

    /**
     * Null guard outside the try; failures become ParseException.
     */
    static class AddSubScriptCategoryParser implements ResponseParser {
        private AddSubScriptCategoryParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseAddSubScriptCategory(json);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public AddSubScriptCategoryBean parseAddSubScriptCategory(String result) throws ParseException {
            AddSubScriptCategoryBean data = null;
            Gson gson = new Gson();
            if (result != null) {
                try {
                    data = gson.fromJson(result, AddSubScriptCategoryBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return data;
        }
    }

    /**
     * Null guard outside the try; failures become ParseException.
     */
    static class TokenCheckParser implements ResponseParser {
        private TokenCheckParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseTokenCheck(json);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public TokenCheckBean parseTokenCheck(String result) throws ParseException {
            TokenCheckBean data = null;
            Gson gson = new Gson();
            if (result != null) {
                try {
                    data = gson.fromJson(result, TokenCheckBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return data;
        }
    }

    /**
     * Null guard outside the try; failures become ParseException.
     */
    static class CowConfigParser implements ResponseParser {
        private CowConfigParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseCowConfig(json);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public CowConfigBean parseCowConfig(String result) throws ParseException {
            CowConfigBean data = null;
            Gson gson = new Gson();
            if (result != null) {
                try {
                    data = gson.fromJson(result, CowConfigBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return data;
        }
    }

    /**
     * Null guard outside the try; failures become ParseException.
     */
    static class UserRealTimeInfoParser implements ResponseParser {
        private UserRealTimeInfoParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseUserRealTimeInfo(json);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public UserRealTimeInfo parseUserRealTimeInfo(String result) throws ParseException {
            UserRealTimeInfo data = null;
            Gson gson = new Gson();
            if (result != null) {
                try {
                    data = gson.fromJson(result, UserRealTimeInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return data;
        }
    }

    /**
     * Null guard outside the try; failures become ParseException.
     */
    static class AddSubscriptListParser implements ResponseParser {
        private AddSubscriptListParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseAddSubscriptList(json);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public AddSubscriptListBean parseAddSubscriptList(String result) throws ParseException {
            AddSubscriptListBean data = null;
            Gson gson = new Gson();
            if (result != null) {
                try {
                    data = gson.fromJson(result, AddSubscriptListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return data;

        }
    }

    /**
     * Null guard outside the try; failures become ParseException.
     */
    static class PushMessageParser implements ResponseParser {
        private PushMessageParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parsePushMessage(json);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public PushMessageBean parsePushMessage(String result) throws ParseException {
            PushMessageBean data = null;
            Gson gson = new Gson();
            if (result != null) {
                try {
                    data = gson.fromJson(result, PushMessageBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return data;
        }
    }

    static class AdDislikeReasonListParser implements ResponseParser {
        private AdDislikeReasonListParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseAdDislikeReasonList(json);
        }

        /**
         * Null text returns null; a JSON array binds to a list, and anything else, such as a
         * single object, fails and becomes ParseException.
         */
        public List<AdDislikeReasonBean> parseAdDislikeReasonList(String result) throws ParseException {
            List<AdDislikeReasonBean> data = null;
            Gson gson = new Gson();
            if (result != null) {
                try {
                    // The anonymous TypeToken subclass keeps the element type, so the list holds
                    // AdDislikeReasonBean objects rather than generic maps.
                    Type type = new TypeToken<List<AdDislikeReasonBean>>() {
                    }.getType();
                    data = gson.fromJson(result, type);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return data;
        }
    }

    /**
     * Null guard outside the try; failures become ParseException.
     */
    static class DislikeReasonParser implements ResponseParser {
        private DislikeReasonParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseDislikeReason(json);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public DislikeReasonBean parseDislikeReason(String result) throws ParseException {
            DislikeReasonBean data = null;
            Gson gson = new Gson();
            if (result != null) {
                try {
                    data = gson.fromJson(result, DislikeReasonBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return data;
        }
    }

    /**
     * Null guard outside the try; failures become ParseException.
     */
    static class UserCenterAdParser implements ResponseParser {
        private UserCenterAdParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseUserCenterAd(json);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public UserCenterAdBean parseUserCenterAd(String result) throws ParseException {
            UserCenterAdBean data = null;
            Gson gson = new Gson();
            if (result != null) {
                try {
                    data = gson.fromJson(result, UserCenterAdBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return data;
        }
    }

    /**
     * Null guard outside the try; failures become ParseException.
     */
    static class UserFeedBackParser implements ResponseParser {
        private UserFeedBackParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseUserFeedBack(json);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public UserFeedBackBean parseUserFeedBack(String result) throws ParseException {
            UserFeedBackBean data = null;
            Gson gson = new Gson();
            if (result != null) {
                try {
                    data = gson.fromJson(result, UserFeedBackBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return data;
        }
    }

    /**
     * Null guard outside the try; failures become ParseException.
     */
    static class UserMessageParser implements ResponseParser {
        private UserMessageParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseUserMessage(json);
        }

        /**
         * Null input returns null. Any failure of the Gson call is rethrown as ParseException with
         * offset 0.
         */
        public UserMessageBean parseUserMessage(String result) throws ParseException {
            UserMessageBean data = null;
            Gson gson = new Gson();
            if (result != null) {
                try {
                    data = gson.fromJson(result, UserMessageBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new ParseException(e.getMessage(), 0);
                }
            }
            return data;
        }
    }

    static class IdentityTextParser implements ResponseParser {
        private IdentityTextParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseIdentityText(json);
        }

        /**
         * Returns the text unchanged.
         */
        public String parseIdentityText(String json) throws ParseException {
            return json;
        }
    }

    static class TopicDetailParser implements ResponseParser {
        private TopicDetailParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseTopicDetail(json);
        }

        /**
         * A failure in the Gson call is logged and turned into null. parseTopicDetail can therefore
         * return null without throwing.
         */
        TopicDetailUnits parseElement(JsonObject jsonObject) {
            Gson gson = new Gson();
            try {
                return gson.fromJson(jsonObject, TopicDetailUnits.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * A JSON null or empty text gives an empty TopicDetailUnits and not null. A mapping failure
         * inside parseElement still gives null.
         */
        public TopicDetailUnits parseTopicDetail(String result) throws ParseException {
            try {
                // Null text fails inside parseString and is rethrown as ParseException, while
                // empty text parses to a JSON null.
                JsonElement object = JsonParser.parseString(result);
                if (!object.isJsonNull()) {
                    // A top-level array or primitive makes getAsJsonObject throw, and that also
                    // becomes ParseException.
                    return parseElement(object.getAsJsonObject());
                } else {
                    return new TopicDetailUnits();
                }
            } catch (Exception e) {
                // Unlike most rethrowing parsers here, the failure is not printed before the
                // rethrow.
                throw new ParseException(e.getMessage(), 0);
            }
        }
    }

    static class SearchKeywordListParser implements ResponseParser {
        private SearchKeywordListParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseSearchKeywordList(json);
        }

        /**
         * Null text returns null, and a binding failure is printed and also returns null.
         */
        public List<SearchKeyWord> parseSearchKeywordList(String result) throws ParseException {
            List<SearchKeyWord> searchBean = null;
            Gson gson = new Gson();
            if (result != null) {
                try {
                    // The TypeToken subclass keeps List<SearchKeyWord>, so Gson builds
                    // SearchKeyWord elements.
                    Type type = new TypeToken<List<SearchKeyWord>>() {
                    }.getType();
                    searchBean = gson.fromJson(result, type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return searchBean;
        }
    }

    static class EchoTextParser implements ResponseParser {
        private EchoTextParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseEchoText(json);
        }

        /**
         * Returns the text unchanged.
         */
        public String parseEchoText(String json) throws ParseException {
            return json;
        }
    }

    static class TimestampParser implements ResponseParser {
        private TimestampParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseTimestamp(json);
        }

        public Integer parseTimestamp(String result) throws ParseException {
            try {
                // Text that is not a JSON object makes this constructor throw JSONException, which
                // the catch below turns into null.
                JSONObject json = new JSONObject(result);
                // get throws JSONException when ts is missing, which also ends in null.
                Object object = json.get("ts");
                // Example: {"ts":5} gives 5; {"ts":"5"} gives a String and so null; a number above
                // 2147483647 is read as a Long and also gives null.
                return (object instanceof Integer) ? (Integer) object : null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    static class ProvinceListParser implements ResponseParser {
        private ProvinceListParser() {
        }

        @Override
        public Object parse(String result) throws ParseException {
            return parseProvinceList(result);
        }

        /**
         * The target type is built outside the try block, so only the Gson call is guarded. Its
         * failures are swallowed without logging and return null.
         */
        public ProvinceList<IfengProvince> parseProvinceList(String result) throws ParseException {
            ProvinceList<IfengProvince> provinceList;
            Gson gson = new Gson();
            // The anonymous TypeToken subclass records ProvinceList<IfengProvince>, so Gson
            // resolves the type parameter to IfengProvince instead of a generic map.
            Type type = new TypeToken<ProvinceList<IfengProvince>>() {
            }.getType();
            try {
                provinceList = gson.fromJson(result, type);
            } catch (Exception e) {
                provinceList = null;
            }
            return provinceList;
        }
    }

    static class WeMediaPageParser implements ResponseParser {
        private WeMediaPageParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseWeMediaPage(json);
        }

        /**
         * Empty catch: failures return null silently.
         */
        public WeMediaPageBean parseWeMediaPage(String result) throws ParseException {
            WeMediaPageBean channelListUnits = null;
            Gson gson = new Gson();
            try {
                channelListUnits = gson.fromJson(result, WeMediaPageBean.class);
            } catch (Exception e) {
            }
            return channelListUnits;
        }
    }

    static class HotThemeListPageParser implements ResponseParser {
        private HotThemeListPageParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseHotThemeListPage(json);
        }

        /**
         * Failures are printed and become null.
         */
        public HotThemeListPageBean parseHotThemeListPage(String result) throws ParseException {
            HotThemeListPageBean channelListUnits = null;
            Gson gson = new Gson();
            try {
                channelListUnits = gson.fromJson(result, HotThemeListPageBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return channelListUnits;
        }
    }

    static class VideoDetailParser implements ResponseParser {
        private VideoDetailParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseVideoDetail(json);
        }

        /**
         * Failures are printed and become null.
         */
        public VideoDetailBean parseVideoDetail(String result) throws ParseException {
            VideoDetailBean videoDetailBean = null;
            Gson gson = new Gson();
            try {
                videoDetailBean = gson.fromJson(result, VideoDetailBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return videoDetailBean;
        }
    }

    static class ChannelListJsonParser implements ResponseParser {
        private ChannelListJsonParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseChannelListJson(json);
        }

        /**
         * Every failure, including a missing code or data field, is printed and returns null
         * rather than ParseException.
         */
        public ChannelListUnits parseChannelListJson(String result) throws ParseException {
            ChannelListUnits channelListUnits = null;
            try {
                // nextValue reads only the first value to learn its kind: an object may be
                // reshaped, while an array, string or number goes to Gson as is.
                Object json = new JSONTokener(result).nextValue();
                if (json instanceof JSONObject) {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws when code is missing or cannot be read as an int, which sends
                    // control to the catch before Gson runs and returns null.
                    int code = jsonObject.getInt("code");
                    // Any non-zero code skips the reshaping, so the original text goes to the Gson
                    // call as it is.
                    if (code == 0) {
                        // getJSONObject throws if data is absent or not an object, so a code-0
                        // response without data also ends in null.
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null) {
                            // Rewrap the feeds object into the list layout ChannelListUnits expects
                            JSONObject feeds = data.getJSONObject("feeds");
                            // Example:
                            // {"code":0,"data":{"feeds":{"total_page":3,"current_page":1,"list":[...]}}}
                            // becomes
                            // [{"totalPage":3,"currentPage":1,"type":"list","item":[...]}]; a
                            // missing total_page, current_page or list throws and ends in null.
                            JSONObject list = new JSONObject();
                            list.put("totalPage", feeds.getInt("total_page"));
                            list.put("currentPage", feeds.getInt("current_page"));
                            list.put("type", "list");
                            list.put("item", feeds.getJSONArray("list"));
                            // The reshaped object is placed in a one-element array, and that
                            // array's text replaces result.
                            JSONArray targetJsonArray = new JSONArray();
                            targetJsonArray.put(list);
                            if (!(targetJsonArray instanceof JSONArray)) {
                                result = targetJsonArray.toString();
                            } else {
                                result = NBSJSONArrayInstrumentation.toString(targetJsonArray);
                            }
                        }
                    }
                }
                // result is now either the reshaped array text or the untouched input. Both paths
                // end in the same Gson call with ChannelListUnits.
                Gson gson = new Gson();
                // For the reshaped path to give a value, ChannelListUnits must be a type Gson can
                // read from a JSON array; a mismatch is printed and null returned.
                channelListUnits = gson.fromJson(result, ChannelListUnits.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return channelListUnits;
        }
    }

    static class SearchHotListParser implements ResponseParser {
        private SearchHotListParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseSearchHotList(json);
        }

        /**
         * Failures are printed and become null.
         */
        public SearchHotListUnits parseSearchHotList(String result) throws ParseException {
            SearchHotListUnits channelListUnits = null;
            Gson gson = new Gson();
            try {
                channelListUnits = gson.fromJson(result, SearchHotListUnits.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return channelListUnits;
        }
    }

    static class MarketListParser implements ResponseParser {
        private MarketListParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseMarketList(json);
        }

        /**
         * Failures are printed and become null.
         */
        public MarketListBean parseMarketList(String result) throws ParseException {
            MarketListBean adPlutusBean = null;
            Gson gson = new Gson();
            try {
                adPlutusBean = gson.fromJson(result, MarketListBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return adPlutusBean;
        }
    }

    static class MarketBaseParser implements ResponseParser {
        private MarketBaseParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseMarketBase(json);
        }

        /**
         * Failures are printed and become null.
         */
        public MarketBaseBean parseMarketBase(String result) throws ParseException {
            MarketBaseBean adPlutusBean = null;
            Gson gson = new Gson();
            try {
                adPlutusBean = gson.fromJson(result, MarketBaseBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return adPlutusBean;
        }
    }

    static class ChannelListParser implements ResponseParser {
        private ChannelListParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseChannelList(json);
        }

        /**
         * Binds the text directly with no reshaping; failures are printed and become null.
         */
        public ChannelListUnits parseChannelList(String result) throws ParseException {
            ChannelListUnits channelListUnits = null;
            Gson gson = new Gson();
            try {
                channelListUnits = gson.fromJson(result, ChannelListUnits.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return channelListUnits;
        }
    }

    static class PushHistoryParser implements ResponseParser {
        private PushHistoryParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parsePushHistory(json);
        }

        /**
         * Empty catch: failures return null silently.
         */
        public PushHistoryBean parsePushHistory(String json) throws ParseException {
            PushHistoryBean pushHistoryBean = null;
            Gson gson = new Gson();
            try {
                pushHistoryBean = gson.fromJson(json, PushHistoryBean.class);
            } catch (Exception e) {
            }
            return pushHistoryBean;
        }
    }

    static class PushBeanParser implements ResponseParser {
        private PushBeanParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parsePushBean(json);
        }

        /**
         * Every failure is printed and becomes ParseException; there is no null guard before Gson.
         */
        public IPushBean parsePushBean(String result) throws ParseException {
            IPushBean iPushBean = null;
            try {
                Gson gson = new Gson();
                iPushBean = gson.fromJson(result, IPushBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return iPushBean;
        }
    }

    public static class DocUnitParser implements ResponseParser<DocUnit> {
        @Override
        public DocUnit parse(String json) throws ParseException {
            return parseDocUnit(json);
        }

        /**
         * Parses a document and prepares its body. The method fails with ParseException whenever
         * the body steps fail, including when the Gson call returns null.
         */
        public DocUnit parseDocUnit(String result) throws ParseException {
            DocUnit slideUnits = null;
            try {
                Gson gson = new Gson();
                // If Gson returns null here, the next call throws inside the inner try and is
                // absorbed, and the body chain below then throws again and reaches the outer
                // catch.
                slideUnits = gson.fromJson(result, DocUnit.class);
                // getDocumentIdfromMeta failures are printed and ignored so the body steps still
                // run.
                try {
                    slideUnits.getDocumentIdfromMeta();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The three set calls run left to right on getBody's result; if getBody returns
                // null or any step throws, the outer catch turns it into ParseException and the
                // expiry, 3 * 60 * 1000 = 180000 ms after the current time, is not set.
                slideUnits.getBody().setExtSlidesJson().setVideoJson().setShortDocImgJson();
                // body expires three minutes after parsing
                slideUnits.getBody().setExpiredTime(System.currentTimeMillis() + 3 * 60 * 1000);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
            return slideUnits;
        }
    }

    static class UserAccountCallbackParser implements ResponseParser {
        private UserAccountCallbackParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseUserAccountCallback(json);
        }

        /**
         * Empty catch: failures return null silently.
         */
        public UserAccountCallbackUnit parseUserAccountCallback(String result) throws ParseException {
            UserAccountCallbackUnit userAccountCallbackUnit = null;
            Gson gson = new Gson();
            try {
                userAccountCallbackUnit = gson.fromJson(result, UserAccountCallbackUnit.class);
            } catch (Exception e) {
            }
            return userAccountCallbackUnit;
        }
    }

    static class ReplayParser implements ResponseParser {
        private ReplayParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseReplay(json);
        }

        /**
         * Reads the replay response by hand: vpic always comes from data, and the MP4 URL is the
         * first non-empty entry among mp4, 350, 550 and 1000 in transcoding.
         */
        public ReplayBean parseReplay(String result) throws ParseException {
            // The bean is filled step by step, and every early exit returns null, so a partly
            // filled bean is never returned.
            ReplayBean bean = new ReplayBean();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A code of 1 returns null at once; a missing code throws and the outer catch also
                // returns null.
                if (jsonObject.getInt("code") == 1) {
                    return null;
                }
                JSONObject dataObject = jsonObject.getJSONObject("data");
                // vpic is read with getString, so a missing vpic or transcoding object aborts the
                // whole parse with null.
                bean.setVpic(dataObject.getString("vpic"));
                JSONObject transcodingObject = dataObject.getJSONObject("transcoding");
                String media_url = "";

                // Only the mp4 lookup is guarded: a missing mp4 leaves media_url empty and moves
                // on to the 350 entry.
                try {
                    media_url = transcodingObject.getString("mp4");
                } catch (Exception e) {
                }
                // The fallback lookups are unguarded, so a missing key aborts with null. Example:
                // {"350":"a"} gives "a", while {"mp4":"","350":""} with no 550 key returns null.
                if (TextUtils.isEmpty(media_url)) {
                    media_url = transcodingObject.getString("350");
                    if (TextUtils.isEmpty(media_url)) {
                        media_url = transcodingObject.getString("550");
                        if (TextUtils.isEmpty(media_url)) {
                            media_url = transcodingObject.getString("1000");
                            if (TextUtils.isEmpty(media_url)) {
                                // All four entries present but empty gives null rather than a bean
                                // without a URL.
                                return null;
                            } else {
                                bean.setMp4(media_url);
                            }
                        } else {
                            bean.setMp4(media_url);
                        }
                    } else {
                        bean.setMp4(media_url);
                    }
                } else {
                    bean.setMp4(media_url);
                }
            } catch (Exception e) {
                // Any JSON failure returns null without printing.
                return null;
            }
            return bean;
        }
    }

    static class UploadMessageParser implements ResponseParser {
        private UploadMessageParser() {
        }

        @Override
        public Object parse(String json) throws ParseException {
            return parseUploadMessage(json);
        }

        /**
         * Maps the fields by hand instead of through Gson, because fileUrl may arrive either as a
         * plain string or as an object keyed by format. Any JSON failure is logged and returns
         * null. Every key except err stays unset when it is absent.
         */
        public UploadMessage parseUploadMessage(String result) throws ParseException {
            // Each key except err is copied only when present, so absent keys leave the bean's
            // field unset.
            UploadMessage uploadMessage = new UploadMessage();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // err is set on every successful return: the response value when present,
                // otherwise a fixed fallback message.
                if (jsonObject.has("err")) {
                    uploadMessage.setErr(jsonObject.getString("err"));
                } else {
                    uploadMessage.setErr("找不到err");
                }
                if (jsonObject.has("status")) {
                    uploadMessage.setStatus(jsonObject.getString("status"));
                }
                if (jsonObject.has("rid")) {
                    uploadMessage.setRid(jsonObject.getString("rid"));
                }
                if (jsonObject.has("callback")) {
                    uploadMessage.setCallback(jsonObject.getString("callback"));
                }
                // optJSONObject returns null when fileUrl is a string or absent, so the string
                // branch below handles both a plain URL and a missing key.
                JSONObject fileUrlObject = jsonObject.optJSONObject("fileUrl");
                if (fileUrlObject == null) {
                    if (jsonObject.has("fileUrl")) {
                        uploadMessage.setFileUrl(jsonObject.getString("fileUrl"));
                    }
                } else {
                    // Formats are tried in the order mp4, 350, 550, 1000. Example:
                    // {"fileUrl":{"550":"u"}} sets "u", and {"fileUrl":{}} leaves fileUrl unset.
                    if (fileUrlObject.has("mp4")) {
                        uploadMessage.setFileUrl(fileUrlObject.getString("mp4"));
                    } else if (fileUrlObject.has("350")) {
                        uploadMessage.setFileUrl(fileUrlObject.getString("350"));
                    } else if (fileUrlObject.has("550")) {
                        uploadMessage.setFileUrl(fileUrlObject.getString("550"));
                    } else if (fileUrlObject.has("1000")) {
                        uploadMessage.setFileUrl(fileUrlObject.getString("1000"));
                    }
                }
                if (jsonObject.has("vpicUrl")) {
                    uploadMessage.setVpicUrl(jsonObject.getString("vpicUrl"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failure discards the partly filled bean and returns null.
                uploadMessage = null;
            }
            return uploadMessage;
        }
    }

    /**
     * Generic parser that maps the whole text to clazz with one Gson instance. Any failure becomes
     * ParseException with offset 0. A null return therefore comes only from the Gson call itself
     * and never from a swallowed error.
     */
    static class GsonParser<T> implements ResponseParser<T> {
        /**
         * Target class. Class<? extends T> lets a subtype be bound while the parser still reports
         * T.
         */
        Class<? extends T> clazz;
        /**
         * Created once per parser and reused on every parse call. Most parsers below create a
         * fresh Gson on each call instead.
         */
        Gson gson = new Gson();

        /**
         * Package-private constructor, so code outside this package reaches GsonParser through the
         * factory methods.
         */
        GsonParser(Class<? extends T> clazz) {
            this.clazz = clazz;
        }

        @Override
        public T parse(String json) throws ParseException {
            try {
                // Gson returns null for null text, so null input gives null rather than
                // ParseException.
                return gson.fromJson(json, clazz);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ParseException(e.getMessage(), 0);
            }
        }
    }
}

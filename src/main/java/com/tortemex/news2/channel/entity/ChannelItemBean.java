/*
 * Holds one row of a channel or list page, with the parsed fields, some derived display values and
 * the rules that turn the row into a list view type. Many getters return an empty string, an empty
 * list or a newly created object in place of null, so views can read them without checks.
 * getAdapterType matches the style's view name against the known names, uses the style's view-type
 * qualifier and the item type to choose between variants, and then falls back to the error-ad
 * check and getOldAdapterType. getLineViewType gives the string line style in the same way.
 * copyAdsLink reads type, link, adId, pid and adError when it runs, so those must be set before it
 * is called. It then repeats on every related item.
 */
package com.tortemex.news2.channel.entity;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortemex.news2.bean.BigTopicAdBean;
import com.tortemex.news2.bean.ChannelFreshComment;
import com.tortemex.news2.bean.DocUnit;
import com.tortemex.news2.bean.ProgramItemBean;
import com.tortemex.news2.bean.SubscribeBean;
import com.tortemex.news2.bean.SummaryBean;
import com.tortemex.news2.bean.SurveyList;
import com.tortemex.news2.bean.TopLabelBean;
import com.tortemex.news2.bean.TopicMenu;
import com.tortemex.news2.bean.TopicSubject;
import com.tortemex.news2.bean.module_list.HeaderBean;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.plutus.core.model.bean.AdIcon;
import com.tortemex.news2.plutus.core.model.bean.AdMaterial;
import com.tortemex.news2.share.NewShareInfoBean;
import com.tortemex.news2.util.StatisticUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AdManager;
import unnamed.AppConfig;
import unnamed.AppLogger;
import unnamed.ChannelItemRenderUtil;
import unnamed.DateUtil;
import unnamed.ItemModel;
import unnamed.LineStyleMapper;
import unnamed.ThemeUtil;

/**
 * 频道页或者列表页拿到的每一条信息封装成该类
 */
public class ChannelItemBean extends ItemData<ChannelItemBean> implements ItemModel, Serializable {

    /**
     * Kept fixed so serialized instances stay readable; changing it makes Java serialization
     * reject objects written earlier with InvalidClassException. Each non-transient field's
     * runtime value must itself be Serializable, or writing an item throws
     * NotSerializableException, which matters here because many fields hold other bean types.
     */
    private static final long serialVersionUID = 3261932987643937516L;

    public static final int STYLE_TYPE_NORMAL = 0;
    public static final int STYLE_TYPE_AD = 1;

    /**
     * Numeric view types from getAdapterType share one number space with the later TYPE_ int
     * constants, and every value is distinct. The numbers 5, 17, 31, 34, 39, 47, 146 and 164 are
     * not assigned in this class. TYPE_NORMAL is also the last fallback of getOldAdapterType. It
     * is returned for titleimg with no qualifier and for live items with a bigimg view.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SLIDE = 1;                     // bigimg, slideimg
    public static final int TYPE_BIGIMG_PAGER_ROTATION_ANIM_AD = 2;      // rotatelarge
    public static final int TYPE_BIGIMG_PAGER_TRANSLATION_ANIM_AD = 3;   // beltlarge

    /**
     * Compared with the item's type field, not with the style. copyAdsLink uses it, and so do the
     * bigimg, banner, download, slide and titleimg_right branches of getAdapterType.
     */
    public static final String TYPE_AD = "advert";
    /**
     * Unlike TYPE_AD, these two are matched against the style's view-type qualifier. doc_ad picks
     * TYPE_DOC_BIG_IMG_AD for a bigimg view. follow picks the follow variants of the bigimg
     * (phvideo) and bigimgpreview layouts.
     */
    public static final String TYPE_DOC_AD = "doc_ad";
    public static final String TYPE_FOLLOW = "follow";

    /** How a recommended item reached the list: arf (forced online refresh), mrf (manual refresh) or other. */
    public enum BLT_TYPE {
        arf, mrf, other;

        /** The type of the name, null for none or an unknown name. */
        public static BLT_TYPE getBltBy(String name) {
            // Matching is exact and case-sensitive on the constant name: "mrf" gives mrf, while
            // "MRF" or "Mrf" find nothing.
            for (BLT_TYPE type : values()) {
                if (type.name().equals(name)) {
                    return type;
                }
            }
            return null;
        }
    }
    /**
     * Matched against the style's view-type qualifier, not against the item type: a singletitle
     * view with the hotspotlist qualifier becomes TYPE_SINGLE_TITLE_HOT_SPOT_LIST (104).
     */
    public static final String TYPE_HOT_SPOT_LIST = "hotspotlist";
    /**
     * getAdapterType returns this only for a download view on an advert item. A download view on
     * any other item gets no type from the view chain.
     */
    public static final int TYPE_APP_LOAD_AD = 4;               // 下载类的广告
    public static final int TYPE_WB_COMMITV_VIDEO_BIG_IMG = 6;  // wbcommitvideobigimg
    public static final int TYPE_WEBURL = 7;                    // weburl
    public static final int TYPE_ADV_BIG_IMG = 8;               // bigimg, 广告
    public static final int TYPE_FOCUS_SLIDER = 9;              // focusslider 焦点轮播图
    public static final int TYPE_TOPIC_TITLE = 10;               // topictitle
    public static final int TYPE_WBCOMMIT_ITEM = 11;
    public static final int TYPE_VIDEO = 12;                    // 视频
    public static final int TYPE_TIMELINE = 13;                    // timeline 频道列表
    public static final int TYPE_HORIZONTAL_LIST_ITEM = 14;      // marquee, soleMarqueeList
    /**
     * Reached in three ways: the bigtopic and zmtlist view names in getAdapterType, and the topic
     * or recommendChannel item types in getOldAdapterType.
     */
    public static final int TYPE_TOPIC = 15;                   // bigtopic, zmtlist
    public static final int TYPE_TOPIC_BANNER_ADV = 16;         // topicbanneradv
    public static final int TYPE_RECOMMEND_LABEL = 18;           // tag
    public static final int TYPE_TV_BIG_IMG = 19;                // bigimg, phvideo
    /**
     * Returned only by getOldAdapterType, after markRecommendPos or setRecommendPos(true) has
     * flagged the item and no view name has matched.
     */
    public static final int TYPE_RECOMMEND_POSITION = 20;
    public static final int TYPE_VIDEO_BIG_IMG = 21;             // videobigimg
    /**
     * Produced when adError is non-null and no view name matched. It is also produced for a
     * bigimg_lbs view whose style lacks the address, distance or map link.
     */
    public static final int TYPE_ERROR_AD = 22;                   // 错误广告
    public static final int TYPE_NEW_VIDEO_ADVERT = 23;          //  newvideo 视频广告
    public static final int TYPE_TEXT_LIVE_VIDEOBIGIMG = 24;
    public static final int TYPE_TRANSPARENT_AD = 25;    // 透明高度广告
    public static final int TYPE_SINGLE_TITLE = 26;    // singletitle
    public static final int TYPE_VIDEO_ADV_NEW_LARGE = 27;    // newlarge
    public static final int TYPE_TITLE_IMG_RIGHT = 28;    // titleimg_right
    public static final int TYPE_SLIDEIMG_PREVIEW = 29;
    public static final int TYPE_HOT_SPOT = 30;    // hotspot
    public static final int TYPE_SINGLE_IMG = 32;    // singleimg
    public static final int TYPE_TOPIC_LOAD_MORE = 33;    // topicloadmore
    public static final int TYPE_VIDEO_SMALL_AD = 35;    // vertical
    public static final int TYPE_FAST_MESSAGE_SCROLL = 36; //快讯滚动 fastmessagescroll
    public static final int TYPE_FAST_MESSAGE_SCROLL_2 = 40; //快讯滚动 fastmessagescroll2
    public static final int TYPE_FAST_MESSAGE_SCROLL_3 = 51; //快讯滚动 fastmessagescroll3
    public static final int TYPE_SEARCH_PAGE_ENTRY = 37; //搜索页面入口 entry & entryimg
    public static final int TYPE_VIDEO_AD_BIG_IMG = 38; //视频大图广告
    public static final int TYPE_VIDEO_CHANNEL_ADVERT = 41;    // videotab 视频频道广告
    public static final int TYPE_VIDEO_SHORT_IMG = 42;            // videoshortimg
    public static final int TYPE_24HOURS_NEWS = 43;   //24小时新闻
    public static final int TYPE_LARGE_APP_AD = 44;   // largeApp
    public static final int TYPE_SINGLE_TITLE_TOP_NO_LINE = 45;   // singletitleshort
    public static final int TYPE_SWITCH_LARGE_AD = 46;   // switchLarge
    public static final int TYPE_SINGLE_TITLE_TOP = 48;   // singletitlev2
    public static final int TYPE_HOT_SPOT2 = 49;    // hotspot2
    public static final int TYPE_CHECK_MORE = 50;    //查看更多
    public static final int TYPE_LARGE_BANNER = 52;
    public static final int TYPE_SEARCH_ORGIN_ITEM = 53;
    public static final int TYPE_SEARCH_HOTWORD = 54;
    public static final int TYPE_SEARCH_CHANNEL_ITEM = 55;
    public static final int TYPE_SEARCH_WEMEDIA_ITEM = 56;
    public static final int TYPE_VIDEO_BIG_IMG_PREVIEW = 57;
    public static final int TYPE_VIDEO_IMMERSION_ITEM = 58;
    public static final int TYPE_DOC_RELATIVE_NORMAL = 59;
    public static final int TYPE_DOC_RELATIVE_SINGLE_TITLE = 60;
    public static final int TYPE_DOC_RELATIVE_AD_SLIDE = 61;
    public static final int TYPE_DOC_RELATIVE_AD_BIG_IMG = 62;
    public static final int TYPE_HORIZONTAL_SHORT_VIDEO_ITEM = 63;
    public static final int TYPE_HOT_SPOT2_SMALL = 64;
    public static final int TYPE_ANIM_ADV_BIG_IMG = 65;
    public static final int TYPE_VIDEO_IMMERSION_BIG_IMG = 66;
    public static final int TYPE_VIDEO_SHORT_PLAY = 67;
    public static final int TYPE_SURVEY = 68;
    public static final int TYPE_HEADER_ICON_TITLE = 69;
    public static final int TYPE_SQUARE_SLIDE = 70;
    public static final int TYPE_SQUARE_BIG_IMG = 71;
    public static final int TYPE_SQUARE_NORMAL = 72;
    public static final int TYPE_SQUARE_SINGLE_TITLE = 73;
    public static final int TYPE_QUALITY_READINGMARQUEE = 74;
    public static final int TYPE_QUALITY_READING_BIGIMG = 75;
    public static final int TYPE_VIDEO_BIG_IMG_ADV = 76;
    public static final int TYPE_VIDEO_SLIDE_IMG_ADV = 77;
    public static final int TYPE_COMMENT = 78;
    public static final int TYPE_TOPIC_REVIEW_SHOW_MORE_BOTTOM = 79;
    public static final int TYPE_EDITRECOMMEND_RELATED_READ = 80;
    public static final int TYPE_SUPPORT_ITEM = 81;
    public static final int TYPE_HOUSE_SURVEY = 82;
    public static final int TYPE_HOUSE_GOOD_HOUSE = 83;
    public static final int TYPE_PUSH_ROUTE_BUTTON = 84;
    public static final int TYPE_SPACE = 85;
    public static final int TYPE_DETAIL_PUSH_CHECK_MORE_RELATIONS = 86;
    public static final int TYPE_DETAIL_CHECK_MORE_RELATIONS = 87;
    public static final int TYPE_LOAD_MORE_COMMENT = 88;
    public static final int TYPE_BOLD_LINE = 89;
    public static final int TYPE_RELATIVE_VIDEO = 90;
    public static final int TYPE_RELATIVE_GUIDE_VIDEO = 91;
    public static final int TYPE_RELATIVE_VIDEO_CHECK_MORE = 92;
    public static final int TYPE_DOC_BIG_IMG_AD = 93;
    public static final int TYPE_DOC_BIG_IMG_AD_2 = 94;
    public static final int TYPE_SURVEY_LIST_ENTER = 95;
    public static final int TYPE_EDITRECOMMEND_RELATED_READ_ITEM = 96;
    public static final int TYPE_NEW_TOPIC_MODULE_TITLE = 97;
    public static final int TYPE_TOPIC_REVIEW_SINGLE_ITEM = 98;
    public static final int TYPE_TOPIC_VIEW_POINT = 99;
    public static final int TYPE_TOPIC_VIEW_SECOND = 100;
    public static final int TYPE_NEW_TOPIC_TITLE = 101;
    public static final int TYPE_TOPIC_SLIDE = 102;
    public static final int TYPE_HOT_NEW_LARGE_ADV = 103;
    public static final int TYPE_SINGLE_TITLE_HOT_SPOT_LIST = 104;
    public static final int TYPE_PHTV_SOLE_NEWSLIST = 105;
    public static final int TYPE_PHTV_SOLE_MARQLIST = 106;
    public static final int TYPE_PHTV_SOLE_LIST = 107;

    /**
     * The strings below are the style view names that getAdapterType compares with
     * ChannelStyle.getView(). A view name that matches no branch leaves the item to the error-ad
     * check and getOldAdapterType. Several names share one type; for example marquee and
     * soleMarqueeList both give TYPE_HORIZONTAL_LIST_ITEM.
     */
    public static final String SINGLE_TITLE = "singletitle";
    public static final String SINGLE_TITLE_V2 = "singletitlev2"; //置顶新闻
    public static final String SINGLE_TITLE_SHORT = "singletitleshort";//无标签样式
    public static final String TITLE_IMAGE = "titleimg"; // 左图标题条目
    public static final String TITLE_IMG_RIGHT = "titleimg_right";
    /**
     * bigimg is the view name whose type depends most on other data. Its branch in getAdapterType
     * looks at both the qualifier and the item type before choosing among eight types.
     */
    public static final String BIG_IMG = "bigimg";// 大图条目
    public static final String BIG_IMG_169 = "bigimg169"; // 16:9大图条目
    public static final String BIG_IMAGE_DYNAMIC = "bigimg_dynamic";
    public static final String SLIDE_IMAGE = "slideimg";
    public static final String SLIDE_IMAGE2 = "slideimg2";
    public static final String TOPIC_TITLE = "topictitle";
    public static final String TOPIC_BOTTOM_BANNER = "banner";// 广告banner图
    public static final String TOPIC_BANNER_ADV = "topicbanneradv";
    public static final String TOPIC_LOAD_MORE = "topicloadmore";
    public static final String LIST_FOCUS_SLIDER = "focusslider";// 焦点轮播图
    public static final String WB_COMMIT_BIGIMG = "wbcommitbigimg";
    public static final String View_WB_COMMIT_VIDEO_BIG_IMG = "wbcommitvideobigimg";
    public static final String NEW_VIDEO = "newvideo";//视频广告
    public static final String PUSH_SETTING = "push";//设置推送
    public static final String SOLE_COLUMN = "solecolumn";
    public static final String TRANSPARENT = "heightimg";//透明高度广告
    /**
     * The six tw-prefixed view names (adtwbigimg, twsingletitle, twtitletextimg, twtitlevideoimg,
     * twbigimg, twvideobigimg) all map to the single TYPE_24HOURS_NEWS (43).
     */
    public static final String ADBIGIMG_24 = "adtwbigimg";
    public static final String SINGLETITLE_24 = "twsingletitle";
    public static final String TEXTIMG_24 = "twtitletextimg";
    public static final String TEXTIMGVIDEO_24 = "twtitlevideoimg";
    public static final String BIGIMG_24 = "twbigimg";
    public static final String BIGVIDEOIMG_24 = "twvideobigimg";
    public static final String Hour24_TYPE_MARQUEE_IMG_TITLE = "marqueeimgtitle";
    public static final String LARGE_APP_AD = "largeApp";
    public static final String SWITCH_LARGE = "switchLarge";
    public static final String FAST_MESSAGE_SCROLL = "fastmessagescroll";//快讯滚动
    public static final String FAST_MESSAGE_SCROLL_2 = "fastmessagescroll2";//快讯滚动2
    public static final String FAST_MESSAGE_SCROLL_3 = "fastmessagescroll3";//快讯滚动3
    public static final String BIG_IMG_AD_ROTATE_LARGE = "rotatelarge";//旋转样式的大图广告
    public static final String BIG_IMG_AD_BELT_LARGE = "beltlarge";//滑动样式的大图广告
    public static final String ANIM_BIGIMG_GESTURE = "videoGesture";//大图广告，手势触发动画
    public static final String ANIM_BIGIMG_SHAKE = "videoShake";//大图广告，摇一摇触发动画
    public static final String ANIM_BIGIMG_TOUCH = "videoTouch";//大图广告，点击触发动画
    public static final String ADV_NEW_LARGE = "newlarge"; //广告新闻
    public static final String SEARCH_CARD_BIGIMG = "cardbigimage";
    public static final String SEARCH_CARD_SINGLE_TITLE = "cardsingletitle";
    public static final String MUST_SEE_MARQUEE = "mustseemarquee";
    public static final String HOT_CHART_THEME = "themerank";
    public static final String HOT_CHART_MUST_SEE = "mustseerank";
    public static final String HOT_CHART_COMMENT = "commentrank";
    public static final String HOT_CHART_LOCAL = "localrank";
    public static final String TOP_ADVERT = "topadvert";
    public static final String VIDEO_IMMERSION = "videoimmersion";//沉浸流视频
    public static final String VIDEO_IMMERSION_BIG_IMAGE = "videoimmersionbigimg";
    public static final String USER_PREFERENCE_SEX = "userPreferenceSex";//用户性别选择
    public static final String USER_BIND = "bindPhone";//绑定手机号
    public static final String DOWN_LOAD = "download";//下载类广告
    public static final String VIDEO_BIG_IMG = "videobigimg";
    public static final String VIDEO_SHORT_PLAY = "videoshortplay";//短视频直接播放
    public static final String VIDEOSHORTLIST = "videoshortlist";//多条短视频流
    public static final String VIDEOSHORTLIST2 = "videoshortlist2";//多条短视频流（第二版）
    public static final String VIDEOAD_H5 = "videoad_h5";//点播h5广告
    public static final String VIDEOAD_DOWNLOAD = "videoad_download";//点播下载广告
    public static final String VIDEO_COLLECTION_SLIDE = "collectionSlide";//合辑轮播位item
    public static final String VIDEO_COLLECTION_VERTICAL = "collectionvertical";//合辑下一页
    public static final String VIDEO_CHANNEL_ADVERT = "videotab";//视频频道广告
    public static final String HOT_NEW_LARGE = "hotnewlarge";
    public static final String PHTV_SOLE_NEWSLIST = "phtvsolenewslist";
    public static final String SOLE_NEWS_LIST = "solenewslist";
    public static final String PHTV_SOLE_MARQLIST = "phtvsolemarqlist";
    public static final String VIEW_SOLE_MARQUEE_LIST = "soleMarqueeList";
    public static final String PHTV_SOLE_LIST = "phtvsolelist";
    public static final String PPTV_SLIDE = "pptvslide";
    public static final String BIGIMG_LBS = "bigimg_lbs";
    public static final String FOLLOW_HOT_SPOT = "followhotspot"; //关注-发现-热点（直播）
    public static final String ENTRYIMG = "entryimg";
    public static final String ENTRY = "entry";
    public static final String FOLLOW_SINGLE_TITLE = "followsingletitle";//关注新闻
    public static final String FOLLOW_BIG_IMG = "followbigimg";
    public static final String FOLLOW_SLIDE_BIG_IMG = "followslidebigimg";
    public static final String CARD_SHORT_VIDEO = "cardvideoshortimg";//详情页评论下面的卡片
    public static final String CARD_DOC = "cardimg";//详情页评论下面的卡片
    public static final String CARD_PHVIDEO = "cardvideoimg";//详情页评论下面的卡片

    public static final String BIG_TOPIC = "bigtopic";//大话题
    public static final String ZMT_LIST = "zmtlist";//自媒体列表
    public static final String AD_BANNER_DATA = "adBannerData";//广告:头图
    public static final String VIDEO_SEARCH_SUB = "sub";//视频搜索--订阅列表
    public static final String VIDEO_SERIES = "videoSeries";//视频连续剧
    public static final String PACKETFRAME = "packetframe";
    public static final String CARD_FAVO_IMG = "favoimg";//详情页评论顶部投票推荐图文卡片
    public static final String CARD_FAVO_VIDEO_IMG = "favovideoimg";//详情页评论顶部投票推荐视频卡片
    public static final String CARD_FAVO_VIDEO_SHORT_IMG = "favovideoshortimg";//详情页评论顶部投票推荐短视频卡片
    public static final String CARD_FAVO_SURVEY = "favodocsurvey";//详情页评论顶部投票推荐投票
    public static final String CARD_SURVEY = "carddocsurvey";//详情页评论下面投票
    public static final String USER_PREFERENCE = "userPreference";//用户选择偏好
    public static final String FOLLOW_VIDEO_SHORT_PLAY = "followvideoshortimg";//关注短视频
    public static final String FOLLOW_PREVIEW_VIDEO = "followbigimgpreview";//关注视频直播点播
    public static final String FOCUS_TOPIC_LIST = "focustopiclist";//加关注列表
    public static final String FOLLOW_WB_SIGLETEXT = "followwbsingletext";//微博卡片
    public static final String FOLLOW_WB_NINEBLOCK = "followwbnineblock";  //微博卡片_微博9宫格
    public static final String FOLLOW_WB_TEXTIMG = "followwbtextimg"; //微博卡片_微博左图右文
    public static final String FOLLOW_WB_COMMIT_BIGIMG = "followwbcommitbigimg";//微博卡片
    public static final String FOLLOW_WB_VIDEO_BIGIMG = "followwbcommitvideobigimg";
    public static final String VIDEO_AD_SLIDE_IMG = "video_slideimg";  //视频新闻 自定义单图
    public static final String VIDEO_AD_CUSTOM = "video_custom";  //视频新闻 自定义广告样式
    public static final String VIDEO_AD_BIG_IMG = "video_bigimg";  //视频新闻 自定义大图带视频
    public static final String QUALITY_READINGMARQUEE = "qualityReadingMarquee";
    public static final String QUALITY_READINGBIGIMG = "qualityReadingBigImg";
    public static final String SLIDEIMG_PREVIEW = "previewImages";  //上下大图预览
    public static final String TOPIC_MORE = "topicmore";//标签下更多项目
    public static final String UP_BIG_IMG_AD = "upBigImg";//上大图
    public static final String MULTI_IMG_AD = "multiImage";//多图广告
    public static final String CATE_ALBUM = "catealbum";//音频搜索--分类专辑
    public static final String LARHR_BANNER = "largebanner";
    public static final String ORIGINAL = "original";
    public static final String HOTWORD = "hotword";//热词
    public static final String CHANNEL = "channel";//频道
    public static final String SINGLEZMT = "singlezmt";//单个自媒体推荐
    /**
     * wbcommitbigimg, wbsingletext, wbtextimg and wbnineblock all give TYPE_WBCOMMIT_ITEM (11).
     * Their follow-prefixed counterparts give TYPE_FOLLOW_WB_STYLE (125) instead.
     */
    public static final String WB_SIGLETEXT = "wbsingletext";
    public static final String WB_NINEBLOCK = "wbnineblock";
    public static final String WB_TEXTIMG = "wbtextimg";
    public static final String WEBURL = "weburl";
    public static final String SURVEY = "survey";
    public static final String WE_MEDIA = "wemedia";
    public static final String UP_VIEW_TYPE = "uploader";
    //用户信息页
    public static final String USER_INFO_PAGE = "userInfoPage";
    //用户个人说说页（json外层）
    public static final String WEMEDIA_TALK = "talk";
    public static final String TV_LIVE = "tv_live";
    public static final String TV_WEMEDIA_CENTER_COLUMN = "videoserieslist";
    public static final String FOLLOW_LIST = "followlist";
    public static final String FOLLOW_WEMEDIA_CARD = "followwemediacard";
    public static final String HOT_SPOT = "hotspot";//直播热点
    public static final String HOT_SPOT2 = "hotspot2";
    public static final String HOT_SPOT_MODULE_LIST = "hotspotmodulelist";//直播热点模块列表
    public static final String MARQUEE = "marquee";//滚动资源
    public static final String VIDEO_SMALL_AD = "vertical";//视频小图

    public static final String VIDEO_LEFT_IMAGE_AD = "videoLeftImage";//视频左图广告
    public static final String LEFT_TEXT_RIGHT_IMG_AD = "upTitleImg";//左文右图广告
    /**
     * newvideoh5, videoapp and video_custom share TYPE_VIDEO_AD_BIG_IMG (38) in getAdapterType.
     */
    public static final String VIDEO_WEB_AD_H5 = "newvideoh5";//广告类型
    public static final String VIDEO_WEB_AD_DOWNLOAD = "videoapp";//广告类型
    public static final String UP_VIDEO_DOWN_IMG_AD = "upVideoDownImage";//广告图文样式之一:上视频下图
    public static final String UP_VIDEO_DOWN_IMG_DOWNLOAD_AD = "upVideoDownImageDownload";//广告图文样式之一:上视频下图，下载模式
    public static final String UP_VIDEO_DOWN_IMG_DOWNLOAD_VIEW_AD = "upVideoDownImageDownloadView";//广告图文样式之一:上视频下图，下载模式
    public static final String FOLLOW_CARD_BOTTOM_TEXT = "cardbottomtext";//推荐卡片
    public static final String VIDEO_SHORT_IMG = "videoshortimg";//短视频
    public static final String SINGLE_IMG = "singleimg";//单图新闻
    public static final String HOTSPOT_TITLEIMG = "hotspottitleimg";
    public static final String PHVIDEO = "phvideo";//视频

    /**
     * The view names guess, rank, audiorecom, catealbum, audiorank, audiolist and audiosubs map
     * onto the types in the 165 to 172 range. For example, rank gives TYPE_AUDIO_SECOND_RANK_LIST
     * (165) and audiosubs gives TYPE_AUDIO_SECOND_SUB_LIST (172).
     */
    public static final String AUDIO_GUESS = "audioguess";
    public static final String AUDIO_SECOND_GUESS = "guess";//猜你喜欢
    public static final String AUDIO_SECOND_RANK = "rank";//榜单
    public static final String AUDIO_SECOND_RECOM = "audiorecom";//推荐专辑
    public static final String AUDIO_RANK = "audiorank";//音频榜单
    public static final String AUDIO_ALBUM_LIST = "audiolist";//分类下属音频列表
    public static final String AUDIO_ALBUM_SUB = "audiosubs";

    /**
     * These numbers continue the earlier TYPE_ range. They must stay distinct from every other
     * TYPE_ value, since getAdapterType returns them all as one kind of value.
     */
    public static final int TYPE_COMMENT_MODULE_TITLE = 111;
    public static final int TYPE_MAIN_COMMENT_ITEM = 108;
    public static final int TYPE_SECOND_COMMENT_ITEM = 109;
    public static final int TYPE_MORE_COMMENT_ITEM = 110;
    // 评论大图
    public static final int TYPE_BIG_IMG_169 = 112;
    public static final int TYPE_VIDEO_AD_VIDEO_LEFT_IMAGE = 113;
    public static final int TYPE_PPTV_SLIDE = 114;
    public static final int TYPE_SEARCH_CARD_BIGIMG = 115;
    public static final int TYPE_SEARCH_CARD_SINGLE_TITLE = 116;
    public static final int TYPE_FOLLOW_HOT_SPOT = 117;
    public static final int TYPE_FOLLOW_CARD_BOTTOM_TEXT = 118;
    public static final int TYPE_UP_BIG_IMG_AD = 119;//上大图
    public static final int TYPE_UP_VIDEO_DOWN_IMG_AD = 120;//广告图文样式之一:上视频下图
    public static final int TYPE_UP_VIDEO_DOWN_IMG_DOWNLOAD_AD = 121;//广告图文样式之一:上视频下图，下载模式
    public static final int TYPE_VIDEO_DOWN_IMG_DOWNLOAD_VIEW_AD = 122;//广告图文样式之一:上视频下图，下载模式
    public static final int TYPE_MULTI_IMG_AD = 123;//多图广告
    public static final int TYPE_FOLLOW_PREVIEW_VIDEO = 124;
    public static final int TYPE_FOLLOW_WB_STYLE = 125;
    public static final int TYPE_FOLLOW_WB_VIDEO_BIGIMG = 126;
    public static final int TYPE_FOCUS_TOPIC_LIST = 127;         // 加关注话题列表(单条目)
    public static final int TYPE_FOLLOW_VIDEO_SHORT_PLAY = 128;         // 关注短视频
    public static final int TYPE_FOLLOW_BIG_IMG = 129;
    public static final int TYPE_FOLLOW_SINGLE_TITLE = 130;
    public static final int TYPE_FOLLOW_SLIDE_BIG_IMG = 131;
    public static final int TYPE_CORNER_BANNER_AD = 132;// adBannerData
    public static final int TYPE_FOLLOW_WEMEDIA_CARD = 133;//关注_自媒体推荐
    public static final int TYPE_USER_PREFERENCE = 134;//偏好设置
    public static final int TYPE_USER_PREFERENCE_SEX = 135;//性别偏好设置
    public static final int TYPE_VIDEO_COLLECTION_RELATIVE = 136;//合辑
    public static final int TYPE_VIDEO_COLLECTION_CHECK_MORE = 137;//合辑查看更多
    public static final int TYPE_VIDEO_COLLECTION_SLIDE = 138;//合辑轮播
    public static final int TYPE_TV_LIVE = 139;//直播
    public static final int TYPE_THREE_IMG_AD = 140;
    public static final int TYPE_LEFT_TEXT_RIGHT_IMG_AD = 141;
    public static final int TYPE_TALK = 142;//个人说说列表
    public static final int TYPE_TALK_DETAIL = 143;//个人说说页面说说
    public static final int TYPE_FOLLOW_BIG_IMG_PREVIEW = 144;
    public static final int TYPE_FOLLOW_TV_BIG_IMG = 145;
    public static final int TYPE_TV_WEMEDIA_CENTER_COLUMN = 147;
    public static final int TYPE_MUST_SEE_MARQUEE = 148;
    public static final int TYPE_HOT_CHART_TALK = 149;
    public static final int TYPE_HOT_CHART_MUST_SEE = 150;
    public static final int TYPE_HOTSPOT_TITLEIMG = 151;
    public static final int TYPE_HOT_CHART_COMMENT = 152;
    public static final int TYPE_HOT_CHART_LOCAL = 153;
    public static final int TYPE_CARD_DOC = 154;//评论下带卡
    public static final int TYPE_CARD_PHVIDEO = 155;//评论下带卡,带视频
    public static final int TYPE_CARD_SHORT_VIDEO = 156;//评论下带卡,带短视频
    public static final int TYPE_CARD_SURVEY = 157;//评论下带卡,带投票
    public static final int TYPE_FAVO_IMG = 158;//投票图文
    public static final int TYPE_FAVO_VIDEO_IMG = 159;//投票视频
    public static final int TYPE_FAVO_SHORT_IMG = 160;//投票短视频
    public static final int TYPE_FAVO_SURVEY = 161;//投票
    public static final int TYPE_CARD_EMPTY = 162;
    /**
     * One type covers the three animation-trigger view names: videoGesture, videoShake and
     * videoTouch.
     */
    public static final int TYPE_BIGIMG_ANIM_AD = 163;//大图广告，动画触发
    public static final int TYPE_AUDIO_SECOND_GUESS_LIST = 166;//猜你喜欢列表
    public static final int TYPE_AUDIO_SECOND_RANK_LIST = 165;//榜单列表
    public static final int TYPE_AUDIO_SECOND_RECOM_LIST = 167;//推荐专辑
    public static final int TYPE_CATE_ALBUM = 168;//发现-分类
    public static final int TYPE_AUDIO_ALBUM_LIST = 170;//分类下属音频列表
    public static final int TYPE_AUDIO_RANK = 169;//音频榜单
    public static final int TYPE_VIDEO_SEARCH_USER = 171;
    public static final int TYPE_AUDIO_SECOND_SUB_LIST =172 ;
    public static final int TYPE_QUESTION_ANSWER_DETAIL_ITEM =173 ;
    /**
     * One more than the highest type number declared in this class, which is 173.
     */
    public static final int TYPE_COUNT = 174;

    private String api;
    private String name;
    private String logo;
    private String desc;
    private String comments;
    private String content;
    private String isUpDown;
    private String level;
    private String experience;
    private String sign;
    private String description;
    private String payload;
    /**
     * The capitalised fields Cateid, Catename, Description and Logo are separate from the
     * lower-case description and logo fields. getDescription and getLogo return the lower-case
     * ones, while getCateid, getCatename and getTalkBean read the capitalised ones.
     */
    protected String Cateid;//所在专区的id
    protected String Catename;//所在专区的名称
    protected String Description;
    protected String Logo;

    protected String shareTitle;
    private String thumbnailLogo;

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    private boolean isExpand;

    private String styleType;

    /**
     * Static accessors for type strings: getTypeAd returns the public TYPE_AD, and getTypeSmall
     * exposes the private TYPE_SMALL qualifier.
     */
    public static String getTypeAd() {
        return TYPE_AD;
    }

    public static String getTypeSmall() {
        return TYPE_SMALL;
    }


    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getIsUpDown() {
        return isUpDown;
    }

    public void setIsUpDown(String isUpDown) {
        this.isUpDown = isUpDown;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * title
     */
    protected String title;
    /**
     * 列表页大图图片
     */
    private String thumbnail;
    private String thumbnailDynamic;
    private String thumbnailpic;
    /**
     * 新闻条目的类型
     */
    private String type;
    /** 文档id */
    private String documentId = "";
    /**
     * 文章id
     */
    private String id;
    private int weight;

    private String pagetype;
    private String commentsUrl;

    /**
     * Ad tracking URL lists. copyAdsLink replaces them with the lists from the link. getDpturls
     * and getDpsurls create empty lists on the first read, so readers never get null.
     */
    private ArrayList<String> dpturls;
    private ArrayList<String> dpsurls;

    /**
     * In copyAdsLink, the key removed from AppConfig.pendingAdIds and used to remove and then
     * re-add the AdManager ad record.
     */
    private String adId;                 // 广告id
    private String adPositionId;         // 广告位置id
    /**
     * Any non-null value, even an empty one, makes getAdapterType return TYPE_ERROR_AD once no
     * view name has matched. It also makes copyAdsLink remove the error ad stored under pid.
     */
    private String adError;

    private int currentPage; //当前页码
    private int totalPage; //总页码数
    private int totalCount; //总数

    /**
     * Kept as text; getShareCount parses it and returns 0 when it cannot.
     */
    private String shareCount;
    /**
     * Written by both setLike and setLikeNumStr. getLike returns it as stored, and getLikeNumStr
     * substitutes "0".
     */
    private String like;
    /** 所有连接的集合 */
    private ArrayList<Extension> links;
    /**
     * Starts as an empty Extension, so copyAdsLink and toString have an object to read. After
     * setLink(null), getLink creates a new one on its next call, but copyAdsLink skips the advert
     * copy while the field is null.
     */
    private Extension link = new Extension();
    /** 滚动资源 */
    private ArrayList<ChannelItemBean> marqueeList = new ArrayList<ChannelItemBean>();
    /** 滚动资源列表(用于多条数据) */
    private List<List<ChannelItemBean>> newMarqueeList = new ArrayList<List<ChannelItemBean>>();
    private ArrayList<String> tag;

    private SummaryBean summary;
    private String advShowType;
    private String startTimeStr;
    protected String query = "";
    private String channelName;
    private String url;
    private String weburl;
    private String channel;
    private int index;
    private String recomToken;
    private Preference preference;
    /**
     * Read through getCommentDetail for a list that is never null, or through getCommentsdetail
     * for the raw list, which may be null.
     */
    private ArrayList<ChannelFreshComment> commentsdetail;
    private CommunityUserInfo userInfo;  //评论的人信息
    private String source;
    private String jumptitle;
    protected String updateTime;
    private RecommendChannel recommendChannel;

    /** slider 大图*/
    private ArrayList<ChannelItemBean> sliderContent = new ArrayList<ChannelItemBean>();
    private String more;
    private String remark;
    /**
     * The key under which copyAdsLink asks AdManager to remove an error ad whenever adError is
     * set.
     */
    private String pid;
    private String simId;
    private String reftype;

    private int notShowDislikeReason;//不显示dislike的类型

    private String recommendTitle;


    public void setThumbnailLogo(String thumbnailLogo) {
        this.thumbnailLogo = thumbnailLogo;
    }

    public String getThumbnailLogo() {
        return thumbnailLogo;
    }

    private String shareUrl;
    private String commentsall;

    /** 文章样式 */
    private ChannelStyle style;

    /**
     * Qualifiers compared with the style's view type in getAdapterType. small selects the compact
     * document-relative variants and thick the square variants. Any other qualifier keeps the
     * default type for the view name.
     */
    private static final String TYPE_THICK = "thick";
    private static final String TYPE_SMALL = "small";
    private boolean isExtended = false;//是否是扩展频道的新闻条目
    protected String orderNum; //加关注话题列表已读条目排序

    private boolean isMarquee;   // 是否需要滚动
    private String intro;
    private String h5text;
    private String status;



    public String[] getLabel() {
        return label;
    }

    public void setLabel(String[] label) {
        this.label = label;
    }



    public String getRedName() {
        return redName;
    }

    public void setRedName(String redName) {
        this.redName = redName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPagetype() {
        return pagetype;
    }

    public void setPagetype(String pagetype) {
        this.pagetype = pagetype;
    }



    public String getOnline() {
        return online;
    }

    public String getContent() {
        return content;
    }

    private String online;
    private PlaytimeTag playtimeTag;


    /**
     * Writes the item's current type into the share info on every read, so a later setType shows
     * up here without another setShareInfo. A null share info is returned as null.
     */
    public NewShareInfoBean getShareInfo() {
        if (shareInfo != null) {
            shareInfo.setType(type);
        }
        return shareInfo;
    }

    public void setShareInfo(NewShareInfoBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    /** 分享相关字段 */
    private NewShareInfoBean shareInfo;
    private TopicSubject topicSubject;//大话题的分享

    public TopicSubject getTopicSubject() {
        return topicSubject;
    }

    public void setTopicSubject(TopicSubject topicSubject) {
        this.topicSubject = topicSubject;
    }

    protected String currentTime;


    /** 关注相关字段 */
    private String followid;

    public String getFollowNumStr() {
        return followNumStr;
    }

    public void setFollowNumStr(String followNumStr) {
        this.followNumStr = followNumStr;
    }

    private String followNumStr;


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCateid() {
        return Cateid;
    }

    public void setCateid(String cateid) {
        Cateid = cateid;
    }

    public String getCatename() {
        return Catename;
    }

    public void setCatename(String catename) {
        Catename = catename;
    }

    private PhVideoUnit phvideo;
    public VideoFullUnit videofull;

    /**
     * Creates an empty PhVideoUnit on the first read and keeps it, so this never returns null and
     * changes made through the returned object stay on the item. After setPhvideo(null), the next
     * read creates another one.
     */
    public PhVideoUnit getPhvideo() {
        if (phvideo == null) {
            phvideo = new PhVideoUnit();
        }
        return phvideo;
    }

    public void setPhvideo(PhVideoUnit phvideo) {
        this.phvideo = phvideo;
    }

    public VideoFullUnit getVideofull() {
        return videofull;
    }

    public void setVideofull(VideoFullUnit videofull) {
        this.videofull = videofull;
    }

    /**
     * A missing length reads as an empty string, not null.
     */
    public String getVideoLength() {
        return videoLength == null ? "" : videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    private String videoLength;
    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    private String subTitle;
    protected boolean hasSubscription;

    /**
     * 音频Url
     */
    private String audioPlayUrl;
    private int audioProgress;
    /**
     * 是否是正在播放的节目
     */
    private boolean currentPlayingItem;

    public String getAudioPlayUrl() {
        return audioPlayUrl;
    }

    public void setAudioPlayUrl(String audioPlayUrl) {
        this.audioPlayUrl = audioPlayUrl;
    }

    public boolean isCurrentPlayingItem() {
        return currentPlayingItem;
    }

    public void setCurrentPlayingItem(boolean currentPlayingItem) {
        this.currentPlayingItem = currentPlayingItem;
    }


    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getAudioProgress() {
        return audioProgress;
    }

    public void setAudioProgress(int audioProgress) {
        this.audioProgress = audioProgress;
    }


    private String[] label;

    public String getCatetype() {
        return catetype;
    }

    public void setCatetype(String catetype) {
        this.catetype = catetype;
    }

    private String catetype;
    private String redName;
    private String isShowSign;

    public String getIsShowSign() {
        return isShowSign;
    }

    public void setIsShowSign(String isShowSign) {
        this.isShowSign = isShowSign;
    }

    private boolean checked = false;
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Null reads as an empty string. The favonum and favoid setters return this, so both values
     * can be set in one chained expression.
     */
    public String getFavonum() {
        return favonum==null?"":favonum;
    }

    public ChannelItemBean setFavonum(String favonum) {
        this.favonum = favonum;
        return this;
    }

    public String getFavoid() {
        return favoid==null?"":favoid;
    }

    public ChannelItemBean setFavoid(String favoid) {
        this.favoid = favoid;
        return this;
    }

    private String favonum;
    private String favoid;



    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public boolean getInsertFullVideoFlag() {
        return insertFullVideoFlag;
    }

    public void setInsertFullVideoFlag(boolean insertFullVideoFlag) {
        this.insertFullVideoFlag = insertFullVideoFlag;
    }

    private boolean insertFullVideoFlag;


    public boolean hasSubscription() {
        return hasSubscription;
    }
    public void setHasSubscription(boolean hasSubscription) {
        this.hasSubscription = hasSubscription;
    }


    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }


    public void setOnline(String online) {
        this.online = online;
    }

    public void setContent(String content) {
        this.content = content;
    }



    public PlaytimeTag getPlaytimeTag() {
        return playtimeTag;
    }

    public void setPlaytimeTag(PlaytimeTag playtimeTag) {
        this.playtimeTag = playtimeTag;
    }


    /**
     * This flag is read and written under two name pairs, isLiker/setLiker and IsLike/setIsLike.
     */
    private boolean isLiker;

    public boolean isLiker() {
        return isLiker;
    }

    public void setLiker(boolean liker) {
        isLiker = liker;
    }


    public void setTag(ArrayList<String> tag) {
        this.tag = tag;
    }



    public ArrayList<ChannelItemBean> getNewslist() {
        return newslist;
    }

    public void setNewslist(ArrayList<ChannelItemBean> newslist) {
        this.newslist = newslist;
    }

    /**
     * Starts as an empty list and is shared by two accessor pairs. getNewslist and setNewslist
     * expose the raw field; getNewsList and setNewsList use the same field but read null as an
     * empty list.
     */
    private ArrayList<ChannelItemBean> newslist = new ArrayList<ChannelItemBean>();


    private boolean isfirstplay = false;

    private boolean isRelatedVideo = false;

    public boolean isRelatedVideo() {
        return isRelatedVideo;
    }

    public void setRelatedVideo(boolean relatedVideo) {
        isRelatedVideo = relatedVideo;
    }
    private String typeName = "";

    /*下载app 相关属性  开始*/

    private ArrayList<String> async_click = new ArrayList<String>();
    /**
     * Both download-app lists start empty. copyAdsLink replaces each of them with the list from
     * the link, so values set earlier are lost for advert items.
     */
    private ArrayList<String> async_download = new ArrayList<String>();

    /*下载app 相关属性  结束*/

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    private int hotClickPosition = 0;
    /**
     * 统计标识
     */
    public String getStatisticTag() {
        return statisticTag;
    }

    public void setStatisticTag(String statisticTag) {
        this.statisticTag = statisticTag;
    }

    private String statisticTag;

    public ArrayList<ChannelItemBean> getMarqueeList() {
        return marqueeList;
    }

    public void setMarqueeList(ArrayList<ChannelItemBean> marqueeList) {
        this.marqueeList = marqueeList;
    }

    public List<List<ChannelItemBean>> getNewMarqueeList() {
        return newMarqueeList;
    }

    public void setNewMarqueeList(List<List<ChannelItemBean>> newMarqueeList) {
        this.newMarqueeList = newMarqueeList;
    }

    public String getMore() {
        return more;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isMarquee() {
        return isMarquee;
    }

    public void setMarquee(boolean marquee) {
        isMarquee = marquee;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getH5text() {
        return h5text;
    }

    public void setH5text(String h5text) {
        this.h5text = h5text;
    }


    /**
     * Parses pv as an int and formats it with changeCount. A value of zero gives an empty string.
     * A null or non-integer pv also gives an empty string, because the NumberFormatException is
     * caught and ignored. Example: "25000" gives 25000 / 10000 = 2.5, which is formatted as
     * "2.5万", while "800" stays "800".
     */
    public String getFomartPv() {
        String pvnum = "";
        try {
            int num = Integer.valueOf(pv);
            if (num == 0)
                return "";

            pvnum = changeCount(num);
        }catch (Exception e){
        }
        return pvnum;
    }
    /** 浏览量 */
    private String pv;

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public void setIsLike(boolean like){
        isLiker = like;
    }

    public boolean IsLike(){
        return  isLiker;
    }

    /**
     * Trims the value and turns null into an empty string. showDislikeByStyleType reads the raw
     * field instead, so surrounding spaces change its answer but not this one.
     */
    public String getStyleType(){
        return styleType == null ? "" : styleType.trim();
    }

    public void setStyleType(String styleType){
        this.styleType = styleType;
    }
    private String appDownloadUrl;
    private String mPageRef;
    private ArrayList<String> downloadCompletedurl;
    private String appSource;
    private String mAdVideoUrl;//	视频广告的播放地址
    private String videoStatisticUrl;//视频广告的统计地址
    private String videoAdCheckDetailUrl; //视频广告的查看详情地址
    private String videoAdLength;//	视频广告的时长(秒)
    private boolean isAd = false;

    /**
     * setPageid and setmPageRef write the same field. getPageRef turns null or empty into an empty
     * string, while getPageid and getmPageRef return the value as stored.
     */
    public void setPageid(String mPageRef) {
        this.mPageRef = mPageRef;
    }

    public String getPageid() {
        return mPageRef;
    }

    public String getPageRef() {
        return TextUtils.isEmpty(mPageRef) ? "" : mPageRef;
    }

    public String getmPageRef() {
        return mPageRef;
    }

    public void setmPageRef(String mPageRef) {
        this.mPageRef = mPageRef;
    }

    public String getAppDownloadUrl() {
        return TextUtils.isEmpty(appDownloadUrl) ? "" : appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public ArrayList<String> getDownloadCompletedurl() {
        return downloadCompletedurl;
    }

    public void setDownloadCompletedurl(ArrayList<String> downloadCompletedurl) {
        this.downloadCompletedurl = downloadCompletedurl;
    }

    /**
     * Reads mAdVideoUrl with null or empty turned into an empty string. getmAdVideoUrl returns the
     * same field unchanged, possibly null.
     */
    public String getAdVideoUrl() {
        return TextUtils.isEmpty(mAdVideoUrl) ? "" : mAdVideoUrl;
    }

    public void setAdVideoUrl(String mAdVideoUrl) {
        this.mAdVideoUrl = mAdVideoUrl;
    }

    public String getmAdVideoUrl() {
        return mAdVideoUrl;
    }

    public void setmAdVideoUrl(String mAdVideoUrl) {
        this.mAdVideoUrl = mAdVideoUrl;
    }

    public String getAppSource() {
        return TextUtils.isEmpty(appSource) ? "" : appSource;
    }

    public void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    /**
     * Returns "0" when the length is null or empty and the trimmed text otherwise. A value of only
     * spaces is not empty to TextUtils, so it trims to an empty string rather than becoming "0".
     */
    public String getVideoAdLength() {
        return TextUtils.isEmpty(videoAdLength) ? "0" : videoAdLength.trim();
    }

    public void setVideoAdLength(String videoAdLength) {
        this.videoAdLength = videoAdLength;
    }

    public void setVideoStatisticUrl(String videoStatisticUrl) {
        this.videoStatisticUrl = videoStatisticUrl;
    }

    /**
     * Reads the same field as getVideoStatisticUrl. copyAdsLink fills it from the link's url for
     * advert items.
     */
    public String getVideoAdStatisticUrl() {
        return videoStatisticUrl;
    }

    public String getVideoStatisticUrl() {
        return videoStatisticUrl;
    }

    /**
     * copyAdsLink sets this for advert items that have a link. In this class only setAd can set it
     * back to false.
     */
    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }


    public void setNewsList(ArrayList<ChannelItemBean> newslist) {
        this.newslist = newslist;
    }

    /**
     * When the field is null, returns Collections.emptyList, which is immutable: adding to the
     * result then throws UnsupportedOperationException. To add items, first call setNewsList with
     * a list of your own.
     */
    @NonNull
    public List<ChannelItemBean> getNewsList() {
        return newslist != null ? newslist : Collections.<ChannelItemBean>emptyList();
    }

    @Override
    public String toString() {
        return "ChannelItemBean{" +
                "title='" + title + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", documentId='" + documentId + '\'' +
                ", commentsUrl='" + commentsUrl + '\'' +
                ", commentsall='" + commentsall + '\'' +
                ", link=" + link +
                '}';
    }

    /**
     * Same null rule as getNewsList. The field starts as an empty ArrayList, so the immutable
     * fallback appears only after setDocs(null).
     */
    public List<ChannelItemBean> getDocs() {
        return docs != null ? docs : Collections.<ChannelItemBean>emptyList();
    }

    public void setDocs(ArrayList<ChannelItemBean> docs) {
        this.docs = docs;
    }

    private ArrayList<ChannelItemBean> docs = new ArrayList<ChannelItemBean>();
    private boolean isArithmeticRecNews = false;//是否算法推荐新闻
    private String mArithmeticRecTimeStr;//算法推荐新闻时间
    private boolean isTopNews = false;//是否置顶新闻
    private boolean isRecommendPos = false;

    public boolean isFirstRecomPosition() {
        return firstRecomPosition;
    }

    public void setFirstRecomPosition(boolean firstRecomPosition) {
        this.firstRecomPosition = firstRecomPosition;
    }

    private boolean firstRecomPosition;

    /**
     * markArithmeticNews only sets the flag to true; setArithmeticRecNews can also clear it.
     * isArithmeticNews and isArithmeticRecNews read the same flag.
     */
    public void markArithmeticNews(){
        isArithmeticRecNews = true;
    }
    public boolean isArithmeticNews(){
        return isArithmeticRecNews;
    }

    public void initArithmeticNewsTime(String mArithmeticRecTimeStr){
        this.mArithmeticRecTimeStr = mArithmeticRecTimeStr;
    }

    /**
     * Passes the raw time through DateUtil.formatTimeStr. initArithmeticNewsTime and
     * setmArithmeticRecTimeStr both write the field it reads.
     */
    public String getArithmeticNewsTimeStr(){
        return DateUtil.formatTimeStr(mArithmeticRecTimeStr);
    }

    public boolean isArithmeticRecNews() {
        return isArithmeticRecNews;
    }

    public void setArithmeticRecNews(boolean arithmeticRecNews) {
        isArithmeticRecNews = arithmeticRecNews;
    }

    public String getmArithmeticRecTimeStr() {
        return mArithmeticRecTimeStr;
    }

    public void setmArithmeticRecTimeStr(String mArithmeticRecTimeStr) {
        this.mArithmeticRecTimeStr = mArithmeticRecTimeStr;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /** The time a timeline shows the item under: its update time (a timeline row's own label). */
    public String getTimelineTime() {
        return updateTime;
    }

    /** The hour ("HH:00") of the update time ("yyyy/MM/dd HH:mm:ss") that groups items under one timeline row; null without one. */
    public String initTimelineTime() {
        // The length check guards substring(11, 13), which reads the characters at positions 11
        // and 12. A null updateTime, or one shorter than 13 characters, yields null instead of
        // throwing StringIndexOutOfBoundsException.
        return updateTime != null && updateTime.length() >= 13 ? updateTime.substring(11, 13) + ":00" : null;
    }

    public boolean isTopNews() {
        return isTopNews;
    }

    /**
     * setIsTopNews and setTopNews both write isTopNews. getTypeName shows the pinned label only
     * when this flag and isShowTopTag are both true.
     */
    public void setIsTopNews(boolean isTopNews) {
        this.isTopNews = isTopNews;
    }

    public void setTopNews(boolean isTopNews) {
        this.isTopNews = isTopNews;
    }

    private boolean isInsert = false;
    /** 列表视频广告是否被插入标识 */
    private boolean isInserted = false;

    /** 广告相关字段 */
    private ArrayList<AdMaterial> adMaterials = new ArrayList<AdMaterial>();

    public ArrayList<AdMaterial> getAdMaterials() {
        return adMaterials;
    }

    public void setAdMaterials(ArrayList<AdMaterial> adMaterials) {
        this.adMaterials = adMaterials;
    }

    public AdIcon getIcon() {
        return icon;
    }

    public void setIcon(AdIcon icon) {
        this.icon = icon;
    }

    /** 广告支持的标识 */
    private AdIcon icon;

    public String getVideoAdCheckDetailUrl() {
        return videoAdCheckDetailUrl;
    }

    public void setVideoAdCheckDetailUrl(String videoAdCheckDetailUrl) {
        this.videoAdCheckDetailUrl = videoAdCheckDetailUrl;
    }

    public String showTopTag;

    public void setShowTopTag(String showTopTag){
        this.showTopTag = showTopTag;
    }

    /**
     * True only for the exact string "1"; "true", " 1" and null all count as not shown.
     */
    public boolean isShowTopTag(){
        return !TextUtils.isEmpty(showTopTag) && TextUtils.equals("1", showTopTag);
    }

    public String getShowTopTag() {
        return showTopTag;
    }

    private BigTopicAdBean advertmsg;

    public BigTopicAdBean getAdvertmsg() {
        return advertmsg;
    }

    public void setAdvertmsg(BigTopicAdBean advertmsg) {
        this.advertmsg = advertmsg;
    }

    /**
     * Chooses the night or day picture from ThemeUtil's mode at each call, so reading again after
     * a theme change gives the other picture. Returns null when there is no advertmsg.
     */
    public String getBigTopicAdPic(){
        if(advertmsg !=null)
            return ThemeUtil.isNightMode() ? advertmsg.getAdverPicNight() :advertmsg.getAdverPic();
        else
            return null;
    }

    public String getBigTopicBorderColor(){
        if(advertmsg != null)
            return ThemeUtil.isNightMode() ? advertmsg.getBorderColorNight() : advertmsg.getBorderColor();
        else
            return null;
    }

    public String getBigTopicAdUrl(){
        return advertmsg != null ? advertmsg.getAdverUrl() : null;
    }


    /**
     * Without advertmsg this getter returns an empty string. The picture, border colour and url
     * getters above return null in that case.
     */
    public String getBigTopicPicHeight(){
        return advertmsg != null ? advertmsg.getHeight() : "";
    }

    public ArrayList<Extension> getLinks() {
        return links;
    }

    public void setLinks(ArrayList<Extension> links) {
        this.links = links;
    }

    /**
     * Converts the duration text from seconds to milliseconds; -1 means there is no usable
     * duration. Example: "15" gives 15000. "1.5", "abc" and an empty value give -1, because
     * Long.valueOf accepts only whole numbers and its exception is ignored.
     */
    public long getWebAdvDurationTimeMillis() {
        if (!TextUtils.isEmpty(duration)) {
            try {
                return Long.valueOf(this.duration)*1000;
            } catch (Exception e) {
            }
        }
        return -1;
    }



    public RecommendChannel getRecommendChannel() {
        return recommendChannel;
    }

    public void setRecommendChannel(RecommendChannel recommendChannel) {
        this.recommendChannel = recommendChannel;
    }

    /**
     * Counts above 9999 are shown in units of ten thousand with one decimal and the 万 suffix;
     * smaller ones are shown as plain digits. Example: 12345 / 10000F = 1.2345, which the "0.0"
     * pattern turns into "1.2万", while 9999 stays "9999". Negative numbers are never shortened,
     * and the decimal separator follows the default locale.
     */
    public String changeCount(int source) {
        if (source > 9999) {
            return new DecimalFormat("0.0").format(source / 10000F) + "万";
        } else {
            return String.valueOf(source);
        }
    }
    /**
     * Seconds as text; getWebAdvDurationTimeMillis is the method here that converts it.
     */
    private String duration;



    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }



    public ArrayList<String> getAsync_download() {
        return async_download;
    }

    public void setAsync_download(ArrayList<String> async_download) {
        this.async_download = async_download;
    }


    public ArrayList<String> getAsync_click() {
        return async_click;
    }

    public void setAsync_click(ArrayList<String> async_click) {
        this.async_click = async_click;
    }

    /**
     * Once the flag is set, getOldAdapterType returns TYPE_RECOMMEND_POSITION before it looks at
     * the type. This happens only when getAdapterType found no matching view name and no adError.
     */
    public void markRecommendPos() {
        isRecommendPos = true;
    }
    public boolean isRecommendPos() {
        return isRecommendPos;
    }
    public void setRecommendPos(boolean isRecommendPos) {
        this.isRecommendPos = isRecommendPos;
    }
    /** How the recommend channel got the item (a BLT_TYPE name). */
    private String blt;

    public void setBlt(String blt) {
        this.blt = blt;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Hides the dislike control only for a raw styleType of exactly "survey"; null, empty and
     * every other value show it. The check is exact, so " survey" with a space still shows the
     * control.
     */
    public boolean showDislikeByStyleType() {
        if (TextUtils.isEmpty(styleType)) {
            return true;
        } else {
            return !"survey".equals(styleType); //常规图文都返回true
        }
    }

    public int getNotShowDislikeReason() {
        return notShowDislikeReason;
    }

    public void setNotShowDislikeReason(int notShowDislikeReason) {
        this.notShowDislikeReason = notShowDislikeReason;
    }

    public String getReftype() {
        return reftype;
    }

    public void setReftype(String reftype){
        this.reftype = reftype;
    }

    public String getRecomToken(){
        return recomToken;
    }

    public void setRecomToken(String recomToken){
        this.recomToken = recomToken;
    }

    public ArrayList<ChannelItemBean> getSliderContent() {
        return sliderContent;
    }

    public void setSliderContent(ArrayList<ChannelItemBean> sliderContent) {
        this.sliderContent = sliderContent;
    }


    /** 静态id */
    private String staticId;
    public String getStaticId() {
        return staticId;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    /**
     * Runs the ad bookkeeping for this item and then for its related items. For an advert item
     * with a link, it copies the tracking and video fields out of the link, replacing anything set
     * before, and re-registers adId with AdManager. Each step reads type, link, adId, pid and
     * adError at call time, so they must be filled before the call.
     */
    public void copyAdsLink() {
        if (link != null && TYPE_AD.equals(type)) {
            AppConfig.pendingAdIds.remove(adId);
            setAd(true);
            pvurls = link.getPvurl();
            async_click = link.getAsync_click();
            dpturls = link.getDpturls();
            dpsurls = link.getDpsurls();
            // The video ad fields also come from the link. The link's url becomes the statistic
            // url returned by getVideoStatisticUrl, and its videopage becomes the check-detail
            // url.
            mAdVideoUrl = link.getVideourl();
            videoStatisticUrl = link.getUrl();
            videoAdCheckDetailUrl = link.getVideopage();
            videoAdLength = link.getVideoAdLength();
            // 广告链接的click、download标志可以被覆盖
            async_download = link.getAsync_download();
            // appDownloadUrl is replaced here even with null; getAppDownloadUrl then turns a null
            // or empty value into an empty string for readers.
            appDownloadUrl = link.getLoadingurl();
            // AdManager is asked to remove the record for adId and then add it again, on every
            // call for an advert item with a link.
            AdManager.getInstance().removeAdRecord(adId);
            AdManager.getInstance().addAdRecord(adId);
        }
        // Runs for any item, advert or not. A non-null adError, even an empty one, removes the
        // error ad keyed by pid, not by adId.
        if (adError != null) {
            AdManager.getInstance().removeErrorAd(pid);
        }

        // 相关条目同样处理广告链接
        if (relation != null && !relation.isEmpty()) {
            // Each related item runs the whole routine with its own type, link and ids, so related
            // ads get their tracking fields too. Items related to those are handled by the same
            // recursion.
            for (ChannelItemBean bean : relation) {
                bean.copyAdsLink();
            }
        }
    }

    /**
     * Creates and keeps an empty list on the first read, so anything added through the returned
     * list stays on the item. getDpsurls follows the same rule.
     */
    public ArrayList<String> getDpturls() {
        if (null == dpturls) {
            dpturls = new ArrayList<String>();
        }
        return dpturls;
    }

    public void setDpturls(ArrayList<String> dpturls) {
        this.dpturls = dpturls;
    }

    public ArrayList<String> getDpsurls() {
        if (null == dpsurls) {
            dpsurls = new ArrayList<String>();
        }
        return dpsurls;
    }

    public void setDpsurls(ArrayList<String> dpsurls) {
        this.dpsurls = dpsurls;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    /**
     * The raw view name of the style, or an empty string when there is no style. getLineViewType
     * uses it as its last fallback.
     */
    public String getViewFromStyle() {
        return style != null ? style.getView() : "";
    }


    /**
     * getUserinfo and getUserInfo are two spellings that read the same userInfo field.
     */
    public CommunityUserInfo getUserinfo() {
        return userInfo;
    }

    public CommunityUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(CommunityUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Never null: a missing list reads as an immutable empty list, so the result must not be
     * changed.
     */
    public List<ChannelFreshComment> getCommentDetail() {
        return commentsdetail != null ? commentsdetail : Collections.<ChannelFreshComment>emptyList();
    }

    public ArrayList<ChannelFreshComment> getCommentsdetail() {
        return commentsdetail;
    }

    public void setCommentsdetail(ArrayList<ChannelFreshComment> commentsdetail) {
        this.commentsdetail = commentsdetail;
    }

    private BigTopic bigtopic;

    public BigTopic getBigtopic() {
        return bigtopic;
    }

    public void setBigtopic(BigTopic bigtopic) {
        this.bigtopic = bigtopic;
    }

    /**
     * Trims the bigtopic's showNewNum and parses it. A missing bigtopic or an empty value gives 0;
     * a non-numeric value prints the stack trace and also gives 0. Example: " 7 " gives 7.
     */
    public int getShowNewNum() {
        try {
            return bigtopic != null && !TextUtils.isEmpty(bigtopic.getShowNewNum()) ? Integer.valueOf(bigtopic.getShowNewNum().trim()) : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;

    }


    private String columnName;
    private String columnLogo;

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnLogo() {
        return columnLogo;
    }

    public void setColumnLogo(String columnLogo) {
        this.columnLogo = columnLogo;
    }

    public String getWordThumbnail() {
        return wordThumbnail;
    }

    public void setWordThumbnail(String wordThumbnail) {
        this.wordThumbnail = wordThumbnail;
    }

    /**
     * As a non-static inner class, each instance keeps a hidden reference to the ChannelItemBean
     * that holds it, so serializing a BigTopic also writes that item. The private constructor
     * stops other classes from calling new on it.
     */
    class BigTopic implements Serializable {
        private String showNewNum;

        private BigTopic() {
        }

        public String getShowNewNum() {
            return showNewNum;
        }

        public void setShowNewNum(String showNewNum) {
            this.showNewNum = showNewNum;
        }
    }

    private String wordThumbnail;
    private String bannerTitle;
    private String bannerUrl;

    public String getBannerTitle() {
        return bannerTitle;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    private String navigationIcon;
    private String navigationTitle;

    public String getNavigationIcon() {
        return navigationIcon;
    }

    public void setNavigationIcon(String navigationIcon) {
        this.navigationIcon = navigationIcon;
    }

    public String getNavigationTitle() {
        return navigationTitle;
    }

    public void setNavigationTitle(String navigationTitle) {
        this.navigationTitle = navigationTitle;
    }

    private boolean isShowYYYYMMDD = false;

    public boolean isShowYYYYMMDD() {
        return isShowYYYYMMDD;
    }

    public void setShowYYYYMMDD(boolean flag) {
        this.isShowYYYYMMDD = flag;
    }

    private String guests;

    public String getGuests() {
        return guests;
    }

    public void setGuests(String guests) {
        this.guests = guests;
    }

    private ProgramItemBean item;
    private ProgramItemBean FascinatingTidbits;

    public ProgramItemBean getItem() {
        return item;
    }

    public void setItem(ProgramItemBean item) {
        this.item = item;
    }

    public ProgramItemBean getFascinatingTidbits() {
        return FascinatingTidbits;
    }

    public void setFascinatingTidbits(ProgramItemBean programItemBean) {
        this.FascinatingTidbits = programItemBean;
    }

    private ArrayList<ChannelItemBean> wordList = new ArrayList<ChannelItemBean>();

    public ArrayList<ChannelItemBean> getWordList() {
        return wordList;
    }

    public void setWordList(ArrayList<ChannelItemBean> wordList) {
        this.wordList = wordList;
    }

    private String frameRGB;

    public String getFrameRGB() {
        return frameRGB;
    }

    public void setFrameRGB(String frameRGB) {
        this.frameRGB = frameRGB;
    }

    private List<ChannelItemBean> flow;

    /**
     * A null flow reads as an immutable empty list, so the result must not be changed.
     */
    public List<ChannelItemBean> getFlow() {
        return flow != null ? flow : Collections.<ChannelItemBean>emptyList();
    }

    public void setFlow(List<ChannelItemBean> flow) {
        this.flow = flow;
    }

    /**
     * The related items that copyAdsLink walks recursively. getRelation turns null into an
     * immutable empty list. Both setRelation overloads, for ArrayList and for List, store the
     * argument itself, null included.
     */
    private List<ChannelItemBean> relation = new ArrayList<ChannelItemBean>();

    @NonNull
    public List<ChannelItemBean> getRelation() {
        return relation != null ? relation : Collections.<ChannelItemBean>emptyList();
    }

    public void setRelation(ArrayList<ChannelItemBean> relation) {
        this.relation = relation;
    }

    public void setRelation(List<ChannelItemBean> relation) {
        this.relation = relation;
    }

    private TopLabelBean hotLabel;

    public TopLabelBean getHotLabel() {
        return hotLabel;
    }

    public void setHotLabel(TopLabelBean hotLabel){this.hotLabel = hotLabel;}

    public String getThumbnailDynamic() {
        return thumbnailDynamic;
    }

    public void setThumbnailDynamic(String thumbnailDynamic) {
        this.thumbnailDynamic = thumbnailDynamic;
    }

    private TopLabelBean columnLabel;

    public TopLabelBean getColumnLabel() {
        return columnLabel;
    }

    public void setColumnLabel(TopLabelBean columnLabel) {
        this.columnLabel = columnLabel;
    }

    private String follow_status;

    /**
     * True only when follow_status is exactly "1". This class has no setter for follow_status.
     */
    public boolean isFollow() {
        return !TextUtils.isEmpty(follow_status) && TextUtils.equals("1", follow_status);
    }

    private List<SummaryBean> returnLabel;

    public List<SummaryBean> getReturnLabel() {
        return returnLabel;
    }

    public void setReturnLabel(List<SummaryBean> returnLabel) {
        this.returnLabel = returnLabel;
    }

    public String getPlayTimeStrs() {
        return playTimeStrs;
    }

    public void setPlayTimeStrs(String playTimeStrs) {
        this.playTimeStrs = playTimeStrs;
    }

    private SurveyList vote;
    private String joinCount;

    /**
     * A missing join count reads as an empty string; getTalkBean passes on the raw field instead.
     */
    public String getJoinCount() {
        return joinCount != null ? joinCount : "";
    }

    public void setJoinCount(String joinCount) {
        this.joinCount = joinCount;
    }



    /*网页数据型大图、单图、轮播图*/
    private List<ImageClickEvent> imgEvents;

    public List<ImageClickEvent> getImgEvents() {
        return imgEvents;
    }

    public void setImgEvents(List<ImageClickEvent> imgEvents) {
        this.imgEvents = imgEvents;
    }


    public ImageClickEvent getCurrentImgEvent() {
        return currentImgEvent;
    }

    public void setCurrentImgEvent(ImageClickEvent currentImgEvent) {
        this.currentImgEvent = currentImgEvent;
    }

    private ImageClickEvent currentImgEvent;

    /*短视频 用 begin*/
    private ChannelItemBean subItem;  // 真正的短视频item封装

    public ChannelItemBean getSubItem() {
        return subItem;
    }

    public void setSubItem(ChannelItemBean subItem) {
        this.subItem = subItem;
    }

    private boolean hasClick = false;

    public boolean isHasClick() {
        return hasClick;
    }

    public void setHasClick(boolean hasClick) {
        this.hasClick = hasClick;
    }


    /*短视频 用 end*/


    public boolean isItemNight() {
        // The item is night-styled only when the style's isNight is exactly "1"; a missing style
        // counts as not night.
        return style != null && "1".equals(style.getIsNight());
    }

    public String getAdMantleTrans() {
        if (style != null && !TextUtils.isEmpty(style.getAdMantleTrans())) {
            return style.getAdMantleTrans();
        } else {
            return "";
        }
    }


    /**
     * Picks the string line style in three steps. An explicitly set lineViewType wins; next comes
     * LineStyleMapper's mapping for this item. Last comes the raw style view name, which is an
     * empty string when there is no style. A mapper result that is null or empty falls through to
     * the style view.
     */
    @Override
    public String getLineViewType() {
        if (!TextUtils.isEmpty(lineViewType)) {
            return lineViewType;
        }
        String styleForBean = LineStyleMapper.getLineStyleForBean(this);
        if (TextUtils.isEmpty(styleForBean)) {
            return getViewFromStyle();
        }
        return styleForBean;
    }

    /**
     * Returns the item itself, because the ItemData type parameter is this same class.
     */
    @Override
    public ChannelItemBean getData() {
        return this;
    }

    public HeaderBean getCateHeader() {
        return cateHeader;
    }

    public void setCateHeader(HeaderBean cateHeader) {
        this.cateHeader = cateHeader;
    }

    private HeaderBean cateHeader;

    public String getDisallowPreload() {
        return disallowPreload;
    }

    public void setDisallowPreload(String disallowPreload) {
        this.disallowPreload = disallowPreload;
    }

    private String disallowPreload;
    private boolean hasShowShareView;

    public void setHasShowShareView(boolean hasShowShareView){
        this.hasShowShareView = hasShowShareView;
    }
    public boolean getHasShowShareView(){return this.hasShowShareView;}

    /** 本地应用类型 */
    private String localType;
    /** 本地应用的ID */
    private String localId;
    private String focusAlgorChannel;

    private String filesize;
    private String topIcon;

    public String getFollowid() {
        return followid;
    }

    public void setFollowid(String followid) {
        this.followid = followid;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLocalType() {
        return localType;
    }

    public void setLocalType(String localType) {
        this.localType = localType;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public String getFocusAlgorChannel() {
        return focusAlgorChannel;
    }

    public void setFocusAlgorChannel(String focusAlgorChannel) {
        this.focusAlgorChannel = focusAlgorChannel;
    }

    public String getFilesize() {
        return filesize != null ? filesize : "";
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    private String playTimeStrs;
    private String btn;
    private String msg;

    public String getBtn() {
        return btn;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getHotClickPosition() {
        return hotClickPosition;
    }

    public void setHotClickPosition(int hotClickPosition) {
        this.hotClickPosition = hotClickPosition;
    }
    public SurveyList getVote() {
        return vote;
    }

    public void setVote(SurveyList vote) {
        this.vote = vote;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }


    private String rightsIcon; // 版权图标相关
    public String getRightsIcon() {
        return rightsIcon != null ? rightsIcon : "";
    }
    public void setRightsIcon(String rightsIcon) {
        this.rightsIcon = rightsIcon;
    }

    private String offlineDownload;
    private String offlineDownloadAuth;
    private String offlineDownloadAuthUrl;

    /**
     * The offline-download getters turn null into an empty string; their setters store whatever
     * they are given.
     */
    public String getOfflineDownload() {
        return offlineDownload != null ? offlineDownload : "";
    }

    public void setOfflineDownload(String offlineDownload) {
        this.offlineDownload = offlineDownload;
    }
    public String getOfflineDownloadAuth() {
        return offlineDownloadAuth != null ? offlineDownloadAuth : "";
    }

    public void setOfflineDownloadAuth(String offlineDownloadAuth) {
        this.offlineDownloadAuth = offlineDownloadAuth;
    }

    public String getOfflineDownloadAuthUrl() {
        return offlineDownloadAuthUrl != null ? offlineDownloadAuthUrl : "";
    }
    public void setOfflineDownloadAuthUrl(String offlineDownloadAuthUrl) {
        this.offlineDownloadAuthUrl = offlineDownloadAuthUrl;
    }

    // 大话题定位是否加关注
    private String hasSubs;

    /**
     * True only for exactly "1"; null, empty and every other value count as not subscribed.
     */
    public boolean isSubs() {
        return !TextUtils.isEmpty(hasSubs) && TextUtils.equals(hasSubs, "1");
    }

    public void setHasSubs(String isSubs) {
        this.hasSubs = isSubs;
    }

    // 大话题定位加关注接口id
    private String subsId;

    public String getSubsId() {
        return subsId;
    }

    public void setSubsId(String subsId) {
        this.subsId = subsId;
    }


    /**
     * Marked transient, so Java serialization skips it and it reads back as null after an item is
     * deserialized.
     */
    private transient TopicMenu mTopicMenuContent;

    public TopicMenu getmTopicMenuContent() {
        return mTopicMenuContent;
    }

    public void setmTopicMenuContent(TopicMenu mTopicMenuContent) {
        this.mTopicMenuContent = mTopicMenuContent;
    }



    private boolean needMoreAd = false; //是否需要填充剩余广告,true表示填充


    public boolean isNeedMoreAd() {
        return needMoreAd;
    }

    public void setNeedMoreAd(boolean needMoreAd) {
        this.needMoreAd = needMoreAd;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    private String tip;

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJumptitle() {
        return jumptitle;
    }

    public void setJumptitle(String jumptitle) {
        this.jumptitle = jumptitle;
    }

    public String getAdvShowType() {
        return advShowType;
    }

    public void setAdvShowType(String advShowType) {
        this.advShowType = advShowType;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getCommentsUrl() {
        return commentsUrl;
    }

    public void setCommentsUrl(String commentsUrl) {
        this.commentsUrl = commentsUrl;
    }

    public boolean isExtended() {
        return isExtended;
    }

    public void setExtended(boolean extended) {
        isExtended = extended;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Preference getPreference() {
        return preference;
    }

    public void setPreference(Preference preference) {
        this.preference = preference;
    }

    public boolean isIsfirstplay() {
        return isfirstplay;
    }

    public void setIsfirstplay(boolean isfirstplay) {
        this.isfirstplay = isfirstplay;
    }

    public String getTopIcon() {
        return topIcon != null ? topIcon : "";
    }

    public void setTopIcon(String topIcon) {
        this.topIcon = topIcon;
    }



    /**
     * Trims shareCount and parses it as an int; null, empty or non-integer text gives 0. Example:
     * " 12 " gives 12, while "1.2万" gives 0 because parseInt rejects it.
     */
    public int getShareCount() {
        int count = 0;

        try {
            if (!TextUtils.isEmpty(shareCount)) {
                count = Integer.parseInt(shareCount.trim());
            }
        } catch (Exception e) {
        }
        return count;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    /**
     * Returns "0" for a null or empty like count and the trimmed text otherwise. setLikeNumStr and
     * setLike write the same field.
     */
    public String getLikeNumStr() {

        return TextUtils.isEmpty(like) ? "0" : like.trim();

    }

    public void setLikeNumStr (String like){
        this.like = like;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }

    /**
     * Two accessor pairs, with and without the m prefix, read and write this one field.
     */
    private AdMaterial mCarouselAdvContent;
    public AdMaterial getCarouselAdvContent() {
        return mCarouselAdvContent;
    }

    public void setCarouselAdvContent(AdMaterial mCarouselAdvContent) {
        this.mCarouselAdvContent = mCarouselAdvContent;
    }

    public AdMaterial getmCarouselAdvContent() {
        return mCarouselAdvContent;
    }

    public void setmCarouselAdvContent(AdMaterial mCarouselAdvContent) {
        this.mCarouselAdvContent = mCarouselAdvContent;
    }

    public ArrayList<String> getPvurls() {
        return pvurls;
    }

    public void setPvurls(ArrayList<String> pvurls) {
        this.pvurls = pvurls;
    }

    /**
     * copyAdsLink fills this from the link's pv urls. Unlike dpturls it is not created on first
     * read, so it may be null.
     */
    private ArrayList<String> pvurls;


    /**
     * Returns the style's tag string, or null when there is no style. getTypeName ends with this
     * value.
     */
    public String getTagResId() {
        if (style != null) {
            return style.getTag();
        }
        return null;
    }

    public String getThumbnailpic() {
        return this.thumbnailpic;
    }

    public void setThumbnailpic(String thumbnailpic) {
        this.thumbnailpic = thumbnailpic;
    }


    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }


    /** 视频新闻 */
    private boolean hasVideo;
    /** 直播新闻 */
    private boolean hasLiveStream;

    private boolean hasAudio;

    private boolean hasSlide;

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public boolean isHasAudio() {
        return hasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public boolean isHasSlide() {
        return hasSlide;
    }

    public void setHasSlide(boolean hasSlide) {
        this.hasSlide = hasSlide;
    }

    public boolean isHasLiveStream() {
        return hasLiveStream;
    }

    public void setHasLiveStream(boolean hasLiveStream) {
        this.hasLiveStream = hasLiveStream;
    }

    /**
     * Falls back to the static ChannelStyle.EMPTY_STYLE, one object shared by every item without a
     * style, so a change made through it reaches all of those items.
     */
    public ChannelStyle getStyle() {
        return style != null ? style : ChannelStyle.EMPTY_STYLE;
    }

    public void setStyle(ChannelStyle style) {
        this.style = style;
    }
   /**
    * Treats "0" as no count. On that read the field itself is overwritten with an empty string, so
    * later reads and getShowCommentsall see "" and not "0". Null is returned unchanged.
    */
   public String getCommentsall() {
        if ("0".equals(commentsall)) {
            return commentsall = "";
        }
        return commentsall;
    }

    /**
     * Returns the count only when it parses to more than AppConfig.COMMENT_SHOW_THRESHOLD, and an
     * empty string otherwise. Text that is not an integer, such as "1.2万" or "", is logged as a
     * warning and returned as it is. A null count also reaches the catch block, and null is
     * returned.
     */
    public String getShowCommentsall() {
        String commentsCount = "";
        try {
            int intCount = Integer.valueOf(commentsall);
            if (intCount> AppConfig.COMMENT_SHOW_THRESHOLD) {
                commentsCount = commentsall;
            }
        } catch (Exception e) {
            AppLogger.warn("ChannelItemBean#getShowCommentsall",e.getMessage());
            commentsCount = commentsall;
        }

        return commentsCount;
    }

    public void setCommentsall(String commentsall) {
        this.commentsall = commentsall;
    }
    /** 评论链接实体bean */
    private Extension commentLink;

    public Extension getCommentLink() {
        return commentLink;
    }

    public void setCommentLink(Extension commentLink) {
        this.commentLink = commentLink;
    }

    /**
     * Creates and keeps an empty Extension when the link is null, so this never returns null.
     */
    public Extension getLink() {
        if(link == null) {
            link = new Extension();
        }
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }

    public void setInsert(boolean isInsert) {
        this.isInsert = isInsert;
    }

    public boolean isInsert() {
        return isInsert;
    }

    public void setInserted(boolean isInserted) {
        this.isInserted = isInserted;
    }

    public boolean isInserted() {
        return isInserted;
    }

    public String getWeburl() {
        return weburl!=null?weburl:"";
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type ;
    }

    /**
     * Looks the colour up by documentId only, through ChannelItemRenderUtil; the style plays no
     * part.
     */
    public int getTitleColor(Context context) {
    	return ChannelItemRenderUtil.getReadTitleColor(context, documentId);
    }


    /** 直播信息 */
    private LiveExtBean liveExt;

    public LiveExtBean getLiveExt() {
        return liveExt;
    }

    public void setLiveExt(LiveExtBean liveExt) {
        this.liveExt = liveExt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    private String album_title;
    private String track_title;
    private int order_num;
    private String cover_url;

    public String getAlbum_title() {
        return album_title != null ? album_title : "";
    }

    public void setAlbum_title(String album_title) {
        this.album_title = album_title;
    }
    public String getTrack_title() {
        return track_title;
    }

    public void setTrack_title(String track_title) {
        this.track_title = track_title;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }



    private String playTimeStr;
    private String trackCountStr;


    public String getPlayTimeStr() {
        return playTimeStr;
    }

    public void setPlayTimeStr(String playTimeStr) {
        this.playTimeStr = playTimeStr;
    }

    public String getTrackCountStr() {
        return trackCountStr;
    }

    public void setTrackCountStr(String trackCountStr) {
        this.trackCountStr = trackCountStr;
    }


    /**
     * Returns 1 when the type equals StatisticUtil's advert abbreviation, and 0 for any other
     * type, null included.
     */
    public int getTypeShowType(){
        if(StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(type))
            return 1;
        else
            return 0;
    }

    /**
     * Chooses the label in order: the pinned label 置顶 when isTopNews and isShowTopTag both hold,
     * then a non-empty style attribute, then the style tag from getTagResId, which is null when
     * there is no style. Reading the label also clears source whenever channel is non-empty, so
     * source reads empty after this call.
     */
    public String getTypeName(){
        if(!TextUtils.isEmpty(channel)){
            source = "";
        }
        if(isTopNews() && isShowTopTag()){
            return "置顶";
        }else if(style != null && !TextUtils.isEmpty(style.getAttribute())){
            return style.getAttribute();
        }
        return getTagResId();
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public int getDefaultAdapterType() {
        return getAdapterType();
    }

    /**
     * Maps the item to a numeric view type. Without a style or view name it goes straight to the
     * fallbacks; otherwise it compares the view name with the known names, in order. A matched
     * name returns at once. An unmatched name, or a download view on a non-advert item, goes on to
     * the error-ad check and then getOldAdapterType. Example: singletitle with the small qualifier
     * gives TYPE_DOC_RELATIVE_SINGLE_TITLE (60).
     */
    @Override
    public int getAdapterType() {
        if (style != null && style.getView() != null) {
            String viewType = style.getView();
            // This local styleType hides the field of the same name. It holds the style's view
            // type, with null turned into "", so the equals checks below never see null; it has no
            // link to getStyleType().
            String styleType = TextUtils.isEmpty(style.getViewType()) ? "" : style.getViewType();
            // Qualifiers are checked in a fixed order: small, thick, then hotspotlist. Any other
            // qualifier, including "", keeps plain TYPE_SINGLE_TITLE (26).
            if (SINGLE_TITLE.equals(viewType)) {
                if (TextUtils.equals(TYPE_SMALL, styleType)) {
                    return TYPE_DOC_RELATIVE_SINGLE_TITLE;
                } else if (TextUtils.equals(TYPE_THICK, styleType)) {  // 新版大字号新闻列表item
                    return TYPE_SQUARE_SINGLE_TITLE;
                } else if (TextUtils.equals(TYPE_HOT_SPOT_LIST, styleType)) {
                    return TYPE_SINGLE_TITLE_HOT_SPOT_LIST;
                }
                return TYPE_SINGLE_TITLE;
            } else if (SINGLE_TITLE_V2.equals(viewType)) {
                return TYPE_SINGLE_TITLE_TOP;
            } else if (SINGLE_TITLE_SHORT.equals(viewType)) {
                return TYPE_SINGLE_TITLE_TOP_NO_LINE;
            }
            else if (VIDEO_SHORT_IMG.equals(viewType)) {
                return TYPE_VIDEO_SHORT_IMG;
            } else if (VIDEO_SMALL_AD.equals(viewType)) {
                return TYPE_VIDEO_SMALL_AD;
            } else if (TITLE_IMAGE.equals(viewType)) {   //左图标题条目
                if (TextUtils.equals(TYPE_SMALL, styleType)) {
                    return TYPE_DOC_RELATIVE_NORMAL;
                } else if (TextUtils.equals(TYPE_THICK, styleType)) {  //新版大字号新闻列表item
                    return TYPE_SQUARE_NORMAL;
                }
                return TYPE_NORMAL;
            } else if (SLIDE_IMAGE.equals(viewType) || SLIDE_IMAGE2.equals(viewType)) {    //轮播图
                // Only advert items take the compact ad slide for small. A non-advert slide with
                // small falls to TYPE_SLIDE (1) unless the qualifier is thick.
                if (TextUtils.equals(TYPE_AD, type) && TextUtils.equals(TYPE_SMALL, style.getViewType())) {
                    return TYPE_DOC_RELATIVE_AD_SLIDE;
                } else if (TextUtils.equals(TYPE_THICK, styleType)) { //新版大字号新闻列表item
                    return TYPE_SQUARE_SLIDE;
                }
                return TYPE_SLIDE;
            } else if (BIG_IMG.equals(viewType)) {
                // The doc_ad qualifier is checked before the item type, so even an advert bigimg
                // with doc_ad gives TYPE_DOC_BIG_IMG_AD (93). Next come phvideo (thick gives 71,
                // follow gives 145, otherwise 19), advert (small gives 62, otherwise 8), live (0),
                // then thick (70), and otherwise TYPE_SLIDE (1). Example: a phvideo item with the
                // thick qualifier gives TYPE_SQUARE_BIG_IMG (71).
                if (TYPE_DOC_AD.equals(styleType)) {
                    return TYPE_DOC_BIG_IMG_AD;
                } else if (PHVIDEO.equals(type)) {
                    if(TextUtils.equals(TYPE_THICK, styleType)){
                        return TYPE_SQUARE_BIG_IMG;
                    }else if(TextUtils.equals(TYPE_FOLLOW, styleType)){
                        return TYPE_FOLLOW_TV_BIG_IMG;
                    }
                    return TYPE_TV_BIG_IMG;
                } else if (TYPE_AD.equals(type)) {
                    if (TextUtils.equals(TYPE_SMALL, styleType)) {
                        return TYPE_DOC_RELATIVE_AD_BIG_IMG;
                    } else {
                        return TYPE_ADV_BIG_IMG;
                    }
                } else if ("live".equals(type)) {
                    return TYPE_NORMAL;
                } else if (TextUtils.equals(TYPE_THICK, styleType)) {
                    return TYPE_SQUARE_SLIDE;
                } else {
                    return TYPE_SLIDE;
                }
            } else if (TOPIC_BOTTOM_BANNER.equals(viewType) && TYPE_AD.equals(type)) {   // 广告banner图
                // banner is an ad view only for advert items. A banner view on any other item
                // matches no later branch either and goes on to the fallbacks.
                return TYPE_ADV_BIG_IMG;
            } else if (BIG_IMAGE_DYNAMIC.equals(viewType)) {
                return TYPE_ANIM_ADV_BIG_IMG;
            } else if (BIG_TOPIC.equals(viewType)) {
                return TYPE_TOPIC;
            } else if (DOWN_LOAD.equals(viewType)) {
                // This inner if has no else, so a download view on a non-advert item leaves the
                // chain and reaches the error-ad check and getOldAdapterType.
                if (TYPE_AD.equals(type)) {      // 下载类的广告
                    return TYPE_APP_LOAD_AD;
                }
            } else if (LIST_FOCUS_SLIDER.equals(viewType)) {   // 焦点轮播图
                return TYPE_FOCUS_SLIDER;
            } else if (TOPIC_TITLE.equals(viewType)) {
                return TYPE_TOPIC_TITLE;
            } else if (TOPIC_MORE.equals(viewType)) {
                return TYPE_CHECK_MORE;
            } else if (TOPIC_BANNER_ADV.equals(viewType)) {
                return TYPE_TOPIC_BANNER_ADV;
            } else if (VIDEO_BIG_IMG.equals(viewType)) {
                // text_live items get their own version of the videobigimg layout: 24 instead of
                // 21.
                if ("text_live".equals(type)) {
                    return TYPE_TEXT_LIVE_VIDEOBIGIMG;
                }
                return TYPE_VIDEO_BIG_IMG;
            } else if (NEW_VIDEO.equals(viewType)) {
                return TYPE_NEW_VIDEO_ADVERT;
            } else if (TRANSPARENT.equals(viewType)) {
                return TYPE_TRANSPARENT_AD;
            } else if (VIDEO_WEB_AD_DOWNLOAD.equals(viewType) || VIDEO_WEB_AD_H5.equals(viewType) || VIDEO_AD_CUSTOM.equals(viewType)) {
                return TYPE_VIDEO_AD_BIG_IMG;
            } else if (TextUtils.equals(VIDEO_LEFT_IMAGE_AD, viewType)) {
                return TYPE_VIDEO_AD_VIDEO_LEFT_IMAGE;
            } else if (ADV_NEW_LARGE.equals(viewType)) {
                return TYPE_VIDEO_ADV_NEW_LARGE;
            } else if (TITLE_IMG_RIGHT.equals(viewType)) {
                // An advert item with the small qualifier reuses the document-relative normal type
                // (59). Every other item, ads included, gets TYPE_TITLE_IMG_RIGHT (28).
                if (TextUtils.equals(TYPE_AD, type) && TextUtils.equals(TYPE_SMALL, style.getViewType())) {
                    return TYPE_DOC_RELATIVE_NORMAL;
                }
                return TYPE_TITLE_IMG_RIGHT;
            } else if (HOT_SPOT.equals(viewType)) {
                return TYPE_HOT_SPOT;
            } else if (MARQUEE.equals(viewType) || VIEW_SOLE_MARQUEE_LIST.equals(viewType)) {
                return TYPE_HORIZONTAL_LIST_ITEM;
            } else if (VIDEO_CHANNEL_ADVERT.equals(viewType)) {
                return TYPE_VIDEO_CHANNEL_ADVERT;
            } else if (View_WB_COMMIT_VIDEO_BIG_IMG.equals(viewType)) {
                return TYPE_WB_COMMITV_VIDEO_BIG_IMG;
            } else if (SINGLETITLE_24.equals(viewType) || ADBIGIMG_24.equals(viewType) || TEXTIMG_24.equals(viewType)
                    || TEXTIMGVIDEO_24.equals(viewType) || BIGIMG_24.equals(viewType) || BIGVIDEOIMG_24.equals(viewType)) {
                return TYPE_24HOURS_NEWS;
            } else if (LARGE_APP_AD.equals(viewType)) {
                return TYPE_LARGE_APP_AD;
            } else if (HOT_SPOT2.equals(viewType)) {
                // The small qualifier selects the reduced hotspot2 layout (64); anything else
                // gives 49.
                if (TextUtils.equals(TYPE_SMALL, style.getViewType())) {
                    return TYPE_HOT_SPOT2_SMALL;
                }
                return TYPE_HOT_SPOT2;
            } else if (QUALITY_READINGMARQUEE.equals(viewType)) {
                return TYPE_QUALITY_READINGMARQUEE;
            } else if (QUALITY_READINGBIGIMG.equals(viewType)) {
                return TYPE_QUALITY_READING_BIGIMG;
            } else if (SWITCH_LARGE.equals(viewType)) {
                return TYPE_SWITCH_LARGE_AD;
            } else if (FAST_MESSAGE_SCROLL.equals(viewType)) {
                return TYPE_FAST_MESSAGE_SCROLL;
            } else if (FAST_MESSAGE_SCROLL_2.equals(viewType)) {
                return TYPE_FAST_MESSAGE_SCROLL_2;
            } else if (FAST_MESSAGE_SCROLL_3.equals(viewType)) {
                return TYPE_FAST_MESSAGE_SCROLL_3;
            } else if (ENTRYIMG.equals(viewType) || ENTRY.equals(viewType)) {
                return TYPE_SEARCH_PAGE_ENTRY;
            } else if (BIGIMG_LBS.equals(viewType)) {
                // bigimg_lbs is shown as a big-image ad only when isRight finds an address, a
                // distance and a map link on the style. If any of them is missing it becomes
                // TYPE_ERROR_AD (22), whatever adError holds.
                if (isRight()) {
                    return TYPE_ADV_BIG_IMG;
                }
                return TYPE_ERROR_AD;
            } else if (LARHR_BANNER.equals(viewType)) {
                return TYPE_LARGE_BANNER;
            } else if (ORIGINAL.equals(viewType)) {
                return TYPE_SEARCH_ORGIN_ITEM;
            } else if (HOTWORD.equals(viewType)) {
                return TYPE_SEARCH_HOTWORD;
            } else if (CHANNEL.equals(viewType)) {
                return TYPE_SEARCH_CHANNEL_ITEM;
            } else if (SINGLEZMT.equals(viewType)) {
                return TYPE_SEARCH_WEMEDIA_ITEM;
            } else if (ZMT_LIST.equals(viewType)) {
                return TYPE_TOPIC;
            } else if (SLIDEIMG_PREVIEW.equals(viewType)) {
                return TYPE_SLIDEIMG_PREVIEW;
            } else if ("bigimgpreview".equals(viewType)) {
                // bigimgpreview is compared as a literal string. The follow qualifier picks the
                // follow preview (144); anything else gives TYPE_VIDEO_BIG_IMG_PREVIEW (57).
                if (TYPE_FOLLOW.equals(styleType)) {
                    return TYPE_FOLLOW_BIG_IMG_PREVIEW;
                }
                return TYPE_VIDEO_BIG_IMG_PREVIEW;
            } else if (WB_COMMIT_BIGIMG.equals(viewType) || WB_SIGLETEXT.equals(viewType) || WB_TEXTIMG.equals(viewType)
                    || WB_NINEBLOCK.equals(viewType)) {   // 微博样式
                return TYPE_WBCOMMIT_ITEM;
            } else if (SINGLE_IMG.equals(viewType)) {
                return TYPE_SINGLE_IMG;
            } else if (TOPIC_LOAD_MORE.equals(viewType)) {
                return TYPE_TOPIC_LOAD_MORE;
            } else if (VIDEO_IMMERSION.equals(viewType)) {
                return TYPE_VIDEO_IMMERSION_ITEM;
            } else if (VIDEO_IMMERSION_BIG_IMAGE.equals(viewType)) {
                return TYPE_VIDEO_IMMERSION_BIG_IMG;
            } else if (WEBURL.equals(viewType)) {
                return TYPE_WEBURL;
            } else if (VIDEOSHORTLIST.equals(viewType) || VIDEOSHORTLIST2.equals(viewType)) {
                return TYPE_HORIZONTAL_SHORT_VIDEO_ITEM;
            } else if (VIDEO_SHORT_PLAY.equals(viewType)) {
                return TYPE_VIDEO_SHORT_PLAY;
            } else if (SURVEY.equals(viewType)) {
                return TYPE_SURVEY;
            } else if (VIDEO_AD_BIG_IMG.equals(viewType)) {
                return TYPE_VIDEO_BIG_IMG_ADV;
            } else if (VIDEO_AD_SLIDE_IMG.equals(viewType)) {
                return TYPE_VIDEO_SLIDE_IMG_ADV;
            } else if (PACKETFRAME.equals(viewType)) {
                return TYPE_DOC_BIG_IMG_AD_2;
            } else if (HOT_NEW_LARGE.equals(viewType)) {
                return TYPE_HOT_NEW_LARGE_ADV;
            } else if (PHTV_SOLE_NEWSLIST.equals(viewType)) {
                return TYPE_PHTV_SOLE_NEWSLIST;
            } else if (PHTV_SOLE_MARQLIST.equals(viewType)) {
                return TYPE_PHTV_SOLE_MARQLIST;
            } else if (PHTV_SOLE_LIST.equals(viewType)) {
                return TYPE_PHTV_SOLE_LIST;
            } else if (BIG_IMG_169.equals(viewType)) {
                return TYPE_BIG_IMG_169;
            } else if (PPTV_SLIDE.equals(viewType)) {
                return TYPE_PPTV_SLIDE;
            } else if (SEARCH_CARD_BIGIMG.equals(viewType)) {
                return TYPE_SEARCH_CARD_BIGIMG;
            } else if (SEARCH_CARD_SINGLE_TITLE.equals(viewType)) {
                return TYPE_SEARCH_CARD_SINGLE_TITLE;
            } else if (FOLLOW_HOT_SPOT.equals(viewType)) {
                return TYPE_FOLLOW_HOT_SPOT;
            } else if (FOLLOW_WEMEDIA_CARD.equals(viewType)) {
                return TYPE_FOLLOW_WEMEDIA_CARD;
            } else if (FOLLOW_CARD_BOTTOM_TEXT.equals(viewType)) {
                return TYPE_FOLLOW_CARD_BOTTOM_TEXT;
            } else if (UP_BIG_IMG_AD.equals(viewType)) {
                return TYPE_UP_BIG_IMG_AD;
            } else if (UP_VIDEO_DOWN_IMG_AD.equals(viewType)) {
                return TYPE_UP_VIDEO_DOWN_IMG_AD;
            } else if (UP_VIDEO_DOWN_IMG_DOWNLOAD_AD.equals(viewType)) {
                return TYPE_UP_VIDEO_DOWN_IMG_DOWNLOAD_AD;
            } else if (UP_VIDEO_DOWN_IMG_DOWNLOAD_VIEW_AD.equals(viewType)) {
                return TYPE_VIDEO_DOWN_IMG_DOWNLOAD_VIEW_AD;
            } else if (MULTI_IMG_AD.equals(viewType)) {
                return TYPE_MULTI_IMG_AD;
            } else if (FOLLOW_PREVIEW_VIDEO.equals(viewType)) {
                return TYPE_FOLLOW_PREVIEW_VIDEO;
            } else if (FOLLOW_WB_COMMIT_BIGIMG.equals(viewType) || FOLLOW_WB_SIGLETEXT.equals(viewType)
                    || FOLLOW_WB_TEXTIMG.equals(viewType) || FOLLOW_WB_NINEBLOCK.equals(viewType)) {
                return TYPE_FOLLOW_WB_STYLE;
            } else if (FOLLOW_WB_VIDEO_BIGIMG.equals(viewType)) {
                return TYPE_FOLLOW_WB_VIDEO_BIGIMG;
            } else if (FOCUS_TOPIC_LIST.equals(viewType)) {
                return TYPE_FOCUS_TOPIC_LIST;
            } else if (FOLLOW_VIDEO_SHORT_PLAY.equals(viewType)) {
                return TYPE_FOLLOW_VIDEO_SHORT_PLAY;
            } else if (FOLLOW_BIG_IMG.equals(viewType)) {
                return TYPE_FOLLOW_BIG_IMG;
            } else if (FOLLOW_SINGLE_TITLE.equals(viewType)) {
                return TYPE_FOLLOW_SINGLE_TITLE;
            } else if (FOLLOW_SLIDE_BIG_IMG.equals(viewType)) {
                return TYPE_FOLLOW_SLIDE_BIG_IMG;
            } else if (AD_BANNER_DATA.equals(viewType)) {
                return TYPE_CORNER_BANNER_AD;
            } else if (USER_PREFERENCE.equals(viewType)) {
                return TYPE_USER_PREFERENCE;
            } else if (USER_PREFERENCE_SEX.equals(viewType)) {
                return TYPE_USER_PREFERENCE_SEX;
            } else if (VIDEO_COLLECTION_VERTICAL.equals(viewType)) {
                return TYPE_VIDEO_COLLECTION_RELATIVE;
            } else if (VIDEO_COLLECTION_SLIDE.equals(viewType)) {
                return TYPE_VIDEO_COLLECTION_SLIDE;
            } else if (TV_LIVE.equals(viewType)) {
                return TYPE_TV_LIVE;
            } else if (MULTI_IMG_AD.equals(viewType)) {
                return TYPE_THREE_IMG_AD;
            } else if (LEFT_TEXT_RIGHT_IMG_AD.equals(viewType)) {
                return TYPE_LEFT_TEXT_RIGHT_IMG_AD;
            } else if (WEMEDIA_TALK.equals(viewType)) {
                return TYPE_TALK;
            } else if (TV_WEMEDIA_CENTER_COLUMN.equals(viewType)) {
                return TYPE_TV_WEMEDIA_CENTER_COLUMN;
            } else if (MUST_SEE_MARQUEE.equals(viewType)) {
                return TYPE_MUST_SEE_MARQUEE;
            } else if (HOT_CHART_THEME.equals(viewType)) {
                return TYPE_HOT_CHART_TALK;
            } else if (HOT_CHART_MUST_SEE.equals(viewType)) {
                return TYPE_HOT_CHART_MUST_SEE;
            } else if (HOTSPOT_TITLEIMG.equals(viewType)) {
                return TYPE_HOTSPOT_TITLEIMG;
            } else if (HOT_CHART_COMMENT.equals(viewType)) {
                return TYPE_HOT_CHART_COMMENT;
            } else if (HOT_CHART_LOCAL.equals(viewType)) {
                return TYPE_HOT_CHART_LOCAL;
            } else if (ANIM_BIGIMG_GESTURE.equals(viewType) || ANIM_BIGIMG_SHAKE.equals(viewType)
                    || ANIM_BIGIMG_TOUCH.equals(viewType)) {   //大图广告，动画触发
                return TYPE_BIGIMG_ANIM_AD;
            } else if (CARD_DOC.equals(viewType)) {
                return TYPE_CARD_DOC;
            } else if (CARD_PHVIDEO.equals(viewType)) {
                return TYPE_CARD_PHVIDEO;
            } else if (CARD_SHORT_VIDEO.equals(viewType)) {
                return TYPE_CARD_SHORT_VIDEO;
            } else if (CARD_SURVEY.equals(viewType)) {
                return TYPE_CARD_SURVEY;
            } else if (CARD_FAVO_IMG.equals(viewType)) {
                return TYPE_FAVO_IMG;
            } else if (CARD_FAVO_VIDEO_IMG.equals(viewType)) {
                return TYPE_FAVO_VIDEO_IMG;
            } else if (CARD_FAVO_VIDEO_SHORT_IMG.equals(viewType)) {
                return TYPE_FAVO_SHORT_IMG;
            } else if (CARD_FAVO_SURVEY.equals(viewType)) {
                return TYPE_FAVO_SURVEY;
            } else if (AUDIO_SECOND_GUESS.equals(viewType)) {
                return TYPE_AUDIO_SECOND_GUESS_LIST;
            } else if (AUDIO_SECOND_RANK.equals(viewType)) {
                return TYPE_AUDIO_SECOND_RANK_LIST;
            } else if (AUDIO_SECOND_RECOM.equals(viewType)) {
                return TYPE_AUDIO_SECOND_RECOM_LIST;
            } else if (CATE_ALBUM.equals(viewType)) {
                return TYPE_CATE_ALBUM;
            } else if (AUDIO_RANK.equals(viewType)) {
                return TYPE_AUDIO_RANK;
            } else if (AUDIO_ALBUM_LIST.equals(viewType)) {
                return TYPE_AUDIO_ALBUM_LIST;
            } else if (AUDIO_ALBUM_SUB.equals(viewType)) {
                return TYPE_AUDIO_SECOND_SUB_LIST;
            } else if (VIDEO_SEARCH_SUB.equals(viewType)) {
                return TYPE_VIDEO_SEARCH_USER;
            } else if (BIG_IMG_AD_BELT_LARGE.equals(viewType)) {
                return TYPE_BIGIMG_PAGER_TRANSLATION_ANIM_AD;
            } else if (BIG_IMG_AD_ROTATE_LARGE.equals(viewType)) {
                return TYPE_BIGIMG_PAGER_ROTATION_ANIM_AD;
            }
        }
        // Reached when there is no style, no view name, or no branch returned. Any non-null
        // adError, even "", then forces TYPE_ERROR_AD before the item type is looked at.
        if (adError != null) {
            return TYPE_ERROR_AD;
        }
        return getOldAdapterType();
    }

    // 地址、距离与地图链接齐全时才按大图广告展示
    private boolean isRight() {
        // Reads through getStyle(), so a missing style is checked as EMPTY_STYLE rather than
        // dereferencing null.
        return !TextUtils.isEmpty(getStyle().getAddress()) && !TextUtils.isEmpty(getStyle().getDistance())
                && !TextUtils.isEmpty(getStyle().getMaph5());
    }

    /**
     * The type-based fallback, in fixed order: the recommend-position flag first, then timeline,
     * then StatisticUtil's normal article, vote and survey abbreviations, then topic or
     * recommendChannel, then tag. Any other type, null included, gives TYPE_NORMAL. Example: a tag
     * item flagged by markRecommendPos gives TYPE_RECOMMEND_POSITION (20), not
     * TYPE_RECOMMEND_LABEL (18).
     */
    private int getOldAdapterType() {
        if (isRecommendPos) {
            return TYPE_RECOMMEND_POSITION;
        } else if ("timeline".equals(type)) { // timeline 频道列表
            return TYPE_TIMELINE;
        } else if (StatisticUtil.ArticleType.NORMAL_ARTICLE.getAbbreviation().equals(type)
                || StatisticUtil.ArticleType.VOTE.getAbbreviation().equals(type)
                || StatisticUtil.ArticleType.SURVEY.getAbbreviation().equals(type)) {
            return TYPE_NORMAL;
        } else if (StatisticUtil.ArticleType.TOPIC.getAbbreviation().equals(type) || "recommendChannel".equals(type)) {
            return TYPE_TOPIC;  // 专题或者回顾
        } else if ("tag".equals(type)) {
            return TYPE_RECOMMEND_LABEL;
        }
        return TYPE_NORMAL;
    }



    /**
     * 获取小logo图
     */
    public int getSmallIconResId(Context context) {
        // Checked in order: live stream, video, audio, then type "video". Live and video share the
        // play icon and audio gets the audio tag icon; -1 means no icon.
        if (isHasLiveStream()) {
            return ChannelItemRenderUtil.getLivePlayIcon(context);
        } else if (isHasVideo()) {
            return ChannelItemRenderUtil.getLivePlayIcon(context);
        } else if (isHasAudio()) {
            return ChannelItemRenderUtil.getAudioTagIcon(context);
        } else if ("video".equals(type)) {
            return ChannelItemRenderUtil.getLivePlayIcon(context);
        }
        return -1;
    }

    /**
     * Returns documentId unchanged.
     */
    public String getFilterDocumentId() {
       return  documentId;
    }


    public ArrayList<String> getTag() {
        return tag;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    private SubscribeBean subscribe;

    public SubscribeBean getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(SubscribeBean subscribe) {
        this.subscribe = subscribe;
    }


    public String getSimId() {
        return simId;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }

    public void setAdError(String adError) {
        this.adError = adError;
    }

    /**
     * An empty adError counts as no error here, while getAdapterType and copyAdsLink react to any
     * non-null value.
     */
    public boolean isErrorAd() {
        return !TextUtils.isEmpty(adError);
    }

    public String getAdError() {
        return adError;
    }

    public String getStatus() {
        return status != null ? status : "";
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRecommendTitle() {
        return recommendTitle;
    }

    public void setRecommendTitle(String recommendTitle) {
        this.recommendTitle = recommendTitle;
    }

    private VideoSeriesBean videoSeries;
    private SeriesTagBean seriesTag;

    public VideoSeriesBean getVideoSeries() {
        return videoSeries;
    }

    public void setVideoSeries(VideoSeriesBean videoSeries) {
        this.videoSeries = videoSeries;
    }

    public SeriesTagBean getSeriesTag() {
        return seriesTag;
    }

    public void setSeriesTag(SeriesTagBean seriesTag) {
        this.seriesTag = seriesTag;
    }

    /** 标注是否是第一页广告 */
    private boolean isFirstPageAdv;

    public boolean isFirstPageAdv() {
        return isFirstPageAdv;
    }

    public void setFirstPageAdv(boolean isPageAdv) {
        this.isFirstPageAdv = isPageAdv;
    }

    public void setBannerTitle(String bannerTitle) {
        this.bannerTitle = bannerTitle;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public List<ImageCropInfo> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageCropInfo> imageList) {
        this.imageList = imageList;
    }

    private List<ImageCropInfo> imageList;

    public boolean isClickFromTopLabel;

    private TopLabelBean topLabel;
    private String titleIcon;
    private String titleNightIcon;
    /**
     * guessLike, rankList and recomList start as null, while pptvlist and topicList below start as
     * empty lists. Their getters return the fields as they are, with no null fallback.
     */
    private ArrayList<ChannelItemBean> guessLike;
    private ArrayList<ChannelListUnit> rankList;
    private ArrayList<ChannelItemBean> recomList;
    private String praise;
    private List<ChannelItemBean> themeLabels;
    private String downDesc;
    private ArrayList<ChannelItemBean> pptvlist = new ArrayList<ChannelItemBean>();
    private String seriesCount;
    private String score;
    private String free;
    private String honorImg;
    private String honorImg_night;
    private ArrayList<ChannelItemBean> topicList = new ArrayList<ChannelItemBean>();
    private String addBtn;
    private String redirectTab;
    private String isFeatured;
    private String episode;
    private String subhead;
    private List<LiveInfoBean> liveInfo;

    public SummaryBean getSummary() {
        return summary;
    }

    public void setSummary(SummaryBean summary) {
        this.summary = summary;
    }

    public TopLabelBean getTopLabel() {
        return topLabel;
    }

    public void setTopLabel(TopLabelBean topLabel) {
        this.topLabel = topLabel;
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
    }

    public String getTitleNightIcon() {
        return titleNightIcon;
    }

    public void setTitleNightIcon(String titleNightIcon) {
        this.titleNightIcon = titleNightIcon;
    }

    public ArrayList<ChannelItemBean> getGuessLike() {
        return guessLike;
    }

    public void setGuessLike(ArrayList<ChannelItemBean> guessLike) {
        this.guessLike = guessLike;
    }

    public ArrayList<ChannelListUnit> getRankList() {
        return rankList;
    }

    public void setRankList(ArrayList<ChannelListUnit> rankList) {
        this.rankList = rankList;
    }

    public ArrayList<ChannelItemBean> getRecomList() {
        return recomList;
    }

    public void setRecomList(ArrayList<ChannelItemBean> recomList) {
        this.recomList = recomList;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    /**
     * Parses praise and adds one. Null or non-numeric text counts as 0, so "abc" becomes "1". At
     * Integer.MAX_VALUE the increment wraps to a negative count.
     */
    public void addPraise() {
        int count = 0;
        try {
            count = Integer.parseInt(praise);
        } catch (Exception e) {
        }
        count++;
        setPraise(String.valueOf(count));
    }

    /**
     * Decrements only a positive count. "0", negative and unparsable values are left exactly as
     * stored, not rewritten. Example: "3" becomes "2".
     */
    public void subPraise() {
        int count = 0;
        try {
            count = Integer.parseInt(praise);
        } catch (Exception e) {
        }
        if (count > 0) {
            count--;
            setPraise(String.valueOf(count));
        }
    }

    /**
     * Copies the id, title and comment count from a DocUnit. A null unit, or one with no body,
     * changes nothing. A body whose title is null still sets this item's title to null.
     */
    public void setDocUnitInfo(DocUnit unit) {
        if (unit != null && unit.getBody() != null) {
            setDocumentId(unit.getDocumentIdfromMeta());
            setTitle(unit.getBody().getTitle());
            setCommentsall(unit.getCommentAll());
        }
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public List<ChannelItemBean> getThemeLabels() {
        return themeLabels;
    }

    public void setThemeLabels(List<ChannelItemBean> themeLabels) {
        this.themeLabels = themeLabels;
    }

    public String getDownDesc() {
        return downDesc;
    }

    public void setDownDesc(String downDesc) {
        this.downDesc = downDesc;
    }

    public ArrayList<ChannelItemBean> getPptvlist() {
        return pptvlist;
    }

    public void setPptvlist(ArrayList<ChannelItemBean> pptvlist) {
        this.pptvlist = pptvlist;
    }

    public String getSeriesCount() {
        return seriesCount;
    }

    public void setSeriesCount(String seriesCount) {
        this.seriesCount = seriesCount;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getHonorImg() {
        return honorImg;
    }

    public void setHonorImg(String honorImg) {
        this.honorImg = honorImg;
    }

    public String getHonorImg_night() {
        return honorImg_night;
    }

    public void setHonorImg_night(String honorImg_night) {
        this.honorImg_night = honorImg_night;
    }

    /** The talk a talk row (TYPE_TALK) holds: its logo, badges, title, category, counts and link. */
    public com.tortemex.news2.bean.WeMediaTalkBean getTalkBean() {
        // A new bean is built on every call, so later changes to this item do not reach a bean
        // returned earlier. getLink creates the item's link first if it is missing, so the talk
        // never receives a null link.
        com.tortemex.news2.bean.WeMediaTalkBean talk = new com.tortemex.news2.bean.WeMediaTalkBean();
        talk.setTalkId(getDocumentId());
        talk.setLogo(logo);
        talk.setHonorImg(honorImg);
        talk.setHonorImg_night(honorImg_night);
        talk.setTitle(getTitle());
        talk.setCatename(Catename);
        talk.setJoinCount(joinCount);
        talk.setPvCount(pv);
        talk.setLink(getLink());
        return talk;
    }

    public ArrayList<ChannelItemBean> getTopicList() {
        return topicList;
    }

    public void setTopicList(ArrayList<ChannelItemBean> topicList) {
        this.topicList = topicList;
    }

    public String getAddBtn() {
        return addBtn;
    }

    public void setAddBtn(String addBtn) {
        this.addBtn = addBtn;
    }

    public String getRedirectTab() {
        return redirectTab;
    }

    public void setRedirectTab(String redirectTab) {
        this.redirectTab = redirectTab;
    }

    /**
     * These three getters turn null into an empty string.
     */
    public String getIsFeatured() {
        return isFeatured != null ? isFeatured : "";
    }

    public void setIsFeatured(String isFeatured) {
        this.isFeatured = isFeatured;
    }

    public String getEpisode() {
        return episode != null ? episode : "";
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public String getSubhead() {
        return subhead != null ? subhead : "";
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    public List<LiveInfoBean> getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(List<LiveInfoBean> liveInfo) {
        this.liveInfo = liveInfo;
    }

    /** The latest posts of a community row: each a title, the group it was posted in and its link. */
    private List<PostList> postList;

    public List<PostList> getPostList() {
        return postList;
    }

    public void setPostList(List<PostList> postList) {
        this.postList = postList;
    }

    /** The forum group a post row was posted in; shown before its title. */
    private String groupName;

    public String getGroupName() {
        return groupName;
    }

    /** The number of posts a community row shows beside its latest posts. */
    private String postCount;

    public String getPostCount() {
        return postCount;
    }

    /** The match of a sports live row: its two teams' logos among the rest. */
    private com.tortemex.news2.sport_live_new.entity.SportLiveNewTitleBean sportsLiveExt;

    public com.tortemex.news2.sport_live_new.entity.SportLiveNewTitleBean getSportsLiveExt() {
        return sportsLiveExt;
    }

    /** Marks the slot the local channel's header keeps for the weather. */
    private boolean weatherTag;

    public void setWeatherTag(boolean weatherTag) {
        this.weatherTag = weatherTag;
    }

    /**
     * A static nested class, so its instances hold no reference to an enclosing item and are
     * serialized on their own. Its fixed serialVersionUID keeps stored objects readable.
     */
    public static class PostList implements Serializable {
        private static final long serialVersionUID = 1L;

        private String title;
        private String groupName;
        private Extension link;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public Extension getLink() {
            return link;
        }

        public void setLink(Extension link) {
            this.link = link;
        }
    }
}

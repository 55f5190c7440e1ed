/*
 * Holds one video item's data as a mutable, serializable bean: playback source and progress, list
 * and channel placement, share and comment counters, ad tracking lists, self-media author details,
 * VIP access flags and event-banner fields. Nearly every member is a plain field with a getter and
 * a setter that store and return values as given, with no validation, copying or synchronization.
 * A few getters normalize the value instead: several turn null into "", getAdMiddle and getAdEnd
 * return a new empty list for null, and getTouchtime parses its text with a default of 5.
 * isPortraitVideo, isClosed and needShowVipLayer derive booleans from stored fields, and
 * getId/setId and getGuid/setGuid share one id field.
 */
package com.tortemex.news2.bean.video;

import android.text.TextUtils;

import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.ImageCropInfo;
import com.tortemex.news2.channel.entity.PPTVVideoFullUnit;
import com.tortemex.news2.channel.entity.SeriesTagBean;
import com.tortemex.news2.channel.entity.VideoFullUnit;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.share.NewShareInfoBean;
import com.tortemex.news2.util.StatisticUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, so instances can go through Java object serialization. Writing one
 * succeeds only when every non-transient field's runtime value is itself serializable or null, so
 * any new field of a new type has to meet that rule.
 */
public class VideoInfo implements Serializable {
    /**
     * Fixed stream version stamp. Changing it makes instances serialized earlier fail to read with
     * InvalidClassException. Adding fields without changing it lets old data load, but the new
     * fields then get Java defaults (null, 0, false) rather than their declared initializers,
     * because field initializers do not run during deserialization.
     */
    private static final long serialVersionUID = 8900177294824175656L;
    /**
     * Completion marker stored as the text "1", the same text form that isPortraitVideo and
     * isClosed test for.
     */
    public static final String VIDEO_COMPLETE_PLAY = "1";
    /**
     * Group keys for ad ids, kept as plain strings. Callers must compare them with equals, and
     * each value has to stay distinct from the others.
     */
    public static final String AD_COLUMN_IDS = "column";
    public static final String AD_NEWS_IDS = "news";
    public static final String AD_VFEED_IDS = "vfeed";
    // 视频状态，离线，在线，不能正常播放
    public static final String VIDEO_STATUS_OFFLINE = "0";
    // 视频播放位置类型
    public static final String VIDEO_SMALL = "video_small";                                                          // 列表页小图视频播放位置类型
    /**
     * Play-position type strings from here down tag where a player was started. Two positions
     * count as the same only when their strings match exactly, so every value must stay unique and
     * must not be reworded once other code stores or compares it.
     */
    public static final String NEW_VIDEO_SMALL = "new_video_small";
    public static final String VIDEO_SMALL_AD = "video_small_ad";
    public static final String VIDEO_CARD = "video_card";                                                            // 列表页动画视频播放类型
    public static final String VIDEO_BIG_IMG_PLAY = "video_big_img_play";                                            // 列表页大图可播放视频播放位置类型
    public static final String VIDEO_BIG_IMG_NOT_PLAY = "video_big_img_not_play";                                    // 列表页大图不可播放视频播放位置类型
    public static final String VIDEO_BIG_IMG_ANIM_AD = "video_anim_ad";                                              // 列表页大图动画广告播放位置类型
    public static final String VIDEO_BIG_IMG_PREVIEW = "bigimgpreview";                                              // 列表大图预览播放位置类型
    public static final String VIDEO_WEB_H5_NATIVE = "video_web_h5_native";                                          // WEBH5页播放位置类型
    public static final String VIDEO_WEB_AD_BODY = "video_web_ad_body";                                              // WEB广告类型
    public static final String VIDEO_DETAIL_BODY = "video_detail_body";                                              // 视频大图详情页 视频文章
    public static final String VIDEO_BRAND_AD_BODY = "video_new_ad_body";                                              // 视频品牌广告大图页
    public static final String VIDEO_AD_BODY = "video_ad_body";                                                      // 视频广告文章详情页
    public static final String VIDEO_AD_H5 = "video_ad_h5";                                                          // 启动广告页H5类型
    public static final String VIDEO_IFENG_TV = "video_ifeng_tv";                                                    //凤凰卫视文章列表、详情页启动的视频播放
    public static final String VIDEO_IFENG_TV_LIVE = "video_ifeng_tv_live";
    public static final String VIDEO_PHOENIX_TV_DETAIL = "video_phoenix_tv_detail";                                  //凤凰卫视文章详情页
    public static final String VIDEO_PHOENIX_TV_DETAIL_REVIEW = "video_phoenix_tv_detail_review";                    //凤凰卫视文章详情页回看
    public static final String VIDEO_PHOENIX_TV_LIVE_MINI = "video_phoenix_tv_live_mini";                            //凤凰卫视直播播放
    public static final String VIDEO_BIG_IMG_PREVIEW_NO_PLAY = "bigimgpreview_no_play";                              // 不可播放视频预览
    public static final String VIDEO_FULL_SCREEN = "video_full_screen";                                              //小视频沉浸式播放类型
    /**
     * Further position strings for ad players. The rule that each value stays unique applies to
     * these as well.
     */
    public static final String VIDEO_PRE_AD = "video_pre_ad";

    public static final String VIDEO_SPLASH_AD = "video_splash_ad";                                                        //开屏视频广告
    public static final String VIDEO_AFT_AD = "video_after_ad";
    public static final String VIDEO_BIG_IMG_PLAY_COOL_BOOT = "video_big_img_play_cool_boot";//冷启动广告视频
    public static final String VIDEO_LEFT_IMAGE_AD = "video_left_image_body";//视频中左图广告样式
    public static final String VIDEO_COLLECTION_DETAIL_BODY = "video_collection_detail_body";//视频集合列表页视频详情页广告类型
    public static final String VIDEO_LIST_BODY = "video_list_body";//视频集合列表页广告时常统计位置
    /**
     * Immersion position strings. Only the text of the constant identifies the position, so these
     * two must stay different from each other and from the strings above.
     */
    public static final String VIDEO_IMMERSION_PLAY = "video_immersion_play";
    public static final String VIDEO_IMMERSION_TOP_PLAY = "video_immersion_top_play";
    public static final String VIDEO_DOC_H5_FLOAT = "video_doc_h5_float";
    public static final String VIDEO_DOC_H5 = "video_doc_h5";

    /**
     * Recorder object kept by reference. The setter stores the instance it receives and the getter
     * returns that same instance, with no copy made.
     */
    private AdClickPositionRecorder adClickPositionRecorder;
    private boolean insertFlag;//内嵌大图 是否插入 视频全屏页
    private VideoFullUnit videoFull;//文章内嵌 视频全屏页 布局
    private boolean canInsertFull;// 是否能插入全屏页
    /**
     * The getter and setter sit above the field declaration, which Java allows. tvId stays null
     * until setTvId is called.
     */
    public String getTvId() {
        return tvId;
    }

    public void setTvId(String tvId) {
        this.tvId = tvId;
    }

    /**
     * 凤凰卫视TV 视频Id
     */
    private String tvId;

    /**
     * Related-video list held by reference. The getter returns the stored list itself, so changes
     * made through it show up in this object. It is null until set.
     */
    private ArrayList<ItemData> relativeVideoData;
    /**
     * 音频播放 URL
     */
    private String audioPlayUrl;

    public ArrayList<ItemData> getRelativeVideoData() {
        return relativeVideoData;
    }

    public void setRelativeVideoData(ArrayList<ItemData> relativeVideoData) {
        this.relativeVideoData = relativeVideoData;
    }

    public String getAudioPlayUrl() {
        return audioPlayUrl;
    }

    public void setAudioPlayUrl(String audioPlayUrl) {
        this.audioPlayUrl = audioPlayUrl;
    }

    /**
     * Returns the recommendation-side Extension as stored, null until set. It is a separate field
     * from wemediaLink, which has the same type.
     */
    public Extension getExtension() {
        return extension;
    }

    public void setExtension(Extension extension) {
        this.extension = extension;
    }

    //来自推荐SDK的统计字段，需要解析出来  ，区别于其他大图的extension
    private Extension extension;
    /**
     * x相当于srcChannelId表示内容频道,
     */
    private String statictisPosition;

    /**
     * Returns the raw position text, null until set. It has no "" fallback, unlike getZtag.
     */
    public String getStatictisPosition() {
        return statictisPosition;
    }

    /**
     * The parameter is named xpage, but the value goes into statictisPosition, which
     * getStatictisPosition reads back.
     */
    public void setStatictisPosition(String xpage) {
        this.statictisPosition = xpage;
    }

    /**
     * 专题标签
     */
    private List<ChannelItemBean> themeLabels;

    /**
     * Theme labels list returned by reference, null until set.
     */
    public List<ChannelItemBean> getThemeLabels() {
        return themeLabels;
    }

    public void setThemeLabels(List<ChannelItemBean> themeLabels) {
        this.themeLabels = themeLabels;
    }

    /**
     * 云媒体多活 频道来源
     */
    private String ztag;

    /**
     * Turns null into "" so callers can concatenate or compare without a null check. An empty
     * string that was set explicitly also comes back as "".
     */
    public String getZtag() {
        return ztag == null ? "" : ztag;
    }

    public void setZtag(String ztag) {
        this.ztag = ztag;
    }
    /**
     * 分享参数
     */
    private NewShareInfoBean shareInfoBean;

    /**
     * Share parameters object returned as stored, null until set.
     */
    public NewShareInfoBean getShareInfoBean() {
        return shareInfoBean;
    }

    public void setShareInfoBean(NewShareInfoBean shareInfoBean) {
        this.shareInfoBean = shareInfoBean;
    }

    /**
     * Both counts are kept as text exactly as received, so any arithmetic needs parsing first.
     * Both start as null, unlike the block of fields below that start as "".
     */
    private String commentCount;//评论数
    private String shareCount;//分享数

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    /**
     * Jump target for the self-media author, stored as an Extension and returned unchanged.
     */
    private Extension wemediaLink;     //自媒体跳转Link

    private String miniProgramPath;//小程序路径

    private String wemediaFhtId;//自媒体小程序id  点击jump跳转小程序所需入参
    private boolean miniProgramStatus;// 0离线数据 1拥有小程序相关信息

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public String getWemediaFhtId() {
        return wemediaFhtId;
    }

    public void setWemediaFhtId(String wemediaFhtId) {
        this.wemediaFhtId = wemediaFhtId;
    }

    public boolean isMiniProgramStatus() {
        return miniProgramStatus;
    }

    public void setMiniProgramStatus(boolean miniProgramStatus) {
        this.miniProgramStatus = miniProgramStatus;
    }

    /**
     * adapterType is an int and defaults to 0 until set.
     */
    public int getAdapterType() {
        return adapterType;
    }

    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    private int adapterType;
    /**
     * Fields initialized to "" give their getters a non-null result on a freshly constructed
     * object. Passing null to a setter can still make them null, and so can deserializing data
     * written before the field existed. Only getId and getStatus substitute "" again.
     */
    private String id = "";                    //数据id
    private String statisticID = "";        //统计id
    private String title = "";                    //视频标题
    private String url = "";                    //视频地址
    private String status = "";                //数据状态
    private String length = "";                //视频时长
    private String thumbnail = "";            //视频封面
    private String thumbnailLogo = "";    // 新视频封面
    private String type = "";                    //频道type，用于频道分割区分对应的唯一id
    private String columnName = "";        //频道名
    private String columnId = "";            //频道id
    private String praise = "";                //点赞数
    private String tread = "";                //踩数
    private String playTimes = "";        //播放次数
    private String fileSize = "";            //视频大小
    private String shareTitle = "";        //分享标题
    private String shareUrl = "";            //分享链接
    private String commentsUrl = "";    //评论链接
    private String path = "";                //专题详情接口
    private String showType = "";        //显示内容
    private String refType = "";            //跳转类型
    private String rToken = "";            //统计关联token
    private String payload = "";            //存储推荐sdk时需要的字段
    private String simId = "";            //用户相似id
    private String tag = "";                //视频tag
    /**
     * publishTime and timestamp are kept as text and start as null, so callers have to check for
     * null before parsing them.
     */
    private String publishTime; // 发布时间
    private String timestamp;
    /**
     * Defaults to 0. It is stored and returned as given, with no unit conversion and no range
     * check.
     */
    private long seekTime = 0;
    /**
     * Starts false. setComplete and isComplete are the only members that touch it.
     */
    private boolean isComplete = false; //是否播放完整标识
    private boolean hideTread = false;// 是否支持踩功能
    private String videoType = "";// 视频类型
    private String adFrom = "";// 广告id
    private String adClick = "";// 广告点击统计
    private String adDeepLink = "";// 广告跳转
    private String adPage = "";// 广告页面展现统计
    private String adBtn = "";// 广告按钮出现统计
    /**
     * Download address, null until set.
     */
    private String downloadUrl;
    /**
     * Event bean returned as stored, null until set.
     */
    private VideoEventBean videoEventBean;
    // 视频广告固定的全局字段定义
    private ArrayList<String> adStart;// 广告开始展现时调用
    /**
     * Among the tracking lists, getAdStart, getVideoBegins, getVideoEnds and getAsync_click return
     * the stored list or null. getAdMiddle and getAdEnd return an empty list instead of null.
     */
    private ArrayList<String> adMiddle;
    private ArrayList<String> async_click;
    private ArrayList<String> videoBegins;
    private ArrayList<String> videoEnds;
    private ArrayList<String> adEnd;
    /**
     * Monitor texts for page open and close, held as plain strings that start as null.
     */
    private String pageMonitorOpen;
    private String pageMonitorClose;
    private String adImg;// 广告图片地址
    private String adText;// 广告文字
    private int previewLength = 0;//  试看广告试看结束后跳转到正片的播放时长

    /**
     * Starts false. The setter writes the field directly because the parameter name does not
     * shadow it.
     */
    private boolean isAutoPlayForLastDoc = false;

    private boolean isSupportPreview = false;

    private String showFullIcon = "0";//仅对极速版文章详情页自媒体视频是否显示全屏按钮的判断字段，0不显示  1显示
    /**
     * oid and pid start as "" and are returned as stored.
     */
    private String oid = "";
    private String pid = "";
    // 自媒体信息
    private String wemediaId; // 自媒体主ID
    /**
     * Follow id, held separately from wemediaId. Both start as null.
     */
    private String followid;//自媒体关注id
    private String wemediaName;// 自媒体主名字
    private String wemediaType;// 自媒体分类名称
    private String wemediaDesc;// 自媒体简介
    private String wemediaHeadPic;// 自媒体封面
    private String wemediaHonorImg;//  勋章图片
    private String wemediaHonorNightImg;//  勋章夜间模式图片
    private String wemediaDeclare;// 自媒体品牌背书轮播声明
    private String wemediaRedirectTab;//“1”为直播tab，其它默认
    private String wemediaForbidFollow;// 自媒体禁止关注  1.禁止    0.允许
    private String wemediaforbidJump;   // 1不显示跳转点 0显示跳转点
    /**
     * 视频标签广告
     */
    private VideoTagAdData videotagAdData;

    /**
     * Display duration kept as text, separate from length. Both are returned unparsed.
     */
    private String showDuration;   //显示时长
    /**
     * Statistic page type enum value, null until set.
     */
    private StatisticUtil.StatisticPageType pageType;
    /**
     * isPortraitVideo reads this field directly. getPlayMode returns "" for null.
     */
    private String playMode;
    private String summary = "";//视频简介
    private String cateSource;
    private String originalName;
    private String businessDataType;

    /**
     * Defaults to true, so progress saving stays on unless setCanSaveProgress(false) is called.
     */
    private boolean canSaveProgress = true;

    private String wemediaIntroduction;

    /**
     * List of anthology entries. videoAnthology below holds a single entry, and the two fields are
     * set independently.
     */
    private ArrayList<VideoAnthology> videoAnthologies;

    /**
     * Crowd id. Its getter maps null to "".
     */
    private String crowdId;

    /**
     * Follow-video object returned as stored.
     */
    private VideoCollectionFollowVideo followVideo;
    /**
     * Series id. Its getter maps null to "".
     */
    private String series_staticId;
    private SeriesTagBean seriesTag;

    private VideoAnthology videoAnthology;


    /**
     * Full-unit object kept by reference and null until set. Its field is declared just below.
     */
    public PPTVVideoFullUnit getPptvVideoFullUnit() {
        return pptvVideoFullUnit;
    }

    public void setPptvVideoFullUnit(PPTVVideoFullUnit pptvVideoFullUnit) {
        this.pptvVideoFullUnit = pptvVideoFullUnit;
    }

    private PPTVVideoFullUnit pptvVideoFullUnit;


    /**
     * 触控字段，touchgifurl 与 touchtime 配合使用
     */
    private String touchgifurl;

    /**
     * Full video address, returned raw and possibly null.
     */
    public String getFullvideourl() {
        return fullvideourl;
    }

    public void setFullvideourl(String fullvideourl) {
        this.fullvideourl = fullvideourl;
    }

    private String fullvideourl;

    /**
     * GIF address for the touch feature. getTouchtime supplies the matching time value.
     */
    public String getTouchgifurl() {
        return touchgifurl;
    }

    public void setTouchgifurl(String touchgifurl) {
        this.touchgifurl = touchgifurl;
    }

    // 解析失败时默认 5
    public int getTouchtime() {
        // Starts at 5 and keeps that value whenever parsing throws. null raises
        // NumberFormatException, and so do "", "abc", " 3" with a leading space, and "3000000000",
        // which is past the int range. "8" returns 8 and "-1" returns -1, because no range is
        // checked.
        int touchtime = 5;
        try {
            touchtime = Integer.parseInt(this.touchtime);
        } catch (Exception e) {
            // The failure is only printed to the error stream. The default is still returned, so a
            // malformed value never reaches the caller as an exception.
            e.printStackTrace();
        }
        return touchtime;
    }

    public void setTouchtime(String touchtime) {
        this.touchtime = touchtime;
    }

    /**
     * Raw touch time text. It is parsed only on each call to getTouchtime, never when it is set.
     */
    private String touchtime;

    public String getCrowdId() {
        return crowdId == null ? "" : crowdId;
    }

    public void setCrowdId(String crowdId) {
        this.crowdId = crowdId;
    }

    /**
     * Returns the anthology list by reference, null until set.
     */
    public ArrayList<VideoAnthology> getVideoAnthologies() {
        return videoAnthologies;
    }

    public void setVideoAnthologies(ArrayList<VideoAnthology> videoAnthologies) {
        this.videoAnthologies = videoAnthologies;
    }

    /**
     * Maps null to "".
     */
    public String getWemediaIntroduction() {
        return wemediaIntroduction == null ? "" : wemediaIntroduction;
    }

    public void setWemediaIntroduction(String wemediaIntroduction) {
        this.wemediaIntroduction = wemediaIntroduction;
    }

    /**
     * Returns the Extension that was passed to setWemediaLink, with no copy.
     */
    public Extension getWemediaLink() {
        return wemediaLink;
    }

    public void setWemediaLink(Extension wemediaLink) {
        this.wemediaLink = wemediaLink;
    }

    /**
     * The getter for the progress flag that defaults to true.
     */
    public boolean isCanSaveProgress() {
        return canSaveProgress;
    }

    public void setCanSaveProgress(boolean canSaveProgress) {
        this.canSaveProgress = canSaveProgress;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * getCateSource and getOriginalName both map null to "".
     */
    public String getCateSource() {
        return cateSource == null ? "" : cateSource;
    }

    public void setCateSource(String cateSource) {
        this.cateSource = cateSource;
    }

    public String getOriginalName() {
        return originalName == null ? "" : originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    /**
     * The insert flags are two independent booleans. Setting one does not change the other.
     */
    public void setInsertFlag(boolean insertFlag) {
        this.insertFlag = insertFlag;
    }

    public boolean isInsertFlag() {
        return insertFlag;
    }

    public void setCanInsertFull(boolean canInsertFull) {
        this.canInsertFull = canInsertFull;
    }

    public boolean isCanInsertFull() {
        return canInsertFull;
    }

    /**
     * 视频播放类型，横屏，竖屏
     */
    public boolean isPortraitVideo() {
        // The constant is on the left, so a null playMode yields false instead of throwing. Only
        // "1" counts as portrait. Every other value, including "", means not portrait.
        return "1".equalsIgnoreCase(playMode);
    }

    public String getId() {
        // Returns the stored id, or "" when it is null or empty according to TextUtils.isEmpty.
        // getGuid reads the same field without this substitution, so it can return null where this
        // method returns "".
        return !TextUtils.isEmpty(id) ? id : "";
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Statistic id, which starts as "" and is returned as stored.
     */
    public String getStatisticID() {
        return statisticID;
    }

    public void setStatisticID(String statisticID) {
        this.statisticID = statisticID;
    }

    /** A theatre room's stream: "2" once the anchor has stopped it, else "1"; null when not a room's. */
    private String streamStatues;

    /**
     * Returns the raw value, null when never filled. No setter for this field is declared here.
     */
    public String getStreamStatues() {
        return streamStatues;
    }

    /**
     * Title starts as "" and is returned unchanged, including null if null was set.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Playback address returned exactly as stored, with no trimming or checks.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Same rule as getId: null or empty becomes "".
     */
    public String getStatus() {
        return !TextUtils.isEmpty(status) ? status : "";
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Length is text, so the value comes back exactly as received and is not converted to a
     * number.
     */
    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Second cover image, stored independently of thumbnail.
     */
    public String getThumbnailLogo() {
        return thumbnailLogo;
    }

    public void setThumbnailLogo(String thumbnailLogo) {
        this.thumbnailLogo = thumbnailLogo;
    }

    /**
     * Channel type text, compared by callers as a plain string.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /**
     * Column id and name start as "" and are kept apart.
     */
    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    /**
     * Praise and tread counts are text, unparsed.
     */
    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getTread() {
        return tread;
    }

    public void setTread(String tread) {
        this.tread = tread;
    }

    /**
     * Play count is text, returned as stored.
     */
    public String getPlayTimes() {
        return playTimes;
    }

    public void setPlayTimes(String playTimes) {
        this.playTimes = playTimes;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    /**
     * Share link and title start as "". Neither is tied to shareInfoBean.
     */
    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getCommentsUrl() {
        return commentsUrl;
    }

    public void setCommentsUrl(String commentsUrl) {
        this.commentsUrl = commentsUrl;
    }

    /**
     * Path text, returned raw.
     */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * showType and refType are plain strings starting as "", returned unchanged.
     */
    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getRefType() {
        return refType;
    }

    public void setRefType(String refType) {
        this.refType = refType;
    }

    /**
     * The accessor names keep the field's lowercase leading r. Both accessors read and write
     * rToken.
     */
    public String getrToken() {
        return rToken;
    }

    public void setrToken(String rToken) {
        this.rToken = rToken;
    }

    public String getSimId() {
        return simId;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Returns the stored long unchanged, 0 by default.
     */
    public long getSeekTime() {
        return seekTime;
    }

    public void setSeekTime(long seekTime) {
        this.seekTime = seekTime;
    }

    /**
     * Returns the completion flag, false until setComplete(true).
     */
    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }

    /**
     * Defaults to false.
     */
    public boolean isHideTread() {
        return hideTread;
    }

    public void setHideTread(boolean hideTread) {
        this.hideTread = hideTread;
    }

    /**
     * Video type text, starting as "".
     */
    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    /**
     * The ad id and the click, page and button texts all start as "" and are returned as stored.
     */
    public String getAdFrom() {
        return adFrom;
    }

    public void setAdFrom(String adFrom) {
        this.adFrom = adFrom;
    }

    public String getAdClick() {
        return adClick;
    }

    public void setAdClick(String adClick) {
        this.adClick = adClick;
    }

    public String getAdPage() {
        return adPage;
    }

    public void setAdPage(String adPage) {
        this.adPage = adPage;
    }

    public String getAdBtn() {
        return adBtn;
    }

    public void setAdBtn(String adBtn) {
        this.adBtn = adBtn;
    }

    /**
     * May return null, unlike getAdMiddle and getAdEnd, so callers must check before iterating.
     */
    public ArrayList<String> getAdStart() {
        return adStart;
    }

    public void setAdStart(ArrayList<String> adStart) {
        this.adStart = adStart;
    }

    public ArrayList<String> getAdMiddle() {
        // Returns a new empty list when the field is unset. That list is not stored, so adding to
        // it leaves the field null, and setAdMiddle must be used to keep entries. When the field
        // is set, the stored list itself is returned.
        return adMiddle == null ? new ArrayList<String>() : adMiddle;
    }

    public void setAdMiddle(ArrayList<String> adMiddle) {
        this.adMiddle = adMiddle;
    }

    public ArrayList<String> getAdEnd() {
        // Same null handling as getAdMiddle: a fresh, unstored empty list when adEnd is null.
        return adEnd == null ? new ArrayList<String>() : adEnd;
    }

    public void setAdEnd(ArrayList<String> adEnd) {
        this.adEnd = adEnd;
    }

    public String getAdImg() {
        return adImg;
    }

    public void setAdImg(String adImg) {
        this.adImg = adImg;
    }

    public String getAdText() {
        return adText;
    }

    public void setAdText(String adText) {
        this.adText = adText;
    }

    /**
     * Self-media author fields start as null and are returned raw.
     */
    public String getWemediaId() {
        return wemediaId;
    }

    public void setWemediaId(String wemediaId) {
        this.wemediaId = wemediaId;
    }

    public String getFollowid() {
        return followid;
    }

    public void setFollowid(String followid) {
        this.followid = followid;
    }

    public String getWemediaName() {
        return wemediaName;
    }

    public void setWemediaName(String wemediaName) {
        this.wemediaName = wemediaName;
    }

    public String getWemediaType() {
        return wemediaType;
    }

    public void setWemediaType(String wemediaType) {
        this.wemediaType = wemediaType;
    }

    public String getWemediaDesc() {
        return wemediaDesc;
    }

    public void setWemediaDesc(String wemediaDesc) {
        this.wemediaDesc = wemediaDesc;
    }

    public String getWemediaHeadPic() {
        return wemediaHeadPic;
    }

    public void setWemediaHeadPic(String wemediaHeadPic) {
        this.wemediaHeadPic = wemediaHeadPic;
    }

    /**
     * Holds text flags, "1" or "0" according to the field comments. Callers compare the strings
     * and nothing here converts them.
     */
    public String getWemediaForbidFollow() {
        return wemediaForbidFollow;
    }

    public void setWemediaForbidFollow(String wemediaForbidFollow) {
        this.wemediaForbidFollow = wemediaForbidFollow;
    }

    public String getWemediaforbidJump() {
        return wemediaforbidJump;
    }

    public void setWemediaforbidJump(String wemediaforbidJump) {
        this.wemediaforbidJump = wemediaforbidJump;
    }

    /**
     * Returns oid as stored, "" by default.
     */
    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }


    /**
     * May return null, since there is no empty-list fallback.
     */
    public ArrayList<String> getVideoBegins() {
        return videoBegins;
    }


    public void setVideoBegins(ArrayList<String> videoBegins) {
        this.videoBegins = videoBegins;
    }


    public ArrayList<String> getVideoEnds() {
        return videoEnds;
    }


    public void setVideoEnds(ArrayList<String> videoEnds) {
        this.videoEnds = videoEnds;
    }

    /**
     * The monitor strings are returned raw.
     */
    public String getPageMonitorOpen() {
        return pageMonitorOpen;
    }

    public void setPageMonitorOpen(String pageMonitorOpen) {
        this.pageMonitorOpen = pageMonitorOpen;
    }

    public String getPageMonitorClose() {
        return pageMonitorClose;
    }

    public void setPageMonitorClose(String pageMonitorClose) {
        this.pageMonitorClose = pageMonitorClose;
    }

    /**
     * Returns the stored list or null. The name keeps its underscore to match the field.
     */
    public ArrayList<String> getAsync_click() {
        return async_click;
    }

    public void setAsync_click(ArrayList<String> async_click) {
        this.async_click = async_click;
    }

    public String getWemediaHonorImg() {
        return wemediaHonorImg;
    }

    public void setWemediaHonorImg(String wemediaHonorImg) {
        this.wemediaHonorImg = wemediaHonorImg;
    }

    /**
     * Maps null to "", while getWemediaHonorImg returns its field raw.
     */
    public String getWemediaHonorNightImg() {
        return wemediaHonorNightImg == null ? "" : wemediaHonorNightImg;
    }

    public void setWemediaHonorNightImg(String wemediaHonorNightImg) {
        this.wemediaHonorNightImg = wemediaHonorNightImg;
    }

    /**
     * Tag ad data returned as stored.
     */
    public VideoTagAdData getVideotagAdData() {
        return videotagAdData;
    }

    public void setVideotagAdData(VideoTagAdData videotagAdData) {
        this.videotagAdData = videotagAdData;
    }

    public String getShowDuration() {
        return showDuration;
    }

    public void setShowDuration(String showDuration) {
        this.showDuration = showDuration;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
    /**
     * Payload text, starting as "".
     */
    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public VideoEventBean getVideoEventBean() {
        return videoEventBean;
    }

    public void setVideoEventBean(VideoEventBean videoEventBean) {
        this.videoEventBean = videoEventBean;
    }


    public String getWemediaDeclare() {
        return wemediaDeclare;
    }

    public void setWemediaDeclare(String wemediaDeclare) {
        this.wemediaDeclare = wemediaDeclare;
    }

    /**
     * The accessor pair is spelled with a lowercase l, but both read and write previewLength,
     * which defaults to 0.
     */
    public int getPreviewlength() {
        return previewLength;
    }

    public void setPreviewlength(int previewlength) {
        this.previewLength = previewlength;
    }

    /**
     * Starts false.
     */
    public boolean isAutoPlayForLastDoc() {
        return isAutoPlayForLastDoc;
    }

    public void setAutoPlayForLastDoc(boolean autoPlayForLastDoc) {
        isAutoPlayForLastDoc = autoPlayForLastDoc;
    }

    public String getWemediaRedirectTab() {
        return wemediaRedirectTab;
    }

    public void setWemediaRedirectTab(String tab) {
        wemediaRedirectTab = tab;
    }

    /**
     * Returns the publish time text or null.
     */
    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Builds a debug string from a subset of the fields. id is printed under the label guid,
        // matching getGuid. List fields print through ArrayList.toString, and a null list appears
        // as null. summary, tvId and the VIP flags are left out.
        return "VideoInfo{" +
                "guid='" + id + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", status='" + status + '\'' +
                ", length='" + length + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", type='" + type + '\'' +
                ", columnName='" + columnName + '\'' +
                ", columnId='" + columnId + '\'' +
                ", praise='" + praise + '\'' +
                ", tread='" + tread + '\'' +
                ", playTimes='" + playTimes + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", shareTitle='" + shareTitle + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", shareCount='" + shareCount + '\'' +
                ", commentCount='" + commentCount + '\'' +
                ", commentsUrl='" + commentsUrl + '\'' +
                ", statisticID='" + statisticID + '\'' +
                ", path='" + path + '\'' +
                ", showType='" + showType + '\'' +
                ", refType='" + refType + '\'' +
                ", rToken='" + rToken + '\'' +
                ", payload='" + payload + '\'' +
                ", simId='" + simId + '\'' +
                ", tag='" + tag + '\'' +
                ", seekTime=" + seekTime +
                ", isComplete=" + isComplete +
                ", hideTread=" + hideTread +
                ", videoType='" + videoType + '\'' +
                ", adFrom='" + adFrom + '\'' +
                ", adClick='" + adClick + '\'' +
                ", adPage='" + adPage + '\'' +
                ", adBtn='" + adBtn + '\'' +
                ", videotagAdData=" + videotagAdData +
                ", showDuration='" + showDuration + '\'' +
                ", oid='" + oid + '\'' +
                ", pid='" + pid + '\'' +
                ", adStart=" + adStart +
                ", async_click=" + async_click +
                ", videoBegins=" + videoBegins +
                ", videoEnds=" + videoEnds +
                ", pageMonitorOpen='" + pageMonitorOpen + '\'' +
                ", pageMonitorClose='" + pageMonitorClose + '\'' +
                ", adImg='" + adImg + '\'' +
                ", adText='" + adText + '\'' +
                ", wemediaId='" + wemediaId + '\'' +
                ", wemediaName='" + wemediaName + '\'' +
                ", wemediaType='" + wemediaType + '\'' +
                ", wemediaDesc='" + wemediaDesc + '\'' +
                ", wemediaHeadPic='" + wemediaHeadPic + '\'' +
                ", wemediaHonorImg='" + wemediaHonorImg + '\'' +
                ", wemediaDeclare='" + wemediaDeclare + '\'' +
                ", wemediaForbidFollow='" + wemediaForbidFollow + '\'' +
                ", wemediaforbidJump='" + wemediaforbidJump + '\'' +
                ", adapterType=" + adapterType +
                "', miniProgramPath='" + miniProgramPath +
                "', downloadUrl='" + downloadUrl + '\'' +
                ", miniProgramStatus=" + miniProgramStatus +
                "', videoEventBean=" + videoEventBean +
                "', publishTime=" + publishTime +
                "', playMode=" + playMode +
                '}';
    }

    /**
     * Returns "0" unless changed, following the field's own rule.
     */
    public String getShowFullIcon() {
        return showFullIcon;
    }

    public void setShowFullIcon(String showFullIcon) {
        this.showFullIcon = showFullIcon;
    }

    /**
     * Starts false.
     */
    public boolean isSupportPreview() {
        return isSupportPreview;
    }

    public void setSupportPreview(boolean supportPreview) {
        isSupportPreview = supportPreview;
    }

    /**
     * Returns the enum value as stored, null until set.
     */
    public StatisticUtil.StatisticPageType getPageType() {
        return pageType;
    }

    public void setPageType(StatisticUtil.StatisticPageType pageType) {
        this.pageType = pageType;
    }

    public String getPlayMode() {
        // Maps null to "". isPortraitVideo reads the field itself, not this getter.
        return playMode == null ? "" : playMode;
    }

    public void setPlayMode(String playMode) {
        this.playMode = playMode;
    }


    /**
     * Returns the same recorder instance that was stored.
     */
    public AdClickPositionRecorder getAdClickPositionRecorder() {
        return adClickPositionRecorder;
    }

    public void setAdClickPositionRecorder(AdClickPositionRecorder adClickPositionRecorder) {
        this.adClickPositionRecorder = adClickPositionRecorder;
    }

    public String getBusinessDataType() {
        return businessDataType;
    }

    public void setBusinessDataType(String businessDataType) {
        this.businessDataType = businessDataType;
    }

    /**
     * Returns the full-unit layout object, null until set.
     */
    public VideoFullUnit getVideoFull() {
        return videoFull;
    }

    public void setVideoFull(VideoFullUnit videoFullUnit) {
        this.videoFull = videoFullUnit;
    }

    /**
     * Maps null to "".
     */
    public String getSeries_staticId() {
        return series_staticId == null ? "" : series_staticId;
    }

    public void setSeries_staticId(String series_staticId) {
        this.series_staticId = series_staticId;
    }

    /**
     * Series tag returned raw.
     */
    public SeriesTagBean getSeriesTag() {
        return seriesTag;
    }

    public void setSeriesTag(SeriesTagBean seriesTag) {
        this.seriesTag = seriesTag;
    }

    public VideoCollectionFollowVideo getFollowVideo() {
        return followVideo;
    }

    public void setFollowVideo(VideoCollectionFollowVideo followvideo) {
        this.followVideo = followvideo;
    }

    /**
     * Single anthology entry, set independently of the videoAnthologies list.
     */
    public VideoAnthology getVideoAnthology() {
        return videoAnthology;
    }

    public void setVideoAnthology(VideoAnthology videoAnthology) {
        this.videoAnthology = videoAnthology;
    }

    /**
     * Closed state kept as text, not as a boolean.
     */
    private String isClosed;

    public boolean isClosed() {
        // True only for exactly "1". null, "", "0" and " 1" with a space all give false.
        return !TextUtils.isEmpty(isClosed) && "1".equals(isClosed);
    }

    public void setIsClosed(String isClosed) {
        this.isClosed = isClosed;
    }

    /**
     * Image list held by reference, null until set.
     */
    private List<ImageCropInfo> imageList;
    /**
     * Share summary text, separate from summary.
     */
    private String sharesumary;

    public List<ImageCropInfo> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageCropInfo> imageList) {
        this.imageList = imageList;
    }

    public String getSharesumary() {
        return sharesumary;
    }

    public void setSharesumary(String sharesumary) {
        this.sharesumary = sharesumary;
    }


    /**
     * Query text, null until set.
     */
    private String queryString;
    private String phoenixColumnType;//视频频道转化类型
    /**
     * Column index defaults to 0, so an unset index reads the same as index 0.
     */
    private int phoenixColumnIndex;
    private String phoenixColumnDay;
    /**
     * Total length as a long, defaulting to 0. It is stored independently of the length string.
     */
    private long phoenixVideoLength;//视频总长度
    /**
     * The VIP flags default to false. needShowVipLayer combines only the first two of them.
     */
    private boolean isVipNeedLogin;//是否需要登录
    private boolean isVipNeedBuy;//是否需要购买
    private boolean isVipVideo;//是否是vip视频
    private boolean isNeedDisplayBackLive;//闪屏播放是否需要展示回看跳转按钮

    /**
     * Rights icon address. Its getter maps null to "".
     */
    private String rightsIcon;//权益
    public String getQueryString() {
        return queryString;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public String getPhoenixColumnType() {
        return phoenixColumnType;
    }

    public void setPhoenixColumnType(String phoenixcolumnType) {
        this.phoenixColumnType = phoenixcolumnType;
    }

    public int getPhoenixColumnIndex() {
        return phoenixColumnIndex;
    }

    public void setPhoenixColumnIndex(int index) {
        this.phoenixColumnIndex = index;
    }

    public String getPhoenixColumnDay() {
        return phoenixColumnDay;
    }

    public void setPhoenixColumnDay(String phoenixColumnDay) {
        this.phoenixColumnDay = phoenixColumnDay;
    }

    public long getPhoenixVideoLength() {
        return phoenixVideoLength;
    }

    public void setPhoenixVideoLength(long phoenixVideoLength) {
        this.phoenixVideoLength = phoenixVideoLength;
    }

    public boolean isVipNeedLogin() {
        return isVipNeedLogin;
    }

    public void setVipNeedLogin(boolean vipNeedLogin) {
        isVipNeedLogin = vipNeedLogin;
    }

    public boolean isVipNeedBuy() {
        return isVipNeedBuy;
    }

    public void setVipNeedBuy(boolean vipNeedBuy) {
        isVipNeedBuy = vipNeedBuy;
    }

    /**
     * True when either flag is set. For example, login needed with no purchase gives true, and
     * both flags false gives false. isVipVideo plays no part, so a VIP video with both flags false
     * shows no layer.
     */
    public boolean needShowVipLayer() {
        return isVipNeedBuy || isVipNeedLogin;
    }

    public String getRightsIcon() {
        return rightsIcon == null ? "" : rightsIcon;
    }

    public void setRightsIcon(String rightsIcon) {
        this.rightsIcon = rightsIcon;
    }

    /**
     * Offline download fields. Each getter maps null to "".
     */
    private String offlineDownload;
    private String offlineDownloadAuth;
    private String offlineDownloadAuthUrl;

    public String getOfflineDownload() {
        return offlineDownload == null ? "" : offlineDownload;
    }

    public void setOfflineDownload(String offlineDownload) {
        this.offlineDownload = offlineDownload;
    }

    public String getOfflineDownloadAuth() {
        return offlineDownloadAuth == null ? "" : offlineDownloadAuth;
    }

    public void setOfflineDownloadAuth(String offlineDownloadAuth) {
        this.offlineDownloadAuth = offlineDownloadAuth;
    }

    public String getOfflineDownloadAuthUrl() {
        return offlineDownloadAuthUrl == null ? "" : offlineDownloadAuthUrl;
    }

    public void setOfflineDownloadAuthUrl(String offlineDownloadAuthUrl) {
        this.offlineDownloadAuthUrl = offlineDownloadAuthUrl;
    }

    /**
     * Deep link text, starting as "".
     */
    public String getAdDeepLink() {
        return adDeepLink;
    }

    public void setAdDeepLink(String adDeepLink) {
        this.adDeepLink = adDeepLink;
    }

    /**
     * Starts false.
     */
    public boolean isNeedDisplayBackLive() {
        return isNeedDisplayBackLive;
    }

    public void setNeedDisplayBackLive(boolean needDisplayBackLive) {
        isNeedDisplayBackLive = needDisplayBackLive;
    }

    /**
     * Returns the VIP marker only. It does not affect needShowVipLayer.
     */
    public boolean isVipVideo() {
        return isVipVideo;
    }

    public void setVipVideo(boolean vipVideo) {
        isVipVideo = vipVideo;
    }

    /**
     * Repeat flag, defaulting to false.
     */
    private boolean isVideoRepeat;


    public boolean isVideoRepeat() {
        return isVideoRepeat;
    }

    public void setVideoRepeat(boolean videoRepeat) {
        isVideoRepeat = videoRepeat;
    }

    /** The video's id: the detail pages and the vote store know it as its guid. */
    public String getGuid() {
        // Returns the raw field, so the result can be null after setGuid(null) or setId(null),
        // where getId would give "" instead.
        return id;
    }

    /**
     * Writes the same field as setId, so whichever of the two is called last decides the value.
     */
    public void setGuid(String guid) {
        this.id = guid;
    }

    // The statistic token and the event banner of the video's info bar.
    private String xtoken;
    private String eventImg;
    private String eventLinkType;
    private String eventLinkUrl;
    /**
     * Auth flag kept as raw text, null until set.
     */
    private String isAuth;

    /**
     * xtoken is a separate field from rToken, and each is set on its own.
     */
    public String getXtoken() {
        return xtoken;
    }

    public void setXtoken(String xtoken) {
        this.xtoken = xtoken;
    }

    public String getEventImg() {
        return eventImg;
    }

    public void setEventImg(String eventImg) {
        this.eventImg = eventImg;
    }

    public String getEventLinkType() {
        return eventLinkType;
    }

    public void setEventLinkType(String eventLinkType) {
        this.eventLinkType = eventLinkType;
    }

    public String getEventLinkUrl() {
        return eventLinkUrl;
    }

    public void setEventLinkUrl(String eventLinkUrl) {
        this.eventLinkUrl = eventLinkUrl;
    }

    /**
     * Returns the auth text unchanged, with no "" fallback.
     */
    public String getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }
}

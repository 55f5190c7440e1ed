/*
 * Holds one snapshot of application configuration: many switches, intervals, URLs and nested
 * beans, mostly stored as raw strings. Each value is either returned as-is or passed through a
 * getter that turns it into a boolean or a number. Boolean-style getters treat only the exact
 * string "1" as on. Numeric getters parse the text, scale seconds or minutes into milliseconds
 * where they do so, and fall back to a fixed default on null, empty or unparsable text instead of
 * throwing. The class and every nested bean implement Serializable. Several fields have no setter
 * in this class, and doubleClickInte writes its clamped result back into its own field.
 */
package com.tortemex.news2.bean;

import android.text.TextUtils;

import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.util.dislikedialog.bean.FeedBackReason;
import com.tortemex.news2.share.ShareInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.IntParser;

public class ConfigurationInfo implements Serializable {
    /**
     * Pinned so that a serialized ConfigurationInfo still reads back after compatible field
     * changes; altering this value makes previously written copies fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 7713842086164865701L;

    /**
     * WinInfo is a non-static inner class, so every instance stored here is tied to an enclosing
     * ConfigurationInfo.
     */
    private WinInfo win;

    /**
     * A plain int rather than a string; -1 means not set and is what getScreenAdIntervalTime
     * returns until setScreenAdIntervalTime stores a value, so callers must treat negative results
     * as absent.
     */
    private int screenAdIntervalTime = -1;

    private String headLogo;
    private String headLogoWithoutFont;
    private String headFontColor;

    /**
     * Both start as null; isDelayEndOppened has no setter in this class, so unless the field is
     * filled some other way its check reports false.
     */
    private String isDelayEndOppened = null;
    private String delayEndTime = null;

    /**
     * backPullCycle feeds getNewsForceRefreshTimeMillis and upDownInvalidTime feeds
     * getRecommendNewsExpiredTimeMillis; each is trimmed, parsed as minutes and multiplied by
     * 60000, so "5" becomes 300000.
     */
    private String backPullCycle;
    private String upDownInvalidTime;

    /**
     * 是否发送崩溃日志总开关
     */
    private String isReportErrLog;

    /**
     * Same convention as screenAdIntervalTime: -1 until setSeekBarTime stores a real value.
     */
    private int seekBarTime = -1;

    /**
     * Read two ways: isShowCalendar() reduces it to a boolean that is true only for "1", while
     * getIsShowCalendar() returns the raw text, null included.
     */
    private String isShowCalendar;

    private String commentEntrance;
    private String continuePlayTime;
    private String commentPrompt;
    /**
     * browseTimeOpenHotComment holds seconds that its getter scales to milliseconds, and
     * closeCountNotHotComment holds a plain count. Neither has a setter, and both getters answer
     * -1 when the text is missing or not a number.
     */
    private String browseTimeOpenHotComment;
    private String closeCountNotHotComment;

    private String commentCurrent;


    /**
     * The auto-play group stays as text. getAutoPlaySwitch and getAutoPlayNetwork substitute "1"
     * and "all" when empty. getAutoPlayLength and getAutoPlayRepeatCount substitute 3000 and 3
     * when unparsable. getAutoPlayNoDisplayCount falls back to a constant from AppConfig.
     */
    private String autoPlaySwitch;
    private String autoPlayNetwork;
    private String autoPlayLength;
    private String autoPlaySwitchVersion;
    private String autoPlayRepeatCount;
    private String autoPlayNoDisplayCount;

    /**
     * preloadSwitch is returned untouched; preloadCacheLength holds seconds that
     * getPreloadCacheLength turns into milliseconds, giving 120000 when it cannot be parsed.
     */
    private String preloadSwitch;
    private String preloadCacheLength;

    private String headlineSearchTime;
    private String happyplayImgUrl;
    /**
     * Field initializers give "1" here and on videoErrorReplaceIP and apkDownloadDialog when an
     * instance is built through its constructor. A setter call with null replaces the default,
     * after which getVideoErrorReplaceIP returns "" rather than null.
     */
    private String taobaoParamReportOpen = "1";

    private String videoErrorReplaceIP = "1";

    private String apkInstallStateReport;
    // 下载管理组件总开关
    private String downloadManagerEnable;
    /**
     * getAdJumpWhiteList and setAdJumpWhiteList hand the list reference through without copying,
     * so a caller that edits the returned list edits this configuration.
     */
    private List<String> adJumpWhiteList;

    /**
     * Neither isOpenLorvatec nor isShuMeiOpen has a setter, and their is-prefixed getters return
     * the raw string, possibly null, not a boolean.
     */
    private String isOpenLorvatec;
    private String isShuMeiOpen;



    private String isLockScreen;
    private String downsyRetainOldNew;

    private String goldTaskUrl;

    private String listPreload;

    private String pushBackUpDown;
    // 分享相关信息
    private ShareInfo shareInfo;

    /**
     * Only "1" turns these on: backUpDown through useNewBackFunction and insetFeedbackVideo
     * through useInsetFeedbackVideo; null or any other text counts as off.
     */
    private String backUpDown;
    private String insetFeedbackVideo;
    // 双击返回的时间间隔
    private String backUpDownDblclickInte;
    private String needExtend;

    private String showEditorClickScreen;

    /**
     * BackReason only wraps one DefaultBackReasonBean, which holds a title and a list of
     * FeedBackReason items.
     */
    private BackReason backreason;
    private String channelTopNavType;

    private String apkDownloadDialog = "1";

    /*
     *  应用列表下载池的url
     */
    private String applistDownUrl;
    /*
     *  分享管理
     */
    private Shared shared;
    /**
     * PrivacyBean.getVersion turns this bean's version text into an int, giving -1 when it is
     * unusable.
     */
    private PrivacyBean privacyAgreement;
    private String isOneClickLogin;

    private String logoUrl;

    @Deprecated
    private String videoPageNextTimer;


    /**
     * Only a getter exists for this field in this class; there is no setter.
     */
    private NegativeOne negativeOne;

    @Deprecated
    private String setVideoAutoPlay;
    /**
     * Stored as long with no parsing or unit conversion, unlike the string-based intervals; each
     * getter returns exactly what its setter stored, 0 by default.
     */
    private long ifeng24hInterval;
    private long ifenghotInterval;


    private String lockScreenStatus;


    private String controlPlaySec;

    private String controlVoiceSec;

    private String testVideoUrl;

    private String openPushGifGuideUrl;

    private String shortVideoPlayMode;


    private Extension vipLink;

    /**
     * Public as well as wrapped by getHeadLeft and setHeadLeft, so code can also read or replace
     * it directly without going through the accessors.
     */
    public HeaderLeftIcon headLeft;

    /**
     * The list reference is passed through its getter and setter without copying, as with
     * adJumpWhiteList.
     */
    private List<String> backUpDownChannel;

    private CommentBean comment;

    private String appMarket;

    private String ifengNewsRedidentPush;

    private String minCommentsNum;

    private String videoPlayerType;



    /**
     * The accessor names spell shareinfo in lower case while the field is shareInfo; both
     * accessors reach that same field.
     */
    public ShareInfo getShareinfo() {
        return shareInfo;
    }


    public void setShareinfo(ShareInfo shareinfo) {
        this.shareInfo = shareinfo;
    }



    /**
     * True only when commentVoice is exactly "1". The emptiness check sends null and "" to false
     * before the comparison, and any other text also yields false.
     */
    public boolean isOpenOrCloseCommentVoice(){
        return TextUtils.isEmpty(commentVoice) ? false : ("1".equals(commentVoice) ? true : false);
    }

    private String commentVoice;

    /**
     * Maps null to "" so callers can compare the result without a null check; an unset field and
     * an empty value look the same from here.
     */
    public String getCommentVoice() {
        return commentVoice == null ? "" : commentVoice;
    }

    public void setCommentVoice(String commentVoice) {
        this.commentVoice = commentVoice;
    }

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public String getCommentEntrance() {
        return commentEntrance;
    }

    public void setCommentEntrance(String commentEntrance) {
        this.commentEntrance = commentEntrance;
    }

    /**
     * Parses seconds and returns milliseconds, so "5" gives 5000. Missing or unparsable text
     * returns -1 unscaled, while a configured "-1" comes back as -1000. The multiplication is done
     * in int, so inputs above 2147483 wrap around.
     */
    public int getBrowseTimeOpenHotComment() {
        int browseTimeOpenHotCommentInt = -1;
        if(!TextUtils.isEmpty(browseTimeOpenHotComment)){
            try {
                browseTimeOpenHotCommentInt = Integer.parseInt(browseTimeOpenHotComment);
            } catch (Exception e) {
                e.printStackTrace();
                return browseTimeOpenHotCommentInt;
            }
            return browseTimeOpenHotCommentInt * 1000;
        }
        return browseTimeOpenHotCommentInt;
    }

    /**
     * Returns the parsed count unchanged, with no scaling; -1 when the text is null, empty or not
     * an integer, so "2" gives 2 and "two" gives -1.
     */
    public int getCloseCountNotHotComment() {
        int closeCountNotHotCommentInt = -1;
        if(!TextUtils.isEmpty(closeCountNotHotComment)){
            try {
                closeCountNotHotCommentInt = Integer.parseInt(closeCountNotHotComment);
            } catch (Exception e) {
                e.printStackTrace();
                return closeCountNotHotCommentInt;
            }
            return closeCountNotHotCommentInt;
        }
        return closeCountNotHotCommentInt;
    }

    public String getCommentCurrent() {
        return commentCurrent;
    }

    public void setCommentCurrent(String commentCurrent) {
        this.commentCurrent = commentCurrent;
    }


    public String getAutoPlaySwitchVersion() {
        return autoPlaySwitchVersion;
    }

    public void setAutoPlaySwitchVersion(String autoPlaySwitchVersion) {
        this.autoPlaySwitchVersion = autoPlaySwitchVersion;
    }

    /**
     * Starts from AppConfig.DEFAULT_AUTO_PLAY_NO_DISPLAY_COUNT and replaces it only on a
     * successful parse. There is no emptiness check, so null or "" reaches Integer.parseInt, whose
     * NumberFormatException is caught here to keep the default.
     */
    public int getAutoPlayNoDisplayCount() {
        int autoPlayNoDisplayCountInt = AppConfig.DEFAULT_AUTO_PLAY_NO_DISPLAY_COUNT;
        try {
            autoPlayNoDisplayCountInt = Integer.parseInt(autoPlayNoDisplayCount);
        } catch (Exception e) {
            e.printStackTrace();
            return autoPlayNoDisplayCountInt;
        }
        return autoPlayNoDisplayCountInt;
    }

    public void setAutoPlayNoDisplayCount(String AutoPlayNoDisplayCount) {
        this.autoPlayNoDisplayCount = AutoPlayNoDisplayCount;
    }

    public PrivacyBean getPrivacyAgreement() {
        return privacyAgreement;
    }

    public void setPrivacyAgreement(PrivacyBean privacyAgreement) {
        this.privacyAgreement = privacyAgreement;
    }

    /**
     * True only for "1"; equalsIgnoreCase makes no difference for a digit, so this behaves like
     * the exact-match checks elsewhere in the class.
     */
    public boolean isOneClickLogin() {
        return "1".equalsIgnoreCase(isOneClickLogin);
    }

    public void setIsOneClickLogin(String isOneClickLogin) {
        this.isOneClickLogin = isOneClickLogin;
    }
    /**
     * True only when setVideoAutoPlay is "1"; this class has no setter for that field.
     */
    @Deprecated
    public boolean getSetVideoAutoPlay() {
        return "1".equals(setVideoAutoPlay);
    }


    /**
     * TextUtils.equals treats null against a string as unequal, so an unset switch reads as off
     * and only exactly "1" reads as on.
     */
    public boolean getNewIsReportErrLogOpen() {
        return TextUtils.equals(this.isReportErrLog, "1");
    }

    public void setIsReportErrLog(String isReportErrLog) {
        this.isReportErrLog = isReportErrLog;
    }

    public String getControlPlaySec() {
        return controlPlaySec;
    }

    public void setControlPlaySec(String controlPlaySec) {
        this.controlPlaySec = controlPlaySec;
    }

    public String getControlVoiceSec() {
        return controlVoiceSec;
    }

    public void setControlVoiceSec(String controlVoiceSec) {
        this.controlVoiceSec = controlVoiceSec;
    }

    public String getOpenPushGifGuideUrl() {
        return openPushGifGuideUrl;
    }

    public void setOpenPushGifGuideUrl(String openPushGifGuideUrl) {
        this.openPushGifGuideUrl = openPushGifGuideUrl;
    }

    public String getNeedExtend() {
        return needExtend;
    }

    public void setNeedExtend(String needExtend) {
        this.needExtend = needExtend;
    }


    public String getIfengNewsRedidentPush() {
        return ifengNewsRedidentPush;
    }

    public void setIfengNewsRedidentPush(String ifengNewsRedidentPush) {
        this.ifengNewsRedidentPush = ifengNewsRedidentPush;
    }

    public String getTestVideoUrl() {
        return testVideoUrl;
    }

    public void setTestVideoUrl(String testVideoUrl) {
        this.testVideoUrl = testVideoUrl;
    }

    public String getLockScreenStatus() {
        return lockScreenStatus;
    }

    public void setLockScreenStatus(String lockScreenStatus) {
        this.lockScreenStatus = lockScreenStatus;
    }

    public String getIsLockScreen() {
        return isLockScreen;
    }

    public void setIsLockScreen(String isLockScreen) {
        this.isLockScreen = isLockScreen;
    }

    public boolean useInsetFeedbackVideo(){
        return TextUtils.equals("1", insetFeedbackVideo);
    }

    public boolean useNewBackFunction(){
        return TextUtils.equals("1", backUpDown);
    }

    /**
     * Reads the interval with a default of 3000, clamps it into 3000..10000 and writes the clamped
     * text back, so later reads and serialized copies see it. For example, "1500" stores and
     * returns 3000, "12000" stores and returns 10000, and "5000" returns 5000 unchanged. ""
     * returns 3000 without touching the field. "abc" throws NumberFormatException on the first
     * Integer.valueOf, which is caught, so 3000 is returned and the field keeps "abc".
     */
    public int doubleClickInte(){
        int doubleClickInte = 3000;
        if(!TextUtils.isEmpty(backUpDownDblclickInte)){
            try{
                if(Integer.valueOf(backUpDownDblclickInte) < 3000){
                    backUpDownDblclickInte = "3000";
                }else if(Integer.valueOf(backUpDownDblclickInte) > 10000){
                    backUpDownDblclickInte = "10000";
                }
                doubleClickInte = Integer.valueOf(backUpDownDblclickInte);
            }catch(Exception e){
                e.printStackTrace();
                return doubleClickInte;
            }
            return doubleClickInte;
        }
        return doubleClickInte;
    }


    public String getShortVideoPlayMode() {
        return shortVideoPlayMode;
    }

    public void setShortVideoPlayMode(String shortVideoPlayMode) {
        this.shortVideoPlayMode = shortVideoPlayMode;
    }

    public String getChannelTopNavType() {
        return channelTopNavType;
    }

    public void setChannelTopNavType(String channelTopNavType) {
        this.channelTopNavType = channelTopNavType;
    }


    /**
     * Trims, parses as minutes and multiplies by 60000 in long arithmetic, so " 30 " gives
     * 1800000. Null or empty text gives 0; unparsable text returns 0 from the catch before
     * scaling, without printing a stack trace.
     */
    public long getRecommendNewsExpiredTimeMillis() {
        long retTime = 0;
        if (!TextUtils.isEmpty(upDownInvalidTime)) {
            try {
                retTime = Long.valueOf(upDownInvalidTime.trim());
            } catch (Exception e) {
                return retTime;
            }
            retTime = retTime * 60 * 1000;
        }
        return retTime;
    }

    /**
     * Same steps as getRecommendNewsExpiredTimeMillis applied to backPullCycle, so "10" gives
     * 600000 and a blank or bad value gives 0.
     */
    public long getNewsForceRefreshTimeMillis() {
        long retTime = 0;
        if (!TextUtils.isEmpty(backPullCycle)) {
            try {
                retTime = Long.valueOf(backPullCycle.trim());
            } catch (Exception e) {
                return retTime;
            }
            retTime = retTime * 60 * 1000;
        }
        return retTime;
    }
    private String listAdvertInteNewsNum;
    /**
     * This class has no setter for the field. The getter returns the parsed int, or 0 for null,
     * empty or unparsable text, so 0 has to be read as not configured.
     */
    public int getListAdvertInteNewsNum() {
        try {
            if (!TextUtils.isEmpty(listAdvertInteNewsNum)) {
                return Integer.parseInt(listAdvertInteNewsNum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    public long getIfeng24hInterval() {
        return ifeng24hInterval;
    }

    public void setIfeng24hInterval(long ifeng24hInterval) {
        this.ifeng24hInterval = ifeng24hInterval;
    }


    public long getIfenghotInterval() {
        return ifenghotInterval;
    }

    public void setIfenghotInterval(long ifenghotInterval) {
        this.ifenghotInterval = ifenghotInterval;
    }


    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }


    public WinInfo getWin() {
        return this.win;
    }

    public void setWin(WinInfo win) {
        this.win = win;
    }

    private String headLogoUrl;

    public String getHeadLogoUrl() {
        return headLogoUrl;
    }

    public void setHeadLogoUrl(String headLogoUrl) {
        this.headLogoUrl = headLogoUrl;
    }

    public boolean isDelayEndOppened() {
        return TextUtils.equals(this.isDelayEndOppened, "1");
    }
    public String getDelayEndTime() {
        return delayEndTime;
    }
    public void setDelayEndTime(String delayEndTime) {
        this.delayEndTime = delayEndTime;
    }

    @Deprecated
    public  String getVideoPageNextTimer() {
        return videoPageNextTimer;
    }

    @Deprecated
    public void setVideoPageNextTimer(String videoPageNextTimer) {
        this.videoPageNextTimer = videoPageNextTimer;
    }

    public String getContinuePlayTime() { return continuePlayTime; }

    public void setContinuePlayTime(String continuePlayTime) { this.continuePlayTime = continuePlayTime; }

    public String getCommentPrompt() { return commentPrompt; }

    public void setCommentPrompt(String commentPrompt) { this.commentPrompt = commentPrompt; }

    public NegativeOne getNegativeOne() { return negativeOne; }

    public List<String> getBackUpDownChannel() {return backUpDownChannel;}

    public void setBackUpDownChannel(List<String> backUpDownChannel) {this.backUpDownChannel = backUpDownChannel;}

    public String getDownsyRetainOldNew(){return downsyRetainOldNew;}

    public String isShuMeiOpen() {
        return isShuMeiOpen;
    }

    public void setDownsyRetainOldNew(String downsyRetainOldNew) {
        this.downsyRetainOldNew = downsyRetainOldNew;
    }

    public String isOpenLorvatec() {
        return isOpenLorvatec;
    }

    public String getHeadLogo(){
        return headLogo;
    }

    public void setHeadLogo(String headLogo){
        this.headLogo = headLogo;
    }

    public boolean isShowCalendar(){
        return TextUtils.equals(isShowCalendar,"1");
    }

    public String getIsShowCalendar() {
        return isShowCalendar;
    }

    public void setIsShowCalendar(String isShowCalendar){
        this.isShowCalendar = isShowCalendar;
    }

    public String getHeadFontColor(){
        return headFontColor;
    }

    public void setHeadFontColor(String headFontColor){
        this.headFontColor = headFontColor;
    }

    public String getHeadLogoWithoutFont(){
        return headLogoWithoutFont;
    }

    public void setHeadLogoWithoutFont(String headLogoWithoutFont){
        this.headLogoWithoutFont = headLogoWithoutFont;
    }

    public String getGoldTaskUrl(){return goldTaskUrl;}

    public void setGoldTaskUrl(String goldTaskUrl){this.goldTaskUrl = goldTaskUrl;}

    public void setBackPullCycle(String backPullCycle) {
        this.backPullCycle = backPullCycle;
    }

    public void setUpDownInvalidTime(String upDownInvalidTime) {
        this.upDownInvalidTime = upDownInvalidTime;
    }

    public HeaderLeftIcon getHeadLeft() {
        return headLeft;
    }

    public void setHeadLeft(HeaderLeftIcon headLeft) {
        this.headLeft = headLeft;
    }

    public String getListPreload() {
        return listPreload;
    }

    public void setListPreload(String listPreload) {
        this.listPreload = listPreload;
    }

    public String getPushBackUpDown() {
        return pushBackUpDown;
    }

    public void setPushBackUpDown(String pushBackUpDown) {
        this.pushBackUpDown = pushBackUpDown;
    }

    public String getAppMarket() {
        return this.appMarket;
    }

    public void setAppMarket(String appMarket) {
        this.appMarket = appMarket;
    }

    public BackReason getBackreason() {
        return backreason;
    }

    public void setBackreason(BackReason backReason) {
        this.backreason = backReason;

    }

    public String getApplistDownUrl() {
        return applistDownUrl;
    }

    public void setApplistDownUrl(String downUr) {
        this.applistDownUrl = downUr;
    }

    public Shared getShared() {
        return shared;
    }

    public void setShared(Shared shared) {
        this.shared = shared;
    }

    /**
     * Parses the configured minimum, falling back to 9 for null, empty or unparsable text.
     * Integer.valueOf yields an Integer that is unboxed to the int result, so "12" gives 12 and
     * "x" gives 9.
     */
    public int getMinCommentsNum() {
        if(!TextUtils.isEmpty(minCommentsNum)){
            try{
                return Integer.valueOf(minCommentsNum);
            }catch (Exception e){
                e.printStackTrace();
                return 9;
            }
        }
        return 9;
    }

    public void setMinCommentsNum(String minCommentsNum) {
        this.minCommentsNum = minCommentsNum;
    }

    /**
     * Defaults to 3 and replaces it only when parseInt succeeds; null goes straight to parseInt,
     * which throws NumberFormatException and leaves 3.
     */
    public int getShowEditorClickScreen() {
        int showEditorClickScreenTemp = 3;
        try{
            showEditorClickScreenTemp = Integer.parseInt(this.showEditorClickScreen);
        } catch (Exception e) {
            e.printStackTrace();
            return showEditorClickScreenTemp;
        }
        return showEditorClickScreenTemp;
    }

    public void setShowEditorClickScreen(String  showEditorClickScreen) {
        this.showEditorClickScreen = showEditorClickScreen;
    }

    private  String  isShowCustomMute;
    private  String  isMute;

    /**
     * Both mute getters map null to "", so an unset value and an empty one are indistinguishable
     * to callers.
     */
    public String getIsShowCustomMute() {
        return isShowCustomMute == null ? "" : isShowCustomMute;
    }

    public void setIsShowCustomMute(String isShowCustomMute) {
        this.isShowCustomMute = isShowCustomMute;
    }

    public String getIsMute() {
        return isMute == null ? "" : isMute;
    }

    public void setIsMute(String isMute) {
        this.isMute = isMute;
    }

    public void setSeekBarTime(int seekBarTime) {
        this.seekBarTime = seekBarTime;
    }

    public int getSeekBarTime() {
        return seekBarTime;
    }

    public int getScreenAdIntervalTime() {
        return screenAdIntervalTime ;
    }

    public void setScreenAdIntervalTime(int screenAdIntervalTime) {
        this.screenAdIntervalTime = screenAdIntervalTime;
    }

    private String settingRemind;
    /**
     * Null-safe like the mute getters: an unset value reads as "".
     */
    public String getSettingRemind(){
        return settingRemind == null? "" :settingRemind;
    }
    public void setSettingRemind(String settingRemind){
        this.settingRemind = settingRemind;
    }

     /**
      * Null or empty text falls back to '1' + "". A char joined to an empty string is string
      * concatenation, so this yields the one-character string "1", not a character code, and an
      * unset switch reads the same as an explicit "1".
      */
     public String getAutoPlaySwitch() {
         if(!TextUtils.isEmpty(this.autoPlaySwitch)){
             return this.autoPlaySwitch;
         }
        return '1' + "";
    }

      public void setAutoPlaySwitch(String autoPlaySwitch) {
        this.autoPlaySwitch = autoPlaySwitch;
    }

    /**
     * Null or empty text becomes "all"; any non-empty value, even whitespace, is returned as
     * given.
     */
    public String getAutoPlayNetwork() {
        if(!TextUtils.isEmpty(this.autoPlayNetwork)){
            return this.autoPlayNetwork;
        }
        return "all";
    }

    public void setAutoPlayNetwork(String autoPlayNetwork) {
        this.autoPlayNetwork = autoPlayNetwork;
    }

    /**
     * Parses seconds with Integer.parseInt and multiplies by 1000 in long, so "5" gives 5000 and
     * large values cannot overflow. On null or bad text the default 3000 is returned unscaled,
     * which matches what "3" would produce after scaling.
     */
    public long getAutoPlayLength() {
        long autoPlayLengthLong = 3000;
        try {
            autoPlayLengthLong = Integer.parseInt(this.autoPlayLength);
        } catch (Exception e) {
            e.printStackTrace();
            return autoPlayLengthLong;
        }
        return autoPlayLengthLong * 1000;
    }

    public void setAutoPlayLength(String autoPlayLength) {
        this.autoPlayLength = autoPlayLength;
    }

    /**
     * A plain count, defaulting to 3 when the text is null, empty or not an integer; there is no
     * scaling or range check, so "0" or "-1" come back as given.
     */
    public int getAutoPlayRepeatCount() {
        int autoPlayRepeatCountInt = 3;
        try {
            autoPlayRepeatCountInt = Integer.parseInt(this.autoPlayRepeatCount);
        } catch (Exception e) {
            e.printStackTrace();
            return autoPlayRepeatCountInt;
        }
        return autoPlayRepeatCountInt;
    }

    public void setAutoPlayRepeatCount(String autoPlayRepeatCount) {
        this.autoPlayRepeatCount = autoPlayRepeatCount;
    }

     public String getPreloadSwitch() {
        return preloadSwitch;
    }

    public void setPreloadSwitch(String preloadSwitch) {
        this.preloadSwitch = preloadSwitch;
    }

    /**
     * Parsing and scaling happen in one statement, so a failure leaves the 120000 default, the
     * same as "120" seconds. The catch is empty, so bad input passes silently. The multiplication
     * is in long, so "30" gives 30000.
     */
    public long getPreloadCacheLength() {
        long preloadCacheLengthInt = 120000;
        try {
            preloadCacheLengthInt = Long.parseLong(preloadCacheLength) * 1000;
        } catch (Exception e) {
        }
        return preloadCacheLengthInt;
    }

    public void setPreloadCacheLength(String preloadCacheLength) {
        this.preloadCacheLength = preloadCacheLength;
    }

    /**
     * Multiplies the result of IntParser.parseInt, called with the text and 3 as its second
     * argument, by 1000.
     */
    public long getHeadlineSearchTime() {
        return IntParser.parseInt(headlineSearchTime, 3) * 1000;
    }


    public void setHeadlineSearchTime(String headlineSearchTime) {
        this.headlineSearchTime = headlineSearchTime;
    }

    public String getVideoPlayerType() {
        return videoPlayerType;
    }

    public void setVideoPlayerType(String videoPlayerType) {
        this.videoPlayerType = videoPlayerType;
    }

    /**
     * Null becomes "", so a null passed to the setter reads as empty rather than as the "1"
     * initializer value.
     */
    public String getVideoErrorReplaceIP() {
        return videoErrorReplaceIP == null? "" : videoErrorReplaceIP;
    }

    public void setVideoErrorReplaceIP(String videoErrorReplaceIP) {
        this.videoErrorReplaceIP = videoErrorReplaceIP;
    }

    public List<String> getAdJumpWhiteList() {
        return adJumpWhiteList;
    }

    public void setAdJumpWhiteList(List<String> adJumpWhiteList) {
        this.adJumpWhiteList = adJumpWhiteList;
    }

    public String getHappyplayImgUrl() {
        return happyplayImgUrl;
    }

    public void setHappyplayImgUrl(String happyplayImgUrl) {
        this.happyplayImgUrl = happyplayImgUrl;
    }

    public String getTaobaoParamReportOpen() {
        return taobaoParamReportOpen;
    }

    public void setTaobaoParamReportOpen(String taobaoParamReportOpen) {
        this.taobaoParamReportOpen = taobaoParamReportOpen;
    }

    public String getApkInstallStateReport() {
		return apkInstallStateReport;
    }

    public void setApkInstallStateReport(String apkInstallStateReport) {
        this.apkInstallStateReport = apkInstallStateReport;
    }

    public String getDownloadManagerEnable() {
        return downloadManagerEnable;
    }

    public void setDownloadManagerEnable(String downloadManagerEnable) {
        this.downloadManagerEnable = downloadManagerEnable;
    }

    public Extension getVipLink() {
        return vipLink;
    }

    public void setVipLink(Extension vipLink) {
        this.vipLink = vipLink;
    }

	public String getApkDownloadDialog() {
		return apkDownloadDialog;
	}

	public void setApkDownloadDialog(String apkDownloadDialog) {
		this.apkDownloadDialog = apkDownloadDialog;
	}

    /**
     * Static, so it can be created and serialized without an enclosing ConfigurationInfo; its four
     * string fields are passed through untouched.
     */
    public static class CommentBean implements Serializable {
        private static final long serialVersionUID = 5439928062828614789L;
        private String commentDynamicZipVersion;
        private String commentExpStaticZip;

        public String getCommentExpStaticZip() {
            return commentExpStaticZip;
        }

        public void setCommentExpStaticZip(String commentExpStaticZip) {
            this.commentExpStaticZip = commentExpStaticZip;
        }

        public String getCommentExpdynamicZip() {
            return commentExpdynamicZip;
        }

        public void setCommentExpdynamicZip(String commentExpdynamicZip) {
            this.commentExpdynamicZip = commentExpdynamicZip;
        }

        public String getCommentStaticZipVersion() {
            return commentStaticZipVersion;
        }

        public void setCommentStaticZipVersion(String commentStaticZipVersion) {
            this.commentStaticZipVersion = commentStaticZipVersion;
        }

        public String getCommentDynamicZipVersion() {
            return commentDynamicZipVersion;
        }

        public void setCommentDynamicZipVersion(String commentDynamicZipVersion) {
            this.commentDynamicZipVersion = commentDynamicZipVersion;
        }

        private String commentExpdynamicZip;
        private String commentStaticZipVersion;

    }

    /**
     * A non-static inner class: each WinInfo holds a hidden reference to the ConfigurationInfo it
     * was created from and needs one to be constructed. Serializing it also writes that enclosing
     * object. All eight fields are plain strings, winInterval included, with no parsing.
     */
    public class WinInfo implements Serializable {
        private static final long serialVersionUID = -8622676178736908837L;
        private String winImg;
        private String winTitle;
        private String winContent;
        private String winButtonContent;
        private String winInterval;
        private String jumpType;
        private String jumpUrl;
        private String staticId;

        public String getWinImg() {
            return winImg;
        }

        public void setWinImg(String winImg) {
            this.winImg = winImg;
        }

        public String getWinTitle() {
            return winTitle;
        }

        public void setWinTitle(String winTitle) {
            this.winTitle = winTitle;
        }

        public String getWinContent() {
            return winContent;
        }

        public void setWinContent( String winContent) {
            this.winContent = winContent;
        }

        public String getWinButtonContent() {
            return winButtonContent;
        }

        public void setWinButtonContent(String winButtonContent) {
            this.winButtonContent = winButtonContent;
        }

        public String getWinInterval() {
            return winInterval;
        }

        public void setWinInterval(String winInterval) {
            this.winInterval = winInterval;
        }

        public String getJumpType() {
            return jumpType;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getStaticId() {
            return staticId;
        }

        public void setStaticId(String staticId) {
            this.staticId = staticId;
        }

    }
    /**
     * Static holder for the privacy title, content, buttons and links; version is the only field
     * converted, by getVersion.
     */
    public static class PrivacyBean implements Serializable{
        private static final long serialVersionUID = -7631464452530567154L;
        private String version;
        private String content;
        private ArrayList<PrivacyButton> button;
        private String title;
        private ArrayList<PrivacyLink> link;

        /**
         * Returns the parsed version, or -1 when version is null, empty or not an integer, so "3"
         * gives 3 and -1 marks no usable version.
         */
        public int getVersion() {
            int versionTemp = -1;
            try{
                versionTemp = Integer.parseInt(this.version);
            }catch(Exception e){
                 e.printStackTrace();
                 return versionTemp;
            }
            return versionTemp;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public ArrayList<PrivacyButton> getButton() {
            return button;
        }

        public void setButton(ArrayList<PrivacyButton> button) {
            this.button = button;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<PrivacyLink> getLink() {
            return link;
        }

        public void setLink(ArrayList<PrivacyLink> link) {
            this.link = link;
        }
    }

    /**
     * Pairs a text with an Extension; both are passed through unchanged.
     */
    public static class PrivacyLink implements Serializable{
        private static final long serialVersionUID = 6254957122927566338L;
        private String linkText;
        private Extension linkUrl;

        public String getLinkText() {
            return linkText;
        }

        public void setLinkText(String linkText) {
            this.linkText = linkText;
        }

        public Extension getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(Extension linkUrl) {
            this.linkUrl = linkUrl;
        }
    }

    /**
     * Declares no serialVersionUID, so Java derives one from the class structure and any change to
     * the class alters that id; NegativeOne below is the same.
     */
    public static class PrivacyButton implements Serializable{
        private String btnType;
        private String btnText;

        public String getBtnType() {
            return btnType;
        }

        public void setBtnType(String btnType) {
            this.btnType = btnType;
        }

        public String getBtnText() {
            return btnText;
        }

        public void setBtnText(String btnText) {
            this.btnText = btnText;
        }
    }


    /**
     * Static holder of seven IconRes fields, each null until set; miniprogram is declared
     * mid-class but is an ordinary field like the rest.
     */
    public static class Shared implements Serializable{

        private static final long serialVersionUID = 2369216505414285971L;

        private IconRes weixin;
        private IconRes pyq;
        private IconRes weibo;
        private IconRes qqfriend;
        private IconRes qywx;
        private IconRes qqzone;

        public IconRes getWeixin() {
            return weixin;
        }

        public void setWeixin(IconRes weixin) {
            this.weixin = weixin;
        }

        public IconRes getPyq() {
            return pyq;
        }

        public void setPyq(IconRes pyq) {
            this.pyq = pyq;
        }

        public IconRes getMiniprogram() {
            return miniprogram;
        }

        public void setMiniprogram(IconRes miniprogram) {
            this.miniprogram = miniprogram;
        }

        private IconRes miniprogram;

        public IconRes getWeibo() {
            return weibo;
        }

        public void setWeibo(IconRes weibo) {
            this.weibo = weibo;
        }

        public IconRes getQqfriend() {
            return qqfriend;
        }

        public IconRes getQywx() {
            return qywx;
        }

        public void setQywx(IconRes qywx) {
            this.qywx = qywx;
        }

        public void setQqfriend(IconRes qqfriend) {
            this.qqfriend = qqfriend;
        }

        public IconRes getQqzone() {
            return qqzone;
        }

        public void setQqzone(IconRes qqzone) {
            this.qqzone = qqzone;
        }

        /**
         * Inner, not static, so each IconRes is bound to an enclosing Shared instance and
         * serializes it too; it carries an icon string and a night-variant string.
         */
        public class IconRes implements Serializable {
            private static final long serialVersionUID = -4630026412461389487L;

            private String icon;
            private String iconNight;

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getIconNight() {
                return iconNight;
            }

            public void setIconNight(String iconNight) {
                this.iconNight = iconNight;
            }
        }
    }

    /**
     * Two-level wrapper: BackReason holds one DefaultBackReasonBean, which holds a title and an
     * ArrayList of FeedBackReason, and any level may be null.
     */
    public static class BackReason implements Serializable{
        private static final long serialVersionUID = -1014658712290265144L;
        private DefaultBackReasonBean defaultbackreason;

        public DefaultBackReasonBean getDefaultbackreason() {
            return defaultbackreason;
        }

        public void setDefaultbackreason(DefaultBackReasonBean defaultbackreason) {
            this.defaultbackreason = defaultbackreason;
        }

        public static class DefaultBackReasonBean implements Serializable {
            private static final long serialVersionUID = 1160734937507639022L;
            private String title;
            private ArrayList<FeedBackReason> backreason;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public ArrayList<FeedBackReason> getBackreason() {
                return backreason;
            }

            public void setBackreason(ArrayList<FeedBackReason> backreason) {
                this.backreason = backreason;
            }
        }
    }

    public static class NegativeOne implements Serializable{
        private String negativeOneId;
        private String negativeOneUrl;

        public String getNegativeOneId() {
            return negativeOneId;
        }

        public String getNegativeOneUrl() {
            return negativeOneUrl;
        }

        public void setNegativeOneId(String negativeOneId) {
            this.negativeOneId = negativeOneId;
        }

        public void setNegativeOneUrl(String negativeOneUrl) {
            this.negativeOneUrl = negativeOneUrl;
        }
    }

    /**
     * One entry of HeaderLeftIcon.headLeftMenu: four strings passed through unchanged.
     */
    public static class HeadLeftMenu implements Serializable {
        private static final long serialVersionUID = 3186098396374016959L;
        private String chId;
        private String title;
        private String type;
        private String url;
        public String getChId() {
            return chId;
        }
        public void setChId(String chId) {
            this.chId = chId;
        }
        public String getTitle() {
            return title;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public String getType() {
            return type;
        }
        public void setType(String type) {
            this.type = type;
        }
        public String getUrl() {
            return url;
        }
        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Static holder for header-left settings: icon and night-icon strings, dynamic-URL strings, a
     * link Extension and a menu list. headLeftDynamicUrl, headLeftDynamicNum and
     * headLeftIsDynamicIcon have getters but no setters here.
     */
    public static class HeaderLeftIcon implements Serializable{
        private static final long serialVersionUID = -6207876040150009491L;
        private String headLeftIcon;
        private String headLeftIcon2;
        private String headLeftDynamicUrl;
        private String headLeftDynamicNum;
        private String headLeftHref;
        private String headLeftType;
        private String headLeftTitle;
        private String headLeftNightIcon;
        private String headLeftNightDynamicUrl;
        private String selectedChannelID;
        private String headLeftIsDynamicIcon;
        private ArrayList<HeadLeftMenu> headLeftMenu;
        private Extension link;
        public String getHeadLeftHref() {
            return headLeftHref;
        }

        public void setHeadLeftHref(String headLeftHref) {
            this.headLeftHref = headLeftHref;
        }

        public String getHeadLeftIcon() {
            return headLeftIcon;
        }

        public String getHeadLeftNightIcon() {
            return headLeftNightIcon;
        }

        public void setHeadLeftNightIcon(String headLeftNightIcon) {
            this.headLeftNightIcon = headLeftNightIcon;
        }

        public String getHeadLeftNightDynamicUrl() {
            return headLeftNightDynamicUrl;
        }

        public void setHeadLeftNightDynamicUrl(String headLeftNightDynamicUrl) {
            this.headLeftNightDynamicUrl = headLeftNightDynamicUrl;
        }

        public void setHeadLeftIcon(String headLeftIcon) {
            this.headLeftIcon = headLeftIcon;
        }

        public String getHeadLeftType() {
            return headLeftType;
        }

        public void setHeadLeftType(String headLeftType) {
            this.headLeftType = headLeftType;
        }

        public String getHeadLeftTitle() {
            return headLeftTitle;
        }

        public void setHeadLeftTitle(String headLeftTitle) {
            this.headLeftTitle = headLeftTitle;
        }

        public ArrayList<HeadLeftMenu> getHeadLeftMenu() {
            return headLeftMenu;
        }

        public void setHeadLeftMenu(ArrayList<HeadLeftMenu> headLeftMenu) {
            this.headLeftMenu = headLeftMenu;
        }

        public String getSelectedChannelID() {
            return selectedChannelID;
        }

        public void setSelectedChannelID(String selectedChannelID) {
            this.selectedChannelID = selectedChannelID;
        }

        public String getHeadLeftIcon2() {
            return headLeftIcon2;
        }

        public void setHeadLeftIcon2(String headLeftIcon2) {
            this.headLeftIcon2 = headLeftIcon2;
        }

        public Extension getLink() {
            return link;
        }

        public void setLink(Extension link) {
            this.link = link;
        }
        /**
         * True only when headLeftIsDynamicIcon is exactly "1"; null and any other text give false.
         */
        public boolean isShowDynamicIcon(){
            return TextUtils.equals(headLeftIsDynamicIcon, "1");
        }

        public String getHeadLeftDynamicUrl() {
            return headLeftDynamicUrl;
        }

        /**
         * Always returns at least 1: parse failures on null or bad text keep the initial 1, and
         * parsed values of zero or below are forced up to 1. "4" gives 4, "0" gives 1, "-2" gives
         * 1, and "x" gives 1 after printing the stack trace.
         */
        public int getHeadLeftDynamicNum() {
            int num = 1;
            try {
                num = Integer.parseInt(headLeftDynamicNum);
                if(num <= 0){
                    num = 1;
                }
            } catch (Exception e){
                e.printStackTrace();
            }
            return num;
        }
    }

    /** Where a new certificate of the device id SDK can be downloaded. */
    private String androidCertificateUrl;

    /**
     * This class has no setter for the field, so the value stays null unless the field is filled
     * some other way.
     */
    public String getAndroidCertificateUrl() {
        return androidCertificateUrl;
    }
}

/*
 * Holds everything a list item's link needs: where it leads, plus the ad and statistic address
 * lists that go with it, as plain fields with getters and setters. List setters copy what they get
 * into a fresh ArrayList, while list getters hand out the stored list itself. clone builds on
 * those copying setters to give a copy its own lists. The FlutterItemBean constructor fills only
 * the few fields a saved item carries. Two fields are transient, so they do not survive
 * serialization, though they do survive cloning.
 */
package com.tortemex.news2.channel.entity;

import com.tortemex.news2.advertise.AdClickPositionRecorder;
import android.text.TextUtils;

import com.tortemex.news2.bean.FlutterItemBean;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.share.NewShareInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The link of a list item: what opening the item opens (type, url, document id) and the ad
 * and statistic addresses that go with it, as the item's JSON carries them.
 */
public class Extension implements Serializable, Cloneable {
    /**
     * Fixed at 1, so stored links still read back after fields are added. Changing it makes
     * existing serialized copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Transient, so serialization skips it and a link read back has no recorder until one is set
     * again. clone does not serialize, so it keeps the same recorder object.
     */
    private transient AdClickPositionRecorder adClickPositionRecorder;
    private String aid;
    private String android_downloadurl;
    private String appdownload;
    private String appname;
    private String apppage;
    private ArrayList<String> async_click;
    private ArrayList<String> async_download;
    private ArrayList<String> async_downloadCompletedurl;
    private String bannerurl;
    private String category;
    private String cateid;
    private String commentsAll;
    private String content;
    private String documentId;
    private ArrayList<String> downloadcancel;
    private String dplUrl;
    private ArrayList<String> dpsurls;
    private ArrayList<String> dpturls;
    private String duration;
    /**
     * Typed as Object, so serializing the link succeeds only if the value stored here is itself
     * serializable. clone shares this value rather than copying it.
     */
    private Object ext;
    private String floaturl;
    private String followid;
    private String fullvideourl;
    private String gdtAdDownloadUrl;
    private String id;
    private ArrayList<String> installCompletedOntimeurl;
    private ArrayList<String> installCompletedurl;
    private ArrayList<String> installStarturl;
    private String introduction;
    private String isClosed;
    private String loadingurl;
    private ArrayList<String> maph5_async_click;
    private String mp3;
    private String mp4;
    private String navId;
    private String oid;
    private String openType;
    private String origin;
    private String package_name;
    /**
     * Created with each new link, so a link built by either constructor starts with a bean instead
     * of null; only setPageStatisticBean(null) empties it. A link read back from serialization
     * gets the stored bean (or null if null was stored), not a fresh one.
     */
    private PageStatisticBean pageStatisticBean = new PageStatisticBean();
    private String pagemonitor_close;
    private String pagemonitor_open;
    private String path;
    /**
     * phVideo and shareInfo are written along with the link, so their objects must be serializable
     * when set. clone shares both objects with the copy.
     */
    private PhVideoUnit phVideo;
    private String pid;
    private String playMode;
    private String praisecount;
    private String praiseurl;
    /**
     * Transient like the recorder, so a link read back from serialization has null here, whatever
     * it held before.
     */
    private transient ArrayList<ChannelItemBean> playingVideos;
    private String previewurl;
    /**
     * pullDownNum and pullUpNum start at 0 and change only through their setters; nothing here
     * counts pulls.
     */
    private int pullDownNum;
    private int pullUpNum;
    private ArrayList<String> pvurl;
    private String queryString;
    private String redirectDesp;
    private NewShareInfoBean shareInfo;
    private String staticId;
    private String stopimageURL;
    private String stoptext;
    private String stopurl;
    private String tel;
    private String thumbnail;
    private String tid;
    private String title;
    private String touchgifurl;
    private String touchtime;
    private String type;
    private String url;
    private String userName;
    private String vid;
    private String videoAdLength;
    private String videoStaticId;
    private ArrayList<String> video_begin;
    private ArrayList<String> video_end;
    private String videopage;
    private String videourl;
    private String weburl;
    private String wechatid;
    private String mCommentURL;
    /**
     * Starts at 0 and holds whatever millisecond value the setter last received; nothing here
     * advances it.
     */
    private long mCurrentPlayMillis;
    private String mIsWebLive;
    private String mLocalID;
    private String mLocalType;
    private String mPlayState;
    private String mSubjectId;
    private String mUserID;
    /**
     * directToComment and loadMore start false and change only through their setters.
     */
    private boolean directToComment;
    private boolean loadMore;

    /**
     * Leaves every field null, 0 or false, except pageStatisticBean, which its initializer fills.
     */
    public Extension() {
    }

    /** The link of a saved item (a collection or history row): what opening it opens. */
    public Extension(FlutterItemBean item) {
        // The item must not be null: its getters are called right away, so a null item throws a
        // NullPointerException.
        this.type = item.getType();
        this.url = item.getUrl();
        // The document id falls back to the item's docid when its own documentId is null or empty,
        // since TextUtils.isEmpty tests both. Example: documentId "" with docid "123" gives "123",
        // while documentId "456" wins whatever docid holds.
        this.documentId = TextUtils.isEmpty(item.getDocumentId()) ? item.getDocid() : item.getDocumentId();
        this.title = item.getTitle();
        this.weburl = item.getWeburl();
        // Only these six fields come from the saved item. The address lists, ad fields and play
        // state stay null, 0 or false, and pageStatisticBean keeps its fresh object.
        this.queryString = item.getQueryString();
    }

    /** A copy to change without touching this one; the statistics bean is the same object. */
    @Override
    public Extension clone() {
        try {
            // Object.clone makes a shallow copy: every field, transient ones included, is copied
            // by reference. At this point the copy and the original still share all their lists.
            Extension copy = (Extension) super.clone();
            // Each of these setters wraps the original's list in a new ArrayList, so adding to or
            // removing from a copy's list leaves this link's list as it was. The elements, strings
            // or items, are still shared, and a null list stays null.
            copy.setAsync_click(async_click);
            copy.setAsync_download(async_download);
            copy.setAsync_downloadCompletedurl(async_downloadCompletedurl);
            copy.setDownloadcancel(downloadcancel);
            copy.setDpsurls(dpsurls);
            copy.setDpturls(dpturls);
            copy.setInstallCompletedOntimeurl(installCompletedOntimeurl);
            copy.setInstallCompletedurl(installCompletedurl);
            copy.setInstallStarturl(installStarturl);
            copy.setMaph5_async_click(maph5_async_click);
            // playingVideos is copied too even though it is transient, because cloning does not
            // pass through serialization. The ChannelItemBean objects in it are the same in both
            // links.
            copy.setPlayingVideos(playingVideos);
            copy.setPvurl(pvurl);
            copy.setVideo_begin(video_begin);
            copy.setVideo_end(video_end);
            // Fields not reset above, such as ext, phVideo, shareInfo and the click recorder,
            // still point to the same objects in both links, so a change made inside one of them
            // shows through both.
            return copy;
        } catch (CloneNotSupportedException e) {
            // Object.clone throws this exception only for a class that is not Cloneable. Extension
            // implements Cloneable, so the catch is there only because the exception is checked.
            throw new AssertionError(e);
        }
    }

    public AdClickPositionRecorder getAdClickPositionRecorder() {
        return adClickPositionRecorder;
    }

    public void setAdClickPositionRecorder(AdClickPositionRecorder adClickPositionRecorder) {
        this.adClickPositionRecorder = adClickPositionRecorder;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAndroid_downloadurl() {
        return android_downloadurl;
    }

    public void setAndroid_downloadurl(String android_downloadurl) {
        this.android_downloadurl = android_downloadurl;
    }

    public String getAppdownload() {
        return appdownload;
    }

    public void setAppdownload(String appdownload) {
        this.appdownload = appdownload;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getApppage() {
        return apppage;
    }

    public void setApppage(String apppage) {
        this.apppage = apppage;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this link. The same
     * holds for every other list getter here.
     */
    public ArrayList<String> getAsync_click() {
        return async_click;
    }

    /**
     * Copies the given list, so a caller who keeps and later edits its own list does not change
     * this link, and null clears the field. Every other list setter here works the same way.
     */
    public void setAsync_click(List<String> async_click) {
        this.async_click = async_click == null ? null : new ArrayList<>(async_click);
    }

    public ArrayList<String> getAsync_download() {
        return async_download;
    }

    public void setAsync_download(List<String> async_download) {
        this.async_download = async_download == null ? null : new ArrayList<>(async_download);
    }

    public ArrayList<String> getAsync_downloadCompletedurl() {
        return async_downloadCompletedurl;
    }

    public void setAsync_downloadCompletedurl(List<String> async_downloadCompletedurl) {
        this.async_downloadCompletedurl = async_downloadCompletedurl == null ? null : new ArrayList<>(async_downloadCompletedurl);
    }

    public String getBannerurl() {
        return bannerurl;
    }

    public void setBannerurl(String bannerurl) {
        this.bannerurl = bannerurl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCateid() {
        return cateid;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public String getCommentsAll() {
        return commentsAll;
    }

    public void setCommentsAll(String commentsAll) {
        this.commentsAll = commentsAll;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDocumentId() {
        return documentId;
    }

    /**
     * Stores the value as given; the empty-id fallback to docid happens only in the
     * FlutterItemBean constructor.
     */
    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }

    public ArrayList<String> getDownloadcancel() {
        return downloadcancel;
    }

    public void setDownloadcancel(List<String> downloadcancel) {
        this.downloadcancel = downloadcancel == null ? null : new ArrayList<>(downloadcancel);
    }

    public String getDplUrl() {
        return dplUrl;
    }

    public void setDplUrl(String dplUrl) {
        this.dplUrl = dplUrl;
    }

    public ArrayList<String> getDpsurls() {
        return dpsurls;
    }

    public void setDpsurls(List<String> dpsurls) {
        this.dpsurls = dpsurls == null ? null : new ArrayList<>(dpsurls);
    }

    public ArrayList<String> getDpturls() {
        return dpturls;
    }

    public void setDpturls(List<String> dpturls) {
        this.dpturls = dpturls == null ? null : new ArrayList<>(dpturls);
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public Object getExt() {
        return ext;
    }

    public void setExt(Object ext) {
        this.ext = ext;
    }

    public String getFloaturl() {
        return floaturl;
    }

    public void setFloaturl(String floaturl) {
        this.floaturl = floaturl;
    }

    public String getFollowid() {
        return followid;
    }

    public void setFollowid(String followid) {
        this.followid = followid;
    }

    public String getFullvideourl() {
        return fullvideourl;
    }

    public void setFullvideourl(String fullvideourl) {
        this.fullvideourl = fullvideourl;
    }

    public String getGdtAdDownloadUrl() {
        return gdtAdDownloadUrl;
    }

    public void setGdtAdDownloadUrl(String gdtAdDownloadUrl) {
        this.gdtAdDownloadUrl = gdtAdDownloadUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<String> getInstallCompletedOntimeurl() {
        return installCompletedOntimeurl;
    }

    public void setInstallCompletedOntimeurl(List<String> installCompletedOntimeurl) {
        this.installCompletedOntimeurl = installCompletedOntimeurl == null ? null : new ArrayList<>(installCompletedOntimeurl);
    }

    public ArrayList<String> getInstallCompletedurl() {
        return installCompletedurl;
    }

    public void setInstallCompletedurl(List<String> installCompletedurl) {
        this.installCompletedurl = installCompletedurl == null ? null : new ArrayList<>(installCompletedurl);
    }

    public ArrayList<String> getInstallStarturl() {
        return installStarturl;
    }

    public void setInstallStarturl(List<String> installStarturl) {
        this.installStarturl = installStarturl == null ? null : new ArrayList<>(installStarturl);
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIsClosed() {
        return isClosed;
    }

    public void setIsClosed(String isClosed) {
        this.isClosed = isClosed;
    }

    public String getLoadingurl() {
        return loadingurl;
    }

    public void setLoadingurl(String loadingurl) {
        this.loadingurl = loadingurl;
    }

    public ArrayList<String> getMaph5_async_click() {
        return maph5_async_click;
    }

    public void setMaph5_async_click(List<String> maph5_async_click) {
        this.maph5_async_click = maph5_async_click == null ? null : new ArrayList<>(maph5_async_click);
    }

    public String getMp3() {
        return mp3;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public String getMp4() {
        return mp4;
    }

    public void setMp4(String mp4) {
        this.mp4 = mp4;
    }

    public String getNavId() {
        return navId;
    }

    public void setNavId(String navId) {
        this.navId = navId;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public PageStatisticBean getPageStatisticBean() {
        return pageStatisticBean;
    }

    /**
     * Accepts null, which undoes the non-null start that the field initializer gives.
     */
    public void setPageStatisticBean(PageStatisticBean pageStatisticBean) {
        this.pageStatisticBean = pageStatisticBean;
    }

    public String getPagemonitor_close() {
        return pagemonitor_close;
    }

    public void setPagemonitor_close(String pagemonitor_close) {
        this.pagemonitor_close = pagemonitor_close;
    }

    public String getPagemonitor_open() {
        return pagemonitor_open;
    }

    public void setPagemonitor_open(String pagemonitor_open) {
        this.pagemonitor_open = pagemonitor_open;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public PhVideoUnit getPhVideo() {
        return phVideo;
    }

    public void setPhVideo(PhVideoUnit phVideo) {
        this.phVideo = phVideo;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPlayMode() {
        return playMode;
    }

    public void setPlayMode(String playMode) {
        this.playMode = playMode;
    }

    public String getPraisecount() {
        return praisecount;
    }

    public void setPraisecount(String praisecount) {
        this.praisecount = praisecount;
    }

    public String getPraiseurl() {
        return praiseurl;
    }

    public void setPraiseurl(String praiseurl) {
        this.praiseurl = praiseurl;
    }

    /**
     * Null after the link is read back from serialization, since the field is transient, even if a
     * list was set before writing.
     */
    public ArrayList<ChannelItemBean> getPlayingVideos() {
        return playingVideos;
    }

    /**
     * Behaves the same as replacePlayingVideos: null stays null, and anything else is copied into
     * a new list owned by this link.
     */
    public void setPlayingVideos(List<ChannelItemBean> playingVideos) {
        this.playingVideos = playingVideos == null ? null : new ArrayList<>(playingVideos);
    }

    public String getPreviewurl() {
        return previewurl;
    }

    public void setPreviewurl(String previewurl) {
        this.previewurl = previewurl;
    }

    public int getPullDownNum() {
        return pullDownNum;
    }

    public void setPullDownNum(int pullDownNum) {
        this.pullDownNum = pullDownNum;
    }

    public int getPullUpNum() {
        return pullUpNum;
    }

    public void setPullUpNum(int pullUpNum) {
        this.pullUpNum = pullUpNum;
    }

    public ArrayList<String> getPvurl() {
        return pvurl;
    }

    public void setPvurl(List<String> pvurl) {
        this.pvurl = pvurl == null ? null : new ArrayList<>(pvurl);
    }

    public String getQueryString() {
        return queryString;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public String getRedirectDesp() {
        return redirectDesp;
    }

    public void setRedirectDesp(String redirectDesp) {
        this.redirectDesp = redirectDesp;
    }

    public NewShareInfoBean getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(NewShareInfoBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getStaticId() {
        return staticId;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    public String getStopimageURL() {
        return stopimageURL;
    }

    public void setStopimageURL(String stopimageURL) {
        this.stopimageURL = stopimageURL;
    }

    public String getStoptext() {
        return stoptext;
    }

    public void setStoptext(String stoptext) {
        this.stoptext = stoptext;
    }

    public String getStopurl() {
        return stopurl;
    }

    public void setStopurl(String stopurl) {
        this.stopurl = stopurl;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTouchgifurl() {
        return touchgifurl;
    }

    public void setTouchgifurl(String touchgifurl) {
        this.touchgifurl = touchgifurl;
    }

    public String getTouchtime() {
        return touchtime;
    }

    public void setTouchtime(String touchtime) {
        this.touchtime = touchtime;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVideoAdLength() {
        return videoAdLength;
    }

    public void setVideoAdLength(String videoAdLength) {
        this.videoAdLength = videoAdLength;
    }

    public String getVideoStaticId() {
        return videoStaticId;
    }

    public void setVideoStaticId(String videoStaticId) {
        this.videoStaticId = videoStaticId;
    }

    public ArrayList<String> getVideo_begin() {
        return video_begin;
    }

    public void setVideo_begin(List<String> video_begin) {
        this.video_begin = video_begin == null ? null : new ArrayList<>(video_begin);
    }

    public ArrayList<String> getVideo_end() {
        return video_end;
    }

    public void setVideo_end(List<String> video_end) {
        this.video_end = video_end == null ? null : new ArrayList<>(video_end);
    }

    public String getVideopage() {
        return videopage;
    }

    public void setVideopage(String videopage) {
        this.videopage = videopage;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }

    public String getWechatid() {
        return wechatid;
    }

    public void setWechatid(String wechatid) {
        this.wechatid = wechatid;
    }

    public String getmCommentURL() {
        return mCommentURL;
    }

    public void setmCommentURL(String mCommentURL) {
        this.mCommentURL = mCommentURL;
    }

    public long getmCurrentPlayMillis() {
        return mCurrentPlayMillis;
    }

    public void setmCurrentPlayMillis(long mCurrentPlayMillis) {
        this.mCurrentPlayMillis = mCurrentPlayMillis;
    }

    public String getmIsWebLive() {
        return mIsWebLive;
    }

    public void setmIsWebLive(String mIsWebLive) {
        this.mIsWebLive = mIsWebLive;
    }

    public String getmLocalID() {
        return mLocalID;
    }

    public void setmLocalID(String mLocalID) {
        this.mLocalID = mLocalID;
    }

    public String getmLocalType() {
        return mLocalType;
    }

    public void setmLocalType(String mLocalType) {
        this.mLocalType = mLocalType;
    }

    public String getmPlayState() {
        return mPlayState;
    }

    public void setmPlayState(String mPlayState) {
        this.mPlayState = mPlayState;
    }

    /**
     * Spelled with a capital M, unlike the other m-prefixed accessors; callers must use this exact
     * name.
     */
    public String getMSubjectId() {
        return mSubjectId;
    }

    public void setMSubjectId(String mSubjectId) {
        this.mSubjectId = mSubjectId;
    }

    public String getmUserID() {
        return mUserID;
    }

    public void setmUserID(String mUserID) {
        this.mUserID = mUserID;
    }

    public boolean isDirectToComment() {
        return directToComment;
    }

    public void setDirectToComment(boolean directToComment) {
        this.directToComment = directToComment;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /** The list a short video page opens with, when the items around the clicked one are not known. */
    public void replacePlayingVideoItem(ChannelItemBean item) {
        // A new list is built on every call, so the stored list is never one the caller holds.
        ArrayList<ChannelItemBean> videos = new ArrayList<>();
        // A null item gives an empty list rather than null, unlike replacePlayingVideos(null).
        // Example: replacePlayingVideoItem(null) leaves getPlayingVideos() with size 0, while
        // replacePlayingVideos(null) leaves it null.
        if (item != null) {
            videos.add(item);
        }
        // Any earlier list is dropped, not added to, so after the call the list holds at most the
        // one given item.
        playingVideos = videos;
    }

    /** The loaded list a short video page opens with. */
    public void replacePlayingVideos(List<ChannelItemBean> videos) {
        // Null clears the list; otherwise the videos are copied, so later edits to the caller's
        // list do not change which videos this link holds, though the item objects are shared.
        playingVideos = videos == null ? null : new ArrayList<>(videos);
    }
}

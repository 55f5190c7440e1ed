package com.tortemex.news2.channel.entity;

public class Extension {

    // ---- generated members
    private com.tortemex.news2.advertise.AdClickPositionRecorder adClickPositionRecorder;

    public com.tortemex.news2.advertise.AdClickPositionRecorder getAdClickPositionRecorder() {
        return adClickPositionRecorder;
    }

    private String android_downloadurl;

    public String getAndroid_downloadurl() {
        return android_downloadurl;
    }

    public static String getAppdownload() {
        return null;
    }

    public static String getAppname() {
        return null;
    }

    private Object apppage;

    public Object getApppage() {
        return apppage;
    }

    public static java.util.List getAsync_click() {
        return null;
    }

    private java.util.List async_download;

    public java.util.List getAsync_download() {
        return async_download;
    }

    private java.util.List async_downloadCompletedurl;

    public java.util.List getAsync_downloadCompletedurl() {
        return async_downloadCompletedurl;
    }

    public static void getBannerurl() {
        
    }

    private String category;

    public String getCategory() {
        return category;
    }

    private String cateid;

    public String getCateid() {
        return cateid;
    }

    private String commentsAll;

    public String getCommentsAll() {
        return commentsAll;
    }

    private String content;

    public String getContent() {
        return content;
    }

    public static CharSequence getDocumentId() {
        return null;
    }

    private java.util.List downloadcancel;

    public java.util.List getDownloadcancel() {
        return downloadcancel;
    }

    public static CharSequence getDplUrl() {
        return null;
    }

    private java.util.List dpsurls;

    public java.util.List getDpsurls() {
        return dpsurls;
    }

    private java.util.List dpturls;

    public java.util.List getDpturls() {
        return dpturls;
    }

    public static long getDuration() {
        return 0;
    }

    private Object ext;

    public Object getExt() {
        return ext;
    }

    public static void getFloaturl() {
        
    }

    private String followid;

    public String getFollowid() {
        return followid;
    }

    public void getFullvideourl() {
        
    }

    private String gdtAdDownloadUrl;

    public String getGdtAdDownloadUrl() {
        return gdtAdDownloadUrl;
    }

    private String id;

    public String getId() {
        return id;
    }

    private java.util.List installCompletedOntimeurl;

    public java.util.List getInstallCompletedOntimeurl() {
        return installCompletedOntimeurl;
    }

    private java.util.List installCompletedurl;

    public java.util.List getInstallCompletedurl() {
        return installCompletedurl;
    }

    private java.util.List installStarturl;

    public java.util.List getInstallStarturl() {
        return installStarturl;
    }

    private String introduction;

    public String getIntroduction() {
        return introduction;
    }

    public void getIsClosed() {
        
    }

    private String loadingurl;

    public String getLoadingurl() {
        return loadingurl;
    }

    public static Object getMaph5_async_click() {
        return null;
    }

    public static CharSequence getMp3() {
        return null;
    }

    public static CharSequence getMp4() {
        return null;
    }

    private String navId;

    public String getNavId() {
        return navId;
    }

    public void getOid() {
        
    }

    private CharSequence openType;

    public CharSequence getOpenType() {
        return openType;
    }

    private String origin;

    public String getOrigin() {
        return origin;
    }

    public static String getPackage_name() {
        return null;
    }

    public static com.tortemex.news2.bean.statistics.PageStatisticBean getPageStatisticBean() {
        return null;
    }

    public static String getPagemonitor_close() {
        return null;
    }

    public static String getPagemonitor_open() {
        return null;
    }

    private String path;

    public String getPath() {
        return path;
    }

    private com.tortemex.news2.channel.entity.PhVideoUnit phVideo;

    public com.tortemex.news2.channel.entity.PhVideoUnit getPhVideo() {
        return phVideo;
    }

    private String pid;

    public String getPid() {
        return pid;
    }

    private String playMode;

    public String getPlayMode() {
        return playMode;
    }

    private Object playingVideos;

    public Object getPlayingVideos() {
        return playingVideos;
    }

    public static String getPreviewurl() {
        return null;
    }

    private Object pullDownNum;

    public Object getPullDownNum() {
        return pullDownNum;
    }

    private Object pullUpNum;

    public Object getPullUpNum() {
        return pullUpNum;
    }

    private java.util.List pvurl;

    public java.util.List getPvurl() {
        return pvurl;
    }

    private String queryString;

    public String getQueryString() {
        return queryString;
    }

    public static CharSequence getRedirectDesp() {
        return null;
    }

    private com.tortemex.news2.share.NewShareInfoBean shareInfo;

    public com.tortemex.news2.share.NewShareInfoBean getShareInfo() {
        return shareInfo;
    }

    private CharSequence staticId;

    public CharSequence getStaticId() {
        return staticId;
    }

    public void getStopimageURL() {
        
    }

    public void getStoptext() {
        
    }

    public void getStopurl() {
        
    }

    private CharSequence tel;

    public CharSequence getTel() {
        return tel;
    }

    private String thumbnail;

    public String getThumbnail() {
        return thumbnail;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void getTouchgifurl() {
        
    }

    public void getTouchtime() {
        
    }

    public static String getType() {
        return null;
    }

    public static String getUrl() {
        return null;
    }

    private String userName;

    public String getUserName() {
        return userName;
    }

    public static String getVid() {
        return null;
    }

    private String videoAdLength;

    public String getVideoAdLength() {
        return videoAdLength;
    }

    public void getVideoStaticId() {
        
    }

    private java.util.List video_begin;

    public java.util.List getVideo_begin() {
        return video_begin;
    }

    private java.util.List video_end;

    public java.util.List getVideo_end() {
        return video_end;
    }

    private String videopage;

    public String getVideopage() {
        return videopage;
    }

    private String videourl;

    public String getVideourl() {
        return videourl;
    }

    public static java.io.Serializable getWeburl() {
        return null;
    }

    private CharSequence wechatid;

    public CharSequence getWechatid() {
        return wechatid;
    }

    public String getmCommentURL() {
        return null;
    }

    public long getmCurrentPlayMillis() {
        return 0;
    }

    public Object getmIsWebLive() {
        return null;
    }

    public String getmLocalID() {
        return null;
    }

    public String getmLocalType() {
        return null;
    }

    public String getmPlayState() {
        return null;
    }

    public Object getmSubjectId() {
        return null;
    }

    public String getmUserID() {
        return null;
    }

    private boolean directToComment;

    public boolean isDirectToComment() {
        return directToComment;
    }

    private Object loadMore;

    public Object isLoadMore() {
        return loadMore;
    }

    public void replacePlayingVideoItem(com.tortemex.news2.channel.entity.ChannelItemBean arg0) {
        
    }

    public void replacePlayingVideos(java.util.List arg0) {
        
    }

    public static void setAdClickPositionRecorder(com.tortemex.news2.advertise.AdClickPositionRecorder arg0) {
        
    }

    private String aid;

    public void setAid(String arg0) {
        this.aid = arg0;
    }

    private String appname;

    public void setAppname(String arg0) {
        this.appname = arg0;
    }

    private java.util.List async_click;

    public void setAsync_click(java.util.List arg0) {
        this.async_click = arg0;
    }

    public void setAsync_download(java.util.List arg0) {
        this.async_download = arg0;
    }

    public void setAsync_downloadCompletedurl(java.util.List arg0) {
        this.async_downloadCompletedurl = arg0;
    }

    public void setCategory(String arg0) {
        this.category = arg0;
    }

    public void setCommentsAll(String arg0) {
        this.commentsAll = arg0;
    }

    public void setDirectToComment(boolean arg0) {
        this.directToComment = arg0;
    }

    private String documentId;

    public void setDocumentId(String arg0) {
        this.documentId = arg0;
    }

    private String dplUrl;

    public void setDplUrl(String arg0) {
        this.dplUrl = arg0;
    }

    public void setDpsurls(java.util.List arg0) {
        this.dpsurls = arg0;
    }

    public void setDpturls(java.util.List arg0) {
        this.dpturls = arg0;
    }

    public static void setExt(Object arg0) {
        
    }

    public void setFollowid(String arg0) {
        this.followid = arg0;
    }

    public void setGdtAdDownloadUrl(String arg0) {
        this.gdtAdDownloadUrl = arg0;
    }

    public void setLoadMore(boolean arg0) {
        this.loadMore = arg0;
    }

    private String mp3;

    public void setMp3(String arg0) {
        this.mp3 = arg0;
    }

    private String mp4;

    public void setMp4(String arg0) {
        this.mp4 = arg0;
    }

    public void setNavId(String arg0) {
        this.navId = arg0;
    }

    public static void setOrigin(String arg0) {
        
    }

    private String package_name;

    public void setPackage_name(String arg0) {
        this.package_name = arg0;
    }

    private com.tortemex.news2.bean.statistics.PageStatisticBean pageStatisticBean;

    public void setPageStatisticBean(com.tortemex.news2.bean.statistics.PageStatisticBean arg0) {
        this.pageStatisticBean = arg0;
    }

    private String pagemonitor_close;

    public void setPagemonitor_close(String arg0) {
        this.pagemonitor_close = arg0;
    }

    private String pagemonitor_open;

    public void setPagemonitor_open(String arg0) {
        this.pagemonitor_open = arg0;
    }

    public void setPath(String arg0) {
        this.path = arg0;
    }

    public void setPhVideo(com.tortemex.news2.channel.entity.PhVideoUnit arg0) {
        this.phVideo = arg0;
    }

    public void setQueryString(String arg0) {
        this.queryString = arg0;
    }

    public void setShareInfo(Object arg0) {
        this.shareInfo = arg0;
    }

    public void setStaticId(String arg0) {
        this.staticId = arg0;
    }

    public Object setThumbnail(String arg0) {
        this.thumbnail = arg0; return null;
    }

    private String tid;

    public void setTid(String arg0) {
        this.tid = arg0;
    }

    public void setTitle(String arg0) {
        this.title = arg0;
    }

    public static void setType(Object arg0) {
        
    }

    private String url;

    public void setUrl(String arg0) {
        this.url = arg0;
    }

    public void setUserName(String arg0) {
        this.userName = arg0;
    }

    private String vid;

    public void setVid(String arg0) {
        this.vid = arg0;
    }

    private String weburl;

    public void setWeburl(String arg0) {
        this.weburl = arg0;
    }

    public void setmCommentURL(String arg0) {
        
    }

    public void setmCurrentPlayMillis(int arg0) {
        
    }

    public void setmIsWebLive(String arg0) {
        
    }

    public void setmLocalID(String arg0) {
        
    }

    public void setmLocalType(String arg0) {
        
    }

    public void setmPlayState(String arg0) {
        
    }

    public static void setmSubjectId(String arg0) {
        
    }

    public void setmUserID(String arg0) {
        
    }
}

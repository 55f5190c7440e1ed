package com.tortemex.news2.bean;

public class VideoInfo {

    // ---- generated members
    public void copy(com.tortemex.news2.bean.VideoInfo arg0) {
        
    }

    private String currHighUrl;

    public String getCurrHighUrl() {
        return currHighUrl;
    }

    private String currLowUrl;

    public String getCurrLowUrl() {
        return currLowUrl;
    }

    private long duration;

    public long getDuration() {
        return duration;
    }

    private String eventImg;

    public String getEventImg() {
        return eventImg;
    }

    public void getEventLinkType() {
        
    }

    private Object eventLinkUrl;

    public Object getEventLinkUrl() {
        return eventLinkUrl;
    }

    private String guid;

    public String getGuid() {
        return guid;
    }

    public String getImgURL() {
        return imgURL;
    }

    private Object isAuth;

    public Object getIsAuth() {
        return isAuth;
    }

    private Object isFrom;

    public Object getIsFrom() {
        return isFrom;
    }

    private String praise;

    public String getPraise() {
        return praise;
    }

    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    private String statisticID;

    public String getStatisticID() {
        return statisticID;
    }

    private Object streamStatues;

    public Object getStreamStatues() {
        return streamStatues;
    }

    private String thumbnail;

    public String getThumbnail() {
        return thumbnail;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    private String tread;

    public String getTread() {
        return tread;
    }

    private CharSequence wemediaDesc;

    public CharSequence getWemediaDesc() {
        return wemediaDesc;
    }

    public void getWemediaHeadPic() {
        
    }

    private Object wemediaId;

    public Object getWemediaId() {
        return wemediaId;
    }

    private CharSequence wemediaName;

    public CharSequence getWemediaName() {
        return wemediaName;
    }

    private CharSequence wemediaType;

    public CharSequence getWemediaType() {
        return wemediaType;
    }

    private Object xtoken;

    public Object getXtoken() {
        return xtoken;
    }

    private boolean hideTread;

    public boolean isHideTread() {
        return hideTread;
    }

    private String columnName;

    public void setColumnName(String arg0) {
        this.columnName = arg0;
    }

    private String desc;

    public void setDesc(String arg0) {
        this.desc = arg0;
    }

    public void setEventImg(String arg0) {
        this.eventImg = arg0;
    }

    public void setGuid(String arg0) {
        this.guid = arg0;
    }

    public void setIsFrom(String arg0) {
        this.isFrom = arg0;
    }

    public void setPraise(String arg0) {
        this.praise = arg0;
    }

    public void setTitle(String arg0) {
        this.title = arg0;
    }

    public void setTread(String arg0) {
        this.tread = arg0;
    }

    private String type;

    public void setType(String arg0) {
        this.type = arg0;
    }
    private String imgURL;

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setCurrHighUrl(String currHighUrl) {
        this.currHighUrl = currHighUrl;
    }

    public void setCurrLowUrl(String currLowUrl) {
        this.currLowUrl = currLowUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}

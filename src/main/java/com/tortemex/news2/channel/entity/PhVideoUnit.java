package com.tortemex.news2.channel.entity;

public class PhVideoUnit {

    // ---- generated members
    private CharSequence aspect;

    public CharSequence getAspect() {
        return aspect;
    }

    public static CharSequence getChannelName() {
        return null;
    }

    public static String getColumnid() {
        return null;
    }

    public void getCompletePlay() {
        
    }

    public static Object getCurrentPlay() {
        return null;
    }

    public static CharSequence getFilesize() {
        return null;
    }

    public static String getGrade() {
        return null;
    }

    public static String getLength() {
        return null;
    }

    private String path;

    public String getPath() {
        return path;
    }

    public static CharSequence getPlayTime() {
        return null;
    }

    public static CharSequence getPlayTimeStr() {
        return null;
    }

    public static String getPraise() {
        return null;
    }

    public static Object getPreview() {
        return null;
    }

    public static int getPreviewlength() {
        return 0;
    }

    public static String getShareCount() {
        return null;
    }

    public void getShareNum() {
        
    }

    private String tread;

    public String getTread() {
        return tread;
    }

    public static com.tortemex.news2.channel.entity.Extension getVideoFullLink() {
        return null;
    }

    public static String getVideoPlayUrl() {
        return null;
    }

    private String channelName;

    public void setChannelName(String arg0) {
        this.channelName = arg0;
    }

    private String columnid;

    public void setColumnid(String arg0) {
        this.columnid = arg0;
    }

    private String length;

    public void setLength(String arg0) {
        this.length = arg0;
    }

    public void setPath(String arg0) {
        this.path = arg0;
    }

    private String playTime;

    public void setPlayTime(String arg0) {
        this.playTime = arg0;
    }

    private String praise;

    public void setPraise(String arg0) {
        this.praise = arg0;
    }

    private int previewlength;

    public void setPreviewlength(int arg0) {
        this.previewlength = arg0;
    }

    private String shareCount;

    public void setShareCount(String arg0) {
        this.shareCount = arg0;
    }

    private String shareNum;

    public void setShareNum(String arg0) {
        this.shareNum = arg0;
    }

    public void setTread(String arg0) {
        this.tread = arg0;
    }

    public Object shouldShowPreview() {
        return null;
    }
}

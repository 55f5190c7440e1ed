package com.tortemex.news2.channel.entity;

public class ChannelStyle {

    // ---- generated members
    public static Object EMPTY_STYLE;

    private CharSequence adMantleTrans;

    public CharSequence getAdMantleTrans() {
        return adMantleTrans;
    }

    public static CharSequence getAddress() {
        return null;
    }

    public static CharSequence getAttribute() {
        return null;
    }

    public static void getBottomImgURL() {
        
    }

    public static String getBtn() {
        return null;
    }

    public static CharSequence getDistance() {
        return null;
    }

    private Object feedbackreason;

    public Object getFeedbackreason() {
        return feedbackreason;
    }

    private CharSequence hasUpdate;

    public CharSequence getHasUpdate() {
        return hasUpdate;
    }

    public static String getHeight() {
        return null;
    }

    public static CharSequence getHideToolBar() {
        return null;
    }

    public static List<ImageList> getImageList() {
        return null;
    }

    public static java.util.List getImages() {
        return null;
    }

    private Object isNight;

    public Object getIsNight() {
        return isNight;
    }

    private String line;

    public String getLine() {
        return line;
    }

    public static CharSequence getMaph5() {
        return null;
    }

    public static Object getPreviewImages() {
        return null;
    }

    public static com.tortemex.news2.channel.entity.RecomTag getRecomReason() {
        return null;
    }

    public static com.tortemex.news2.channel.entity.RecomTag getRecomTag() {
        return null;
    }

    public static Object getRightsIcon() {
        return null;
    }

    public static CharSequence getShowMore() {
        return null;
    }

    public static CharSequence getShowMoreText() {
        return null;
    }

    public static Object getShowShortAll() {
        return null;
    }

    public static CharSequence getSlideCount() {
        return null;
    }

    public static String getSponsorSize() {
        return null;
    }

    public static CharSequence getSponsorlogo() {
        return null;
    }

    public static String getTag() {
        return null;
    }

    public static void getTopImgURL() {
        
    }

    public static String getType() {
        return null;
    }

    public static String getView() {
        return null;
    }

    public static CharSequence getViewType() {
        return null;
    }

    public static String getWidth() {
        return null;
    }

    public void setHasUpdate(Object arg0) {
        this.hasUpdate = arg0;
    }

    private java.util.List images;

    public void setImages(java.util.List arg0) {
        this.images = arg0;
    }

    private String type;

    public void setType(String arg0) {
        this.type = arg0;
    }

    public static void setView(String arg0) {
        
    }

    public static void setViewType(String arg0) {
        
    }
}

package com.tortemex.news2.plutus.core.model.bean;

public class AdMaterial {

    // ---- generated members
    public static Object getAdAction() {
        return null;
    }

    private Object adConditions;

    public Object getAdConditions() {
        return adConditions;
    }

    private String adId;

    public String getAdId() {
        return adId;
    }

    private String advShowType;

    public String getAdvShowType() {
        return advShowType;
    }

    public void getAppAdvDescription() {
        
    }

    private com.tortemex.news2.plutus.core.model.bean.AdIcon icon;

    public com.tortemex.news2.plutus.core.model.bean.AdIcon getIcon() {
        return icon;
    }

    public static String getImageURL() {
        return null;
    }

    private Object photos;

    public Object getPhotos() {
        return photos;
    }

    private String pid;

    public String getPid() {
        return pid;
    }

    private CharSequence source;

    public CharSequence getSource() {
        return source;
    }

    public static CharSequence getText() {
        return null;
    }

    public void getVideoAdCheckDetailUrl() {
        
    }

    public void getWeight() {
        
    }

    private boolean needGetMoreAd;

    public boolean isNeedGetMoreAd() {
        return needGetMoreAd;
    }
}

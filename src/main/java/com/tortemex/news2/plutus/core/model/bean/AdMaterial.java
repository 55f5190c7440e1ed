package com.tortemex.news2.plutus.core.model.bean;

public class AdMaterial {

    // ---- generated members
    private AdAction adAction;

    public AdAction getAdAction() {
        return adAction;
    }

    private AdConditions adConditions;

    public AdConditions getAdConditions() {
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

    private String imageURL;

    public String getImageURL() {
        return imageURL;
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

    private String text;

    public String getText() {
        return text;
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

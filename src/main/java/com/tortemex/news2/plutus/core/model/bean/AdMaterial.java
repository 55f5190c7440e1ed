/*
 * Holds one ad returned for a position: its action and show conditions, ids, display type and
 * texts, icon, image and photo addresses, source, video check url, weight and a more-ads flag.
 * Every member is a getter with no setter, so values come only from however the object is filled;
 * unset references stay null, weight 0 and the flag false.
 */
package com.tortemex.news2.plutus.core.model.bean;

public class AdMaterial {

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

    private String appAdvDescription;

    public String getAppAdvDescription() {
        return appAdvDescription;
    }

    private com.tortemex.news2.plutus.core.model.bean.AdIcon icon;

    public com.tortemex.news2.plutus.core.model.bean.AdIcon getIcon() {
        return icon;
    }

    private String imageURL;

    public String getImageURL() {
        return imageURL;
    }

    private String[] photos;

    /**
     * Returns the array itself, so a caller that changes it changes this material too.
     */
    public String[] getPhotos() {
        return photos;
    }

    private String pid;

    public String getPid() {
        return pid;
    }

    private String source;

    public String getSource() {
        return source;
    }

    private String text;

    public String getText() {
        return text;
    }

    private String videoAdCheckDetailUrl;

    public String getVideoAdCheckDetailUrl() {
        return videoAdCheckDetailUrl;
    }

    /**
     * Weight defaults to 0 when not filled.
     */
    private int weight;

    public int getWeight() {
        return weight;
    }

    private boolean needGetMoreAd;

    public boolean isNeedGetMoreAd() {
        return needGetMoreAd;
    }
}

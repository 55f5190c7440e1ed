/*
 * Holds one subscribed account's data as strings, plus an Extension link and a showLogo flag.
 * Fields are declared among the methods, which Java allows, so some getters appear before their
 * fields. Two string flags are turned into booleans by testing for exactly "1", so any other
 * value, null included, reads as false. Several fields have only a getter, and name has only a
 * setter, so this class offers no way to read name back.
 */
package com.tortemex.news2.bean;

public class SubscribeBean implements java.io.Serializable {

    private String cateSource;

    public String getCateSource() {
        return cateSource;
    }

    public String getCateid() {
        return cateid;
    }

    public String getCatename() {
        return catename;
    }

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String followId;

    public String getFollowId() {
        return followId;
    }

    /**
     * Returns the raw string, while isForbidFollow below gives its boolean reading; both read the
     * same field.
     */
    public String getForbidFollow() {
        return forbidFollow;
    }

    private String honorImg;

    public String getHonorImg() {
        return honorImg;
    }

    private String honorImgNight;

    public String getHonorImgNight() {
        return honorImgNight;
    }

    private String id;

    public String getId() {
        return id;
    }

    private String isShowSign;

    public String getIsShowSign() {
        return isShowSign;
    }

    public com.tortemex.news2.channel.entity.Extension getLink() {
        return link;
    }

    public String getLogo() {
        return logo;
    }

    private String miniVideoSource;

    public String getMiniVideoSource() {
        return miniVideoSource;
    }

    private String originalName;

    public String getOriginalName() {
        return originalName;
    }

    public String getRedirectTab() {
        return redirectTab;
    }

    private String sign;

    public String getSign() {
        return sign;
    }

    public String getType() {
        return type;
    }

    private String forbidFollow;

    /**
     * True only for exactly "1"; null, "0", "true" or any other text gives false, and calling
     * equals on the literal avoids dereferencing a null field.
     */
    public boolean isForbidFollow() {
        return "1".equals(forbidFollow);
    }

    public void setForbidFollow(String forbidFollow) {
        this.forbidFollow = forbidFollow;
    }

    private String forbidJump;

    /**
     * Same rule as isForbidFollow: only the string "1" yields true.
     */
    public boolean isForbidJump() {
        return "1".equals(forbidJump);
    }

    public void setForbidJump(String forbidJump) {
        this.forbidJump = forbidJump;
    }

    private String cateid;

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    private String catename;

    public void setCatename(String catename) {
        this.catename = catename;
    }

    private com.tortemex.news2.channel.entity.Extension link;

    public void setLink(com.tortemex.news2.channel.entity.Extension link) {
        this.link = link;
    }

    private String logo;

    public void setLogo(String logo) {
        this.logo = logo;
    }

    private String redirectTab;

    public void setRedirectTab(String redirectTab) {
        this.redirectTab = redirectTab;
    }

    private String type;

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Nothing in this class sets it, so it reads false unless deserialization or reflection fills
     * it.
     */
    private boolean showLogo;

    public boolean showLogo() {
        return showLogo;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public void setHonorImg(String honorImg) {
        this.honorImg = honorImg;
    }

    public void setHonorImgNight(String honorImgNight) {
        this.honorImgNight = honorImgNight;
    }
}

/*
 * Carries a publishing account's identity, texts, images, switches and link as plain fields with
 * matching getters and setters. No value is parsed or checked, so each getter returns exactly what
 * was last set, null included.
 */
package com.tortemex.news2.bean.video;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

/** The we-media account that published a video, as the video's detail carries it. */
public class VideoWeMedia implements Serializable {
    /**
     * Fixed at 1, so serialized copies still read back after fields are added or removed. Changing
     * the number makes them unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id and followid are separate fields that nothing here keeps in step; setting one leaves the
     * other as it was.
     */
    private String id;
    private String name;
    private String type;
    private String desc;
    private String headPic;
    /**
     * honorImg and honorNightImg are two image addresses kept side by side. The class never picks
     * between them, so the reader decides which one to load.
     */
    private String honorImg;
    private String honorNightImg;
    private String followid;
    private String originalName;
    private String declare;
    /**
     * forbidFollow and forbidJump are text, not boolean. A reader has to compare the string itself
     * and decide how null or an unexpected value counts.
     */
    private String forbidFollow;
    private String forbidJump;
    private String fhtId;
    private String redirectTab;
    private String cateSource;
    private String introduction;
    /**
     * The link is an Extension, which is Serializable too, so serializing the account writes the
     * whole link with it. The link's transient click recorder and playing list come back null
     * after reading.
     */
    private Extension link;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getHonorImg() {
        return honorImg;
    }

    public void setHonorImg(String honorImg) {
        this.honorImg = honorImg;
    }

    public String getHonorNightImg() {
        return honorNightImg;
    }

    public void setHonorNightImg(String honorNightImg) {
        this.honorNightImg = honorNightImg;
    }

    public String getFollowid() {
        return followid;
    }

    public void setFollowid(String followid) {
        this.followid = followid;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public String getDeclare() {
        return declare;
    }

    public void setDeclare(String declare) {
        this.declare = declare;
    }

    public String getForbidFollow() {
        return forbidFollow;
    }

    public void setForbidFollow(String forbidFollow) {
        this.forbidFollow = forbidFollow;
    }

    public String getForbidJump() {
        return forbidJump;
    }

    public void setForbidJump(String forbidJump) {
        this.forbidJump = forbidJump;
    }

    public String getFhtId() {
        return fhtId;
    }

    public void setFhtId(String fhtId) {
        this.fhtId = fhtId;
    }

    public String getRedirectTab() {
        return redirectTab;
    }

    public void setRedirectTab(String redirectTab) {
        this.redirectTab = redirectTab;
    }

    public String getCateSource() {
        return cateSource;
    }

    public void setCateSource(String cateSource) {
        this.cateSource = cateSource;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }
}

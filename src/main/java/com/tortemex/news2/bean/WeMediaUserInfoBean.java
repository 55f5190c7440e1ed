/*
 * Holds a we-media profile as string fields, each followed by its getter. The class has no
 * setters, so values come only from whatever builds or deserializes it. Every field, counts
 * included, is a String and is null when absent.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/** The profile of a we-media author or user (home page header, sharing). */
public class WeMediaUserInfoBean implements Serializable {

    /**
     * Fixed at 1L, so Java serialization does not reject older serialized copies after fields are
     * added.
     */
    private static final long serialVersionUID = 1L;

    private String authorityTag;

    public String getAuthorityTag() {
        return authorityTag;
    }

    private String backgroundImg;

    public String getBackgroundImg() {
        return backgroundImg;
    }

    private String desc;

    public String getDesc() {
        return desc;
    }

    /**
     * Follower and following counts are kept as text, so comparing or summing them needs parsing
     * first.
     */
    private String fans_num;

    public String getFans_num() {
        return fans_num;
    }

    private String follow_num;

    public String getFollow_num() {
        return follow_num;
    }

    private String followid;

    public String getFollowid() {
        return followid;
    }

    private String gender;

    public String getGender() {
        return gender;
    }

    private String guid;

    public String getGuid() {
        return guid;
    }

    private String headImage;

    public String getHeadImage() {
        return headImage;
    }

    private String honorDesc;

    public String getHonorDesc() {
        return honorDesc;
    }

    private String honorImg;

    public String getHonorImg() {
        return honorImg;
    }

    /**
     * honorImg_night and honorNightImg are separate fields, and neither getter falls back to the
     * other, so a reader wanting either must check both.
     */
    private String honorImg_night;

    public String getHonorImg_night() {
        return honorImg_night;
    }

    private String honorName;

    public String getHonorName() {
        return honorName;
    }

    private String honorNightImg;

    public String getHonorNightImg() {
        return honorNightImg;
    }

    private String id;

    public String getId() {
        return id;
    }

    private String introduction;

    public String getIntroduction() {
        return introduction;
    }

    /**
     * A string, not a boolean, so readers compare its text rather than testing a truth value.
     */
    private String isShowSign;

    public String getIsShowSign() {
        return isShowSign;
    }

    private String logo;

    public String getLogo() {
        return logo;
    }

    /**
     * name and nickname, like logo, headImage and userimg, are distinct fields; no getter derives
     * one from another.
     */
    private String name;

    public String getName() {
        return name;
    }

    private String nickname;

    public String getNickname() {
        return nickname;
    }

    private String shareDesc;

    public String getShareDesc() {
        return shareDesc;
    }

    private String shareLogo;

    public String getShareLogo() {
        return shareLogo;
    }

    private String shareTitle;

    public String getShareTitle() {
        return shareTitle;
    }

    /**
     * shareUrl and share_url are independent fields, each returned as stored, with no fallback
     * between them.
     */
    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    private String share_url;

    public String getShare_url() {
        return share_url;
    }

    private String sign;

    public String getSign() {
        return sign;
    }

    private String sub_id;

    public String getSub_id() {
        return sub_id;
    }

    private String sub_name;

    public String getSub_name() {
        return sub_name;
    }

    private String sub_type;

    public String getSub_type() {
        return sub_type;
    }

    private String title_1;

    public String getTitle_1() {
        return title_1;
    }

    private String type;

    public String getType() {
        return type;
    }

    private String userimg;

    public String getUserimg() {
        return userimg;
    }
}

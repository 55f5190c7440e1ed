package com.tortemex.news2.bean;

public class WeMediaUserInfoBean {

    // ---- generated members
    public void getAuthorityTag() {
        
    }

    private String backgroundImg;

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void getDesc() {
        
    }

    private String fans_num;

    public String getFans_num() {
        return fans_num;
    }

    public void getFollow_num() {
        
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

    public void getHeadImage() {
        
    }

    private String honorDesc;

    public String getHonorDesc() {
        return honorDesc;
    }

    private String honorImg;

    public String getHonorImg() {
        return honorImg;
    }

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

    private CharSequence isShowSign;

    public CharSequence getIsShowSign() {
        return isShowSign;
    }

    private String logo;

    public String getLogo() {
        return logo;
    }

    private String name;

    public String getName() {
        return name;
    }

    private String nickname;

    public String getNickname() {
        return nickname;
    }

    private Object shareDesc;

    public Object getShareDesc() {
        return shareDesc;
    }

    public void getShareLogo() {
        
    }

    private String shareTitle;

    public String getShareTitle() {
        return shareTitle;
    }

    private Object shareUrl;

    public Object getShareUrl() {
        return shareUrl;
    }

    private String share_url;

    public String getShare_url() {
        return share_url;
    }

    private CharSequence sign;

    public CharSequence getSign() {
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

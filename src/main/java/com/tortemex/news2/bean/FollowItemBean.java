/*
 * Describes one entry in a follow or fans list: the account's id, name, logo, description, latest
 * document, relation and a link. The string adapterType is mapped to one of two int view types, so
 * one bean can serve both list kinds. A protected constructor rebuilds most fields from an Android
 * Parcel.
 */
package com.tortemex.news2.bean;

import android.os.Parcel;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

public class FollowItemBean implements Serializable{

    /**
     * Int view types returned by getAdapterType: 100 for follow rows and 101 for fans rows.
     */
    public static final int IFENG_FANS_TYPE =101;
    public static final int IFENG_FOLLOW_TYPE =100;
    /**
     * String values of adapterType that getAdapterType matches, case-sensitively, to the int types
     * above.
     */
    public static final String IFENG_FANS = "fans";
    public static final String IFENG_FOLLOW = "follow";

    public static final int IFENG_FOLLOW_COUNT = 1;
    public static final int IFENG_FANS_COUNT = 1;

    /**
     * Values expected in relation: "0" not followed, "1" followed, "2" mutual.
     */
    public static final String NOT_FOLLOW = "0";  //未关注
    public static final String FOLLOW = "1";      //已关注
    public static final String MUTUAL_FOLLOW = "2";  //互相关注
    private static final long serialVersionUID = -9095078055838496457L;

    private String followid;
    private String type;
    private String id;
    private String name;
    private String logo;
    private String desc;
    private String lastDocName;
    private String cTime;
    private String relation;
    private String cateSource;
    private String isShowSign;
    private String adapterType;
    private int vip_level;
    private String follow_url;
    private Extension link;

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }

    /**
     * Converts the stored string to a view type. "follow" gives 100, "fans" gives 101, and any
     * other value, including null, also gives 100. Calling equals on the constant keeps a null
     * adapterType from throwing.
     */
    public int getAdapterType(){
        if(IFENG_FOLLOW.equals(getAdapter())){
            return IFENG_FOLLOW_TYPE;
        }else if(IFENG_FANS.equals(getAdapter())){
            return IFENG_FANS_TYPE;
        }else{
            return IFENG_FOLLOW_TYPE;
        }
    }

    public String getFollow_url() {
        // An unset follow URL reads as "" rather than null.
        return follow_url == null ? "" : follow_url;
    }

    public void setFollow_url(String follow_url) {
        this.follow_url = follow_url;
    }

    /**
     * Takes the string form, while getAdapterType returns the mapped int; getAdapter returns the
     * raw string as stored.
     */
    public void setAdapterType(String adapterType) {
        this.adapterType = adapterType;
    }

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public String getAdapter() {
        return adapterType;
    }


    public String getFollowid() {
        return followid;
    }

    public void setFollowid(String followid) {
        this.followid = followid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLastDocName() {
        return lastDocName;
    }

    public void setLastDocName(String lastDocName) {
        this.lastDocName = lastDocName;
    }

    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getCateSource() {
        return cateSource;
    }

    public void setCateSource(String cateSource) {
        this.cateSource = cateSource;
    }

    public String getIsShowSign() {
        return isShowSign;
    }

    public void setIsShowSign(String isShowSign) {
        this.isShowSign = isShowSign;
    }

    /**
     * Reads twelve strings by position, from followid to follow_url, so this order must match the
     * order in which they were written to the parcel. adapterType, vip_level and link are not read
     * and keep their defaults.
     */
    protected FollowItemBean(Parcel in) {
        this.followid = in.readString();
        this.type = in.readString();
        this.id = in.readString();
        this.name = in.readString();
        this.logo = in.readString();
        this.desc = in.readString();
        this.lastDocName = in.readString();
        this.cTime = in.readString();
        this.relation = in.readString();
        this.cateSource = in.readString();
        this.isShowSign = in.readString();
        this.follow_url = in.readString();
    }


}

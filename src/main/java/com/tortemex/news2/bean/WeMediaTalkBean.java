/*
 * Extends BaseItemAttribute with the data for one talk item. Every added field is a String except
 * link, which holds an Extension. Yes/no flags such as isPublic and isFollower are kept as the
 * text "0" or "1", not as booleans. Each field has a plain getter and setter with no checks, so
 * absent values read back as null.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.module_list.data.BaseItemAttribute;

import java.io.Serializable;

public class WeMediaTalkBean extends BaseItemAttribute implements Serializable {

    private static final long serialVersionUID = 5880236190719323257L;

    private String talkId;
    private String logo;
    private String catename;
    private String honorImg;        //头像角标
    private String honorImg_night;  //夜间头像角标
    private String title;
    private String createTime;
    /**
     * isVote is a text flag like isPublic. Compare it as a string, since it can be null.
     */
    private String isVote;
    private String surveyId;
    private String isPublic;        // 是否公开0 未公开 1 公开
    private String isFollower;      //是否是粉丝 0 否 1 是
    /**
     * userLimit, joinCount and pvCount are numbers held as Strings. Parse them before comparing or
     * adding, and allow for null or non-numeric text.
     */
    private String userLimit;
    private String joinCount;
    private String pvCount;
    /**
     * The Extension is stored by reference, so getLink returns the same object that was set, or
     * null.
     */
    private Extension link;

    public String getTalkId() {
        return talkId;
    }

    public void setTalkId(String talkId) {
        this.talkId = talkId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCatename() {
        return catename;
    }

    public void setCatename(String catename) {
        this.catename = catename;
    }

    public String getHonorImg() {
        return honorImg;
    }

    public void setHonorImg(String honorImg) {
        this.honorImg = honorImg;
    }

    public String getHonorImg_night() {
        return honorImg_night;
    }

    public void setHonorImg_night(String honorImg_night) {
        this.honorImg_night = honorImg_night;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIsVote() {
        return isVote;
    }

    public void setIsVote(String isVote) {
        this.isVote = isVote;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(String surveyId) {
        this.surveyId = surveyId;
    }

    /**
     * Returns the raw stored text. Checking "1".equals(getIsPublic()) handles the null case, while
     * getIsPublic().equals("1") would throw NullPointerException.
     */
    public String getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }

    /**
     * Same rule as isPublic: "1" means follower and "0" means not. A null value should be treated
     * as neither.
     */
    public String getIsFollower() {
        return isFollower;
    }

    public void setIsFollower(String isFollower) {
        this.isFollower = isFollower;
    }

    public String getUserLimit() {
        return userLimit;
    }

    public void setUserLimit(String userLimit) {
        this.userLimit = userLimit;
    }

    public String getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(String joinCount) {
        this.joinCount = joinCount;
    }

    public String getPvCount() {
        return pvCount;
    }

    public void setPvCount(String pvCount) {
        this.pvCount = pvCount;
    }

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }
}

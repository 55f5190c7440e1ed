/*
 * Holds the data of one survey or vote entry: counts, timing, results, vote link and survey
 * details as strings and nested beans. It also carries per-item state such as a fold-change flag,
 * whether the comment guide was shown, a comment string and a send-comment callback. The five
 * fields isPublic, isFollower, userLimit, pvCount and showResult have getters that turn null into
 * an empty string and setters that return this for chaining. Every other getter returns its field
 * as stored, null included.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.survey.SurveySendCommentCallbackDecorator;

import java.io.Serializable;
import java.util.List;

/**
 * SurveyList，conllection下的数据
 */
public class SurveyList implements Serializable {
    /**
     * Fixed serialization version, also returned by getSerialVersionUID; changing it makes earlier
     * serialized forms unreadable.
     */
    private static final long serialVersionUID = -3134635691674217798L;
    /**
     * Read via getIsPublic, which yields "" when unset, so an absent value reads the same as an
     * empty one.
     */
    private String isPublic;
    /**
     * 默认是否关注，决定eventUI页面
     */
    private String isFollower;
    /**
     * 调查问卷，决定信息页面
     */
    private String userLimit;
    /**
     * eventUI页面,浏览人数
     */
    private String pvCount;
    /**
     * eventUI页面 决定是否显示结果
     */
    private String showResult;
    private SurveyInfo surveyinfo;
    /**
     * 参与人数
     */
    private String joinCount;
    private String count;
    /**
     * May be null; getResult hands back this same list reference, so changes made through it
     * affect this bean.
     */
    private List<SurveyResult> result;
    private String id;
    private String title;
    private String starttime; // 投票开始时间
    private String endtime; // 投票结束时间
    /**
     * 该字段存储文章内流的 终止时间和终止投票按钮中的文字
     */
    private String expire;
    /**
     * 存储文章内流的投票地址
     */
    private Extension voteLink;
    private String voteInFeed;
    /**
     * 选择投票文案上方是否显示 固定信息
     */
    private String showPercent;
    private String isMultiQuestion;

    /**
     * The three fields here have no null-handling getters and start as false, false and null.
     */
    private boolean isFoldStatusChanged;
    private boolean alreadyShowCommentGuide;
    private String comment;

    /**
     * Non-transient, so serializing a SurveyList also serializes this callback object, and its
     * runtime type must be serializable for that to succeed.
     */
    private SurveySendCommentCallbackDecorator sendCommentCallbackDecorator;
    private String staticId;

    public String getIsPublic() {
        return isPublic == null ? "" : isPublic;
    }

    /**
     * Returns this so calls chain, e.g. list.setIsPublic("1").setIsFollower("0"); setters outside
     * the five-field group return void and cannot be chained.
     */
    public SurveyList setIsPublic(String isPublic) {
        this.isPublic = isPublic;
        return this;
    }

    public String getIsFollower() {
        return isFollower == null ? "" : isFollower;
    }

    public SurveyList setIsFollower(String isFollower) {
        this.isFollower = isFollower;
        return this;
    }

    public String getUserLimit() {
        return userLimit == null ? "" : userLimit;
    }

    public SurveyList setUserLimit(String userLimit) {
        this.userLimit = userLimit;
        return this;
    }

    public String getPvCount() {
        return pvCount == null ? "" : pvCount;
    }

    public SurveyList setPvCount(String pvCount) {
        this.pvCount = pvCount;
        return this;
    }

    /**
     * Returns "" when unset, so a check such as "1".equals(getShowResult()) is false both for null
     * and for "0".
     */
    public String getShowResult() {
        return showResult == null ? "" : showResult;
    }

    public SurveyList setShowResult(String showResult) {
        this.showResult = showResult;
        return this;
    }

    public SurveyInfo getSurveyinfo() {
        return surveyinfo;
    }

    public void setSurveyinfo(SurveyInfo surveyinfo) {
        this.surveyinfo = surveyinfo;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<SurveyResult> getResult() {
        return result;
    }

    public void setResult(List<SurveyResult> result) {
        this.result = result;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    /**
     * Unlike the five getters above, returns null when joinCount is unset.
     */
    public String getJoinCount() {
        return this.joinCount;
    }

    public void setJoinCount(String joinCount) {
        this.joinCount = joinCount;
    }

    public String getVoteInFeed() {
        return voteInFeed;
    }

    public void setVoteInFeed(String voteInFeed) {
        this.voteInFeed = voteInFeed;
    }

    public Extension getVoteLink() {
        return voteLink;
    }

    public void setVoteLink(Extension voteLink) {
        this.voteLink = voteLink;
    }

    public String getShowPercent() {
        return showPercent;
    }

    public void setShowPercent(String showPercent) {
        this.showPercent = showPercent;
    }

    public String getIsMultiQuestion() {
        return isMultiQuestion;
    }

    public void setIsMultiQuestion(String isMultiQuestion) {
        this.isMultiQuestion = isMultiQuestion;
    }

    public boolean isFoldStatusChanged() {
        return isFoldStatusChanged;
    }

    /**
     * The setter drops the "is" prefix of the field name, so the flag is read with
     * isFoldStatusChanged and written with setFoldStatusChanged.
     */
    public void setFoldStatusChanged(boolean foldStatusChanged) {
        isFoldStatusChanged = foldStatusChanged;
    }

    public boolean isAlreadyShowCommentGuide() {
        return alreadyShowCommentGuide;
    }

    public void setAlreadyShowCommentGuide(boolean alreadyShowCommentGuide) {
        this.alreadyShowCommentGuide = alreadyShowCommentGuide;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public SurveySendCommentCallbackDecorator getSendCommentCallbackDecorator() {
        return sendCommentCallbackDecorator;
    }

    public void setSendCommentCallbackDecorator(SurveySendCommentCallbackDecorator sendCommentCallbackDecorator) {
        this.sendCommentCallbackDecorator = sendCommentCallbackDecorator;
    }

    public String getStaticId() {
        return staticId;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    /**
     * Static, so it needs no instance and returns the constant declared above.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}

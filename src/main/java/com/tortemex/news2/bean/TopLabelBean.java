/*
 * A serializable value holder for one hot-word (热词) entry. Every field is a String except link,
 * which holds an Extension. Each field has a plain getter and setter with no checks or defaults,
 * so a value that was never set reads back as null.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

/**
 * 热词数据的实体类
 */
public class TopLabelBean implements Serializable {

    /**
     * This fixed ID is what Java serialization checks when reading an instance back. Changing it
     * makes copies written under the old value fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 5867704120744896525L;

    private String title; // 热词标题

    private String desp; // 热词描述信息

    private Extension link; // 热词对应的json数据
    private String eventKeyword; // 热词id

    private String hotTrend; // 热词趋势
    private String hotGrade; //热词等级
    /**
     * The flag is stored as text, not as a boolean, so callers compare strings. A missing value
     * stays null, not false.
     */
    private String isNew;//是否为新增主题

    private String staticId; // 静态数据接口id
    private String icon; // 下拉背景静态图标
    private String linkIcon; // 点击后跳转动态数据图片
    /**
     * These icon codes are kept as strings. Nothing here checks that the value is one of 0 to 3,
     * so readers should handle any other value, including null.
     */
    private String clientTitleIcon;// 右侧show状态时候显示的图标 0表示无、1表示新、2表示荐、3表示热
    private String rankingIcon; //下拉排行榜图标
    /**
     * The count is held as a String. It must be parsed before any arithmetic, and the parse can
     * fail on null or non-numeric text.
     */
    private String totalDoc; //热词数量
    private String titleIcon; // 滚动下拉热词左上角图标 0表示无，1表示热，2表示新，3表示荐
    /**
     * None of the icon and tag fields is cross-checked against the others. titleIcon and titleTag
     * are independent values set separately.
     */
    private String titleTag; // 导航右侧下拉热词列表里左上角图标，0表示常规样式；1表示右上角标签

    public String getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(final String titleIcon) {
        this.titleIcon = titleIcon;
    }

    public String getDesp() {
        return desp;
    }
    public void setDesp(final String desp) {
        this.desp = desp;
    }

    public Extension getLink() {
        return link;
    }
    public void setLink(final Extension link) {
        this.link = link;
    }

    public String getHotGrade() {
        return hotGrade;
    }

    public void setHotGrade(final String hotGrade) {
        this.hotGrade = hotGrade;
    }

    public String getHotTrend() {
        return hotTrend;
    }

    public void setHotTrend(final String hotTrend) {
        this.hotTrend = hotTrend;
    }

    public String getClientTitleIcon() {
        return clientTitleIcon;
    }

    public void setClientTitleIcon(final String clientTitleIcon) {
        this.clientTitleIcon = clientTitleIcon;
    }

    public String getLinkIcon() {
        return linkIcon;
    }

    public void setLinkIcon(final String linkIcon) {
        this.linkIcon = linkIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getStaticId() {
        return staticId;
    }

    public void setStaticId(final String staticId) {
        this.staticId = staticId;
    }

    public String getRankingIcon() {
        return rankingIcon;
    }

    public void setRankingIcon(final String rankingIcon) {
        this.rankingIcon = rankingIcon;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(final String icon) {
        this.icon = icon;
    }

    public String getEventKeyword() {
        return eventKeyword;
    }

    public void setEventKeyword(final String eventKeyword) {
        this.eventKeyword = eventKeyword;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(final String isNew) {
        this.isNew = isNew;
    }

    public String getTotalDoc() {
        return totalDoc;
    }

    public void setTotalDoc(final String totalDoc) {
        this.totalDoc = totalDoc;
    }

    public String getTitleTag() {
        return titleTag;
    }

    public void setTitleTag(final String titleTag) {
        this.titleTag = titleTag;
    }
}

/*
 * Describes the header of a module list: a type, title, two-part description, icons for normal and
 * night display, a link, and ranking-related text fields. It inherits item attributes from
 * BaseItemAttribute, and every value is stored as delivered without parsing, so flags and counts
 * stay strings.
 */
package com.tortemex.news2.bean.module_list;

import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.module_list.data.BaseItemAttribute;

import java.io.Serializable;

public class HeaderBean extends BaseItemAttribute implements Serializable {
    private static final long serialVersionUID = -8632488845181558967L;
    private String type;
    private String title;
    private DescBean desc;
    private String icon;
    /**
     * A flag held as a string, not a boolean, so callers compare its text.
     */
    private String isNew;
    /**
     * A count held as text, so any arithmetic needs parsing and handling of null or non-numeric
     * input at the call site.
     */
    private String totalDoc;
    /**
     * The same Extension link type that EventActionResponse's banner and win blocks use.
     */
    private Extension link;
    /**
     * Kept as a string, like hotTrend below, with no fixed set of values defined here.
     */
    private String hotGrade;
    private String hotTrend;
    private String titleTag;
    private String rankingIcon;
    /**
     * A separate icon string from icon; choosing between the two is left to the caller.
     */
    private String nightIcon;
    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public DescBean getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setDesc(DescBean desc) {
        this.desc = desc;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public String getTotalDoc() {
        return totalDoc;
    }

    public void setTotalDoc(String totalDoc) {
        this.totalDoc = totalDoc;
    }

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }

    public String getHotGrade() {
        return hotGrade;
    }

    public void setHotGrade(String hotGrade) {
        this.hotGrade = hotGrade;
    }

    public String getHotTrend() {
        return hotTrend;
    }

    public void setHotTrend(String hotTrend) {
        this.hotTrend = hotTrend;
    }

    public String getTitleTag() {
        return titleTag;
    }

    public void setTitleTag(String titleTag) {
        this.titleTag = titleTag;
    }

    public String getRankingIcon() {
        return rankingIcon;
    }

    public void setRankingIcon(String rankingIcon) {
        this.rankingIcon = rankingIcon;
    }

    public String getNightIcon() {
        return nightIcon;
    }

    public void setNightIcon(String nightIcon) {
        this.nightIcon = nightIcon;
    }

    /**
     * Static nested class, so it holds no reference to a header and can be created on its own;
     * ListPageInfoBean's ThreeLines has its own DescBean with the same first and second fields.
     */
    public static class DescBean implements Serializable {

        private static final long serialVersionUID = -2156631943593389038L;
        private String first;
        private String second;

        public String getFirst() {
            return first;
        }

        public String getSecond() {
            return second;
        }

        public void setFirst(String first) {
            this.first = first;
        }

        public void setSecond(String second) {
            this.second = second;
        }
    }

}

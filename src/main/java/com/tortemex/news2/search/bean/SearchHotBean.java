/*
 * Holds one hot-search entry for serialization: its id, title, day and night icons, a trend flag,
 * a display style, a statistics id and a link extension. Only isHotUP derives a value; every other
 * accessor stores or returns its field as given.
 */
package com.tortemex.news2.search.bean;

import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

public class SearchHotBean implements Serializable {
    /**
     * This value is fixed so that serialized copies stay readable after the class changes.
     * Changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = -7301769444384504386L;

    private String id;
    
    private String title;
    
    private String titleIcon;
    
    /**
     * This is kept as a raw string and never parsed. Callers read it through isHotUP, where any
     * value other than null, empty or "1" means falling.
     */
    private String hotTrend;
    private ChannelStyle style;
    private String newIcon;
    private String newNightIcon;
    private String staticId;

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

    public String getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
    }

    public String getHotTrend() {
        return hotTrend;
    }

    /**
     * 字段为空或为1表示热点↑，其他值表示热点↓
     */
    public boolean isHotUP() {
        // Null or empty counts as rising. Otherwise only the exact string "1" does, so " 1" or "01"
        // read as falling.
        return hotTrend == null || hotTrend.isEmpty() || hotTrend.equals("1");
    }

    public void setHotTrend(String hotTrend) {
        this.hotTrend = hotTrend;
    }

    public ChannelStyle getStyle() {
        return style;
    }

    public void setStyle(ChannelStyle style) {
        this.style = style;
    }

    public String getNewIcon() {
        return newIcon;
    }

    public void setNewIcon(String newIcon) {
        this.newIcon = newIcon;
    }

    public String getNewNightIcon() {
        return newNightIcon;
    }

    public void setNewNightIcon(String newNightIcon) {
        this.newNightIcon = newNightIcon;
    }

    public String getStaticId() {
        return staticId;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    /**
     * This is declared after the accessors but is serialized like the other instance fields. It
     * holds the link extension for this entry.
     */
    private Extension link;

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }
}

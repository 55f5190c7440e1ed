/*
 * Holds one recommended search entry for serialization: title, thumbnail, page type, display
 * style, statistics id and link. Every accessor only stores or returns its field.
 * SearchHotListUnit keeps a list of these as its exclusive list.
 */
package com.tortemex.news2.search.bean;

import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

// 搜索为您推荐item
public class SearchSoloRecommendBean implements Serializable {
    /**
     * This is fixed so that serialized copies stay readable, and changing it breaks
     * deserialization of older instances.
     */
    private static final long serialVersionUID = -613575103906708764L;

    private String title;
    private String thumbnail;
    /**
     * The page type is stored exactly as received, with no check against known values.
     */
    private String pagetype;
    private ChannelStyle style;
    private String staticId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPagetype() {
        return pagetype;
    }

    public void setPagetype(String pagetype) {
        this.pagetype = pagetype;
    }

    public ChannelStyle getStyle() {
        return style;
    }

    public void setStyle(ChannelStyle style) {
        this.style = style;
    }

    public String getStaticId() {
        return staticId;
    }

    public void setStaticId(String staticId) {
        this.staticId = staticId;
    }

    public Extension getLink() {
        return link;
    }

    public void setLink(Extension link) {
        this.link = link;
    }

    private Extension link;
}

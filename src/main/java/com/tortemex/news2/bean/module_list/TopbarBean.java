/*
 * Describes how the page's top bar is shown: its style, title alignment, logo, a list of tool keys
 * and optional follow data. The string constants list the accepted values for style, align and the
 * tool list. Nothing in the class checks that a field holds one of these values; the fields are
 * plain serializable values with getters and setters.
 */
package com.tortemex.news2.bean.module_list;

import java.io.Serializable;
import java.util.List;

/**
 * 顶部tab导航栏 实体类
 */
public class TopbarBean implements Serializable {
    /**
     * Pins the serialized form, so changing this value makes stored TopbarBean data unreadable.
     */
    private static final long serialVersionUID = 2641930826600967930L;

    // -------------------------------- 字段 --start------------------------------------------
    public static final String TOP_BAR_STYLE_SHADING = "shading";
    /**
     * Values meant for the style field; any other string is still accepted by setStyle.
     */
    public static final String TOP_BAR_STYLE_TRANSPARENT = "transparent";
    public static final String TOP_BAR_STYLE_FIXED = "fixed";
    /**
     * Values meant for the align field, which controls where the title sits.
     */
    public static final String TOP_BAR_TITLE_ALIGN_LEFT = "left";
    public static final String TOP_BAR_TITLE_ALIGN_CENTER = "center";
    public static final String TOP_BAR_TITLE_ALIGN_RIGHT = "right";

    /**
     * 返回键
     */
    public static final String TOP_BAR_TOOLS_BACK = "back";

    /**
     * 分享
     */
    public static final String TOP_BAR_TOOLS_SHARE = "share";

    /**
     * 关注
     */
    public static final String TOP_BAR_TOOLS_FOLLOW = "follow";

    /**
     * 更多
     */
    public static final String TOP_BAR_TOOLS_MORE = "more";

    private String logo;

    private String mounting;

    // top_bar
    private String align;

    private String style;

    /**
     * Holds tool keys such as TOP_BAR_TOOLS_BACK or TOP_BAR_TOOLS_SHARE. It stays null until set.
     */
    private List<String> tools;


    /**
     * Must implement Serializable because TopbarBean stores it in a non-transient field; otherwise
     * serializing a bar that has a non-null follow would throw NotSerializableException. It
     * carries only the follow id.
     */
    public static class FollowBean implements Serializable {
        private static final long serialVersionUID = 5212498732443969387L;
        private String followid;

        public String getFollowid() {
            return followid;
        }

        public void setFollowid(String followid) {
            this.followid = followid;
        }
    }
    // --- follow ---
    private FollowBean follow;

    //--------------------------------- 字段 --end -------------------------------------------

    //--------------------------------- get/set方法--start----------------------------------------

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getMounting() {
        return mounting;
    }

    public void setMounting(String mounting) {
        this.mounting = mounting;
    }

    public String getAlign() {
        return align;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * Returns the stored list itself, so changes made by the caller also change this bean.
     */
    public List<String> getTools() {
        return tools;
    }

    public void setTools(List<String> tools) {
        this.tools = tools;
    }

    public FollowBean getFollow() {
        return follow;
    }

    public void setFollow(FollowBean follow) {
        this.follow = follow;
    }
    //--------------------------------- get/set方法--end ---------------------------------------
}

/*
 * Carries one bottom-navigation tab and, nested inside it, the channel that the tab opens. Both
 * are plain Serializable holders whose fields are reached only through accessors. Every field is a
 * string, numeric flags included. Only the nested getIsUpdownSupportByInt turns one of them into a
 * number, so every other comparison is a string comparison done by the caller.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * One tab of the bottom navigation as the cow (skin) config sends it: its id, title and type,
 * the icon file names of its states, its colours, and for a channel tab the channel it opens.
 */
public class BottomNavBean implements Serializable {

    /**
     * Fixing the id at 1 keeps stored tabs deserializable after compatible changes such as added
     * fields; changing a field's type would still break them.
     */
    private static final long serialVersionUID = 1L;

    private String navId;
    private String navTitle;
    private String navType;
    private String remindType;
    private String navImg;
    /**
     * The underscored names stand as they are, and their accessors follow them, so renaming a
     * field also renames getNav_font and getNav_fontClick.
     */
    private String nav_font;
    private String nav_fontClick;
    /**
     * The six icon names cover the click and before states, each in day and night forms, with
     * dynamic variants for the click state only. Choosing one of them is left to the caller.
     */
    private String navClickIcon;
    private String navClickNightIcon;
    private String navClickDynamicIcon;
    private String navBeforeIcon;
    private String navBeforeNightIcon;
    private String navClickNightDynamicIcon;
    /**
     * Null unless the tab carries a channel; nothing here checks that navType agrees with its
     * presence.
     */
    private ChannelDetailBean channelDetail;

    public String getNavId() {
        return navId;
    }

    public void setNavId(String navId) {
        this.navId = navId;
    }

    public String getNavTitle() {
        return navTitle;
    }

    public void setNavTitle(String navTitle) {
        this.navTitle = navTitle;
    }

    public String getNavType() {
        return navType;
    }

    public void setNavType(String navType) {
        this.navType = navType;
    }

    public String getRemindType() {
        return remindType;
    }

    public void setRemindType(String remindType) {
        this.remindType = remindType;
    }

    public String getNavImg() {
        return navImg;
    }

    public void setNavImg(String navImg) {
        this.navImg = navImg;
    }

    public String getNav_font() {
        return nav_font;
    }

    public void setNav_font(String nav_font) {
        this.nav_font = nav_font;
    }

    public String getNav_fontClick() {
        return nav_fontClick;
    }

    public void setNav_fontClick(String nav_fontClick) {
        this.nav_fontClick = nav_fontClick;
    }

    public String getNavClickIcon() {
        return navClickIcon;
    }

    public void setNavClickIcon(String navClickIcon) {
        this.navClickIcon = navClickIcon;
    }

    public String getNavClickNightIcon() {
        return navClickNightIcon;
    }

    public void setNavClickNightIcon(String navClickNightIcon) {
        this.navClickNightIcon = navClickNightIcon;
    }

    public String getNavClickDynamicIcon() {
        return navClickDynamicIcon;
    }

    public void setNavClickDynamicIcon(String navClickDynamicIcon) {
        this.navClickDynamicIcon = navClickDynamicIcon;
    }

    public String getNavBeforeIcon() {
        return navBeforeIcon;
    }

    public void setNavBeforeIcon(String navBeforeIcon) {
        this.navBeforeIcon = navBeforeIcon;
    }

    public String getNavBeforeNightIcon() {
        return navBeforeNightIcon;
    }

    public void setNavBeforeNightIcon(String navBeforeNightIcon) {
        this.navBeforeNightIcon = navBeforeNightIcon;
    }

    public String getNavClickNightDynamicIcon() {
        return navClickNightDynamicIcon;
    }

    public void setNavClickNightDynamicIcon(String navClickNightDynamicIcon) {
        this.navClickNightDynamicIcon = navClickNightDynamicIcon;
    }

    public ChannelDetailBean getChannelDetail() {
        return channelDetail;
    }

    public void setChannelDetail(ChannelDetailBean channelDetail) {
        this.channelDetail = channelDetail;
    }

    /** The channel a channel tab opens. */
    public static class ChannelDetailBean implements Serializable {

        /**
         * Fixed at 1 for the same reason as the outer class's id: it keeps stored channel details
         * readable after compatible changes.
         */
        private static final long serialVersionUID = 1L;

        private String id;
        private String name;
        private String type;
        private String api;
        /**
         * Kept as text exactly as sent; use getIsUpdownSupportByInt to get a number from it.
         */
        private String isUpdownSupport;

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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getApi() {
            return api;
        }

        public void setApi(String api) {
            this.api = api;
        }

        public String getIsUpdownSupport() {
            return isUpdownSupport;
        }

        public void setIsUpdownSupport(String isUpdownSupport) {
            this.isUpdownSupport = isUpdownSupport;
        }

        /** The up/down refresh flag as a number, 0 when absent or not a number. */
        public int getIsUpdownSupportByInt() {
            // Integer.parseInt throws NumberFormatException on null, so the catch below also
            // covers an absent value. It neither trims nor tolerates overflow: "1" gives 1, "02"
            // gives 2, " 1" gives 0 and "2147483648" gives 0.
            try {
                return Integer.parseInt(isUpdownSupport);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}

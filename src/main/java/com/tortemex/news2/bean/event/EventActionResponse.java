/*
 * Holds a server reply for an activity event as a code, msg and data envelope, with the payload
 * nested as EventData, which carries one EventAction plus a report sleep interval. The action in
 * turn holds a banner (EventBannerInfo) and a win block (EventWinInfo), each with an image, an
 * isAuth flag and an Extension link, and either may be absent. All four nested types are inner
 * (non-static) classes, so each instance keeps a hidden reference to an enclosing
 * EventActionResponse, and creating one with new needs an outer instance. Every type implements
 * Serializable with its own fixed serialVersionUID.
 */
package com.tortemex.news2.bean.event;

import com.tortemex.news2.channel.entity.Extension;

import java.io.Serializable;

/**
 * 活动事件响应实体类
 *
 */
public class EventActionResponse implements Serializable {

    /**
     * Fixed so serialized forms stay compatible as fields are added; changing it makes previously
     * serialized instances unreadable.
     */
    private static final long serialVersionUID = 5676086316543442351L;

    /**
     * Status code kept as a String, so checks against it must use string equality rather than
     * numeric comparison.
     */
    private String code;
    private String msg;
    /**
     * Stays null until set, so callers must check it before reading the nested action.
     */
    private EventData data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public EventData getData() {
        return data;
    }

    public void setData(EventData data) {
        this.data = data;
    }

    /**
     * Non-static inner class: besides its own fields it holds a reference to the outer response,
     * which Java serialization writes out along with it, and this works because the outer class is
     * also Serializable.
     */
    public class EventData implements Serializable {

        private static final long serialVersionUID = 4159128079775755270L;

        private EventAction eventAction;
        /**
         * Defaults to 0 when never set.
         */
        private long reportSleepSecond;

        public EventAction getEventAction() {
            return eventAction;
        }

        public void setEventAction(EventAction eventAction) {
            this.eventAction = eventAction;
        }

        //单位 s
        public long getReportSleepSecond() {
            return reportSleepSecond;
        }

        //单位 s
        public void setReportSleepSecond(int reportSleepSecond) {
            // The int argument is widened into the long field, so values set through here are
            // limited to the int range.
            this.reportSleepSecond = reportSleepSecond;
        }

        @Override
        public String toString() {
            // The explicit null check prints the text null for a missing action, the same result
            // plain concatenation would give.
            return "EventData{" +
                    "eventAction=" + (eventAction == null ? null : eventAction.toString()) +
                    ", reportSleepSecond=" + reportSleepSecond +
                    '}';
        }
    }

    /**
     * Banner and win may each be null independently of the other and of actionType.
     */
    public class EventAction implements Serializable {

        private static final long serialVersionUID = -7202693500349591434L;

        /**
         * Free-form string with no constants defined in this class; its meaning is decided by the
         * code that reads it.
         */
        private String actionType;
        private EventBannerInfo banner;
        private EventWinInfo win;
        /**
         * Not included in toString below, so logged output of an action does not show it.
         */
        private String staticId;

        public String getActionType() {
            return actionType;
        }

        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

        public EventBannerInfo getBanner() {
            return banner;
        }

        public void setBanner(EventBannerInfo banner) {
            this.banner = banner;
        }

        public EventWinInfo getWin() {
            return win;
        }

        public void setWin(EventWinInfo win) {
            this.win = win;
        }

        @Override
        public String toString() {
            return "EventAction{" +
                    "actionType='" + actionType + '\'' +
                    ", banner=" + (banner == null ? null : banner.toString()) +
                    ", win=" + (win == null ? null : win.toString()) +
                    '}';
        }

        public String getStaticId() {
            return staticId;
        }

        public void setStaticId(String staticId) {
            this.staticId = staticId;
        }
    }

    public class EventBannerInfo implements Serializable {

        private static final long serialVersionUID = 2909056935802796263L;

        private String img;
        private Extension link;
        /**
         * Integer flag stored as given; no range of values is checked here.
         */
        private int isAuth;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public Extension getLink() {
            return link;
        }

        public void setLink(Extension link) {
            this.link = link;
        }

        public int getIsAuth() {
            return isAuth;
        }

        public void setIsAuth(int isAuth) {
            this.isAuth = isAuth;
        }

        @Override
        public String toString() {
            // Concatenating link calls its toString when it is non-null, and a null link prints as
            // null either way.
            return "EventBannerInfo{" +
                    "img='" + img + '\'' +
                    ", link=" + (link == null ? null : link) +
                    ", isAuth=" + isAuth +
                    '}';
        }
    }

    /**
     * Same shape as the banner, with added title, content, icon and button text.
     */
    public class EventWinInfo implements Serializable {

        private static final long serialVersionUID = -3085539357433639751L;

        private String title;
        private String content;
        private String icon;
        private String button;
        private String img;
        private int isAuth;
        private Extension link;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getButton() {
            return button;
        }

        public void setButton(String button) {
            this.button = button;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getIsAuth() {
            return isAuth;
        }

        public void setIsAuth(int isAuth) {
            this.isAuth = isAuth;
        }

        public Extension getLink() {
            return link;
        }

        public void setLink(Extension link) {
            this.link = link;
        }

        @Override
        public String toString() {
            // Each string field is wrapped in single quotes, so an empty value shows as '' and a
            // null one as 'null'.
            return "EventWinInfo{" +
                    "title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", icon='" + icon + '\'' +
                    ", button='" + button + '\'' +
                    ", img='" + img + '\'' +
                    ", isAuth=" + isAuth +
                    ", link=" + (link == null ? null : link.toString()) +
                    '}';
        }
    }
}

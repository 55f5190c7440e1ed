/*
 * Nests three levels: the outer answer holds a numeric code and a message beside a data part, the
 * data part holds a show flag beside the window, and the window holds its strings and interval. A
 * reader goes through getData(), then isShow_windows() and getWindows(), and each object field
 * stays null until filled, so each level needs a null check before the next. Every field has a
 * getter and a setter, so the whole tree can also be built or changed by hand.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * The server's answer about the free-data window: whether to show it, and the window (logo,
 * texts, button, link and how often it may show).
 */
public class FlowWinInfo implements Serializable {

    /**
     * Fixed so that serialized copies keep loading while the class's shape stays compatible;
     * changing it makes copies written before the change fail to read.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0, so an answer without a code reads the same as one whose code is 0.
     */
    private int code;
    private String msg;
    private WindowsData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public WindowsData getData() {
        return data;
    }

    public void setData(WindowsData data) {
        this.data = data;
    }

    public static class WindowsData implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Defaults to false, so a data part that lacks the flag reads as false.
         */
        private boolean show_windows;
        private WindowsInfo windows;

        public boolean isShow_windows() {
            return show_windows;
        }

        public void setShow_windows(boolean show_windows) {
            this.show_windows = show_windows;
        }

        public WindowsInfo getWindows() {
            return windows;
        }

        public void setWindows(WindowsInfo windows) {
            this.windows = windows;
        }

        public static class WindowsInfo implements Serializable {

            private static final long serialVersionUID = 1L;

            private String logo;
            private String title;
            private String desc;
            private String button;
            private String link;
            /**
             * Kept as a raw string; nothing here limits it to a set of values.
             */
            private String link_type;
            /** Seconds that must pass between two showings. */
            private long winInterval;

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getButton() {
                return button;
            }

            public void setButton(String button) {
                this.button = button;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getLink_type() {
                return link_type;
            }

            public void setLink_type(String link_type) {
                this.link_type = link_type;
            }

            /**
             * A value of 0, the default when unset, puts no seconds between two showings.
             */
            public long getWinInterval() {
                return winInterval;
            }

            public void setWinInterval(long winInterval) {
                this.winInterval = winInterval;
            }
        }
    }
}

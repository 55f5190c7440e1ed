package com.tortemex.news2.bean.ad;

import java.io.Serializable;

/**
 * One ad of a video's pre-roll, pause or post-roll slot: its picture, where a tap goes (a web url
 * and a deep link) and the urls its events are reported to.
 */
public class AdPreBackDataBean implements Serializable {

    private AdDataRawBean data;

    public AdDataRawBean getData() {
        return data;
    }

    public void setData(AdDataRawBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /** The ad's picture. */
        private String url;

        /** The page a tap opens. */
        private String click;

        /** The deep link a tap tries first. */
        private String dpurl;

        private AdEventLogBean eventlog;

        public String getUrl() {
            return url;
        }

        public String getClick() {
            return click;
        }

        public String getDpurl() {
            return dpurl;
        }

        public AdEventLogBean getEventlog() {
            return eventlog;
        }
    }
}

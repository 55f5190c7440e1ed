/*
 * Mirrors the room detail answer as nested plain objects: the outer bean adds data to what
 * BaseBean holds, the data bean carries the room fields, and Livesource and TextBean hang off it.
 * Each level is Serializable with its own version id, so the whole tree can travel as one object,
 * as it does when ChatVideoRoomActivity reads it from the intent extra room_detail.
 */
package com.tortemex.news2.theatre.bean;

import com.tortemex.news2.bean.BaseBean;
import com.tortemex.news2.share.NewShareInfoBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A theatre room as the server describes it: its type ("2"/"4" voice seats, "3"/"4" live video), title,
 * owner guid, topic, notices, the texts offered for welcomes and atmosphere, share info and live source.
 */
public class TheatreRoomDetailBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null when the answer holds no room; ChatVideoRoomActivity treats null data as a failure and
     * closes.
     */
    private TheatreRoomDetailDataBean data;

    public TheatreRoomDetailDataBean getData() {
        return data;
    }

    public void setData(TheatreRoomDetailDataBean data) {
        this.data = data;
    }

    public static class TheatreRoomDetailDataBean implements Serializable {
        /**
         * Each nested class needs its own version id, since serialization checks every class in
         * the tree separately.
         */
        private static final long serialVersionUID = 1L;
        private String roomid;
        /**
         * The type is text, so room kinds are told apart by string comparison.
         */
        private String type;
        private String title;
        /**
         * The owner's id: ChatVideoRoomActivity.showRoom compares it with the user's uid, so a
         * guid equal to the uid opens the anchor view, and any other value, null included, opens
         * the audience view.
         */
        private String guid;
        private String topic;
        private String sysnotify;
        private String notification;
        /**
         * Null unless the answer carries share data, so readers must check it.
         */
        private NewShareInfoBean shareInfo;
        private Livesource livesource;
        /**
         * Welcome and atmosphere texts come as TextBean objects, not strings, so readers take
         * getContent from each; both lists are null when absent.
         */
        private ArrayList<TextBean> welcometexts;
        private ArrayList<TextBean> atmospheretext;

        public String getRoomid() {
            return roomid;
        }

        public void setRoomid(String roomid) {
            this.roomid = roomid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getGuid() {
            return guid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getSysnotify() {
            return sysnotify;
        }

        public void setSysnotify(String sysnotify) {
            this.sysnotify = sysnotify;
        }

        public String getNotification() {
            return notification;
        }

        public void setNotification(String notification) {
            this.notification = notification;
        }

        public NewShareInfoBean getShareInfo() {
            return shareInfo;
        }

        public void setShareInfo(NewShareInfoBean shareInfo) {
            this.shareInfo = shareInfo;
        }

        public Livesource getLivesource() {
            return livesource;
        }

        public void setLivesource(Livesource livesource) {
            this.livesource = livesource;
        }

        public ArrayList<TextBean> getWelcometexts() {
            return welcometexts;
        }

        public void setWelcometexts(ArrayList<TextBean> welcometexts) {
            this.welcometexts = welcometexts;
        }

        public ArrayList<TextBean> getAtmospheretext() {
            return atmospheretext;
        }

        public void setAtmospheretext(ArrayList<TextBean> atmospheretext) {
            this.atmospheretext = atmospheretext;
        }

        /** The room's live stream: its id (for the stream status request) and its play URLs. */
        public static class Livesource implements Serializable {
            private static final long serialVersionUID = 1L;
            private String streamid;
            private String title;
            private String thumbnail;
            /**
             * A list of play addresses rather than a single one; it is null when absent and may be
             * empty, so a caller picking an address must check both.
             */
            private ArrayList<String> streamurl;

            public String getStreamid() {
                return streamid;
            }

            public void setStreamid(String streamid) {
                this.streamid = streamid;
            }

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

            public ArrayList<String> getStreamurl() {
                return streamurl;
            }

            public void setStreamurl(ArrayList<String> streamurl) {
                this.streamurl = streamurl;
            }
        }

        /** One prepared chat text (welcome or atmosphere). */
        public static class TextBean implements Serializable {
            private static final long serialVersionUID = 1L;
            private String content;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}

/*
 * Holds one paged album response: a code and msg, plus a data block that carries paging counters,
 * the page's item list and an info record describing the album and its announcer. The outer bean
 * implements PageEntity by reading the total page count and item list through the data block, so
 * callers get page data without touching DataBean. When data is absent, those two methods fall
 * back to 0 and a new empty list. Most String getters in every level map null to "", so callers
 * can read them without null checks. Each level is Serializable with its own fixed
 * serialVersionUID.
 */
package com.tortemex.news2.listen_audio.data;

import android.text.TextUtils;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AudioAlbumBean implements PageEntity, Serializable {

    /**
     * Fixed so serialized instances stay readable; changing it makes Java reject previously
     * serialized data with InvalidClassException.
     */
    private static final long serialVersionUID = 2114851863868291310L;

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code == null ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg == null ? "" : msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public int getPageSum() {
        // With no data block the bean reports 0 pages rather than throwing.
        return data != null ? data.getTotal_page() : 0;
    }

    @Override
    public List<ChannelItemBean> getData() {
        // Both fallbacks hand out a fresh list, so items added to the returned list are not kept
        // when data or its list is null.
        return data != null ? data.getList() : new ArrayList<>();
    }

    /**
     * Returns the whole DataBean, not the item list, and may return null; it is the read side of
     * setData.
     */
    public DataBean getList() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "AudioAlbumBean{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean implements Serializable {

        private static final long serialVersionUID = -9175822786160909669L;

        private int total_page;
        private int total_count;
        /**
         * Starts at -1 rather than 0, so until something sets it the current page reads -1 while
         * the total counters read 0.
         */
        private int current_page = -1;
        private List<ChannelItemBean> list;
        private InfoBean info;

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public int getTotal_count() {
            return total_count;
        }

        public void setTotal_count(int total_count) {
            this.total_count = total_count;
        }

        public int getCurrent_page() {
            return current_page;
        }

        public void setCurrent_page(int current_page) {
            this.current_page = current_page;
        }

        public List<ChannelItemBean> getList() {
            // setList(null) makes this return an empty list, never null; each such call builds a
            // new list, so mutating it does not change the bean.
            return list == null ? new ArrayList<>() : list;
        }

        public void setList(List<ChannelItemBean> list) {
            this.list = list;
        }

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "total_page=" + total_page +
                    ", total_count=" + total_count +
                    ", current_page=" + current_page +
                    ", list=" + list +
                    ", info=" + info +
                    '}';
        }

        /**
         * Only aid, staticId, thumbnail, title and intro are null-safe; subsId, playTimeStr and
         * trackCountStr come back as stored and may be null.
         */
        public static class InfoBean implements Serializable {

            private static final long serialVersionUID = 5208341386030254231L;

            private String aid;
            private String staticId;
            private String subsId;
            private String thumbnail;
            private String title;
            private String intro;
            private String playTimeStr;
            private String trackCountStr;
            private AnnouncerBean announcer;
            /**
             * Has no getter; it is read only through isSubs, which turns the string flag into a
             * boolean.
             */
            private String hasSubs;

            public String getAid() {
                return aid == null ? "" : aid;
            }

            public void setAid(String aid) {
                this.aid = aid;
            }

            public String getStaticId() {
                return staticId == null ? "" : staticId;
            }

            public void setStaticId(String staticId) {
                this.staticId = staticId;
            }

            public String getThumbnail() {
                return thumbnail == null ? "" : thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public String getTitle() {
                return title == null ? "" : title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIntro() {
                return intro == null ? "" : intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public AnnouncerBean getAnnouncer() {
                return announcer;
            }

            public void setAnnouncer(AnnouncerBean announcer) {
                this.announcer = announcer;
            }

            @Override
            public String toString() {
                // The output leaves out playTimeStr and trackCountStr, so they cannot be checked
                // from a log of this string.
                return "InfoBean{" +
                        "aid='" + aid + '\'' +
                        ", staticId='" + staticId + '\'' +
                        ", thumbnail='" + thumbnail + '\'' +
                        ", title='" + title + '\'' +
                        ", intro='" + intro + '\'' +
                        ", hasSubs='" + hasSubs + '\'' +
                        ", subsId='" + subsId + '\'' +
                        ", announcer=" + announcer +
                        '}';
            }

            /**
             * Both getters map null to "", so an announcer with no id or nickname reads as empty
             * strings.
             */
            public static class AnnouncerBean implements Serializable {
                private static final long serialVersionUID = 8428319275749695293L;
                private String id;
                private String nickname;

                public String getId() {
                    return id == null ? "" : id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getNickname() {
                    return nickname == null ? "" : nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                @Override
                public String toString() {
                    return "AnnouncerBean{" +
                            "id='" + id + '\'' +
                            ", nickname='" + nickname + '\'' +
                            '}';
                }
            }

            public boolean isSubs() {
                // True only when hasSubs is exactly "1"; null, "", "0" or "true" all give false,
                // and TextUtils.equals tolerates null.
                return !TextUtils.isEmpty(hasSubs) && TextUtils.equals(hasSubs, "1");
            }

            public void setHasSubs(String hasSubs) {
                this.hasSubs = hasSubs;
            }

            public String getSubsId() {
                return subsId;
            }

            public void setSubsId(String subsId) {
                this.subsId = subsId;
            }

            public String getPlayTimeStr() {
                return playTimeStr;
            }

            public void setPlayTimeStr(String playTimeStr) {
                this.playTimeStr = playTimeStr;
            }

            public String getTrackCountStr() {
                return trackCountStr;
            }

            public void setTrackCountStr(String trackCountStr) {
                this.trackCountStr = trackCountStr;
            }
        }
    }
}

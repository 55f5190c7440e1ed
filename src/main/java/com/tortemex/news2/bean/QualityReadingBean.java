/*
 * Carries one page of the deep-reading column as plain serializable fields: a list of
 * ChannelItemBean articles plus a DataServerBean that nests three holders, for the banner, the
 * share text and the channel config. Through PageEntity it reports a page count that is fixed in
 * code, so the count never depends on the response. No method here validates or derives anything,
 * and every field stays null until a setter or a deserializer fills it.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;
import java.util.List;

/** A page of the deep-reading column: its articles, and on the first page the banner, share text and channel config. */
public class QualityReadingBean implements Serializable, com.jaltavia.form.PageEntity {
    /**
     * Starts null because no default list is created here, so a reader must handle a null list as
     * well as an empty one.
     */
    private List<ChannelItemBean> data;
    /**
     * Can stay null, and when it is set, each of its three parts can still be null on its own.
     */
    private DataServerBean serverData;

    public List<ChannelItemBean> getData() {
        return data;
    }

    /** The response carries no page count: -1, unknown, so paging goes on until a page comes back empty. */
    @Override
    public int getPageSum() {
        return -1;
    }

    public void setData(List<ChannelItemBean> data) {
        this.data = data;
    }

    public DataServerBean getServerData() {
        return serverData;
    }

    public void setServerData(DataServerBean serverData) {
        this.serverData = serverData;
    }

    /**
     * Groups a page's three side blocks, which are independent of each other, so a page may carry
     * a banner without share text or config.
     */
    public static class DataServerBean implements Serializable {
        private BannerBean banner;
        private ShareInfoBean shareInfo;
        private ChConfigBean chConfig;

        public BannerBean getBanner() {
            return banner;
        }

        public void setBanner(BannerBean banner) {
            this.banner = banner;
        }

        public ShareInfoBean getShareInfo() {
            return shareInfo;
        }

        public void setShareInfo(ShareInfoBean shareInfo) {
            this.shareInfo = shareInfo;
        }

        public ChConfigBean getChConfig() {
            return chConfig;
        }

        public void setChConfig(ChConfigBean chConfig) {
            this.chConfig = chConfig;
        }

        /**
         * Banner strings: a picture, a title picture and a title, kept exactly as given and not
         * checked.
         */
        public static class BannerBean implements Serializable {
            private String img;
            private String titleImg;
            private String title;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getTitleImg() {
                return titleImg;
            }

            public void setTitleImg(String titleImg) {
                this.titleImg = titleImg;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * The share strings thumbnail, desc, weburl and chid, stored and returned unchanged.
         */
        public static class ShareInfoBean implements Serializable {
            private String thumbnail;
            private String desc;
            private String weburl;
            private String chid;

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getWeburl() {
                return weburl;
            }

            public void setWeburl(String weburl) {
                this.weburl = weburl;
            }

            public String getChid() {
                return chid;
            }

            public void setChid(String chid) {
                this.chid = chid;
            }
        }

        /**
         * Channel config: staticId and followid, both kept as strings exactly as received.
         */
        public static class ChConfigBean implements Serializable {
            private String staticId;
            private String followid;

            public String getStaticId() {
                return staticId;
            }

            public void setStaticId(String staticId) {
                this.staticId = staticId;
            }

            public String getFollowid() {
                return followid;
            }

            public void setFollowid(String followid) {
                this.followid = followid;
            }
        }
    }
}

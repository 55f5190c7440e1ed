/*
 * Nests the header answer: a code string beside a DataBean, which holds the tab list and three
 * sub-beans for banner, share info and channel config. Every member has only a getter, so each
 * value comes from filling the object, and any part missing from it stays null or false. A reader
 * goes through getData() first, then to the part it needs, checking for null at each level.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Header of the hot list page: its tabs (nav), banner, share info and channel config.
 */
public class HotHeaderNavBean implements Serializable {

    /**
     * A string here, so compare it as text rather than as a number.
     */
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<NavBean> nav;
        private BannerBean banner;
        private ShareInfoBean shareInfo;
        private ChConfigBean chConfig;

        public List<NavBean> getNav() {
            return nav;
        }

        public BannerBean getBanner() {
            return banner;
        }

        public ShareInfoBean getShareInfo() {
            return shareInfo;
        }

        public ChConfigBean getChConfig() {
            return chConfig;
        }

        /** One tab: its id (which picks the icon), name, list url and static id. */
        public static class NavBean implements Serializable {
            private String id;
            private String name;
            private String url;
            /**
             * Each tab carries its own staticId, separate from the one in ChConfigBean.
             */
            private String staticId;
            /**
             * Read through isDefault(); false unless filled, so when no tab is marked, none reads
             * as default.
             */
            private boolean isDefault;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public String getStaticId() {
                return staticId;
            }

            public boolean isDefault() {
                return isDefault;
            }
        }

        /**
         * Same shape as HotThemeListPageBean.BannerBean but a separate type, so one cannot be
         * passed where the other is expected.
         */
        public static class BannerBean implements Serializable {
            private String title;
            private String img;
            private String titleImg;

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public String getTitleImg() {
                return titleImg;
            }
        }

        /**
         * Carries the same desc, weburl and thumbnail as HotFocusShareInfo, plus a title.
         */
        public static class ShareInfoBean implements Serializable {
            private String weburl;
            private String title;
            private String desc;
            private String thumbnail;

            public String getWeburl() {
                return weburl;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getThumbnail() {
                return thumbnail;
            }
        }

        public static class ChConfigBean implements Serializable {
            private String staticId;

            public String getStaticId() {
                return staticId;
            }
        }
    }
}

/*
 * Holds page layout info for a list: an optional top bar, channel banner and custom bottom bar.
 * The banner works as a tagged union: its type string names one of three variants, and the
 * matching nested bean (three text lines, logo with background image, or foreground picture with
 * background image) carries the content. The three type constants spell the same text as the
 * variant field names, so type tells a reader which field to look at; nothing here checks that the
 * named field is actually set.
 */
package com.tortemex.news2.bean.module_list;

import java.io.Serializable;

public class ListPageInfoBean implements Serializable {
    private static final long serialVersionUID = -3793070929044006477L;
    private TopbarBean topbar;   //顶部栏
    private BannerBean banner;   //频道banner图
    private BottombarBean bottombar;   //自定义底部栏

    public BottombarBean getBottombar() {
        return bottombar;
    }

    public void setBottombar(BottombarBean bottombar) {
        this.bottombar = bottombar;
    }

    public TopbarBean getTopbar() {
        return topbar;
    }

    public BannerBean getBanner() {
        return banner;
    }

    public void setTopbar(TopbarBean topbar) {
        this.topbar = topbar;
    }

    public void setBanner(BannerBean banner) {
        this.banner = banner;
    }

    /**
     * Which variant field is filled is not enforced, so a reader should switch on type and still
     * null-check the chosen field.
     */
    public static class BannerBean implements Serializable {
        private static final long serialVersionUID = 5726388713336647554L;
        /**
         * Each constant's value equals one variant field name below; for example
         * BANNER_TYPE_PIC_WITH_BG_IMG is picwithbgimg and points to the picwithbgimg field.
         */
        public static final String BANNER_TYPE_3lines="threelines";
        public static final String BANNER_TYPE_LOGO_WITH_BG_IMG="logowithbgimg";
        public static final String BANNER_TYPE_PIC_WITH_BG_IMG="picwithbgimg";
        private String type;  //banner类型：threelines、logowithbgimg、picwithbgimg
        private ThreeLines threelines;  //三行文字的banner
        private LogoWithBgImg logowithbgimg; //显示logo 和 大背景图的banner
        private PicWithBgImg picwithbgimg;  //前景图+背景图的banner


        public String getType() {
            return type;
        }

        public PicWithBgImg getPicwithbgimg() {
            return picwithbgimg;
        }

        public void setPicwithbgimg(PicWithBgImg picwithbgimg) {
            this.picwithbgimg = picwithbgimg;
        }

        public void setType(String type) {
            this.type = type;
        }

        public ThreeLines getThreelines() {
            return threelines;
        }

        public void setThreelines(ThreeLines threelines) {
            this.threelines = threelines;
        }

        public LogoWithBgImg getLogowithbgimg() {
            return logowithbgimg;
        }

        public void setLogowithbgimg(LogoWithBgImg logowithbgimg) {
            this.logowithbgimg = logowithbgimg;
        }

        /**
         * Variant with a title, a two-part description, an image effect string and a background
         * image.
         */
        public static class ThreeLines implements Serializable {
            private static final long serialVersionUID = 9105763777347634042L;
            private DescBean desc;
            private String title;
            /**
             * Free-form string; no set of effect values is defined here.
             */
            private String imageEffect;
            private String backgroundImg;

            public void setBackgroundImg(String backgroundImg) {
                this.backgroundImg = backgroundImg;
            }

            public String getBackgroundImg() {
                return backgroundImg;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImageEffect() {
                return imageEffect;
            }

            public void setImageEffect(String imageEffect) {
                this.imageEffect = imageEffect;
            }

            public DescBean getDesc() {
                return desc;
            }

            public void setDesc(DescBean desc) {
                this.desc = desc;
            }

            /**
             * A separate type from HeaderBean.DescBean even though both have first and second
             * fields, so an instance of one cannot be assigned to the other.
             */
            public static class DescBean implements Serializable {
                private static final long serialVersionUID = -6020030302074835160L;
                private String first;
                private String second;

                public String getFirst() {
                    return first;
                }

                public String getSecond() {
                    return second;
                }

                public void setFirst(String first) {
                    this.first = first;
                }

                public void setSecond(String second) {
                    this.second = second;
                }
            }
        }

        /**
         * Variant with a foreground and a background image, both held as strings.
         */
        public static class PicWithBgImg implements Serializable {
            private static final long serialVersionUID = -1890705774200623579L;
            private String frontgroundImg;  //前景图片

            private String backgroundImg;  //背景图片


            public void setBackgroundImg(String backgroundImg) {
                this.backgroundImg = backgroundImg;
            }

            public String getFrontgroundImg() {
                return frontgroundImg;
            }

            public void setFrontgroundImg(String frontgroundImg) {
                this.frontgroundImg = frontgroundImg;
            }

            public String getBackgroundImg() {
                return backgroundImg;
            }

        }

        /**
         * Variant with a logo, a title, a description and a background image; unlike ThreeLines,
         * its desc is a single String, not a DescBean.
         */
        public static class LogoWithBgImg implements Serializable {
            private static final long serialVersionUID = 5535676703335616356L;
            private String logo;
            private String title;  //标题
            private String desc;   //描述
            private String backgroundImg;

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

            public String getBackgroundImg() {
                return backgroundImg;
            }

            public void setBackgroundImg(String backgroundImg) {
                this.backgroundImg = backgroundImg;
            }

        }

    }


}

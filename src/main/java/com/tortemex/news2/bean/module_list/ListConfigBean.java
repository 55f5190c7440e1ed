/*
 * Groups the configuration of a list page: channel info, share info, paging base settings and page
 * layout info. Two convenience getters reach into the nested beans and return an empty string
 * instead of throwing when the outer bean is absent. The nested base bean describes pull-up and
 * pull-down loading, each with a load type and URL, and pull-up also names a block and
 * comment-loading options.
 */
package com.tortemex.news2.bean.module_list;

import java.io.Serializable;

public class ListConfigBean implements Serializable {
    private static final long serialVersionUID = 1551950930957177641L;
    private ChInfoBean chInfo;
    private ShareInfoBean shareInfo;
    private ListConfigBaseBean base;
    private ListPageInfoBean pageinfo;

    public ChInfoBean getChInfo() {
        return chInfo;
    }

    public String getStaticId() {
        // Guards only the outer bean: a null chInfo gives "", but a present chInfo with a null
        // staticId gives null, so callers still need to handle both.
        return chInfo != null ? chInfo.getStaticId() : "";
    }

    public ShareInfoBean getShareInfo() {
        return shareInfo;
    }

    public String getShareThumbnail() {
        // Same pattern as getStaticId: "" when shareInfo is null, otherwise whatever getThumbnail
        // returns, which may itself be null.
        return shareInfo != null ? shareInfo.getThumbnail() : "";
    }

    public ListConfigBaseBean getBase() {
        return base;
    }

    public ListPageInfoBean getPageinfo() {
        return pageinfo;
    }

    public void setBase(ListConfigBaseBean base) {
        this.base = base;
    }

    public void setChInfo(ChInfoBean chInfo) {
        this.chInfo = chInfo;
    }

    public void setShareInfo(ShareInfoBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setPageinfo(ListPageInfoBean pageinfo) {
        this.pageinfo = pageinfo;
    }

    public static class ListConfigBaseBean implements Serializable {
        private static final long serialVersionUID = -532312457339232474L;
        /**
         * Not read anywhere in this class.
         */
        public static final String LIST_TYPE_UNLIMITED = "unlimited";   //无限翻页

        private PullUpBean pullup;
        private PullDownBean pulldown;
        /**
         * Page count held as text, so callers must parse it and handle null or non-numeric values.
         */
        private String totalPage;

        public String getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(String totalPage) {
            this.totalPage = totalPage;
        }

        public PullUpBean getPullup() {
            return pullup;
        }

        public void setPullup(PullUpBean pullup) {
            this.pullup = pullup;
        }

        public PullDownBean getPulldown() {
            return pulldown;
        }

        public void setPulldown(PullDownBean pulldown) {
            this.pulldown = pulldown;
        }

        public static class PullUpBean implements Serializable {

            private static final long serialVersionUID = 8440317063484933535L;
            /**
             * These three values equal the field names chlist, lists and comments in
             * CustomListDataBean, tying a block string to one of those sections.
             */
            public static final String BLOCK_NAME_CHLIST="chlist";
            public static final String BLOCK_NAME_LISTS="lists";
            public static final String BLOCK_NAME_COMMENTS="comments";

            private String loadtype;
            private String url;
            private String block;
            private String commentsDocId;   //评论库的docId
            /**
             * Primitive, so it defaults to false when not set; its accessors are named
             * getIsSortByTime and setIsSortByTime rather than the usual is form.
             */
            private boolean isSortByTime;    //评论库是否按时间排序


            public String getLoadtype() {
                return loadtype;
            }

            public void setLoadtype(String loadtype) {
                this.loadtype = loadtype;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getBlock() {
                return block;
            }

            public void setBlock(String block) {
                this.block = block;
            }

            public String getCommentsDocId() {
                return commentsDocId;
            }

            public void setCommentsDocId(String commentsDocId) {
                this.commentsDocId = commentsDocId;
            }

            public boolean getIsSortByTime() {
                return isSortByTime;
            }

            public void setIsSortByTime(boolean sortByTime) {
                isSortByTime = sortByTime;
            }
        }

        /**
         * Pull-down counterpart of PullUpBean, without block or comment options; tips has a getter
         * but no setter.
         */
        public static class PullDownBean implements Serializable {

            private static final long serialVersionUID = -6531327017596577109L;
            private String loadtype;
            private String url;
            private String tips;

            public String getTips() {
                return tips;
            }

            public String getLoadtype() {
                return loadtype;
            }

            public void setLoadtype(String loadtype) {
                this.loadtype = loadtype;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}

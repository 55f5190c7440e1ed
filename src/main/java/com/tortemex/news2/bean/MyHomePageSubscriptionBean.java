/*
 * Holds one page of the "my subscriptions" response: a code and message, plus a payload with one
 * list section and a set of tabs. As a PageEntity it exposes paging through getPageSum and
 * getData, which read the list section's totalPage and items. Each item picks its list adapter
 * type by mapping its tableType string onto one of four int constants. The list section may also
 * carry a "more" entry with a title and link, which getMoreBean returns. When the payload or list
 * section is missing, each of these methods falls back to a default instead of throwing.
 */
package com.tortemex.news2.bean;

import android.text.TextUtils;

import com.tortemex.news2.channel.entity.Extension;
import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.ItemModel;

/**
 * 我的首页 -- 我的订阅
 */
public class MyHomePageSubscriptionBean implements PageEntity {
    private int code;
    private String msg;
    /**
     * Payload, which may be null; getPageSum, getData and getMoreBean each check it before reading
     * the list section.
     */
    private MyHomePageSubscription data;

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

    /**
     * Named getDatas because getData() is already the PageEntity override with a different return
     * type, and Java cannot overload on return type alone.
     */
    public MyHomePageSubscription getDatas() {
        return data;
    }

    public void setData(MyHomePageSubscription data) {
        this.data = data;
    }

    /**
     * Payload body: the list section that backs paging, plus the tab descriptors.
     */
    public static class MyHomePageSubscription implements Serializable {
        private static final long serialVersionUID = -89277847040471518L;

        private ListBean list;
        private List<TabListBean> tabList;

        public ListBean getList() {
            return list;
        }

        public void setList(ListBean list) {
            this.list = list;
        }

        public List<TabListBean> getTabList() {
            return tabList;
        }

        public void setTabList(List<TabListBean> tabList) {
            this.tabList = tabList;
        }
    }

    /**
     * Adapter types returned by DataBean.getAdapterType; AUTHOR is also the fallback for empty or
     * unknown tableType values.
     */
    public static final int AUTHOR = 1;
    public static final int COLUMN = 2;
    public static final int TOPIC = 3;
    public static final int HOTSPOT = 4;

    /**
     * These are compile-time String constants, which lets getAdapterType use them directly as
     * switch case labels.
     */
    public static final String author = "author";
    public static final String column = "column";
    public static final String topic = "topic";
    public static final String hotspot = "hotspot";

    public static class TabListBean implements Serializable {
        private static final long serialVersionUID = 2123303830827182878L;

        private String name;
        private String tabType;

        public String getName() {
            return name;
        }

        /**
         * Truncates to the first four chars for display; for example "ABCDEFG" gives "ABCD". A
         * null or short name comes back unchanged.
         */
        public String getName4Limit() {
            if (!TextUtils.isEmpty(name) && name.length() > 4) {
                return name.substring(0, 4);
            }
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTabType() {
            return tabType;
        }

        public void setTabType(String tabType) {
            this.tabType = tabType;
        }
    }

    public static class ListBean implements Serializable {
        private static final long serialVersionUID = 1067159712360489814L;

        private String title;
        private String tabType;
        /**
         * Read by getPageSum, which becomes the PageEntity page count.
         */
        private int totalPage;
        private MoreBean more;
        private List<DataBean> data;

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTabType() {
            return tabType;
        }

        public void setTabType(String tabType) {
            this.tabType = tabType;
        }

        public MoreBean getMore() {
            return more;
        }

        public void setMore(MoreBean more) {
            this.more = more;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One subscription entry in the list; tableType decides which of the four adapter types it
         * reports.
         */
        public static class DataBean implements ItemModel, Serializable {
            private String tableType;
            private String type;
            private String id;
            private String name;
            private String logo;
            private String desc;
            private String follow_url;
            private String followid;
            private String lastDocName;
            private int status;
            private String cateSource;
            private String isShowSign;
            private Extension link;
            private int vip_level;
            private String subType;
            private String publish_time;

            /**
             * Creates and stores an empty Extension on first access, so callers never get null and
             * later calls return the same instance.
             */
            public Extension getLink() {
                if (link == null) {
                    link = new Extension();
                }
                return link;
            }

            public void setLink(Extension link) {
                this.link = link;
            }

            public String getSubType() {
                return subType;
            }

            public void setSubType(String subType) {
                this.subType = subType;
            }

            public String getTableType() {
                return tableType;
            }

            public void setTableType(String tableType) {
                this.tableType = tableType;
            }


            public String getFollowid() {
                return followid;
            }

            public void setFollowid(String followid) {
                this.followid = followid;
            }


            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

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

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getFollow_url() {
                return follow_url;
            }

            public void setFollow_url(String follow_url) {
                this.follow_url = follow_url;
            }

            public String getLastDocName() {
                return lastDocName;
            }

            public void setLastDocName(String lastDocName) {
                this.lastDocName = lastDocName;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getCateSource() {
                return cateSource;
            }

            public void setCateSource(String cateSource) {
                this.cateSource = cateSource;
            }

            public String getIsShowSign() {
                return isShowSign;
            }

            public void setIsShowSign(String isShowSign) {
                this.isShowSign = isShowSign;
            }

            public String getPublishTime() {
                return publish_time;
            }

            public void setPublishTime(String publish_time) {
                this.publish_time = publish_time;
            }

            public int getVip_level() {
                return vip_level;
            }

            public void setVip_level(int vip_level) {
                this.vip_level = vip_level;
            }

            @Override
            public int getAdapterType() {
                // This check must come first, because switching on a null String throws a
                // NullPointerException; null or "" maps to AUTHOR.
                if (TextUtils.isEmpty(tableType)) {
                    return AUTHOR;
                }

                // For example, "column" returns COLUMN (2) and "topic" returns TOPIC (3); any
                // unmatched value, such as "video", falls through to AUTHOR.
                switch (tableType) {
                    case author:
                        return AUTHOR;
                    case column:
                        return COLUMN;
                    case topic:
                        return TOPIC;
                    case hotspot:
                        return HOTSPOT;
                }
                return AUTHOR;
            }
        }

        /**
         * The optional "more" entry of the list section: a title and a link to follow.
         */
        public static class MoreBean implements Serializable {
            private String title;
            private Extension link;

            /**
             * Lazily creates and stores an empty Extension, just as DataBean.getLink does, so this
             * never returns null.
             */
            public Extension getLink() {
                if (link == null) {
                    link = new Extension();
                }
                return link;
            }

            /**
             * link是否可用，条件为link非空且link.getUrl和link.getType不为空
             */
            public boolean linkIsNotNull() {
                // Reads the field directly rather than calling getLink, so this check never
                // creates a link object.
                if (link != null && !TextUtils.isEmpty(link.getUrl()) && !TextUtils.isEmpty(link.getType())) {
                    return true;
                }
                return false;
            }

            public void setLink(Extension link) {
                this.link = link;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }


        }
    }

    @Override
    public int getPageSum() {
        // Returns 0 pages when the payload or the list section is absent.
        if (data != null) {
            if (data.getList() != null) {
                return data.getList().getTotalPage();
            }
        }
        return 0;
    }

    @Override
    public List<ListBean.DataBean> getData() {
        // Returns a new empty list only when the payload or list section is absent; if the section
        // exists but its data is null, null is passed through.
        if (data != null) {
            if (data.getList() != null) {
                return data.getList().getData();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Returns null when the payload, list section or more entry is missing, so callers must check
     * before use.
     */
    public ListBean.MoreBean getMoreBean() {
        if (data != null) {
            ListBean listBean = data.getList();
            if (listBean != null) {
                ListBean.MoreBean moreBean = listBean.getMore();
                if (moreBean != null) {
                    return moreBean;
                }
            }
        }
        return null;
    }
}

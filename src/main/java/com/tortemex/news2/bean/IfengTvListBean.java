/*
 * Exposes a TV channel answer through PageEntity: getPageSum and getData both read through the
 * nested data_2 object and answer 0 and null when it is absent. IfengTvData groups the total page
 * count, the channel config and the items, and ChConfigBean and ScheduleBean hold the config and
 * its years. No member assigns any field, so every value must be filled from outside the class.
 */
package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a TV channel's programme list: the channel's config (title, intro, background,
 * follow id, the years of its schedule) and the page's items.
 */
public class IfengTvListBean implements PageEntity, Serializable {

    private int code;
    private String msg;
    private IfengTvData data_2;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public IfengTvData getData_2() {
        return data_2;
    }

    @Override
    public int getPageSum() {
        // With data_2 null the sum is 0, so a caller paging on it sees no pages; otherwise the
        // stored totalPage is returned unchanged, for example 5.
        return data_2 == null ? 0 : data_2.totalPage;
    }

    /** The page's items, or null when the answer has none. */
    @Override
    public List<ChannelItemBean> getData() {
        return data_2 == null ? null : data_2.list;
    }

    public static class IfengTvData implements Serializable {
        /**
         * totalPage has no getter; the outer getPageSum reads it directly, which Java allows
         * because IfengTvData is nested in that class.
         */
        private int totalPage;
        private ChConfigBean chConfig;
        private List<ChannelItemBean> list;

        public ChConfigBean getChConfig() {
            return chConfig;
        }

        public List<ChannelItemBean> getList() {
            return list;
        }

        public static class ChConfigBean implements Serializable {
            private String chname;
            private String intro;
            private String backgroundImg;
            private String staticId;
            private String followid;
            private ScheduleBean schedule;

            public String getChname() {
                return chname;
            }

            public String getIntro() {
                return intro;
            }

            public String getBackgroundImg() {
                return backgroundImg;
            }

            public String getStaticId() {
                return staticId;
            }

            public String getFollowid() {
                return followid;
            }

            public ScheduleBean getSchedule() {
                return schedule;
            }
        }

        public static class ScheduleBean implements Serializable {
            /**
             * year is a list of strings and currentYear a separate string; nothing here checks
             * that currentYear is one of the list's values.
             */
            private List<String> year;
            private String currentYear;

            public List<String> getYear() {
                return year;
            }

            public String getCurrentYear() {
                return currentYear;
            }
        }
    }
}

package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The Phoenix TV column page: the days that can be played back (datelist), each with its
 * programme periods, and the server's current day and period (current).
 */
public class PhoenixTvColumnBean extends BaseBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean implements Serializable {

            private CurrentBean current;
            private List<DateListBean> datelist;

            public CurrentBean getCurrent() {
                return current;
            }

            public List<DateListBean> getDatelist() {
                return datelist;
            }

            /** The day (same form as DateListBean's day) and the index of the period now on air. */
            public static class CurrentBean implements Serializable {

                private String date;
                private String index;

                public String getDate() {
                    return date;
                }

                public String getIndex() {
                    return index;
                }
            }

            /** One day: its name (weekday), its date and its periods. */
            public static class DateListBean implements Serializable {

                private String day;
                private String name;
                private List<periodBean> period;

                public String getDay() {
                    return day;
                }

                public String getName() {
                    return name;
                }

                public List<periodBean> getPeriod() {
                    return period;
                }

                /** One programme: start time, title, status text and code (live, delay, ...), image on the right. */
                public static class periodBean implements Serializable {

                    private String time;
                    private String title;
                    private String status;
                    private String statusCode;
                    private String rightImg;

                    public String getTime() {
                        return time;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public String getStatus() {
                        return status;
                    }

                    public String getStatusCode() {
                        return statusCode;
                    }

                    public String getRightImg() {
                        return rightImg;
                    }
                }
            }
        }
    }
}

package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the VIP codes exchanged: the server's code and message and, under data, the page's rows, whether it is the last
 * page and how many pages there are.
 */
public class VIPCodeExchangeListBean implements PageEntity, Serializable {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getDataBean() {
        return data;
    }

    @Override
    public int getPageSum() {
        return data == null ? 0 : data.total_page;
    }

    @Override
    public List<DataBean.Item> getData() {
        return data == null || data.list == null ? new ArrayList<DataBean.Item>() : data.list;
    }

    public static class DataBean implements Serializable {

        private String is_end;
        private int total_page;
        private ArrayList<Item> list;

        public String getIs_end() {
            return is_end;
        }

        /** One exchanged code: the code, when it was activated, how many days it gives and its state. */
        public static class Item implements unnamed.ItemModel, Serializable {

            private String code;
            private String active_date;
            private String membership_days;
            private int membership_status;

            /** The page's rows are all of one kind. */
            @Override
            public int getAdapterType() {
                return 0;
            }

            public String getCode() {
                return code;
            }

            public String getActive_date() {
                return active_date;
            }

            public String getMembership_days() {
                return membership_days;
            }

            public int getMembership_status() {
                return membership_status;
            }
        }
    }
}

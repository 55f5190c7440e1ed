package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the VIP purchase history: the server's code and message and, under data, the page's rows, whether it is the last
 * page and how many pages there are.
 */
public class VIPBuyHistoryListBean implements PageEntity, Serializable {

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

        /** One purchase: the product, its level, the date, the fee and how it was paid. */
        public static class Item implements unnamed.ItemModel, Serializable {

            private String alias;
            private String level_type;
            private String order_date;
            private String fee;
            private String pay_type;

            /** The page's rows are all of one kind. */
            @Override
            public int getAdapterType() {
                return 0;
            }

            public String getAlias() {
                return alias;
            }

            public String getLevel_type() {
                return level_type;
            }

            public String getOrder_date() {
                return order_date;
            }

            public String getFee() {
                return fee;
            }

            public String getPay_type() {
                return pay_type;
            }
        }
    }
}

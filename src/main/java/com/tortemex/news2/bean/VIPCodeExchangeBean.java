package com.tortemex.news2.bean;

import java.io.Serializable;

/** The answer to a VIP code exchange: code 200 on success, msg otherwise; data names the product opened. */
public class VIPCodeExchangeBean extends BaseBean implements Serializable {

    public DataBean data;

    public static class DataBean implements Serializable {

        public String product_name;
    }
}

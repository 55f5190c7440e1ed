package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * The share config answer; data.in_company is "1" when the device is on the company network.
 */
public class ShareConfigBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String in_company;

        public String getIn_company() {
            return in_company;
        }
    }
}

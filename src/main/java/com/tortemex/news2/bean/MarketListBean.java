package com.tortemex.news2.bean;

public class MarketListBean {

    // ---- generated members
    private com.tortemex.news2.bean.module_list.HeaderBean data;

    public com.tortemex.news2.bean.module_list.HeaderBean getData() {
        return data;
    }

    public static class MarketList {
    }
}

package com.tortemex.news2.bean;

public class SportListBean {

    // ---- generated members
    public static class SportDataBean {
    }
}

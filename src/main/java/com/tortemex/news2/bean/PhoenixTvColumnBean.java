package com.tortemex.news2.bean;

public class PhoenixTvColumnBean {

    // ---- generated members
    public static class DataBean {
    }
}

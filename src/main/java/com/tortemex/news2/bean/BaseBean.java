package com.tortemex.news2.bean;

public class BaseBean {

    // ---- generated members
    public static Object code;
}

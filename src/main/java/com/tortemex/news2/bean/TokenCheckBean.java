package com.tortemex.news2.bean;

public class TokenCheckBean {

    // ---- generated members
    private String code;

    public String getCode() {
        return code;
    }
}

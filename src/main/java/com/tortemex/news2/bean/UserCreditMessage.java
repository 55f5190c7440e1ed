package com.tortemex.news2.bean;

public class UserCreditMessage {

    // ---- generated members
    private String code;

    public String getCode() {
        return code;
    }

    private com.tortemex.news2.bean.module_list.HeaderBean data;

    public com.tortemex.news2.bean.module_list.HeaderBean getData() {
        return data;
    }

    private Object err;

    public Object getErr() {
        return err;
    }

    private Object info;

    public Object getInfo() {
        return info;
    }
}

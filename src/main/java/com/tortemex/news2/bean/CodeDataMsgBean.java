package com.tortemex.news2.bean;

public class CodeDataMsgBean {

    // ---- generated members

}

package com.tortemex.news2.bean.ad;

public class AdPreBackDataBean {
}

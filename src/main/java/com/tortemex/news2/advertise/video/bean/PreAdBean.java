package com.tortemex.news2.advertise.video.bean;

public class PreAdBean {
}

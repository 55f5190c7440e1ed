package com.tortemex.news2.channel.entity;

public class ImageCropInfo {

    // ---- generated members
    private Object ext;

    public Object getExt() {
        return ext;
    }

    private String url;

    public String getUrl() {
        return url;
    }

    private Object notWebp;

    public Object isNotWebp() {
        return notWebp;
    }
}

package com.tortemex.news2.channel.entity;

public class ImageCropInfo {

    // ---- generated members
    private Object ext;

    public Object getExt() {
        return ext;
    }

    public static String getUrl() {
        return null;
    }

    private Object notWebp;

    public Object isNotWebp() {
        return notWebp;
    }
}

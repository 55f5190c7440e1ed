/*
 * Holds an image's ext, url and notWebp flag with no setters, so a plainly constructed instance
 * keeps null strings and false.
 */
package com.tortemex.news2.channel.entity;

public class ImageCropInfo {

    private String ext;

    public String getExt() {
        return ext;
    }

    private String url;

    public String getUrl() {
        return url;
    }

    private boolean notWebp;

    public boolean isNotWebp() {
        return notWebp;
    }
}

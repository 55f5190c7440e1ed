package com.tortemex.news2.bean;

import java.io.Serializable;

/**
 * The short-link service's answer: {"data":{"shorturl":"..."}}; the short URL goes into the
 * shared screen's QR code.
 */
public class ScreenShareShortUrlBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String shorturl;

        public String getShorturl() {
            return shorturl;
        }
    }
}

package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A picture a page shares to WeChat: the image's address, where it goes (shareType 1 is the
 * moments timeline), and the marks drawn onto it (text, a QR code of an address, another image),
 * each placed by its left and top in pixels.
 */
public class PictureToWeChatBean implements Serializable {

    public String imgUrl;
    public int shareType;
    public String text;
    public List<WaterMark> watermark;

    public static class WaterMark implements Serializable {
        /** "text", "qrcode" or "image". */
        public String type;
        public int left;
        public int top;
        public String title;
        public int fontSize;
        public String fontColor;
        public String url;
        public int qrCodeSize;
        public String img;
    }
}

/*
 * Wraps a share-text response as an int code plus a DataBean that holds the content and a list of
 * picture address strings.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** The text and pictures the server proposes for a Weibo share. */
public class WeiboShareinfoBean implements Serializable {
    private int code;
    private DataBean data;

    /**
     * code has a getter but no setter, unlike data; it defaults to 0.
     */
    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String content;
        /**
         * May be null, since it has no initializer.
         */
        private ArrayList<String> imgs;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public ArrayList<String> getImgs() {
            return imgs;
        }

        public void setImgs(ArrayList<String> imgs) {
            this.imgs = imgs;
        }
    }
}

package com.tortemex.news2.comment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One emoji or gif package as its description file lists it: the package cover image and its
 * images, each with the code written into comment text.
 */
public class EmojiPackageInfo implements Serializable {

    private String name;
    private String url;
    private ArrayList<EmojiImageInfo> list;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public ArrayList<EmojiImageInfo> getList() {
        return list;
    }

    public static class EmojiImageInfo implements Serializable {
        private String code;
        private String url;
        private boolean show = true;

        public String getCode() {
            return code;
        }

        public String getUrl() {
            return url;
        }

        public boolean isShow() {
            return show;
        }
    }

    /** The whole description file: the packages in order. */
    public static class EmojiPackageList extends ArrayList<EmojiPackageInfo> {
    }
}

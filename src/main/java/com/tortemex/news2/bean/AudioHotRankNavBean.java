/*
 * The data nest in three levels: the bean holds data, and data holds the list of nav items. All
 * are serializable holders with getters and setters and no logic. Every field is a string or a
 * list and stays null until it is filled, so check each level before reading the next.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** The tabs of the audio hot-rank screen. */
public class AudioHotRankNavBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private ArrayList<NavItemBean> item;

        public ArrayList<NavItemBean> getItem() {
            return item;
        }

        public void setItem(ArrayList<NavItemBean> item) {
            this.item = item;
        }

        /**
         * Each tab carries an id, a display name, a url and a staticId, all strings.
         */
        public static class NavItemBean implements Serializable {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Declared after the id and name accessors, but these are ordinary fields of each
             * item. Like the others, they are null until set.
             */
            private String url;
            private String staticId;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getStaticId() {
                return staticId;
            }

            public void setStaticId(String staticId) {
                this.staticId = staticId;
            }
        }
    }
}

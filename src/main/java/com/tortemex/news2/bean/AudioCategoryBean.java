/*
 * The data nest in three levels: the bean holds data, and data holds the list of category items.
 * All are serializable holders with getters and setters and no logic. Each level fixes its
 * serialVersionUID, so stored copies can still be read after compatible changes.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The audio categories: data.item lists each category (id, name), isSelected marks the one shown.
 */
public class AudioCategoryBean implements Serializable {
    /**
     * Fixed at 1 so serialized copies survive compatible changes to the class. Change it only to
     * make old copies fail to load.
     */
    private static final long serialVersionUID = 1L;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        private ArrayList<DataItem> item;

        public ArrayList<DataItem> getItem() {
            return item;
        }

        public void setItem(ArrayList<DataItem> item) {
            this.item = item;
        }

        public static class DataItem implements Serializable {
            private static final long serialVersionUID = 1L;
            private String id;
            private String name;
            private boolean isSelected;
            /**
             * The category's tag names as plain strings, null when they are not set.
             */
            private java.util.ArrayList<String> taglist;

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

            public boolean isSelected() {
                return isSelected;
            }

            /**
             * Changes only this item. Clearing the flag on other items is left to the caller.
             */
            public void setSelected(boolean isSelected) {
                this.isSelected = isSelected;
            }

            public java.util.ArrayList<String> getTaglist() {
                return taglist;
            }

            public void setTaglist(java.util.ArrayList<String> taglist) {
                this.taglist = taglist;
            }
        }
    }
}

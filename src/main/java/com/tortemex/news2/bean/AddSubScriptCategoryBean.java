/*
 * The data nest in three levels: the bean holds data, data holds the tab list, and each tab holds
 * a list of categories. Every level is a serializable holder with getters and setters. The only
 * logic is getName4Limit on a tab, which gives a shortened name and leaves the stored name as it
 * is.
 */
package com.tortemex.news2.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/** The tabs of the add-subscription screen, each with its categories. */
public class AddSubScriptCategoryBean implements Serializable {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        private List<TabEntity> tab;

        public List<TabEntity> getTab() {
            return tab;
        }

        public void setTab(List<TabEntity> tab) {
            this.tab = tab;
        }

        public static class TabEntity implements Serializable {
            private String name;
            private String type;
            private List<ListEntity> list;

            public String getName() {
                return name;
            }

            /** The tab title, cut to at most 4 characters. */
            public String getName4Limit() {
                // The length check keeps substring from throwing on short names. For example,
                // "ABCDEFG" gives "ABCD", while "ABCD", "" and null come back unchanged.
                if (!TextUtils.isEmpty(name) && name.length() > 4) {
                    return name.substring(0, 4);
                }
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public List<ListEntity> getList() {
                return list;
            }

            public void setList(List<ListEntity> list) {
                this.list = list;
            }

            public static class ListEntity implements Serializable {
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

                /** Whether this is the category shown now, as the answer marks it. */
                private boolean selected;

                /**
                 * There is no setter, so code cannot change this flag. It is false when the answer
                 * leaves it out.
                 */
                public boolean isSelected() {
                    return selected;
                }
            }
        }
    }
}

/*
 * Holds one page of a theme response as a code, a message and a ThemeData, and exposes it through
 * PageEntity: getPageSum gives the page count and getData gives the page's items, both read from
 * ThemeData.
 */
package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a theme channel: the theme's header info and its items.
 */
public class ThemeBean implements PageEntity, Serializable {

    private String code;
    private String msg;
    private ThemeData data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the whole ThemeData, while getData returns only its list.
     */
    public ThemeData geThemeData() {
        return data;
    }

    public void setThemeData(ThemeData data) {
        this.data = data;
    }

    @Override
    public int getPageSum() {
        // A missing data block counts as zero pages: total_page 5 gives 5, but no data gives 0.
        return data == null ? 0 : data.getTotal_page();
    }

    @Override
    public List<?> getData() {
        // Without data a new empty list comes back, so callers can loop without a null check;
        // otherwise ThemeData's own list is returned.
        return data == null ? new ArrayList<ThemeDataListItem>() : data.getList();
    }

    public static class ThemeData implements Serializable {

        private int current_page;
        private int total_page;
        private ThemeInfo themeinfo;
        /**
         * Starts empty, so a list that was never set yields no items rather than null.
         */
        private ArrayList<ThemeDataListItem> list = new ArrayList<>();

        public int getCurrent_page() {
            return current_page;
        }

        public void setCurrent_page(int current_page) {
            this.current_page = current_page;
        }

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public ThemeInfo getThemeinfo() {
            return themeinfo;
        }

        public void setThemeinfo(ThemeInfo themeinfo) {
            this.themeinfo = themeinfo;
        }

        public ArrayList<ThemeDataListItem> getList() {
            return list;
        }

        public void setList(ArrayList<ThemeDataListItem> list) {
            this.list = list;
        }
    }
}

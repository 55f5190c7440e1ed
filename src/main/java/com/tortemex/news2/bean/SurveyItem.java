/*
 * Holds one survey option: an item id, a count, a nump string, a title and a checked flag.
 */
package com.tortemex.news2.bean;

public class SurveyItem {

    /**
     * itemid and title have no setter here, so they can be read but not changed through this
     * class.
     */
    private String itemid;

    public String getItemid() {
        return itemid;
    }

    private int num;

    public int getNum() {
        return num;
    }

    private String nump;

    public String getNump() {
        return nump;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setNump(String nump) {
        this.nump = nump;
    }
}

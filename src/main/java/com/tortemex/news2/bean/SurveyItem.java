package com.tortemex.news2.bean;

public class SurveyItem {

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

    public void setChecked(boolean arg0) {
        this.checked = arg0;
    }

    public void setNum(int arg0) {
        this.num = arg0;
    }

    public void setNump(String arg0) {
        this.nump = arg0;
    }
}

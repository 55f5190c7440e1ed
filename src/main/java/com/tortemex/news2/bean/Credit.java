/*
 * Holds a user's credit figures (exp, lev, point) and two title strings, and turns the level into
 * display text.
 */
package com.tortemex.news2.bean;

import android.content.Context;

import unnamed.LevelTextUtil;

public class Credit {

    private String exp;
    private String lev;
    private String point;
    private String title_1;
    private String title_2;


    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getLev() {
        return lev;
    }

    public void setLev(String lev) {
        this.lev = lev;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getTitle_1() {
        return title_1;
    }

    public void setTitle_1(String title_1) {
        this.title_1 = title_1;
    }

    public String getTitle_2() {
        return title_2;
    }

    public void setTitle_2(String title_2) {
        this.title_2 = title_2;
    }

    public String getUserLevel(Context context) {
        // String.valueOf turns a null lev into the text "null" before it reaches LevelTextUtil,
        // which also receives title_1.
        return LevelTextUtil.getLevelText(context,String.valueOf(lev),title_1);
    }

    @Override
    public String toString() {
        // Only the two title values are wrapped in quotes.
        return "Credit{" +
                "exp=" + exp +
                ", lev=" + lev +
                ", point=" + point +
                ", title_1='" + title_1 + '\'' +
                ", title_2='" + title_2 + '\'' +
                '}';
    }

}

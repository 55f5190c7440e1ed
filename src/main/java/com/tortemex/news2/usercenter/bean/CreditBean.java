/*
 * A user's credit level and titles; only realTitle has a setter, so lev, title_1 and title_2 keep
 * whatever value the object was filled with.
 */
package com.tortemex.news2.usercenter.bean;

public class CreditBean {

    private String lev;

    public String getLev() {
        return lev;
    }

    private String realTitle;

    public String getRealTitle() {
        return realTitle;
    }

    private String title_1;

    public String getTitle_1() {
        return title_1;
    }

    private String title_2;

    public String getTitle_2() {
        return title_2;
    }

    public void setRealTitle(String realTitle) {
        this.realTitle = realTitle;
    }
}

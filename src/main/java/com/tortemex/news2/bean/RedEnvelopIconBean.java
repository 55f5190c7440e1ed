/*
 * Holds the icon block of RedEnvelopStatusData: a status, an icon URL, an amount and a jump URL as
 * strings, plus two int fields. Accessors copy values in and out without checks.
 */
package com.tortemex.news2.bean;

import java.io.Serializable;

public class RedEnvelopIconBean implements Serializable {
    /**
     * The four string fields default to null when never set, while showAfterClick and
     * activeVersionCode are ints and default to 0, so an absent value and a real 0 look the same.
     */
    private String active_status;
    private String acitvitiesIconUrl;
    private String off_money;
    private String jump_url;
    private int showAfterClick;
    private int activeVersionCode;

    public String getActive_status() {
        return active_status;
    }

    public void setActive_status(String active_status) {
        this.active_status = active_status;
    }

    public String getAcitvitiesIconUrl() {
        return acitvitiesIconUrl;
    }

    public void setAcitvitiesIconUrl(String acitvitiesIconUrl) {
        this.acitvitiesIconUrl = acitvitiesIconUrl;
    }

    public String getOff_money() {
        return off_money;
    }

    public void setOff_money(String off_money) {
        this.off_money = off_money;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public int getShowAfterClick() {
        return showAfterClick;
    }

    public void setShowAfterClick(int showAfterClick) {
        this.showAfterClick = showAfterClick;
    }

    public int getActiveVersionCode() {
        return activeVersionCode;
    }

    public void setActiveVersionCode(int activeVersionCode) {
        this.activeVersionCode = activeVersionCode;
    }

}

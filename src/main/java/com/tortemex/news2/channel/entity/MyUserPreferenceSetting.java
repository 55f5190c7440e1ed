package com.tortemex.news2.channel.entity;

import java.io.Serializable;
import java.util.List;

/** The reading-preference questions the server offers on the preference settings screen. */
public class MyUserPreferenceSetting implements Serializable {
    private List<Preference> data;

    public List<Preference> getData() {
        return data;
    }

    public void setData(List<Preference> data) {
        this.data = data;
    }
}

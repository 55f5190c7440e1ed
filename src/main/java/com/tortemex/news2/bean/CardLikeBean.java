/*
 * Maps the liked-cards answer onto PageEntity. getData hands back the card list as parsed,
 * possibly null, and getPageSum always reports a single page, whatever the answer holds.
 */
package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the news cards the user liked. Code "0" means success.
 */
public class CardLikeBean implements PageEntity, Serializable {

    private String code;
    private String msg;
    private ArrayList<ChannelItemBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public ArrayList<ChannelItemBean> getData() {
        return data;
    }

    @Override
    public int getPageSum() {
        return 1;
    }
}

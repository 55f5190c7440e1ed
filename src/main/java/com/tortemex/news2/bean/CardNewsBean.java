/*
 * Holds a card-list answer: a string code plus a data object wrapping the cards. getList returns
 * the stored ArrayList itself, typed as List. It is null when the answer had no list, and changes
 * made through it reach this bean.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CardNewsBean implements Serializable {

    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /** The "data" object of the answer: the cards to show. */
    public static class Data implements Serializable {

        private ArrayList<ChannelItemBean> list;

        public List<ChannelItemBean> getList() {
            return list;
        }

        public void setList(ArrayList<ChannelItemBean> list) {
            this.list = list;
        }
    }
}

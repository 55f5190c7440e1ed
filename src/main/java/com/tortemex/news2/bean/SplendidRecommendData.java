package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/** The splendid picks (SplendidRecommendActivity): the recommended items under each heading. */
public class SplendidRecommendData implements Serializable {

    private HashMap<String, ArrayList<ChannelItemBean>> data;

    public HashMap<String, ArrayList<ChannelItemBean>> getData() {
        return data;
    }
}

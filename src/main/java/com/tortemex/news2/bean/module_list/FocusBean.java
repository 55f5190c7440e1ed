package com.tortemex.news2.bean.module_list;

public class FocusBean {

    // ---- generated members
    public static List<ChannelItemBean> getItem() {
        return null;
    }
}

package com.tortemex.news2.bean.module_list;

import java.util.List;
import com.tortemex.news2.channel.entity.ChannelItemBean;

public class FocusBean {

    // ---- generated members
    public static List<ChannelItemBean> getItem() {
        return null;
    }
}

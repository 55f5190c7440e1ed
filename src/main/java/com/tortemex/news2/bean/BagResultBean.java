/*
 * Response bean whose data field carries a single channel item on top of the fields inherited from
 * BaseBean.
 */
package com.tortemex.news2.bean;

import com.tortemex.news2.channel.entity.ChannelItemBean;

public class BagResultBean extends BaseBean {

    public static final long serialVersionUID = 7474128890253431853L;
    public ChannelItemBean data;

    public ChannelItemBean getData() {
        return data;
    }

    public void setData(ChannelItemBean data) {
        this.data = data;
    }
}

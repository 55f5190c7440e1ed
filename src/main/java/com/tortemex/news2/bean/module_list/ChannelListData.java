/*
 * Wraps one page of feed data with two flags: whether it came from the network and whether it is
 * the last page. The no-arg constructor leaves data null and both flags false.
 */
package com.tortemex.news2.bean.module_list;

import java.io.Serializable;

/**
 * 流数据实体类
 * 包括请求到的稿件流数据，是否来自网络，是否是最后一页等信息
 */
public class ChannelListData implements Serializable {
    public static final long serialVersionUID = -8077737783784627253L;
    public CustomListRootBean data;
    /**
     * False by default, so a new instance counts as not fetched over HTTP until setFromHttp(true)
     * is called.
     */
    public boolean isFromHttp;
    public boolean isLastPage;// 返回到页面的稿件列表数据是否是最后一页，默认false

    public ChannelListData() {
    }

    public CustomListRootBean getData() {
        return data;
    }

    public boolean isFromHttp() {
        return isFromHttp;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setData(CustomListRootBean data) {
        this.data = data;
    }

    public void setFromHttp(boolean fromHttp) {
        isFromHttp = fromHttp;
    }

    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }
}

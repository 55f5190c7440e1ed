/*
 * A video tag row's position in its list and the style it should be shown with, both as strings.
 */
package com.tortemex.news2.bean.video;

import java.io.Serializable;

/**
 * 视频Tag列表的相关数据
 *
 */
public class VideoTagItemInfo implements Serializable {

    private String index;
    /**
     * Defaults to an empty string, so getShowType returns non-null until null is set explicitly.
     */
    private String showType = "";

    /**
     * 视频Tag在列表里的下标
     */
    public void setIndex(String index) {
        this.index = index;
    }

    public String getIndex() {
        return index;
    }

    /**
     * 该标签条目实际要展示的样式
     */
    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getShowType() {
        return showType;
    }
}

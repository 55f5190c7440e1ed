package com.tortemex.news2.bean;

import com.jaltavia.form.PageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The video channel list answer: its units, the first holding the page's videos and tabs.
 */
public class VideoListChannelUnits extends ArrayList<VideoListChannelUnit> implements PageEntity {

    private static final long serialVersionUID = 1L;

    @Override
    public int getPageSum() {
        return isEmpty() || get(0) == null ? 0 : get(0).getTotalPage();
    }

    @Override
    public List<?> getData() {
        return isEmpty() || get(0) == null ? new ArrayList<VideoListChannelItemBean>() : get(0).getItem();
    }
}

/*
 * Holds the lists of search result items: data, cdata, picData, videoData and topicData, plus
 * per-channel groups. It serves as a PageEntity whose getData returns data. isEmpty both cleans
 * and tests: it first removes untitled items from data, picData, videoData and the first
 * ChannelData's list. It then reports true only when every list it checks is null or empty.
 * Calling it therefore changes what the getters return afterwards.
 */
package com.tortemex.news2.bean;

import android.text.TextUtils;

import com.jaltavia.form.PageEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchResult implements PageEntity, Serializable {
    private static final long serialVersionUID = -6197833579674573471L;
    ArrayList<SearchResultItemBean> data;
    ArrayList<SearchResultItemBean> cdata;
    ArrayList<SearchResultItemBean> picData;
    ArrayList<SearchResultItemBean> videoData;
    ArrayList<ChannelData> channelData;

    private ArrayList<SearchResultItemBean> topicData;

    public ArrayList<ChannelData> getChannelData() {
        return channelData;
    }

    public void setChannelData(ArrayList<ChannelData> channelData) {
        this.channelData = channelData;
    }

    public ArrayList<SearchResultItemBean> getVideoData() {
        return videoData;
    }

    public void setVideoData(ArrayList<SearchResultItemBean> videoData) {
        this.videoData = videoData;
    }

    public ArrayList<SearchResultItemBean> getPicData() {
        return picData;
    }

    public void setPicData(ArrayList<SearchResultItemBean> picData) {
        this.picData = picData;
    }

    public ArrayList<SearchResultItemBean> getCdata() {
        return cdata;
    }

    public void setCdata(ArrayList<SearchResultItemBean> cdata) {
        this.cdata = cdata;
    }

    @Override
    public ArrayList<SearchResultItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<SearchResultItemBean> data) {
        this.data = data;
    }

    @Override
    public int getPageSum() {
        return 0;
    }


    public boolean isEmpty() {

        // Filtering runs before the size checks, so a list of only untitled items counts as empty.
        // data = ["", "A"] becomes ["A"] and the result stays false, while data = [""] becomes [].
        filerInvalidItems(data);
        filerInvalidItems(picData);
        filerInvalidItems(videoData);

        // Only the first ChannelData entry is filtered and checked; later entries never affect the
        // result.
        if(!(channelData == null || channelData.size() <= 0 || channelData.get(0) == null)) {
            filerInvalidItems(channelData.get(0).getData());
        }

        // cdata is tested by size alone, without filtering, and topicData takes no part in the
        // test.
        return (data == null || data.size() <= 0) && (cdata == null || cdata.size() <= 0) && (picData == null || picData.size() <= 0)
                && (videoData == null || videoData.size() <= 0)
                && (channelData == null || channelData.size() <= 0 || channelData.get(0) == null || channelData.get(0).getData() == null || channelData.get(0).getData().size() <= 0);
    }


    /**
     *  filter invalid items (empty title) and remove them
     * @param invalidList list to filter in place
     */
    private void filerInvalidItems(List<SearchResultItemBean> invalidList){

        if(invalidList != null && invalidList.size() > 0) {

            // Removing through the iterator keeps the traversal valid, where invalidList.remove
            // inside this loop would throw ConcurrentModificationException.
            Iterator<SearchResultItemBean> iterator = invalidList.iterator();
            while (iterator.hasNext()) {
                String title = iterator.next().getTitle();
                // TextUtils.isEmpty is true for null as well as "", so items with a null title are
                // dropped too.
                if(TextUtils.isEmpty(title)) {
                    iterator.remove();
                }
            }
        }
    }

    public ArrayList<SearchResultItemBean> getTopicData()
    {
        return topicData;
    }

    public void setTopicData(ArrayList<SearchResultItemBean> topicData)
    {
        this.topicData = topicData;
    }
}

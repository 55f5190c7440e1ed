/*
 * Placeholder row for a loading state in a video list. It reports a fixed layout, view type and
 * module ID, and it is disabled. It binds no data, so both render paths leave the inflated layout
 * as it is.
 */
package com.tortemex.news2.channel.entity.video;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.tortemex.news2.R;

import com.tortemex.news2.channel.entity.AbsVideoListItem;

import unnamed.VideoListRenderer;

public class LoadingItem extends AbsVideoListItem<Integer> {

    public LoadingItem(Integer entity) {
        super(entity);
    }

    @Override
    public int getResource() {
        return R.layout.load_item_loading;
    }

    @Override
    public int getItemViewType() {
        return 73;
    }

    @Override
    public int getModuleID() {
        return 600;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void renderConvertView(View convertView, VideoListRenderer render) {
        // Delegates to the four-argument overload with position 0 and a null skin config; that
        // overload is empty.
        renderConvertView(convertView.getContext(), convertView, 0, null);
    }

    @Override
    public void renderConvertView(Context context, View convertView, int position, String skinConfig) {
        
    }

    /** Not enabled: the list never hands it a click. */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

}

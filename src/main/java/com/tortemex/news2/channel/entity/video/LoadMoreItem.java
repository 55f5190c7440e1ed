package com.tortemex.news2.channel.entity.video;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.tortemex.news2.R;
import com.tortemex.news2.channel.entity.AbsVideoListItem;

import unnamed.VideoListRenderer;

/**
 * The "show more" row under a collapsed module: its text as a title; a tap asks the screen's
 * handler (what = SHOW_ALL) to list the whole module.
 */
public class LoadMoreItem extends AbsVideoListItem<String> {

    public static final int SHOW_ALL = 3;

    public LoadMoreItem(String data, Handler uiHandler) {
        super(data, uiHandler);
    }

    @Override
    public int getResource() {
        return R.layout.video_claasification_title_list_item;
    }

    @Override
    public int getItemViewType() {
        return ItemType.TYPE_SHOW_MORE;
    }

    @Override
    public int getModuleID() {
        return ModuleID.LOAD_MORE_MODULE;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void renderConvertView(View convertView, VideoListRenderer render) {
        render.renderTitle(convertView, getData());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        getHandler().sendEmptyMessage(SHOW_ALL);
    }
}

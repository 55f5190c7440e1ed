/*
 * A non-clickable section-heading row in the video list: it carries a title string, reports the
 * classification-title view type and leaves drawing to the renderer's title method.
 */
package com.tortemex.news2.channel.entity.video;

import android.view.View;
import android.widget.AdapterView;

import com.tortemex.news2.R;
import com.tortemex.news2.channel.entity.AbsVideoListItem;

import unnamed.VideoListRenderer;

public class ClassificationTitleItem extends AbsVideoListItem<String> {
	/**
	 * The caller supplies the module ID rather than the class fixing it, so one heading class can
	 * head any module's section.
	 */
	private int mModuleID;

	public ClassificationTitleItem(String data, int id) {
		super(data);
		mModuleID = id;
	}

	@Override
	public int getResource() {
		return R.layout.video_claasification_title_list_item;
	}

	@Override
	public int getItemViewType() {
		return ItemType.TYPE_CLASSIFICATION_TITLE;
	}

	@Override
	public int getModuleID() {
		return mModuleID;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public void renderConvertView(View convertView, VideoListRenderer render) {
		render.renderTitle(convertView, getData());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}

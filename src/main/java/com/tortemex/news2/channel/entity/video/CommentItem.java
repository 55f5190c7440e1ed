/*
 * Wraps one Comment as a list row in the comment module; it uses the comment layout and view type,
 * and the renderer's comment method draws it.
 */
package com.tortemex.news2.channel.entity.video;

import android.view.View;
import android.widget.AdapterView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.Comment;
import com.tortemex.news2.channel.entity.AbsVideoListItem;

import unnamed.VideoListRenderer;

public class CommentItem extends AbsVideoListItem<Comment> {

	public CommentItem(Comment data) {
		super(data);
	}

	@Override
	public int getResource() {
		return R.layout.short_video_comment_item;
	}

	@Override
	public int getItemViewType() {
		return ItemType.TYPE_COMMENT;
	}

	@Override
	public int getModuleID() {
		return ModuleID.COMMENT_MODULE;
	}

	/**
	 * Comment rows report themselves as disabled and do nothing when clicked.
	 */
	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public void renderConvertView(View convertView, VideoListRenderer render) {
		render.renderComment(convertView, getData());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}

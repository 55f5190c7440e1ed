/*
 * A clickable video row in the passed-video module: the renderer's video method draws it, and a
 * click turns its VideoColumnItem into a VideoInfo and sends it to the UI handler given at
 * construction.
 */
package com.tortemex.news2.channel.entity.video;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.VideoColumnItem;
import com.tortemex.news2.channel.entity.AbsVideoListItem;

import java.util.ArrayList;

import unnamed.VideoListRenderer;

public class PassedVideoItem extends AbsVideoListItem<VideoColumnItem> {

	public PassedVideoItem(VideoColumnItem data, Handler uiHandler) {
		super(data, uiHandler);
	}

	@Override
	public int getResource() {
		return R.layout.short_video_relative_item;
	}

	@Override
	public int getItemViewType() {
		return ItemType.TYPE_VIDEO;
	}

	@Override
	public int getModuleID() {
		return ModuleID.PASSED_MODULE;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public void renderConvertView(View convertView, VideoListRenderer render) {
		render.renderVideo(convertView, getData());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Without any files there is no media URL to hand on, so the click does nothing and no
		// message is sent.
		final ArrayList<com.tortemex.news2.bean.VideoFile> files = getData().getFiles();
		if (files == null || files.isEmpty()) {
			return;
		}
		com.tortemex.news2.bean.VideoInfo videoInfo = new com.tortemex.news2.bean.VideoInfo();
		for (com.tortemex.news2.bean.VideoFile file : files) {
			if (file == null) {
				continue;
			}
			// Files are picked by use type: one code fills the high URL and the other the low URL.
			// Null files and other types are skipped, and a later file of the same type overwrites
			// an earlier one.
			if ("102".equals(file.getUseType())) {
				videoInfo.setCurrHighUrl(file.getMediaUrl());
			} else if ("273".equals(file.getUseType())) {
				videoInfo.setCurrLowUrl(file.getMediaUrl());
			}
		}
		videoInfo.setImgURL(getData().getImage());
		videoInfo.setThumbnail(getData().getImage());
		videoInfo.setTitle(getData().getName());
		videoInfo.setDuration(getData().getDuration());
		videoInfo.setGuid(getData().getGuid());
		videoInfo.setShareUrl(getData().getShareUrl());
		// obtainMessage targets this same handler, so the VideoInfo arrives on that handler's
		// thread with what set to 1.
		Message msg = getHandler().obtainMessage();
		msg.what = 1;
		msg.obj = videoInfo;
		getHandler().sendMessage(msg);
	}
}

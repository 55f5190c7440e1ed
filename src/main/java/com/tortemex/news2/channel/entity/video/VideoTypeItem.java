/*
 * A disabled category-header row that shows a type name with a "more" link; tapping the link opens
 * VideoListActivity for that category's id and name.
 */
package com.tortemex.news2.channel.entity.video;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.activity.VideoListActivity;
import com.tortemex.news2.channel.entity.AbsVideoListItem;

import unnamed.VideoListRenderer;

public class VideoTypeItem extends AbsVideoListItem<String> {
    /**
     * Category id, passed to VideoListActivity as a string, e.g. 5 becomes "5", when "more" is
     * tapped.
     */
    int typeId;
	public VideoTypeItem(String data,int typeId) {
		super(data);
        this.typeId = typeId;
	}

	@Override
	public int getResource() {
		return R.layout.video_type_item;
	}

	@Override
	public int getItemViewType() {
		return ItemType.TYPE_VIDEO_TYPE_INFO;
	}

	@Override
	public int getModuleID() {
		return ModuleID.INFO_MODULE;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public void renderConvertView(View convertView, VideoListRenderer render) {
	      // Views are looked up once per recycled row and kept in its tag. The click listener is
	      // set again on every bind, so a reused row launches the item it shows now rather than
	      // the one it showed before.
	      VideoTypeItem.ViewHolder holder = (VideoTypeItem.ViewHolder) convertView.getTag();
	        if (null == holder) {
	            holder = new VideoTypeItem.ViewHolder();
	            holder.title = (TextView) convertView.findViewById(R.id.title);
	            holder.more = (TextView) convertView.findViewById(R.id.more);
	            convertView.setTag(holder);
	        }
	        holder.title.setText(getData());
	        holder.more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					VideoListActivity.launch(v.getContext(), typeId+"", getData());
				}
			});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	class ViewHolder {
        TextView title ;
        TextView more ;
    }
}

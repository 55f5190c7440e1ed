/*
 * Shows an atlas block in a plot topic: an intro line, a tag icon that appears when the item has
 * links, and a thumbnail loaded over a placeholder. Each bindContent call builds this block from
 * data and appends it. Tapping the thumbnail offers the item's links to ItemRouter one at a time.
 * If there are no links, or none is routed, it opens the thumbnail in PopupLightbox instead.
 */
package com.tortemex.news2.plot_module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.activity.PlotTopicModuleActivity;
import com.tortemex.news2.activity.PopupLightbox;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.widget.PlotAtlasImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

import unnamed.ItemRouter;
import unnamed.ImageLoader;
import unnamed.DataRequest;

/**
 * 图集组件
 */
@NBSInstrumented
public class PlotAtlasModule extends PlotBaseModule {
	
	private View tagIcon;
	private TextView introText;
	private PlotAtlasImageView thumbnailView;
	
	public PlotAtlasModule(Context context) {
		super(context);
	}

	public PlotAtlasModule(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bindContent() {
		super.bindContent();
		String intro = data.getIntro();
		String thumbnail = data.getThumbnail();
		// With neither an intro nor a thumbnail nothing is added, so the module stays empty.
		if (TextUtils.isEmpty(intro) && TextUtils.isEmpty(thumbnail)) {
			return;
		}
		View topLayout = inflater.inflate(R.layout.plot_atlas_layout, null);
		tagIcon = topLayout.findViewById(R.id.plot_atlas_tag_icon);
		introText = (TextView) topLayout.findViewById(R.id.plot_atlas_text);
		thumbnailView = (PlotAtlasImageView) topLayout.findViewById(R.id.plot_atlas_icon);
		
		if(TextUtils.isEmpty(intro)){
			introText.setVisibility(View.GONE);
		} else {
			introText.setText(intro);
			introText.setVisibility(View.VISIBLE);
		}
		
		ArrayList<Extension> links = data.getLinks();
		if(links == null || links.size() == 0){
			// The tag icon shows only when a tap will try to route a link.
			tagIcon.setVisibility(View.GONE);
		} else{
			tagIcon.setVisibility(View.VISIBLE);
		}
		loadThumbnail(thumbnail);
		thumbnailView.setOnClickListener(this);
		
		addView(topLayout);
	}

	private void loadThumbnail(String thumbnail) {
		DataRequest dataRequest = new DataRequest(thumbnail,thumbnailView, Drawable.class, 258,context);
		Drawable holder = getResources().getDrawable(R.drawable.plot_atlas_bg);
		getDefaultLoader().loadWithPlaceholder(dataRequest,
				new ImageLoader.Placeholder(holder));
	}
	
	@Override
	public void onClick(View v) {
		// Every return path calls onClickEventExit after this matching enter.
		NBSActionInstrumentation.onClickEventEnter(v, this);
		super.onClick(v);
		ArrayList<Extension> links = data.getLinks();
		if (links == null || links.size() == 0) {
			openLightbox();
			NBSActionInstrumentation.onClickEventExit();
			return;
		}
		for (int i = 0; i < links.size(); i++) {
			Extension data = links.get(i);
			if(data != null) {
				// Each non-null link is tagged with the topic category just before it is routed.
				// The first link that ItemRouter accepts ends the click, so later links are never
				// tagged.
				data.setCategory(PlotTopicModuleActivity.CATEGORY);
				if (ItemRouter.route(context, links.get(i))) {
					NBSActionInstrumentation.onClickEventExit();
					return;
				}
			}
		}
		openLightbox();
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * context must be an Activity, because it is cast to one for the transition.
	 */
	private void openLightbox() {
		Intent intent = new Intent(context, PopupLightbox.class);
		intent.putExtra("imgUrl", data.getThumbnail());
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left); 
	}
}

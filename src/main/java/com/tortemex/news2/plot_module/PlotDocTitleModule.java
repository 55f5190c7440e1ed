/*
 * Shows an item title that links elsewhere, colored by whether its first link has been read.
 * bindContent keeps the links and makes the title clickable only when there are any. onClick then
 * marks the first link read, recolors the title and offers the links to ItemRouter in order until
 * one accepts.
 */
package com.tortemex.news2.plot_module;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.channel.entity.Extension;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

import unnamed.ItemRouter;
import unnamed.ReadTimingBridge;

/**
 * 文档加标题组件
 */
@NBSInstrumented
public class PlotDocTitleModule extends PlotBaseModule {
	
	private View titleContainer;
	private TextView titleText;
	
	private ArrayList<Extension> links;
	
	public PlotDocTitleModule(Context context) {
		super(context);
	}
	
	public PlotDocTitleModule(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bindContent() {
		super.bindContent();
		// With no title, nothing is added.
		if(TextUtils.isEmpty(data.getTitle())){
			return;
		}
		titleContainer = inflater.inflate(R.layout.plot_doc_title_layout, null);
		titleText = (TextView) titleContainer.findViewById(R.id.plot_doc_title);
		titleText.setText(data.getTitle());
		
		links = data.getLinks();
		if(links == null || links.size() == 0){
			titleText.setTextColor(Color.BLACK);
		} else{
			// When the first link is null, a fixed literal is checked instead of a URL.
			String url =  links.get(0) == null ? "空了" : links.get(0).getUrl();
			if(ReadTimingBridge.isRead(url)){
				titleText.setTextColor(0xff868686);
			}else{
				titleText.setTextColor(0xff2b5470);
			}
			// The listener is only set here, so onClick always runs with the non-empty links from
			// the latest bind.
			titleContainer.setOnClickListener(this);
		}
		addView(titleContainer);
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		super.onClick(v);
		// The title is recolored right away, before the read mark is stored.
		titleText.setTextColor(0xff727272);

		if(links.get(0) != null)
		ReadTimingBridge.markReaded(links.get(0).getUrl());
		
		for(int i=0; i < links.size(); i++){
			if(data.getLinks().get(i) != null ){
				if(ItemRouter.route(context, data.getLinks().get(i)))
				break;
			}
		}
		NBSActionInstrumentation.onClickEventExit();
	}

}

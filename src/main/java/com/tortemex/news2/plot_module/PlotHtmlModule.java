/*
 * Expands an item's HTML content into nested modules. PlotContentParser splits the content, given
 * the item's thumbnail, into body items. Each non-null item becomes a child view from
 * PlotModuleFactory, in parse order.
 */
package com.tortemex.news2.plot_module;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tortemex.news2.plot_module.bean.PlotTopicBodyItem;

import java.util.ArrayList;

import unnamed.PlotContentParser;
import unnamed.PlotModuleFactory;

/**
 * 正文组件
 */
public class PlotHtmlModule extends PlotBaseModule {

	public PlotHtmlModule(Context context) {
		super(context);
	}
	
	public PlotHtmlModule(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bindContent() {
		super.bindContent();
		if (!TextUtils.isEmpty(data.getContent())) {
			ArrayList<PlotTopicBodyItem> list = PlotContentParser.parse(data.getContent(), data.getThumbnail());
			// An empty or null parse result adds nothing.
			if(null == list || list.size() == 0)
				return;

			for(PlotTopicBodyItem item : list){
				if(null == item){
					continue;
				}
				addView(PlotModuleFactory.create(context, item));
			}
		}
	}
}

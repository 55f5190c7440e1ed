/*
 * Base for plot topic modules: a vertical LinearLayout that holds the item, context and inflater
 * its subclasses use. A caller sets the item with setData and then calls refresh. refresh runs the
 * subclass's bindContent only when data is non-null; setData alone rebuilds nothing.
 */
package com.tortemex.news2.plot_module;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.plot_module.bean.PlotTopicBodyItem;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import unnamed.ImageLoader;

@NBSInstrumented
public class PlotBaseModule extends LinearLayout implements View.OnClickListener{
	
	public Context context;
	public LayoutInflater inflater;
	public PlotTopicBodyItem data = null;
	
	private ImageLoader imageLoader;
	
	public PlotBaseModule(Context context) {
		super(context);
		init(context);
	}

	public PlotBaseModule(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public void init(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.setOrientation(VERTICAL);
	}
	
	/**
	 * Fetched from the app on first use and reused afterwards.
	 */
	public ImageLoader getDefaultLoader(){
		if(imageLoader==null){
			imageLoader = IfengNewsApp.getImageLoader();
		}
		return imageLoader;
	}
	
	/**
	 * The subclasses' bindContent appends views without removing earlier ones, so each refresh
	 * adds another copy.
	 */
	public void refresh() {
		if(hasData()){
			bindContent();
		}
	}
	
	public void bindContent(){
		
	}
	
	private boolean hasData(){
		if(data != null){
			return true;
		}
		return false;
	}
	
	public String getModuleType(){
		String moduleType = null;
		if(null != data){
			moduleType = data.getType();
		}
		return moduleType;
	}

	/**
	 * 存入数据 
	 * @param data
	 */
	public void setData(PlotTopicBodyItem data){
		this.data = data;
	}

	@Override
	public void onClick(View v) {
		// Only brackets the click with instrumentation; subclasses call it before their own
		// handling.
		NBSActionInstrumentation.onClickEventEnter(v, this);
		NBSActionInstrumentation.onClickEventExit();
	}
}

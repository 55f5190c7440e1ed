/*
 * Shows one page of the guide: the position argument picks a background from
 * AppConfig.guideBackgrounds, and only the page showing the last background accepts taps, which
 * GuideClickListener handles.
 */
package com.tortemex.news2.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tortemex.news2.R;

import unnamed.GuideClickListener;
import unnamed.AppConfig;

public class GuideFragment extends Fragment {
		
	private int backgroundRes;
	private ImageView imageView;
	private int position;
	private View rootView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle bundle = getArguments();
		if(bundle != null){
			position  = bundle.getInt("position");
			// Without arguments, position and backgroundRes keep their default of 0, and
			// setBackgroundResource(0) then shows no background.
			backgroundRes = AppConfig.guideBackgrounds[position];
		}
	}
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			rootView = inflater.inflate(R.layout.activity_guide_item, null);
			imageView = (ImageView)rootView.findViewById(R.id.activity_guide_imageView);
			imageView.setBackgroundResource(backgroundRes);
			imageView.setOnClickListener(new GuideClickListener(this, null));
			final int length = AppConfig.guideBackgrounds.length;
			// setOnClickListener makes the view clickable, so pages other than the last must be
			// set unclickable afterwards. Pages are matched by resource id, not by position.
			if(backgroundRes == AppConfig.guideBackgrounds[length-1]){
				imageView.setClickable(true);
			}else{
				imageView.setClickable(false);
			}
			
			return rootView;
		}
}

/*
 * Hosts the guide screens: a NewsMasterViewPager filled with fragments by GuidePagerAdapter, plus
 * a looping animated image and an enter button. onCreate binds views before initPager, which uses
 * the pager and the image. onDestroy removes all fragments in a single transaction.
 */
package com.tortemex.news2.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.NewsMasterViewPager;
import com.jaltavia.app.BaseFragmentActivity;

import unnamed.GuideRunnable;
import unnamed.GuidePageChangeListener;
import unnamed.GuidePagerAdapter;

public class GuideActivity extends BaseFragmentActivity {
	/**
	 * These fields belong to this instance; onDestroy detaches the adapter and pager explicitly.
	 */
	private NewsMasterViewPager viewPager;
	private GuidePagerAdapter pagerAdapter;
	private ImageView animatedImage;
	private boolean skipRequested = false;
	private ImageButton enterButton;

	/**
	 * Created per instance and holding this activity.
	 */
	Runnable guideRunnable = new GuideRunnable(this);

	public static ImageButton getEnterButton(GuideActivity activity) {
		return activity.enterButton;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guides);

		bindViews();
		initPager();

	}

	private void initPager() {
		pagerAdapter = new GuidePagerAdapter(this, this.getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// Keeps two pages on each side of the current one alive.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(this, null));
		Animation myAnim = AnimationUtils.loadAnimation(this, R.anim.loading_anim);
		// setFillAfter keeps the animation's final transform once it ends.
		myAnim.setFillAfter(true);
		animatedImage.startAnimation(myAnim);
	}

	private void bindViews() {
		viewPager = findViewById(R.id.guide_pager);
		animatedImage = findViewById(R.id.animatedImage);
		enterButton = findViewById(R.id.guide_enter);
	}

	@Override
	protected void onDestroy() {
		pagerAdapter = null;
		viewPager.removeAllViews();
		viewPager.setAdapter(null);

		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (Fragment f : fm.getFragments()) {
			if (f != null) {
				ft.remove(f);
			}
		}
		// commitAllowingStateLoss lets the removal go through even after the activity state has
		// been saved, where a plain commit would throw.
		ft.commitAllowingStateLoss();
		super.onDestroy();
	}
}

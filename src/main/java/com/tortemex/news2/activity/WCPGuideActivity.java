/*
 * Plays a guide video sized to the screen and then leaves. When the video ends, it opens
 * IfengTabMainActivity unless the launching intent's RESTAET_TAG extra is 5. The activity listens
 * to its own VideoView. onPrepared sizes the video and starts playback. onCompletion goes to
 * gotoMain. onError, or a video that reports zero size, shows the status image and posts a
 * runnable on mHandler after 2000 ms. Back presses are handled in onKeyDown, using flag and a
 * delayed message to mHandler for the exit hint.
 */
package com.tortemex.news2.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.tortemex.news2.R;

import unnamed.ErrorRetryRunnable;
import unnamed.GuideHandler;
import unnamed.PreparedFallbackRunnable;

public class WCPGuideActivity extends AppBaseActivity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
	private VideoView videoView;
	private DisplayMetrics dm;
	/**
	 * True when RESTAET_TAG is 5. Back then closes at once, and gotoMain skips starting the main
	 * screen.
	 */
	private boolean isFinish ;
	/**
	 * Set by the first back press and cleared through resetBackFlag. A second press while it is
	 * still set goes to the default back handling.
	 */
	private boolean flag;
	private Handler mHandler = new GuideHandler(this);

	/** The back-press window is over: the next back press shows the hint again. */
	public static void resetBackFlag(WCPGuideActivity activity) {
		activity.flag = false;
	}

	/** Leaves the guide the way the end of the video does. */
	public static void finishGuide(WCPGuideActivity activity) {
		activity.gotoMain();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.wcp_guide_activity);
		
		int  activityTag = getIntent().getIntExtra("RESTAET_TAG", 0);
		
		isFinish = activityTag == 5;
		
		videoView = findViewById(R.id.video_view);
		MediaController mc = new MediaController(activity);
		videoView.setMediaController(mc);
		mc.setVisibility(View.GONE);
		
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		videoView.setOnErrorListener(this);
		dm = getResources().getDisplayMetrics();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// With isFinish, the first press closes the guide. Otherwise the first press shows a hint
		// and returns true, and a press while flag is set falls through to super.onKeyDown.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK 
				&& event.getAction() != KeyEvent.ACTION_UP) {
			if (isFinish) {
				stopVideo();
				overridePendingTransition(R.anim.hold, R.anim.overlap_right_out_animation);
				finish();
				return true;
			} else if (!flag) {
				flag = true;
				showToast("再按一次退出示例应用");
				mHandler.sendEmptyMessageDelayed(0, 2000);
				return true;
			}
		} 
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		gotoMain();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		findViewById(R.id.status_image_layout).setVisibility(View.VISIBLE);
		mHandler.postDelayed(new ErrorRetryRunnable(this), 2000L);
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion and gotoMain is not reached from there.
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		int vWidth = mediaPlayer.getVideoWidth();
		int vHeight = mediaPlayer.getVideoHeight();
		// 当播控器宽高大于0时表示视频播放无问题
		if (vWidth != 0 && vHeight != 0) {
			adjustVideoSize((float)vWidth/(float)vHeight);
			mediaPlayer.start();
		} else {
			// 当播控器宽高为0时，只显示图片，不播放视频，并开启延时退出动画
			findViewById(R.id.status_image_layout).setVisibility(View.VISIBLE);
			mHandler.postDelayed(new PreparedFallbackRunnable(this), 2000L);
		}
	}

	private void gotoMain() {
		stopVideo();
		if(!isFinish){
			Intent mainIntent = new Intent(this,IfengTabMainActivity.class);
			startActivity(mainIntent);
		}
		overridePendingTransition(R.anim.hold, R.anim.overlap_right_out_animation);
		finish();
	}

	private void stopVideo() {
		if (videoView != null && videoView.isPlaying()) {
			videoView.stopPlayback();
		}
	}
	
	private void adjustVideoSize(float videoRatio) {
		if (videoRatio == 0) {
			return;
		}
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		int nw;
		int nh;
		
		// The screen ratio is compared with the video ratio in floating point.
		if ((float) w / h > videoRatio) {
			nw = w;
			nh = (int) (w / videoRatio);
		} else {
			nh = h;
			nw = (int) (h * videoRatio);
		}
		
		if (nw == 0 || nh == 0) {
			return;
		}
		// The view itself is given the full screen size and centred, while its surface gets the
		// scaled nw by nh size.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		videoView.setLayoutParams(lp);
		videoView.getHolder().setFixedSize(nw, nh);
	}

	@Override
	protected void onDestroy() {
		// Stopping here also covers exits that do not pass through gotoMain or the back key.
		stopVideo();
		super.onDestroy();
	}
}

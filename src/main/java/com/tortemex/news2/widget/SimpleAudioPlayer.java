/*
 * Embeds a single-track audio player in a layout with a play/pause button, a loading animation,
 * title, description and time text, and a seek bar, all driven by one MediaPlayer. play() stops
 * any current track and may ask before playing off Wi-Fi. playUrl() then signs the URL and
 * prepares asynchronously, and onPrepared() starts playback, seeks to a position remembered for
 * that URL and records its duration. A java.util.Timer ticks once a second and posts progress
 * updates to the handler's thread, while player callbacks and audio-focus changes switch icons and
 * notify an optional AudioStateListener. The position and duration maps, keyed by URL, let a track
 * resume where stop() left it for as long as this view lives.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppConfig;
import unnamed.UrlBuilder;
import unnamed.VideoParams;
import unnamed.PlayUrlAuthUtils;
import unnamed.TimeUtil;
import unnamed.DialogHelper;
import unnamed.NetworkState;
import unnamed.DebugLog;

@NBSInstrumented
class SimpleAudioPlayer extends FrameLayout implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener{

	private String TAG = "SimpleAudioPlayer";

	private MediaPlayer mediaPlayer;

	/**
	 * URL of the track last passed to playUrl. It keys the position and duration maps and is
	 * reported to the state listener; it starts empty, and the save methods skip an empty key.
	 */
	private String currentUrl = "";

	private ImageView playButton;

	private ImageView loadingView;

	private TextView titleView;

	private TextView descView;

	private TextView timeView;

	private SeekBar progressBar;

	/**
	 * Recreated on demand: stopProgressTimer cancels it and drops the reference, because a
	 * cancelled Timer cannot schedule again.
	 */
	private Timer timer;

	private ProgressTimerTask progressTask;

	/**
	 * Created with no Looper argument, so it binds to the thread that constructs this view;
	 * progress updates posted from the timer thread run there.
	 */
	private Handler handler = new Handler();

	/**
	 * Last playback position in milliseconds per URL. stop() writes it and completion resets it to
	 * 0; onPrepared seeks to it.
	 */
	private HashMap<String, Integer> positions;

	/**
	 * Track length in milliseconds per URL, taken from the prepared player. Together with
	 * positions it pre-fills the seek bar before the next prepare.
	 */
	private HashMap<String, Integer> durations;

	private AudioManager audioManager;
	
	private AudioStateListener stateListener;

	/**
	 * Duration text from bindInfo; playUrl parses it into the params handed to the URL signer.
	 */
	private String durationText;

	/**
	 * True once the current URL has played to its end, so stop() keeps the 0 saved on completion.
	 */
	private boolean playbackCompleted;
	
	/**
	 * Set once the user confirms the mobile-network dialog, so later plays skip the dialog and
	 * show a toast instead. Declining sets it back to false.
	 */
	private boolean mobileNetworkAllowed;
	
	/**
	 * Built once by getFocusListener and reused, so abandonFocus releases the same listener that
	 * requestAudioFocus registered.
	 */
	private AudioManager.OnAudioFocusChangeListener focusListener;

	public SimpleAudioPlayer(Context context) {
		this(context, null);
	}

	public SimpleAudioPlayer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SimpleAudioPlayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * Inflates the layout into this view and routes seek-bar and button events to this class. The
	 * maps and the player are created here; initPlayer rebuilds the player later if release()
	 * dropped it.
	 */
	private void initViews(Context context) {
		inflate(context, R.layout.detail_audio_layout, this);
		playButton = findViewById(R.id.detail_audio_play);
		loadingView = findViewById(R.id.img_audio_loading);
		titleView = findViewById(R.id.detail_audio_title);
		descView = findViewById(R.id.detail_audio_desc);
		timeView = findViewById(R.id.detail_audio_time);
		progressBar = findViewById(R.id.progressBar);
		progressBar.setOnSeekBarChangeListener(this);
		playButton.setOnClickListener(this);
		initMaps();
		initPlayer();
	}

	public void bindInfo(String imgUrl, String docUrl, int porder,
			int pcount, int pfiles, int pfUrl, String title, String desc,
			String duration) {
		progressBar.setVisibility(View.VISIBLE);
		titleView.setText(title);
		descView.setText(desc);
		timeView.setText(duration);
		durationText = duration;
	}

	private void initMaps() {
		positions = new HashMap<String, Integer>();
		durations = new HashMap<String, Integer>();
	}

	/**
	 * Creates the player and fetches the AudioManager only when there is no player, which is the
	 * case at construction and after release().
	 */
	private void initPlayer() {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			audioManager = (AudioManager) getContext().getSystemService(
					Context.AUDIO_SERVICE);
		}
	}

	/**
	 * Schedules a fresh task every 1000 ms, starting immediately. A TimerTask cannot be scheduled
	 * twice, so each call builds a new one.
	 */
	private void startProgressTimer() {
		progressTask = new ProgressTimerTask();
		if (timer == null) {
			timer = new Timer();
		}
		timer.schedule(progressTask, 0, 1000);
	}

	private void stopProgressTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		if(progressTask!=null){
		progressTask.cancel();}
	}

	/**
	 * Stops the current track first so its position is saved, then plays directly on Wi-Fi. Off
	 * Wi-Fi, the first play asks for confirmation: the positive button remembers the choice and
	 * starts the same URL, and the negative one leaves playback stopped.
	 */
	public void play(final String url) {
		stop();
		if(isOnMobileNetwork()){
			if(mobileNetworkAllowed){
				Toast.makeText(getContext(), getContext().getString(R.string.using_mobile_network), Toast.LENGTH_SHORT).show();
				playUrl(url);
			}else{
				DialogHelper.createConfirmDialog(getContext(), getContext().getString(R.string.video_dialog_title), getContext().getString(R.string.video_dialog_play_or_not),
					    getContext().getString(R.string.video_dialog_positive), getContext().getString(R.string.video_dialog_negative), new DialogInterface.OnClickListener() {
					        @Override
							public void onClick(DialogInterface dialog, int which) {
					        	mobileNetworkAllowed = true;
					        	playUrl(url);
					        }
					    }, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								mobileNetworkAllowed = false;
							}
						});
			}
		}else{
			playUrl(url);
		}
	}

	/**
	 * currentUrl is set before resetProgressBar so the bar is pre-filled from this URL's saved
	 * values. Clearing playbackCompleted makes a later stop() save a position again.
	 */
	private void playUrl(String url){
		currentUrl = url;
		playbackCompleted = false;
		resetProgressBar();
		try {
			// initPlayer recreates the player if release() nulled it, and reset() returns an
			// existing one to the idle state that setDataSource requires.
			initPlayer();
			startProgressTimer();
			mediaPlayer.reset();
			VideoParams params = new VideoParams();
			// The parsed duration travels in the params that signAudioUrl takes along with the raw
			// URL; the returned URL is what the player loads.
			params.setDuration(String.valueOf(TimeUtil.parseDuration(durationText)));
			String playurl = PlayUrlAuthUtils.signAudioUrl(url, params);
			mediaPlayer.setDataSource(playurl);
			mediaPlayer.setLooping(false);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnBufferingUpdateListener(this);
			// Preparation runs in the background. Playback starts in onPrepared, and failures
			// arrive through onError.
			mediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			handlePlayError(e.getMessage());
		} catch (SecurityException e) {
			e.printStackTrace();
			handlePlayError(e.getMessage());
		} catch (IllegalStateException e) {
			e.printStackTrace();
			handlePlayError(e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			handlePlayError(e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			handlePlayError(e.getMessage());
		}
	}

	/**
	 * Swaps the play button for the loading animation. If this URL has both a saved position and a
	 * duration, the bar shows the percentage reached, e.g. 30000 ms of 120000 ms gives 25.
	 */
	private void resetProgressBar() {
		hidePlayIcon();
		showLoading();
		if (positions != null && positions.containsKey(currentUrl)
				&& durations != null && durations.containsKey(currentUrl)) {
			int curpos = positions.get(currentUrl);
			int duration = durations.get(currentUrl);
			progressBar.setProgress(curpos * 100 / duration);
		}
	}

	/**
	 * Restarts a paused player and its progress ticks, then reports playing to the listener. Its
	 * caller, onClick, requests audio focus beforehand.
	 */
	private void resume() {
		if (mediaPlayer != null) {
			showStopIcon();
			startProgressTimer();
			playbackCompleted = false;
			mediaPlayer.start();
	        if(stateListener != null){
	        	stateListener.audioStateChange(true, getCurrentUrl());
	        }
		}
	}

	/**
	 * Used by the button and by focus loss. It stops progress ticks and reports not playing;
	 * onClick abandons focus before calling it, this method does not.
	 */
	private void pausePlayback() {
		if (mediaPlayer != null) {
			showPlayIcon();
	        mediaPlayer.pause();
	        stopProgressTimer();
	        if(stateListener != null){
	        	stateListener.audioStateChange(false, getCurrentUrl());
	        }
		}
	}

	/**
	 * Gives up audio focus and saves the current position unless the track just completed, which
	 * keeps the 0 stored by onCompletion. It then stops the player and the ticks and reports not
	 * playing. Every play() call starts with it.
	 */
	public void stop() {
		abandonFocus();
		if (mediaPlayer != null) {
			if (!playbackCompleted) {
				savePosition();
			}
	        mediaPlayer.stop();
			stopProgressTimer();
	        if(stateListener != null){
	        	stateListener.audioStateChange(false, getCurrentUrl());
	        }
		}
	}

	/**
	 * Frees the player. The prepared listener is detached before stopping, and the null reference
	 * makes the next playUrl build a new player through initPlayer. Saved positions and durations
	 * are kept.
	 */
	public void release() {
		if(mediaPlayer!=null){
		    mediaPlayer.setOnPreparedListener(null);
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
	        if(stateListener != null){
	        	stateListener.audioStateChange(false, getCurrentUrl());
	        }
		}
		abandonFocus();
		stopProgressTimer();
	}

	public String getCurrentUrl() {
		return currentUrl;
	}

	/**
	 * Records the player's position in ms for currentUrl; skipped while no URL has been played.
	 */
	private void savePosition() {
		if (mediaPlayer != null && positions != null
				&& !TextUtils.isEmpty(currentUrl)) {
			int curpos = mediaPlayer.getCurrentPosition();
			positions.put(currentUrl, curpos);
		}
	}

	private void saveDuration(MediaPlayer mp) {
		if (durations != null && mp != null && !TextUtils.isEmpty(currentUrl)) {
			durations.put(currentUrl, mp.getDuration());
		}
	}

	/**
	 * Runs when prepareAsync finishes. It takes transient audio focus, reports playing, replaces
	 * the loading animation with the stop icon and starts playback. A saved position is applied
	 * right after start, so a track stopped at 45000 ms resumes there, and a completed track
	 * resumes at 0.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		requestAudioFocus();
        if(stateListener != null){
        	stateListener.audioStateChange(true, getCurrentUrl());
        }
		hideLoading();
		showStopIcon();
		mp.start();
		if (positions != null && positions.containsKey(currentUrl)) {
			int curpos = positions.get(currentUrl);
			mp.seekTo(curpos);
		}
		saveDuration(mp);
		DebugLog.debug(TAG, "onPrepared");
	}

	/**
	 * Fills the bar and resets this URL's saved position to 0. Setting playbackCompleted stops the
	 * next stop() from overwriting that 0 with the end position.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		DebugLog.debug(TAG, "onCompletion");
		showPlayIcon();
        if(stateListener != null){
        	stateListener.audioStateChange(false, getCurrentUrl());
        }
        if(progressBar != null){
		    progressBar.setProgress(100);
        }
		positions.put(currentUrl, 0);
		playbackCompleted = true;
	}

	/**
	 * The buffered percentage drives the bar's secondary progress.
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		progressBar.setSecondaryProgress(percent);
	}

	/**
	 * Logs the message and shows a fixed error toast; the message itself is not shown to the user.
	 */
	public void showError(String msg) {
		DebugLog.error(TAG, msg);
		Toast.makeText(IfengNewsApp.getInstance(), R.string.media_play_error, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns the controls to idle: no ticks, no loading animation, play icon visible.
	 */
	private void handlePlayError(String msg) {
		stopProgressTimer();
		hideLoading();
		showPlayIcon();
		showError(msg);
	}

	/**
	 * Returning false makes MediaPlayer call onCompletion next. After an error, this URL's saved
	 * position is therefore also reset to 0 and playbackCompleted is set.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		handlePlayError("MediaPlayer error " + what + ", " + extra);
		return false;
	}

	/**
	 * Toggles playback: pausing abandons focus first, and resuming requests it first. The
	 * instrumentation exit call runs on every path, including the early return when the player has
	 * been released.
	 */
	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.detail_audio_play:
			if (mediaPlayer == null) {
				NBSActionInstrumentation.onClickEventExit();
				return;
			}
			if (mediaPlayer.isPlaying()) {
				abandonFocus();
				pausePlayback();
			} else {
				requestAudioFocus();
				resume();
			}
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	private void hidePlayIcon() {
		if(playButton != null){
		    playButton.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The stop and play icons each have a night-mode variant, chosen from AppConfig.nightMode at
	 * the time of the call.
	 */
	private void showStopIcon() {
		if(playButton != null){
		    playButton.setVisibility(View.VISIBLE);
		    playButton.setImageResource(AppConfig.nightMode ? R.drawable.detail_audio_stop_night : R.drawable.detail_audio_stop);
		}
	}

	private void showPlayIcon() {
		if(playButton != null){
		    playButton.setVisibility(View.VISIBLE);
		    playButton.setImageResource(AppConfig.nightMode ? R.drawable.detail_audio_play_night : R.drawable.detail_audio_play);
		}
	}

	/**
	 * The loading view's background is cast to an AnimationDrawable, started while the view is
	 * visible and stopped in hideLoading.
	 */
	private void showLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			AnimationDrawable animationDrawable = (AnimationDrawable) loadingView
					.getBackground();
			if (animationDrawable != null) {
				animationDrawable.start();
			}
		}
	}

	private void hideLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
			AnimationDrawable animationDrawable = (AnimationDrawable) loadingView
					.getBackground();
			if (animationDrawable != null) {
				animationDrawable.stop();
			}
		}
	}

	/**
	 * Runs on the timer's own thread, so it only checks state and posts progressRunnable to the
	 * handler for the view update. Ticks are skipped while paused and while the seek bar is
	 * pressed, so updates don't fight a drag.
	 */
	class ProgressTimerTask extends TimerTask {
		@Override
		public void run() {
			try {
				MediaPlayer player = mediaPlayer;
				if (player != null && player.isPlaying()
						&& !progressBar.isPressed()) {
					handler.post(progressRunnable);
				}
			} catch (IllegalStateException e) {
				// The player was released between ticks.
			}
		}
	}

	/**
	 * Maps the position onto the bar's max: with max 100, 45000 ms of 180000 ms gives 25. A
	 * duration of 0 or less skips the update.
	 */
	private final Runnable progressRunnable = new Runnable() {
		public void run() {
			if (mediaPlayer != null) {
				final int position = mediaPlayer.getCurrentPosition();
				final int duration = mediaPlayer.getDuration();
				if (duration > 0) {
					long pos = progressBar.getMax() * position / duration;
					progressBar.setProgress((int) pos);
				}
			}
		}
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// DO NOTHING
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// DO NOTHING
	}

	/**
	 * Seeks when the user lets go, treating progress as a percentage: 40 on a 200000 ms track
	 * seeks to 80000 ms.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (mediaPlayer != null) {
			mediaPlayer.seekTo(mediaPlayer.getDuration()
					* seekBar.getProgress() / 100);
		}
	}

	
	/**
	 * 是否在使用移动网络
	 * @return
	 */
	private boolean isOnMobileNetwork(){
		// Every state other than Wi-Fi counts as mobile.
		return !NetworkState.isWifi();
	}
	
	/**
	 * Asks for transient focus on the music stream, registering the shared listener.
	 */
	private void requestAudioFocus(){
		if(audioManager != null){
			focusListener = getFocusListener();
			audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		}
	}
	
	/**
	 * Focus loss, transient or permanent, pauses playback. Other focus changes are ignored, so
	 * regaining focus does not resume playback.
	 */
	private AudioManager.OnAudioFocusChangeListener getFocusListener(){
		if(focusListener == null){
			focusListener = new AudioManager.OnAudioFocusChangeListener() {		
				@Override
				public void onAudioFocusChange(int focusChange) {
					if(focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_LOSS){
						pausePlayback();
					}
				}
			};
		}
		return focusListener;
	}
	
	private void abandonFocus(){
		if(audioManager != null){
			audioManager.abandonAudioFocus(focusListener);
		}
	}
	
	public void setStateListener(AudioStateListener listener) {
		this.stateListener = listener;
	}

	/**
	 * Receives playing and not-playing changes with the current URL, from the player callbacks,
	 * the button, focus loss, stop() and release().
	 */
	interface AudioStateListener{
		public void audioStateChange(boolean isPlaying, String url);
	}
}

/*
 * Builds one video player as a stack of child views and turns media player events into listener
 * calls. From bottom to top the constructor adds the video surface, a loading spinner, a hidden
 * retry prompt and the control bar pinned at the bottom. A tap elsewhere on the frame shows or
 * hides that bar. play stores the address so that retry and resume can use it; stop clears it, and
 * both then do nothing until the next play.
 */
package com.tortemex.news2.widget.videoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortemex.news2.widget.VideoItemMediaController;

import unnamed.VideoStateListener;

/**
 * One video of a list or detail page: the video surface, a loading mark, a retry prompt after a
 * failure and the control bar, which a tap shows or hides. Its listener is told each change.
 */
public class VideoItemView extends FrameLayout {

    private final IfengVideoView videoView;
    private final VideoItemMediaController controller;
    private final ProgressBar loadingView;
    private final TextView retryView;
    private VideoStateListener listener;
    private Uri uri;

    public VideoItemView(Context context) {
        super(context);
        setBackgroundColor(0xFF000000);
        videoView = new IfengVideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        retryView = new TextView(context);
        retryView.setText("播放失败，点击重试");
        retryView.setTextColor(0xFFFFFFFF);
        retryView.setVisibility(GONE);
        // The prompt takes its own taps, so tapping it replays the last address instead of
        // toggling the control bar.
        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        addView(retryView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        controller = new VideoItemMediaController(context);
        controller.setMediaPlayer(videoView);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller.isShowing()) {
                    controller.hide();
                } else {
                    controller.show();
                }
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // play has already called start, and VideoView starts once prepared, so the
                // prepared call is followed straight away by the playing call.
                loadingView.setVisibility(GONE);
                if (listener != null) {
                    listener.onVideoPrepared();
                    listener.onVideoPlaying();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // At the end the bar is shown again through show(0), before the listener hears of
                // completion.
                controller.show(0);
                if (listener != null) {
                    listener.onVideoCompleted();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                loadingView.setVisibility(GONE);
                retryView.setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onVideoError();
                    listener.onRetryState();
                }
                // Returning true marks the error as handled. MediaPlayer then does not also call
                // the completion listener, and VideoView shows no error dialog of its own.
                return true;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // The spinner follows buffering stalls: it shows when buffering starts and hides
                // when it ends, which is also when the listener is told that playback continues.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    loadingView.setVisibility(VISIBLE);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    loadingView.setVisibility(GONE);
                    if (listener != null) {
                        listener.onVideoPlaying();
                    }
                }
                return false;
            }
        });
    }

    public void setVideoStateListener(VideoStateListener listener) {
        this.listener = listener;
    }

    public IfengVideoView getVideoView() {
        return videoView;
    }

    public VideoItemMediaController getMediaController() {
        return controller;
    }

    /** Plays the address from its start. */
    public void play(String url) {
        // The uri is kept before playback so that a failure can be retried. A start before
        // preparation only records the wish to play, and VideoView acts on it when prepared.
        uri = Uri.parse(url);
        retryView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        videoView.setVideoURI(uri);
        videoView.start();
    }

    private void retry() {
        // After stop the uri is null, so a tap on a leftover retry prompt does nothing.
        if (uri != null) {
            play(uri.toString());
        }
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void pause() {
        // Only a playing video is paused and reported, so a second pause sends no second
        // onVideoPaused.
        if (videoView.isPlaying()) {
            videoView.pause();
            if (listener != null) {
                listener.onVideoPaused();
            }
        }
    }

    public void resume() {
        // Resume needs a stored uri, so it cannot restart a stopped player, and it is skipped when
        // the video is already playing.
        if (uri != null && !videoView.isPlaying()) {
            videoView.start();
            if (listener != null) {
                listener.onVideoResumed();
            }
        }
    }

    public void seekTo(int position) {
        videoView.seekTo(position);
    }

    public void stop() {
        controller.hide();
        videoView.stopPlayback();
        // Clearing the uri turns off retry and resume until play is called again.
        uri = null;
        if (listener != null) {
            listener.onVideoStopped();
        }
    }
}

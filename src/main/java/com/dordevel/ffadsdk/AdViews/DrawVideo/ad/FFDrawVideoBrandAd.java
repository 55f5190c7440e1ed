/*
 * Builds a video ad view from a JSON description and plays its video into an FFVideoView that
 * renders through a TextureView surface. The constructor reads the text and URL fields, starts
 * loading the cover image, adds a replay overlay, a play button and a bottom progress bar as
 * children of the video view, and creates a Handler on the main looper. A VideoPlayer is created
 * only when the surface becomes available. Its listener callbacks are turned into Handler messages
 * or posted runnables, so view and state changes run on the main looper. The duration field also
 * serves as a completion flag: once it is -1, position polling and play/pause taps stop until
 * retry resets it.
 */
package com.dordevel.ffadsdk.AdViews.DrawVideo.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dordevel.ffadsdk.AdViews.DrawVideo.FFDrawVideoAd;
import com.dordevel.ffadsdk.Common.Downloader.FFAdBitmap;
import com.dordevel.ffadsdk.Common.Util.AdClick.FFAdClickMgr;
import com.dordevel.ffadsdk.Common.Util.FFDensityUtil;
import com.dordevel.ffadsdk.Common.Util.FFShapeUtil;
import com.dordevel.ffadsdk.FFCore.layout.FFVideoView;
import com.dordevel.ffadsdk.fffengfei.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import org.json.JSONObject;

import unnamed.ClickModel;
import unnamed.VideoPlayer;
import unnamed.VideoPlayerListener;

public abstract class FFDrawVideoBrandAd extends FFDrawVideoAd {
    /**
     * Stored in duration when playback completes; other code checks duration against it with <=, >
     * and != to gate polling, taps and repeated completion.
     */
    protected static final int PLAY_COMPLETED = -1;
    private FFVideoView videoView;
    private ProgressBar progressBar;
    private VideoPlayer mediaPlayer;
    private View replayLayout;
    private ImageView playBtn;
    private String videoUri;
    private String title;
    private String desc;
    private String btnText;
    private String logoUrl;
    /**
     * Length passed to onPrepared, in the same unit as the positions from notifyPosition; 0 until
     * message 5 arrives, PLAY_COMPLETED after completion.
     */
    private int duration;
    /**
     * Highest position reported so far; handleMsg ignores any value not above it, so the progress
     * bar only moves forward.
     */
    private int currentPosition;
    private FFDrawVideoAd.FFDrawVideoListener drawVideoListener;
    private View.OnClickListener childOnClickListener;
    private Handler handler;
    private ClickModel mClickModel;

    /**
     * Needs videoView to exist already.
     */
    private void addReplayLayout(Context context) {
        this.replayLayout = new View(context);
        this.replayLayout.setId(R.id.video_replay);
        FrameLayout.LayoutParams lpParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lpParams.gravity = Gravity.CENTER;
        this.videoView.addView(this.replayLayout, lpParams);
        this.replayLayout.setOnClickListener(this.childOnClickListener);
    }

    /**
     * Does nothing without a player. duration is reset to 15 so that polling and video taps work
     * again after completion set it to -1.
     */
    private void retry() {
        if(this.mediaPlayer != null) {
            this.currentPosition = 0;
            // Both the position and the bar are zeroed because handleMsg drops positions that are
            // not greater than currentPosition.
            this.progressBar.setProgress(0);
            this.mediaPlayer.restart();
            this.duration = 15;
            this.replayLayout.setVisibility(View.GONE);
            this.videoView.getLoadingView().setVisibility(View.VISIBLE);
        }

    }

    public FFDrawVideoBrandAd(final Context context, JSONObject jsonObject, ClickModel clickModel) {
        this.mClickModel = clickModel;
        this.videoUri = jsonObject.optString("videoUrl");
        this.title = jsonObject.optString("title");
        this.desc = jsonObject.optString("desc");
        // Falls back to a fixed label when "btn" is absent; the other fields get optString's empty
        // default.
        this.btnText = jsonObject.optString("btn", "下载");
        this.logoUrl = jsonObject.optString("logoUrl");
        String bgImageUrl = jsonObject.optString("cover");
        this.videoView = new FFVideoView(context);
        this.videoView.setId(R.id.video_view);
        // One listener serves the replay view, taps on the video view and every other child, and
        // it branches on the clicked view's id.
        this.childOnClickListener = new View.OnClickListener() {
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                int id = view.getId();
                if(id == R.id.video_replay) {
                    if(FFDrawVideoBrandAd.this.drawVideoListener != null) {
                        FFDrawVideoBrandAd.this.drawVideoListener.onClickRetry();
                    }

                    FFDrawVideoBrandAd.this.retry();
                } else if(id == R.id.video_view) {
                    // After completion, taps on the video do nothing until retry puts a positive
                    // duration back.
                    if(FFDrawVideoBrandAd.this.duration <= PLAY_COMPLETED) {
                        // The exit call must come before the early return so that every enter call
                        // has a matching exit.
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    // A visible play button means the video is paused, so a tap either hides it
                    // and resumes or shows it and pauses.
                    if(FFDrawVideoBrandAd.this.playBtn.isShown()) {
                        FFDrawVideoBrandAd.this.playBtn.setVisibility(View.GONE);
                        if(FFDrawVideoBrandAd.this.mediaPlayer != null) {
                            FFDrawVideoBrandAd.this.mediaPlayer.start();
                        }
                    } else {
                        FFDrawVideoBrandAd.this.playBtn.setVisibility(View.VISIBLE);
                        if(FFDrawVideoBrandAd.this.mediaPlayer != null && FFDrawVideoBrandAd.this.mediaPlayer.isPlaying()) {
                            FFDrawVideoBrandAd.this.mediaPlayer.pause();
                        }
                    }
                } else {
                    // Any id other than replay or the video itself counts as an ad click: the
                    // listener is told first, then the click model is handed to FFAdClickMgr.
                    if(FFDrawVideoBrandAd.this.drawVideoListener != null) {
                        FFDrawVideoBrandAd.this.drawVideoListener.onClick();
                    }

                    if(FFDrawVideoBrandAd.this.mClickModel != null) {
                        FFAdClickMgr.getInstance().click(context, FFDrawVideoBrandAd.this.mClickModel);
                    }
                }

                NBSActionInstrumentation.onClickEventExit();
            }
        };
        this.videoView.setOnChildClickListener(this.childOnClickListener);
        // The loading view stays up until rendering starts, buffering ends or an error message
        // arrives.
        this.videoView.getLoadingView().setVisibility(View.VISIBLE);
        this.videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                FFDrawVideoBrandAd.this.createPlayer(surface);
            }

            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            // The callback releases the surface itself and returns false, which tells TextureView
            // not to release it again; the player is torn down so that a later surface gets a new
            // one.
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                surface.release();
                if(FFDrawVideoBrandAd.this.mediaPlayer != null) {
                    FFDrawVideoBrandAd.this.mediaPlayer.stop();
                    FFDrawVideoBrandAd.this.mediaPlayer.release();
                    FFDrawVideoBrandAd.this.mediaPlayer = null;
                }

                FFDrawVideoBrandAd.this.currentPosition = 0;
                return false;
            }

            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        // The cover image loads asynchronously into the background image view while the video is
        // still being prepared.
        FFAdBitmap adBitmap = new FFAdBitmap(this.videoView.getBackgroundImageView());
        adBitmap.execute(new String[]{bgImageUrl});
        // FrameLayout draws later children on top, so the progress bar and the play button sit
        // above the replay overlay; all three need videoView to exist.
        this.addReplayLayout(context);
        this.addPlayBtn(context);
        this.addProgressBar(context);
        // Player callbacks only start after createPlayer, which runs once the surface exists, so
        // the handler is ready before any message is sent.
        this.handler = new Handler(context.getMainLooper()) {
            public void handleMessage(Message msg) {
                FFDrawVideoBrandAd.this.handleMsg(msg);
            }
        };
    }

    // 1: poll position every second, 2: position update, 3: completed, 4: error, 5: duration known
    private void handleMsg(Message msg) {
        int what = msg.what;
        // Polling loop: each tick asks the player for its position, which comes back as message 2,
        // and then schedules itself again after 1000 ms while duration is above -1. The loop ends
        // when the player is gone or playback has completed.
        if(what == 1) {
            if(this.mediaPlayer == null) {
                return;
            }

            this.mediaPlayer.updatePosition();
            if(this.duration > PLAY_COMPLETED) {
                this.handler.sendEmptyMessageDelayed(1, 1000L);
            }
        } else {
            if(what == 2) {
                int progress = msg.arg1;
                if(progress > this.currentPosition) {
                    this.currentPosition = progress;
                    if(this.progressBar != null && this.duration > 0) {
                        // Integer percentage: a position of 7 with a duration of 20 gives 7*100/20
                        // = 35. The duration > 0 guard avoids dividing by zero before the duration
                        // is known and after completion sets it to -1.
                        this.progressBar.setProgress(this.currentPosition * 100 / this.duration);
                    }
                }

                return;
            }

            // The != check turns a second completion message into a no-op.
            if(what == 3 && this.duration != PLAY_COMPLETED) {
                this.duration = PLAY_COMPLETED;
                if(this.mediaPlayer != null) {
                    this.mediaPlayer.stop();
                }

                this.replayLayout.setVisibility(View.VISIBLE);
            } else if(what == 4) {
                // On error, the loading view is hidden and the replay overlay is shown so the user
                // can try again.
                this.videoView.getLoadingView().setVisibility(View.GONE);
                this.replayLayout.setVisibility(View.VISIBLE);
            } else if(what == 5) {
                // The listener only sends this message when the reported duration is above 5, so
                // shorter values leave the old duration in place.
                this.duration = msg.arg1;
            }
        }

    }

    private void addProgressBar(Context context) {
        this.progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        this.progressBar.setBackgroundColor(Color.TRANSPARENT);
        // Gravity 3 is Gravity.LEFT and orientation 1 is ClipDrawable.HORIZONTAL, so the colour
        // fills from the left as the progress level rises.
        ClipDrawable clipDrawable = new ClipDrawable(new ColorDrawable(Color.parseColor("#aa4488")), 3, 1);
        this.progressBar.setProgressDrawable(clipDrawable);
        // A maximum of 100 matches the percentage computed in handleMsg.
        this.progressBar.setMax(100);
        this.progressBar.setProgress(0);
        // Full width, 3dp high, pinned to the bottom.
        FrameLayout.LayoutParams lpParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FFDensityUtil.dip2px(context, 3.0F));
        lpParams.gravity = Gravity.BOTTOM;
        this.videoView.addView(this.progressBar, lpParams);
    }

    private void addPlayBtn(Context context) {
        this.playBtn = new ImageView(context);
        GradientDrawable gradientDrawable = FFShapeUtil.createCycleRectangleShape(context, "#00000000", "#7fffffff", 2.0F, 60.0F);
        this.playBtn.setBackgroundDrawable(gradientDrawable);
        this.playBtn.setImageResource(R.drawable.ff_play);
        int radius = FFDensityUtil.dip2px(context, 60.0F);
        // The button is a 60dp square with a quarter of its side as padding. At density 2 that is
        // 120px with 30px on each side, which leaves 60px for the icon.
        int padding = radius / 4;
        this.playBtn.setPadding(padding, padding, padding, padding);
        // The button starts hidden because createPlayer starts playback without a tap.
        this.playBtn.setVisibility(View.GONE);
        FrameLayout.LayoutParams lpParams = new FrameLayout.LayoutParams(radius, radius);
        lpParams.gravity = Gravity.CENTER;
        this.videoView.addView(this.playBtn, lpParams);
    }

    private void createPlayer(SurfaceTexture surface) {
        Surface s = new Surface(surface);
        // A new surface always gets a fresh player, so any earlier one is stopped and released
        // first and the position is reset.
        if(this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }

        this.currentPosition = 0;
        this.mediaPlayer = new VideoPlayer();
        this.mediaPlayer.setListener(new VideoPlayerListener() {
            public void onVideoSizeChanged(int videoWidth, int videoHeight) {
            }

            // Every callback either sends a message or posts a runnable on the handler, so the
            // work on views and fields happens on the main looper.
            public void onPrepared(int duration) {
                if(duration > 5) {
                    Message msg = FFDrawVideoBrandAd.this.handler.obtainMessage(5);
                    msg.arg1 = duration;
                    msg.sendToTarget();
                }

                // Starts the once-per-second polling loop handled by message 1.
                FFDrawVideoBrandAd.this.handler.sendEmptyMessage(1);
            }

            public void onError(int what, String msg) {
                Message message = FFDrawVideoBrandAd.this.handler.obtainMessage(4);
                message.obj = msg;
                message.arg1 = what;
                message.sendToTarget();
            }

            public void onCompletion() {
                FFDrawVideoBrandAd.this.handler.sendEmptyMessage(3);
            }

            public void notifyPosition(int progress) {
                Message msg = FFDrawVideoBrandAd.this.handler.obtainMessage(2);
                msg.arg1 = progress;
                msg.sendToTarget();
            }

            public void onRenderingStart() {
                FFDrawVideoBrandAd.this.handler.post(new Runnable() {
                    public void run() {
                        FFDrawVideoBrandAd.this.videoView.getLoadingView().setVisibility(View.GONE);
                    }
                });
            }

            public void onBufferingStart() {
            }

            public void onBufferingEnd() {
                FFDrawVideoBrandAd.this.handler.post(new Runnable() {
                    public void run() {
                        FFDrawVideoBrandAd.this.videoView.getLoadingView().setVisibility(View.GONE);
                    }
                });
            }
        });
        // The Surface wraps the TextureView's texture; playback starts straight away.
        this.mediaPlayer.setDataSource(this.videoUri, s);
        this.mediaPlayer.start();
    }

    public void setCanInterruptVideoPlay(boolean canIterruptVideoPlay) {
        // Passed straight to the video view.
        this.videoView.setCanInterrupt(canIterruptVideoPlay);
    }

    public void setPauseIcon(Bitmap bitmap, int iconSize) {
        // Replaces the play button's default icon image.
        this.playBtn.setImageBitmap(bitmap);
    }

    public void setDrawVideoListener(FFDrawVideoAd.FFDrawVideoListener listener) {
        // May be null, and each use checks for that.
        this.drawVideoListener = listener;
    }

    public View getAdView() {
        // The returned FFVideoView holds the cover, loading view, replay overlay, play button and
        // progress bar as children.
        return this.videoView;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public String getTitle() {
        return this.title;
    }

    public String getDescription() {
        return this.desc;
    }

    public String getButtonText() {
        return this.btnText;
    }
}

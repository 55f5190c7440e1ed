/*
 * Plays a video ad in the top part of a vertical screen. Below it sits a container that receives
 * an FFWebFragment, and an optional download bar. handleIntent fills the ad fields from a JSON
 * extra. Each time the video view's SurfaceTexture becomes available, a new VideoPlayer is
 * created, and its listener turns player events into numbered messages on getHandler(); the codes
 * match the cases in dispatchMessage, which updates progress, duration, video size, completion and
 * errors. The shared field duration doubles as a state flag: -1 means playback has finished or
 * failed, which stops polling and switches the replay button to restart mode. Results go to the
 * host through a local broadcast tagged with the ad's uuid.
 */
package com.dordevel.ffadsdk.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dordevel.ffadsdk.Common.Downloader.FFAdBitmap;
import com.dordevel.ffadsdk.Common.Util.FFAdLogger;
import com.dordevel.ffadsdk.Common.Util.FFDensityUtil;
import com.dordevel.ffadsdk.Common.Util.FFShapeUtil;
import com.dordevel.ffadsdk.Common.Util.FileDownloadUtils;
import com.dordevel.ffadsdk.FFCore.R;
import com.dordevel.ffadsdk.FFCore.layout.FFVideoView;

import org.json.JSONException;
import org.json.JSONObject;

import com.dordevel.ffadsdk.Common.Util.NetworkUtils;
import unnamed.VideoPlayer;
import unnamed.VideoPlayerListener;

/**
 * Acts as the click listener for its own buttons; onClick tells them apart by the view ids
 * assigned when each button is built.
 */
public class FFVideoDetailFragment extends FFAdBaseFragment implements View.OnClickListener{
    /**
     * Set from the JSON "data" extra in handleIntent; cover is the image URL shown after playback
     * ends or fails.
     */
    protected String videoUrl, buttonText, cover;
    protected String uuid;
    protected String title;
    protected String desc;
    protected boolean soundOn;
    /**
     * clickType 2 is the only value that adds the download bar. playbackPosition is the highest
     * position reported so far; it is reset to 0 whenever a player is created or torn down.
     */
    private int clickType, playbackPosition = 0;
    private FFVideoView videoView;
    private ProgressBar progressBar;
    private FrameLayout controlsLayout;
    private ImageView replayButton, closeButton;
    /**
     * Defaults to 15 until the player reports a larger value; it is the divisor for progress and
     * becomes -1 once playback completes or fails.
     */
    protected int duration;
    private VideoPlayer player;
    private TextView zoomButton;
    private ImageView volumeButton;
    /**
     * Last size reported through message 9; zero until then, so a surface resize falls back to the
     * surface's own size.
     */
    private int videoWidth, videoHeight;
    private OrientationEventListener orientationListener;
    /**
     * Wraps the current SurfaceTexture so it can be released when the texture is destroyed.
     */
    private Surface videoSurface;

    @Override
    protected void handleIntent(Intent intent) {
        // With a null intent nothing is read, and every field keeps its initial value.
        if (intent != null) {
            String data = intent.getStringExtra("data");
            // If the JSON is malformed, the exception is only logged and the ad fields stay unset,
            // but clickType and uuid below are still read.
            try {
                JSONObject jsonObject = new JSONObject(data);
                videoUrl = jsonObject.optString("videourl");
                title = jsonObject.optString("title");
                desc = jsonObject.optString("desc");
                // This default label applies only when the "btn" key is absent.
                buttonText = jsonObject.optString("btn", "点击下载");
                duration = jsonObject.optInt("duration", 15);
                cover = jsonObject.optString("cover");
            } catch (JSONException e) {
                FFAdLogger.e(e.getMessage());
            }
            clickType = intent.getIntExtra("clickType", 0);
            uuid = intent.getStringExtra("uuid");
        }
    }


    /**
     * An error code of 0 means no error, so sendCallbackWithError leaves the errCode extra out.
     */
    protected void sendCallback(int type) {
        sendCallbackWithError(type, 0);
    }

    /**
     * Broadcasts on the "FFNativeVideoAd" action with the uuid so the receiver can match the event
     * to its ad. Codes used here: 2 for a download click, 3 for completion, 4 for close and 5 for
     * an error.
     */
    protected void sendCallbackWithError(int type, int errCode) {
        Intent intent = new Intent("FFNativeVideoAd");
        intent.putExtra("uuid", uuid);
        intent.putExtra("callback", type);
        // Receivers must treat a missing errCode extra as "no error".
        if (errCode != 0) {
            intent.putExtra("errCode", errCode);
        }
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }


    /**
     * Builds a vertical stack: video view first, then a weighted container, then the optional
     * download bar, all inside a full-screen layout.
     */
    @Override
    protected View createContentView() {
        LinearLayout contentLayout = new LinearLayout(activity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // video view
        View videoView = createVideoView();
        contentLayout.addView(videoView);

        // webview layout
        FrameLayout bottomContainerLayout = new FrameLayout(activity);
        // loadWebFragment replaces into this id, so the container must carry it before that
        // transaction runs.
        bottomContainerLayout.setId(R.id.video_bottom);
        // Zero height with weight 1 gives this container whatever height remains after the other
        // children are measured.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        lp.weight = 1;
        contentLayout.addView(bottomContainerLayout, lp);

        // Added last so the bar sits below the web container.
        addDownloadButton(contentLayout);

        return contentLayout;
    }

    /**
     * Builds the orientation listener, which stays idle until onResume enables it, then loads the
     * web fragment into the bottom container.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        orientationListener = new OrientationEventListener(activity) {
            // Starts at 0, so a first reading that is already near portrait does not count as
            // entering the portrait band.
            int lastOrientation = 0;

            // Requests an orientation only when a reading enters a band from outside it, so jitter
            // inside a band does nothing. Bands: 250–290 landscape, below 20 or above 340
            // portrait, 160–200 also portrait, 70–110 reverse landscape. For example, 200 then 270
            // requests landscape; a following 275 matches nothing because the last reading, 270,
            // was already inside.
            private void handleOrientation(int orientation) {
                int orientationToSet = -1;
                if (orientation < 290 && orientation > 250 && (lastOrientation >= 290 || lastOrientation <= 250)) {
                    orientationToSet = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else if ((orientation < 20 || orientation > 340) && lastOrientation >= 20 && lastOrientation <= 340) {
                    orientationToSet = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if (orientation < 200 && orientation > 160 && (lastOrientation <= 160 || lastOrientation >= 200)) {
                    orientationToSet = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if (orientation < 110 && orientation > 70 && (lastOrientation >= 110 || lastOrientation <= 70)) {
                    orientationToSet = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                }
                // Updated even for readings in the gaps between bands (say 30), so leaving a band
                // and coming back re-triggers it.
                lastOrientation = orientation;

                // -1 means no band was entered on this reading.
                if (orientationToSet == -1) return;
                // Skips the request when the activity already has that orientation.
                if (orientationToSet != activity.getRequestedOrientation()) {
                    activity.setRequestedOrientation(orientationToSet);
                }
            }

            @Override
            public void onOrientationChanged(int orientation) {
                // The sensor reports ORIENTATION_UNKNOWN when the device lies flat; ignoring it
                // keeps lastOrientation from being overwritten.
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }

                // Locks on the listener itself so each read-then-write of lastOrientation in
                // handleOrientation runs as one unit.
                synchronized (orientationListener) {
                    handleOrientation(orientation);
                }
            }
        };
        // load the web Fragment
        loadWebFragment();
    }

    /**
     * Only clickType 2 gets the bar. It adds a one-pixel divider (pixels, not dp) and a 48dp text
     * button whose clicks reach onClick as video_download.
     */
    private void addDownloadButton(LinearLayout contentLayout) {
        if (clickType != 2) return;
        View divideView = new View(activity);
        divideView.setBackgroundColor(FFShapeUtil.getColor("#dddddd"));
        contentLayout.addView(divideView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView tw = new TextView(activity);
        tw.setText(buttonText);
        tw.setGravity(Gravity.CENTER);
        tw.setTextColor(FFShapeUtil.getColor("#4169E1"));
        tw.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tw.setTypeface(Typeface.DEFAULT_BOLD);
        tw.setBackgroundColor(Color.WHITE);
        tw.setId(R.id.video_download);
        tw.setOnClickListener(this);
        int height = FFDensityUtil.dip2px(activity, 48);
        contentLayout.addView(tw, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }

    /**
     * Creates the FFVideoView, wires the surface listener that owns the player lifecycle, then
     * layers a progress bar and the controls overlay on top.
     */
    private View createVideoView() {
        // Sound always starts on; the player reads this value when the surface becomes available.
        soundOn = true;

        videoView = new FFVideoView(activity);
        videoView.setCanInterrupt(true);
        videoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        videoView.setVideoSize(16, 9);
        // A tap on the video shows the controls and restarts their four-second hide timer.
        videoView.setOnChildClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showControls();
            }
        });

        videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Kept in videoSurface so onSurfaceTextureDestroyed can release it.
                Surface playerSurface = new Surface(surface);
                videoSurface = playerSurface;
                // Stops and releases any earlier player before replacing it, so only one player
                // ever draws into this view. Progress then restarts from 0.
                if (player != null) {
                    player.stop();
                    player.release();
                    player = null;
                }
                playbackPosition = 0;

                player = new VideoPlayer();
                final View loadingView = videoView.getLoadingView();
                // The loading view stays up until rendering starts or the reported position first
                // advances.
                loadingView.setVisibility(View.VISIBLE);

                // Applies the current mute state before start, so a toggle made earlier carries
                // over to the new player.
                player.setSoundOn(soundOn);
                player.setDataSource(videoUrl, playerSurface);
                // Each callback only posts a message or Runnable to getHandler(); views are
                // changed where that handler runs, not inside the callback.
                player.setListener(new VideoPlayerListener() {

                    @Override
                    public void onPrepared(int duration) {
                        // report the real duration
                        if (duration > 5) {
                            // Only durations above 5 replace the default. A reported 30 sets
                            // duration to 30 via message 5, while 3 leaves it at 15.
                            Message msg = getHandler().obtainMessage(5);
                            msg.arg1 = duration;
                            msg.sendToTarget();
                        }

                        // start polling the playback position
                        getHandler().sendEmptyMessage(1);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // arg1 carries the error code and obj the message text; only the code is
                        // forwarded to the host.
                        Message msg = getHandler().obtainMessage(4);
                        msg.obj = errMsg;
                        msg.arg1 = errCode;
                        msg.sendToTarget();
                    }

                    @Override
                    public void onRenderingStart() {
                        // Hides the spinner once the first frame is drawn; buffering below shows
                        // it again and hides it when buffering ends.
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void onBufferingStart() {
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    @Override
                    public void onBufferingEnd() {
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                loadingView.setVisibility(View.GONE);
                            }
                        });
                    }

                    @Override
                    public void notifyPosition(int currentPosition) {
                        // arg1 carries the position, which case 2 compares against
                        // playbackPosition.
                        Message msg = getHandler().obtainMessage(2);
                        msg.arg1 = currentPosition;
                        msg.sendToTarget();
                    }

                    @Override
                    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
                        // Width goes in arg1 and height in arg2; case 9 stores both and rescales
                        // the view.
                        Message msg = getHandler().obtainMessage(9);
                        msg.arg1 = videoWidth;
                        msg.arg2 = videoHeight;
                        msg.sendToTarget();
                    }

                    @Override
                    public void onCompletion() {
                        // Case 3 handles this once, guarded by duration.
                        getHandler().sendEmptyMessage(3);
                    }
                });

                // Started only after the listener is attached, so the start-up events reach it.
                player.start();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                // Reuses message 9 so the view rescales after a resize, such as a rotation. The
                // last known video size wins, and the new surface size is used only before one has
                // been reported.
                Message msg = getHandler().obtainMessage(9);
                msg.arg1 = videoWidth != 0 ? videoWidth : width;
                msg.arg2 = videoHeight != 0 ? videoHeight : height;
                msg.sendToTarget();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Tears down the player and its Surface with the texture. Returning true tells the
                // TextureView that it may release the SurfaceTexture itself.
                if (player != null) {
                    player.stop();
                    player.release();
                    player = null;
                }
                playbackPosition = 0;
                if (videoSurface != null) {
                    videoSurface.release();
                    videoSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });

        // A 3dp horizontal bar along the bottom of the video, range 0 to 100. The ClipDrawable
        // reveals the colour from the left in proportion to progress.
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setBackgroundColor(Color.TRANSPARENT);
        progressBar.setProgressDrawable(new ClipDrawable(new ColorDrawable(Color.parseColor("#aa4488")), Gravity.LEFT, ClipDrawable.HORIZONTAL));
        progressBar.setMax(100);
        progressBar.setProgress(0);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FFDensityUtil.dip2px(activity, 3));
        lp.gravity = Gravity.BOTTOM;
        videoView.addView(progressBar, lp);

        createControls();

        return videoView;
    }

    /**
     * Removing the pending message 10 keeps a stale auto-hide from firing after the controls are
     * shown again.
     */
    private void hideControls() {
        getHandler().removeMessages(10);
        controlsLayout.setVisibility(View.GONE);
    }

    /**
     * Clears any earlier timer before scheduling a new one 4000 ms ahead, so repeated taps extend
     * the delay instead of stacking timers.
     */
    private void showControls() {
        controlsLayout.setVisibility(View.VISIBLE);

        // hide the controls again after 4 seconds
        getHandler().removeMessages(10);
        getHandler().sendEmptyMessageDelayed(10, 4000);
    }

    /**
     * Adds a full-size overlay on the video, hidden at first. A tap on its empty area hides it at
     * once; taps on the close, volume, replay and zoom buttons are handled by onClick.
     */
    private void createControls() {
        controlsLayout = new FrameLayout(activity);
        FrameLayout.LayoutParams controlsLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        videoView.addView(controlsLayout, controlsLP);
        controlsLayout.setVisibility(View.GONE);
        controlsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the delayed hide with an immediate one through the same message 10
                // path.
                getHandler().removeMessages(10);
                getHandler().sendEmptyMessage(10);
            }
        });

        addCloseButton(controlsLayout);
        addVolumeButton(controlsLayout);

        addReplayButton(controlsLayout);

        addZoomButton(controlsLayout);

    }

    /**
     * A 24dp zoom button in the bottom-right corner, inset by half its size (12dp); onClick uses
     * it to force landscape.
     */
    private void addZoomButton(FrameLayout controlsLayout) {
        zoomButton = new TextView(activity);
        zoomButton.setBackgroundResource(R.drawable.ff_zoom);
        zoomButton.setId(R.id.video_zoom);
        zoomButton.setOnClickListener(this);
        int size = FFDensityUtil.dip2px(activity, 24);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        lp.bottomMargin = lp.rightMargin = size / 2;
        controlsLayout.addView(zoomButton, lp);
    }

    /**
     * A 60dp round button in the centre. It starts with the pause icon because playback begins on
     * its own; onClick and resetPlayback switch it between pause and play.
     */
    private void addReplayButton(FrameLayout controlsLayout) {
        replayButton = new ImageView(activity);
        GradientDrawable gd = FFShapeUtil.createCycleRectangleShape(activity,
                "#00000000", "#7fffffff", 2, 60);
        replayButton.setBackgroundDrawable(gd);
        replayButton.setId(R.id.video_replay);
        replayButton.setOnClickListener(this);
        replayButton.setImageResource(R.drawable.ff_pause);
        int size = FFDensityUtil.dip2px(activity, 60);
        // A quarter of 60dp is 15dp on each side, which leaves a 30dp area for the icon.
        int padding = size / 4;
        replayButton.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.gravity = Gravity.CENTER;
        controlsLayout.addView(replayButton, lp);
    }

    /**
     * A 31dp volume button at the top right, inset by a third of its size. It starts with the
     * sound-on icon to match soundOn being true.
     */
    private void addVolumeButton(FrameLayout controlsLayout) {
        int size = FFDensityUtil.dip2px(activity, 31);
        GradientDrawable gd = FFShapeUtil.createCycleRectangleShape(activity,
                "#7f444444", "#7fffffff", 1.5f, 31);

        volumeButton = new ImageView(activity);
        volumeButton.setId(R.id.video_volume);

        int padding = size / 4;
        volumeButton.setPadding(padding, padding, padding, padding);
        volumeButton.setBackgroundDrawable(gd);
        volumeButton.setImageResource(R.drawable.btn_sound);
        volumeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.topMargin = lp.rightMargin = size / 3;
        lp.gravity = Gravity.RIGHT;
        controlsLayout.addView(volumeButton, lp);
        volumeButton.setOnClickListener(this);
    }

    /**
     * If a close button already exists and has a parent, it is moved into this overlay, keeping
     * its listener and layout params. Otherwise a new 31dp one is built at the top left.
     */
    private void addCloseButton(FrameLayout controlsLayout) {
        if(closeButton != null && closeButton.getParent() != null ) {
            ViewGroup viewGroup = (ViewGroup) closeButton.getParent();
            viewGroup.removeView(closeButton);
            // Added without params, so the view keeps the layout params it stored when it was
            // first built.
            controlsLayout.addView(closeButton);
            return;
        }

        closeButton = new ImageView(activity);
        GradientDrawable gd = FFShapeUtil.createCycleRectangleShape(activity,
                "#7f444444", "#7fffffff", 1.5f, 31);
        closeButton.setBackgroundDrawable(gd);
        closeButton.setId(R.id.video_close);
        closeButton.setImageResource(R.drawable.ff_close);
        int size = FFDensityUtil.dip2px(activity, 31);
        int padding = size / 4;
        closeButton.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.topMargin = lp.leftMargin = size / 3;
        // Stored on the view itself so the move path above can reuse them.
        closeButton.setLayoutParams(lp);
        controlsLayout.addView(closeButton);
        closeButton.setOnClickListener(this);
    }

    /**
     * Returns true if it had to switch back to portrait, and false if portrait was already
     * requested. The close button uses this to leave landscape before closing.
     */
    private boolean restorePortrait() {
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return false;
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.video_download) {
            // On mobile data, the download callback goes out only when the not-on-Wi-Fi dialog
            // reports its OK button; other buttons send nothing. On any other network it is sent
            // at once.
            if (NetworkUtils.isMobileNetwork(activity)) {
                FileDownloadUtils.showNetWorkNotWifiDialog(activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == R.id.dialog_ok) {
                            sendCallback(2);
                        }
                    }
                });
            } else {
                sendCallback(2);
            }
        } else if (id == R.id.video_replay) {
            if (player == null) return;
            // duration -1 means playback finished or failed. This path replays from the start,
            // shows the video and spinner, clears the cover, hides the controls and puts duration
            // back to 15 so pause and resume work again.
            if (duration == -1) {
                player.replay();
                videoView.getLoadingView().setVisibility(View.VISIBLE);
                videoView.showVideo();
                videoView.getBackgroundImageView().setImageBitmap(null);
                hideControls();
                duration = 15;
                playbackPosition = 0;
                replayButton.setImageResource(R.drawable.ff_pause);
            } else {
                // While playback is running, the button toggles pause and play. Pausing also hides
                // a visible spinner so it does not sit over a still frame.
                if (player.isPlaying()) {
                    player.pause();
                    if (videoView.getLoadingView().isShown()) {
                        videoView.getLoadingView().setVisibility(View.GONE);
                    }
                    replayButton.setImageResource(R.drawable.ff_play);
                } else {
                    player.start();
                    replayButton.setImageResource(R.drawable.ff_pause);
                }
            }
        } else if (id == R.id.video_volume) {
            if (player == null) return;
            // Flips the shared flag and applies it to the live player; the icon shows the new
            // state.
            soundOn = !soundOn;
            player.setSoundOn(soundOn);
            if (soundOn) {
                volumeButton.setImageResource(R.drawable.btn_sound);
            } else {
                volumeButton.setImageResource(R.drawable.btn_nosound);
            }
        } else if (id == R.id.video_close) {
            // In landscape, the first press only returns to portrait. In portrait it reports
            // callback 4 and finishes the activity.
            if (!restorePortrait()) {
                sendCallback(4);
                activity.finish();
            }
        } else if (id == R.id.video_zoom) {
            // Forces landscape; the orientation listener can still change this once the device
            // enters another band.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1: // poll the playback position
                // Asks the player to update its position, then polls again 1000 ms later while
                // duration is not -1. The loop therefore ends after completion or an error, and
                // onPause cancels it.
                if (player != null) {
                    player.updatePosition();
                    if(duration > -1) {
                        getHandler().sendEmptyMessageDelayed(1, 1000);
                    }
                }
                break;
            case 2: // position reported
                int currentPos = msg.arg1;
                // Only forward movement is accepted, so the bar never jumps back, and the first
                // advance hides the spinner. Position 6 with duration 15 gives 6 * 100 / 15 = 40.
                if (currentPos > playbackPosition) {
                    if (videoView.getLoadingView().isShown()) {
                        videoView.getLoadingView().setVisibility(View.GONE);
                    }
                    playbackPosition = currentPos;
                    if (progressBar != null) {
                        progressBar.setProgress(playbackPosition * 100 / duration);
                    }
                }
                break;
            case 3: // playback completed
                // The -1 guard makes completion run once: it sends callback 3, resets the UI and
                // pauses the player if it is still playing.
                if (duration != -1) {
                    duration = -1;
                    sendCallback(3);

                    resetPlayback();

                    if (player != null) {
                        if (player.isPlaying()) {
                            player.pause();
                        }
                    }
                }
                break;
            case 4: // playback error
                // Setting -1 stops polling and sends the next replay click down the restart path;
                // the error code goes to the host in callback 5.
                duration = -1;
                videoView.getLoadingView().setVisibility(View.GONE);
                msg.obj.toString();
                sendCallbackWithError(5, msg.arg1);
                resetPlayback();
                break;
            case 5: // duration known
                // Sent only from onPrepared, and only for values above 5.
                duration = msg.arg1;
                break;
            case 9: // video size changed
                // Stored so onSurfaceTextureSizeChanged can reuse the real video size later.
                videoHeight = msg.arg2;
                videoWidth = msg.arg1;
                videoView.applyScale(msg.arg1, msg.arg2);
                break;
            case 10: // hide the controls
                hideControls();
                break;
        }
    }

    /**
     * Sets the end state shared by completion and error: progress 0, controls visible with the
     * play icon, the cover URL handed to FFAdBitmap for the background image, and the video
     * hidden.
     */
    protected void resetPlayback() {
        progressBar.setProgress(0);
        videoView.getLoadingView().setVisibility(View.GONE);
        replayButton.setImageResource(R.drawable.ff_play);
        controlsLayout.setVisibility(View.VISIBLE);
        new FFAdBitmap(videoView.getBackgroundImageView()).execute(cover);
        videoView.hideVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        orientationListener.enable();
        if (player != null && duration != -1) {
            player.resume();
            getHandler().sendEmptyMessage(1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        orientationListener.disable();
        if (player != null && duration != -1) {
            player.pause();
            getHandler().removeMessages(1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            zoomButton.setVisibility(View.GONE);
            closeButton.setImageResource(R.drawable.ff_back);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            zoomButton.setVisibility(View.VISIBLE);
            closeButton.setImageResource(R.drawable.ff_close);
        }
    }

    /**
     * load the web Fragment into the bottom container
     */
    private void loadWebFragment() {

        // begin transaction
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

        // instantiate the web Fragment
        Fragment fragment = Fragment.instantiate(activity, FFWebFragment.class.getName());

        // put it into the bottom container
        fragmentTransaction.replace(R.id.video_bottom, fragment);

        // commit schedules the transaction instead of running it at once; the web fragment then
        // replaces whatever fragment the video_bottom container holds.
        fragmentTransaction.commit();
    }
}

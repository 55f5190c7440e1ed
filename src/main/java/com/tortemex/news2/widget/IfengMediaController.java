/*
 * Media controller that shows itself as a separate sub-panel window just below an anchor view,
 * outside the anchor's view tree. setAnchorView inflates the controls and, on API 11 and up,
 * tracks the anchor's layout changes. show adds the controller to the WindowManager, refreshes
 * progress and buttons, and posts handler messages 2 and 1, the second delayed by the timeout.
 * hide removes the window and pending message 2. Touch, trackball and key events re-show it. The
 * static accessors let separate listener and handler classes read and drive its private state.
 */
package com.tortemex.news2.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortemex.news2.R;

import java.util.Formatter;
import java.util.Locale;

import unnamed.ForwardListener;
import unnamed.LayoutChangeListener;
import unnamed.MessageHandler;
import unnamed.PlayPauseListener;
import unnamed.RewindListener;
import unnamed.SeekBarListener;
import unnamed.TouchListener;
import unnamed.VideoTapListener;
import unnamed.DeviceUtil;

public class IfengMediaController extends android.widget.MediaController {

    private MediaPlayerControl mediaPlayer;
    private Context context;
    private View controllerView;
    private WindowManager windowManager;
    private View anchorView;
    private WindowManager.LayoutParams layoutParams;
    /**
     * True while this view is added to the WindowManager; show and hide check it so the window is
     * added or removed only once.
     */
    private boolean showing;

    private ImageButton playPauseButton;
    private ImageButton forwardButton;
    private ImageButton rewindButton;
    private SeekBar progressBar;
    private TextView durationText;
    private TextView positionText;
    /**
     * True while the seek bar is being dragged; updateProgress then leaves the bar alone so it
     * does not jump under the finger.
     */
    private boolean dragging;
    /**
     * Backing buffer for formatter; formatTime empties it before each use.
     */
    StringBuilder formatBuilder;
    Formatter formatter;
    private View toolbar;
    /**
     * Decides whether updateProgress shows the seek bar or makes it INVISIBLE, which still keeps
     * its space.
     */
    private boolean showProgress = true;

    private boolean showOnAttach;

    private VideoTapListener videoTapListener;

    /**
     * Created once and moved between anchors by setAnchorView.
     */
    private OnLayoutChangeListener onLayoutChangeListener;

    private OnTouchListener touchListener = new TouchListener(this);
    private Handler handler = new MessageHandler(this);
    private OnClickListener playPauseListener = new PlayPauseListener(this);

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBarListener(this);
    private OnClickListener forwardListener = new ForwardListener(this);
    private OnClickListener rewindListener = new RewindListener(this);

    // 供外部回调类访问内部状态
    public static String formatTime(IfengMediaController controller, int timeMs) {
        return controller.formatTime(timeMs);
    }

    public static boolean isShowing(IfengMediaController controller) {
        return controller.showing;
    }

    public static boolean setDragging(IfengMediaController controller, boolean dragging) {
        controller.dragging = dragging;
        return dragging;
    }

    public static void updateLayoutPosition(IfengMediaController controller) {
        controller.updateLayoutPosition();
    }

    public static WindowManager.LayoutParams getWindowLayoutParams(IfengMediaController controller) {
        return controller.layoutParams;
    }

    public static WindowManager getWindowManager(IfengMediaController controller) {
        return controller.windowManager;
    }

    public static int updateProgress(IfengMediaController controller) {
        return controller.updateProgress();
    }

    public static boolean isDragging(IfengMediaController controller) {
        return controller.dragging;
    }

    public static MediaPlayerControl getMediaPlayer(IfengMediaController controller) {
        return controller.mediaPlayer;
    }

    public static void togglePlayPause(IfengMediaController controller) {
        controller.togglePlayPause();
    }

    public static Handler getMessageHandler(IfengMediaController controller) {
        return controller.handler;
    }

    public static TextView getPositionText(IfengMediaController controller) {
        return controller.positionText;
    }

    public static void updatePlayPauseButton(IfengMediaController controller) {
        controller.updatePlayPauseButton();
    }

    public IfengMediaController(Context context) {
        this(context, true);
    }

    /**
     * Only rebinds once setAnchorView has created the controller view.
     */
    @Override
    public void onFinishInflate() {
        if (controllerView != null) {
            bindViews(controllerView);
        }
    }

    public IfengMediaController(Context context, boolean showOnAttach) {
        super(context);
        this.context = context;
        this.showOnAttach = showOnAttach;

        // Layout params are built before initWindow so they are ready whenever show first adds the
        // window.
        initLayoutParams();

        initWindow();

        // A hosting context that implements VideoTapListener is told when the controller is shown
        // or hidden.
        if (context instanceof VideoTapListener) {
            setOnVideoTapListener((VideoTapListener) context);
        }
    }

    private void setOnVideoTapListener(VideoTapListener videoTapListener) {
        this.videoTapListener = videoTapListener;
    }

    private void initWindow() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        setOnTouchListener(touchListener);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // Focus lets dispatchKeyEvent receive media and navigation keys.
        requestFocus();
    }

    private void initLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.x = 0;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        // FLAG_NOT_TOUCH_MODAL passes touches outside this window to the windows behind it, and
        // FLAG_SPLIT_TOUCH lets multitouch be split between windows. Width and y stay unset until
        // updateLayoutPosition.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH;
        layoutParams.token = null;
        layoutParams.windowAnimations = 0;
    }

    private void updateLayoutPosition() {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        layoutParams.width = anchorView.getWidth();
        // The panel's top edge is the anchor's bottom edge on screen, and its width is the
        // anchor's width. An anchor at y 300 that is 600 px tall puts the panel at y 900.
        // anchorView must be set.
        layoutParams.y = location[1] + anchorView.getHeight();
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        // updatePlayPauseButton returns at once until setAnchorView has created the views, so the
        // player is only queried after that.
        updatePlayPauseButton();
    }

    @Override
    @SuppressLint("NewApi")
    public void setAnchorView(View view) {
        // On API 11 and up the layout-change listener moves from the old anchor to the new one, so
        // only the current anchor keeps it.
        if (DeviceUtil.isSdkAtLeast11()) {
            if (onLayoutChangeListener == null) {
                onLayoutChangeListener = new LayoutChangeListener(this);
            }
            if (this.anchorView != null) {
                this.anchorView.removeOnLayoutChangeListener(onLayoutChangeListener);
            }
            this.anchorView = view;
            if (this.anchorView != null) {
                this.anchorView.addOnLayoutChangeListener(onLayoutChangeListener);
            }
        } else {
            this.anchorView = view;
        }
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Each call discards the previous controller view and inflates a new one, which rebinds
        // every control.
        removeAllViews();
        View createControllerView = createControllerView();
        addView(createControllerView, frameParams);
    }

    protected View createControllerView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; setAnchorView supplies MATCH_PARENT frame params in addView.
        controllerView = inflater.inflate(R.layout.media_controller, null);
        bindViews(controllerView);
        return controllerView;
    }

    private void bindViews(View view) {
        playPauseButton = view.findViewById(R.id.pause);
        if (playPauseButton != null) {
            playPauseButton.requestFocus();
            playPauseButton.setOnClickListener(playPauseListener);
        }
        progressBar = view.findViewById(R.id.mediacontroller_progress);
        if (progressBar != null) {
            if (progressBar instanceof SeekBar) {
                SeekBar seeker = progressBar;
                seeker.setOnSeekBarChangeListener(seekBarListener);
            }
            // Progress runs on a 0 to 1000 scale, and updateProgress maps position and buffer
            // percentage onto it.
            progressBar.setMax(1000);
        }
        durationText = view.findViewById(R.id.time);
        positionText = view.findViewById(R.id.time_current);
        formatBuilder = new StringBuilder();
        // Both are recreated on every bind, and the formatter uses the default locale.
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    @Override
    public void show() {
        show(3000);
    }

    private void disableUnavailableButtons() {
        // This only disables buttons; setEnabled turns them back on first. An implementation built
        // against an older MediaPlayerControl without the can* methods throws
        // IncompatibleClassChangeError, and the buttons then stay as they were.
        try {
            if (playPauseButton != null && !mediaPlayer.canPause()) {
                playPauseButton.setEnabled(false);
            }
            if (rewindButton != null && !mediaPlayer.canSeekBackward()) {
                rewindButton.setEnabled(false);
            }
            if (forwardButton != null && !mediaPlayer.canSeekForward()) {
                forwardButton.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError error) {

        }
    }

    @Override
    public void show(int timeoutMsec) {
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }

        // The window is added only with an anchor and only once per show/hide cycle; later calls
        // just refresh the button and the messages.
        if (!showing && anchorView != null) {
            updateProgress();

            if (playPauseButton != null) {
                playPauseButton.requestFocus();
            }

            disableUnavailableButtons();
            updateLayoutPosition();
            // A view cannot both sit in a parent and be a window root, so any parent releases it
            // before addView.
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
            windowManager.addView(this, layoutParams);

            showing = true;
        }
        updatePlayPauseButton();

        handler.sendEmptyMessage(2);

        Message message = handler.obtainMessage(1);
        // A timeout of 0 queues no message 1 and leaves any one already queued in place. Any other
        // timeout replaces the queued one, which restarts the countdown.
        if (timeoutMsec != 0) {
            handler.removeMessages(1);
            handler.sendMessageDelayed(message, timeoutMsec);
        }

        if (videoTapListener != null) videoTapListener.onControllerShown();
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void hide() {
        // Without an anchor nothing happens, not even the listener callback.
        if (anchorView == null) {
            return;
        } else {

            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }

            if (showing) {
                try {
                    handler.removeMessages(2);
                    windowManager.removeView(this);
                } catch (IllegalArgumentException ex) {
                    Log.w("MediaController", "already removed");
                }
                showing = false;
            }

            // The listener is told even when the controller was not showing.
            if (videoTapListener != null) videoTapListener.onControllerHidden();
        }
    }

    private String formatTime(int timeMs) {
        // 3725000 ms is 3725 s, that is 1 h 2 min 5 s, formatted as 1:02:05; 65000 ms has no hours
        // and gives 01:05.
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)).toString() : formatter.format("%02d:%02d", Integer.valueOf(minutes), Integer.valueOf(seconds)).toString();
    }

    private int updateProgress() {
        int position = 0;
        // Returns 0 without touching any view when there is no player or the seek bar is being
        // dragged.
        if (mediaPlayer == null || dragging) {
            return position;
        }

        if (progressBar != null) {
            if (showProgress) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }

        position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        if (progressBar != null) {
            if (duration > 0) {
                // Uses long because 1000 * position overflows int past about 35 minutes. 30000 ms
                // of 120000 ms gives 250 of 1000. A duration of 0 or less leaves the primary
                // progress unchanged.
                long l = 1000L * position / duration;
                progressBar.setProgress((int) l);
            }
            int percent = mediaPlayer.getBufferPercentage();
            // The buffer percentage, 0 to 100, is multiplied by 10 to fit the 0 to 1000 scale.
            progressBar.setSecondaryProgress(percent * 10);
        }

        if (durationText != null) {
            durationText.setText(formatTime(duration));
        }
        if (positionText != null) {
            positionText.setText(formatTime(position));
        }

        return position;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch re-shows the controller with a fresh 3 s timeout and is consumed.
        show(3000);
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show(3000);
        // Re-shows the controller but returns false, so the trackball event stays unconsumed.
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handle = true;
        int keyCode = event.getKeyCode();
        // uniqueDown holds only for a key's first ACTION_DOWN. Repeats and key-ups of the
        // play/pause, media and back/menu keys are therefore consumed without acting again.
        boolean uniqueDown = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
        // Headset hook, media play-pause and space toggle playback. Media play only starts, and
        // media stop or pause only pause. Volume keys go to the superclass without re-showing,
        // back and menu hide, and every other key re-shows and goes to the superclass. The media
        // keys need a player set.
        if (keyCode != KeyEvent.KEYCODE_HEADSETHOOK && keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE && keyCode != KeyEvent.KEYCODE_SPACE) {
            if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                if (uniqueDown && !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    updatePlayPauseButton();
                    show(3000);
                }
            } else if (keyCode != KeyEvent.KEYCODE_MEDIA_STOP && keyCode != KeyEvent.KEYCODE_MEDIA_PAUSE) {
                if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE) {
                    if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
                        if (uniqueDown) {
                            // Back and menu stay consumed (handle remains true) even when nothing
                            // was showing.
                            hide();
                        }
                    } else {
                        show(3000);
                        handle = super.dispatchKeyEvent(event);
                    }
                } else {
                    handle = super.dispatchKeyEvent(event);
                }
            } else if (uniqueDown && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                updatePlayPauseButton();
                show(3000);
            }
        } else if (uniqueDown) {
            togglePlayPause();
            show(3000);
            if (playPauseButton != null) {
                playPauseButton.requestFocus();
            }
        }
        return handle;
    }

    private void updatePlayPauseButton() {
        // Returns early until setAnchorView has built the views; after that, mediaPlayer must be
        // set.
        if (controllerView == null || playPauseButton == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            playPauseButton.setImageResource(R.drawable.ic_pause);
        } else {
            playPauseButton.setImageResource(R.drawable.ic_play);
        }
    }

    private void togglePlayPause() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
        updatePlayPauseButton();
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (playPauseButton != null) {
            playPauseButton.setEnabled(enabled);
        }
        if (forwardButton != null) {
            forwardButton.setEnabled(enabled);
        }
        if (rewindButton != null) {
            rewindButton.setEnabled(enabled);
        }
        if (progressBar != null) {
            progressBar.setEnabled(enabled);
        }
        // Runs after every control is set, so enabling never turns on a pause or seek button that
        // the player reports it cannot support.
        disableUnavailableButtons();
        super.setEnabled(enabled);
    }

    public void setToolbar(View toolbar) {
        // show makes it VISIBLE and hide sets it to GONE, alongside the controller window.
        this.toolbar = toolbar;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }
}

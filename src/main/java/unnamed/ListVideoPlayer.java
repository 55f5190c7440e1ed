package unnamed;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tortemex.news2.bean.VideoAdData;
import com.tortemex.news2.widget.VideoItemMediaController;
import com.tortemex.news2.widget.videoview.IfengVideoView;
import com.tortemex.news2.widget.videoview.VideoItemView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The video player of a list, live or detail page: one {@link VideoItemView} laid over the page in
 * its container, at the place and size of the row (the anchor) it plays for, following the row as
 * the list scrolls, filling the container in landscape. Ads given with a video play before it.
 */
public class ListVideoPlayer {

    /** The user allowed videos to play over the mobile network, for the rest of this run. */
    public static boolean allowMobileNetworkPlay = false;

    private final Context context;
    private final ViewGroup container;
    /** The player's one view and its control bar, which pages attach before a video plays. */
    private final VideoItemView view;
    /** The view while it is laid over the page, null when none plays. */
    private VideoItemView itemView;
    /** The surface the videos play on (the one view's); at position 0 while none plays. */
    public final IfengVideoView videoView;
    private VideoStateListener listener;
    private final LinkedList<String> queue = new LinkedList<>();
    private int anchorWidth;
    private int anchorHeight;
    private float anchorX;
    private float anchorY;
    private boolean fullScreen;
    private boolean pausedByNetwork;
    private boolean pausedByPage;
    private boolean liveMode;
    private boolean normalSize = true;
    private String videoId;
    private String title;

    public ListVideoPlayer(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
        view = new VideoItemView(context);
        videoView = view.getVideoView();
        VideoPlayerManager.getInstance().register(this);
    }

    public void setVideoStateListener(VideoStateListener listener) {
        this.listener = listener;
    }

    /** Plays the address over the anchor (id and pageType name the video and page for the page's records). */
    public void play(String url, View anchor, String id, String pageType) {
        playWithAds(url, anchor, id, null, pageType);
    }

    /** Plays each ad's video, then the address, over the anchor. */
    public void playWithAds(String url, View anchor, String id, List<VideoAdData> ads, String pageRef) {
        stop();
        queue.clear();
        if (ads != null) {
            for (VideoAdData ad : ads) {
                if (ad != null && !TextUtils.isEmpty(ad.getUrl())) {
                    queue.add(ad.getUrl());
                }
            }
        }
        if (!TextUtils.isEmpty(url)) {
            queue.add(url);
        }
        if (queue.isEmpty()) {
            return;
        }
        itemView = view;
        itemView.setVideoStateListener(new VideoStateListener() {
            @Override
            public void onVideoPrepared() {
                if (listener != null) {
                    listener.onVideoPrepared();
                }
            }

            @Override
            public void onVideoPlaying() {
                if (listener != null) {
                    listener.onVideoPlaying();
                }
            }

            @Override
            public void onVideoPaused() {
                if (listener != null) {
                    listener.onVideoPaused();
                }
            }

            @Override
            public void onVideoResumed() {
                if (listener != null) {
                    listener.onVideoResumed();
                }
            }

            @Override
            public void onVideoCompleted() {
                if (!queue.isEmpty()) {
                    itemView.play(queue.poll());
                } else if (listener != null) {
                    listener.onVideoCompleted();
                }
            }

            @Override
            public void onVideoError() {
                if (listener != null) {
                    listener.onVideoError();
                }
            }

            @Override
            public void onRetryState() {
                if (listener != null) {
                    listener.onRetryState();
                }
            }
        });
        anchorWidth = anchor != null && anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
        anchorHeight = anchor != null && anchor.getHeight() > 0 ? anchor.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
        anchorX = 0;
        anchorY = 0;
        if (anchor != null) {
            int[] anchorLocation = new int[2];
            int[] containerLocation = new int[2];
            anchor.getLocationInWindow(anchorLocation);
            container.getLocationInWindow(containerLocation);
            anchorX = anchorLocation[0] - containerLocation[0];
            anchorY = anchorLocation[1] - containerLocation[1];
        }
        container.addView(itemView, new ViewGroup.LayoutParams(anchorWidth, anchorHeight));
        layout();
        itemView.play(queue.poll());
    }

    /** A live stream: shown with the live page's player over its header. */
    public void setLiveMode(boolean liveMode) {
        this.liveMode = liveMode;
    }

    /** The video the page shows (its id names it in the page's records; no danmaku here). */
    public void setVideoInfo(String videoId, int hasDanmu) {
        this.videoId = videoId;
    }

    /** The big player (true) or the small floating one (false). */
    public void setNormalSize(boolean normalSize) {
        this.normalSize = normalSize;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoTitle(String title) {
        this.title = title;
    }

    /** Places the player at left, top with the given size in the container. */
    public void setVideoLayout(int left, int top, int width, int height) {
        anchorX = left;
        anchorY = top;
        setVideoSize(width, height);
    }

    public void setVideoSize(int width, int height) {
        anchorWidth = width;
        anchorHeight = height;
        layout();
    }

    /** A video has been loaded, so play and pause act on it. */
    public boolean isPlayable() {
        return itemView != null;
    }

    public void togglePlayPause() {
        if (isPlaying()) {
            pause();
        } else {
            resume();
        }
    }

    public void play() {
        resume();
    }

    /** 0 (View.VISIBLE) shows the controls, anything else hides them. */
    public void setControllerVisibility(int visibility) {
        VideoItemMediaController controller = getMediaController();
        if (controller != null) {
            if (visibility == View.VISIBLE) {
                controller.show();
            } else {
                controller.hide();
            }
        }
    }

    /** The page is back: the video goes on if the page's leaving paused it. */
    public void onResume() {
        resume(pausedByPage);
        pausedByPage = false;
    }

    public void onPause() {
        pausedByPage = isPlaying();
        pause();
    }

    public void onStop() {
        pause();
    }

    public void onResumeController() {
        setControllerVisibility(View.VISIBLE);
    }

    public void onPauseController() {
        setControllerVisibility(View.GONE);
    }

    public void onStopController() {
        setControllerVisibility(View.GONE);
    }

    /** Follows the row: the player's top left corner in the container. */
    public void moveTo(int left, int top) {
        anchorX = left;
        anchorY = top;
        layout();
    }

    /** Goes on from the given position (milliseconds) of the video. */
    public void updatePosition(int position) {
        if (itemView != null) {
            itemView.seekTo(position);
        }
    }

    /**
     * Landscape (ActivityInfo's 0 or Configuration's 2) fills the container; portrait (1) puts the
     * player back over its row.
     */
    public void onOrientationChanged(int orientation) {
        fullScreen = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == Configuration.ORIENTATION_LANDSCAPE;
        IfengVideoView.isFullScreen = fullScreen;
        layout();
    }

    private void layout() {
        if (itemView == null) {
            return;
        }
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params != null) {
            params.width = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : anchorWidth;
            params.height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : anchorHeight;
            itemView.setLayoutParams(params);
        }
        itemView.setX(fullScreen ? 0 : anchorX);
        itemView.setY(fullScreen ? 0 : anchorY);
    }

    /** A lost network pauses the video; once it is back the video goes on. */
    public void onNetworkChanged(boolean available) {
        if (!available) {
            if (isPlaying()) {
                pause();
                pausedByNetwork = true;
            }
        } else {
            onNetworkRestored();
        }
    }

    public void onNetworkRestored() {
        if (pausedByNetwork) {
            pausedByNetwork = false;
            resume();
        }
    }

    public boolean isPlaying() {
        return itemView != null && itemView.isPlaying();
    }

    /** A video is laid over the page. */
    public boolean isVideoShowing() {
        return itemView != null && itemView.getParent() != null;
    }

    public VideoItemMediaController getMediaController() {
        return view.getMediaController();
    }

    public void pause() {
        if (itemView != null) {
            itemView.pause();
        }
    }

    public void resume() {
        if (itemView != null) {
            itemView.resume();
        }
    }

    /** Back on the page: the video goes on only if it played when the page was left. */
    public void resume(boolean wasPlaying) {
        if (wasPlaying) {
            resume();
        }
    }

    /** Stops the video and takes the player off the page. */
    public void stop() {
        queue.clear();
        pausedByNetwork = false;
        if (itemView != null) {
            VideoItemView view = itemView;
            itemView = null;
            view.stop();
            container.removeView(view);
            if (listener != null) {
                listener.onVideoStopped();
            }
        }
    }

    public void release() {
        stop();
    }

    /** The page is gone: the player stops and tells nobody any more. */
    public void destroy() {
        stop();
        listener = null;
        VideoPlayerManager.getInstance().unregister(this);
    }
}

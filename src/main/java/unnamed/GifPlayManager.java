/*
 * Plays a list of GIFs over an image one at a time, each sized and placed by its GifImagePoint and
 * looped once. When a GIF ends, the end callback advances to the next point and wraps back to the
 * first, so the sequence repeats while playback is enabled. The owning holder drives it through
 * the ViewStateListener methods. onLoad enables and starts playback, onHide and onError disable it
 * and stop the running GIF, and onShow only logs. Playback starts only on Wi-Fi. Load failures
 * move on to the next point until five failures have been counted.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tortemex.news2.channel.entity.GifImagePoint;
import com.tortemex.news2.channel.holder.FollowWBStyleItemHolder;
import com.tortemex.news2.channel.holder.WeibostyleItemHolder;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import java.util.ArrayList;

public class GifPlayManager implements ViewStateListener {

    private Animatable2Compat.AnimationCallback animationCallback;
    private GalleryListRecyclingImageView gifImageView;
    /**
     * Index into gifPoints of the GIF being played. playNext wraps it to 0 past the end.
     */
    private int currentPlaying = 0;

    /**
     * Gates only playNext, so a false value stops the sequence from advancing. It does not stop a
     * startPlayback call.
     */
    private boolean canPlay = false;
    private ArrayList<GifImagePoint> gifPoints = new ArrayList<>();
    /**
     * Counts load failures over this manager's lifetime. It is not reset here, so after five
     * failures, failed loads no longer advance.
     */
    private int errorCount = 0;

    /**
     * Registers itself with the holder so the holder can deliver show, hide, load and error
     * events.
     */
    public GifPlayManager(FollowWBStyleItemHolder holder,
                          GalleryListRecyclingImageView gifView,
                          ArrayList<GifImagePoint> gifPoints) {
        if (holder != null){
            holder.setLifecycleHelper(this);
        }
        setup(gifView, gifPoints);
    }

    public GifPlayManager(WeibostyleItemHolder holder,
                          GalleryListRecyclingImageView gifView,
                          ArrayList<GifImagePoint> gifPoints) {
        if (holder != null){
            holder.setVideoController(this);
        }
        setup(gifView, gifPoints);
    }

    /**
     * gifPoints must be non-null. When it is empty, the field keeps its own empty list and
     * playback stays disabled.
     */
    private void setup(GalleryListRecyclingImageView gifView, ArrayList<GifImagePoint> gifPoints) {
        if (null != gifView) {
            this.gifImageView = gifView;
            // The end callback exists only when a view was given, and every later method uses
            // gifImageView.
            this.animationCallback = new AnimationEndCallback();
        }
        if (!gifPoints.isEmpty()) {
            enablePlayback();
            this.gifPoints = gifPoints;
        }
    }
    private void enablePlayback() {
        canPlay = true;
        currentPlaying = 0;
    }
    @Override
    public void onShow() {
        AppLogger.verbose("GifManager", "onResume  isCanPlay is " + canPlay + " currentPlaying is  " + currentPlaying);
    }

    @Override
    public void onHide() {
        canPlay = false;
        stopCurrentGif();
        AppLogger.verbose("GifManager", "onPause  isCanPlay is " + canPlay + " currentPlaying is  " + currentPlaying);
    }

    @Override
    public void onLoad() {
        enablePlayback();
        startPlayback();
        AppLogger.verbose("GifManager", "onViewAttachedToWindow  isCanPlay is " + canPlay + " currentPlaying is  " + currentPlaying);
    }

    @Override
    public void onError() {
        canPlay = false;
        stopCurrentGif();
        AppLogger.verbose("GifManager", "onViewAttachedToWindow  isCanPlay is " + canPlay + " currentPlaying is  " + currentPlaying);
    }
    private void stopCurrentGif() {
        // Stops only a GIF that is still running, after unregistering the end callback, and hides
        // the view.
        if (gifPoints.isEmpty()) {
            return;
        }
        if (gifImageView.getDrawable() instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) gifImageView.getDrawable();
            if (gifDrawable.isRunning()) {
                gifDrawable.unregisterAnimationCallback(animationCallback);
                gifDrawable.stop();
                gifImageView.setVisibility(View.GONE);
            }
        }
    }
    public void startPlayback() {
        // The checks run in order: Wi-Fi, a non-empty list, then an index within range.
        if (!NetworkUtil.isWifi()) {
            return;
        }
        if (gifPoints.isEmpty()) {
            return;
        }
        if (currentPlaying >= gifPoints.size()) {
            return;
        }
        // A single point is played directly and is not skipped when its URL is missing.
        if (gifPoints.size() == 1) {
            GifImagePoint gifImagePoint = gifPoints.get(0);
            if (gifImagePoint == null || TextUtils.isEmpty(gifImagePoint.getGifUrl())) {
                return;
            }
            playGif(gifImagePoint, true);
            return;
        }
        AppLogger.verbose("GifManager", "startPlayGif currentPlaying is " + currentPlaying + " isCanPlay is " + canPlay);
        GifImagePoint gifImagePoint = gifPoints.get(currentPlaying);
        if (gifImagePoint == null || TextUtils.isEmpty(gifImagePoint.getGifUrl())) {
            // A point without a URL is skipped only if some point has one. Otherwise playNext and
            // startPlayback would call each other forever.
            if (hasPlayablePoint()) {
                playNext();
            }
        } else {
            playGif(gifImagePoint, false);
        }
    }
    private boolean hasPlayablePoint() {
        for (GifImagePoint point : gifPoints) {
            if (point != null && !TextUtils.isEmpty(point.getGifUrl())) {
                return true;
            }
        }
        return false;
    }
    /**
     * E.g. with 3 points at index 2, the index wraps to 0 before playback restarts.
     */
    private void playNext() {
        if (canPlay) {
            currentPlaying = currentPlaying + 1;
            if (currentPlaying > (gifPoints.size() - 1)) {
                currentPlaying = 0;
            }
            startPlayback();
        }
    }
    private void playGif(final GifImagePoint gifImagePoint, final boolean isStatic) {
        // The view takes the point's width and height and stays transparent until the first frame
        // has started.
        final ViewGroup.LayoutParams lp = gifImageView.getLayoutParams();
        lp.width = gifImagePoint.getWidth();
        lp.height = gifImagePoint.getHeight();
        gifImageView.setLayoutParams(lp);
        gifImageView.setVisibility(View.VISIBLE);
        gifImageView.setAlpha(0f);
        gifImageView.loadImageWithCallback(gifImagePoint.getGifUrl(), new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // From the fifth failure on, no retry is posted. Returning false leaves failure
                // handling to Glide.
                errorCount++;
                if (errorCount >= 5) {
                    return false;
                }
                // The skip to the next point is posted rather than run inside Glide's callback.
                new Handler().post(this::retryNext);
                return false;
            }

            private void retryNext() {
                playNext();
            }

            private void showFrame(Drawable drawable, GifImagePoint gifImagePoint) {
                showGifFrame(drawable, gifImagePoint);
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning true means Glide does not set the drawable. showGifFrame sets it on a
                // later turn of the handler's loop.
                new Handler().post(() -> showFrame(resource, gifImagePoint));
                return true;
            }


        });
    }
    private void showGifFrame(Drawable drawable, GifImagePoint gifImagePoint) {
        gifImageView.setX(gifImagePoint.getX());
        gifImageView.setY(gifImagePoint.getY());
        gifImageView.setImageDrawable(drawable);
        // Only a GifDrawable gets the end callback and becomes visible. Any other drawable stays
        // transparent and does not advance the sequence.
        if (drawable == null) {
            return;
        }
        if (drawable instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) drawable;
            // One loop per GIF, so the end callback fires once and moves the sequence on.
            gifDrawable.setLoopCount(1);
            gifDrawable.registerAnimationCallback(animationCallback);
            gifDrawable.start();
            gifImageView.setAlpha(1.0f);
        }
    }
    /**
     * Fires when a GIF finishes its single loop: unregisters itself, makes the view transparent
     * and advances.
     */
    class AnimationEndCallback extends Animatable2Compat.AnimationCallback {
        @Override
        public void onAnimationEnd(Drawable drawable) {
            AppLogger.verbose("GifManager", "onAnimationEnd currentPlaying is " + currentPlaying + " isCanPlay is " + canPlay);
            if (drawable instanceof GifDrawable) {
                ((GifDrawable) drawable).unregisterAnimationCallback(this);
                gifImageView.setAlpha(0.0f);
            }
            playNext();
        }
    }

}

/*
 * Receives decoded-image results from the Fresco pipeline and puts them into an ImageView. An
 * animated image becomes an AnimatedDrawable2. Its backend is wrapped so that it reports the
 * requested loop count, and its listener relays frame, start and stop events to an
 * ImageLoadCallback2. A static bitmap is set on the view directly. After a result or a failure,
 * width, height and loadFinished record the outcome for subclasses or callers, and failures reach
 * the callback's onLoadFailed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.fresco.animation.backend.AnimationBackend;
import com.facebook.fresco.animation.backend.AnimationBackendDelegate;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.fresco.animation.drawable.AnimationListener;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.drawable.DrawableFactory;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;

public class FrescoDataSubscriber extends BaseDataSubscriber<CloseableReference<CloseableImage>> {

    /**
     * Both this and imageView must be non-null when a result arrives; otherwise the result is not
     * shown and onLoadFailed is reported.
     */
    private Context context;
    private ImageView imageView;
    /**
     * Handed to LoopCountBackend as the loop count that the animated drawable reads.
     */
    private int repeatCount;
    /**
     * May be null; every use is guarded, so a null callback only silences notifications.
     */
    private ImageLoadCallback2 callback;

    /**
     * Decoded size of the last handled image; set back to 0 when loading fails or an exception
     * occurs while showing it.
     */
    protected int width;
    protected int height;
    /**
     * Becomes true after success and after failure alike, so it marks that loading ended, not that
     * it succeeded; nothing in this class sets it back to false.
     */
    protected boolean loadFinished = false;

    /**
     * Leaves context, imageView and callback null, so a result delivered to this instance goes
     * straight to the early return with only a log line.
     */
    public FrescoDataSubscriber() {}

    public FrescoDataSubscriber(Context context, ImageView imageView, int repeatCount, ImageLoadCallback2 callback) {
        this.context = context;
        this.imageView = imageView;
        this.repeatCount = repeatCount;
        this.callback = callback;
    }


    /**
     * 无论处理成功与否，最后都要关闭图片引用以回收内存。
     * @param dataSource The DataSource for which data subscriber receives new results.
     */
    @Override
    protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        if (context == null || imageView == null) {
            if (callback != null) {
                callback.onLoadFailed();
            }
            AppLogger.verbose("ImageLoadManager -> FrescoImageLoader -> DefaultBaseDataSubscriber ", " data is null,so that can not load img!");
            return;
        }
        // getResult can be null; then nothing is shown, no callback fires, and width, height and
        // loadFinished stay as they were.
        CloseableReference<CloseableImage> imageReference = dataSource.getResult();
        if (imageReference != null) {
            try {
                CloseableImage closeableImage = imageReference.get();
                if (closeableImage instanceof CloseableAnimatedImage) {
                    CloseableAnimatedImage closeableAnimatedImage = (CloseableAnimatedImage) closeableImage;
                    // The factory is looked up for each result; if it is null the animation is not
                    // shown, yet the size is still recorded and loadFinished is set.
                    DrawableFactory animatedDrawableFactory = ImagePipelineFactory.getInstance().getAnimatedDrawableFactory(context);
                    if (animatedDrawableFactory != null) {
                        // A factory result of another drawable type throws ClassCastException,
                        // which the catch below turns into resetState plus onLoadFailed.
                        AnimatedDrawable2 drawable = (AnimatedDrawable2) animatedDrawableFactory.createDrawable(closeableAnimatedImage);
                        // The wrapper keeps the original backend for drawing and changes only
                        // getLoopCount, so repeatCount decides how many times the animation runs.
                        drawable.setAnimationBackend(new LoopCountBackend(drawable.getAnimationBackend(), repeatCount));
                        imageView.setImageDrawable(drawable);
                        // The listener is attached before start() so that the start event reaches
                        // the callback.
                        drawable.setAnimationListener(new AnimationCallbackAdapter(callback));
                        drawable.start();
                    }
                } else if (closeableImage instanceof CloseableStaticBitmap) {
                    Bitmap bitmap = ((CloseableStaticBitmap) closeableImage).getUnderlyingBitmap();
                    // A missing or recycled bitmap reports onEmpty instead of a failure, and the
                    // code below still records the size and marks loading finished.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        if (callback != null) {
                            callback.onEmpty();
                        }
                    }
                }
                // Other CloseableImage types are not displayed but still reach this point, so
                // their size is recorded too.
                if (closeableImage != null) {
                    width = closeableImage.getWidth();
                    height = closeableImage.getHeight();
                }
                loadFinished = true;
            } catch (Exception e) {
                resetState();
                e.printStackTrace();
                if (callback != null) {
                    callback.onLoadFailed();
                }
            } finally {
                // Runs after either branch, including the exception path, so the reference taken
                // by getResult is released once here.
                CloseableReference.closeSafely(imageReference);
            }
        }
    }

    /**
     * Shared by the exception path and onFailureImpl: the size goes to 0 while loadFinished is
     * still set to true.
     */
    private void resetState() {
        width = 0;
        height = 0;
        loadFinished = true;
    }

    /**
     * Called by the data source when the fetch fails; only the callback hears of it, and the
     * ImageView is left unchanged.
     */
    @Override
    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        resetState();
        if (null != callback) {
            callback.onLoadFailed();
        }
    }

    /**
     * Delegates every backend call to the wrapped backend except getLoopCount, which returns the
     * value given at construction.
     */
    static class LoopCountBackend extends AnimationBackendDelegate {
        private int loopCount;

        LoopCountBackend(@Nullable AnimationBackend backend, int loopCount) {
            super(backend);
            this.loopCount = loopCount;
        }

        @Override
        public int getLoopCount() {
            return loopCount;
        }
    }

    /**
     * Adapts Fresco's AnimationListener to ImageLoadCallback2. Frame, start and stop are forwarded
     * when a callback exists, and reset is ignored; start and stop are also logged.
     */
    static class AnimationCallbackAdapter implements AnimationListener {
        ImageLoadCallback2 mcallback;

        AnimationCallbackAdapter(ImageLoadCallback2 callback) {
            mcallback = callback;
        }

        @Override
        public void onAnimationFrame(AnimatedDrawable2 drawable, int frameNumber) {
            // The drawable and Fresco's frame number are passed through unchanged.
            if (mcallback != null) {
                mcallback.onAnimationFrame(drawable, frameNumber);
            }
        }

        @Override
        public void onAnimationStart(AnimatedDrawable2 drawable) {
            AppLogger.verbose("ImageLoadManager -> FrescoImageLoader -> DefaultBaseDataSubscriber ", "onAnimationStart");
            if (null != mcallback) {
                mcallback.onAnimationStart2();
            }
        }

        @Override
        public void onAnimationStop(AnimatedDrawable2 drawable) {
            AppLogger.verbose("ImageLoadManager -> FrescoImageLoader -> DefaultBaseDataSubscriber ", "onAnimationStop");
            if (null != mcallback) {
                mcallback.onAnimationStop();
            }
        }

        @Override
        public void onAnimationReset(AnimatedDrawable2 drawable) {
            //允许这里就是空
        }


    }
}

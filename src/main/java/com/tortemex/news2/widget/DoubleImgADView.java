/*
 * Draws one or two downloaded ad images. When both are present, it reveals one image through a
 * circular hole in the other, and the hole's radius follows the view's vertical position on screen
 * as the list scrolls. showAd picks a mode from which URLs are non-empty and starts the downloads.
 * Each download callback stores the bitmap and local path, recomputes the mode and redraws. Scroll
 * and layout listeners added on attach call getLocation, which turns the screen Y into radii and
 * flips displayState; onDraw then composites the images through an offscreen buffer.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

import com.tortemex.news2.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import unnamed.AppLogger;
import unnamed.BitmapUtil;
import unnamed.ChannelItemRenderUtil;
import unnamed.DensityUtil;
import unnamed.ImageCache;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoader;

@NBSInstrumented
public class DoubleImgADView extends GalleryListRecyclingImageView {
    /**
     * Mode values held in adMode: PORTR shows only the first image, LAND only the second, and BOTH
     * layers them with the circular reveal; 0 means nothing to show.
     */
    private static final int PORTR = 1;
    private static final int LAND = 2;
    private static final int BOTH = 4;
    /**
     * 101 draws the first image on top, with a hole near the bottom-right showing the second. Any
     * other value (102 is used) draws the second on top, with a hole near the top-left showing the
     * first.
     */
    private int displayState = 101;

    /**
     * Cache key for the night-mode overlay, so every instance shares one mask bitmap through
     * ImageCache.
     */
    private static final String NIGHT_MASK_KEY = "night_mask";

    private Bitmap firstBitmap = null;
    private Bitmap secondBitmap = null;
    /**
     * After a successful download these hold the local file paths returned by the loader, not the
     * requested URLs; loadBitmaps reloads from them.
     */
    private String firstUrl = null;
    private String secondUrl = null;
    /**
     * Hole radii in pixels, set by getLocation; firstRadius is used in state 101 and secondRadius
     * in state 102.
     */
    private int secondRadius = 0;
    private int firstRadius = 0;
    private float circleX;
    private float circleY;


    /**
     * Screen Y of the view's top when its bottom sits just above the tab menu; computed once in
     * getLocation.
     */
    private float bottomY;
    private Paint maskPaint;
    /**
     * Becomes true once the scroll geometry has been computed, so bottomY, scrollStartY,
     * scrollRange and diagonal are fixed from the first on-screen location.
     */
    private boolean initialized = false;
    /**
     * Set by needsClipping; when true the view measures and draws like its parent and registers no
     * scroll listeners.
     */
    private boolean stopped = false;
    private int tabMenuHeight;
    private int channelPaddingVertical;
    /**
     * Screen Y at which the reveal is complete; the reveal runs over scrollRange = bottomY -
     * scrollStartY pixels.
     */
    private float scrollStartY;
    private int headerHeight;
    private int channelMenuHeight;
    private float scrollRange;
    private float aspectRatio;
    private RectF destRect;
    /**
     * Offscreen bitmap for the top image, so its hole can be cut without touching the image below
     * it.
     */
    private Bitmap buffer;
    private Canvas bufferCanvas;
    private int viewWidth;
    private int viewHeight;
    private int screenHeight;
    /**
     * When true, showAd ignores new ads, onDraw skips the images and no scroll listeners are
     * added.
     */
    private boolean frozen;
    private Bitmap nightMask;
    private int diagonal;
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    private ViewTreeObserver viewTreeObserver;
    private int adMode;
    /**
     * Incremented by each showAd; download callbacks carrying an older value are dropped, so a
     * slow earlier download cannot overwrite a newer ad.
     */
    private int loadGeneration;

    public DoubleImgADView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleImgADView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public DoubleImgADView(Context context) {
        this(context, null);
    }

    public void initAttributes(Context context, AttributeSet attrs) {
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        tabMenuHeight = getResources().getDimensionPixelSize(R.dimen.tab_menu_part_height);
        channelPaddingVertical = getResources().getDimensionPixelSize
                (R.dimen.channel_list_new_item_padding_top_bottom);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.twentyfour_height);
        channelMenuHeight = getResources().getDimensionPixelSize(R.dimen.channel_menu_height);
        // Offsets of the hole centres from the corners they open from.
        circleX = DensityUtil.dpToPx(0.0F);
        circleY = DensityUtil.dpToPx(0.0F);
        maskPaint = new Paint();
        // Zero alpha with SRC_IN leaves transparent pixels wherever a circle drawn with this paint
        // lands, which is how the hole is cut into the buffer.
        maskPaint.setAlpha(0);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setAntiAlias(true);
        maskPaint.setStrokeWidth(0);
        maskPaint.setStrokeJoin(Paint.Join.ROUND);
        maskPaint.setStrokeCap(Paint.Cap.ROUND);
        frozen = false;
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChannelListImageViewIndicator);
        // Index 2 is the same ratio attribute the parent reads, but here it defaults to 0.75, so
        // height is three quarters of width unless it is set.
        aspectRatio = a.getFloat(2, 0.75f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (stopped) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // A negative ratio keeps the parent's measurement; otherwise height is width times ratio,
        // e.g. 400 px wide at 0.75 gives 300 px.
        if (aspectRatio < 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            viewHeight = (int) (viewWidth * aspectRatio);
            setMeasuredDimension(viewWidth, viewHeight);
        }
        // destRect, buffer and bufferCanvas are created only on the first measure, so they keep
        // that first size even if later passes measure differently.
        if (destRect == null) {
            destRect = new RectF(0, 0, viewWidth, viewHeight);
        }
        if (buffer == null) {
            buffer = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
        }
        if (bufferCanvas == null) {
            bufferCanvas = new Canvas(buffer);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stopped) {
            return;
        }
        if (!frozen) {
            // Bitmaps that were released or not yet decoded are reloaded here, from ImageCache or
            // their local file, before every draw.
            loadBitmaps(adMode);
            switch (adMode) {
                case PORTR:
                    if (firstBitmap != null) {
                        canvas.drawBitmap(firstBitmap, null, destRect, null);
                    }
                    break;
                case LAND:
                    if (secondBitmap != null) {
                        canvas.drawBitmap(secondBitmap, null, destRect, null);
                    }
                    break;
                case BOTH:
                    if (bufferCanvas != null && firstBitmap != null && secondBitmap != null) {
                        // The circle is cleared in the buffer before the buffer is composited.
                        if (displayState == 101) {
                            // The first image goes into the buffer with a hole near the
                            // bottom-right. The second is drawn underneath, and the holed buffer
                            // on top shows the second through the hole.
                            bufferCanvas.drawBitmap(firstBitmap, null, destRect, null);
                            bufferCanvas.drawCircle(viewWidth - circleX, viewHeight - circleY, firstRadius, maskPaint);
                            canvas.drawBitmap(secondBitmap, null, destRect, null);
                            canvas.drawBitmap(buffer, null, destRect, null);
                        } else {
                            // Mirror case: the second image sits on top with a hole near the
                            // top-left, revealing the first beneath.
                            bufferCanvas.drawBitmap(secondBitmap, null, destRect, null);
                            bufferCanvas.drawCircle(circleX, circleY, secondRadius, maskPaint);
                            canvas.drawBitmap(firstBitmap, null, destRect, null);
                            canvas.drawBitmap(buffer, null, destRect, null);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        if (ChannelItemRenderUtil.isNightMode()) {
            // The mask is looked up in the shared cache first and created at this view's size only
            // when missing; destRect scales it to this view either way.
            if (nightMask == null) {
                nightMask = ImageCache.getInstance().get(NIGHT_MASK_KEY);
                if (nightMask == null) {
                    nightMask = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
                    // Translucent black with alpha 0x99, which darkens the image without hiding
                    // it.
                    nightMask.eraseColor(0x99000000);
                    ImageCache.getInstance().put(NIGHT_MASK_KEY, nightMask);
                }
            }
            canvas.drawBitmap(nightMask, null, destRect, null);
        }
    }

    public void needsClipping() {
        // After this, measuring and drawing fall back to the parent, and a later attach adds no
        // listeners.
        stopped = true;
    }

    public void showAd(String firstUrl, String secondUrl) {
        if (frozen) {
            return;
        }
        // The generation is bumped before the URLs are checked, so an earlier pending download is
        // discarded even when this call is rejected.
        loadGeneration++;
        final boolean applied = applyUrls(firstUrl, secondUrl);
        if (!applied) {
            AppLogger.error("hansion", "ad show error,urls is null");
            return;
        }
        // Only the images the mode needs are requested; BOTH starts two independent downloads
        // whose callbacks may arrive in either order.
        switch (adMode) {
            case LAND:
                loadImage(secondUrl, false);
                break;
            case PORTR:
                loadImage(firstUrl, true);
                break;
            case BOTH:
                loadImage(firstUrl, true);
                loadImage(secondUrl, false);
                break;
            default: break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (stopped) {
            return;
        }
        // Listeners are added only if adMode is already BOTH at attach time, so showAd with two
        // URLs must run before attaching for the reveal to follow scrolling.
        if (adMode == BOTH && !frozen) {
            viewTreeObserver = getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removes itself after the first layout so the initial location is computed
                    // once the view has a position; later updates come from the scroll listener.
                    viewTreeObserver.removeGlobalOnLayoutListener(this);
                    getLocation();
                }
            });
            scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    getLocation();
                }
            };
            viewTreeObserver.addOnScrollChangedListener(scrollListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scrollListener != null) {
            // Removed through the current observer so the listener stops firing for a detached
            // view.
            getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        }
        super.onDetachedFromWindow();
    }

    private void getLocation() {
        final int[] location = new int[2];
        getLocationOnScreen(location);
        final int y = location[1];
        // Nothing is computed while the view is wholly above or below the screen, so the geometry
        // is first fixed when it comes on screen.
        if (y < -viewHeight || y > screenHeight) {
            return;
        }
        if (!initialized) {
            // Example: a screen 2000 high, a tab menu of 150 and a view 300 high give bottomY
            // 1550; with scrollStartY 400, scrollRange is 1150.
            bottomY = screenHeight - tabMenuHeight - viewHeight;
            scrollStartY = headerHeight + channelMenuHeight + getTop() + channelPaddingVertical;
            scrollRange = bottomY - scrollStartY;
            // A radius equal to the diagonal covers the whole view from a corner, which is the
            // fully revealed state.
            diagonal = (int) (Math.sqrt(viewWidth * viewWidth + viewHeight * viewHeight));
            //当首屏广告已经显示，并且需要动态处理时，默认状态处理
            if (y <= scrollStartY) {
                // A view first seen at or above scrollStartY starts with the second image on top.
                displayState = 102;
            }
            initialized = true;
        }
        if (displayState == 101) {
            if (y <= bottomY) {
                // The radius grows as the view scrolls up. With the numbers above, a 400x300 view
                // (diagonal 500) at y 975 gets 500 * 575 / 1150 = 250.
                firstRadius = ((int) (diagonal * (bottomY - y) / scrollRange));
                // Exceeding the diagonal means y has passed above scrollStartY (when scrollRange
                // is positive), so secondRadius comes out zero or negative and the state flips to
                // 102 with no hole.
                if (firstRadius > diagonal) {
                    secondRadius = ((int) (diagonal * (y - scrollStartY) / scrollRange));
                    if (secondRadius <= 0) {
                        firstRadius = 0;
                        displayState = 102;
                    }
                }
                invalidate();
            } else if (firstRadius != 0) {
                firstRadius = 0;
                invalidate();
            }
        } else {
            // Mirror of state 101: the hole in the second image grows as the view scrolls down
            // from scrollStartY, and past bottomY the state flips back to 101.
            if (y >= scrollStartY) {
                secondRadius = ((int) (diagonal * (y - scrollStartY) / scrollRange));
                if (secondRadius > diagonal) {
                    firstRadius = ((int) (diagonal * (bottomY - y) / scrollRange));
                    if (firstRadius <= 0) {
                        secondRadius = 0;
                        displayState = 101;
                    }
                }
                invalidate();
            } else if (secondRadius != 0) {
                secondRadius = 0;
                invalidate();
            }
        }
    }

    private boolean applyUrls(String firstUrl, String secondUrl) {
        // Example: both URLs non-empty gives PORTR then BOTH; only secondUrl gives LAND; neither
        // leaves 0 and returns false.
        adMode = 0;
        if (!TextUtils.isEmpty(firstUrl)) {
            adMode = PORTR;
        }
        if (!TextUtils.isEmpty(secondUrl)) {
            if (adMode == 0) {
                adMode = LAND;
            } else {
                adMode = BOTH;
            }
        }
        return adMode != 0;
    }

    private void updateMode() {
        // The mode is recomputed from the bitmaps actually held. In BOTH mode the view shows only
        // whichever image has arrived until the other lands, and a null decode drops that image
        // from the mode.
        if (firstBitmap == null) {
            if (secondBitmap == null) {
                adMode = 0;
            } else {
                adMode = LAND;
            }
        } else {
            if (secondBitmap == null) {
                adMode = PORTR;
            } else {
                adMode = BOTH;
            }
        }
    }

    private void loadImage(final String url, boolean first) {
        // Captured now so the callback can tell whether a newer showAd has run since the request.
        final int generation = loadGeneration;
        ImageLoader.loadFile(url, new ImageLoadCallback() {
            @Override
            public void onSuccess(String s) {
                if (generation != loadGeneration) {
                    return;
                }
                Bitmap t = null;
                // An empty path leaves a null bitmap, which clears that slot and, through
                // updateMode, removes it from the mode.
                if (!TextUtils.isEmpty(s)) {
                    t = decodeFile(s);
                }
                if (first) {
                    firstBitmap = t;
                    firstUrl = s;
                } else {
                    secondBitmap = t;
                    secondUrl = s;
                }
                updateMode();
                invalidate();
            }

            @Override
            public void onFailure() {
                // A failed download only logs; the mode chosen by applyUrls stays in place.
                AppLogger.error("hansion", "download img fail");
            }
        });
    }

    private Bitmap compressBitmap(Bitmap bitmap) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // Re-encodes as JPEG until the result is at most 100 KB, trying quality 100, 90 and so on
        // down to 10. If even quality 10 is larger, that last encoding is used anyway; JPEG keeps
        // no alpha channel.
        if ((out.toByteArray().length / 1024) > 100) {
            for (int i = 100; i > 0; i = i - 10) {
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, i, out);
                if ((out.toByteArray().length / 1024) <= 100) {
                    break;
                }
            }
        }
        return NBSBitmapFactoryInstrumentation.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, null);
    }

    public void release() {
        if (viewTreeObserver != null) {
            viewTreeObserver.removeOnScrollChangedListener(scrollListener);
        }
        // Dropping the references does not stop drawing: loadBitmaps in onDraw reloads them from
        // the cache or the stored paths on the next frame.
        firstBitmap = null;
        secondBitmap = null;
    }

    public void loadBitmaps(int adMode) {
        // Each slot is filled only when it is empty and needed by the given mode, trying the
        // shared cache before decoding from the file path.
        if (firstBitmap == null && (adMode == PORTR || adMode == BOTH)) {
            firstBitmap = ImageCache.getInstance().get(firstUrl);
            if (firstBitmap == null) {
                firstBitmap = decodeFile(firstUrl);
            }
        }
        if (secondBitmap == null && (adMode == LAND || adMode == BOTH)) {
            secondBitmap = ImageCache.getInstance().get(secondUrl);
            if (secondBitmap == null) {
                secondBitmap = decodeFile(secondUrl);
            }
        }
    }

    @Nullable
    private Bitmap decodeFile(String s) {
        Bitmap bm = NBSBitmapFactoryInstrumentation.decodeFile(s);
        // Bitmaps that BitmapUtil reports as large are shrunk through compressBitmap; any non-null
        // result is cached under its path so loadBitmaps can find it.
        if (BitmapUtil.getBitmapSize(bm) > 10000) {
            bm = compressBitmap(bm);
        }
        if (bm != null) {
            ImageCache.getInstance().put(s, bm);
        }
        return bm;
    }
}

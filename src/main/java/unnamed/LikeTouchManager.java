package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * Tells a like button's taps apart: a tap is a single click, a tap soon after the previous one a
 * combo click, and holding the finger down a long press, repeated while it is held. Each goes to
 * the callback; the end of every gesture is reported as a touch release.
 */
public class LikeTouchManager {

    /** A tap within this many ms after the previous one counts as a combo. */
    static final long COMBO_INTERVAL_MS = 300L;
    /** A held finger repeats the long press this often. */
    static final long LONG_PRESS_REPEAT_MS = 200L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private LikeViewCallback callback;
    private long lastClickTime;
    private boolean longPressed;

    private final Runnable longPressTask = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            if (callback != null) {
                callback.onLongPress();
            }
            handler.postDelayed(this, LONG_PRESS_REPEAT_MS);
        }
    };

    public boolean handleTouch(MotionEvent event, View view) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                longPressed = false;
                ViewParent parent = view != null ? view.getParent() : null;
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                if (callback != null) {
                    callback.onLayoutReady();
                }
                handler.postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(longPressTask);
                if (!longPressed && callback != null) {
                    long now = event.getEventTime();
                    if (lastClickTime != 0 && now - lastClickTime <= COMBO_INTERVAL_MS) {
                        callback.onComboClick();
                    } else {
                        callback.onSingleClick();
                    }
                    lastClickTime = now;
                }
                endGesture();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endGesture();
                return true;
            default:
                return true;
        }
    }

    /** The names other callers use for {@link #handleTouch}. */
    public boolean dispatchTouch(MotionEvent event, View view) {
        return handleTouch(event, view);
    }

    public boolean handleTouchEvent(MotionEvent event, View view) {
        return handleTouch(event, view);
    }

    public boolean onTouch(MotionEvent event, View view) {
        return handleTouch(event, view);
    }

    private void endGesture() {
        release();
        if (callback != null) {
            callback.onTouchRelease();
        }
    }

    /** Stops a running long press (the button left the window). */
    public void release() {
        handler.removeCallbacks(longPressTask);
        longPressed = false;
    }

    public void setCallback(LikeViewCallback callback) {
        this.callback = callback;
    }
}

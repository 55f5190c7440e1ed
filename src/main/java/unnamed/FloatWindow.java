/*
 * Keeps each float window in a static map keyed by tag. Builder.show dismisses any window under
 * the same tag, registers the new one and calls create, which inflates the layout into a
 * FrameLayout root and adds it to the WindowManager. Visibility combines hiddenByUser (static
 * show/hide) with hiddenByApp (the activity watcher) in updateVisibility, which fires onShow or
 * onHide only on a change. DragListener moves the window by editing the shared LayoutParams, and
 * destroy unregisters the watcher, removes the view and calls onDismiss.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tortemex.news2.widget.videofloat.easyfloat.enums.ShowPattern;
import com.tortemex.news2.widget.videofloat.easyfloat.enums.SidePattern;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Windows that float over the app (an overlay window each, known by a tag): built with
 * {@link #with}, then shown, hidden and dismissed by tag. A draggable window stays inside its
 * location bounds and, with a RESULT_ side pattern, settles on the nearest side when let go. With
 * ShowPattern.FOREGROUND it hides while the app is in the background or a filtered activity is
 * in front, and comes back after.
 */
public final class FloatWindow {

    /**
     * One window per tag: Builder.show replaces the entry and dismiss removes it.
     */
    private static final Map<String, FloatWindow> WINDOWS = new HashMap<>();

    private final Builder config;
    private final WindowManager windowManager;
    /**
     * One LayoutParams per window, changed in place by create, by dragging and by settle, then
     * passed back to the WindowManager.
     */
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private FrameLayout root;
    /**
     * Set by the static hide and cleared by show; the window is visible only when neither this
     * flag nor hiddenByApp is set.
     */
    private boolean hiddenByUser;
    private boolean hiddenByApp;
    /**
     * Started-minus-stopped activity count, used to notice when the app has gone to the
     * background.
     */
    private int startedActivities;
    private Application.ActivityLifecycleCallbacks lifecycle;

    private FloatWindow(Builder config) {
        this.config = config;
        this.windowManager = (WindowManager) config.context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static Builder with(Context context) {
        // The application context keeps the window independent of any one activity, and lets
        // watchActivities register lifecycle callbacks on it.
        return new Builder(context.getApplicationContext());
    }

    public static boolean isShow(String tag) {
        FloatWindow window = WINDOWS.get(tag);
        // Counts as shown only when the window exists, its root was added and the root is VISIBLE,
        // so a window hidden by the app reports false.
        return window != null && window.root != null && window.root.getVisibility() == View.VISIBLE;
    }

    public static View getView(String tag) {
        FloatWindow window = WINDOWS.get(tag);
        // Child 0 is the inflated layout. Null when there is no window or its root was never
        // added.
        return window == null || window.root == null ? null : window.root.getChildAt(0);
    }

    public static void show(String tag) {
        FloatWindow window = WINDOWS.get(tag);
        if (window != null) {
            // Clearing the user flag does not force the window visible: while hiddenByApp is set
            // it stays GONE until a non-filtered activity resumes.
            window.hiddenByUser = false;
            window.updateVisibility();
        }
    }

    public static void hide(String tag) {
        FloatWindow window = WINDOWS.get(tag);
        if (window != null) {
            window.hiddenByUser = true;
            window.updateVisibility();
        }
    }

    public static void dismiss(String tag) {
        // Taken out of the map before destroy, so a lookup of the tag from the dismiss callback
        // finds nothing.
        FloatWindow window = WINDOWS.remove(tag);
        if (window != null) {
            window.destroy();
        }
    }

    /** The same as dismiss: the window goes away for good. */
    public static void remove(String tag) {
        dismiss(tag);
    }

    private void create() {
        root = new FrameLayout(config.context);
        // Inflated against root for its layout params but not attached, then added as the only
        // child so getChildAt(0) finds it.
        View content = LayoutInflater.from(config.context).inflate(config.layoutId, root, false);
        root.addView(content);
        if (config.viewAction != null) {
            // Runs before the window is added, so the action sets up the content view first.
            config.viewAction.run(content);
        }
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.gravity = Gravity.START | Gravity.TOP;
        // Not focusable, so key events stay with the app beneath; FLAG_LAYOUT_NO_LIMITS allows
        // positions partly off screen.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With START|TOP gravity, x and y are pixel offsets from the top-left corner of the
        // screen.
        params.x = config.offsetX;
        params.y = config.offsetY;
        if (!config.animated) {
            params.windowAnimations = 0;
        }
        root.setOnTouchListener(new DragListener());
        try {
            windowManager.addView(root, params);
        } catch (RuntimeException e) {
            WINDOWS.remove(config.tag);
            root = null;
            if (config.callback != null) {
                config.callback.onCreated(false, e.getMessage(), null);
            }
            return;
        }
        // Registered only after a successful add, so a failed add leaves no lifecycle watcher
        // behind.
        watchActivities();
        if (config.callback != null) {
            config.callback.onCreated(true, null, content);
        }
        // With both flags still false and the root already VISIBLE, this sets VISIBLE again and
        // fires no onShow.
        updateVisibility();
    }

    private void updateVisibility() {
        if (root == null) {
            return;
        }
        // Example: show was called (hiddenByUser false) while a filtered activity is resumed
        // (hiddenByApp true), so visible is false and the root stays GONE.
        boolean visible = !hiddenByUser && !hiddenByApp;
        boolean wasVisible = root.getVisibility() == View.VISIBLE;
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Compared with the previous state so repeated calls do not repeat the callback.
        if (config.callback != null && visible != wasVisible) {
            if (visible) {
                config.callback.onShow(root.getChildAt(0));
            } else {
                config.callback.onHide(root.getChildAt(0));
            }
        }
    }

    private void destroy() {
        // lifecycle stays null for windows that are not FOREGROUND, so nothing is unregistered for
        // them.
        if (lifecycle != null && config.context instanceof Application) {
            ((Application) config.context).unregisterActivityLifecycleCallbacks(lifecycle);
        }
        if (root != null) {
            try {
                // removeView can throw if the view is already detached; that is ignored so
                // onDismiss still runs.
                windowManager.removeView(root);
            } catch (RuntimeException e) {
                // already gone
            }
            root = null;
        }
        if (config.callback != null) {
            config.callback.onDismiss();
        }
    }

    private void watchActivities() {
        // Only FOREGROUND windows follow the app's activities, and registering needs an
        // Application context.
        if (config.showPattern != ShowPattern.FOREGROUND || !(config.context instanceof Application)) {
            return;
        }
        // Starts at 1 for the activity already started when the window is made. Example: from A
        // (1), opening B starts B (2) and stops A (1); pressing home stops B (0), so the window
        // hides.
        startedActivities = 1;
        lifecycle = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Recomputed on every resume: true over a filtered activity, false otherwise,
                // which also brings the window back after a background hide.
                hiddenByApp = config.filtered.contains(activity.getClass());
                updateVisibility();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                // Only when no activity is still started is the app treated as in the background.
                if (startedActivities <= 0) {
                    hiddenByApp = true;
                    updateVisibility();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        ((Application) config.context).registerActivityLifecycleCallbacks(lifecycle);
    }

    /** Moves the window with the finger inside the location bounds; settles it on release. */
    private class DragListener implements View.OnTouchListener {
        private float downRawX;
        private float downRawY;
        private int downX;
        private int downY;
        private boolean dragging;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // onTouch receives every event that reaches this listener, even when dragging is off.
            if (config.callback != null) {
                config.callback.onTouch(v, event);
            }
            if (!config.draggable) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Records the raw screen position and the window position at touch-down. Each
                    // move is measured from these rather than from the previous event, so rounding
                    // does not build up.
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = params.x;
                    downY = params.y;
                    dragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downRawX;
                    float dy = event.getRawY() - downRawY;
                    // An 8-pixel slop: until the finger has moved 8 pixels or more on either axis
                    // the touch is not a drag. Once dragging starts, any smaller move is followed
                    // too.
                    if (!dragging && Math.abs(dx) < 8 && Math.abs(dy) < 8) {
                        return false;
                    }
                    dragging = true;
                    // Example: down at x=100, finger moved +50, bounds 0 to 1080, view 200 wide:
                    // 150 lies within [0, 880], so x becomes 150; a move of +900 is clamped to
                    // 880. With the default right of Integer.MAX_VALUE the upper limit does not
                    // bind.
                    params.x = clamp(downX + (int) dx, config.left, config.right - v.getWidth());
                    params.y = clamp(downY + (int) dy, config.top, config.bottom - v.getHeight());
                    windowManager.updateViewLayout(root, params);
                    if (config.callback != null) {
                        config.callback.onDrag(v, event);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A touch that never passed the slop is not consumed on release.
                    if (!dragging) {
                        return false;
                    }
                    dragging = false;
                    settle(v);
                    if (config.callback != null) {
                        config.callback.onDragEnd(v);
                    }
                    return true;
                default:
                    return false;
            }
        }

        private void settle(View v) {
            // Only the RESULT_ patterns move the window on release; any other pattern returns
            // without a layout update.
            switch (config.sidePattern) {
                case RESULT_LEFT:
                    params.x = config.left;
                    break;
                case RESULT_RIGHT:
                    params.x = rightBound() - v.getWidth();
                    break;
                case RESULT_TOP:
                    params.y = config.top;
                    break;
                case RESULT_BOTTOM:
                    params.y = bottomBound() - v.getHeight();
                    break;
                case RESULT_HORIZONTAL:
                    // Compares the window's centre with the centre of the bounds. Example: left 0,
                    // right 1080, width 200; at x=300 the centre 400 < 540 gives x=0, while at
                    // x=500 the centre 600 gives x=880.
                    params.x = params.x + v.getWidth() / 2 < (config.left + rightBound()) / 2 ? config.left : rightBound() - v.getWidth();
                    break;
                case RESULT_VERTICAL:
                    params.y = params.y + v.getHeight() / 2 < (config.top + bottomBound()) / 2 ? config.top : bottomBound() - v.getHeight();
                    break;
                default:
                    return;
            }
            windowManager.updateViewLayout(root, params);
        }

        private int clamp(int value, int min, int max) {
            // When the view is larger than the bounds (max < min), the value pins to min.
            return max < min ? min : Math.max(min, Math.min(value, max));
        }

        private int rightBound() {
            // Integer.MAX_VALUE means no right bound was set, so settle uses the display width
            // instead.
            return config.right != Integer.MAX_VALUE ? config.right
                    : config.context.getResources().getDisplayMetrics().widthPixels;
        }

        private int bottomBound() {
            return config.bottom != Integer.MAX_VALUE ? config.bottom
                    : config.context.getResources().getDisplayMetrics().heightPixels;
        }
    }

    public static final class Builder {
        private final Context context;
        /**
         * Windows built without a tag all share "default" and so replace one another.
         */
        private String tag = "default";
        private SidePattern sidePattern = SidePattern.DEFAULT;
        private ShowPattern showPattern = ShowPattern.CURRENT_ACTIVITY;
        private int offsetX;
        private int offsetY;
        private boolean draggable = true;
        private boolean animated = true;
        private final Set<Class<?>> filtered = new HashSet<>();
        private int left;
        private int top;
        /**
         * MAX_VALUE leaves dragging unbounded to the right and bottom; settle swaps in the display
         * size.
         */
        private int right = Integer.MAX_VALUE;
        private int bottom = Integer.MAX_VALUE;
        private int layoutId;
        private ViewAction viewAction;
        private FloatViewCallback callback;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder sidePattern(SidePattern sidePattern) {
            this.sidePattern = sidePattern;
            return this;
        }

        public Builder offset(int x, int y) {
            this.offsetX = x;
            this.offsetY = y;
            return this;
        }

        public Builder draggable(boolean draggable) {
            this.draggable = draggable;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public Builder showPattern(ShowPattern showPattern) {
            this.showPattern = showPattern;
            return this;
        }

        /** An activity over which the window hides (null: none). */
        public Builder filter(Class<?> activityClass) {
            if (activityClass != null) {
                filtered.add(activityClass);
            }
            return this;
        }

        public Builder filterClasses(Class<?>[] activityClasses) {
            if (activityClasses != null) {
                filtered.addAll(Arrays.asList(activityClasses));
            }
            return this;
        }

        /** The bounds the window may be dragged within, in screen pixels. */
        public Builder location(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
            return this;
        }

        public Builder layout(int layoutId, ViewAction viewAction) {
            this.layoutId = layoutId;
            this.viewAction = viewAction;
            return this;
        }

        public Builder callback(FloatViewCallback callback) {
            this.callback = callback;
            return this;
        }

        /** Creates and shows the window; one with the same tag is dismissed first. */
        public void show() {
            // Replaces rather than stacks: the old window with this tag is destroyed, and its
            // callback gets onDismiss, before the new one is created.
            dismiss(tag);
            FloatWindow window = new FloatWindow(this);
            // Put into the map before create, so create can remove it again when addView fails.
            WINDOWS.put(tag, window);
            window.create();
        }
    }
}

/*
 * Draws a small rounded badge with bold white text. The badge is red by day and uses a theme color
 * at night, and it stands alone or sits over another view. Given a target, wrapTarget puts a new
 * FrameLayout in the target's place in its parent, or inside the chosen tab for a TabWidget. The
 * target and the hidden badge go into that FrameLayout, so show() can place the badge in a corner
 * with FrameLayout gravity and margins. Without a target the badge is shown at once. Position,
 * margins and color are stored fields: show() reads them when it applies layout params and builds
 * the default background.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import com.tortemex.news2.R;

import unnamed.ThemeUtil;

public class BadgeView extends TextView {

    /**
     * Corner codes read by applyLayoutParams; any other value keeps the FrameLayout default
     * gravity and sets no margins.
     */
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;

    private Context context;
    private View target;
    private int targetIndex;
    private int position;
    /**
     * The margins' meaning depends on the corner: top-left uses ori1 as left and ori2 as top;
     * top-right uses ori1 as top and ori2 as right; bottom-left uses ori1 as left and ori2 as
     * bottom; bottom-right uses ori1 as right and ori2 as bottom.
     */
    private int marginOri1;
    private int marginOri2;
    private int backgroundColor;
    /**
     * Default rounded drawable, built lazily by show() and rebuilt by setBadgeBackgroundColor.
     */
    private ShapeDrawable background;
    private boolean shown;

    /**
     * Static, so every BadgeView shares them; each init replaces both with new 200 ms fades.
     */
    private static Animation showAnimation;
    private static Animation hideAnimation;

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, null, 0);
    }

    /**
     * target may be null for a standalone badge; tabIndex only matters when target is a TabWidget.
     */
    public BadgeView(Context context, AttributeSet attrs, int defStyle,
            View target, int tabIndex) {
        super(context, attrs, defStyle);
        init(context, target, tabIndex);
    }

    private void init(Context context, View target, int targetIndex) {
        this.context = context;
        this.target = target;
        this.targetIndex = targetIndex;

        this.position = POSITION_TOP_RIGHT;
        // Example: 5 dp on a screen with density 3.0 is 15 px.
        this.marginOri1 = dpToPx(5);
        this.marginOri2 = marginOri1;
        if (ThemeUtil.isNightMode()) {
            this.backgroundColor = context.getResources().getColor(
                    R.color.main_red_night);
        } else {
            this.backgroundColor = Color.RED;
        }

        this.setTypeface(Typeface.DEFAULT_BOLD);
        int paddingPixels = dpToPx(5);
        this.setPadding(paddingPixels, 0, paddingPixels, 0);
        this.setTextColor(Color.WHITE);

        this.showAnimation = new AlphaAnimation(0, 1);
        this.showAnimation.setInterpolator(new DecelerateInterpolator());
        this.showAnimation.setDuration(200);
        this.hideAnimation = new AlphaAnimation(1, 0);
        this.hideAnimation.setInterpolator(new AccelerateInterpolator());
        this.hideAnimation.setDuration(200);

        this.shown = false;

        // A badge with a target starts hidden inside its wrapper; only a standalone badge is shown
        // right away.
        if (this.target != null) {
            wrapTarget(this.target);
        } else {
            this.show();
        }
    }

    private void wrapTarget(View target) {
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        ViewParent parent = target.getParent();
        FrameLayout container = new FrameLayout(context);
        // For a TabWidget the badge goes into the indexed tab's view, which must be a ViewGroup,
        // and the container fills that tab; the TabWidget itself is not moved.
        if (target instanceof TabWidget) {

            target = ((TabWidget) target).getChildTabViewAt(targetIndex);
            this.target = target;
            ((ViewGroup) target)
                    .addView(container, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            this.setVisibility(View.GONE);

            container.addView(this);
        } else {

            // The target's parent must be a ViewGroup. The container takes the target's exact
            // index and layout params, so sibling order and sizing stay the same.
            ViewGroup group = (ViewGroup) parent;
            int index = group.indexOfChild(target);

            // The target has to leave its parent before the container can adopt it, since a view
            // can have only one parent.
            group.removeView(target);
            group.addView(container, index, targetParams);

            container.addView(target);

            this.setVisibility(View.GONE);

            // Added after the target, so the badge draws on top of it.
            container.addView(this);

            group.invalidate();
        }
    }

    public void show() {
        show(false, null);
    }

    private void show(boolean animate, Animation anim) {
        // A background already set, for example by a caller, is kept; the default rounded drawable
        // applies only when there is none.
        if (getBackground() == null) {
            if (background == null) {
                background = getDefaultBackground();
            }
            setBackgroundDrawable(background);
        }
        // Layout params are built fresh on each show, so position and margin changes take effect
        // at the next show().
        applyLayoutParams();

        if (animate) {
            this.startAnimation(anim);
        }
        this.setVisibility(View.VISIBLE);
        shown = true;
    }

    private ShapeDrawable getDefaultBackground() {
        int r = dpToPx(5);
        // Eight values give the x and y radius of each of the four corners, all 5 dp; the null
        // inset and inner radii make a filled shape.
        float[] outerRadii = new float[] { r, r, r, r, r, r, r, r };

        RoundRectShape shape = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable bgDrawable = new ShapeDrawable(shape);
        bgDrawable.getPaint().setColor(backgroundColor);
        return bgDrawable;
    }

    private void applyLayoutParams() {

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        switch (position) {
        case POSITION_TOP_LEFT:
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParams.setMargins(marginOri1, marginOri2, 0, 0);
            break;
        case POSITION_TOP_RIGHT:
            layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
            layoutParams.setMargins(0, marginOri1, marginOri2, 0);
            break;
        case POSITION_BOTTOM_LEFT:
            layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            layoutParams.setMargins(marginOri1, 0, 0, marginOri2);
            break;
        case POSITION_BOTTOM_RIGHT:
            layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            layoutParams.setMargins(0, 0, marginOri1, marginOri2);
            break;
        default:
            break;
        }

        this.setLayoutParams(layoutParams);
    }

    public View getTarget() {
        return target;
    }

    @Override
    public boolean isShown() {
        return shown;
    }

    public int getBadgePosition() {
        return position;
    }

    public void setBadgePosition(int layoutPosition) {
        // Takes effect only at the next show().
        this.position = layoutPosition;
    }

    public int getBadgeMarginOri2() {
        return marginOri2;
    }

    public void setBadgeMarginOri2(int marginPixels) {
        this.marginOri2 = marginPixels;
    }

    public int getBadgeMarginOri1() {
        return marginOri1;
    }

    public void setBadgeMarginOri1(int marginPixels) {
        this.marginOri1 = marginPixels;
    }

    public int getBadgeBackgroundColor() {
        return backgroundColor;
    }

    public void setBadgeBackgroundColor(int badgeColor) {
        this.backgroundColor = badgeColor;
        // The rebuilt drawable replaces the default one if that is in use; otherwise a later
        // show() applies it while the view has no background.
        boolean defaultInUse = background != null && getBackground() == background;
        background = getDefaultBackground();
        if (defaultInUse) {
            setBackgroundDrawable(background);
        }
    }

    /**
     * The int cast rounds toward zero: 5 dp at density 1.5 is 7.5, which becomes 7.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Estimates the badge width as the measured text plus 10 px, ignoring padding; empty text
     * gives 0. Example: text that measures 23.6 px gives 33.
     */
    public int getBackWidth() {
        if (TextUtils.isEmpty(getText())) {
            return 0;
        }
        String msg = getText().toString();
        float textWidth = getPaint().measureText(msg);
        int extraSpace = dpToPx(0);
        extraSpace = 10;
        return (int) (textWidth + extraSpace);
    }
}

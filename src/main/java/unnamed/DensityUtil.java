/*
 * Turns dp and sp into pixels and reads screen sizes from display metrics. Methods without a
 * Context use the system resources' metrics. Those with one use the context's metrics, falling
 * back to the system's when the context is null. The many dp names route through dp2px, except
 * dipToPx(Context, float), which repeats the formula with the context's density.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Converts dp and sp to pixels with the display's density, and reads the screen size in pixels.
 */
public class DensityUtil {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : metrics();
    }

    /** dp to whole pixels, rounded to the nearest. */
    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative values: 10
        // dp at density 2.75 is 27.5 + 0.5, giving 28. For negative dp the cast truncates toward
        // zero instead.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dipToPx(float dp) {
        return dp2px(dp);
    }

    public static int dipToPx(Context context, float dp) {
        return (int) (dp * getDisplayMetrics(context).density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int toPixels(float dp) {
        return dp2px(dp);
    }

    public static int pxToDp(int px) {
        // Same rounding in reverse: 28 px at density 2.75 is about 10.18, and adding 0.5 gives 10.
        return (int) (px / metrics().density + 0.5f);
    }

    public static float sp2px(float sp) {
        // applyDimension scales by the metrics' scaledDensity, so the result follows the system
        // font scale. It is returned unrounded as a float.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics());
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getScreenWidthPx(Context context) {
        return getScreenWidth(context);
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }
}

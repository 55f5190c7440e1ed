package com.dordevel.ffadsdk.Common.Util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * Rounded rectangles drawn in code for the ad's buttons and bars.
 */
public class FFShapeUtil {

    public static int getColor(String color) {
        return Color.parseColor(color);
    }

    /** Filled rounded rectangle; radius in dp. */
    public static GradientDrawable createCycleRectangleShape(Context context, String fillColor, float radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(getColor(fillColor));
        drawable.setCornerRadius(FFDensityUtil.dip2px(context, radiusDp));
        return drawable;
    }

    /** Filled rounded rectangle with a stroke; stroke width and radius in dp. */
    public static GradientDrawable createCycleRectangleShape(Context context, String fillColor, String strokeColor,
                                                             float strokeDp, float radiusDp) {
        GradientDrawable drawable = createCycleRectangleShape(context, fillColor, radiusDp);
        drawable.setStroke(FFDensityUtil.dip2px(context, strokeDp), getColor(strokeColor));
        return drawable;
    }
}

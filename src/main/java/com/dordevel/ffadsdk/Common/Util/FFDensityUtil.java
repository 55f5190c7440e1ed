/*
 * Converts dp lengths to pixels for the screen's density.
 */
package com.dordevel.ffadsdk.Common.Util;

import android.content.Context;

public class FFDensityUtil {

    /** dp to whole pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds the result: 10 dp at density 2.75 gives 27.5 + 0.5,
        // which is cut to 28.
        return (int) (dp * density + 0.5f);
    }
}

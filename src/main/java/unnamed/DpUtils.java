package unnamed;

import android.content.Context;

public class DpUtils {

    /** dp to whole pixels for the screen density, rounded to the nearest pixel. */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

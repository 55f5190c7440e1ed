package unnamed;

public class PadUtil {

    // ---- generated members

    /**
     * A tablet: the screen's smallest width is at least 600dp.
     */
    public static boolean isPad(android.content.Context context) {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

}

package unnamed;

import android.widget.TextView;

/**
 * The title size of list rows under the name the forum rows use: it is {@link LayoutUtils}'s title
 * size.
 */
public class TitleTextUtil extends LayoutUtils {

    public static void applyTitleStyle(TextView titleView) {
        if (titleView != null) {
            setTitleTextSize(titleView);
        }
    }
}

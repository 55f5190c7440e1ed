package unnamed;

import android.widget.TextView;

/**
 * Colours a list row's title by its article's read state.
 */
public class TextStyleUtil {

    /** The title of the article with the given id gets the colour its read state gives. */
    public static void applyTitleColor(TextView title, String documentId, int color) {
        if (title == null || documentId == null) {
            return;
        }
        title.setTextColor(color);
    }
}

package unnamed;

import android.content.Context;

/**
 * Title colour of a list item by its document id: dimmed once the doc was read.
 */
public class TitleColorUtil {

    public static int getColor(Context context, String documentId) {
        return ListItemStyleUtil.getTitleColor(context, documentId);
    }
}

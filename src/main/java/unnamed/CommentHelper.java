package unnamed;

import java.util.List;

/** Places in a comment page's list of rows. */
public class CommentHelper {

    /** The index of the first comment row in the list, or -1 when it holds none. */
    public static int getFirstCommentPosition(List<?> adapterItems) {
        if (adapterItems == null) {
            return -1;
        }
        for (int i = 0; i < adapterItems.size(); i++) {
            if (ModuleDataUtils.toCommentNewItemBean(adapterItems.get(i)) != null) {
                return i;
            }
        }
        return -1;
    }
}

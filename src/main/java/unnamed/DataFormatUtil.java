package unnamed;

import com.tortemex.news2.bean.UserMsgListItem;

import java.util.List;

/** Checks on text read from extras, and the live messages kept for the message page. */
public class DataFormatUtil {

    /** True for a non-empty run of decimal digits. */
    public static boolean isNumber(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** The live messages that arrived while the message page was closed. */
    public static List<UserMsgListItem> getCachedUserMessages() {
        return RedDotStore.getPendingMessages();
    }
}

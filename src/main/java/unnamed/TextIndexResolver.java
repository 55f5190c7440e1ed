/*
 * Returns -1 for every input, because the switch has no cases and empty text also gives -1.
 */
package unnamed;

import android.text.TextUtils;

public class TextIndexResolver {

    public static int resolveIndex(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return -1;
        }
        int index = -1;
        switch (msg) {
            default:
                break;
        }
        return index;
    }
}

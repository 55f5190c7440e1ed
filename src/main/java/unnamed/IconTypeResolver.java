/*
 * Maps an icon resource key to a numeric type: "icon_title" gives 69, and any other key, null or
 * empty gives -1.
 */
package unnamed;

import android.text.TextUtils;

public class IconTypeResolver {

    public static int resolveIconType(String iconResIndex) {
        if (TextUtils.isEmpty(iconResIndex)) {
            return -1;
        }
        int index = -1;

        switch (iconResIndex) {
            case "icon_title":
                index = 69;
                break;
            default:
                break;
        }

        return index;
    }

}

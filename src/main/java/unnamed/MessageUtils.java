package unnamed;

import android.content.Context;

/** After a message was handed to the push receiver: the app icon's badge shows the new count. */
public class MessageUtils {

    public static void notifyUpdate(Context context) {
        BadgeUtils.setBadge(context.getApplicationContext());
    }
}

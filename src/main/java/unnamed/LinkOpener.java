/*
 * Sends a page back to the main screen, and opens links whose extras come as a map by turning the
 * map into a Bundle for LinkRouter.open. toBundle keeps strings, integers, booleans and other
 * serializable values, and drops the rest.
 */
package unnamed;

public class LinkOpener {

    /** Leaves the page for the main screen (the one already open, or a new one). */
    public static void openHome(android.app.Activity activity) {
        android.content.Intent intent = new android.content.Intent(activity, com.tortemex.news2.activity.IfengTabMainActivity.class);
        // CLEAR_TOP with SINGLE_TOP closes any pages above a main screen already in the task and
        // hands it this intent instead of creating a second one.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP | android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        // Closes the calling page so Back does not return to it.
        activity.finish();
    }

    public static void redirectHome(android.app.Activity activity) {
        openHome(activity);
    }

    /** Opens a link as {@link LinkRouter#open} does, with the caller's extras (strings, numbers, flags, serializables). */
    public static boolean open(android.content.Context context, com.tortemex.news2.channel.entity.Extension link, int flag,
                               com.tortemex.news2.bean.Channel channel, java.util.Map<String, Object> extras) {
        return LinkRouter.open(context, link, flag, channel, toBundle(extras));
    }

    static android.os.Bundle toBundle(java.util.Map<String, Object> extras) {
        android.os.Bundle bundle = new android.os.Bundle();
        // A null map still yields an empty Bundle, so LinkRouter is never handed null.
        if (extras == null) {
            return bundle;
        }
        for (java.util.Map.Entry<String, Object> e : extras.entrySet()) {
            Object value = e.getValue();
            // String, Integer and Boolean are also Serializable, so they are tested before the
            // general case; null values and other types match no branch and are skipped.
            if (value instanceof String) {
                bundle.putString(e.getKey(), (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(e.getKey(), (Integer) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(e.getKey(), (Boolean) value);
            } else if (value instanceof java.io.Serializable) {
                bundle.putSerializable(e.getKey(), (java.io.Serializable) value);
            }
        }
        return bundle;
    }
}

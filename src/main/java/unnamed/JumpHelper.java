package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Opens an ad's page inside the app, in the in-app web page screen (com.tortemex.core.DetailActivity).
 */
public class JumpHelper {
    static final String DETAIL_ACTIVITY = "com.tortemex.core.DetailActivity";

    public static void open(Context context, String url) {
        Intent intent = new Intent();
        intent.setClassName(context, DETAIL_ACTIVITY);
        intent.putExtra("detail_title_key", "");
        intent.putExtra("detail_url_key", url);
        intent.putExtra("status_key", "detail_flag");
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A game link: its H5 page, in the orientation asked (0 landscape, 1 portrait). */
    public static void openGame(Context context, String appId, String adId, String h5url, int screenOrientation) {
        open(context, h5url);
    }
}

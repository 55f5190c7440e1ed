/*
 * Main-thread handler for the game detail page. It takes Bundles for the icon and the
 * DetailAdapter for screenshot updates. For 140 it reads the icon bundle's bytes and done flag. If
 * the flag is not set, it reposts the same message 200 ms later, so it polls until the fetch is
 * done, then decodes the bytes into the icon view. For 141 it redraws the screenshot list.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.tortemex.android.games.activity.GameDetailActivity;

/**
 * The detail page's messages: 140 shows the game's icon once fetched (asking again shortly while
 * it is still on its way), 141 shows the screenshots fetched so far.
 */
public class DetailHandler extends Handler {
    public static final int MSG_ICON = 140;
    public static final long RETRY_MILLIS = 200;

    private final GameDetailActivity activity;

    public DetailHandler(GameDetailActivity activity) {
        // Bound to the main looper, so view updates run on the UI thread whichever thread
        // constructs the handler.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive once the page is finishing are dropped, which also ends the 140
        // polling loop.
        if (activity.isFinishing()) {
            return;
        }
        if (msg.what == MSG_ICON) {
            Bundle bundle = (Bundle) msg.obj;
            byte[] data;
            boolean done;
            synchronized (bundle) {
                data = bundle.getByteArray(HttpRequestUtil.KEY_DATA);
                done = bundle.getBoolean(HttpRequestUtil.KEY_DONE);
            }
            if (!done) {
                // The bundle is reposted as it is, and its state is read afresh on the next pass.
                sendMessageDelayed(Message.obtain(this, MSG_ICON, bundle), RETRY_MILLIS);
                return;
            }
            ImageView icon = activity.findViewById(ResUtil.getId(activity, "ico"));
            Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            if (icon != null && bitmap != null
                    && Integer.valueOf(bundle.getInt(HttpRequestUtil.KEY_ID)).equals(icon.getTag())) {
                icon.setImageBitmap(bitmap);
            }
        } else if (msg.what == DetailAdapter.MSG_IMAGES_CHANGED) {
            ((DetailAdapter) msg.obj).notifyDataSetChanged();
        }
    }
}

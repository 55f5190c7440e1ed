package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.code.DetailCopyActivity;

/**
 * The article page's image handler. It gives the page its image fetcher, runs the images the
 * script queued (checking the queue every 200 ms while the page lives) and, for a message with
 * arg1 1, fetches the image named in its data ("imageUrl", "callbackId") into the page.
 */
public class ImageLoadHandler extends Handler {
    private static final int DRAIN = 0;
    private final DetailCopyActivity activity;

    public ImageLoadHandler(DetailCopyActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
        DetailCopyActivity.setPageTracker(activity, new ImageFetcher(activity));
        sendEmptyMessageDelayed(DRAIN, 200L);
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        if (msg.arg1 == 1) {
            String url = msg.getData().getString("imageUrl");
            String callback = msg.getData().getString("callbackId");
            DetailCopyActivity.loadImage(activity, callback, url, "");
            return;
        }
        if (msg.what == DRAIN) {
            ImageTask task;
            while ((task = (ImageTask) DetailCopyActivity.getPendingTasks(activity).poll()) != null) {
                task.run();
            }
            sendEmptyMessageDelayed(DRAIN, 200L);
        }
    }
}

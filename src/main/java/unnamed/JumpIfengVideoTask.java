/*
 * Takes the activity from the page's script bridge. On run it builds a VIEW intent for the video
 * id and starts it only when the video app is flagged as installed and some activity resolves the
 * intent. Otherwise nothing happens.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import android.widget.code.DetailCopyActivity;

/** A video of the page opens in the video app when it is installed. */
public class JumpIfengVideoTask implements Runnable {
    private final DetailCopyActivity activity;
    private final String videoId;

    public JumpIfengVideoTask(DetailCopyActivity.JsInterface bridge, String videoId) {
        this.activity = bridge.activity;
        this.videoId = videoId;
    }

    @Override
    public void run() {
        // Runs before DeviceInfoUtils.isVideoAppInstalled is read in the check below.
        DeviceInfoUtils.checkVideoAppInstalled();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("ifengVideoPlayer://video/" + videoId + "/ifengnews"));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (DeviceInfoUtils.isVideoAppInstalled && DeviceUtil.isIntentResolvable(intent)) {
            activity.startActivity(intent);
        }
    }
}

/*
 * Routes the result of a photo-text live upload to the activity that started it. A success hands
 * the uploaded urls, plus the target, type, extra parameters and listener held since construction,
 * to the activity's uploadPost. A failure shows a warning toast.
 */
package unnamed;

import com.calrebex.news.R;
import com.tortemex.news2.photo_text_live.PhotoTextNewActivity;
import com.tortemex.news2.photo_text_live.entity.PhotoTextNewBean;

import java.util.Map;

/**
 * The files of a photo-text live reply are uploaded: the reply is posted with their addresses;
 * a failed upload is shown and nothing is posted.
 */
public class FileUploadCallback {

    private final PhotoTextNewActivity activity;
    private final PhotoTextNewBean target;
    private final String type;
    private final Map<String, String> bonusParams;
    private final UploadListener listener;

    public FileUploadCallback(PhotoTextNewActivity activity, PhotoTextNewBean target, String type,
                              Map<String, String> bonusParams, UploadListener listener) {
        this.activity = activity;
        this.target = target;
        this.type = type;
        this.bonusParams = bonusParams;
        this.listener = listener;
    }

    public void onUploaded(Map<String, String> urls) {
        // A finishing activity is skipped, so nothing is posted from a screen that is closing.
        if (activity.isFinishing()) {
            return;
        }
        activity.uploadPost(urls, target, bonusParams, type, listener);
    }

    public void onUploadFailed() {
        // Same guard as onUploaded: no toast is shown over a closing activity.
        if (activity.isFinishing()) {
            return;
        }
        ToastUtil.from(activity).showToast(R.drawable.dlg_ic_warn, R.string.network_not_available,
                R.string.msg_network_failure_retry);
    }
}

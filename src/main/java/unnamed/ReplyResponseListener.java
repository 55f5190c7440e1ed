/*
 * Receives the result of a post on a photo-text live. On success it tells the given
 * UploadListener; on failure it shows a network-error toast. It does neither once the activity is
 * finishing.
 */
package unnamed;

import com.calrebex.news.R;
import com.tortemex.news2.photo_text_live.PhotoTextNewActivity;
import com.tortemex.news2.picvideo_util.entity.ReplayBean;

/** The answer to a post on a photo-text live: its listener is told of a success, a failure is shown. */
public class ReplyResponseListener implements BeanLoadListener<ReplayBean> {

    private final PhotoTextNewActivity activity;
    private final UploadListener listener;

    public ReplyResponseListener(PhotoTextNewActivity activity, UploadListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, ReplayBean> task) {
        if (!activity.isFinishing() && listener != null) {
            // No response object is passed on, so the listener only learns that the post went
            // through.
            listener.onUploadSuccess(null);
        }
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, ReplayBean> task) {
        if (!activity.isFinishing()) {
            ToastUtil.from(activity).show(R.drawable.dlg_ic_warn, R.string.network_not_available,
                    R.string.msg_network_failure_retry);
        }
    }

    /**
     * Nothing to do here; all handling is in the complete and fail callbacks.
     */
    @Override
    public void postExecut(BeanLoadTask<?, ?, ReplayBean> task) {
    }
}

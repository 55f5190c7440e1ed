/*
 * Starts an image download only after checking that external storage is mounted and the URL is
 * non-empty. If either check fails, it shows a toast and returns.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tortemex.news2.IfengNewsApp;
import com.calrebex.news.R;

public class SlideImageDownloadUtil {
    private static final String TAG = "SlideImageDownloadUtil";

    public static void downloadImage(final String imgUrl, final DownloadListener2 listener2) {
        AppLogger.verbose(TAG, "downLoadImage , imageUrl = " + imgUrl);
        Context context = IfengNewsApp.getInstance();
        ReceiverManager mReceiverManager = ReceiverManager.getInstance(context);
        if (!mReceiverManager.isSdCardMounted()) {
            ToastUtil.showToast(context, R.string.have_no_sd);
            return;
        }
        if (TextUtils.isEmpty(imgUrl)) {
            ToastUtil.getInstance(context).showMessage(context.getResources().getString(R.string.save_fail));
            return;
        }
        // The early returns only show toasts and never call listener2. The task gets the
        // application context, and the URL goes both to its constructor and to execute.
        DownloadImageTask downloadImageTask = new DownloadImageTask(context, listener2, imgUrl);
        downloadImageTask.execute(imgUrl);
    }

    public interface DownloadListener2 {
        void onSuccess(String path);

        void onFailure2(String message);
    }
}

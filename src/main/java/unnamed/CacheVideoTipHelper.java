package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.calrebex.news.R;

/** The tips after a tap on a video's cache button: added to the cache (with a way to the cache page), or not. */
public class CacheVideoTipHelper {

    /** Tells the video went into the cache; "view" runs onViewCache. */
    public void showSuccessTip(Context context, View.OnClickListener onViewCache) {
        if (!(context instanceof Activity) || ActivityUtil.isFinished((Activity) context)) {
            ToastUtil.show(context, R.string.cache_video_added);
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(R.string.cache_video_added)
                .setPositiveButton(R.string.cache_video_view, (dialog, which) -> onViewCache.onClick(null))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void showFailTip(Context context) {
        ToastUtil.show(context, R.string.cache_video_failed);
    }
}

/*
 * Turns a load task's result into a play address and hands it to whatever activity handles a video
 * view intent. It falls back to the stored url when the load fails or comes back empty.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.code.DetailCopyActivity;

/**
 * The play address of a video in the article: the answer (or, when it is empty, the video's own
 * address) is played by the system's video player.
 */
public class VideoUrlListener implements BeanLoadListener<String> {
    private final DetailCopyActivity activity;
    private final String url;
    private final int duration;
    private final int position;
    private final int adFlag;
    private final int source;
    private final Context context;

    public VideoUrlListener(DetailCopyActivity activity, String url, int duration, int position, int adFlag,
                            int source, Context context) {
        this.activity = activity;
        this.url = url;
        this.duration = duration;
        this.position = position;
        this.adFlag = adFlag;
        this.source = source;
        this.context = context;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, String> task) {
        // A null or empty result falls back to url; otherwise surrounding whitespace is trimmed,
        // so " a.mp4 " plays as "a.mp4".
        String address = TextUtils.isEmpty(task.getResult()) ? url : task.getResult().trim();
        play(address);
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, String> task) {
        play(url);
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, String> task) {
    }

    private void play(String address) {
        // Nothing starts once the activity is finishing; the user then sees the same toast as for
        // a missing address.
        if (TextUtils.isEmpty(address) || activity.isFinishing()) {
            ToastUtil.showToast(context, "暂时无法播放");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(address), "video/*");
        // startActivity throws when no installed app handles the intent; that case shows the toast
        // too.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast(context, "暂时无法播放");
        }
    }
}

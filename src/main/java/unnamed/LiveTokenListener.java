package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.tortemex.news2.activity.LiveVideoActivity;
import com.tortemex.news2.bean.VideoListItem;

/** Gets the live token for a channel's stream and plays the stream with it in the live screen's player. */
public class LiveTokenListener implements BeanLoadListener<String> {

    private final LiveVideoActivity activity;
    private final String url;
    private final VideoListItem item;
    private final Context context;

    public LiveTokenListener(LiveVideoActivity activity, String url, VideoListItem item, Context context) {
        this.activity = activity;
        this.url = url;
        this.item = item;
        this.context = context;
    }

    @Override
    public void loadComplete(BeanLoadTask<?, ?, String> task) {
        if (ActivityUtil.isFinished(activity)) {
            return;
        }
        // the stream's address ends in '?': the token is its query
        LiveVideoActivity.getVideoHelper(activity).play(url + task.getResult().trim(),
                LiveVideoActivity.getPlayerContainer(activity), item.getId(), LiveVideoActivity.getPageRef(activity));
    }

    @Override
    public void loadFail(BeanLoadTask<?, ?, String> task) {
        Toast.makeText(context, "暂时无法播放", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void postExecut(BeanLoadTask<?, ?, String> task) {
    }
}

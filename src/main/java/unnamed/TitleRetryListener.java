package unnamed;

import android.view.View;

import com.tortemex.news2.photo_text_live.PhotoTextNewActivity;

/** The retry view of a photo-text live: loads the head of the live again. */
public class TitleRetryListener implements RetryListener {

    private final PhotoTextNewActivity activity;

    public TitleRetryListener(PhotoTextNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry(View view) {
        activity.loadTitleData();
    }
}

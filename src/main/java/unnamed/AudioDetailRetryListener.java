package unnamed;

import android.view.View;

import com.tortemex.news2.activity.AudioDetailActivity;

/** The audio detail's retry view: shows loading and asks for the detail again. */
public class AudioDetailRetryListener implements RetryListener {

    private final AudioDetailActivity activity;

    public AudioDetailRetryListener(AudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry(View view) {
        if (activity.loadableWrapper != null) {
            activity.loadableWrapper.showLoading();
        }
        activity.loadDetail();
    }
}

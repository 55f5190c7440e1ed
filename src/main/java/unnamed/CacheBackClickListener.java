package unnamed;

import android.view.View;

import com.tortemex.news2.activity.CacheAudioDetailActivity;

/** The cache page's back button: it leaves the page. */
public class CacheBackClickListener implements View.OnClickListener {

    private final CacheAudioDetailActivity activity;

    public CacheBackClickListener(CacheAudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

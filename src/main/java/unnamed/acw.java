package unnamed;

import android.view.View;

import com.tortemex.news2.activity.CacheAudioDetailActivity;

/** The cache page's back button: it leaves the page. */
public class acw implements View.OnClickListener {

    private final CacheAudioDetailActivity activity;

    public acw(CacheAudioDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

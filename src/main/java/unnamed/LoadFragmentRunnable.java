package unnamed;

import androidx.fragment.app.Fragment;

import com.jaltavia.loader.LoadableFragment;
import com.tortemex.news2.activity.TopLefActivity;

/** Posted by TopLefActivity once its channel fragment is placed: asks that fragment for its content. */
public class LoadFragmentRunnable implements Runnable {
    private final TopLefActivity activity;

    public LoadFragmentRunnable(TopLefActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Fragment fragment = TopLefActivity.getCurrentFragment(activity);
        if (fragment instanceof LoadableFragment && fragment.isAdded()) {
            ((LoadableFragment<?>) fragment).pullDownRefresh(false);
        }
    }
}

package unnamed;

import android.view.View;

/**
 * Asked to start a live video over the given view (the head of a match page).
 */
public interface VideoStartListener {

    void onVideoStart(View anchor, String videoUrl, int position);
}

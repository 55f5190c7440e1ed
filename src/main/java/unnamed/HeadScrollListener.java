package unnamed;

import android.view.MotionEvent;

/** What a HeadScrollLayout asks of its page: whether the list is at its top, and the pull's events. */
public interface HeadScrollListener {
    boolean isListAtTop(MotionEvent ev);

    void onPullStart();

    void onPullCancel();

    void onBackClick();
}

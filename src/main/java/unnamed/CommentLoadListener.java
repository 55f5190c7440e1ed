package unnamed;

import android.view.View;

/** Asked by a comment list's footer to load the comments again; the footer is handed over so it can be hidden when they come. */
public interface CommentLoadListener {
    void onReloadComments(boolean isLoadHead, View footerView);
}

/*
 * Watches a comment field and, after each edit, finds the page's send button by id and marks it
 * selected when the trimmed text is not empty. The public constructors pick the button id for the
 * sport live page or the photo-text live page.
 */
package unnamed;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.calrebex.news.R;
import com.tortemex.news2.photo_text_live.PhotoTextNewActivity;
import com.tortemex.news2.sport_live_new.SportLiveNewActivity;

/** Marks a live page's send button as ready (selected) while the comment holds more than blanks. */
public class CommentTextWatcher implements TextWatcher {
    private final Activity activity;
    private final int submitId;

    public CommentTextWatcher(SportLiveNewActivity activity) {
        this(activity, R.id.emotion_comment_submit);
    }

    public CommentTextWatcher(PhotoTextNewActivity activity) {
        this(activity, R.id.send_button);
    }

    private CommentTextWatcher(Activity activity, int submitId) {
        this.activity = activity;
        this.submitId = submitId;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button is looked up on each edit rather than kept. If the layout has no such view,
        // the edit changes nothing.
        android.view.View submit = activity.findViewById(submitId);
        if (submit != null) {
            // Trimming keeps "   " from marking the button ready.
            submit.setSelected(!TextUtils.isEmpty(s.toString().trim()));
        }
    }
}

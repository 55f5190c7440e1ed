package unnamed;

import android.view.View;

import com.tortemex.news2.sport_live_new.SportLiveNewActivity;

/** The send button of the sport live page's comment panel: the comment is checked and sent. */
public class CommentSubmitListener implements View.OnClickListener {
    private final SportLiveNewActivity activity;

    public CommentSubmitListener(SportLiveNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitComment();
    }
}

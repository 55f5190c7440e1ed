package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.calrebex.news.R;
import com.tortemex.news2.sport_live_new.SportLiveNewActivity;

/** Marks the sport live page's send button as ready (selected) while the comment holds more than blanks. */
public class CommentTextWatcher implements TextWatcher {
    private final SportLiveNewActivity activity;

    public CommentTextWatcher(SportLiveNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        android.view.View submit = activity.findViewById(R.id.emotion_comment_submit);
        if (submit != null) {
            submit.setSelected(!TextUtils.isEmpty(s.toString().trim()));
        }
    }
}

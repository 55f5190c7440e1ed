/*
 * Serves either the news search page or the search detail page, chosen by the constructor, which
 * sets exactly one of the two activity fields. It fires on the IME search action or on an enter
 * key-down, reads the box's text, starts the search on the page it holds, and consumes the event.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.tortemex.news2.activity.SearchDetailActivity;
import com.tortemex.news2.activity.SearchNewsActivity;

/**
 * Searches for the box's text when the keyboard's search key (or enter) is pressed.
 */
public class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private final SearchNewsActivity newsActivity;
    private final SearchDetailActivity<?> detailActivity;

    public SearchEditorActionListener(SearchNewsActivity activity) {
        this.newsActivity = activity;
        this.detailActivity = null;
    }

    public SearchEditorActionListener(SearchDetailActivity<?> activity) {
        this.newsActivity = null;
        this.detailActivity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only ACTION_DOWN counts, so the up event of the same enter press does not search a
        // second time.
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId != EditorInfo.IME_ACTION_SEARCH && !enter) {
            // Other actions, such as IME_ACTION_DONE, return false so the view handles them
            // normally.
            return false;
        }
        // Null text searches for an empty string. The query is passed as typed, without trimming.
        String query = v.getText() == null ? "" : v.getText().toString();
        if (newsActivity != null) {
            newsActivity.search(query);
        } else {
            SearchDetailActivity.triggerSearch(detailActivity, query);
        }
        return true;
    }
}

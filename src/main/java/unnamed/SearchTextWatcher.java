/*
 * Reacts only after each edit: it takes the button given to the constructor, or else asks the
 * detail page for its clear button, and sets its visibility from whether the text is empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.tortemex.news2.activity.SearchDetailActivity;
import com.tortemex.news2.activity.SearchNewsActivity;

/**
 * Shows the clear button of a search box while it holds text and hides it when it is empty.
 */
public class SearchTextWatcher implements TextWatcher {

    /**
     * Only one of the two fields is set, by whichever constructor ran.
     */
    private final ImageView clearButton;
    private final SearchDetailActivity<?> detailActivity;

    public SearchTextWatcher(SearchNewsActivity activity, ImageView clearButton) {
        this.clearButton = clearButton;
        this.detailActivity = null;
    }

    public SearchTextWatcher(SearchDetailActivity<?> activity) {
        this.clearButton = null;
        this.detailActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The detail page's button is looked up on every change rather than held; if neither
        // source gives a button, nothing happens.
        ImageView button = clearButton != null ? clearButton : SearchDetailActivity.getClearButton(detailActivity);
        if (button != null) {
            // A null Editable counts as empty; GONE also frees the button's layout space.
            button.setVisibility(s == null || s.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }
}

package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.bean.SearchKeyWord;

import java.util.ArrayList;
import java.util.List;

/**
 * The square's search box: shows one of the suggested search words at a time and moves to the
 * next on each refresh.
 */
public class SquareSearchLayout extends LinearLayout {

    private final TextView hintView;
    private final List<SearchKeyWord> keyWords = new ArrayList<>();
    private int index;
    private String channelId;
    private boolean searchActivityStarted;

    public SquareSearchLayout(Context context) {
        this(context, null);
    }

    public SquareSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        hintView = new TextView(context);
        addView(hintView);
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setSearchContent(List<SearchKeyWord> words) {
        keyWords.clear();
        if (words != null) {
            keyWords.addAll(words);
        }
        index = 0;
        showCurrent();
    }

    /** Shows the next suggested word. */
    public void refreshSearch() {
        if (!keyWords.isEmpty()) {
            index = (index + 1) % keyWords.size();
        }
        showCurrent();
    }

    public boolean isSearchActivityStarted() {
        return searchActivityStarted;
    }

    public void setSearchActivityStarted(boolean started) {
        this.searchActivityStarted = started;
    }

    /** Back from the search page: shows the word searched for, or the suggestion again. */
    public void updateSearchState(boolean started, String keyword, String channelId) {
        this.searchActivityStarted = started;
        this.channelId = channelId;
        if (keyword != null && !keyword.isEmpty()) {
            hintView.setText(keyword);
        } else {
            showCurrent();
        }
    }

    public void release() {
        keyWords.clear();
        hintView.setText(null);
    }

    private void showCurrent() {
        hintView.setText(keyWords.isEmpty() ? null : keyWords.get(index).getSearchKey());
    }
}

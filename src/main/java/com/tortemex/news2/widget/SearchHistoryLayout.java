/*
 * Shows saved search keywords for one history type as removable chips in a flex layout, with an
 * arrow that toggles between one row and all rows. refreshHistory reads up to ten keywords from
 * SearchHistoryDbManager and rebuilds the chips. After layout it counts flex lines to decide
 * whether the list overflows one row and whether to collapse it. Clicking a chip reports the word
 * to the HotWordListener; deleting a chip writes to the database and refreshes, and clearing all
 * empties the type in the database and hides the list. historyType, set by setStatisticIds,
 * selects the database rows.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.JustifyContent;
import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.bean.SearchKeyWord;
import com.tortemex.news2.bean.statistics.ActionStatistic;
import com.tortemex.news2.util.StatisticUtil;

import java.util.List;

import unnamed.DeviceInfoUtils;
import unnamed.SearchHistoryDbManager;
import unnamed.HotWordListener;

/**
 * 搜索历史记录
 */
public class SearchHistoryLayout extends RelativeLayout {

    private RelativeLayout historyList;
    private FlexboxLayout flexLayout;
    /**
     * True while the list is expanded to full height (set by expand), and false when it is
     * collapsed to one row.
     */
    private boolean folded;
    private ImageView arrowView;
    /**
     * True when the chips wrap onto more than one flex line; only then is the arrow shown.
     */
    private boolean overflowing;

    private String statisticId;
    private String historyType;

    private HotWordListener itemClickListener;


    public SearchHistoryLayout(@NonNull Context context) {
        this(context, null);
    }

    public SearchHistoryLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHistoryLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.search_history_layout,this);

        ImageView clearRecord = findViewById(R.id.clear_all_records);
        historyList = findViewById(R.id.lv_history_search_list);
        arrowView = findViewById(R.id.iv_arrow);

        arrowView.setOnClickListener(this::onArrowClick);
        clearRecord.setOnClickListener(this::onClearClick);
    }

    private void onArrowClick(View v) {
        // An expanded list collapses; a collapsed one logs the show-all action and expands.
        if (folded) {
            collapse();
            arrowView.setImageResource(R.drawable.ic_unfolded);
        } else {
            ActionStatistic.newActionStatistic()
                    .addType(StatisticUtil.StatisticRecordAction.srh_all)
                    .start();
            expand();
            arrowView.setImageResource(R.drawable.ic_folded);
        }
    }

    private void onClearClick(View v) {
        new ActionStatistic.Builder()
                .addId(statisticId)
                .addType(StatisticUtil.StatisticRecordAction.clear_history).builder().runStatistics();
        // Resets the state so that a later refresh starts collapsed and without overflow.
        overflowing = false;
        folded = false;
        SearchHistoryDbManager.Companion.getInstance().clearSearchKeys(historyType);
        historyList.setVisibility(GONE);
    }

    public void setStatisticIds(String id, String type) {
        statisticId = id;
        historyType = type;
    }

    public void refreshHistory(boolean manual) {
        if (historyList == null) {
            return;
        }
        List<SearchKeyWord> searchKeyWordList =
                SearchHistoryDbManager.Companion.getInstance()
                        .getSearchKeyWords(10, historyType);
        if (searchKeyWordList == null || searchKeyWordList.isEmpty()) {
            historyList.setVisibility(View.GONE);
            return;
        }
        historyList.setVisibility(VISIBLE);
        flexLayout = findViewById(R.id.fl_search_records);
        flexLayout.removeAllViews();
        flexLayout.setFlexDirection(FlexDirection.ROW);
        flexLayout.setJustifyContent(JustifyContent.FLEX_START);

        for (final SearchKeyWord key : searchKeyWordList) {
            // Null or blank entries produce no chip.
            if (key == null || TextUtils.isEmpty(key.getSearchKey())) {
                continue;
            }
            final View item = LayoutInflater.from(historyList.getContext())
                    .inflate(R.layout.item_search_history_item,null);
            if (item == null) {
                break;
            }
            final TextView textView = item.findViewById(R.id.tv_content);
            final ImageView delete = item.findViewById(R.id.del_history);
            final String word = key.getSearchKey();
            textView.setText(key.getSearchKey());
            // word is captured for each chip, so each listener reports its own keyword.
            textView.setOnClickListener(v -> onKeywordClick(word, v));
            delete.setOnClickListener(v -> onDeleteClick(key, v));
            flexLayout.addView(item);
        }

        // Flex lines are only known after layout, so the fold decision waits for the next pass;
        // manual is passed through to keep or reset the fold state.
        flexLayout.post(() -> updateLayoutState(manual));
    }

    private void onKeywordClick(String word, View view) {
        if (itemClickListener != null) {
            // Chips report their word with the tag t32.
            itemClickListener.onWordClick(word, StatisticUtil.TagId.t32.toString());
        }
    }

    private void onDeleteClick(SearchKeyWord key, View view) {
        ActionStatistic.newActionStatistic()
                .addType(StatisticUtil.StatisticRecordAction.srh_one)
                .start();
        SearchHistoryDbManager.Companion.getInstance().deleteSearchKey(
                key.getSearchKey(), historyType);
        // Refreshing with manual true keeps the current expanded or collapsed height after a
        // deletion.
        refreshHistory(true);
    }

    private void updateLayoutState(boolean words) {
        List<FlexLine> flexLines = flexLayout.getFlexLines();
        if (flexLines != null && !flexLines.isEmpty()) {
            // Example: chips that fill two lines give 2 flex lines, so overflowing is true and an
            // automatic refresh collapses the list to one row.
            overflowing = flexLines.size() > 1;
            // After a manual refresh the height stays as it was, and only the arrow is updated.
            if (!words) {
                if (overflowing) {
                    collapse();
                } else {
                    expand();
                }
            }
            updateArrow();
        } else {
            // No lines means nothing was laid out, so the section is hidden.
            historyList.setVisibility(View.GONE);
        }
    }

    private void collapse() {
        if (flexLayout == null) {
            return;
        }
        if (flexLayout.getChildCount() == 0) {
            return;
        }
        View v = flexLayout.getChildAt(0);
        if (v == null) {
            return;
        }
        // The first chip's height is the height of one row; before it is measured, a fixed 38 dp
        // is used instead.
        int height = v.getHeight();
        if (height == 0) {
            height = DeviceInfoUtils.dpToPx(IfengNewsApp.getInstance(), 38.0F);
        }
        RelativeLayout.LayoutParams lp
                = (RelativeLayout.LayoutParams) flexLayout.getLayoutParams();
        lp.height = height;
        flexLayout.setLayoutParams(lp);
        folded = false;
    }

    private void expand() {
        if (flexLayout == null) {
            return;
        }
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) flexLayout.getLayoutParams();
        // WRAP_CONTENT lets every line show.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        flexLayout.setLayoutParams(lp);
        folded = true;
    }

    private void updateArrow() {
        if (historyList == null) {
            return;
        }
        if (overflowing) {
            arrowView.setVisibility(VISIBLE);
            if (folded) {
                arrowView.setImageResource(R.drawable.ic_folded);
            } else {
                arrowView.setImageResource(R.drawable.ic_unfolded);
            }
        } else {
            // INVISIBLE rather than GONE keeps the arrow's space in the layout.
            arrowView.setVisibility(INVISIBLE);
        }
    }

    public void setOnSearchWordItemClickListener(HotWordListener listener) {
        this.itemClickListener = listener;
    }
}

/*
 * Keeps its own copy of the tab items and the index of the selected one. Rows are plain text views
 * whose colour and weight show selection. A tap only reports the title and the current position to
 * the listener. Nothing here changes the selection on a tap, so the caller must call
 * setSelectedTab for the highlight to move.
 */
package com.tortemex.news2.new_topic.tab;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemInfo;

/**
 * The module tabs of a topic page: one title a tab, the selected one bold and coloured; tapping a
 * tab tells the listener its title and place.
 */
public class TopicTabRecycleAdapter extends RecyclerView.Adapter<TopicTabRecycleAdapter.TabHolder> {

    /** Told which tab was tapped. */
    public interface OnTabClickListener {
        void onTabClick(String tabName, int tabIndex);
    }

    /**
     * ARGB colours for a selected and an unselected title.
     */
    static final int COLOR_SELECTED = 0xFFF54343;
    static final int COLOR_NORMAL = 0xFF4D4D4D;

    private final List<ItemInfo> tabs = new ArrayList<>();
    private int selectedTab;
    private OnTabClickListener listener;

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    /** Shows these tabs, the first one selected. */
    public void setTabs(List<ItemInfo> newTabs) {
        // Copies into the adapter's own list, so later changes to newTabs do not reach it. A null
        // list leaves the strip empty.
        tabs.clear();
        if (newTabs != null) {
            tabs.addAll(newTabs);
        }
        selectedTab = 0;
        notifyDataSetChanged();
    }

    public void setSelectedTab(int index) {
        // Out-of-range or unchanged indexes are ignored. Otherwise only the old and new rows are
        // redrawn.
        if (index < 0 || index >= tabs.size() || index == selectedTab) {
            return;
        }
        int old = selectedTab;
        selectedTab = index;
        notifyItemChanged(old);
        notifyItemChanged(index);
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    /** The place of the tab titled title, or -1. */
    public int indexOfTab(String title) {
        if (title == null) {
            return -1;
        }
        // Returns the first tab whose title matches, so duplicate titles resolve to the earliest
        // one.
        for (int i = 0; i < tabs.size(); i++) {
            if (title.equals(tabs.get(i).getTitle())) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    @Override
    public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER);
        // The height fills the strip and the width wraps the title.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new TabHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TabHolder holder, int position) {
        final String title = tabs.get(position).getTitle();
        boolean selected = position == selectedTab;
        holder.titleView.setText(title);
        holder.titleView.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        holder.titleView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not when the row was bound, so it
                // stays right after rows move. A row being removed reports NO_POSITION and is
                // skipped. The title, though, is the one captured at bind time.
                int index = holder.getAdapterPosition();
                if (listener != null && index != RecyclerView.NO_POSITION) {
                    listener.onTabClick(title, index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        TabHolder(@NonNull TextView itemView) {
            super(itemView);
            titleView = itemView;
        }
    }
}

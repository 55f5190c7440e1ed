/*
 * Shows a horizontal set of audio category tags in which at most one is selected at a time.
 * Selection is stored in the AudioCategoryTagBean objects of the list the caller passes in, and
 * that list is changed in place. A tap marks only the tapped tag as selected, redraws every row,
 * then reports the index to the optional listener.
 */
package com.tortemex.news2.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.AudioCategoryTagBean;

import java.util.ArrayList;

public class AudioTagListAdapter extends RecyclerView.Adapter<AudioTagListAdapter.AudioTagListViewHolder> {
    /**
     * Can be null, in which case taps still change the selection but nothing is told about them.
     */
    private final OnTagSelectedListener listener;

    @Override
    public void onBindViewHolder(@NonNull AudioTagListAdapter.AudioTagListViewHolder holder, int position) {
        bindTagViewHolder(holder, position);
    }

    @NonNull
    @Override
    public AudioTagListAdapter.AudioTagListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createTagViewHolder(parent, viewType);
    }

    /**
     * Shared with the caller, so selection changes made here are visible through the caller's
     * list.
     */
    private final ArrayList<AudioCategoryTagBean> tagList;

    public interface OnTagSelectedListener {
        void onTagSelected(int index);
    }

    public AudioTagListAdapter(ArrayList<AudioCategoryTagBean> list, OnTagSelectedListener listener) {
        this.tagList = list;
        this.listener = listener;
    }

    @NonNull
    public AudioTagListAdapter.AudioTagListViewHolder createTagViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AudioTagListAdapter.AudioTagListViewHolder((LayoutInflater.from(parent.getContext()))
                .inflate(R.layout.item_audio_taglist, parent, false));
    }

    public void bindTagViewHolder(@NonNull AudioTagListAdapter.AudioTagListViewHolder holder, final int position) {

        // Guards against a position past the end of the list, which can happen if the list shrinks
        // before the adapter is notified.
        if (position >= this.tagList.size()) {
            return;
        }

        holder.tagNameView.setText(this.tagList.get(position).getTagName());
        // A selected tag uses the highlight text color and checked background; every other tag is
        // reset to the normal pair, so recycled rows never keep a stale highlight.
        if (this.tagList.get(position).isSelected()) {
            holder.tagNameView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.day_F54343_night_D33939));
            holder.tagNameView.setBackgroundResource(R.drawable.audio_item_taglist_checked_bg);
        } else {
            holder.tagNameView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.day_212223_night_CFCFCF));
            holder.tagNameView.setBackgroundResource(R.drawable.audio_item_taglist_bg);
        }
        // The position is captured at bind time; the full redraw on each tap rebinds every row, so
        // the captured position stays current.
        holder.tagLayout.setOnClickListener(v -> onTagClicked(position, v));
    }

    private void onTagClicked(final int position, View v) {
        // Clears every other flag in one pass. For example, with three tags and a tap on index 1,
        // the flags become false, true, false.
        for (int i = 0; i < this.tagList.size(); i++) {
            tagList.get(i).setSelected(i == position);
        }
        // The redraw happens before the listener is called, so the listener sees the new selection
        // already applied.
        notifyDataSetChanged();
        if (this.listener != null) {
            this.listener.onTagSelected(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (tagList != null && tagList.size() > 0) {
            return tagList.size();
        }
        return 0;
    }

    public static class AudioTagListViewHolder extends RecyclerView.ViewHolder {
        public TextView tagNameView;
        public LinearLayout tagLayout;

        public AudioTagListViewHolder(@NonNull View itemView) {
            super(itemView);
            this.tagNameView = (TextView) itemView.findViewById(R.id.tv_item_audio_taglist_tag_name);
            this.tagLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_audio_taglist_tag);
        }
    }
}

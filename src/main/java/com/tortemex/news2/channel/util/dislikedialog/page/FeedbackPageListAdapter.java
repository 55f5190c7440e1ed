/*
 * Shows a list of feedback reasons in a RecyclerView, one row per reason, and reports the position
 * of a tapped row to a registered listener. Each row holder caches its icon, title and clickable
 * container. Binding sets the title text and shows the icon only for the reason whose title equals
 * the literal "不感兴趣" text. The adapter keeps no selection state: every tap is reported with
 * isCheck set to true.
 */
package com.tortemex.news2.channel.util.dislikedialog.page;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.channel.util.dislikedialog.bean.FeedBackReason;

import java.util.List;

public class FeedbackPageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setListener is called; taps before then are ignored.
     */
    private OnCheckListener listener;
    /**
     * Held by reference, not copied; a null list counts as zero rows.
     */
    private List<FeedBackReason> reasons;

    public FeedbackPageListAdapter(List<FeedBackReason> reasons) {
        this.reasons = reasons;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent's layout params apply while RecyclerView itself
        // attaches the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.dislike_feedback_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null title compares unequal to the literal, so its icon is hidden; GONE also removes
        // the icon's space from the row.
        if (TextUtils.equals("不感兴趣", reasons.get(position).getTitle())) {
            ((ItemViewHolder) holder).icon.setVisibility(View.VISIBLE);
        } else {
            ((ItemViewHolder) holder).icon.setVisibility(View.GONE);
        }
        ((ItemViewHolder) holder).title.setText(reasons.get(position).getTitle());
        ((ItemViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchCheck(position, v);
            }
        });
    }

    private void dispatchCheck(int position, View view) {
        if (listener != null) {
            // Always reports true, so a receiver cannot tell a second tap on the same row from the
            // first.
            listener.onCheck(position, true);
        }
    }

    @Override
    public int getItemCount() {
        return reasons == null ? 0 : reasons.size();
    }


    public void setListener(OnCheckListener listener) {
        this.listener = listener;
    }

    public interface OnCheckListener {

        void onCheck(int position, boolean isCheck);
    }

    /**
     * Looks up the three child views once per holder so binding avoids repeated findViewById
     * calls.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title;
        LinearLayout container;

        public ItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_dialog_dislike_feedback_normal_item_icon);
            title = itemView.findViewById(R.id.tv_dialog_dislike_feedback_normal_item);
            container = itemView.findViewById(R.id.dialog_dislike_feedback_normal_item_linearlayout);
        }
    }
}

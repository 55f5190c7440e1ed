/*
 * Binds a list of topic entries to rows showing each entry's title and thumbnail icon, and tapping
 * a row opens the entry's link. There is one view type, so creation and binding forward to the
 * typed holder methods.
 */
package com.tortemex.news2.new_topic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.new_topic.NewTopicData;

import java.util.List;

import unnamed.LinkRouter;
import unnamed.ChannelItemRenderUtil;
import unnamed.ImageLoader;
import unnamed.ImageRequest;

public class TopicSecondNavAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied, so the adapter reads the caller's list; a null list gives
     * zero items.
     */
    private List<NewTopicData> topics;

    public TopicSecondNavAdapter(List<NewTopicData> data) {
        this.topics = data;
    }

    @NonNull
    public TopLabelViewHolder createTopLabel(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View root = inflater.inflate(R.layout.layout_topic_toplabel, null);
        return new TopLabelViewHolder(root);
    }

    public void bindTopLabel(@NonNull TopLabelViewHolder holder, int position) {
        NewTopicData topLabel = topics.get(position);
        if (topLabel == null) {
            return;
        }
        String text = topLabel.getTitle();
        holder.title.setText(text);

        ChannelItemRenderUtil.applyNightTint(holder.icon);
        ImageLoader.load(new ImageRequest.Builder<>(holder.icon.getContext(), topLabel.getThumbnail())
                .setImageView(holder.icon)
                .build());

        // The listener is set again on every bind, so a recycled row opens the link of the item it
        // now shows.
        holder.rootView.setOnClickListener(v -> openTopicLink(holder, topLabel, v));
    }

    /**
     * Only the holder's context and the item's link are used to open the link.
     */
    private static void openTopicLink(TopLabelViewHolder holder, NewTopicData topLabel, View v) {
        LinkRouter.openExtension(holder.rootView.getContext(), topLabel.getLink());
    }

    @Override
    public int getItemCount() {
        return topics != null ? topics.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns TopLabelViewHolder.
        bindTopLabel((TopLabelViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createTopLabel(parent, viewType);
    }

    /**
     * Caches the row's root, icon and title views so binding needs no lookups.
     */
    static class TopLabelViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView icon;
        public TextView title;

        TopLabelViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            icon = itemView.findViewById(R.id.iv_channel_toplabel_icon);
            title = itemView.findViewById(R.id.tv_channel_toplabel_title);
        }

    }

}

/*
 * Binds topic viewpoints, each with an avatar, name, role and content text, to list rows. Content
 * already read is drawn in grey and unread content in the themed text color; read state is kept by
 * ReadTimingBridge and keyed by the content string. Tapping a row that has a usable link greys the
 * text, marks it read, stamps the adapter's ref and subject id onto the link and opens it.
 */
package com.tortemex.news2.new_topic;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.new_topic.NewTopicData;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

import unnamed.LinkRouter;
import unnamed.ReadTimingBridge;

public class TopicViewPointAdapter extends RecyclerView.Adapter {

    private List<NewTopicData> items;
    /**
     * ref and subjectId are fixed per adapter and written onto a link only when that link is
     * clicked.
     */
    private final String ref;
    private final String subjectId;

    public TopicViewPointAdapter(String ref, String subjectId, List<NewTopicData> data) {
        this.items = data;
        this.ref = ref;
        this.subjectId = subjectId;
    }

    public ViewPointHolder createViewPointHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_topic_view_point_item, null);
        return new ViewPointHolder(view);
    }

    public void bindViewPoint(ViewPointHolder holder, int position) {
        NewTopicData point = items.get(position);
        if (point == null) {
            return;
        }
        String name = point.getName();
        holder.name.setText(name);
        String avatar = point.getAvatar();
        holder.avatar.setImageUrl(avatar);
        String role = point.getRole();
        holder.role.setText(role);

        bindContent(point, holder);
    }

    private void bindContent(NewTopicData point, ViewPointHolder holder) {
        String content = point.getContent();
        holder.content.setText(content);
        // Read state is looked up by the text itself, so two items with the same content share it.
        if (ReadTimingBridge.isRead(content)) {
            holder.content.setTextColor(Color.parseColor("#5C5C5C"));
        } else {
            holder.content.setTextColor(ContextCompat.getColor(holder.content.getContext(), R.color.day_212223_night_CFCFD1));
        }
        Extension link = point.getLink();
        // A link needs both a URL and a type to be opened; otherwise the row is left without a
        // click action.
        if (link == null || TextUtils.isEmpty(link.getUrl()) || TextUtils.isEmpty(link.getType())) {
            // recycled holders must not keep the previous item's listener
            holder.container.setOnClickListener(null);
            return;
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The color is changed directly so the row greys at once without a rebind;
                // markReaded keeps it grey on later binds.
                holder.content.setTextColor(Color.parseColor("#5C5C5C"));
                ReadTimingBridge.markReaded(content);
                // The link object from the data list is changed in place, so these values stay on
                // it after the click.
                link.getPageStatisticBean().setRef(ref);
                link.setMSubjectId(subjectId);
                LinkRouter.openExtension(holder.container.getContext(), link);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ViewPointHolder.
        bindViewPoint((ViewPointHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewPointHolder(parent, viewType);
    }

    /**
     * Holds the row's views; the content view shows the text that also serves as the key for read
     * state.
     */
    static class ViewPointHolder extends RecyclerView.ViewHolder {

        GalleryListRecyclingImageView avatar;
        TextView name;
        TextView role;
        TextView content;
        LinearLayout container;

        ViewPointHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.user_head_layout);
            name = itemView.findViewById(R.id.tv_user_name);
            role = itemView.findViewById(R.id.tv_introduce);
            content = itemView.findViewById(R.id.view_point_content);
            container = itemView.findViewById(R.id.view_point_container);
        }

    }

}

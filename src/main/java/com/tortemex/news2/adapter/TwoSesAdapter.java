/*
 * Displays a list of channel cards, each a title and thumbnail from a ChannelItemBean, for the
 * Channel given at construction. Binding sets the title, the thumbnail tint, position-dependent
 * padding and a click handler that passes the item, channel and position to
 * ChannelCardUtil.handleItemClick. The thumbnail image itself is loaded only when a row attaches
 * to the window, via loadThumbnail, using the position current at that moment.
 */
package com.tortemex.news2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.util.List;

import unnamed.ChannelCardUtil;
import unnamed.ChannelItemRenderUtil;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.ImageTintUtil;
import unnamed.ThemeUtil;

public class TwoSesAdapter extends RecyclerView.Adapter {

    private List<ChannelItemBean> items;

    private LayoutInflater inflater;

    private Context context;

    /**
     * Screen density, read once in the constructor and used to convert the 13 dp and 10 dp
     * paddings to pixels.
     */
    private final float density;

    private Channel channel;

    public static class ChannelHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnail;

        private TextView title;

        private ChannelHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.img_channel_thumbnail);
            title = (TextView) itemView.findViewById(R.id.txt_channel_title);
        }
    }


    public TwoSesAdapter(Context context, Channel mChannel) {
        this.context = context;
        this.channel = mChannel;
        inflater = LayoutInflater.from(context);
        density = context.getResources().getDisplayMetrics().density;
    }


    /**
     * Replaces the list reference without notifying, so callers must notify the adapter
     * afterwards.
     */
    public void setItems(List<ChannelItemBean> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero rows.
        return items != null ? items.size() : 0;
    }

    public ChannelItemBean getItem(int position) {
        return items.get(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChannelHolder(parent, viewType);
    }

    public ChannelHolder createChannelHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_twoses_channel, parent, false);
        return new ChannelHolder(root);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holstr, final int position) {
        // The cast holds because createChannelHolder only ever builds ChannelHolder instances.
        bindChannel((ChannelHolder) holstr, position);
    }

    public void bindChannel(final ChannelHolder holder, final int position) {
        final ChannelItemBean item = getItem(position);
        String title = item.getTitle();
        if (!TextUtils.isEmpty(title)) {
            holder.title.setText(title);
        } else {
            holder.title.setText("");
        }

        ImageTintUtil.applyTint(context, holder.thumbnail, ThemeUtil.isNightMode());

        //add空白栏，避免margin
        if (position == 0) {
            // At density 2.0, 13 dp becomes (int)(26 + 0.5) = 26 px and 10 dp becomes 20 px. The
            // first item gets only left padding and the last also gets right padding; with a
            // single item, the first-position rule wins.
            holder.itemView.setPadding((int) ((13f * density) + 0.5), 0, 0, 0);
        } else if (position == getItemCount() - 1) {
            holder.itemView.setPadding((int) ((10f * density) + 0.5), 0, (int) ((13f * density) + 0.5), 0);
        } else {
            holder.itemView.setPadding((int) ((10f * density) + 0.5), 0, 0, 0);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // position is the bind-time position, passed to the handler as a string.
                ChannelCardUtil.handleItemClick(context, item, null, channel, v, String.valueOf(position));
            }
        });

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Delegates to loadThumbnail, which itself calls the base attach hook first.
        loadThumbnail((ChannelHolder) holder);
    }

    public void loadThumbnail(ChannelHolder holder) {
        super.onViewAttachedToWindow(holder);
        final int adapterPosition = holder.getAdapterPosition();
        // A holder with no current adapter position skips loading.
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }
        final ChannelItemBean item = getItem(adapterPosition);
        final String thumbnailUrl = item.getThumbnail();
        ChannelItemRenderUtil.applyNightTint(context, holder.thumbnail);
        // An empty URL shows the bundled default drawable instead of issuing a request, so the
        // view never keeps a previous row's image.
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            ImageLoader.load(new ImageRequest.Builder(context, thumbnailUrl)
                    .setImageView(holder.thumbnail).build());
        } else {
            holder.thumbnail.setImageDrawable(context.getResources().getDrawable(R.drawable.channel_list_new_default_normal));
        }
    }


}

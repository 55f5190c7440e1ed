/*
 * RecyclerView adapter that renders the items of a column list as either section headers or column
 * rows. Items whose viewFromStyle is "recom" or "total" become type 0, a header with an icon and a
 * coloured title. Everything else, including null items, becomes type 1, a row with a logo and a
 * column name. onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it
 * according to the holder's class. Tapping a row hands the item, the channel and the position to
 * ChannelItemRenderUtil.bindClickItem.
 */
package com.tortemex.news2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

import unnamed.ChannelItemRenderUtil;
import unnamed.ImageLoader;
import unnamed.ImageRequest;

public class SoloColumnListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "SoloColumnListAdapter";

    private ArrayList<ChannelItemBean> items;
    private Context context;
    private Channel channel;

    public SoloColumnListAdapter(Context context,ArrayList<ChannelItemBean> items,Channel channel) {
        this.items = new ArrayList<>();
        this.context = context;
        // Keeps the caller's list reference, so changes the caller makes later appear after a
        // notify call.
        this.items = items;
        this.channel = channel;
    }

    @Override
    public int getItemCount() {
        // items must be non-null.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list return -1.
        if(position < 0 || position>(items.size() -1)) {
            return -1;
        }
        ChannelItemBean item = items.get(position);
        // For example, "recom" or "total" gives 0, while any other style, or a null item, gives 1.
        if(item == null || ((!"recom".equals(item.getViewFromStyle())) && (!"total".equals(item.getViewFromStyle())))) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0 : {
                // Type 0 inflates the header layout.
                View view = LayoutInflater.from(context).inflate(R.layout.solo_specify_header_item,parent,false);
                return new SpecifyHeaderViewHolder(view);
            }
            case 1:{
                // Type 1 inflates the column row layout.
                View view = LayoutInflater.from(context).inflate(R.layout.solo_column_list_item, parent, false);
                return new ColumnContentViewHolder(view);
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ChannelItemBean item = items.get(position);
        // Null items are left unbound.
        if(item == null) {
            return;
        }
        if(holder instanceof SpecifyHeaderViewHolder) {
            SpecifyHeaderViewHolder specifyHeaderViewHolder = (SpecifyHeaderViewHolder) holder;
            specifyHeaderViewHolder.titleView.setText(item.getTitle());
            // Each header style has its own icon and title colour. These two branches cover the
            // only styles that map to type 0.
            if("recom".equals(item.getViewFromStyle())) {
                specifyHeaderViewHolder.icon.setImageResource(R.drawable.solo_label_specify_recom);
                specifyHeaderViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.day_F54343_night_D33939));
            }
            else if("total".equals(item.getViewFromStyle())) {
                specifyHeaderViewHolder.icon.setImageResource(R.drawable.solo_label_specify_total);
                specifyHeaderViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.day_FF7900_night_DE6900));
            }
        } else if (holder instanceof ColumnContentViewHolder) {
            final ColumnContentViewHolder contentViewHolder = (ColumnContentViewHolder) holder;
            ChannelItemRenderUtil.applyNightTint(contentViewHolder.thumb);
            // The default logo serves as both placeholder and error image, so a missing or failed
            // logo still shows it.
            ImageRequest request = new ImageRequest.Builder(context, item.getColumnLogo())
                    .setPlaceholder(R.drawable.column_default_logo)
                    .setErrorImage(R.drawable.column_default_logo)
                    .setImageView(contentViewHolder.thumb)
                    .build();
            ImageLoader.load(request);
            contentViewHolder.nameView.setText(item.getColumnName());
            // The listener is recreated on every bind, capturing this item and this position. The
            // position is passed on as a String.
            contentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    ChannelItemRenderUtil.bindClickItem(context, item, contentViewHolder.nameView,
                            channel, holder.itemView, String.valueOf(position));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

    }

    public static class ColumnContentViewHolder extends RecyclerView.ViewHolder {
        GalleryListRecyclingImageView thumb;
        TextView nameView;

        public ColumnContentViewHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.column_thumb);
            nameView = view.findViewById(R.id.column_name);
        }
    }

    public static class SpecifyHeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView titleView;

        public SpecifyHeaderViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            titleView = view.findViewById(R.id.txt);
        }
    }
}

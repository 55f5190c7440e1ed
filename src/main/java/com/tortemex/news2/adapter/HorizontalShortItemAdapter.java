/*
 * Binds a horizontal strip of channel items into one of three card layouts and forwards taps to
 * one OnItemClickListener. The view type comes from the parent channelItem's style view string,
 * not from the position, so every row in one data set uses the same layout. onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder dispatches on the holder's class. setData
 * only stores fields and does not notify, so callers must trigger a refresh afterwards. Both
 * short-video binders apply the same rules for showing the praise and play counts.
 */
package com.tortemex.news2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.R;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import java.util.List;

import unnamed.ChannelItemRenderUtil;
import unnamed.DeviceUtil;
import unnamed.TextFormatUtils;

/**
 * 竖屏短视频横滚adapter
 */
public class HorizontalShortItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflation, night tinting and string resources.
     */
    private Context context;
    private List<ChannelItemBean> items;
    private String channelId;
    private String channelName;
    /**
     * Parent card whose style picks the layout for all rows; null means the default layout.
     */
    private ChannelItemBean channelItem;
    private OnItemClickListener listener;

    /**
     * Only the context is kept; the RecyclerView argument is not stored.
     */
    public HorizontalShortItemAdapter(Context context, final RecyclerView recyclerView){
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and false lets the row take the RecyclerView's layout params
        // without attaching it here.
        LayoutInflater inflater = LayoutInflater.from(context);
        // Types 1 and 2 map to the layout2 and TV holders; any other value, including the default
        // 0, gets the first short-video layout.
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.horizontal_shortvideo_item_layout2, parent,false);
            return new ShortVideoLayout2Holder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.horizontal_ifengtv_item_layout, parent,false);
            return new TvHolder(view);
        } else {
            View view = inflater.inflate(R.layout.horizontal_shortvideo_item_layout,parent,false);
            return new ShortVideoHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: style view "videoshortlist2" gives 1 and "phtvsolemarqlist" gives 2; a null
        // channelItem, a null style or any other string gives 0.
        int itemViewType = 0;
        if (channelItem != null) {
            if (channelItem.getStyle() != null) {
                if ("videoshortlist2".equals(channelItem.getStyle().getView())) {
                    itemViewType = 1;
                } else if ("phtvsolemarqlist".equals(channelItem.getStyle().getView())) {
                    itemViewType = 2;
                }
            }
        }
        return itemViewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,int position) {
        // A position past the end of the list, or an empty list, hides the row with GONE instead
        // of binding it.
        if (items != null && items.size() > 0 && position <= items.size()-1){
            final ChannelItemBean bean = items.get(position);
            // Dispatch uses the holder class, so it always matches the layout chosen when the
            // holder was created.
            if (holder instanceof ShortVideoLayout2Holder) {
                bindShortVideoLayout2Holder((ShortVideoLayout2Holder) holder, bean, position);
            } else if (holder instanceof TvHolder) {
                bindTvHolder((TvHolder) holder, bean, position);
            } else {
                // Any other holder is a ShortVideoHolder, the only remaining class
                // onCreateViewHolder returns.
                bindShortVideoHolder((ShortVideoHolder) holder, bean, position);
            }
        } else {
            holder.itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0:items.size();
    }

    private void bindTvHolder(TvHolder holder, final ChannelItemBean itemBean, final int position) {
        // The TV card shows only the tinted cover image, with no title or counts.
        ChannelItemRenderUtil.applyNightTint(context, holder.coverImage);
        holder.coverImage.setImageUrl(itemBean.getThumbnail());
        // The position and bean are captured at bind time and passed on unchanged when the card is
        // tapped.
        holder.itemView.setOnClickListener(v -> onLayout2Click(position, itemBean, v));
    }

    /**
     * 卡片点击
     */
    private void onLayout2Click(int position, final ChannelItemBean itemBean, final View view) {
        // Taps are dropped when no listener is set.
        if (listener != null) {
            listener.onItemClick(view, position, itemBean);
        }
    }

    private void bindShortVideoHolder(final ShortVideoHolder shortVideoHolder, final ChannelItemBean bean, final int position) {
        ChannelItemRenderUtil.applyNightTint(context, shortVideoHolder.coverImage);
        shortVideoHolder.coverImage.setImageUrl(bean.getThumbnail());
        shortVideoHolder.titleText.setText(bean.getTitle());
        // The bottom row shows when phvideo exists and at least one of praise or play time is
        // non-empty and not "0". Example: praise "0" with play time "1200" shows the row with only
        // the play count; both empty or "0" hides it.
        if (bean.getPhvideo() != null && (bean.getPhvideo() == null || (
                (!TextUtils.isEmpty(bean.getPhvideo().getPraise()) && !TextUtils.equals("0", bean.getPhvideo().getPraise()) || (!TextUtils.isEmpty(bean.getPhvideo().getPlayTime()) && !TextUtils.equals("0", bean.getPhvideo().getPlayTime())))
        ))) {
            shortVideoHolder.bottomContainer.setVisibility(View.VISIBLE);
        } else {
            shortVideoHolder.bottomContainer.setVisibility(View.GONE);
        }
        // The praise text and icon appear or hide together; the count is passed through
        // formatCountWan before display.
        if (bean.getPhvideo() != null && !TextUtils.isEmpty(bean.getPhvideo().getPraise()) && !TextUtils.equals("0", bean.getPhvideo().getPraise())){
            shortVideoHolder.praiseNumText.setVisibility(View.VISIBLE);
            shortVideoHolder.praiseIcon.setVisibility(View.VISIBLE);
            shortVideoHolder.praiseNumText.setText(TextFormatUtils.formatCountWan(bean.getPhvideo().getPraise()));
        } else {
            shortVideoHolder.praiseNumText.setVisibility(View.GONE);
            shortVideoHolder.praiseIcon.setVisibility(View.GONE);
        }
        // The play count is formatted by formatCountString and then placed into the
        // video_play_times string resource.
        if (bean.getPhvideo() != null && !TextUtils.isEmpty(bean.getPhvideo().getPlayTime()) && !TextUtils.equals("0",bean.getPhvideo().getPlayTime())){
            String formartTime = DeviceUtil.formatCountString(bean.getPhvideo().getPlayTime());
            shortVideoHolder.playTimeText.setText(context.getResources().getString(R.string.video_play_times, formartTime));
            shortVideoHolder.playTimeText.setVisibility(View.VISIBLE);
        } else {
            shortVideoHolder.playTimeText.setVisibility(View.GONE);
        }
        // The tap goes through onShortVideoClick, which passes this row's view, position and bean
        // to the listener.
        shortVideoHolder.itemView.setOnClickListener(v -> onShortVideoClick(position, bean, v));
    }

    /**
     * 卡片点击
     */
    private void onShortVideoClick(int position, final ChannelItemBean bean, final View view) {
        if (listener != null) {
            listener.onItemClick(view,position, bean);
        }
    }

    /**
     * Same visibility and text rules as bindShortVideoHolder, applied to the type 1 layout; the
     * view ids match, and only the inflated layout differs.
     */
    private void bindShortVideoLayout2Holder(final ShortVideoLayout2Holder shortVideoHolder, final ChannelItemBean bean, final int position) {
        ChannelItemRenderUtil.applyNightTint(context, shortVideoHolder.coverImage);
        shortVideoHolder.coverImage.setImageUrl(bean.getThumbnail());
        shortVideoHolder.titleText.setText(bean.getTitle());
        // Example: a null phvideo hides the bottom row and both counts whatever the title is.
        if (bean.getPhvideo() != null && (bean.getPhvideo() == null || (
                (!TextUtils.isEmpty(bean.getPhvideo().getPraise()) && !TextUtils.equals("0", bean.getPhvideo().getPraise()) || (!TextUtils.isEmpty(bean.getPhvideo().getPlayTime()) && !TextUtils.equals("0", bean.getPhvideo().getPlayTime())))
        ))) {
            shortVideoHolder.bottomContainer.setVisibility(View.VISIBLE);
        } else {
            shortVideoHolder.bottomContainer.setVisibility(View.GONE);
        }
        if (bean.getPhvideo() != null && !TextUtils.isEmpty(bean.getPhvideo().getPraise()) && !TextUtils.equals("0", bean.getPhvideo().getPraise())){
            shortVideoHolder.praiseNumText.setVisibility(View.VISIBLE);
            shortVideoHolder.praiseIcon.setVisibility(View.VISIBLE);
            shortVideoHolder.praiseNumText.setText(TextFormatUtils.formatCountWan(bean.getPhvideo().getPraise()));
        } else {
            shortVideoHolder.praiseNumText.setVisibility(View.GONE);
            shortVideoHolder.praiseIcon.setVisibility(View.GONE);
        }
        if (bean.getPhvideo() != null && !TextUtils.isEmpty(bean.getPhvideo().getPlayTime()) && !TextUtils.equals("0",bean.getPhvideo().getPlayTime())){
            String formartTime = DeviceUtil.formatCountString(bean.getPhvideo().getPlayTime());
            shortVideoHolder.playTimeText.setText(context.getResources().getString(R.string.video_play_times, formartTime));
            shortVideoHolder.playTimeText.setVisibility(View.VISIBLE);
        } else {
            shortVideoHolder.playTimeText.setVisibility(View.GONE);
        }
        // A separate click path that forwards the same three arguments as the first layout's.
        shortVideoHolder.itemView.setOnClickListener(v -> onVideoLayout2Click(position, bean, v));
    }

    /**
     * 卡片点击
     */
    private void onVideoLayout2Click(int position, final ChannelItemBean bean, final View view) {
        if (listener != null) {
            listener.onItemClick(view,position, bean);
        }
    }

    /**
     * Returns the same list reference that setData was given.
     */
    public List<ChannelItemBean> getItems() {
        return items;
    }

    /**
     * A new channelItem changes getItemViewType for every row, so a notify call is needed
     * afterwards for the types and bindings to be read again.
     */
    public void setData(List<ChannelItemBean> items, ChannelItemBean channelItem, String channelId, String channelName) {
        this.items = items;
        this.channelItem = channelItem;
        this.channelName = channelName;
        this.channelId = channelId;
    }

    /**
     * 设置item的点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listen) {
        // Only one listener is held; a later call replaces it, and null turns clicks off.
        this.listener = listen;
    }

    /**
     * item点击事件的事件处理接口
     */
    public interface OnItemClickListener {
        /**
         * Receives the tapped row view, its bind-time position and the item shown in that row.
         */
        void onItemClick(View view, int position, ChannelItemBean props);
    }

    //横滚短视频样式一
    static class ShortVideoHolder extends RecyclerView.ViewHolder{
        /**
         * Views for layout type 0; the ids are the same as ShortVideoLayout2Holder's, so both
         * binders fill the same set of fields.
         */
        GalleryListRecyclingImageView coverImage;
        ImageView praiseIcon;
        TextView titleText;
        TextView praiseNumText;
        TextView playTimeText;
        public FrameLayout contentLayout;
        ImageView deleteIcon;
        RelativeLayout bottomContainer;
        ShortVideoHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.layout_short_video_content);
            coverImage = itemView.findViewById(R.id.image_hot_cover);
            praiseIcon = itemView.findViewById(R.id.img_short_video_praise_icon);
            titleText = itemView.findViewById(R.id.txt_short_video_title);
            playTimeText = itemView.findViewById(R.id.txt_play_time_cnt);
            praiseNumText = itemView.findViewById(R.id.txt_short_video_praise_num);
            deleteIcon = itemView.findViewById(R.id.iv_item_del);
            bottomContainer = itemView.findViewById(R.id.rl_bottom_container);
        }
    }

    //横滚短视频样式二
    static class ShortVideoLayout2Holder extends RecyclerView.ViewHolder {
        //短视频item
        public FrameLayout contentLayout;
        /**
         * Same ids as ShortVideoHolder, found in the type 1 layout.
         */
        GalleryListRecyclingImageView coverImage;
        ImageView praiseIcon;
        TextView titleText;
        TextView playTimeText;
        TextView praiseNumText;
        ImageView deleteIcon;
        RelativeLayout bottomContainer;
        ShortVideoLayout2Holder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.layout_short_video_content);
            coverImage = itemView.findViewById(R.id.image_hot_cover);
            praiseIcon = itemView.findViewById(R.id.img_short_video_praise_icon);
            titleText = itemView.findViewById(R.id.txt_short_video_title);
            playTimeText = itemView.findViewById(R.id.txt_play_time_cnt);
            praiseNumText = itemView.findViewById(R.id.txt_short_video_praise_num);
            deleteIcon = itemView.findViewById(R.id.iv_item_del);
            bottomContainer = itemView.findViewById(R.id.rl_bottom_container);
        }
    }

    //TV横滚
    static class TvHolder extends RecyclerView.ViewHolder {
        /**
         * The only view the TV layout binds, found by img_cover.
         */
        GalleryListRecyclingImageView coverImage;

        TvHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.img_cover);
        }
    }

}

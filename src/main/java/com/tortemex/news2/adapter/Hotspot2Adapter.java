/*
 * Feeds a RecyclerView of hotspot news cards from a ChannelItemBean list that the caller sets
 * together with an optional highlight bean. getItemViewType picks one of three layouts per row. Ad
 * items get the focus-ad layout. Other rows get the deep-read layout when the highlight bean's
 * view style is "qualityReadingMarquee", and the slide layout otherwise. onBindViewHolder branches
 * on the holder class, not the view type, and both branches attach a click handler to the
 * background image before filling the texts. Clicks pass through dispatchAdClick, which gives the
 * item's link a touch-position recorder and then calls the registered ItemClickListener.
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

import com.bumptech.glide.load.DecodeFormat;
import com.tortemex.news2.R;
import com.tortemex.news2.advertise.AdClickPositionRecorder;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import java.util.List;

import unnamed.ChannelItemRenderUtil;
import unnamed.DensityUtil;
import unnamed.EmptyUtils;
import unnamed.NewsTimeFormat;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.GlideImageOptions;

public class Hotspot2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder; any value
     * other than the two special ones falls through to the slide layout.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_FOCUS_AD = 1;
    private static final int TYPE_QUALITY_ARTICLE = 2;

    /**
     * Backing list and highlight bean are replaced together by setItems; the adapter's own methods
     * treat a null list as empty.
     */
    private List<ChannelItemBean> items;
    private ChannelItemBean highlightBean;

    /**
     * Used to inflate every row layout.
     */
    private Context context;

    private ItemClickListener itemClickListener;

    public Hotspot2Adapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOCUS_AD) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_focus_hot_slide_ad, parent, false);
            return new FocusADViewHolder(view);
        } else if (viewType == TYPE_QUALITY_ARTICLE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_hot_deepread, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_hot_slide, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Guards the lookup so a null list or a position past the end gives the plain type instead
        // of reaching items.get.
        if (items == null || position >= getItemCount()) {
            return TYPE_NORMAL;
        }
        ChannelItemBean channelItemBean = items.get(position);
        if (channelItemBean != null) {
            // An item counts as an ad either by its flag or when its type equals the ADVERT
            // abbreviation. The ad check runs first, so an ad row keeps the ad layout even in
            // quality-reading mode.
            boolean isAD = channelItemBean.isAd()
                    || StatisticUtil.ArticleType.ADVERT.getAbbreviation().equals(channelItemBean.getType());
            if (isAD) {
                return TYPE_FOCUS_AD;
            }
            // This depends only on the highlight bean, so once it matches, every non-null, non-ad
            // row uses the deep-read layout; a null item falls to TYPE_NORMAL.
            if (highlightBean != null && "qualityReadingMarquee".equals(highlightBean.getViewFromStyle())) {
                return TYPE_QUALITY_ARTICLE;
            }
        }
        return TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // A position beyond the current list size hides the row rather than reaching items.get.
        if (items == null || items.size() <= 0 || position > items.size() - 1) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }

        final ChannelItemBean item = items.get(position);
        // Visibility is reset because a recycled holder may have been hidden by an earlier bind.
        holder.itemView.setVisibility(View.VISIBLE);
        // Branching on the holder class means the deep-read and slide layouts share the ViewHolder
        // path.
        if (holder instanceof FocusADViewHolder) {
            FocusADViewHolder adHolder = (FocusADViewHolder) holder;
            bindFocusImage(adHolder, position);
            bindFocusAd(item, adHolder);
        } else {
            ViewHolder viewHolder = (ViewHolder) holder;
            bindItemImage(viewHolder, position);
            bindHotspotItem(item, viewHolder);
        }
    }

    private void bindItemImage(ViewHolder holder, final int position) {
        ImageView ivBg = holder.background;
        bindClickRecorder(ivBg, position);
    }

    private void bindFocusImage(FocusADViewHolder holder, final int position) {
        ImageView ivBg = holder.background;
        bindClickRecorder(ivBg, position);
    }

    /**
     * A fresh recorder is made on each bind and given the view before the click listener is set.
     * The listener captures both the recorder and the position, so a rebind replaces both.
     */
    private void bindClickRecorder(ImageView view, int position) {
        if (view == null) {
            return;
        }
        AdClickPositionRecorder clickRecorder = new AdClickPositionRecorder();
        clickRecorder.recordTouchXY(view);
        view.setOnClickListener(v -> dispatchAdClick(position, clickRecorder, v));
    }

    private void dispatchAdClick(int position, AdClickPositionRecorder clickRecorder, View v) {
        // The captured position is rechecked against the current list, since setItems may have
        // swapped it after binding; out-of-range clicks are dropped.
        if (itemClickListener != null && items != null && position >= 0 && position < items.size()) {
            ChannelItemBean item = items.get(position);
            // The recorder is attached only when the item has a link, but the listener is still
            // called, possibly with a null item.
            if (item != null && item.getLink() != null) {
                item.getLink().setAdClickPositionRecorder(clickRecorder);
            }
            itemClickListener.onItemClick(v, position, item);
        }
    }

    private void bindFocusAd(ChannelItemBean item, FocusADViewHolder holder) {
        if (item == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }

        // An ad with a thumbnail loads it scaled to 312 by 176 dp; without one, the default
        // drawable is shown with the night tint applied.
        if (!TextUtils.isEmpty(item.getThumbnail())) {
            ImageRequest request = new GlideImageOptions.Builder(holder.background.getContext(), item.getThumbnail())
                    .setPlaceholder(R.drawable.list_normal_video_default_drawable)
                    .setErrorResId(R.drawable.list_normal_video_default_drawable)
                    .setOverrideSize(DensityUtil.dpToPx(312.0F), DensityUtil.dpToPx(176.0F))
                    .setTarget(holder.background)
                    .build();
            ImageLoader.load(request);
        } else {
            ChannelItemRenderUtil.applyNightTint(holder.background);
            holder.background.setImageResource(R.drawable.list_normal_video_default_drawable);
        }
        String title = item.getTitle();
        holder.title.setText(TextUtils.isEmpty(title) ? "" : title);
        ChannelItemRenderUtil.setHotLabelIcon(holder.adLabel, item.getIcon());
    }

    private void bindHotspotItem(ChannelItemBean item, ViewHolder holder) {
        if (item == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }

        ChannelItemRenderUtil.applyNightTint(holder.background);
        // Falls back to the default drawable only when the thumbnail is empty and the image list
        // has no non-null first entry with a non-empty URL.
        boolean noImage = TextUtils.isEmpty(item.getThumbnail())
                && !(EmptyUtils.isNotEmpty(item.getImageList())
                && item.getImageList().get(0) != null
                && !TextUtils.isEmpty(item.getImageList().get(0).getUrl()));
        if (noImage) {
            ChannelItemRenderUtil.applyNightTint(holder.background);
            holder.background.setImageResource(R.drawable.list_normal_video_default_drawable);
        } else {
            // Unlike the ad path, this request prefers RGB_565 decoding, which uses two bytes per
            // pixel instead of four, and it is issued through loadThumbnailRequest along with the
            // item.
            ImageRequest request = new GlideImageOptions.Builder(holder.background.getContext(), item.getThumbnail())
                    .setPlaceholder(R.drawable.list_normal_video_default_drawable)
                    .setErrorResId(R.drawable.list_normal_video_default_drawable)
                    .setOverrideSize(DensityUtil.dpToPx(312.0F), DensityUtil.dpToPx(176.0F))
                    .setTarget(holder.background)
                    .setDecodeFormat(DecodeFormat.PREFER_RGB_565)
                    .build();
            ChannelItemRenderUtil.loadThumbnailRequest(request, item);
        }

        // The subscribe category name wins whenever a subscribe object exists, even if that name
        // is empty, which then hides the source view.
        String source = null;
        if (item.getSubscribe() != null) {
            source = item.getSubscribe().getCatename();
        } else {
            source = item.getSource();
        }
        // The source, playCount, time and label views are null-checked, so a layout without them
        // still binds. Each one is hidden when its text is empty.
        if (holder.source != null) {
            if (TextUtils.isEmpty(source)) {
                holder.source.setVisibility(View.GONE);
            } else {
                holder.source.setVisibility(View.VISIBLE);
                holder.source.setText(source);
            }
        }

        String pv = null;
        // A video play-time string takes precedence over the formatted page-view count. The count
        // gets a fixed suffix character appended, and an empty result hides the view.
        if (item.getPhvideo() != null && !TextUtils.isEmpty(item.getPhvideo().getPlayTimeStr())) {
            pv = item.getPhvideo().getPlayTimeStr();
        } else if (!TextUtils.isEmpty(item.getFomartPv())) {
            pv = item.getFomartPv() + "阅";
        }
        if (holder.playCount != null) {
            if (TextUtils.isEmpty(pv)) {
                holder.playCount.setVisibility(View.GONE);
            } else {
                holder.playCount.setVisibility(View.VISIBLE);
                holder.playCount.setText(pv);
            }
        }

        String date = NewsTimeFormat.formatUpdateTime(item);
        if (holder.time != null) {
            if (TextUtils.isEmpty(date)) {
                holder.time.setVisibility(View.GONE);
            } else {
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(date);
            }
        }

        // The video icon needs both a highlight bean and the type "phvideo"; the equals call alone
        // already rules out an empty type.
        if (highlightBean != null && !TextUtils.isEmpty(item.getType()) && "phvideo".equals(item.getType())) {
            holder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            holder.videoIcon.setVisibility(View.GONE);
        }

        String title = item.getTitle();
        holder.title.setText(TextUtils.isEmpty(title) ? "" : title);

        // Shows the recommendation reason name and hides the label when the style, the reason or
        // the name is missing or empty.
        if (holder.label != null) {
            if (item.getStyle() != null && item.getStyle().getRecomReason() != null && !TextUtils.isEmpty(item.getStyle().getRecomReason().getReasonName())) {
                holder.label.setVisibility(View.VISIBLE);
                holder.label.setText(item.getStyle().getRecomReason().getReasonName());
            } else {
                holder.label.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public List<ChannelItemBean> getItems() {
        return items;
    }

    /**
     * Stores both references as given and does not notify the adapter, so the caller has to
     * trigger a refresh afterwards.
     */
    public void setItems(List<ChannelItemBean> channelItems, ChannelItemBean highlightBean) {
        this.items = channelItems;
        this.highlightBean = highlightBean;
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Shared by the slide and deep-read layouts; findViewById returns null for any id that the
     * inflated layout lacks.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView background;
        ImageView videoIcon;
        TextView source;
        TextView playCount;
        TextView time;
        TextView title;
        TextView label;

        public ViewHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.iv_item_hot_slide_bkg);
            videoIcon = itemView.findViewById(R.id.img_video);
            source = itemView.findViewById(R.id.tv_item_hotspot2_source);
            playCount = itemView.findViewById(R.id.tv_item_hotspot2_count);
            time = itemView.findViewById(R.id.tv_item_hotspot2_time);
            title = itemView.findViewById(R.id.tv_item_hotspot2_title);
            label = itemView.findViewById(R.id.lable);
        }
    }

    /**
     * Holder for the focus-ad layout, whose background is a GalleryListRecyclingImageView.
     */
    public class FocusADViewHolder extends RecyclerView.ViewHolder {
        GalleryListRecyclingImageView background;
        TextView title;
        TextView adLabel;

        FocusADViewHolder(View view) {
            super(view);
            background = view.findViewById(R.id.iv_item_hot_slide_bkg);
            title = view.findViewById(R.id.focus_hot_ad_title);
            adLabel = view.findViewById(R.id.ad_label_text);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position, ChannelItemBean item);
    }
}

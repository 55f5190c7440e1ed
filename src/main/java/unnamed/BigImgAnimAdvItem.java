/*
 * Binds an advertisement row with a static thumbnail and an optional animated cover. bindViews
 * fills the title, image, source and title margins, and sends both row taps and animated-image
 * taps to the same detail click. It then sets the hot label and the play control for the dynamic
 * thumbnail, and finally reports ad exposure. Tapping the play control loads the dynamic thumbnail
 * into the animated image view. That view stays hidden if the load fails and becomes visible once
 * animation starts.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.BigImgAnimAdvViewHolder;
import com.calrebex.news.R;

public class BigImgAnimAdvItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View itemView) {
        return findHeaderLayout(itemView);
    }

    public BigImgAnimAdvViewHolder findHeaderLayout(View itemView) {
        return new BigImgAnimAdvViewHolder(itemView);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) return;

        ChannelItemBean itemBean = data.getData();
        if (itemBean == null) return;
        // Unlike the later steps, the dislike binding receives the whole ItemData wrapper rather
        // than the bean.
        ChannelItemRenderUtil.bindDislikeButton(getCallback(channel), ((BigImgAnimAdvViewHolder)itemHolder).itemView, data, context, position, channel);
        bindItemData(context, ((BigImgAnimAdvViewHolder)itemHolder), itemBean);
        ((BigImgAnimAdvViewHolder)itemHolder).itemView.setOnClickListener(v -> onDetailClick(itemBean, v));
        ((BigImgAnimAdvViewHolder)itemHolder).animImg.setOnClickListener(v -> onCoverClick(itemBean, v));
        // This row always uses the hot label from the bean icon; it has no recommendation-tag
        // branch.
        ChannelItemRenderUtil.setHotLabelIcon(((BigImgAnimAdvViewHolder)itemHolder).advLabel, itemBean.getIcon());
        bindDynamicThumb(context, ((BigImgAnimAdvViewHolder)itemHolder), itemBean);
        ((BigImgAnimAdvViewHolder)itemHolder).setAdvItem(itemBean);
        LayoutUtils.setTitleTextSize(((BigImgAnimAdvViewHolder)itemHolder).channelLeftText);
        ChannelItemRenderUtil.reportAdvertExposure(itemBean, channel);
    }

    /**
     * Row taps and cover taps are handled identically: both pass the title view, row view and
     * statisticPosition to bindClickItem.
     */
    private void onDetailClick(ChannelItemBean itemBean, View v) {
        ChannelItemRenderUtil.bindClickItem(context, itemBean, ((BigImgAnimAdvViewHolder)itemHolder).channelLeftText, channel, ((BigImgAnimAdvViewHolder)itemHolder).itemView, statisticPosition);
    }

    private void onCoverClick(ChannelItemBean itemBean, View v) {
        ChannelItemRenderUtil.bindClickItem(context, itemBean, ((BigImgAnimAdvViewHolder)itemHolder).channelLeftText, channel, ((BigImgAnimAdvViewHolder)itemHolder).itemView, statisticPosition);
    }

    private void bindDynamicThumb(Context context, BigImgAnimAdvViewHolder holder, ChannelItemBean itemBean) {
        // With no dynamic thumbnail URL, the play control is hidden and no new listener is set;
        // otherwise a tap on it starts the load.
        if (TextUtils.isEmpty(itemBean.getThumbnailDynamic())) {
            holder.playAnim.setVisibility(View.GONE);
        } else {
            holder.playAnim.setVisibility(View.VISIBLE);
            holder.playAnim.setOnClickListener(v -> playDynamicThumb(context, itemBean, holder, v));
        }
    }

    private void playDynamicThumb(Context context, ChannelItemBean itemBean, BigImgAnimAdvViewHolder holder, View v) {
        // The request targets animImg, and the callback only changes visibility: a failed load
        // hides the view, the start of animation shows it, and empty, frame and stop events are
        // ignored.
        ImageLoader.load(new ExtendedImageRequest.ExtendedBuilder(context, Uri.parse(itemBean.getThumbnailDynamic()))
                .setImageView(holder.animImg)
                .setSizeHint(1)
                .setTransform(new ImageLoadCallback2() {
                    @Override
                    public void onLoadFailed() {
                        holder.animImg.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationStart2() {
                        holder.animImg.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationFrame(AdEntity entity, int frameIndex) {}

                    @Override
                    public void onEmpty() {}

                    @Override
                    public void onAnimationStop() {}
                })
                .createRequest());
    }

    /**
     * Does nothing unless the object is a ChannelItemBean; bindViews always passes one.
     */
    private void bindItemData(Context context, BigImgAnimAdvViewHolder holder, Object object) {
        if (object instanceof ChannelItemBean) {
            ChannelItemBean itemBean = (ChannelItemBean)object;
            //setTitle
            holder.channelLeftText.setText(itemBean.getTitle());
            //setTitleColor
            holder.channelLeftText.setTextColor(itemBean.getTitleColor(context));
            //setImage
            ChannelItemRenderUtil.applyNightTint(context, holder.thumbView);
            if (!TextUtils.isEmpty(itemBean.getThumbnail())) {
                holder.thumbView.setImageUrl(itemBean.getThumbnail());
            } else {
                holder.thumbView.setImageResource(R.drawable.img_ad_default_normal);
            }
            // Source takes priority over the subscribe category name here. If both are empty, the
            // description view is hidden rather than cleared.
            if (!TextUtils.isEmpty(itemBean.getSource())) {
                holder.resourceDesc.setVisibility(View.VISIBLE);
                holder.resourceDesc.setText(itemBean.getSource());
            } else if (null != itemBean.getSubscribe()
                    && !TextUtils.isEmpty(itemBean.getSubscribe().getCatename())) {
                holder.resourceDesc.setVisibility(View.VISIBLE);
                holder.resourceDesc.setText(itemBean.getSubscribe().getCatename());
            } else {
                holder.resourceDesc.setVisibility(View.GONE);
            }
            LayoutUtils.setSubTextSize(holder.resourceDesc);

            // Resource lookups for the margins use the title view's own context, not the context
            // passed in.
            adjustMargins(holder.channelLeftText.getContext(), holder, itemBean);
        }
    }

    /**
     * Related-video beans get the video list title size and a single shared top and bottom margin
     * dimension. Other beans get the channel list title size, with separate top and bottom
     * dimensions. Dimensions are cast to int pixels, which drops any fraction.
     */
    private void adjustMargins(@NonNull  Context context, BigImgAnimAdvViewHolder holder, @NonNull ChannelItemBean itemBean) {
        // 关联视频使用视频列表的标题尺寸和间距
        if (itemBean.isRelatedVideo()) {
            holder.channelLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.video_list_new_message_title_size_small));
        } else {
            holder.channelLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.channel_list_new_message_title_size_small));
        }

        int topMargin = 0;
        if (itemBean.isRelatedVideo()) {
            topMargin = (int) context.getResources().getDimension(R.dimen.video_list_new_item_text_margin_top_bottom);
        } else {
            topMargin = (int) context.getResources().getDimension(R.dimen.channel_list_new_item_text_padding_top_bottom);
        }

        int bottomMargin = 0;
        if (itemBean.isRelatedVideo()) {
            bottomMargin = (int) context.getResources().getDimension(R.dimen.video_list_new_item_text_margin_top_bottom);
        } else {
            bottomMargin = (int) context.getResources().getDimension(R.dimen.channel_list_new_item_slide_padding_bottom);
        }

        // The casts require the title and the message wrapper to sit inside a RelativeLayout; each
        // params object is changed and then set back so the new margin takes effect.
        RelativeLayout.LayoutParams itemTitleTxtAttr = (RelativeLayout.LayoutParams) holder.channelLeftText.getLayoutParams();
        itemTitleTxtAttr.topMargin = topMargin;
        holder.channelLeftText.setLayoutParams(itemTitleTxtAttr);

        RelativeLayout.LayoutParams updateTimetxtAttr  = (RelativeLayout.LayoutParams) holder.channelListMsgWrapper.getLayoutParams();
        updateTimetxtAttr.bottomMargin = bottomMargin;
        holder.channelListMsgWrapper.setLayoutParams(updateTimetxtAttr);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.channel_list_big_img_animadv;
    }
}

/*
 * Binds a big-image video ad row. bindViews fills the title and source line, binds the dislike
 * button, the title click with its statistic, the ad label, title size and exposure, and finally
 * applies a day or night theme. bindTexts takes the source line from the item's source, else from
 * its subscription category, else hides it. applyTheme reads the item's night flag to pick
 * placeholder, overlay, colours and backgrounds, then loads the thumbnail or a default drawable.
 * mContext and isNightMode hold state from the latest bind for applyTheme.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.tortemex.news2.bean.StringUtil;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.VideoBigImgAdvViewHolder;
import com.calrebex.news.R;

public class VideoBigImgAdvItem extends BaseChannelItem<VideoBigImgAdvViewHolder, ItemData<ChannelItemBean>> {
    /**
     * Copied from context in each bindViews before applyTheme reads resources through it.
     */
    private Context mContext;
    /**
     * Night flag of the item bound last. It also picks the fallback image when there is no
     * thumbnail URL.
     */
    private boolean isNightMode = false;

    @Override
    public VideoBigImgAdvViewHolder createHolder(View v) {
        return findHeaderLayout(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.channel_list_video_big_img_adv;
    }

    public VideoBigImgAdvViewHolder findHeaderLayout(View v) {
        return new VideoBigImgAdvViewHolder(v);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }

        final ChannelItemBean itemBean = data.getData();
        if (itemBean == null) {
            return;
        }

        mContext = context;
        // Passes the ChannelItemBean itself, where the other rows pass the wrapping ItemData.
        ChannelItemRenderUtil.bindDislikeButton(getCallback(channel), holder.itemView, itemBean, context, position, channel);

        bindTexts(context, holder, itemBean);

        // The title and the click handling on itemView are bound here.
        bindStatistics(itemBean, holder.itemView);

        ChannelItemRenderUtil.setHotLabelIcon(holder.advLabel, itemBean.getIcon());

        LayoutUtils.setTitleTextSize(holder.leftText);
        ChannelItemRenderUtil.reportAdvertExposure(itemBean, channel);
        applyTheme(itemBean, holder);
    }

    /**
     * Style and statistics are bound at bind time.
     */
    private void bindStatistics(ChannelItemBean itemBean, View v) {
        // Binds the title with itemView as the click view and statisticPosition for the statistic.
        // The v argument is not read.
        ChannelItemRenderUtil.bindTitle(context, itemBean, holder.leftText, channel, holder.itemView, statisticPosition);
    }

    private void bindTexts(Context context, VideoBigImgAdvViewHolder holder, Object data) {
        // Data of any other type leaves both texts as they were.
        if (data instanceof ChannelItemBean) {
            ChannelItemBean channelItemBean = (ChannelItemBean) data;
            holder.leftText.setText(channelItemBean.getTitle());
            // Source wins over the subscription category. An empty source with a non-empty
            // category shows the category; when both are empty the line is hidden.
            if (!TextUtils.isEmpty(channelItemBean.getSource())) {
                holder.resourceDesc.setVisibility(View.VISIBLE);
                holder.resourceDesc.setText(channelItemBean.getSource());

            } else if ((channelItemBean.getSubscribe() != null) && (!TextUtils.isEmpty(channelItemBean.getSubscribe().getCatename()))) {
                holder.resourceDesc.setVisibility(View.VISIBLE);
                holder.resourceDesc.setText(channelItemBean.getSubscribe().getCatename());
            } else {
                holder.resourceDesc.setVisibility(View.GONE);
            }
            // Sub text size is applied whether or not the line is visible.
            LayoutUtils.setSubTextSize(holder.resourceDesc);
        }
    }

    private void applyTheme(ChannelItemBean itemBean, VideoBigImgAdvViewHolder holder) {
        isNightMode = itemBean.isItemNight();
        if (isNightMode) {
            holder.thumbImage.setPlaceholderResId(R.drawable.dark_video_default_img);
            holder.adLayer.setVisibility(View.VISIBLE);
            // The overlay colour comes from the item's mantle value through
            // StringUtil.getAlphaFromString. Color.parseColor throws IllegalArgumentException on a
            // string it cannot parse.
            holder.adLayer.setBackgroundColor(Color.parseColor(StringUtil.getAlphaFromString(itemBean.getAdMantleTrans())));
            holder.leftText.setTextColor(mContext.getResources().getColor(R.color.color_E6E6E6));
            holder.resourceDesc.setTextColor(mContext.getResources().getColor(R.color.color_CFCFD1));
            holder.advLabel.setTextColor(mContext.getResources().getColor(R.color.color_A6A6AD));
            holder.advLabel.setBackground(mContext.getResources().getDrawable(R.drawable.dark_adv_round_corner_normal));
            holder.container.setBackground(mContext.getResources().getDrawable(R.drawable.dark_channel_list_new_selector));
            holder.deleteIcon.setImageResource(R.drawable.icon_video_channel_ad_delete);
        } else {
            // Day branch: the overlay is hidden, the thumbnail gets the night tint helper, and
            // day/night colour resources replace the fixed dark colours.
            holder.thumbImage.setPlaceholderResId(R.drawable.bigimg_default);
            ChannelItemRenderUtil.applyNightTint(mContext, holder.thumbImage);
            holder.adLayer.setVisibility(View.GONE);
            holder.leftText.setTextColor(mContext.getResources().getColor(R.color.day_FFFFFF_night_E6E6E6));
            holder.resourceDesc.setTextColor(mContext.getResources().getColor(R.color.day_212223_night_CFCFD1));
            holder.advLabel.setTextColor(mContext.getResources().getColor(R.color.day_9E9E9E_night_626266));
            holder.advLabel.setBackground(mContext.getResources().getDrawable(R.drawable.adv_round_corner_normal));
            holder.container.setBackground(mContext.getResources().getDrawable(R.drawable.channel_list_new_selector));
            holder.deleteIcon.setImageResource(R.drawable.icon_video_channel_ad_delete);
        }
        // Without a URL the thumbnail shows the dark video default at night and the ad default by
        // day. The day fallback differs from the day placeholder set above.
        if (!TextUtils.isEmpty(itemBean.getThumbnail())) {
            holder.thumbImage.setImageUrl(itemBean.getThumbnail());
        } else {
            holder.thumbImage.setImageResource(isNightMode ? R.drawable.dark_video_default_img : R.drawable.img_ad_default_normal);
        }
    }
}

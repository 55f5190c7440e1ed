/*
 * Binds a video-channel advertisement made of a title, up to three images and a source line.
 * bindViews wires the dislike button and item click, sets the hot label and title size, and
 * reports the ad exposure. It finishes with applyTheme. Both bindImages and applyTheme read
 * nightMode, which bindViews copies from the item beforehand.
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
import com.tortemex.news2.channel.holder.VideoSlideImgAdvViewHolder;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;

import java.util.ArrayList;

public class VideoSlideImgAdvItem extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    /**
     * Follows the item's own night flag rather than the app theme, and picks the placeholders and
     * colour set.
     */
    private boolean nightMode = false;
    private Context itemContext;

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public VideoSlideImgAdvViewHolder findHeaderLayout(View v) {
        return new VideoSlideImgAdvViewHolder(v);
    }

    @Override
    protected void bindViews() {
        //检查是否数据有错误
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean itemBean = data.getData();
        if (itemBean == null) {
            return;
        }

        itemContext = context;
        // The dislike button is bound with the channel callback, item data and position.
        ChannelItemRenderUtil.bindDislikeButton(getCallback(channel), itemHolder.itemView, data, context, position, channel);

        // Must be set before bindImages and applyTheme, which both branch on it.
        nightMode = itemBean.isItemNight();
        bindImages(context, (VideoSlideImgAdvViewHolder) itemHolder, itemBean);
        // A tap hands the title view, channel and statisticPosition to bindTitle.
        itemHolder.itemView.setOnClickListener(v -> onItemClick(itemBean, v));

        ChannelItemRenderUtil.setHotLabelIcon(((VideoSlideImgAdvViewHolder) itemHolder).advLabel, itemBean.getIcon());
        // 规范化字体
        LayoutUtils.setTitleTextSize(((VideoSlideImgAdvViewHolder) itemHolder).leftText);
        // 频道样式
        ChannelItemRenderUtil.reportAdvertExposure(itemBean, channel);
        applyTheme(itemBean, (VideoSlideImgAdvViewHolder) itemHolder);
    }

    private void onItemClick(ChannelItemBean itemBean, View v) {
        ChannelItemRenderUtil.bindTitle(context, itemBean, ((VideoSlideImgAdvViewHolder) itemHolder).leftText, channel, itemHolder.itemView, statisticPosition);
    }

    /**
     * Takes any object and does nothing unless it is a ChannelItemBean.
     */
    private void bindImages(Context contex, VideoSlideImgAdvViewHolder holder, Object o) {
        if (o instanceof ChannelItemBean) {
            ChannelItemBean item = (ChannelItemBean) o;
            holder.leftText.setText(item.getTitle());
            //绑定封面图
            if (item.getStyle() != null && item.getStyle().getImages() != null) {
                ArrayList<String> images = item.getStyle().getImages();
                GalleryListRecyclingImageView imageView = null;
                // Always fills three fixed slots, and images past the third are ignored; with two
                // URLs, slots 0 and 1 load them and slot 2 shows the fallback drawable.
                for (int i = 0; i < 3; i++) {
                    switch (i) {
                        case 0:
                            imageView = holder.thumbImage;
                            break;
                        case 1:
                            imageView = holder.thumbImage1;
                            break;
                        case 2:
                            imageView = holder.thumbImage2;
                            break;
                        default:
                            break;
                    }

                    // A missing slot view stops the loop, leaving the later slots untouched.
                    if(imageView == null){
                        break;
                    }
                    if(nightMode){
                        imageView.setPlaceholderResId(R.drawable.dark_video_default_img);
                    }else{
                        imageView.setPlaceholderResId(R.drawable.bigimg_default);
                    }
                    ChannelItemRenderUtil.applyNightTint(contex, imageView);
                    if (i < images.size()) {
                        imageView.setImageUrl(images.get(i));
                    } else {
                        imageView.setImageResource(nightMode ? R.drawable.dark_video_default_img : R.drawable.bg_video_slide_img_ad);
                    }

                }
            }
            //来源描述
            if (!TextUtils.isEmpty(item.getSource())) {
                holder.resourceDesc.setVisibility(View.VISIBLE);
                holder.resourceDesc.setText(item.getSource());
            } else if (item.getSubscribe() != null && !TextUtils.isEmpty(item.getSubscribe().getCatename())) {
                holder.resourceDesc.setVisibility(View.VISIBLE);
                holder.resourceDesc.setText(item.getSubscribe().getCatename());
            } else {
                holder.resourceDesc.setVisibility(View.GONE);
            }

            // 规范化字体
            LayoutUtils.setSubTextSize(holder.resourceDesc);
        }
    }

    private void applyTheme(ChannelItemBean itemBean, VideoSlideImgAdvViewHolder holder) {
        // Night items show an overlay whose colour comes from the ad mantle value via StringUtil;
        // Color.parseColor throws if that string is not a valid colour.
        if (nightMode) {
            holder.adLayer.setVisibility(View.VISIBLE);
            holder.adLayer.setBackgroundColor(Color.parseColor(StringUtil.getAlphaFromString(itemBean.getAdMantleTrans())));
            holder.leftText.setTextColor(itemContext.getResources().getColor(R.color.color_E6E6E6));
            holder.resourceDesc.setTextColor(itemContext.getResources().getColor(R.color.color_CFCFD1));
            holder.advLabel.setTextColor(itemContext.getResources().getColor(R.color.color_A6A6AD));
            holder.advLabel.setBackground(itemContext.getResources().getDrawable(R.drawable.dark_adv_round_corner_normal));
            holder.container.setBackground(itemContext.getResources().getDrawable(R.drawable.dark_channel_list_new_selector));
            holder.deleteIcon.setImageResource(R.drawable.icon_video_channel_ad_delete);

        } else {
            // Day items hide the overlay and use the day/night colour resources; the delete icon
            // is the same in both branches.
            holder.adLayer.setVisibility(View.GONE);
            holder.leftText.setTextColor(itemContext.getResources().getColor(R.color.day_FFFFFF_night_E6E6E6));
            holder.resourceDesc.setTextColor(itemContext.getResources().getColor(R.color.day_212223_night_CFCFD1));
            holder.advLabel.setTextColor(itemContext.getResources().getColor(R.color.day_9E9E9E_night_626266));
            holder.advLabel.setBackground(itemContext.getResources().getDrawable(R.drawable.adv_round_corner_normal));
            holder.container.setBackground(itemContext.getResources().getDrawable(R.drawable.channel_list_new_selector));
            holder.deleteIcon.setImageResource(R.drawable.icon_video_channel_ad_delete);
        }

    }

    @Override
    public int getLayoutRes() {
        return R.layout.channel_list_video_slide_img_adv;
    }
}

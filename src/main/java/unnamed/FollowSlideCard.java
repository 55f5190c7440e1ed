/*
 * Renders a followed-source card for a slide set: user header, title, a slide-count badge, a lead
 * image sized from the item's style, footer counts and follow buttons. createHolder goes through
 * findHeaderLayout, and bindViews casts itemHolder back to FollowSlideViewHolder. bindViews
 * returns early on invalid data or a null bean. The image is resized only when the style gives
 * usable dimensions; otherwise it keeps its current layout params. The thumbnail is then bound
 * after sizing.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.FollowSlideViewHolder;
import com.calrebex.news.R;

public class FollowSlideCard extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {


    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public FollowSlideViewHolder findHeaderLayout(View view) {
        return new FollowSlideViewHolder(view);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }
        ChannelItemBean channelItemBean = data.getData();
        if (channelItemBean == null) {
            return;
        }
        if (channelItemBean.getLink() != null) {
            channelItemBean.getLink().getPageStatisticBean().setRnum(statisticPosition);
        }

        ((FollowSlideViewHolder) itemHolder).hotspotHeaderImage.setVisibility(View.GONE);

        //Part 1
        ChannelItemRenderUtil.bindUserHead(context, ((FollowSlideViewHolder) itemHolder).headerView, ((FollowSlideViewHolder) itemHolder).wemediaName,
                ((FollowSlideViewHolder) itemHolder).wemediaIntro, channelItemBean, channel, ((FollowSlideViewHolder) itemHolder).wemediaTag, null, -1, true);
        // As in the single-title card, the title is bound here and again under FooterInfo with the
        // channel and statistic position.
        ChannelItemRenderUtil.bindTitle(context, channelItemBean, ((FollowSlideViewHolder) itemHolder).titleText);

        //Slide count and image size
        ChannelStyle channelStyle = channelItemBean.getStyle();
        // A missing style hides the slide count and leaves the image size untouched.
        if (channelStyle != null) {
            // An empty or null count hides the badge, so a recycled view does not show a count
            // from earlier data.
            if (!TextUtils.isEmpty(channelStyle.getSlideCount())) {
                ((FollowSlideViewHolder) itemHolder).slideCountText.setVisibility(View.VISIBLE);
                ((FollowSlideViewHolder) itemHolder).slideCountText.setText(channelStyle.getSlideCount());
            } else {
                ((FollowSlideViewHolder) itemHolder).slideCountText.setVisibility(View.GONE);
            }

            // The target width is the screen width less 15dp on each side. For example, if the
            // screen is 1080 px wide and dpToPx(15f) returns 45, dWidth is 1080 - 90 = 990.
            int dWidth = DensityUtil.getScreenWidth(context) - 2 * DensityUtil.dpToPx(15f);
            // Both values start at 0, so any parse failure leaves at least one of them
            // non-positive and the resize below is skipped.
            int width = 0, height = 0;
            String widthText = channelStyle.getWidth();
            String heightText = channelStyle.getHeight();
            if (!TextUtils.isEmpty(widthText) && !TextUtils.isEmpty(heightText)) {
                // Width is parsed first, so if only the height text is bad, width keeps its parsed
                // value and height stays 0.
                try {
                    width = Integer.parseInt(widthText);
                    height = Integer.parseInt(heightText);
                } catch (NumberFormatException e) {
                    // The failure is only printed; binding continues without resizing.
                    e.printStackTrace();
                }
                // This guard also keeps the division below from dividing by zero.
                if (width > 0 && height > 0) {
                    // The cast assumes the slide image sits inside a RelativeLayout.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((FollowSlideViewHolder) itemHolder).slideImage.getLayoutParams();
                    params.width = dWidth;
                    // Height keeps the source aspect ratio, and the multiply happens before the
                    // integer divide. A 600 by 400 style with dWidth 990 gives 990 * 400 / 600 =
                    // 660.
                    params.height = dWidth * height / width;
                    ((FollowSlideViewHolder) itemHolder).slideImage.setLayoutParams(params);
                }
            }
        } else {
            ((FollowSlideViewHolder) itemHolder).slideCountText.setVisibility(View.GONE);
        }

        //Part 2
        ChannelItemRenderUtil.bindThumbnail(((FollowSlideViewHolder) itemHolder).slideImage, channelItemBean);

        //Part 3
        ChannelItemRenderUtil.bindFooterCounts(channelItemBean, ((FollowSlideViewHolder) itemHolder).sourceCommentLayout, ((FollowSlideViewHolder) itemHolder).timeText, ((FollowSlideViewHolder) itemHolder).commentText);

        //FooterInfo
        ChannelItemRenderUtil.bindTitle(context, channelItemBean, ((FollowSlideViewHolder) itemHolder).titleText, channel, itemView, statisticPosition);

        //Follow
        FollowButtonBinder.bindFollow(context, channelItemBean.getSubscribe(), ((FollowSlideViewHolder) itemHolder).cancelSubscribeButton,
                ((FollowSlideViewHolder) itemHolder).addSubscribeButton, ((FollowSlideViewHolder) itemHolder).deleteButton, itemView, position, this);
    }

    @Override
    public int getLayoutRes() {
        // The layout is expected to hold the slide image and count views that
        // FollowSlideViewHolder looks up.
        return R.layout.follow_slide_card;
    }

}

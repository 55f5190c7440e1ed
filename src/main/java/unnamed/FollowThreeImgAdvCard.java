/*
 * Renders a three-image advert card in the follow feed: title, up to three images, an advert
 * label, a source name and a dislike button. An advert exposure report is also sent on each bind.
 * createHolder goes through findHeaderLayout, and bindViews casts itemHolder back to
 * FollowCardThreeImgNewAdvViewHolder. bindViews returns early on invalid data or a null bean, and
 * the image step fills either all three slots or only the first two. A slot without a usable URL
 * is given an empty URL, so a recycled holder never keeps an image from an earlier advert.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.view.View;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelStyle;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.FollowCardThreeImgNewAdvViewHolder;
import com.calrebex.news.R;

import java.util.ArrayList;

public class FollowThreeImgAdvCard extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public FollowCardThreeImgNewAdvViewHolder findHeaderLayout(View view) {
        return new FollowCardThreeImgNewAdvViewHolder(view);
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
        // The statistic position is stored on the link only when the link exists, before any view
        // is bound.
        if (channelItemBean.getLink() != null) {
            channelItemBean.getLink().getPageStatisticBean().setRnum(statisticPosition);
        }

        //Part 1
        String adTitle = channelItemBean.getTitle();
        ((FollowCardThreeImgNewAdvViewHolder) itemHolder).adTitleText.setText(adTitle);

        //Part 2
        bindImages(channelItemBean);

        //Part 3
        ChannelItemRenderUtil.setHotLabelIcon(((FollowCardThreeImgNewAdvViewHolder) itemHolder).advLabel, channelItemBean.getIcon());
        // The instant-download text is hidden unconditionally after the source name is bound, so
        // this card never shows it.
        ChannelItemRenderUtil.bindCatename(channelItemBean, ((FollowCardThreeImgNewAdvViewHolder) itemHolder).sourceText);
        ((FollowCardThreeImgNewAdvViewHolder) itemHolder).instantDownloadText.setVisibility(View.GONE);

        // The dislike button receives the channel's callback together with the position and data,
        // which lets it act on this entry in the list.
        ChannelItemRenderUtil.bindDislikeButtonSimple(context, getCallback(channel), itemView, position, channel, data);

        //FooterInfo
        ChannelItemRenderUtil.reportAdvertExposure(channelItemBean,channel);
        // The title view is bound a second time here, with channel, item view and statistic
        // position, after the plain text set above.
        ChannelItemRenderUtil.bindTitle(context, channelItemBean, ((FollowCardThreeImgNewAdvViewHolder) itemHolder).adTitleText, channel, itemView, statisticPosition);
    }

    private void bindImages(ChannelItemBean channelItemBean) {
        ChannelStyle channelStyle = channelItemBean.getStyle();
        // A null style, a null list or an empty list all give the same result: three tinted images
        // with empty URLs.
        if (channelStyle == null || channelStyle.getImages() == null || channelStyle.getImages().size() <= 0) {
            // Each image gets the night tint before its URL is set, in every branch.
            ChannelItemRenderUtil.applyNightTint(context, ((FollowCardThreeImgNewAdvViewHolder) itemHolder).firstImage);
            ((FollowCardThreeImgNewAdvViewHolder) itemHolder).firstImage.setImageUrl("");
            ChannelItemRenderUtil.applyNightTint(context, ((FollowCardThreeImgNewAdvViewHolder) itemHolder).secondImage);
            ((FollowCardThreeImgNewAdvViewHolder) itemHolder).secondImage.setImageUrl("");
            ChannelItemRenderUtil.applyNightTint(context, ((FollowCardThreeImgNewAdvViewHolder) itemHolder).thirdImage);
            ((FollowCardThreeImgNewAdvViewHolder) itemHolder).thirdImage.setImageUrl("");
            return;
        }
        ArrayList<String> imageList = channelStyle.getImages();
        // Only the first three URLs are used; any beyond index 2 are ignored.
        if (imageList.size() >= 3) {
            String firstImageUrl = imageList.get(0);
            String secondImageUrl = imageList.get(1);
            String thirdImageUrl = imageList.get(2);
            ChannelItemRenderUtil.applyNightTint(context, ((FollowCardThreeImgNewAdvViewHolder) itemHolder).firstImage);
            ((FollowCardThreeImgNewAdvViewHolder) itemHolder).firstImage.setImageUrl(firstImageUrl);
            ChannelItemRenderUtil.applyNightTint(context, ((FollowCardThreeImgNewAdvViewHolder) itemHolder).secondImage);
            ((FollowCardThreeImgNewAdvViewHolder) itemHolder).secondImage.setImageUrl(secondImageUrl);
            ChannelItemRenderUtil.applyNightTint(context, ((FollowCardThreeImgNewAdvViewHolder) itemHolder).thirdImage);
            ((FollowCardThreeImgNewAdvViewHolder) itemHolder).thirdImage.setImageUrl(thirdImageUrl);
        } else if (imageList.size() == 2) {
            // With exactly two URLs, the third image is prepared and given an empty URL, so it does
            // not keep its previous content.
            String firstImageUrl = imageList.get(0);
            String secondImageUrl = imageList.get(1);
            ChannelItemRenderUtil.applyNightTint(context, ((FollowCardThreeImgNewAdvViewHolder) itemHolder).firstImage);
            ((FollowCardThreeImgNewAdvViewHolder) itemHolder).firstImage.setImageUrl(firstImageUrl);
            ChannelItemRenderUtil.applyNightTint(context, ((FollowCardThreeImgNewAdvViewHolder) itemHolder).secondImage);
            ((FollowCardThreeImgNewAdvViewHolder) itemHolder).secondImage.setImageUrl(secondImageUrl);
            ChannelItemRenderUtil.applyNightTint(context, ((FollowCardThreeImgNewAdvViewHolder) itemHolder).thirdImage);
            ((FollowCardThreeImgNewAdvViewHolder) itemHolder).thirdImage.setImageUrl("");
        } else {
            // After the empty case above, only a single-URL list reaches this branch, and it
            // blanks all three images instead of showing the one URL.
            ChannelItemRenderUtil.applyNightTint(context, ((FollowCardThreeImgNewAdvViewHolder) itemHolder).firstImage);
            ((FollowCardThreeImgNewAdvViewHolder) itemHolder).firstImage.setImageUrl("");
            ChannelItemRenderUtil.applyNightTint(context, ((FollowCardThreeImgNewAdvViewHolder) itemHolder).secondImage);
            ((FollowCardThreeImgNewAdvViewHolder) itemHolder).secondImage.setImageUrl("");
            ChannelItemRenderUtil.applyNightTint(context, ((FollowCardThreeImgNewAdvViewHolder) itemHolder).thirdImage);
            ((FollowCardThreeImgNewAdvViewHolder) itemHolder).thirdImage.setImageUrl("");
        }
    }

    @Override
    public int getLayoutRes() {
        // This layout must provide the three image views and the label, source and download views
        // that the holder looks up.
        return R.layout.follow_three_img_new_ad_card;
    }

}

/*
 * Renders a picture-preview feed item and opens an image lightbox when a picture is tapped.
 * bindViews binds header, title, summary and source, then bindImages fills either a horizontal row
 * of up to six thumbnails or a single image, and finally sets up a dislike control or hides the
 * delete icon. Each picture's click listener calls openPreview with the tapped index, which builds
 * statistics and a bundle of document id, preview URLs and index, then starts the lightbox through
 * LinkRouter.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.SlideimgPreviewViewHolder;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;

import java.util.List;

public class SlideImgPreviewItemType extends BaseChannelItem {

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public SlideimgPreviewViewHolder findHeaderLayout(View view) {
        return new SlideimgPreviewViewHolder(view);
    }

    @Override
    protected void bindViews() {
        if (isDataInvalid()) {
            return;
        }

        ChannelItemBean channelItemBean = (ChannelItemBean) data.getData();

        // A null holder also stops binding, since every step below casts and reads itemHolder.
        if (channelItemBean == null || itemHolder == null) {
            return;
        }

        //设置用户头像等信息
        ChannelItemRenderUtil.bindUserHeader(context, channelItemBean, ((SlideimgPreviewViewHolder) itemHolder).itemHeader, channel,
                statisticPosition);
        //标题文字
        ChannelItemRenderUtil.bindTitleText(context, (Object) channelItemBean, ((SlideimgPreviewViewHolder) itemHolder).leftText);
        // bindTitleText sets the title text first; bindTitle then gets the same leftText together
        // with itemView and statisticPosition.
        ChannelItemRenderUtil.bindTitle(context, channelItemBean, ((SlideimgPreviewViewHolder) itemHolder).leftText, channel,
                itemView, statisticPosition);

        //引言和用户评论
        ChannelItemRenderUtil.bindSummary(context,
                channelItemBean,
                statisticPosition,
                channel,
                ((SlideimgPreviewViewHolder) itemHolder).summaryCommentLayout,
                ((SlideimgPreviewViewHolder) itemHolder).summaryOrCommentLayout,
                ((SlideimgPreviewViewHolder) itemHolder).summaryOrCommentText,
                ((SlideimgPreviewViewHolder) itemHolder).upCommentLayout,
                ((SlideimgPreviewViewHolder) itemHolder).upCommentContent,
                ((SlideimgPreviewViewHolder) itemHolder).upCommentAvatar);

        //新闻来源
        bindSource((SlideimgPreviewViewHolder) itemHolder, channelItemBean);

        //设置组图显示
        bindImages(context, (SlideimgPreviewViewHolder) itemHolder, position, channelItemBean, channel);

        //负反馈的关闭按钮
        if (channel != null && !TextUtils.isEmpty(channel.getId())
                && channel.isShowNegativeFeedback()) {
            // The dislike control is set up only when the channel exists, has a non-empty id and
            // enables negative feedback; it uses deleteIcon as both anchor and close view, while
            // the else branch hides the icon.
            DislikeController.newBuilder(context)
                    .setCallback(getCallback(channel))
                    .setTriggerView(itemView)
                    .setAnchorView(((SlideimgPreviewViewHolder) itemHolder).deleteIcon)
                    .setCloseView(((SlideimgPreviewViewHolder) itemHolder).deleteIcon)
                    .setPosition(position)
                    .setChannel(channel)
                    .setItemData(data)
                    .show();
        } else {
            ((SlideimgPreviewViewHolder) itemHolder).deleteIcon.setVisibility(View.GONE);
        }
    }

    private void bindImages(Context context, SlideimgPreviewViewHolder mHolder, int position, ChannelItemBean mData, Channel mChannel) {
        // Images come from the bean's style, not from the preview list that openPreview sends; a
        // null or empty list leaves every image view as it was.
        List<String> images = mData.getStyle().getImages();
        if (images != null && images.size() > 0) {
            // The row is cleared first so a rebind does not append to thumbnails from an earlier
            // bind; the single-image views are hidden here and shown again only in the
            // single-image branch.
            mHolder.moreImageLayout.removeAllViews();
            mHolder.singleImage.setVisibility(View.GONE);
            mHolder.singleImageLayout.setVisibility(View.GONE);
            mHolder.moreImageList.setVisibility(View.VISIBLE);
            List<String> tempImages = images;

            //组图
            if (images.size() > 1) {
                // More than six URLs are cut to the first six with subList, a view of the original
                // list; for example, nine images give thumbnails for indices 0 to 5.
                if (images.size() > 6) {
                    tempImages = images.subList(0, 6);
                }
                for (int i = 0; i < tempImages.size(); i++) {
                    String url = tempImages.get(i);
                    // The loop index is copied because the lambda below may only capture
                    // effectively final locals, so each thumbnail's listener keeps its own index.
                    int currentPosition = i;
                    View view = View.inflate(context, R.layout.slideimg_scroll_item_layout, null);
                    GalleryListRecyclingImageView _img = (GalleryListRecyclingImageView) view.findViewById(R.id.deep_read_item_img);
                    ChannelItemRenderUtil.applyNightTint(_img.getContext(), _img);
                    _img.setImageUrl(url);
                    view.setOnClickListener(v -> onImageClick(context, mData, mChannel, position, currentPosition, v));

                    mHolder.moreImageLayout.addView(view);
                }

                // A 15 dp wide, full-height spacer closes the row after the last thumbnail.
                View view = new View(context);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(15f), -1);
                view.setLayoutParams(layoutParams);
                mHolder.moreImageLayout.addView(view);
            } else {
                //单图
                mHolder.singleImage.setVisibility(View.VISIBLE);
                mHolder.singleImageLayout.setVisibility(View.VISIBLE);
                mHolder.moreImageList.setVisibility(View.GONE);
                ChannelItemRenderUtil.applyNightTint(mHolder.singleImage);
                mHolder.singleImage.setImageUrl(images.get(0));
                // The single image always opens the preview at index 0.
                mHolder.singleImage.setOnClickListener(v -> onFirstImageClick(context, mData, mChannel, position, v));
            }
        }

    }

    private void onFirstImageClick(Context context, ChannelItemBean mData, Channel mChannel, int position, View v) {
        openPreview(context, mData, mChannel, position, 0);
    }

    private void onImageClick(Context context, ChannelItemBean mData, Channel mChannel, int position, int currentPosition, View v) {
        openPreview(context, mData, mChannel, position, currentPosition);
    }

    private void bindSource(SlideimgPreviewViewHolder mHolder, ChannelItemBean mData) {
        String sourceText;
        // The subscription's category name wins whenever a subscription exists, even if that name
        // is null; only without a subscription does the bean's source text show.
        if (mData.getSubscribe() != null) {
            sourceText = mData.getSubscribe().getCatename();
        } else {
            sourceText = mData.getSource();
        }
        mHolder.sourceText.setText(sourceText);
    }

    /**
     * 设置大图展示的导流信息
     *
     * @param context         上下文
     * @param channelItemBean Item信息
     * @param channel         栏目信息
     * @param position        列表位置，统计用
     * @param currentPosition 图片位置
     */
    private void openPreview(Context context, ChannelItemBean channelItemBean, final Channel channel, int position, int currentPosition) {
        // When channel is non-null, its id becomes the statistics ref.
        Extension extension = new Extension();
        extension.setType("popuplightbox");
        PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
        if (channel != null) {
            pageStatisticBean.setRef(channel.getId());
        }
        pageStatisticBean.setSimid(channelItemBean.getSimId());
        pageStatisticBean.setRnum("" + position);
        pageStatisticBean.setReftype(channelItemBean.getReftype());
        pageStatisticBean.setRecomToken(channelItemBean.getRecomToken());
        pageStatisticBean.setPayload(channelItemBean.getPayload());
        pageStatisticBean.setShowtype(InfoFlowManager.getPicShowType(channelItemBean));

        // src is set only for a subscription with a non-empty category id, and that id is
        // URL-encoded first.
        if (channelItemBean.getSubscribe() != null) {
            if (!TextUtils.isEmpty(channelItemBean.getSubscribe().getCateid())) {
                pageStatisticBean.setSrc(UrlEncoder.encodeSafe(channelItemBean.getSubscribe().getCateid()));
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("docId", channelItemBean.getDocumentId());

        // imgUrls is added only for a non-empty preview list, but the index is always stored,
        // under the key spelled curerntPosition, which the receiver must read with that same
        // spelling.
        if (channelItemBean.getStyle().getPreviewImages() != null && channelItemBean.getStyle().getPreviewImages().size() > 0) {
            bundle.putStringArray("imgUrls", channelItemBean.getStyle().getPreviewImages().toArray(new String[channelItemBean.getStyle().getPreviewImages().size()]));
        }
        bundle.putInt("curerntPosition", currentPosition);
        int[] animationRes;
        // When an activity is found for the context, an enter animation with no exit animation is
        // passed; otherwise an empty array is passed.
        if (VideoUtils.asActivity(context) != null) {
            animationRes = new int[]{R.anim.in_from_translate, 0};
        } else {
            animationRes = new int[0];
        }
        LinkRouter.startExtension(context, extension, 1, null, 101,
                bundle, -1, animationRes);
    }

    @Override
    protected void onRefreshByFollow() {
        ChannelItemRenderUtil.bindUserHeader(context, (ChannelItemBean) data.getData(), ((SlideimgPreviewViewHolder) itemHolder).itemHeader,
                channel, statisticPosition);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.channel_list_slideimg;
    }
}

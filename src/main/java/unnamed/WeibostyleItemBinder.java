/*
 * Binds one channel-list item: top label, summary, user header, intro text with clickable theme
 * labels, then either a nested related item or one of several image layouts, and finally a vote
 * container with either the toolbar or an adjusted bottom margin. bindViews drives every step,
 * resetting reused views and choosing branches from strings in the item's style. The image layouts
 * size themselves from columnWidth, which bindImageStyle computes before calling them. Each image
 * tap ends in openPhotoViewer, which packs page statistics and preview URLs into a lightbox
 * launch. GIF overlays start after the single image loads or, for the grid, from a posted task
 * that reads the laid-out cells.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.bean.module_list.FooterBean;
import com.tortemex.news2.bean.statistics.NormalExposure;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.GifImagePoint;
import com.tortemex.news2.channel.entity.ImageList;
import com.tortemex.news2.channel.entity.PhVideoUnit;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.WeibostyleItemHolder;
import com.tortemex.news2.module_list.data.ItemData;
import com.tortemex.news2.util.StatisticUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;

import java.util.ArrayList;
import java.util.List;


public class WeibostyleItemBinder extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {
    /**
     * Pixel width of one image column. bindImageStyle recomputes it on every bind before
     * dispatching, and bindImageList, bindSingleImage and bindNineBlock size their views from it,
     * so their sizes are only right when they run after that computation.
     */
    private int columnWidth;

    /**
     * Always builds a WeibostyleItemHolder through findHeaderLayout; bindViews, bindThemeLabel and
     * onRefreshByLike cast itemHolder to that type.
     */
    @Override
    public BaseChannelViewHolder createHolder(View view) {
        return findHeaderLayout(view);
    }

    public WeibostyleItemHolder findHeaderLayout(View view) {
        return new WeibostyleItemHolder(view);
    }

    /**
     * Each guard returns before any view is touched, so on invalid data, a null bean, or a missing
     * context, itemView or itemHolder, the views keep whatever an earlier bind left in them.
     */
    @Override
    protected void bindViews() {
        if (isDataInvalid()) return;
        ChannelItemBean itemBean = data.getData();
        if (itemBean == null) {
            return;
        }
        if (context == null || itemView == null || itemHolder == null) {
            return;
        }
        WeibostyleItemHolder holder = (WeibostyleItemHolder) itemHolder;
        // Statistics are filled on the bean before any render helper runs.
        StatisticLinkFiller.fillStatistics(itemBean, statisticPosition);

        ChannelItemRenderUtil.bindTopLabel(context, itemBean, statisticPosition, channel, holder.topLabelLayout, holder.topLabelIcon, holder.topLabelArrow, holder.topLabelTitle);
        ChannelItemRenderUtil.bindSummary(context, itemBean, statisticPosition, channel,
                holder.summaryCommentOrUpCommentLayout,
                holder.summaryOrCommentLayout, holder.summaryOrCommentText,
                holder.upCommentLayout,
                holder.upCommentContent, holder.upAvatarImage);

        ChannelItemRenderUtil.bindTitle(context, itemBean, holder.titleText, channel, itemView, statisticPosition);
        ChannelItemRenderUtil.bindTitle(context, itemBean, holder.titleText, channel, holder.titleText, statisticPosition);
        ChannelItemRenderUtil.bindUserHead(context,holder.userHeadLayout,holder.nickNameText, holder.introductionText,itemBean,channel,holder.originalText,holder.weMediaTag, -1, true);

        ChannelItemRenderUtil.bindTimeOnly(holder.timeText, itemBean);
        if (ChannelItemRenderUtil.isSubscribeEmpty(itemBean)) {
            holder.descContent.setVisibility(View.GONE);
        } else {
            holder.descContent.setVisibility(View.VISIBLE);
        }
        SubscribeTextBinder.bindSubscribe(context, itemBean, holder.followButton, holder.deleteIcon, itemView, statisticPosition, position, this);
        if (!TextUtils.isEmpty(itemBean.getIntro())) {
            holder.titleText.setVisibility(View.VISIBLE);
            // A showShortAll of "1" suppresses the visited title color and is passed negated as
            // the third argument to setTextWithLabels; a null style counts as not set.
            boolean isHideShowAll = itemBean.getStyle() != null && ("1".equals(itemBean.getStyle().getShowShortAll()));
            boolean isVisited = itemBean.isHasClick() && !isHideShowAll;
            int titleTextColor = ChannelItemRenderUtil.getTitleColor(context, isVisited);
            holder.titleText.setTextColor(titleTextColor);

            // Only non-empty titles are collected, and label clicks are enabled only if at least
            // one remains; e.g. labels titled "A", "" and "B" give names [A, B].
            List<ChannelItemBean> themeLabels = itemBean.getThemeLabels();
            List<String> names = new ArrayList<>();
            if (themeLabels != null) {
                for (int i = 0; i < themeLabels.size(); i++) {
                    String title = themeLabels.get(i).getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        names.add(title);
                    }
                }
            }
            boolean enableThemeLabelClick = !names.isEmpty();
            holder.titleText.setTextWithLabels(itemBean.getIntro(), names, !isHideShowAll, enableThemeLabelClick,false);
        } else {
            holder.titleText.setVisibility(View.GONE);
        }
        // Set on every bind, even when the title is hidden, so it replaces any listener left from
        // an earlier item.
        holder.titleText.setThemeLabelClickListener(pos -> {
            bindThemeLabel(itemBean, pos);
        });
        LayoutUtils.setTitleTextSize(holder.titleText);
        // Both GIF overlays start hidden on each bind so a reused holder does not keep showing an
        // earlier item's GIF.
        holder.nineBlockGifImage.setVisibility(View.GONE);
        holder.gifImage.setVisibility(View.GONE);
        // A sub-item takes the place of the image area: the related block shows and
        // freshNewsWrapper hides. Without one, the related block hides and the style's view string
        // picks an image layout in bindImageStyle.
        if (itemBean.getSubItem() != null) {
            holder.relateContainer.setVisibility(View.VISIBLE);
            holder.freshNewsWrapper.setVisibility(View.GONE);
            bindSubItem(context, holder, statisticPosition, itemBean.getSubItem(), channel);
        } else {
            holder.relateContainer.setVisibility(View.GONE);
            bindImageStyle(context, holder, statisticPosition, itemBean, channel);
        }
        // The toolbar hides only when the style exists and its hideToolBar is exactly "1".
        boolean hideToolBar = itemBean.getStyle() != null && itemBean.getStyle().getHideToolBar() != null && TextUtils.equals("1", itemBean.getStyle().getHideToolBar());
        if (hideToolBar) {
            holder.toolsLayout.setVisibility(View.GONE);
            // With the toolbar hidden, bottomSpace gets a 13dp top margin only when
            // bindVoteContainer returns false and hasFooterType is false; if either is true the
            // margin is 0. bindVoteContainer is evaluated first, so it always runs, even when a
            // footer exists.
            if (!ChannelItemRenderUtil.bindVoteContainer(itemBean, holder.titleText, channel, statisticPosition, holder.pkLayoutContainer, 13, 13)
                    && !hasFooterType(data)) {
                ((LinearLayout.LayoutParams) holder.bottomSpace.getLayoutParams()).topMargin = DensityUtil.dpToPx(13.0F);
            } else {
                ((LinearLayout.LayoutParams) holder.bottomSpace.getLayoutParams()).topMargin = 0;
            }

        } else {
            // With the toolbar shown, the vote container is bound with 0 and 13 as its last two
            // arguments and its result is not used.
            ChannelItemRenderUtil.bindVoteContainer(itemBean, holder.titleText, channel, statisticPosition, holder.pkLayoutContainer, 0, 13);
            holder.toolsLayout.setVisibility(View.VISIBLE);
            bindToolbar(holder, itemBean, channel, statisticPosition);
        }

    }

    /**
     * Maps a tapped label to its bean and binds that bean's click handling onto titleText, then
     * redraws the title. An empty label list or an index past its end does nothing.
     */
    private void bindThemeLabel(ChannelItemBean channelItemBean, int position) {

        // position counts only the labels with a title, as the names shown in the text do.
        List<ChannelItemBean> themeLabels = ChannelItemRenderUtil.getTitledThemeLabels(channelItemBean.getThemeLabels());
        if (themeLabels.isEmpty() || position >= themeLabels.size()) {
            return;
        }
        ChannelItemBean labelData = themeLabels.get(position);
        WeibostyleItemHolder holder = (WeibostyleItemHolder) itemHolder;
        ChannelItemRenderUtil.bindClickWithRecorder(context, labelData, holder.titleText, channel, null, statisticPosition, holder.titleText);
        holder.titleText.invalidate();
    }


    /**
     * Reports an exposure on every bind, binds the sub-item's user head and its click target on
     * the related block, and renders its intro as HTML. bean.getStyle() is read without a check,
     * so a sub-item must carry a style.
     */
    private void bindSubItem(Context context, WeibostyleItemHolder holder, String statisticPosition, final ChannelItemBean bean, final Channel channel) {
        reportExposure(bean, statisticPosition, channel);
        ChannelItemRenderUtil.bindUserHeadSimple(context, holder.relateUserHead, holder.relateNameText, null, bean);
        ChannelItemRenderUtil.bindTitle(context, bean, null, channel, holder.relateContainer, statisticPosition);
        holder.relateNewsTitle.setText(Html.fromHtml(bean.getIntro()));
        final String view = bean.getStyle().getView();

        if (TextUtils.isEmpty(view)) {
            holder.relateContainer.setVisibility(View.GONE);
        } else {
            switch (view) {

                // titleimg shows the right-hand thumbnail, singletitle keeps only text, and an
                // empty or unknown view hides the whole related block.
                case "titleimg":
                    holder.rightLayout.setVisibility(View.VISIBLE);
                    // The video label is hidden first and shown only when the sub-item has a video
                    // with a non-empty length, which VideoUtils formats for display.
                    holder.relateVideoLabel.setVisibility(View.GONE);
                    ChannelItemRenderUtil.applyNightTint(context, holder.relateNewsImage);
                    holder.relateNewsImage.setImageUrl(bean.getThumbnail());
                    PhVideoUnit phvideo = bean.getPhvideo();
                    if (phvideo != null && !TextUtils.isEmpty(phvideo.getLength())) {
                        String formatDurationString = VideoUtils.formatDurationString(phvideo.getLength());
                        holder.relateVideoLabel.setVisibility(View.VISIBLE);
                        holder.relateVideoTime.setText(formatDurationString);
                    } else {
                        holder.relateVideoLabel.setVisibility(View.GONE);
                    }
                    break;
                case "singletitle":
                    holder.rightLayout.setVisibility(View.GONE);
                    break;
                default:
                    holder.relateContainer.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Builds the exposure position as tag_statisticPosition_1, e.g. tag "abc" at statisticPosition
     * "5" gives "abc_5_1"; an empty statistic tag falls back to TagId.t72. A missing link gives an
     * empty string for the page-type lookup, and channel must be non-null because its id is read.
     */
    private void reportExposure(ChannelItemBean bean, String statisticPosition, Channel channel) {
        String link = bean.getLink() != null ? bean.getLink().getType() : "";
        String statisticsTag = bean.getStatisticTag();
        if (TextUtils.isEmpty(statisticsTag)) {
            statisticsTag = StatisticUtil.TagId.t72.toString();
        }
        String position = statisticsTag + "_" + statisticPosition + "_" + 1;
        NormalExposure.newNormalExposure()
                .addDocID(bean.getStaticId())
                .addPosition(position)
                .addChannelStatistic(channel.getId())
                .addEditorType(bean.getReftype())
                .addRecomToken(bean.getRecomToken())
                .addSimid(bean.getSimId())
                .addShowtype(InfoFlowManager.getPicShowType(bean))
                .addPayload(bean.getPayload())
                .addPagetype(InfoFlowManager.getPageTypeName(link))
                .start();
    }

    /**
     * An empty view string returns before columnWidth is recomputed and leaves every image view as
     * it was. A value outside the four cases still recomputes columnWidth but changes no view,
     * since the switch has no default.
     */
    private void bindImageStyle(Context context, WeibostyleItemHolder holder, String statisticPosition, final ChannelItemBean bean, final Channel channel) {

        final String view = bean.getStyle().getView();
        if (TextUtils.isEmpty(view)) {
            return;
        } else {
            // three image columns across the screen minus the side paddings
            columnWidth = (DeviceInfoUtils.getScreenWidth(context) - DeviceInfoUtils.dpToPx(context, 36.0F)) / 3;
            switch (view) {
                case "wbtextimg":
                    holder.freshNewsWrapper.setVisibility(View.VISIBLE);
                    bindImageList(context, holder, bean, channel, statisticPosition);
                    break;
                case "wbsingletext":
                    holder.freshNewsWrapper.setVisibility(View.GONE);
                    break;
                case "wbcommitbigimg":
                    holder.freshNewsWrapper.setVisibility(View.VISIBLE);
                    bindSingleImage(context, holder, bean, channel, statisticPosition);
                    break;
                case "wbnineblock":
                    holder.freshNewsWrapper.setVisibility(View.VISIBLE);
                    bindNineBlock(context, holder, bean, channel, statisticPosition);
                    break;
            }
        }
    }

    /**
     * Fills the horizontal strip with square thumbnails of columnWidth, each opening the photo
     * viewer at its own index. A null or empty list leaves the strip visible but empty.
     */
    private void bindImageList(final Context context, final WeibostyleItemHolder holder, final ChannelItemBean bean, final Channel channel, final String statisticPosition) {

        List<ImageList> imageList = bean.getStyle().getImageList();
        holder.singleImageLayout.setVisibility(View.GONE);
        holder.singleImage.setVisibility(View.GONE);
        holder.nineBlockGrid.setVisibility(View.GONE);
        holder.moreImgScroll.setVisibility(View.VISIBLE);
        // Removes thumbnails from an earlier bind before adding new ones; otherwise they would
        // pile up on a reused holder.
        holder.moreImgLayout.removeAllViews();

        if (imageList != null && imageList.size() > 0) {
            // At most nine thumbnails: a list of 12 shows items 0 to 8. subList returns a view of
            // the original list, not a copy.
            List<ImageList> imagePictures = (imageList.size() > 9 ? imageList.subList(0, 9) : imageList);
            for (int i = 0; i < imagePictures.size(); i++) {
                String srcUrl = imagePictures.get(i).getUrl();

                View inflate = View.inflate(context, R.layout.slideimg_scroll_item_layout, null);
                GalleryListRecyclingImageView imgSlide = (GalleryListRecyclingImageView) inflate.findViewById(R.id.deep_read_item_img);
                TextView imageLable = (TextView) inflate.findViewById(R.id.txt_slide_image_lable);
                int margin = DeviceInfoUtils.dpToPx(context, 3.0F);
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(columnWidth, columnWidth);
                // The first thumbnail sits flush; each later one gets a 3dp gap on its left.
                if (i != 0) {
                    rlp.leftMargin = margin;
                }
                inflate.setLayoutParams(rlp);

                ChannelItemRenderUtil.bindImageLabel(context, imageLable, imagePictures.get(i));

                ChannelItemRenderUtil.applyNightTint(imgSlide.getContext(), imgSlide);
                imgSlide.setImageUrl(srcUrl);
                // Effectively final copy of i for the lambda, so each thumbnail passes its own
                // index.
                final int position = i;
                inflate.setOnClickListener(v -> onImageListClick(context, bean, channel, statisticPosition, position, v));
                holder.moreImgLayout.addView(inflate);
            }
            // A 15dp blank view after the last thumbnail, added only when at least one thumbnail
            // exists.
            View rightFillView = new View(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(15.0F), ViewGroup.LayoutParams.MATCH_PARENT);
            rightFillView.setLayoutParams(layoutParams);
            holder.moreImgLayout.addView(rightFillView);
        }
    }

    private void onImageListClick(Context context, ChannelItemBean bean, Channel channel, String statisticPosition, int position, View v) {
        openPhotoViewer(context, bean, channel, statisticPosition, position);
    }

    /**
     * Shows one large image sized from the style's width and height, with the first image's label
     * and a tap that opens the viewer at index 0; a GIF overlay starts after the image loads when
     * the first image has one. A null or empty list clears both image URLs and click listeners.
     */
    private void bindSingleImage(final Context context, final WeibostyleItemHolder holder, final ChannelItemBean bean, final Channel channel, final String statisticPosition) {

        List<ImageList> imageList = bean.getStyle().getImageList();
        holder.singleImageLayout.setVisibility(View.VISIBLE);
        holder.singleImage.setVisibility(View.VISIBLE);
        holder.moreImgScroll.setVisibility(View.GONE);
        holder.nineBlockGrid.setVisibility(View.GONE);
        if (imageList != null && imageList.size() > 0) {
            float ratio = -1;
            // Two columns plus the 3dp gap between them, e.g. 2 × 324 + 9 = 657 px when 3dp is 9
            // px.
            int imageWidth = columnWidth * 2 + DeviceInfoUtils.dpToPx(context, 3.0F);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.singleImage.getLayoutParams();

            // Without layout params on singleImage no sizing is done and ratio stays -1.
            if (layoutParams != null) {
                try {
                    // Height over width from the style strings; a null or non-numeric value
                    // throws, is caught, and leaves ratio at -1 with no size change. E.g. "400"
                    // over "800" gives 0.5, so a 657 px width gets (int) 328.5 = 328 px.
                    ratio = Float.parseFloat(bean.getStyle().getHeight()) / Float.parseFloat(bean.getStyle().getWidth());
                    int imageHeight = (int) (imageWidth * ratio);

                    layoutParams.width = imageWidth;
                    layoutParams.height = imageHeight;
                    holder.singleImage.setLayoutParams(layoutParams);

                    RelativeLayout.LayoutParams singleImageLayoutParams = (RelativeLayout.LayoutParams) holder.singleImageLayout.getLayoutParams();
                    singleImageLayoutParams.width = imageWidth;
                    singleImageLayoutParams.height = imageHeight;
                    holder.singleImageLayout.setLayoutParams(singleImageLayoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            ChannelItemRenderUtil.bindImageLabel(context, holder.imageLabelText, imageList.get(0));
            ChannelItemRenderUtil.applyNightTint(holder.singleImage);
            // The same ratio, -1 when it could not be computed, goes to both the still image and
            // the GIF overlay.
            holder.singleImage.setRatio(ratio);
            holder.singleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.singleImage.setOnClickListener(v -> onBigImageClick(context, bean, channel, statisticPosition, v));
            // The GIF is started only from the success callback, after the still image has loaded;
            // the failure callback does nothing.
            holder.singleImage.loadImageWithCallback(imageList.get(0).getUrl(), new ImageLoadListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, ImageTarget2<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    startGifAnimation(holder, imageList);
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, ImageTarget2<Drawable> target, boolean isFirstResource) {
                    return false;
                }
            });
            holder.gifImage.setRatio(ratio);
            holder.gifImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.gifImage.setOnClickListener(v -> onPreviewClick(context, bean, channel, statisticPosition, v));
        } else {
            holder.singleImage.setImageUrl(null);
            holder.singleImage.setOnClickListener(null);
            holder.gifImage.setImageUrl(null);
            holder.gifImage.setOnClickListener(null);
        }

    }

    private void onBigImageClick(Context context, ChannelItemBean bean, Channel channel, String statisticPosition, View v) {
        openPhotoViewer(context, bean, channel, statisticPosition, 0);
    }

    private void onPreviewClick(Context context, ChannelItemBean bean, Channel channel, String statisticPosition, View v) {
        openPhotoViewer(context, bean, channel, statisticPosition, 0);
    }

    /**
     * Plays only the first image's GIF, placed over singleImage using that view's size and
     * position as read at call time; nothing happens when the list is empty or the first image has
     * no GIF URL.
     */
    private void startGifAnimation(WeibostyleItemHolder holder, List<ImageList> lists) {
        if (lists != null && !lists.isEmpty() && !TextUtils.isEmpty(lists.get(0).getGif())) {

            ArrayList<GifImagePoint> gifImagePoints = new ArrayList<>();
            GifImagePoint gifImagePoint = new GifImagePoint();
            gifImagePoint.setGifUrl(lists.get(0).getGif());
            gifImagePoint.setWidth(holder.singleImage.getWidth());
            gifImagePoint.setHeight(holder.singleImage.getHeight());
            gifImagePoint.setX(holder.singleImage.getX());
            gifImagePoint.setY(holder.singleImage.getY());
            gifImagePoints.add(gifImagePoint);
            if (!gifImagePoints.isEmpty()) {
                new GifPlayManager(holder, holder.gifImage, gifImagePoints).startPlayback();
            }
        }
    }

    /**
     * Lays out up to nine images in a grid with 3dp gaps, each opening the viewer at its own
     * index, then schedules GIF playback for the cells whose image has a GIF URL.
     */
    private void bindNineBlock(final Context context, final WeibostyleItemHolder holder, final ChannelItemBean bean, final Channel channel, final String statisticPosition) {
        List<ImageList> imageList = bean.getStyle().getImageList();
        holder.singleImageLayout.setVisibility(View.GONE);
        holder.singleImage.setVisibility(View.GONE);
        holder.moreImgScroll.setVisibility(View.GONE);
        holder.nineBlockGrid.setVisibility(View.VISIBLE);
        holder.nineBlockGrid.removeAllViews();
        // Created per bind and filled later by the posted task, not here.
        final ArrayList<GifImagePoint> gifImagePoints = new ArrayList<>();
        if (imageList != null && imageList.size() > 0) {
            List<ImageList> imagePictures = (imageList.size() > 9 ? imageList.subList(0, 9) : imageList);
            // four images are laid out as 2x2, everything else as 3x3
            if (imagePictures.size() == 4) {
                holder.nineBlockGrid.setColumnCount(2);
                holder.nineBlockGrid.setRowCount(2);
            } else {
                holder.nineBlockGrid.setColumnCount(3);
                holder.nineBlockGrid.setRowCount(3);
            }

            for (int i = 0; i < imagePictures.size(); i++) {
                View inflate = View.inflate(context, R.layout.item_wb_nine_block, null);
                GalleryListRecyclingImageView imgSlide = (GalleryListRecyclingImageView) inflate.findViewById(R.id.img_nine_block);
                TextView imageLable = (TextView) inflate.findViewById(R.id.txt_image_lable);
                int margin = DeviceInfoUtils.dpToPx(context, 3.0F);
                GridLayout.LayoutParams rlp = new GridLayout.LayoutParams();
                rlp.width = rlp.height = columnWidth;

                if (holder.nineBlockGrid.getColumnCount() == 2) {
                    // In the 2x2 grid, i = 2 and 3 form the second row and take the top gap; odd i
                    // is the right column and takes the left gap.
                    if (i > 1) {
                        rlp.topMargin = margin;
                    }
                    if (i % 2 == 1) {
                        rlp.leftMargin = margin;
                    }
                } else {
                    // In the 3x3 grid, cells after the first row (i > 2) take the top gap, and the
                    // middle column (i % 3 == 1) carries the gaps on both its sides so the outer
                    // columns need none; e.g. i = 4 is row 1, column 1 and gets top, left and
                    // right margins.
                    if (i > 2) {
                        rlp.topMargin = margin;
                    }
                    if (i % 3 == 1) {
                        rlp.leftMargin = margin;
                        rlp.rightMargin = margin;
                    }
                }
                inflate.setLayoutParams(rlp);

                ChannelItemRenderUtil.applyNightTint(context, imgSlide);
                imgSlide.setImageUrl(imagePictures.get(i).getUrl());
                ChannelItemRenderUtil.bindImageLabel(context, imageLable, imagePictures.get(i));
                final int j = i;
                inflate.setOnClickListener(v -> onNineBlockClick(context, bean, channel, statisticPosition, j, v));
                holder.nineBlockGrid.addView(inflate);
            }
            // Deferred with post so cell positions and sizes are read after this bind, not while
            // the newly added cells are still unlaid.
            holder.nineBlockGrid.post(() -> startNineBlockGif(holder, imagePictures, gifImagePoints));
        }
    }


    private void onNineBlockClick(Context context, ChannelItemBean bean, Channel channel, String statisticPosition, int j, View v) {
        openPhotoViewer(context, bean, channel, statisticPosition, j);
    }

    /**
     * Records, for each picture with a GIF URL, the index, position and size of its grid cell,
     * then starts one GifPlayManager over nineBlockGifImage for all of them.
     */
    private static void startNineBlockGif(WeibostyleItemHolder holder, List<ImageList> imagePictures, ArrayList<GifImagePoint> gifImagePoints) {
        int gridChildCount = holder.nineBlockGrid.getChildCount();
        for (int i = 0; i < imagePictures.size(); i++) {
            String gif = imagePictures.get(i).getGif();
            View childAt = null;
            // The grid may hold fewer children than pictures when the task runs, e.g. after a
            // rebind with fewer images, so a picture without a cell is skipped.
            if (i < gridChildCount) {
                childAt = holder.nineBlockGrid.getChildAt(i);
            }

            if (childAt != null && !TextUtils.isEmpty(gif)) {
                GifImagePoint gifImagePoint = new GifImagePoint();
                gifImagePoint.setPoint(i);
                gifImagePoint.setX(childAt.getX());
                gifImagePoint.setY(childAt.getY());
                gifImagePoint.setWidth(childAt.getWidth());
                gifImagePoint.setHeight(childAt.getHeight());
                gifImagePoint.setGifUrl(gif);
                gifImagePoints.add(gifImagePoint);
            }
        }

        if (gifImagePoints != null && !gifImagePoints.isEmpty()) {
            new GifPlayManager(holder, holder.nineBlockGifImage, gifImagePoints).startPlayback();
        }
    }

    /**
     * Launches the lightbox as an Extension of type popuplightbox with page statistics from the
     * bean and channel. position is the tapped image's index, always 0 from the single image and
     * its GIF overlay, and goes into the bundle under curerntPosition.
     */
    private void openPhotoViewer(Context context, ChannelItemBean bean, Channel channel, String statisticPosition, int position) {

        Extension extension = new Extension();
        extension.setType("popuplightbox");

        PageStatisticBean pageStatisticBean = extension.getPageStatisticBean();
        pageStatisticBean.setRef(channel.getId());
        // src is set only when the subscription has a non-empty category id, which is URL-encoded
        // first.
        if (bean.getSubscribe() != null && !TextUtils.isEmpty(bean.getSubscribe().getCateid())) {
            pageStatisticBean.setSrc(UrlEncoder.encodeSafe(bean.getSubscribe().getCateid()));
        }
        pageStatisticBean.setSimid(bean.getSimId());
        pageStatisticBean.setRnum(statisticPosition);
        pageStatisticBean.setReftype(bean.getReftype());
        pageStatisticBean.setRecomToken(bean.getRecomToken());
        pageStatisticBean.setPayload(bean.getPayload());
        pageStatisticBean.setShowtype(InfoFlowManager.getPicShowType(bean));

        Bundle bundle = new Bundle();
        bundle.putString("docId", bean.getDocumentId());
        // Preview URLs come from the style's previewImages, not imageList, and are sent only when
        // that list is non-empty.
        if (bean.getStyle().getPreviewImages() != null && bean.getStyle().getPreviewImages().size() > 0) {
            bundle.putStringArray("imgUrls", bean.getStyle().getPreviewImages().toArray(new String[bean.getStyle().getPreviewImages().size()]));
        }
        bundle.putInt("curerntPosition", position);
        Activity activity = VideoUtils.asActivity(context);
        // The enter animation is passed only when the context resolves to an Activity; otherwise
        // an empty array is passed.
        int[] anim = activity != null ? new int[]{R.anim.in_from_translate, 0} : new int[0];
        LinkRouter.startExtension(context, extension, 1, null, 101, bundle, -1, anim);
    }

    /**
     * Binds the comment count and click, the share count and click, and the like view, which also
     * gets the bean as its tag.
     */
    private void bindToolbar(WeibostyleItemHolder holder, final ChannelItemBean channelBean, final Channel channel, final String statisticPosition) {
        ChannelItemRenderUtil.bindCommentCountText(holder.commentCountText, channelBean);
        ChannelItemRenderUtil.bindCommentClick(holder.commentLayout.getContext(), channelBean, holder.commentCountText, channel, null, statisticPosition, holder.commentLayout);

        ChannelItemRenderUtil.bindShareCount(channelBean, holder.shareCountText);
        holder.shareLayout.setOnClickListener(v -> {
            onShareClick(holder, channelBean, channel, v);
        });
        ChannelItemRenderUtil.bindLikeView(holder.likeHeartView,channelBean,channel);
        holder.likeHeartView.setTag(channelBean);

    }

    private static void onShareClick(WeibostyleItemHolder holder, ChannelItemBean channelBean, Channel channel, View v) {
        ChannelItemRenderUtil.shareItem(holder.shareLayout.getContext(),channelBean,channel);
    }

    /**
     * Re-binds the like view from the current data, only while the like view itself is visible.
     */
    @Override
    protected void onRefreshByLike() {
        WeibostyleItemHolder holder = (WeibostyleItemHolder) itemHolder;
        if(holder.likeHeartView.getVisibility() == View.VISIBLE){
            ChannelItemRenderUtil.bindLikeView(holder.likeHeartView,data.getData(),channel);
        }
    }

    /**
     * Checks only the first footer: true when it exists and FooterRenderer.isToolsbar accepts its
     * type; a null item, a null or empty footer list, or a null first footer gives false.
     */
    public static boolean hasFooterType(ItemData itemBean) {
        if (itemBean == null) {
            return false;
        }
        List<FooterBean> footerList = itemBean.getItemFooters();
        if (footerList == null || footerList.isEmpty()) {
            return false;
        }
        FooterBean footerBean = footerList.get(0);
        if (footerBean == null) {
            return false;
        }
        String type = footerBean.getType();
        return FooterRenderer.isToolsbar(type);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.channel_list_weibostyle_item;
    }
}

/*
 * Binds one followed-feed card from an ItemData<ChannelItemBean> into a FollowWBStyleItemHolder:
 * user header, time, intro text with theme labels, a media area chosen by the style's view string,
 * then either a toolbar or a reduced bottom gap, then follow buttons. bindViews drives the whole
 * pass. bindViewStyle computes the shared blockWidth field before bindSingleImage or bindNineBlock
 * read it, and those two are called only from it. Image and grid-cell taps go to openPreview, and
 * label taps go to ChannelItemRenderUtil click recorders; both carry channel and
 * statisticPosition. GIF overlays start through GifPlayManager, either once the single image has
 * loaded or after the grid's children are added.
 */
package unnamed;

import com.tortemex.news2.module_list.data.ItemData;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.tortemex.news2.bean.statistics.PageStatisticBean;
import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.Extension;
import com.tortemex.news2.channel.entity.GifImagePoint;
import com.tortemex.news2.channel.entity.ImageList;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.channel.holder.FollowWBStyleItemHolder;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The holder type is declared as BaseChannelViewHolder, but every access casts itemHolder to
 * FollowWBStyleItemHolder, so createHolder must keep returning that subclass.
 */
public class FollowWBStyleItemBinder extends BaseChannelItem<BaseChannelViewHolder, ItemData<ChannelItemBean>> {
    /**
     * Side of one grid cell in pixels. It is recomputed by each bindViewStyle call that has a
     * non-empty style, and the single image is sized from it as two cells plus one 3dp gap.
     */
    private int blockWidth;
    /**
     * Set on each bind that has an intro: false when the style's showShortAll is "1", otherwise
     * true. It is passed to setTextWithLabels and also decides whether the selected title color
     * can apply.
     */
    private boolean truncated;

    @Override
    public BaseChannelViewHolder createHolder(View view) {
        // Delegates to findHeaderLayout, a public non-final method, so holder construction lives
        // in one place.
        return findHeaderLayout(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.follow_list_weibostyle_item;
    }

    public FollowWBStyleItemHolder findHeaderLayout(View view) {
        return new FollowWBStyleItemHolder(view);
    }

    @Override
    protected void bindViews() {
        // Any missing input ends the bind before a view is touched, so the views keep whatever an
        // earlier bind left in them.
        if (isDataInvalid()) return;
        ChannelItemBean bean = data.getData();
        if (bean == null) return;
        if (context == null || itemView == null || itemHolder == null) return;
        // Statistics are filled on the bean first, ahead of the bindings below that receive the
        // same statisticPosition.
        StatisticLinkFiller.fillStatistics(bean, statisticPosition);
        ChannelItemRenderUtil.bindTitleText(context, bean, ((FollowWBStyleItemHolder) itemHolder).titleText, channel, itemView, statisticPosition);
        ChannelItemRenderUtil.bindTitleText(context, bean, ((FollowWBStyleItemHolder) itemHolder).titleText, channel, ((FollowWBStyleItemHolder) itemHolder).titleText, statisticPosition);
        // 绑定文item头部
        ChannelItemRenderUtil.bindUserHead(context, ((FollowWBStyleItemHolder) itemHolder).headerView,
                ((FollowWBStyleItemHolder) itemHolder).wemediaName, ((FollowWBStyleItemHolder) itemHolder).wemediaIntro,
                bean, channel, ((FollowWBStyleItemHolder)itemHolder).wemediaTag, ((FollowWBStyleItemHolder)itemHolder).dafenghaoTagText, -1, true);
        // 绑定时间
        ChannelItemRenderUtil.bindTimeOnly(((FollowWBStyleItemHolder) itemHolder).timeText, bean);
        // 绑定标题文本
        if (!TextUtils.isEmpty(bean.getIntro())) {
            ((FollowWBStyleItemHolder) itemHolder).titleText.setVisibility(View.VISIBLE);
            // 是否标题截断，显示全文
            if (bean.getStyle() != null && "1".equals(bean.getStyle().getShowShortAll())) {
                truncated = false;
            } else {
                truncated = true;
            }
            // The selected color is used only when the item was clicked and is truncated; with
            // showShortAll set to "1" the title always gets the unselected color.
            boolean titleSelected = bean.isHasClick() && truncated;
            ((FollowWBStyleItemHolder) itemHolder).titleText.setTextColor(ChannelItemRenderUtil.getTitleColor(context, titleSelected));
            List<ChannelItemBean> themeLabels = bean.getThemeLabels();
            // 是否有主题标签
            List<String> titleTags = new ArrayList<>();
            // 按序保存主题标签名字
            if (themeLabels != null) {
                // Labels with an empty title are dropped, so titleTags counts only titled labels.
                // For example, labels titled "A", "" and "B" give ["A", "B"], and a tap on "B"
                // reaches onThemeLabelClick as index 1.
                for (int i = 0; i < themeLabels.size(); i++) {
                    String name = themeLabels.get(i).getTitle();
                    if (!TextUtils.isEmpty(name)) {
                        titleTags.add(name);
                    }
                }
            }
            // True as soon as one titled label exists; passed to setTextWithLabels together with
            // the tag list.
            boolean hasSubjectLable = !titleTags.isEmpty();
            ((FollowWBStyleItemHolder) itemHolder).titleText.setTextWithLabels(bean.getIntro(), titleTags, truncated, hasSubjectLable, true);
            ((FollowWBStyleItemHolder) itemHolder).titleText.setThemeLabelClickListener(v -> {
                onThemeLabelClick(bean, v);
            });
            LayoutUtils.setTitleTextSize(((FollowWBStyleItemHolder) itemHolder).titleText);
        } else {
            ((FollowWBStyleItemHolder) itemHolder).titleText.setVisibility(View.GONE);
        }
        //绑定不同的布局样式
        bindViewStyle(bean);
        //绑定是否需要隐藏评论区
        boolean hideComment = bean.getStyle() != null && bean.getStyle().getHideToolBar() != null && TextUtils.equals("1",bean.getStyle().getHideToolBar());
        if (hideComment) {
            ((FollowWBStyleItemHolder) itemHolder).toolsLayout.setVisibility(View.GONE);
            if (WeibostyleItemBinder.hasFooterType(data)) {
                ((LinearLayout.LayoutParams) ((FollowWBStyleItemHolder) itemHolder).bottomSpace.getLayoutParams()).topMargin = 0;
            } else {
                ((LinearLayout.LayoutParams) ((FollowWBStyleItemHolder) itemHolder).bottomSpace.getLayoutParams()).topMargin = DensityUtil.dpToPx(13);
            }
        }else {
            ((FollowWBStyleItemHolder) itemHolder).toolsLayout.setPadding(0,0,0, DeviceInfoUtils.dpToPx(context,4));
            ((FollowWBStyleItemHolder) itemHolder).toolsLayout.setVisibility(View.VISIBLE);
            // The 4dp bottom padding and VISIBLE state are set just before this, since the same
            // holder may have had the toolbar hidden by an earlier bind.
            bindToolBar(bean);
        }
        // Follow buttons are bound on every bind that gets past the early returns, whichever
        // toolbar branch ran.
        FollowButtonBinder.bindFollow(context, bean.getSubscribe(), ((FollowWBStyleItemHolder) itemHolder).cancelSubscribeButton, ((FollowWBStyleItemHolder) itemHolder).addSubscribeButton, ((FollowWBStyleItemHolder) itemHolder).deleteButton, itemView, position, this);
    }

    private void onThemeLabelClick(ChannelItemBean bean, int v) {
        // v is the index of the tapped label among those with a title, as titleTags counts them.
        // A list that is missing or empty, or an index past its end, is ignored.
        List<ChannelItemBean> themeLabels = ChannelItemRenderUtil.getTitledThemeLabels(bean.getThemeLabels());
        if (themeLabels.isEmpty() || v >= themeLabels.size()) {
            return;
        }
        // v indexes the filtered list, so it lines up with the titles shown. The tapped label's
        // own bean, not the card's, goes to the click recorder.
        ChannelItemBean tagBean = themeLabels.get(v);
        ChannelItemRenderUtil.bindClickWithRecorder(context, tagBean, ((FollowWBStyleItemHolder) itemHolder).titleText, channel, null, statisticPosition, ((FollowWBStyleItemHolder) itemHolder).titleText);
    }

    private void bindViewStyle(ChannelItemBean bean) {
        // A missing style or empty view string returns before anything changes, leaving the media
        // area as the previous bind set it; an unknown string only recomputes blockWidth.
        String style = bean.getStyle() != null ? bean.getStyle().getView() : null;
        if (TextUtils.isEmpty(style)) {
            return;
        }
        // Three cells share the screen width minus 60dp, and integer division drops the remainder.
        // For example, if the screen is 1080px and dpToPx gives 180 for 60dp, blockWidth is (1080
        // - 180) / 3 = 300.
        blockWidth = (DeviceInfoUtils.getScreenWidth(context) - DeviceInfoUtils.dpToPx(context, 60)) / 3;
        switch (style) {
            case "followwbcommitbigimg": // 单图文
                ((FollowWBStyleItemHolder) itemHolder).freshNewsWrapper.setVisibility(View.VISIBLE);
                bindSingleImage(bean);
                break;
            case "followwbsingletext"://纯文本
                ((FollowWBStyleItemHolder) itemHolder).freshNewsWrapper.setVisibility(View.GONE);
                break;
            // Both grid styles share this branch and render identically here.
            case "followwbtextimg"://多图文九宫格+单图文
            case "followwbnineblock"://九宫格
                ((FollowWBStyleItemHolder) itemHolder).freshNewsWrapper.setVisibility(View.VISIBLE);
                bindNineBlock(bean);
                break;
            default:
                break;
        }
    }

    private void bindSingleImage(ChannelItemBean bean) {
        // Reached only through bindViewStyle, which has already found getStyle() non-null.
        final List<ImageList> imageList = bean.getStyle().getImageList();
        ((FollowWBStyleItemHolder) itemHolder).singleImageLayout.setVisibility(View.VISIBLE);
        ((FollowWBStyleItemHolder) itemHolder).singleImage.setVisibility(View.VISIBLE);
        ((FollowWBStyleItemHolder) itemHolder).nineBlockLayout.setVisibility(View.GONE);
        // With a missing or empty list, the else branch clears both images and their click
        // listeners, so nothing from an earlier bind stays visible or clickable.
        if (imageList != null && imageList.size() > 0) {
            float imageRatio = -1;
            // Two cells plus one 3dp gap, matching two adjacent grid cells. With blockWidth 300
            // and 3dp as 9px, width is 609.
            int width = blockWidth * 2 + DeviceInfoUtils.dpToPx(context, 3);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((FollowWBStyleItemHolder) itemHolder).singleImage.getLayoutParams();
            if (params != null) {
                try {
                    // Height over width from the style: "400" and "800" give 0.5, so height is
                    // (int)(609 * 0.5) = 304. A null or non-numeric value throws, the catch leaves
                    // the layout params as they were, and imageRatio stays -1 because the
                    // assignment never completes.
                    imageRatio = Float.parseFloat(bean.getStyle().getHeight()) / Float.parseFloat(bean.getStyle().getWidth());
                    int height = (int) (width * imageRatio);
                    params.width = width;
                    params.height = height;
                    ((FollowWBStyleItemHolder) itemHolder).singleImage.setLayoutParams(params);
                    // The wrapper gets the same size, so it matches the image exactly.
                    RelativeLayout.LayoutParams frameLayoutParams = (RelativeLayout.LayoutParams) ((FollowWBStyleItemHolder) itemHolder).singleImageLayout.getLayoutParams();
                    frameLayoutParams.width = width;
                    frameLayoutParams.height = height;
                    ((FollowWBStyleItemHolder) itemHolder).singleImageLayout.setLayoutParams(frameLayoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The label and tint use only the first image; later list entries play no part in this
            // style.
            ChannelItemRenderUtil.bindImageLabel(context, ((FollowWBStyleItemHolder) itemHolder).imageLabelText, imageList.get(0));
            ChannelItemRenderUtil.applyNightTint(((FollowWBStyleItemHolder) itemHolder).singleImage);
            ((FollowWBStyleItemHolder) itemHolder).singleImage.setRatio(imageRatio);
            ((FollowWBStyleItemHolder) itemHolder).singleImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((FollowWBStyleItemHolder) itemHolder).singleImage.setOnClickListener(v -> onCoverClick(bean, v));
            ((FollowWBStyleItemHolder) itemHolder).singleImage.loadImageWithCallback(imageList.get(0).getUrl(), new ImageLoadListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, ImageTarget2<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Playback starts only once the still image is ready, so the GIF point reads
                    // singleImage's size and position at that moment.
                    startGifAnimation((FollowWBStyleItemHolder) itemHolder, imageList);
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, ImageTarget2<Drawable> target, boolean isFirstResource) {
                    return false;
                }
            });
            ((FollowWBStyleItemHolder) itemHolder).gifImage.setRatio(imageRatio);
            ((FollowWBStyleItemHolder) itemHolder).gifImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((FollowWBStyleItemHolder) itemHolder).gifImage.setOnClickListener(v -> onSideImageClick(bean, v));
        } else {
            ((FollowWBStyleItemHolder) itemHolder).singleImage.setImageUrl(null);
            ((FollowWBStyleItemHolder) itemHolder).singleImage.setOnClickListener(null);
            ((FollowWBStyleItemHolder) itemHolder).gifImage.setImageUrl(null);
            ((FollowWBStyleItemHolder) itemHolder).gifImage.setOnClickListener(null);
        }
    }


    /**
     * Opens the preview at index 0, the one image this style shows.
     */
    private void onCoverClick(ChannelItemBean bean, View v) {
        openPreview(bean, 0);
    }

    private void onSideImageClick(ChannelItemBean bean, View v) {
        openPreview(bean, 0);
    }

    private void startGifAnimation(FollowWBStyleItemHolder holder, List<ImageList> imageList) {
        // Returns without playback when there is no first image or it has no GIF URL.
        if (imageList == null || imageList.isEmpty() || TextUtils.isEmpty(imageList.get(0).getGif())) {
            return;
        }
        // Exactly one point is built from singleImage's bounds and handed to a new GifPlayManager
        // together with gifImage.
        ArrayList<GifImagePoint> gifImagePointList = new ArrayList<>();
        GifImagePoint gifImagePoint = new GifImagePoint();
        gifImagePoint.setGifUrl(imageList.get(0).getGif());
        gifImagePoint.setWidth(holder.singleImage.getWidth());
        gifImagePoint.setHeight(holder.singleImage.getHeight());
        gifImagePoint.setX(holder.singleImage.getX());
        gifImagePoint.setY(holder.singleImage.getY());
        gifImagePointList.add(gifImagePoint);
        if (!gifImagePointList.isEmpty()) {
            new GifPlayManager(holder, holder.gifImage, gifImagePointList).startPlayback();
        }
    }

    private void bindNineBlock(ChannelItemBean bean) {
        List<ImageList> imageList = bean.getStyle().getImageList();
        ((FollowWBStyleItemHolder) itemHolder).singleImageLayout.setVisibility(View.GONE);
        ((FollowWBStyleItemHolder) itemHolder).singleImage.setVisibility(View.GONE);
        ((FollowWBStyleItemHolder) itemHolder).nineBlockLayout.setVisibility(View.VISIBLE);
        ((FollowWBStyleItemHolder) itemHolder).nineBlockLayout.removeAllViews();
        // Stays empty through the loop below; it is filled inside the posted runnable.
        final ArrayList<GifImagePoint> gifImagePointList = new ArrayList<>();
        // Gap between cells in pixels, used as the margin values below.
        int spacing = DeviceInfoUtils.dpToPx(context, 3);
        if (imageList != null && imageList.size() > 0) {
            // 最多显示九张
            if (imageList.size() > 9) {
                // subList keeps only the first nine entries, and imageList refers to that view for
                // the rest of the method.
                imageList = imageList.subList(0, 9);
            }
            // Four images form a 2 x 2 grid; any other count up to nine uses three columns, so
            // five images give rows of 3 and 2. The row count is set equal to the column count.
            int columnCount = (imageList.size() == 4) ? 2 : 3;
            ((FollowWBStyleItemHolder) itemHolder).nineBlockLayout.setColumnCount(columnCount);
            ((FollowWBStyleItemHolder) itemHolder).nineBlockLayout.setRowCount(columnCount);
            for (int i = 0; i < imageList.size(); i++) {
                View view = View.inflate(context, R.layout.item_wb_nine_block, null);
                GalleryListRecyclingImageView imageView = (GalleryListRecyclingImageView) view.findViewById(R.id.img_nine_block);
                TextView labelView = (TextView) view.findViewById(R.id.txt_image_lable);

                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = params.height = blockWidth;
                // In 2 columns, indices 2 and 3 get a top margin and the right cell (odd index)
                // gets a left margin, which makes the gaps.
                if (columnCount == 2) {
                    if (i > 1) {
                        params.topMargin = spacing;
                    }
                    if (i % 2 == 1) {
                        params.leftMargin = spacing;
                    }
                } else {
                    // In 3 columns, every cell from index 3 on gets a top margin and the middle
                    // column (i % 3 == 1) gets both side margins, so two gaps separate three
                    // cells. With blockWidth 300 and 9px spacing, a row is 918px wide.
                    if (i > 2) {
                        params.topMargin = spacing;
                    }
                    if (i % 3 == 1) {
                        params.leftMargin = spacing;
                        params.rightMargin = spacing;
                    }
                }
                view.setLayoutParams(params);
                ChannelItemRenderUtil.applyNightTint(context, imageView);
                imageView.setImageUrl(imageList.get(i).getUrl());
                ChannelItemRenderUtil.bindImageLabel(context, labelView, imageList.get(i));
                // Copied to a final local so each lambda captures its own cell's index.
                final int index = i;
                view.setOnClickListener(v -> onNineBlockClick(bean, index, v));
                ((FollowWBStyleItemHolder) itemHolder).nineBlockLayout.addView(view);
            }
            // imageList may have been reassigned above, so the lambda needs this effectively final
            // copy.
            final List<ImageList> shownImages = imageList;
            ((FollowWBStyleItemHolder) itemHolder).nineBlockLayout.post(() -> {
                // Deferred with post so that the children's positions and sizes are read when the
                // queued message runs. Right after the addView calls, the children have not been
                // laid out yet.
                startNineBlockGif(shownImages, gifImagePointList);
            });
        }
    }

    private void onNineBlockClick(ChannelItemBean bean, int i, View v) {
        // Passes the tapped cell's index as the preview's starting position.
        openPreview(bean, i);
    }

    private void startNineBlockGif(List<ImageList> imageList, ArrayList<GifImagePoint> gifImagePointList) {
        // Cells are matched to images by index; the i < childCount check covers a grid holding
        // fewer children than images.
        int childCount = ((FollowWBStyleItemHolder) itemHolder).nineBlockLayout.getChildCount();
        for (int i = 0; i < imageList.size(); i++) {
            String gifUrl = imageList.get(i).getGif();
            View view = null;
            if (i < childCount) {
                view = ((FollowWBStyleItemHolder) itemHolder).nineBlockLayout.getChildAt(i);
            }
            if (view != null && !TextUtils.isEmpty(gifUrl)) {
                GifImagePoint gifImagePoint = new GifImagePoint();
                // setPoint records which cell the GIF belongs to.
                gifImagePoint.setPoint(i);
                gifImagePoint.setX(view.getX());
                gifImagePoint.setY(view.getY());
                gifImagePoint.setWidth(view.getWidth());
                gifImagePoint.setHeight(view.getHeight());
                gifImagePoint.setGifUrl(gifUrl);
                gifImagePointList.add(gifImagePoint);
            }
        }
        // Playback starts only if at least one cell has a GIF URL; an all-still grid starts
        // nothing.
        if (gifImagePointList != null && !gifImagePointList.isEmpty()) {
            new GifPlayManager(((FollowWBStyleItemHolder) itemHolder), ((FollowWBStyleItemHolder) itemHolder).nineBlockGifImage, gifImagePointList).startPlayback();
        }
    }

    private void openPreview(ChannelItemBean bean, int index) {
        // An extension of type "popuplightbox" is handed to LinkRouter, carrying statistics copied
        // from the card and the channel.
        Extension extension = new Extension();
        extension.setType("popuplightbox");
        PageStatisticBean statisticBean = extension.getPageStatisticBean();
        statisticBean.setRef(channel.getId());
        // src is set only when the subscription has a non-empty cateid, and it is URL-encoded
        // through UrlEncoder.encodeSafe.
        if (bean.getSubscribe() != null && !TextUtils.isEmpty(bean.getSubscribe().getCateid()))  {
            statisticBean.setSrc(UrlEncoder.encodeSafe(bean.getSubscribe().getCateid()));
        }
        statisticBean.setSimid(bean.getSimId());
        statisticBean.setRnum(statisticPosition);
        statisticBean.setReftype(bean.getReftype());
        statisticBean.setRecomToken(bean.getRecomToken());
        statisticBean.setPayload(bean.getPayload());
        statisticBean.setShowtype(InfoFlowManager.getPicShowType(bean));
        Bundle args = new Bundle();
        args.putString("docId", bean.getDocumentId());
        // imgUrls is added only when preview images exist; docId and the start index are always
        // added.
        if (bean.getStyle().getPreviewImages() != null && bean.getStyle().getPreviewImages().size() > 0) {
            args.putStringArray("imgUrls", bean.getStyle().getPreviewImages().toArray(new String[bean.getStyle().getPreviewImages().size()]));
        }
        // index is 0 from the single-image and GIF taps, and the cell index from the grid.
        args.putInt("curerntPosition", index);
        Activity activity = VideoUtils.asActivity(context);
        // An enter animation is passed only when context resolves to an Activity; otherwise the
        // array stays empty.
        int[] anim = new int[0];
        if(activity != null){
            anim = new int[]{R.anim.in_from_translate,  0};
        }
        LinkRouter.startExtension(context, extension, 1, null, 101, args, -1, anim);
    }

    private void bindToolBar(ChannelItemBean bean) {
        // 绑定评论
        ChannelItemRenderUtil.bindCommentCountText(((FollowWBStyleItemHolder) itemHolder).commentCountText, bean);
        // The touch area grows by 4dp on every side before the click is bound.
        ChannelItemRenderUtil.expandTouchAreaAll(((FollowWBStyleItemHolder) itemHolder).commentButton, DeviceInfoUtils.dpToPx(context, 4));
        ChannelItemRenderUtil.bindCommentClick(((FollowWBStyleItemHolder) itemHolder).commentButton.getContext(), bean, ((FollowWBStyleItemHolder) itemHolder).commentCountText, channel, null, statisticPosition, ((FollowWBStyleItemHolder) itemHolder).commentButton);
        // 绑定分享
        ChannelItemRenderUtil.bindShareCount(bean, ((FollowWBStyleItemHolder) itemHolder).shareCountText);
        ChannelItemRenderUtil.expandTouchAreaAll(((FollowWBStyleItemHolder) itemHolder).shareButton, DeviceInfoUtils.dpToPx(context, 4));
        ((FollowWBStyleItemHolder) itemHolder).shareButton.setOnClickListener(view -> onToolBarClick(bean, view));
        // 绑定顶踩
        ChannelItemRenderUtil.bindLikeState(((FollowWBStyleItemHolder) itemHolder).praiseTrampleView, bean, channel);
        ((FollowWBStyleItemHolder) itemHolder).praiseTrampleView.setTag(bean);
    }

    private void onToolBarClick(ChannelItemBean bean, View view) {
        ChannelItemRenderUtil.shareItem(((FollowWBStyleItemHolder) itemHolder).shareButton.getContext(), bean, channel);
    }

    @Override
    protected void onRefreshByLike() {
        // A like view that is not visible is left alone; otherwise the like state is re-bound from
        // the current data.getData().
        if (((FollowWBStyleItemHolder) itemHolder).praiseTrampleView.getVisibility() != View.VISIBLE) {
            return;
        }
        ChannelItemRenderUtil.bindLikeState(((FollowWBStyleItemHolder) itemHolder).praiseTrampleView, data.getData(), channel);
    }

}

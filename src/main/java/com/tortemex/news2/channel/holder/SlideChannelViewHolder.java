/*
 * Holds the view references for one slide-style channel row. initViews looks up each widget of the
 * row by id and stores it in a public field, so binding code can fill the header, title,
 * thumbnails, live tag, top label, three small thumbs and summary or comment block without
 * searching again. unbind passes each direct child of thumbnails to ImageLoader.clearView and
 * drops the click listener on del_click. findViewById returns null when the inflated layout has no
 * such id, so a field is null for any section the layout leaves out.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

import unnamed.ImageLoader;

public class SlideChannelViewHolder extends BaseChannelViewHolder {
    //头部
    public RelativeLayout itemHeader, titleModule;
    /**
     * squareItemHeader is a header variant looked up next to itemHeader; if the inflated layout
     * has only one of the two ids, the other field is null.
     */
    public LinearLayout squareItemHeader;
    //头部来源人名层
    public RelativeLayout sourceIconLayout;
    //头部来源图标
    public GalleryListRecyclingImageView sourceIcon;
    //头部来源人名
    public TextView sourceText,spreadPlaceholder;
    //头部标示
    public ImageView advIcon;
    //广告标签
    public TextView advLabel;
    //头部推荐理由层
    public RelativeLayout recomReasonLayout;
    //头部推荐理由图标
    public ImageView recomReasonIcon;
    //头部推荐理由
    public TextView recomReasonName;
    //标题及左边多图层
    public LinearLayout titleLayout;
    /**
     * 左标题及左图片结合的多图类型中的标题
     **/
    public TextView leftText;
    /**
     * 左标题及左图片结合的多图类型中标题的左边的视频或直播图标
     **/
    public ImageView listTypeIcon;
    /**
     * 左标题及左图片结合的多图类型中标题的左边留言数
     **/
    public TextView leftMessage;
    /**
     * 左标题及左图片结合的多图类型中标题的左边评论数
     **/
    public TextView leftComment;
    /**
     * unbind walks only the direct children of this group, so an image nested deeper inside a
     * child is not handed to ImageLoader.clearView.
     */
    public ViewGroup thumbnails;
    public ViewGroup bigLeftThumbnail;
    /**
     * The large slide image and its two small companions are each found by their own id, so they
     * are reached directly rather than through thumbnails.
     */
    public GalleryListRecyclingImageView slidesBigThumbnail;
    public GalleryListRecyclingImageView slidesSmallThumbnail1;
    public GalleryListRecyclingImageView slidesSmallThumbnail2;
    //展示多图数量
    public TextView imageNumText;
    public LinearLayout imageNumContainer;
    //大图上的直播标签层
    public LinearLayout livingBigImgTag;
    public ImageView livingTagGifIcon;
    public TextView livingTagTime;
    public ImageView bigThumbnail;
    public LinearLayout bigThumbnailLayout;
    public RelativeLayout bigImgLiveContainer;
    /**
     * The id pk_layout_container is also looked up by SurveyViewHolder and TalkListViewHolder.
     */
    public LinearLayout pkLayoutContainer;

    // 顶部标签
    public LinearLayout topLabelLayout;
    public ImageView topLabelIcon;
    public TextView topLabelTitle;
    public ImageView topLabelArrow;

    // 三个小图
    public LinearLayout rlContainer;
    /**
     * These are numbered to match the ids small_three_thumb1 to small_three_thumb3.
     */
    public GalleryListRecyclingImageView smallThumb1;
    public GalleryListRecyclingImageView smallThumb2;
    public GalleryListRecyclingImageView smallThumb3;

    /** 删除入口 */
    public ImageView deleteIcon;

    // 摘要|主播说评论
    public LinearLayout summaryCommentLayout;
    /**
     * These six summary and comment fields appear with the same ids in SlideimgPreviewViewHolder
     * and SurveyViewHolder.
     */
    public LinearLayout summaryOrCommentLayout;
    public TextView summaryOrCommentText;
    public RelativeLayout upCommentLayout;
    public TextView upCommentContent;
    public GalleryListRecyclingImageView upCommentAvatar;

    /**
     * Only passes the row view to the base holder; every field lookup happens in initViews.
     */
    public SlideChannelViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Each field gets findViewById on convertView plus a cast to its type. A layout that gives one
     * of these ids to another widget type throws ClassCastException, while an id absent from the
     * layout just leaves the field null. No lookup reads another field, so the order of these
     * lines has no effect.
     */
    @Override
    public void initViews(View convertView) {
        titleModule = (RelativeLayout) convertView.findViewById(R.id.title_moudle);
        topLabelLayout = (LinearLayout) convertView.findViewById(R.id.ll_channel_top_label_layout);
        topLabelIcon = (ImageView) convertView.findViewById(R.id.iv_channel_toplabel_icon);
        topLabelTitle = (TextView) convertView.findViewById(R.id.tv_channel_toplabel_title);
        topLabelArrow = (ImageView) convertView.findViewById(R.id.iv_channel_toplabel_arrow);
        summaryCommentLayout = (LinearLayout) convertView.findViewById(R.id.ll_channel_summary_comment_or_up_comment);
        summaryOrCommentLayout = (LinearLayout) convertView.findViewById(R.id.ll_channel_summary_or_comment_layout);
        summaryOrCommentText = (TextView) convertView.findViewById(R.id.tv_summary_or_comment_text);
        upCommentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_channel_up_comment_layout);
        upCommentContent = (TextView) convertView.findViewById(R.id.tv_channel_up_comment_content);
        upCommentAvatar = (GalleryListRecyclingImageView) convertView.findViewById(R.id.gv_channel_up_avatar);
        titleLayout = (LinearLayout) convertView.findViewById(R.id.title_layout);
        leftText = (TextView) convertView.findViewById(R.id.channel_left_text);
        listTypeIcon = (ImageView) convertView.findViewById(R.id.channel_list_type_icon);
        leftMessage = (TextView) convertView.findViewById(R.id.channel_left_message);
        leftComment = (TextView) convertView.findViewById(R.id.channel_left_comment);
        thumbnails = (ViewGroup) convertView.findViewById(R.id.topic_thumbnails);
        bigLeftThumbnail = (ViewGroup) convertView.findViewById(R.id.topic_thumbnail_big_left);
        slidesBigThumbnail = (GalleryListRecyclingImageView) convertView.findViewById(R.id.topic_thumbnail_slides_big);
        slidesSmallThumbnail1 = (GalleryListRecyclingImageView) convertView.findViewById(R.id.topic_thumbnail_slides_small_1);
        slidesSmallThumbnail2 = (GalleryListRecyclingImageView) convertView.findViewById(R.id.topic_thumbnail_slides_small_2);
        spreadPlaceholder = (TextView) convertView.findViewById(R.id.spread_placeholder);
        advLabel = (TextView) convertView.findViewById(R.id.adv_label);
        imageNumText = (TextView) convertView.findViewById(R.id.slide_image_num_text);
        imageNumContainer = (LinearLayout) convertView.findViewById(R.id.image_num_container);
        bigThumbnailLayout = (LinearLayout) convertView.findViewById(R.id.ll_big_thumbnail);
        bigThumbnail = (ImageView) convertView.findViewById(R.id.glriv_big_thembnail);
        sourceIconLayout = (RelativeLayout) convertView.findViewById(R.id.layout_source_icon);
        sourceIcon = (GalleryListRecyclingImageView) convertView.findViewById(R.id.slide_item_source_icon);
        sourceText = (TextView) convertView.findViewById(R.id.slide_item_source_text);
        advIcon = (ImageView) convertView.findViewById(R.id.img_naming_adv_icon);
        recomReasonLayout = (RelativeLayout) convertView.findViewById(R.id.layout_recom_reason);
        recomReasonIcon = (ImageView) convertView.findViewById(R.id.img_recom_reason_icon);
        recomReasonName = (TextView) convertView.findViewById(R.id.text_recom_reason_name);
        itemHeader = (RelativeLayout) convertView.findViewById(R.id.item_header);
        squareItemHeader = (LinearLayout) convertView.findViewById(R.id.square_item_header);
        bigImgLiveContainer = (RelativeLayout) convertView.findViewById(R.id.bigimg_live_container);
        pkLayoutContainer = (LinearLayout) convertView.findViewById(R.id.pk_layout_container);
        livingBigImgTag = (LinearLayout) convertView.findViewById(R.id.ll_living_bigimg_tag);
        livingTagGifIcon = (ImageView) convertView.findViewById(R.id.iv_living_tag_gif_icon);
        livingTagTime = (TextView) convertView.findViewById(R.id.tv_living_tag_time);
        rlContainer = (LinearLayout) convertView.findViewById(R.id.rl_container);
        smallThumb1 = (GalleryListRecyclingImageView) convertView.findViewById(R.id.small_three_thumb1);
        smallThumb2 = (GalleryListRecyclingImageView) convertView.findViewById(R.id.small_three_thumb2);
        smallThumb3 = (GalleryListRecyclingImageView) convertView.findViewById(R.id.small_three_thumb3);
        // deleteIcon comes from iv_item_del, while unbind clears the listener on a different id,
        // del_click, looked up on itemView.
        deleteIcon = (ImageView) convertView.findViewById(R.id.iv_item_del);
    }

    /**
     * Runs the base unbind first, then clears this row's thumbnail children and the del_click
     * listener.
     */
    @Override
    public void unbind() {
        super.unbind();
        // thumbnails is null when the layout has no topic_thumbnails, and then the loop is
        // skipped.
        if (thumbnails != null) {
            // getChildCount is read again on each pass; with zero children the body never runs.
            // Each child is cleared with its own context.
            for (int i = 0; i < thumbnails.getChildCount(); i++) {
                View view = thumbnails.getChildAt(i);
                // A null child is skipped rather than passed to ImageLoader.clearView.
                if (view != null) {
                    ImageLoader.clearView(view.getContext(), view);
                }
            }
        }
        // No field holds del_click, so it is looked up on itemView on every unbind. Setting the
        // listener to null lets go of the handler set for the last bound item. The result is used
        // directly, so del_click must exist in every layout this holder inflates.
        itemView.findViewById(R.id.del_click).setOnClickListener(null);
    }
}

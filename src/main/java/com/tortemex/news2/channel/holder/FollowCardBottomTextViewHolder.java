/*
 * Holds the views of the non-ad counterpart of the text-led follow card. It has the same header,
 * single-image and three-image views, but time and comment texts with their container take the
 * place of the ad label, source and download views. initViews fills the fields by id, and unbind
 * only defers to the base class.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.UserHeadLayout;

public class FollowCardBottomTextViewHolder extends BaseChannelViewHolder {
    /**
     * No field here has an initializer. In Java one would run after super(view) returns and could
     * overwrite a value stored during the superclass constructor.
     */
    public UserHeadLayout headerView;
    public GalleryListRecyclingImageView hotspotHeaderImage;

    public TextView wemediaNameText;
    public TextView wemediaTagText;
    public TextView wemediaIntroText;

    public GalleryListRecyclingImageView cardImage;
    public GalleryListRecyclingImageView topCornerImage;
    public GalleryListRecyclingImageView videoPlayImage;
    public TextView videoDurationText;

    public LinearLayout threeImgLayout;
    public GalleryListRecyclingImageView leftImage;
    public GalleryListRecyclingImageView rightTopImage;
    public GalleryListRecyclingImageView rightBottomImage;

    /**
     * timeText, commentText and their container timeCommentLayout are separate fields. Hiding the
     * container hides the two texts only if the layout nests them inside it.
     */
    public AutoSplitTextView titleText;
    public TextView timeText;
    public TextView commentText;
    public ImageView deleteButton;
    public LinearLayout timeCommentLayout;

    /**
     * Kept as plain View, so any view class under these ids fits. Callers needing text or image
     * methods must cast.
     */
    public View cancelSubView;
    public View addSubView;

    /**
     * Passes the item view to the base only; initViews assigns the fields.
     */
    public FollowCardBottomTextViewHolder(View view) {
        super(view);
    }

    /**
     * Every id here comes from the imported com.tortemex.news2.R. None needs the com.calrebex.news.R
     * qualification that the ad variant uses for tv_source.
     */
    @Override
    protected void initViews(View view) {
        headerView = (UserHeadLayout) view.findViewById(R.id.headerview_card_wemedia);
        hotspotHeaderImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_hotspot_headerview);
        wemediaNameText = (TextView) view.findViewById(R.id.tv_card_wemedia_name);
        wemediaTagText = (TextView) view.findViewById(R.id.tv_card_wemedia_tag);
        wemediaIntroText = (TextView) view.findViewById(R.id.tv_card_wemedia_intro);
        cardImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_card_img);
        topCornerImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_card_img_top_with_corner);
        videoPlayImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_card_img_video_play);
        videoDurationText = (TextView) view.findViewById(R.id.tv_video_duration);
        threeImgLayout = (LinearLayout) view.findViewById(R.id.ll_three_img_layout);
        leftImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_card_img_left_img);
        rightTopImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_card_img_right_top_img);
        rightBottomImage = (GalleryListRecyclingImageView) view.findViewById(R.id.iv_card_img_right_bottom_img);
        timeCommentLayout = (LinearLayout) view.findViewById(R.id.ll_time_comment_layout);
        titleText = (AutoSplitTextView) view.findViewById(R.id.card_title_title);
        timeText = (TextView) view.findViewById(R.id.tv_time);
        commentText = (TextView) view.findViewById(R.id.tv_comment);
        deleteButton = (ImageView) view.findViewById(R.id.del_click);
        cancelSubView = view.findViewById(R.id.iv_card_wemedia_cancel_sub);
        addSubView = view.findViewById(R.id.tv_card_wemedia_add_sub);
    }

    /**
     * Overrides only to call the base, so removing it changes nothing today. Cleanup for this
     * card's own views would go after super.unbind().
     */
    @Override
    public void unbind() {
        super.unbind();
    }
}

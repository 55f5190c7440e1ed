/*
 * Holds the views of a text-led ad card. Its layout contains an author header, a single card image
 * with a video play image and duration text, a three-image grid, and the title, ad label, source,
 * download and delete views. initViews fills the public fields by id, so other code can show, hide
 * and fill them. unbind clears only the download text's click listener after the base cleanup.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.UserHeadLayout;

public class FollowCardBottomTextAdvViewHolder extends BaseChannelViewHolder {
    /**
     * These are plain view references with no initializers. An initializer would run after
     * super(view) returns and would overwrite anything the superclass constructor stored.
     */
    public UserHeadLayout headerView;
    public GalleryListRecyclingImageView hotspotHeaderImage;

    public TextView wemediaNameText;
    public TextView wemediaTagText;
    public TextView wemediaIntroText;

    /**
     * The single-image views and the three-image grid are separate sets under separate ids. Hiding
     * one set does not affect the other unless the layout nests them.
     */
    public GalleryListRecyclingImageView cardImage;
    public GalleryListRecyclingImageView topCornerImage;
    public GalleryListRecyclingImageView videoPlayImage;
    public TextView videoDurationText;

    public LinearLayout threeImgLayout;
    public GalleryListRecyclingImageView leftImage;
    public GalleryListRecyclingImageView rightTopImage;
    public GalleryListRecyclingImageView rightBottomImage;

    public AutoSplitTextView titleText;
    public TextView advLabel;
    public TextView sourceText;
    public TextView instantDownloadText;
    public ImageView deleteButton;
    public RelativeLayout sourceCommentLayout;

    /**
     * Held as plain View, so the layout may use any view class for these ids. Code that needs
     * TextView or ImageView methods on them must cast first.
     */
    public View cancelSubView;
    public View addSubView;

    /**
     * Only passes the item view to the base; every field stays null until initViews runs.
     */
    public FollowCardBottomTextAdvViewHolder(View view) {
        super(view);
    }

    /**
     * Only tv_source is looked up through com.calrebex.news.R; all other ids use the imported
     * com.tortemex.news2.R. cancelSubView and addSubView are kept as plain View, so any view type in
     * the layout fits without a cast.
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
        sourceCommentLayout = (RelativeLayout) view.findViewById(R.id.rl_source_comment_layout);
        advLabel = (TextView) view.findViewById(R.id.adv_label);
        titleText = (AutoSplitTextView) view.findViewById(R.id.card_title_title);
        sourceText = (TextView) view.findViewById(com.calrebex.news.R.id.tv_source);
        instantDownloadText = (TextView) view.findViewById(R.id.tv_instant_download);
        deleteButton = (ImageView) view.findViewById(R.id.del_click);
        cancelSubView = view.findViewById(R.id.iv_card_wemedia_cancel_sub);
        addSubView = view.findViewById(R.id.tv_card_wemedia_add_sub);
    }

    /**
     * Only instantDownloadText's listener is cleared here, and no image is cleared.
     * instantDownloadText must exist in the layout, or this throws NullPointerException.
     */
    @Override
    public void unbind() {
        super.unbind();
        instantDownloadText.setOnClickListener(null);
    }
}

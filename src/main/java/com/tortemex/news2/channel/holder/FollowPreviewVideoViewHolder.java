/*
 * Holds the views of a followed-media video card: a media header with name, tag and intro, a
 * title, an inline player area with thumbnail, duration, mask and immersion controls, and a
 * time/comment row with delete and subscribe buttons. initViews looks each view up once from the
 * inflated root and stores it in a public field for binding code to fill. unbind releases the
 * thumbnail image and detaches the player and mask listeners, so a recycled holder does not call
 * back into the previous item. unbind dereferences thumb, playerLayout and videoMaskLayer without
 * checks, so initViews must have found all three.
 */
package com.tortemex.news2.channel.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.UserHeadLayout;

import unnamed.ImageLoader;

/**
 * Extends the video base so it shares the inherited playerLayout field, which initViews assigns
 * and unbind strips of listeners.
 */
public class FollowPreviewVideoViewHolder extends BaseChannelVideoViewHolder {

    public UserHeadLayout headerView;
    public TextView wemediaName;
    public TextView wemediaTag;
    public TextView wemediaIntro;
    public AutoSplitTextView titleText;
    public LinearLayout timeCommentLayout;
    public RelativeLayout fullVersionLayout;
    public LinearLayout immersionLayout;
    public ImageView immersionFullImage;
    public ImageView immersionPlayImage;
    public TextView immersionPlayText;
    public View deleteButton;
    public View cancelSubscribeButton;
    public View addSubscribeButton;
    public TextView timeText;
    public TextView commentText;
    public GalleryListRecyclingImageView thumb;
    public View videoMaskLayer;
    public TextView durationText;
    public TextView settingTipText;
    public TextView sourceText;

    public FollowPreviewVideoViewHolder(View view) {
        super(view);
    }

    @Override
    public void initViews(View rootView) {
        // The casts are unchecked at compile time, so if the layout puts a different view type
        // under an id, this throws ClassCastException during lookup rather than later during
        // binding.
        headerView = (UserHeadLayout) rootView.findViewById(R.id.headerview_card_wemedia);
        wemediaName = (TextView) rootView.findViewById(R.id.tv_card_wemedia_name);
        wemediaTag = (TextView) rootView.findViewById(R.id.tv_card_wemedia_tag);
        wemediaIntro = (TextView) rootView.findViewById(R.id.tv_card_wemedia_intro);
        titleText = (AutoSplitTextView) rootView.findViewById(R.id.card_title_title);
        // Several ids here come from com.calrebex.news.R instead of this package's R. The inflated
        // layout must hold views for both, or findViewById returns null and the cast field stays
        // null.
        playerLayout = (MediaPlayerFrameLayout) rootView.findViewById(com.calrebex.news.R.id.video_target);
        // videoMaskLayer gets its click listener removed in unbind, so this id must resolve or
        // unbind throws NullPointerException.
        videoMaskLayer = rootView.findViewById(R.id.video_mask_layer);

        thumb = (GalleryListRecyclingImageView) rootView.findViewById(com.calrebex.news.R.id.thumb);
        durationText = (TextView) rootView.findViewById(R.id.txt_time);
        settingTipText = (TextView) rootView.findViewById(R.id.txt_video_setting_tip);
        immersionLayout = (LinearLayout) rootView.findViewById(com.calrebex.news.R.id.layout_immersion_full);
        immersionPlayText = (TextView) rootView.findViewById(com.calrebex.news.R.id.txt_video_immersion_play);
        immersionPlayImage = (ImageView) rootView.findViewById(com.calrebex.news.R.id.img_video_immersion_play);
        immersionFullImage = (ImageView) rootView.findViewById(R.id.img_video_immersion_full_version);
        fullVersionLayout = (RelativeLayout) rootView.findViewById(R.id.layout_video_full_version);

        sourceText = (TextView) rootView.findViewById(com.calrebex.news.R.id.tv_source);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        commentText = (TextView) rootView.findViewById(R.id.tv_comment);
        deleteButton = rootView.findViewById(R.id.del_click);
        cancelSubscribeButton = rootView.findViewById(R.id.iv_card_wemedia_cancel_sub);
        addSubscribeButton = rootView.findViewById(R.id.tv_card_wemedia_add_sub);
        timeCommentLayout = (LinearLayout) rootView.findViewById(R.id.ll_time_comment_layout);

    }

    @Override
    public void unbind() {
        // The base unbind runs first, then this holder releases what it wired up itself.
        super.unbind();
        // Clearing the thumbnail through ImageLoader keeps a reused holder from showing the
        // previous item's image; this throws NullPointerException if thumb was not found.
        ImageLoader.clearView(thumb.getContext(), thumb);
        // The render, controller and state listeners are all nulled so that player events after
        // recycling cannot reach handlers bound for the previous item.
        playerLayout.setMediaPlayerRenderHandlerCallback(null);
        playerLayout.setOnControllerListener(null);
        playerLayout.setOnStateChangedListener(null);
        videoMaskLayer.setOnClickListener(null);
    }

}

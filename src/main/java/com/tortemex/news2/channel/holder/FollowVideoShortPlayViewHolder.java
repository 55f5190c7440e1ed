/*
 * Holds the views of a followed-media short-video card that shows a still image with a play-time
 * label instead of an inline player. Like the other follow cards it keeps a media header, title,
 * time/comment row and delete and subscribe buttons, each found once in initViews and exposed as
 * public fields; unbind only delegates to the base.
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

/**
 * 关注视频短图集样式
 */

public class FollowVideoShortPlayViewHolder extends BaseChannelViewHolder {

    /**
     * The class extends BaseChannelViewHolder, not the video base, so it has no playerLayout and
     * no player listeners to clear.
     */
    public UserHeadLayout headerView;
    public GalleryListRecyclingImageView hotspotHeaderImage;
    public TextView wemediaName;
    public TextView wemediaTag;
    public TextView wemediaIntro;
    public AutoSplitTextView titleText;
    public TextView timeText;
    public TextView commentText;
    public GalleryListRecyclingImageView shortPlayImage;
    public TextView shortPlayTimeText;
    public LinearLayout sourceCommentLayout;
    public ImageView deleteButton;
    public View cancelSubscribeButton;
    public View addSubscribeButton;

    public FollowVideoShortPlayViewHolder(View view) {
        super(view);
    }

    @Override
    protected void initViews(View rootView) {
        headerView = (UserHeadLayout) rootView.findViewById(R.id.headerview_card_wemedia);
        hotspotHeaderImage = (GalleryListRecyclingImageView) rootView.findViewById(R.id.iv_hotspot_headerview);
        wemediaName = (TextView) rootView.findViewById(R.id.tv_card_wemedia_name);
        wemediaTag = (TextView) rootView.findViewById(R.id.tv_card_wemedia_tag);
        wemediaIntro = (TextView) rootView.findViewById(R.id.tv_card_wemedia_intro);
        // shortPlayImage and shortPlayTimeText take the place of a player; a missing id leaves the
        // field null with no check here.
        shortPlayImage = (GalleryListRecyclingImageView) rootView.findViewById(R.id.iv_video_short_play_img);
        shortPlayTimeText = (TextView) rootView.findViewById(R.id.tv_video_short_play_time);


        sourceCommentLayout = (LinearLayout) rootView.findViewById(R.id.rl_source_comment_layout);
        // The title id is card_video_short_play_title, not the card_title_title used by the other
        // follow cards, so title binding must go through this field rather than a shared id
        // lookup.
        titleText = (AutoSplitTextView) rootView.findViewById(R.id.card_video_short_play_title);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        commentText = (TextView) rootView.findViewById(R.id.tv_comment);
        deleteButton = (ImageView) rootView.findViewById(R.id.del_click);
        cancelSubscribeButton = rootView.findViewById(R.id.iv_card_wemedia_cancel_sub);
        addSubscribeButton = rootView.findViewById(R.id.tv_card_wemedia_add_sub);
    }

    @Override
    public void unbind() {
        super.unbind();
    }
}

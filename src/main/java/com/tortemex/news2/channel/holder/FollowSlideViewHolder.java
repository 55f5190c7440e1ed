/*
 * Holds the views of a followed-media gallery card: a media header, a cover image with a count
 * label, an ad label, a title, a source/comment row and delete and subscribe controls. initViews
 * stores each view found under the inflated root in a public field, binding code fills them, and
 * unbind only delegates to the base.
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

public class FollowSlideViewHolder extends BaseChannelViewHolder {

    public UserHeadLayout headerView;
    public GalleryListRecyclingImageView hotspotHeaderImage;
    public TextView wemediaName;
    public TextView wemediaTag;
    public TextView wemediaIntro;
    public TextView slideCountText;
    public GalleryListRecyclingImageView slideImage;
    public LinearLayout sourceCommentLayout;
    public TextView advLabel;
    public AutoSplitTextView titleText;
    public ImageView deleteButton;
    public View cancelSubscribeButton;
    public View addSubscribeButton;
    public TextView timeText;
    public TextView commentText;

    public FollowSlideViewHolder(View view) {
        super(view);
    }


    @Override
    protected void initViews(View rootView) {
        headerView = (UserHeadLayout) rootView.findViewById(R.id.headerview_card_wemedia);
        hotspotHeaderImage = (GalleryListRecyclingImageView) rootView.findViewById(R.id.iv_hotspot_headerview);
        wemediaName = (TextView) rootView.findViewById(R.id.tv_card_wemedia_name);
        wemediaTag = (TextView) rootView.findViewById(R.id.tv_card_wemedia_tag);
        wemediaIntro = (TextView) rootView.findViewById(R.id.tv_card_wemedia_intro);
        // If the layout lacks an id, the field stays null and any later use throws, since this
        // class performs no null checks.
        slideImage = (GalleryListRecyclingImageView) rootView.findViewById(R.id.iv_slide_img);
        slideCountText = (TextView) rootView.findViewById(R.id.tv_slide_count);

        sourceCommentLayout = (LinearLayout) rootView.findViewById(R.id.rl_source_comment_layout);
        // advLabel is the one field here the other follow card holders in this package do not
        // declare, so shared follow-card code cannot assume it exists on them.
        advLabel = (TextView) rootView.findViewById(R.id.adv_label);
        titleText = (AutoSplitTextView) rootView.findViewById(R.id.card_title_title);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        commentText = (TextView) rootView.findViewById(R.id.tv_comment);
        // As in the single-title holder, del_click must be an ImageView in this layout or the cast
        // throws while initViews runs.
        deleteButton = (ImageView) rootView.findViewById(R.id.del_click);
        cancelSubscribeButton = rootView.findViewById(R.id.iv_card_wemedia_cancel_sub);
        addSubscribeButton = rootView.findViewById(R.id.tv_card_wemedia_add_sub);
    }

    @Override
    public void unbind() {
        super.unbind();
    }

}

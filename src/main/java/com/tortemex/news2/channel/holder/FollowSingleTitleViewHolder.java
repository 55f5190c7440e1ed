/*
 * Holds the views of a followed-media text card: a media header (head, hotspot header image, name,
 * tag, intro), a title inside its own layout, a source/comment row with time and comment count,
 * and delete, cancel-subscribe and add-subscribe controls. initViews resolves each view from the
 * inflated root into a public field that binding code reads; unbind adds nothing beyond the base.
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

public class FollowSingleTitleViewHolder extends BaseChannelViewHolder {

    public UserHeadLayout headerView;
    public TextView wemediaName;
    public TextView wemediaTag;
    public TextView wemediaIntro;
    public LinearLayout followTitleLayout;
    public AutoSplitTextView titleText;
    public GalleryListRecyclingImageView hotspotHeaderImage;
    public LinearLayout sourceCommentLayout;
    public ImageView deleteButton;
    public View cancelSubscribeButton;
    public View addSubscribeButton;
    public TextView timeText;
    public TextView commentText;
    public FollowSingleTitleViewHolder(View view) {
        super(view);
    }

    @Override
    protected void initViews(View rootView) {
        // Any id missing from the inflated layout leaves its field null, and nothing in this class
        // checks before use.
        headerView = (UserHeadLayout) rootView.findViewById(R.id.headerview_card_wemedia);
        hotspotHeaderImage = (GalleryListRecyclingImageView) rootView.findViewById(R.id.iv_hotspot_headerview);
        wemediaName = (TextView) rootView.findViewById(R.id.tv_card_wemedia_name);
        wemediaTag = (TextView) rootView.findViewById(R.id.tv_card_wemedia_tag);
        wemediaIntro = (TextView) rootView.findViewById(R.id.tv_card_wemedia_intro);

        followTitleLayout = (LinearLayout) rootView.findViewById(R.id.layout_follow_card_title);
        sourceCommentLayout = (LinearLayout) rootView.findViewById(R.id.rl_source_comment_layout);
        titleText = (AutoSplitTextView) rootView.findViewById(R.id.card_title_title);
        timeText = (TextView) rootView.findViewById(R.id.tv_time);
        commentText = (TextView) rootView.findViewById(R.id.tv_comment);
        // deleteButton is typed and cast as ImageView here, whereas the video holders keep it as a
        // plain View, so the layout behind this holder must use an ImageView for del_click.
        deleteButton = (ImageView) rootView.findViewById(R.id.del_click);
        cancelSubscribeButton = rootView.findViewById(R.id.iv_card_wemedia_cancel_sub);
        addSubscribeButton = rootView.findViewById(R.id.tv_card_wemedia_add_sub);
    }

    @Override
    public void unbind() {
        // Only delegates to the base; none of this holder's views are cleared or detached here.
        super.unbind();
    }

}

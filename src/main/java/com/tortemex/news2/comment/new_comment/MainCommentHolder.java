/*
 * Holds the views of one top-level comment row, found by id in initViews. Several views are also
 * exposed under a second field name, so code reading either name gets the same view object. The
 * fields stay null until initViews runs, and any id missing from the inflated layout leaves its
 * field null.
 */
package com.tortemex.news2.comment.new_comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.R;
import com.tortemex.news2.channel.holder.BaseChannelViewHolder;
import com.tortemex.news2.widget.CollapsibleTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;

public class MainCommentHolder extends BaseChannelViewHolder {

    public RelativeLayout rootLayout;
    public LinearLayout mainRootLayout;
    public LinearLayout wrapperLayout;
    public RelativeLayout headWrap;
    public ImageView specialEffectsImage;
    public GalleryListRecyclingImageView headImage;
    public CommentHeadView headerView;
    public CollapsibleTextView contentView;
    public TextView timeView;
    public GalleryListRecyclingImageView imageView;
    public TextView replyView;
    public TextView tipView;
    public TextView deleteView;
    public TextView tipLayoutView;
    public ImageView shareView;
    public ImageView hotImage;
    public ImageView spotView;
    public ImageView authorTopImage;
    /** The same views under the names the row renderer uses. */
    public RelativeLayout rootView;
    public CommentHeadView userInfoView;
    public GalleryListRecyclingImageView commentImage;
    public ImageView hotLabel;
    public View actionLayout;
    public View disabledLayout;
    public View extraActionView;
    public View sofaLabel;
    public TextView userTagView;

    public MainCommentHolder(View itemView) {
        super(itemView);
    }

    /**
     * Calls the base initViews first so that its own views are bound, then looks up each comment
     * view. The order of the lookups matters only for the alias fields below.
     */
    @Override
    public void initViews(View itemView) {
        super.initViews(itemView);
        rootLayout = itemView.findViewById(R.id.comment_main_root_fl);
        mainRootLayout = itemView.findViewById(R.id.main_comment_root_lin);
        wrapperLayout = itemView.findViewById(R.id.comment_wrapper_main);
        headWrap = itemView.findViewById(R.id.commenter_head_wrap);
        specialEffectsImage = itemView.findViewById(R.id.level_of_special_effects_img);
        headImage = itemView.findViewById(R.id.commenter_head);
        headerView = itemView.findViewById(R.id.header_view);
        contentView = itemView.findViewById(R.id.comment_content);
        timeView = itemView.findViewById(R.id.comment_time_main);
        imageView = itemView.findViewById(R.id.comment_image);
        replyView = itemView.findViewById(R.id.comment_replay_main);
        tipView = itemView.findViewById(R.id.comment_tip);
        deleteView = itemView.findViewById(R.id.comment_delete);
        shareView = itemView.findViewById(R.id.comment_share_main);
        hotImage = itemView.findViewById(R.id.iv_hot_img);
        tipLayoutView = itemView.findViewById(R.id.comment_tip_layout);
        spotView = itemView.findViewById(R.id.spot);
        authorTopImage = itemView.findViewById(R.id.iv_author_top);
        // The aliases copy references already looked up above. They must stay after those lookups,
        // or they would copy null.
        rootView = rootLayout;
        userInfoView = headerView;
        commentImage = imageView;
        hotLabel = hotImage;
        // These views exist under one name only and are looked up directly from the item view.
        actionLayout = itemView.findViewById(R.id.comment_action_layout);
        disabledLayout = itemView.findViewById(R.id.comment_disabled_layout);
        extraActionView = itemView.findViewById(R.id.comment_extra_action);
        sofaLabel = itemView.findViewById(R.id.comment_sofa_label);
        userTagView = itemView.findViewById(R.id.comment_user_tag);
    }
}

/*
 * Holds the view references for a small-video item: a player frame with a mask and time labels, a
 * cover thumb with a start icon, and a bottom area with author, title, like animation, comment
 * count, follow, share, seek bar and logo. initViews finds each view on itemView by id. Ids come
 * from two R classes: the imported one for video_target, thumb, comment_num and img_follow, and
 * the fully named com.tortemex.news2.R for the others. A layout must define each id in the class
 * it is read from, or that field is null.
 */
package com.tortemex.news2.channel.holder;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tortemex.news2.ivideo.MediaPlayerFrameLayout;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.calrebex.news.R;

public class SmallVideoDetailViewHolder extends BaseChannelViewHolder {

    // 视频
    public MediaPlayerFrameLayout videoTarget;
    public View videoMaskLayer;
    public TextView videoTimeText, videoLengthText;
    public LinearLayout videoTimeLayout;

    public GalleryListRecyclingImageView thumb;
    public ImageView startIcon;

    // 底部item
    public View bottomLayout, checkLayout, rightLayout;
    public TextView advLabel, checkButton, shareText;
    public TextView commentNum, likeText, videoTitle;
    public ImageView followIcon;
    /**
     * likeImage is a LottieAnimationView, so it is driven through the Lottie API as an animation
     * rather than set as a still image.
     */
    public LottieAnimationView likeImage;
    /**
     * initViews only finds the SeekBar and sets no range or listener on it, so it keeps the
     * layout's values until other code changes them.
     */
    public SeekBar seekBar;
    public LinearLayout likeLayout, fullContainer, bottomContainer, userContainer;
    public GalleryListRecyclingImageView logoImage;
    public View dividerView;
    public ImageView userIcon;
    public TextView userName;

    public SmallVideoDetailViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * WrongViewCast is suppressed because lint compares the type each generic findViewById takes
     * from its target field with the layout's widget. The lookups below read itemView and ignore
     * the convertView parameter.
     */
    @SuppressLint("WrongViewCast")
    @Override
    protected void initViews(View convertView) {
        // 视频
        videoTarget = itemView.findViewById(R.id.video_target);
        videoMaskLayer = itemView.findViewById(com.tortemex.news2.R.id.video_mask_layer);

        // thumb
        thumb = itemView.findViewById(R.id.thumb);
        startIcon = itemView.findViewById(com.tortemex.news2.R.id.start);

        // bottom
        bottomLayout = itemView.findViewById(com.tortemex.news2.R.id.bottom_layout);
        advLabel = itemView.findViewById(com.tortemex.news2.R.id.adv_label);

        checkLayout = itemView.findViewById(com.tortemex.news2.R.id.check_layout);
        checkButton = itemView.findViewById(com.tortemex.news2.R.id.check_btn);

        rightLayout = itemView.findViewById(com.tortemex.news2.R.id.right_layout);
        userIcon = itemView.findViewById(com.tortemex.news2.R.id.user_icon);
        userName = itemView.findViewById(com.tortemex.news2.R.id.user_name);
        videoTitle = itemView.findViewById(com.tortemex.news2.R.id.video_title);
        commentNum = itemView.findViewById(R.id.comment_num);

        likeText = itemView.findViewById(com.tortemex.news2.R.id.like_text);
        likeImage = itemView.findViewById(com.tortemex.news2.R.id.like_img);
        likeLayout = itemView.findViewById(com.tortemex.news2.R.id.like_layout);

        followIcon = itemView.findViewById(R.id.img_follow);
        shareText = itemView.findViewById(com.tortemex.news2.R.id.txt_share);

        seekBar = itemView.findViewById(com.tortemex.news2.R.id.seek_bar);
        fullContainer = itemView.findViewById(com.tortemex.news2.R.id.ll_full_container);
        bottomContainer = itemView.findViewById(com.tortemex.news2.R.id.ll_bottom_container);
        logoImage = itemView.findViewById(com.tortemex.news2.R.id.img_logo);

        userContainer = itemView.findViewById(com.tortemex.news2.R.id.ll_user_container);
        dividerView = itemView.findViewById(com.tortemex.news2.R.id.view_divider);

        videoTimeLayout = itemView.findViewById(com.tortemex.news2.R.id.layout_video_time);
        videoTimeText = itemView.findViewById(com.tortemex.news2.R.id.txt_video_time);
        videoLengthText = itemView.findViewById(com.tortemex.news2.R.id.txt_video_length);
    }
}

/*
 * Holds the view references for a feed item with title, single image, gif, scrolling image row,
 * nine-block grid, tools bar and related-content block, and ties an optional ViewStateListener to
 * the visibility of the hosting activity. reportExposureStart calls onLoad and registers an
 * activity lifecycle callback on the application. While that callback is registered, resume and
 * pause of the activity that owns itemView become onShow and onHide. reportExposureEnd calls
 * onError and unregisters the callback; unbind clears loaded images and click listeners,
 * unregisters once more and drops the controller.
 */
package com.tortemex.news2.channel.holder;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortemex.news2.IfengNewsApp;
import com.tortemex.news2.R;
import com.tortemex.news2.widget.AutoSplitTextView;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.tortemex.news2.widget.LikeHeartView;
import com.tortemex.news2.widget.UserHeadLayout;
import com.tortemex.news2.widget.WBCommitTitleTextView;

import unnamed.ImageLoader;
import unnamed.ViewStateListener;

public class WeibostyleItemHolder extends BaseChannelViewHolder {
    public LinearLayout topLabelLayout;
    public ImageView topLabelIcon;
    public TextView topLabelTitle;
    public ImageView topLabelArrow;
    public LinearLayout summaryCommentOrUpCommentLayout;
    public LinearLayout summaryOrCommentLayout;
    public TextView summaryOrCommentText;
    public RelativeLayout upCommentLayout;
    public TextView upCommentContent;
    public GalleryListRecyclingImageView upAvatarImage;
    public UserHeadLayout userHeadLayout;
    public TextView nickNameText;
    public TextView timeText;
    public TextView introductionText;
    public TextView followButton;
    public WBCommitTitleTextView titleText;
    public GalleryListRecyclingImageView singleImage;
    public GalleryListRecyclingImageView gifImage;
    public RelativeLayout freshNewsWrapper;
    public HorizontalScrollView moreImgScroll;
    public LinearLayout moreImgLayout;
    public ImageView deleteIcon;
    public LikeHeartView likeHeartView;
    public View commentLayout;
    public View shareLayout;
    public TextView commentCountText;
    public TextView shareCountText;
    public LinearLayout pkLayoutContainer;

    public View bottomSpace;

    public View relateContainer;
    public TextView relateVideoTime;
    /**
     * nineBlockGrid is the only container whose children unbind walks, clearing each child view in
     * turn.
     */
    public GridLayout nineBlockGrid;
    public TextView relateNameText;
    public UserHeadLayout relateUserHead;
    public RelativeLayout rightLayout;
    public GalleryListRecyclingImageView relateNewsImage;
    public AutoSplitTextView relateNewsTitle;
    public LinearLayout relateVideoLabel;
    public LinearLayout descContent;
    public TextView imageLabelText;
    public TextView originalText;
    public TextView weMediaTag;
    public RelativeLayout singleImageLayout;
    public GalleryListRecyclingImageView nineBlockGifImage;
    public LinearLayout toolsLayout;


    /**
     * Only forwards to the base constructor; fields stay null until initViews runs, and
     * videoController stays null until setVideoController is called.
     */
    public WeibostyleItemHolder(View itemView) {
        super(itemView);
    }

    /**
     * Optional: every use checks for null, so a holder without a controller still exposes and
     * unbinds normally, and unbind resets it to null.
     */
    private ViewStateListener videoController;

    /**
     * Replaces any earlier controller without notifying it; passing null stops all further onLoad,
     * onShow, onHide and onError calls.
     */
    public void setVideoController(ViewStateListener controller) {
        this.videoController = controller;
    }

    /**
     * An anonymous inner class, so it holds a reference to this holder; while registered with the
     * Application, the holder and its views stay reachable through it. Only resume and pause are
     * acted on.
     */
    private Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Application callbacks arrive for every activity in the process, so the identity
            // check limits this to the activity that is itemView's context. Example: opening
            // another activity pauses this one and calls onHide, and returning resumes it and
            // calls onShow, while a different activity resuming does nothing here. If itemView's
            // context were a wrapper around the activity, the check would never match.
            if (itemView.getContext() == activity && videoController != null) {
                videoController.onShow();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (itemView.getContext() == activity && videoController != null) {
                videoController.onHide();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    @Override
    protected void initViews(View itemView) {
        topLabelLayout = (LinearLayout) itemView.findViewById(R.id.ll_channel_top_label_layout);
        topLabelIcon = (ImageView) itemView.findViewById(R.id.iv_channel_toplabel_icon);
        topLabelTitle = (TextView) itemView.findViewById(R.id.tv_channel_toplabel_title);
        topLabelArrow = (ImageView) itemView.findViewById(R.id.iv_channel_toplabel_arrow);
        summaryCommentOrUpCommentLayout = (LinearLayout) itemView.findViewById(R.id.ll_channel_summary_comment_or_up_comment);
        summaryOrCommentLayout = (LinearLayout) itemView.findViewById(R.id.ll_channel_summary_or_comment_layout);
        summaryOrCommentText = (TextView) itemView.findViewById(R.id.tv_summary_or_comment_text);
        upCommentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_channel_up_comment_layout);
        upCommentContent = (TextView) itemView.findViewById(R.id.tv_channel_up_comment_content);
        upAvatarImage = (GalleryListRecyclingImageView) itemView.findViewById(R.id.gv_channel_up_avatar);
        userHeadLayout = (UserHeadLayout) itemView.findViewById(R.id.user_head_layout);
        nickNameText = (TextView) itemView.findViewById(R.id.user_nick_name);
        timeText = (TextView) itemView.findViewById(R.id.time);
        introductionText = (TextView) itemView.findViewById(R.id.introduction);
        followButton = (TextView) itemView.findViewById(R.id.header_user_follow);
        titleText = (WBCommitTitleTextView) itemView.findViewById(R.id.fresh_news_title);
        singleImage = (GalleryListRecyclingImageView) itemView.findViewById(R.id.single_img);
        gifImage = (GalleryListRecyclingImageView) itemView.findViewById(R.id.gif_img);
        singleImageLayout = (RelativeLayout) itemView.findViewById(R.id.single_img_layout);
        moreImgScroll = (HorizontalScrollView) itemView.findViewById(R.id.more_img_list);
        moreImgLayout = (LinearLayout) itemView.findViewById(R.id.moreimg_layout);
        freshNewsWrapper = (RelativeLayout) itemView.findViewById(R.id.fresh_news_wrapper);
        deleteIcon = (ImageView) itemView.findViewById(R.id.delete);
        toolsLayout = (LinearLayout) itemView.findViewById(R.id.layout_tools);
        likeHeartView = (LikeHeartView) itemView.findViewById(R.id.tools_layout_praise_trample);
        commentLayout = itemView.findViewById(R.id.tools_layout_comment);
        shareLayout = itemView.findViewById(R.id.tools_layout_share);
        commentCountText = (TextView) itemView.findViewById(R.id.tools_txt_comment_count);
        shareCountText = (TextView) itemView.findViewById(R.id.tools_txt_share_count);
        pkLayoutContainer = (LinearLayout) itemView.findViewById(R.id.pk_layout_container);
        bottomSpace = itemView.findViewById(R.id.bottom_space);
        relateContainer = itemView.findViewById(R.id.relate_container);
        relateUserHead = (UserHeadLayout)itemView.findViewById(R.id.relate_user_head);
        relateNameText = (TextView)itemView.findViewById(R.id.relate_txt_name);
        rightLayout = (RelativeLayout)itemView.findViewById(R.id.rl_right);
        relateNewsImage = (GalleryListRecyclingImageView)itemView.findViewById(R.id.relate_news_img);
        relateNewsTitle = (AutoSplitTextView)itemView.findViewById(R.id.relate_news_title);
        relateVideoLabel = (LinearLayout)itemView.findViewById(R.id.relate_ll_video_label);
        relateVideoTime = (TextView)itemView.findViewById(R.id.relate_video_time);
        imageLabelText = (TextView) itemView.findViewById(R.id.txt_image_lable);
        originalText = (TextView) itemView.findViewById(R.id.txt_original);
        weMediaTag = (TextView) itemView.findViewById(R.id.tv_we_media_dafenghao_tag);
        descContent = (LinearLayout) itemView.findViewById(R.id.ll_desc_content);
        nineBlockGrid = (GridLayout) itemView.findViewById(R.id.gl_nine_block);
        nineBlockGifImage = (GalleryListRecyclingImageView) itemView.findViewById(R.id.gl_nine_block_gif);
    }

    @Override
    public void reportExposureStart() {
        super.reportExposureStart();
        if (videoController != null) {
            // onLoad runs before the callback is registered, so the controller is loaded before
            // any onShow or onHide can reach it.
            videoController.onLoad();
        }
        // The application is reached through itemView's context; the registration made here stays
        // in place until reportExposureEnd or unbind removes it.
        Application application = (Application) itemView.getContext().getApplicationContext();
        if (application != null) {
            application.registerActivityLifecycleCallbacks(activityCallbacks);
        }
    }

    @Override
    public void reportExposureEnd() {
        super.reportExposureEnd();
        if (videoController != null) {
            // The controller gets onError when exposure ends, before the lifecycle callback is
            // removed.
            videoController.onError();
        }
        Application application = (Application) itemView.getContext().getApplicationContext();
        if (application != null) {
            // Uses the same activityCallbacks instance as registration, so the two calls pair up;
            // exposure start and end are expected to alternate.
            application.unregisterActivityLifecycleCallbacks(activityCallbacks);
        }
    }

    @Override
    public void unbind() {
        // Dereferences singleImage without a null check, so the layout must contain single_img.
        ImageLoader.clearView(singleImage.getContext(), singleImage);
        if (nineBlockGrid != null) {
            // getChildCount is read on each pass; with nine children, i runs from 0 to 8, and each
            // child has its loaded image cleared and its click listener removed. Null children are
            // skipped.
            for (int i = 0; i < nineBlockGrid.getChildCount(); i++) {
                View view = nineBlockGrid.getChildAt(i);
                if (view != null) {
                    ImageLoader.clearView(view.getContext(), view);
                    view.setOnClickListener(null);
                }
            }
        }
        // The item's own click listener is removed too, before the base unbind runs.
        itemView.setOnClickListener(null);
        super.unbind();
        // Unregisters through IfengNewsApp.getInstance() rather than itemView's context. If that
        // instance is the application the callback was registered on, a holder unbound while its
        // exposure is still open does not stay registered.
        IfengNewsApp.getInstance().unregisterActivityLifecycleCallbacks(activityCallbacks);
        // Nulled last, so any lifecycle callback that still arrives finds no controller and does
        // nothing.
        videoController = null;
    }
}
